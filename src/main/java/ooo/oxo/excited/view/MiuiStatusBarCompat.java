/*
 * Asks for dark status-bar icons through a vendor window flag found by reflection; where the
 * class, field or method is missing, the exception is caught and nothing changes.
 */
package ooo.oxo.excited.view;

import android.view.Window;

public class MiuiStatusBarCompat {

    /** Dark status-bar icons through MIUI's window flag; nothing elsewhere. */
    public static void enableLightStatusBar(Window window) {
        try {
            // The field is static, so getInt is given null instead of an instance.
            int flag = Class.forName("android.view.MiuiWindowManager$LayoutParams")
                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            window.getClass().getMethod("setExtraFlags", int.class, int.class).invoke(window, flag, flag);
        } catch (Exception e) {
            // Not MIUI.
        }
    }
}
