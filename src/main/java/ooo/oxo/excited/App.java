/*
 * Maps each item-type key to one card binder, built once when the class loads and shared by every
 * caller. getProvider looks a key up in that map and gives null for any key it does not hold.
 */
package ooo.oxo.excited;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

import ooo.oxo.excited.provider.MusicViewProvider;
import ooo.oxo.excited.provider.PictureViewProvider;
import ooo.oxo.excited.provider.VideoViewProvider;
import ooo.oxo.excited.provider.WebViewProvider;

public class App extends Application {

    /**
     * Static, so listeners set on a binder stay on it for every later caller of getProvider.
     */
    private static final Map<String, ItemViewBinder> providers = new HashMap<>();

    static {
        providers.put("music_item", new MusicViewProvider());
        providers.put("web_item", new WebViewProvider());
        providers.put("video_item", new VideoViewProvider());
        providers.put("picture_item", new PictureViewProvider());
    }

    public static ItemViewBinder getProvider(String key) {
        return providers.get(key);
    }
}
