/*
 * Gives the footer item a row built from the platform's one-line list layout; it stays blank
 * because binding sets no text.
 */
package ooo.oxo.excited.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;

import ooo.oxo.excited.provider.item.FooterItem;

/** A blank row under the last card, clear of the player's handle. */
public class FooterViewProvider extends ItemViewBinder<FooterItem, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    /**
     * Nothing to bind, as the footer item carries no data.
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, FooterItem item) {
    }
}
