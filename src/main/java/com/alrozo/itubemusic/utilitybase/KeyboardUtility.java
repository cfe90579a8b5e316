/*
 * Asks the input method service to show the soft keyboard for an EditText, with SHOW_IMPLICIT
 * flagging the request as not explicitly made by the user.
 */
package com.alrozo.itubemusic.utilitybase;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtility {
    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager manager
                = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
