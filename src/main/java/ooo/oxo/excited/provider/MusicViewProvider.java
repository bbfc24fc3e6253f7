package ooo.oxo.excited.provider;

import ooo.oxo.excited.provider.item.MusicItem;

/**
 * Card binder for music items; its clicks carry the tag "music".
 */
public class MusicViewProvider extends CardViewProvider<MusicItem> {

    public MusicViewProvider() {
        super("music");
    }
}
