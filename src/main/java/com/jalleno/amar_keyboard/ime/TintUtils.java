/*
 * Applies a solid color to a drawable. API 21 and up uses setTint; older versions use an SRC_IN
 * color filter on a mutated drawable, so shared drawable state is not recolored.
 */
package com.jalleno.amar_keyboard.ime;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class TintUtils {

    public static void tint(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, color);
        }
        else {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

}
