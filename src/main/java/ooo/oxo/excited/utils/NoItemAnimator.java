/*
 * Item animator with no change animation and instant adds, removes and moves, so list updates
 * appear at once.
 */
package ooo.oxo.excited.utils;

import android.support.v7.widget.DefaultItemAnimator;

public class NoItemAnimator extends DefaultItemAnimator {

    public NoItemAnimator() {
        setSupportsChangeAnimations(false);
        setAddDuration(0);
        setRemoveDuration(0);
        setMoveDuration(0);
    }
}
