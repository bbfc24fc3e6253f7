/*
 * Binds one card row: its title, its plus count, and three click targets that pass the card's id,
 * its batch index and this binder's tag to listeners set from outside. After a plus, updateCard
 * puts the server's card in place by finding every item with the same index, then redraws those
 * rows. Subclasses differ only in item type and tag.
 */
package ooo.oxo.excited.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import ooo.oxo.excited.R;
import ooo.oxo.excited.model.Data;
import ooo.oxo.excited.provider.item.CardItem;
import ooo.oxo.excited.provider.listener.OnCardPlusListener;
import ooo.oxo.excited.provider.listener.OnItemClickListener;
import ooo.oxo.excited.provider.listener.OnMoreClickListener;

/** A card: title, plus count, plus and more controls; tag is the kind of card it shows. */
public class CardViewProvider<T extends CardItem> extends ItemViewBinder<T, RecyclerView.ViewHolder> {

    private final String tag;
    /**
     * All three listeners must be set before a row is clicked, because the click handlers call
     * them without a null check.
     */
    private OnCardPlusListener onCardPlusListener;
    private OnItemClickListener onItemClickListener;
    private OnMoreClickListener onMoreClickListener;

    CardViewProvider(String tag) {
        this.tag = tag;
    }

    public void setOnCardPlusListener(OnCardPlusListener listener) {
        onCardPlusListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        onMoreClickListener = listener;
    }

    /**
     * Scans every adapter item, of any card type, and updates each card whose batch index matches.
     * Each match also gets its batch list entry replaced, and its row redrawn through the item's
     * own adapter. Example: data for index 1 at adapter position 1 replaces datas[1], then
     * position 1 is redrawn. Two cards from different batches with the same index would both take
     * the data.
     */
    public void updateCard(Data data, int index) {
        List<?> items = getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof CardItem && ((CardItem) items.get(i)).index == index) {
                CardItem item = (CardItem) items.get(i);
                item.data = data;
                item.datas.set(index, data);
                item.adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Empty anonymous subclass because RecyclerView.ViewHolder is abstract; views are found
        // again through itemView on each bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.card_item, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final T item) {
        // Final so the click handlers below capture the data bound now; a rebind sets fresh
        // handlers over these.
        final Data data = item.data;
        TextView plus = holder.itemView.findViewById(R.id.plus);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(data.attributes.result.title);
        // A plus count of 9 shows as "+ 9".
        plus.setText("+ " + data.attributes.plus);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index passed here is what updateCard later matches to place the server's
                // reply.
                onCardPlusListener.onCardPlus(data.id, item.index, tag);
            }
        });
        holder.itemView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClickListener.onMore(v, data.id, item.index);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag goes with the url so the receiver can choose a screen by the kind of
                // card.
                onItemClickListener.onItemClick(data.attributes.result.url, tag, data.id);
            }
        });
    }
}
