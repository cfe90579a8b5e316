/*
 * Checks that TopMusicTubeActivity starts with its three-page tab pager, the player fragment
 * tagged "PlayNow" and a draggable panel holding the video and related-video fragments. It also
 * checks that the activity binds itself as a service connection for as long as it lives. One test
 * drives the whole lifecycle through a Robolectric ActivityController, from creation to destroy,
 * and inspects views, fragments and bound connections along the way.
 */
package com.alrozo.itubemusic.mainactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopMusicTubeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
    }

    @Test
    public void startsWithTheTabsThePlayerAndTheVideoPanel() {
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist, and visible() attaches its window before anything is looked up.
        ActivityController<TopMusicTubeActivity> screen = Robolectric.buildActivity(TopMusicTubeActivity.class).setup().visible();
        TopMusicTubeActivity activity = screen.get();
        // Idling the main looper runs work posted during startup, so the fragments are in place
        // before the fragment manager is queried.
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertNotNull(pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("PlayNow") instanceof MusicPlayerMainFragment);
        DraggablePanel panel = (DraggablePanel) activity.findViewById(R.id.draggable_panel);
        assertNotNull(panel);
        boolean top = false, bottom = false;
        // Each fragment can only turn a flag on, never off, so the order of fragments and any
        // extra fragments in the list do not change the result.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            top |= f instanceof YoutubeViewFragment;
            bottom |= f instanceof YoutubeRelatedFragment;
        }
        assertTrue(top && bottom);
        // the ads service is bound while the screen lives, and let go when it ends
        Application app = RuntimeEnvironment.getApplication();
        // The activity object itself is the ServiceConnection, which is why the list of bound
        // connections is searched for it.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(activity));
        // Running the rest of the lifecycle must unbind that connection, checked right after.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(activity));
    }
}
