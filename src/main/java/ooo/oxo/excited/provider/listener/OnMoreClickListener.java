/*
 * Called on a more tap with tapped view, id and index.
 */
package ooo.oxo.excited.provider.listener;

import android.view.View;

public interface OnMoreClickListener {

    void onMore(View actionView, String itemId, int index);
}
