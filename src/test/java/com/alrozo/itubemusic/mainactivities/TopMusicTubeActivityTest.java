package com.alrozo.itubemusic.mainactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alrozo.itubemusic.AppTestSupport;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.myfragment.MusicPlayerMainFragment;
import com.alrozo.itubemusic.myfragment.YoutubeRelatedFragment;
import com.alrozo.itubemusic.myfragment.YoutubeViewFragment;
import com.github.pedrovgs.DraggablePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopMusicTubeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
    }

    @Test
    public void startsWithTheTabsThePlayerAndTheVideoPanel() {
        TopMusicTubeActivity activity = Robolectric.buildActivity(TopMusicTubeActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertNotNull(pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PlayNow") instanceof MusicPlayerMainFragment);
        DraggablePanel panel = (DraggablePanel) activity.findViewById(R.id.draggable_panel);
        assertNotNull(panel);
        boolean top = false, bottom = false;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            top |= f instanceof YoutubeViewFragment;
            bottom |= f instanceof YoutubeRelatedFragment;
        }
        assertTrue(top && bottom);
    }
}
