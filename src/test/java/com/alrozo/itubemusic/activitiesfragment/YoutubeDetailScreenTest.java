/*
 * Opens the channel and top list screen from the main screen in video mode, and checks its rows,
 * paging, sorting and what a tap or long press plays. The VideoScreens helpers prepare a fresh
 * database, start the main screen, take the activity a click started, and poll until a list's rows
 * or a player's state string match. Rows are compared as space-separated video or song ids. The
 * paging test shrinks the static page size and restores it in finally, because that value is
 * shared with every later test.
 */
package com.alrozo.itubemusic.activitiesfragment;

import static com.alrozo.itubemusic.myfragment.VideoScreens.fragment;
import static com.alrozo.itubemusic.myfragment.VideoScreens.freshInVideoMode;
import static com.alrozo.itubemusic.myfragment.VideoScreens.player;
import static com.alrozo.itubemusic.myfragment.VideoScreens.rows;
import static com.alrozo.itubemusic.myfragment.VideoScreens.scrollToEnd;
import static com.alrozo.itubemusic.myfragment.VideoScreens.startInVideoMode;
import static com.alrozo.itubemusic.myfragment.VideoScreens.startMainScreen;
import static com.alrozo.itubemusic.myfragment.VideoScreens.started;
import static com.alrozo.itubemusic.myfragment.VideoScreens.waitForPlayer;
import static com.alrozo.itubemusic.myfragment.VideoScreens.waitForRows;
import static com.alrozo.itubemusic.myfragment.VideoScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.ArtistYoutube;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.mainactivities.YoutubePlayerScreeActivity;
import com.alrozo.itubemusic.myfragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The channel and top list screen (YoutubeDetailScreen) as the video tab and the music tab open it,
 * and the full-screen player it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeDetailScreenTest {

    /**
     * Looks the list up again on each call, on the activity the controller holds now.
     */
    private static ListView list(ActivityController<YoutubeDetailScreen> screen) {
        return (ListView) screen.get().findViewById(R.id.list_view_id);
    }

    @Test
    public void aFollowedChannelLoadsPageByPageSortsAndPlaysATappedVideo() throws Exception {
        // The old page size is saved so that finally can restore it; a page size of 2 makes paging
        // visible with five videos, giving 2, then 4, then 5 rows.
        int pageSize = ConstantConfig.NUMBER_LOADMORE_DEFAULT;
        ConstantConfig.NUMBER_LOADMORE_DEFAULT = 2;
        try {
            ArtistYoutube channel = new ArtistYoutube();
            channel.setChannelId("UCnovalaneofficial000001");
            channel.setArtistName("Nova Lane");
            // The channel is stored before the main screen starts, so the video tab's grid shows
            // it as its first cell.
            freshInVideoMode().insertArtistYoutube(channel);
            TopMusicTubeActivity main = startMainScreen();
            AbsListView channels = (AbsListView) fragment(main, VideoFragment.class).getView().findViewById(R.id.grid_view);
            // A null view is enough here: performItemClick hands position 0 straight to the grid's
            // item click listener.
            channels.performItemClick(null, 0, 0);
            ActivityController<YoutubeDetailScreen> screen = started(main, YoutubeDetailScreen.class);

            // the newest two, sorted by title; each end of the list adds the next page
            waitForRows(list(screen), "NLbluehour1 NLslowdnce1");
            scrollToEnd(list(screen));
            waitForRows(list(screen), "NLbluehour1 NLpapermoon NLslowdnce1 NLsunday001");
            scrollToEnd(list(screen));
            waitForRows(list(screen), "NLbluehour1 NLcityglow1 NLpapermoon NLslowdnce1 NLsunday001");

            Spinner sort = (Spinner) screen.get().findViewById(R.id.spinner_sort);
            assertTrue(sort.isShown());
            // The listener is called directly with position 1, the second sort choice; the rows
            // are checked with no wait, so the loaded rows are reordered in place rather than
            // fetched again.
            sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, 1);
            assertEquals("NLslowdnce1 NLbluehour1 NLsunday001 NLpapermoon NLcityglow1", rows(list(screen)));
            // Position 2 plays NLbluehour1, the second row, so one header row sits above the
            // videos.
            list(screen).performItemClick(null, 2, 2);
            waitForPlayer(main, "NLbluehour1 playing");

            // a change of the playlists reloads the list from its first page, of its own channel
            // also under a second screen, the top videos, opened on top of it
            ((ListView) fragment(main, VideoFragment.class).getView().findViewById(R.id.video_library_list)).performItemClick(null, 0, 0);
            // The top videos screen is opened on top of the channel screen, which keeps running
            // underneath it.
            ActivityController<YoutubeDetailScreen> top = started(main, YoutubeDetailScreen.class);
            // Waiting for the top screen to fill means the broadcast arrives while both screens
            // are loaded.
            waitUntil(() -> !rows(list(top)).isEmpty());
            main.sendBroadcast(new Intent("com.alrozo.itubemusic.ACTION_UPDATE_PLAYLIST_SONG_TOPMUSIC"));
            // After the reload the channel screen shows only the first page of two, and in the
            // sort order chosen earlier: NLslowdnce1 before NLbluehour1, the reverse of their
            // order on the first load.
            waitForRows(list(screen), "NLslowdnce1 NLbluehour1");
        } finally {
            // Restored even when a check fails, because the static value would otherwise leak into
            // other tests.
            ConstantConfig.NUMBER_LOADMORE_DEFAULT = pageSize;
        }
    }

    @Test
    public void theTopSongsOfTheNationPlayAsTheVideosFoundForThem() throws Exception {
        TopMusicTubeActivity main = startInVideoMode();
        main.findViewById(R.id.top_100_songs_btn).performClick();
        ActivityController<YoutubeDetailScreen> screen = started(main, YoutubeDetailScreen.class);
        // the US top songs by title: Block Party, City Glow, Late Shift, Paper Moon, Stone Anchor...
        waitForRows(list(screen), "7009 7001 7010 7002 7006 7004 7007");
        // Position 5 is the fifth song after the header, 7006, and the video found for it,
        // IHstone0001, is what plays.
        list(screen).performItemClick(null, 5, 5);
        waitForPlayer(main, "IHstone0001 playing");
    }

    @Test
    public void theTopVideosOfTheRegionOpenTheFullScreenPlayerWithTheirList() throws Exception {
        TopMusicTubeActivity main = startInVideoMode();
        ListView library = (ListView) fragment(main, VideoFragment.class).getView().findViewById(R.id.video_library_list);
        // Row 0 of the video library opens the top videos list.
        library.performItemClick(null, 0, 0);
        ActivityController<YoutubeDetailScreen> screen = started(main, YoutubeDetailScreen.class);
        // the videos that can be watched in the US, by title
        waitForRows(list(screen), "IHstone0001 IHtidewatr1 MDblock0001 MDlateshft1 NLcityglow1 NLpapermoon NLsunday001");

        // a long press opens the player screen on that video, which goes on with the list
        list(screen).getOnItemLongClickListener().onItemLongClick(list(screen), null, 3, 3);
        // The player screen is started by the detail screen, not by the main screen, so the
        // started activity is taken from there.
        ActivityController<YoutubePlayerScreeActivity> playerScreen = started(screen.get(), YoutubePlayerScreeActivity.class);
        try {
            waitForPlayer(playerScreen.get(), "MDblock0001 playing");
            // Running the main looper three minutes ahead lets the first video play to its end,
            // after which the player moves to the next row of the list, MDlateshft1.
            ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
            waitForPlayer(playerScreen.get(), "MDlateshft1 playing");
            // the main screen's panel under it neither plays nor shows
            assertEquals("", player(main));
            assertEquals(View.GONE, main.findViewById(R.id.draggable_panel).getVisibility());

            playerScreen.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            // The home item closes the player screen.
            assertTrue(playerScreen.get().isFinishing());
        } finally {
            // The player screen is torn down even after a failed check, so it does not keep
            // playing into later tests.
            playerScreen.pause().stop().destroy();
        }
    }
}
