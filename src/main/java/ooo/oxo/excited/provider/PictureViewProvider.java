package ooo.oxo.excited.provider;

import ooo.oxo.excited.provider.item.PictureItem;

/**
 * Card binder for picture items; its clicks carry the tag "image".
 */
public class PictureViewProvider extends CardViewProvider<PictureItem> {

    public PictureViewProvider() {
        super("image");
    }
}
