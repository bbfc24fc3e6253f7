/*
 * Starts the main screen under Robolectric with native graphics at a fixed phone size, waits for
 * the feed, prints each item's class and card title, and saves the drawn window as a PNG. There is
 * no mock server here, so the timeline comes from the configured base url, and the loop polls the
 * looper until it arrives.
 */
package ooo.oxo.excited;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import me.drakeet.multitype.MultiTypeAdapter;

import ooo.oxo.excited.provider.item.CardItem;

/** The app's start (not a test): prints the feed that the card server gives, draws the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MultiTypeAdapter adapter = (MultiTypeAdapter) activity.<RecyclerView>findViewById(R.id.list).getAdapter();
        // Up to 100 rounds of 100 ms, about ten seconds; each round runs posted answers, and the
        // loop stops once the adapter holds any item. If none arrive, nothing is printed and the
        // screen is still drawn.
        for (int i = 0; i < 100 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        for (Object item : adapter.getItems()) {
            System.out.println(item.getClass().getSimpleName()
                    + (item instanceof CardItem ? ": " + ((CardItem) item).data.attributes.result.title : ""));
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view is laid out at 720 by 1280 pixels, since the config's 360 by 640 dp is
        // doubled at xhdpi.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Quality 100 is ignored for PNG, which is lossless; the target directory must already
        // exist or FileOutputStream throws.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }
}
