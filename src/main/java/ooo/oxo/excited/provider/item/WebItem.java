package ooo.oxo.excited.provider.item;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import ooo.oxo.excited.model.Data;

/**
 * Web card item; the web binder is typed on this class, which holds nothing more than CardItem.
 */
public class WebItem extends CardItem {

    public WebItem(Data data, int index, MultiTypeAdapter adapter, List<Data> datas) {
        super(data, index, adapter, datas);
    }
}
