package ooo.oxo.excited.provider;

import ooo.oxo.excited.provider.item.VideoItem;

/**
 * Card binder for video items; its clicks carry the tag "video".
 */
public class VideoViewProvider extends CardViewProvider<VideoItem> {

    public VideoViewProvider() {
        super("video");
    }
}
