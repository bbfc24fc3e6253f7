/*
 * Called on a plus tap with card id, batch index and tag.
 */
package ooo.oxo.excited.provider.listener;

public interface OnCardPlusListener {

    void onCardPlus(String itemId, int index, String tag);
}
