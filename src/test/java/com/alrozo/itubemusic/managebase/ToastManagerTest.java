/*
 * Checks that a short toast built from a raw string resource id shows that string's text in the
 * TextView with id content, inside the toast's own custom view.
 */
package com.alrozo.itubemusic.managebase;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;


import com.alrozo.itubemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {

    @Test
    public void showsThePinnedStringInItsOwnLayout() {
        Application app = RuntimeEnvironment.getApplication();
        // the raw id TopMusicTubeActivity shows as its title
        ToastManager.showShortToastMessage(app, 2131165285);
        // The text is read from the content view of the toast's custom view. The second assertion
        // also pins the literal English title.
        TextView content = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content);
        assertEquals(app.getString(R.string.title_home), content.getText().toString());
        assertEquals("Top Music Tube", content.getText().toString());
    }
}
