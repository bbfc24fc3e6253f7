/*
 * View animations: slide a view up from below the screen, slide it down and hide it, and spin an
 * image one turn.
 */
package ooo.oxo.excited.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class AnimUtils {

    public static void animIn(Context context, View view) {
        // Starting a full screen height down puts the view off screen wherever it is laid out.
        view.setTranslationY(context.getResources().getDisplayMetrics().heightPixels);
        view.animate().translationY(0);
    }

    public static void animOut(final View view) {
        // Hidden only once the slide ends, so it is seen moving out.
        view.animate().translationY(view.getHeight()).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    public static void play(ImageView imageView) {
        // Relative rotation, so each call adds one more full turn from the current angle.
        imageView.animate().rotationBy(360);
    }
}
