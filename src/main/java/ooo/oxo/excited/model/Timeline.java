/*
 * Gson shape of the timeline reply: the card list under data.
 */
package ooo.oxo.excited.model;

import java.util.List;

public class Timeline {

    public List<Data> data;
}
