package ooo.oxo.excited.provider;

import ooo.oxo.excited.provider.item.WebItem;

/**
 * Card binder for web items; its clicks carry the tag "web".
 */
public class WebViewProvider extends CardViewProvider<WebItem> {

    public WebViewProvider() {
        super("web");
    }
}
