/*
 * Runs the main activity in video mode and checks the draggable video panel from a search through
 * to playback. It covers the play, next and previous buttons, the end of a video, history writes,
 * full screen, repeat and shuffle, and the tabbed lists. The VideoScreens helpers start the
 * activity, search and play, and poll until the player reports a string such as "NLcityglow1
 * playing" or a list shows given ids in order. Lists and history are filled off the main thread,
 * so checks wait instead of reading values at once.
 */
package com.alrozo.itubemusic.myfragment;

import static com.alrozo.itubemusic.myfragment.VideoScreens.fragment;
import static com.alrozo.itubemusic.myfragment.VideoScreens.panel;
import static com.alrozo.itubemusic.myfragment.VideoScreens.pickVideoAction;
import static com.alrozo.itubemusic.myfragment.VideoScreens.player;
import static com.alrozo.itubemusic.myfragment.VideoScreens.scrollToEnd;
import static com.alrozo.itubemusic.myfragment.VideoScreens.searchAndPlay;
import static com.alrozo.itubemusic.myfragment.VideoScreens.startInVideoMode;
import static com.alrozo.itubemusic.myfragment.VideoScreens.waitForPlayer;
import static com.alrozo.itubemusic.myfragment.VideoScreens.waitForRows;
import static com.alrozo.itubemusic.myfragment.VideoScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Comment;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The video panel of the main screen: YoutubeViewFragment's player and YoutubeRelatedFragment's
 * controls and lists, from a YouTube search.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPanelTest {

    @Test
    public void aSearchedVideoPlaysInThePanelAndTheButtonsDriveThePlayer() throws Exception {
        TopMusicTubeActivity activity = startInVideoMode();
        // Index 1 of the search results is NLpapermoon, as the wait below shows; index 0 is
        // NLcityglow1.
        searchAndPlay(activity, "Nova Lane", 1);
        waitForPlayer(activity, "NLpapermoon playing");

        // The same button pauses and then plays again.
        panel(activity, R.id.play_btn).performClick();
        waitForPlayer(activity, "NLpapermoon paused");
        panel(activity, R.id.play_btn).performClick();
        waitForPlayer(activity, "NLpapermoon playing");
        // Next from index 1 of the search list plays index 2, NLsunday001.
        panel(activity, R.id.next_btn).performClick();
        waitForPlayer(activity, "NLsunday001 playing");
        // the video that stopped goes to the history, not the one that replaced it
        waitUntil(() -> DatabaseManager.instance(activity).selectAllHistorySongsYoutube().size() == 1);
        assertEquals("NLpapermoon", DatabaseManager.instance(activity).selectAllHistorySongsYoutube().get(0).getSongId());
        panel(activity, R.id.prev_btn).performClick();
        waitForPlayer(activity, "NLpapermoon playing");
    }

    @Test
    public void theEndPlaysTheNextVideoHistoryKeepsTheEndedOneAndThePanelSizeReachesThePlayer() throws Exception {
        TopMusicTubeActivity activity = startInVideoMode();
        searchAndPlay(activity, "Nova Lane", 0);
        waitForPlayer(activity, "NLcityglow1 playing");
        // the panel's lists get a new view (detached and attached again): the end still moves on by one
        YoutubeRelatedFragment related = fragment(activity, YoutubeRelatedFragment.class);
        // Detaching and attaching rebuilds the fragment's view but keeps the instance. After the
        // end, the player must be on index 1, not 2 and not still 0.
        activity.getSupportFragmentManager().beginTransaction().detach(related).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(related).commitNow();

        // Three minutes of looper time is enough for the video to end, as the wait after it shows.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        waitForPlayer(activity, "NLpapermoon playing");
        // the history row is written off the main thread
        waitUntil(() -> DatabaseManager.instance(activity).selectAllHistorySongsYoutube().size() == 1);
        List<SongYoutube> history = DatabaseManager.instance(activity).selectAllHistorySongsYoutube();
        assertEquals("NLcityglow1", history.get(0).getSongId());

        // minimised, the player shows no controls; full screen is told to the main screen
        DraggablePanel panel = (DraggablePanel) activity.findViewById(R.id.draggable_panel);
        // The player fragment's second child view is the button the clicks below use to switch
        // full screen on and off.
        View fullScreenButton = ((ViewGroup) fragment(activity, YouTubePlayerSupportFragment.class).getView()).getChildAt(1);
        panel.minimize();
        // Gives the panel one second of looper time to settle before visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, fullScreenButton.getVisibility());
        panel.maximize();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, fullScreenButton.getVisibility());
        fullScreenButton.performClick();
        List<Intent> sent = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("com.alrozo.itubemusic.DATA_FULL_SCREEN_TOPMUSIC",
                sent.get(sent.size() - 1).getStringExtra("com.alrozo.itubemusic.VALUE_FULL_SCREEN_TOPMUSIC"));
        // the video takes the display's height, and gets its 200dp back when full screen ends
        ShadowLooper.idleMainLooper();
        Point display = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(display);
        View video = activity.findViewById(R.id.drag_view);
        assertEquals(display.y, video.getLayoutParams().height);
        fullScreenButton.performClick();
        ShadowLooper.idleMainLooper();
        // The height is 200dp turned into pixels with the display density; for example, a density
        // of 1.5 gives 300 px.
        assertEquals((int) (200 * activity.getResources().getDisplayMetrics().density), video.getLayoutParams().height);
    }

    @Test
    public void theTabsShowTheRelatedAndTheAuthorsVideosAndTheComments() throws Exception {
        // Both limits are static settings. They are saved first so the finally block can restore
        // them for later tests.
        int pageSize = ConstantConfig.YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE, searchSize = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
        // With a page size of 2, the first page shows two rows, so scrolling to the end has to
        // load more.
        ConstantConfig.YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE = 2;
        ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT = 2;
        try {
            TopMusicTubeActivity activity = startInVideoMode();
            searchAndPlay(activity, "Nova Lane", 0);
            waitForPlayer(activity, "NLcityglow1 playing");
            TabHost tabs = (TabHost) panel(activity, R.id.tabHost);

            // related: a page, the next page at the end of the list, a tap plays
            tabs.setCurrentTab(4);
            ListView related = (ListView) panel(activity, R.id.listViewRelate);
            waitForRows(related, "NLpapermoon NLsunday001");
            scrollToEnd(related);
            waitForRows(related, "NLpapermoon NLsunday001 IHstone0001");
            // Position 2 is the third row, the one the next page added.
            related.performItemClick(null, 2, 2);
            waitForPlayer(activity, "IHstone0001 playing");

            // the author's newest videos, and following the author from a row
            tabs.setCurrentTab(5);
            ListView author = (ListView) panel(activity, R.id.listViewAuthor);
            waitForRows(author, "IHrustsalt1 IHtidewatr1");
            // The row view is built straight from the adapter, so its More button is clicked
            // without laying out the list.
            author.getAdapter().getView(1, null, author).findViewById(R.id.more_btn).performClick();
            // Picks action 4 from the video menu. The database check after it shows the channel
            // was followed.
            pickVideoAction(4);
            DatabaseManager database = DatabaseManager.instance(activity);
            waitUntil(() -> database.getAllFollowedChannels().size() == 1);
            assertEquals("UCironharborband00000002", database.getAllFollowedChannels().get(0).getChannelId());

            // the comments of the playing video
            tabs.setCurrentTab(0);
            ListView comments = (ListView) panel(activity, R.id.commentListView);
            // Footer views are left out of the count, so this waits for exactly one comment row.
            waitUntil(() -> comments.getAdapter().getCount() - comments.getFooterViewsCount() == 1);
            assertEquals("Heavy and clean.", ((Comment) comments.getAdapter().getItem(0)).getContent());

            // the playing list of the search loads the search's next page at its end
            tabs.setCurrentTab(2);
            ListView playing = (ListView) panel(activity, R.id.listViewLoadmore);
            waitForRows(playing, "NLcityglow1 NLpapermoon");
            scrollToEnd(playing);
            // The playing list's next page adds two search results, since the search size is also
            // set to 2.
            waitForRows(playing, "NLcityglow1 NLpapermoon NLsunday001 NLbluehour1");
        } finally {
            ConstantConfig.YOUTUBE_NUMBER_ROWS_PLAYLIST_SAMPLE = pageSize;
            ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT = searchSize;
        }
    }

    @Test
    public void repeatShuffleAndPreviousMoveThroughThePlayingList() throws Exception {
        TopMusicTubeActivity activity = startInVideoMode();
        searchAndPlay(activity, "Nova Lane", 0);
        waitForPlayer(activity, "NLcityglow1 playing");
        ListView playing = (ListView) panel(activity, R.id.listViewLoadmore);
        View repeat = panel(activity, R.id.repeat_btn);

        // no repeat: the list stops at its end, and previous at the start plays nothing
        playing.performItemClick(null, 4, 4);
        waitForPlayer(activity, "NLslowdnce1 playing");
        // The video ends, and with no repeat the player stays on the last video, reported as
        // ended.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        waitForPlayer(activity, "NLslowdnce1 ended");
        playing.performItemClick(null, 0, 0);
        waitForPlayer(activity, "NLcityglow1 playing");
        panel(activity, R.id.prev_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("NLcityglow1 playing", player(activity));
        // The index stays 0, so previous at the start of the list is ignored.
        assertEquals(0, YoutubeRelatedFragment.orderLoadmorePlaying);

        // repeat all: the end of the list goes on from its start, previous at the start to its end
        repeat.performClick();
        playing.performItemClick(null, 4, 4);
        waitForPlayer(activity, "NLslowdnce1 playing");
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        waitForPlayer(activity, "NLcityglow1 playing");
        panel(activity, R.id.prev_btn).performClick();
        waitForPlayer(activity, "NLslowdnce1 playing");

        // repeat one: the video plays again
        repeat.performClick();
        playing.performItemClick(null, 1, 1);
        waitForPlayer(activity, "NLpapermoon playing");
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        // The same id playing again after three minutes means the video restarted, and the index
        // stays 1.
        waitForPlayer(activity, "NLpapermoon playing");
        assertEquals(1, YoutubeRelatedFragment.orderLoadmorePlaying);

        // shuffle: next draws a video of the list
        panel(activity, R.id.shuffle_btn).performClick();
        panel(activity, R.id.next_btn).performClick();
        ShadowLooper.idleMainLooper();
        int drawn = YoutubeRelatedFragment.orderLoadmorePlaying;
        // With five rows, any index from 0 to 4 is accepted. This only checks that shuffle drew a
        // valid row and that the row plays.
        assertTrue(drawn >= 0 && drawn < 5);
        waitForPlayer(activity, YoutubeRelatedFragment.songLoadmoreList.get(drawn).getSongId() + " playing");
    }
}
