/*
 * Gson shape of a reply with one card under data, as plus returns.
 */
package ooo.oxo.excited.model;

public class ResultData {

    public Data data;
}
