package com.alrozo.itubemusic.utilitybase;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Small helpers for dialogs.
 */
public class UiUtil {

    /**
     * Gives the dialog window a background with the given alpha (0 to 255). The background is a
     * drawable resource id, such as R.drawable.dialog_main, or a colour, such as Color.WHITE.
     */
    @SuppressWarnings("deprecation")
    public static void setDialogOpacity(Dialog dialog, int background, int alpha) {
        Drawable drawable = (background >>> 24) == 0x7f
                ? dialog.getContext().getResources().getDrawable(background)
                : new ColorDrawable(background);
        drawable.setAlpha(alpha);
        dialog.getWindow().setBackgroundDrawable(drawable);
    }
}
