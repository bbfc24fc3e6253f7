/*
 * Web view with JavaScript on that plays a music page, shows a progress image until the page
 * finishes, and blanks itself when stopped.
 */
package ooo.oxo.excited.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class MusicView extends WebView {

    public MusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Sets a new client on every call, so only the latest progress image is hidden; the image is
     * shown before the load starts so it is visible while the page loads.
     */
    public void loadMusic(final ImageView progressImage, String url) {
        progressImage.setVisibility(View.VISIBLE);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressImage.setVisibility(View.GONE);
            }
        });
        loadUrl(url);
    }

    public void resetUrl() {
        stopLoading();
        // Stops any load in progress, then replaces the page with a blank one, so the old page and
        // what it plays go away.
        loadUrl("about:blank");
    }
}
