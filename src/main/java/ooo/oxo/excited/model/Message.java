/*
 * Gson shape of a reply holding a single message string.
 */
package ooo.oxo.excited.model;

public class Message {

    public String message;
}
