/*
 * Called on a card tap with its url, tag and card id.
 */
package ooo.oxo.excited.provider.listener;

public interface OnItemClickListener {

    void onItemClick(String url, String tag, String uuid);
}
