/*
 * Base of the card item types; the subclasses add no fields, so only their class tells them apart.
 */
package ooo.oxo.excited.provider.item;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import ooo.oxo.excited.model.Data;

/** A card of the list: datas is the batch it came in, index its place in that batch. */
public class CardItem {

    /**
     * Not final: updateCard replaces it after a plus, together with the same entry in datas.
     */
    public Data data;
    public final int index;
    /**
     * The adapter showing this item, used to redraw its row.
     */
    public final MultiTypeAdapter adapter;
    public final List<Data> datas;

    public CardItem(Data data, int index, MultiTypeAdapter adapter, List<Data> datas) {
        this.data = data;
        this.index = index;
        this.adapter = adapter;
        this.datas = datas;
    }
}
