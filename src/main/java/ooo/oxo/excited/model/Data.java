/*
 * Gson shape of one card: its id, plus count and result.
 */
package ooo.oxo.excited.model;

public class Data {

    public String id;
    public Attributes attributes;

    public static class Attributes {
        public Result result;
        public int plus;
    }
}
