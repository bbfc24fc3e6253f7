/*
 * Gson shape of what a card points at: type, url and title.
 */
package ooo.oxo.excited.model;

public class Result {

    public String type;
    public String url;
    public String title;
}
