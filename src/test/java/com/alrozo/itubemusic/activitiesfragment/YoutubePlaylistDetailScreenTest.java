/*
 * Opens the video tab's favourites and history lists from the main screen, and checks their rows,
 * playback, row actions and closing. Videos are written straight through DatabaseManager before
 * the main screen starts, and markWatch on each one decides which list shows it. The open helper
 * taps a library row and returns the list on the screen that tap started. Row actions go through
 * each row's more button and the VideoScreens action picker, and deletes are confirmed on the
 * newest dialog's positive button. One test holds the list's background read on a paused executor
 * so the screen can be left before the read finishes.
 */
package com.alrozo.itubemusic.activitiesfragment;

import static com.alrozo.itubemusic.myfragment.VideoScreens.fragment;
import static com.alrozo.itubemusic.myfragment.VideoScreens.freshInVideoMode;
import static com.alrozo.itubemusic.myfragment.VideoScreens.pickVideoAction;
import static com.alrozo.itubemusic.myfragment.VideoScreens.rows;
import static com.alrozo.itubemusic.myfragment.VideoScreens.startMainScreen;
import static com.alrozo.itubemusic.myfragment.VideoScreens.started;
import static com.alrozo.itubemusic.myfragment.VideoScreens.waitForPlayer;
import static com.alrozo.itubemusic.myfragment.VideoScreens.waitForRows;
import static com.alrozo.itubemusic.myfragment.VideoScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.alrozo.itubemusic.myfragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The video library lists (YoutubePlaylistDetailScreen) as the video tab opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubePlaylistDetailScreenTest {

    /**
     * markWatch picks the list the video appears in: 1 puts it in favourites and 0 in history, as
     * the rows read back show. Every video gets type 105 unless a test resets it.
     */
    private static SongYoutube video(String id, String title, int markWatch) {
        SongYoutube video = new SongYoutube();
        video.setSongId(id);
        video.setTitle(title);
        video.setMarkWatch(markWatch);
        video.setTypeYoutubeSong(105);
        return video;
    }

    /** Opens a row of the video tab's library: 1 favourites, 2 history. */
    private static ListView open(TopMusicTubeActivity main, int row) throws Exception {
        ListView library = (ListView) fragment(main, VideoFragment.class).getView().findViewById(R.id.video_library_list);
        // open taps rows 1 and 2, so the library must list at least rows 0 to 2 before a tap can
        // land.
        waitUntil(() -> library.getAdapter().getCount() >= 3);
        library.performItemClick(null, row, row);
        // Returns the song list of the screen the tap started, not of the main screen.
        return (ListView) started(main, YoutubePlaylistDetailScreen.class).get().findViewById(R.id.listview_youtube_song);
    }

    @Test
    public void favouritesAndHistoryPlayTheTappedRowAndLoseADeletedOne() throws Exception {
        DatabaseManager database = freshInVideoMode();
        database.insertSongYoutube(video("NLpapermoon", "Nova Lane - Paper Moon (Lyric Video)", 1));
        SongYoutube stoneAnchor = video("IHstone0001", "Iron Harbor - Stone Anchor", 1);
        // Only this favourite carries a channel id, and following it from the list stores that id.
        stoneAnchor.setChannelId("UCironharborband00000002");
        database.insertSongYoutube(stoneAnchor);
        // A video marked 0 goes to history; its id, removed, is one the player cannot play.
        database.insertSongYoutube(video("removed", "A video taken down", 0));
        database.insertSongYoutube(video("NLcityglow1", "Nova Lane - City Glow (Official Video)", 0));
        TopMusicTubeActivity main = startMainScreen();

        // favourites, by title under the sort header; the first row plays in the main screen's panel
        ListView favourites = open(main, 1);
        // Favourites come back in title order: "Iron Harbor - Stone Anchor" sorts before "Nova
        // Lane - Paper Moon", so IHstone0001 comes first.
        waitForRows(favourites, "IHstone0001 NLpapermoon");
        assertEquals(1, favourites.getHeaderViewsCount());
        // Position 1 is the first row under the sort header.
        favourites.performItemClick(null, 1, 1);
        waitForPlayer(main, "IHstone0001 playing");
        // its channel is followed from the list
        favourites.getAdapter().getView(1, null, favourites).findViewById(R.id.more_btn).performClick();
        // Action 4 follows the row's channel, as the stored channel id and the toast confirm.
        pickVideoAction(4);
        waitUntil(() -> database.getAllFollowedChannels().size() == 1);
        assertEquals("UCironharborband00000002", database.getAllFollowedChannels().get(0).getChannelId());
        assertEquals(main.getString(R.string.scuccess_add_following_artist_youtube), ShadowToast.getTextOfLatestToast());
        favourites.getAdapter().getView(2, null, favourites).findViewById(R.id.more_btn).performClick();
        // Action 6 deletes the second row, NLpapermoon, once the dialog is confirmed; the row
        // disappears from the list and from the database.
        pickVideoAction(6);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("IHstone0001", rows(favourites));
        assertEquals(1, database.selectAllFavoriteSongsYoutube().size());

        // history: a video that can't be played any more gives way to the next one
        ListView history = open(main, 2);
        waitForRows(history, "removed NLcityglow1");
        // Position 1 is the removed video; it cannot play, so the player goes on to the next row,
        // NLcityglow1.
        history.performItemClick(null, 1, 1);
        waitForPlayer(main, "NLcityglow1 playing");
        history.getAdapter().getView(1, null, history).findViewById(R.id.more_btn).performClick();
        // The unplayable first row is deleted, which leaves only NLcityglow1 in the list.
        pickVideoAction(6);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("NLcityglow1", rows(history));
        // left, newest first: the favourite that stopped when the history row was tapped, and
        // the row that stays
        waitUntil(() -> database.selectAllHistorySongsYoutube().size() == 2);
        assertEquals("IHstone0001", database.selectAllHistorySongsYoutube().get(0).getSongId());
        assertEquals("NLcityglow1", database.selectAllHistorySongsYoutube().get(1).getSongId());

        // the header's back arrow closes the screen in front, and only that one
        Dialog shown = ShadowDialog.getLatestDialog();
        history.getAdapter().getView(0, null, history).findViewById(R.id.imageview_back_bar).performClick();
        // The finish is handled on the main looper, so the looper is run before the activities are
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(((Activity) history.getContext()).isFinishing());
        assertFalse(main.isFinishing());
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aListLeftBeforeItIsReadClosesWithoutACrash() throws Exception {
        freshInVideoMode();
        TopMusicTubeActivity main = startMainScreen();
        ListView library = (ListView) fragment(main, VideoFragment.class).getView().findViewById(R.id.video_library_list);
        waitUntil(() -> library.getAdapter().getCount() >= 3);
        library.performItemClick(null, 1, 1);
        // the reading of the list waits behind other work, and the user leaves first
        PausedExecutorService waiting = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(waiting);
        ActivityController<YoutubePlaylistDetailScreen> screen = started(main, YoutubePlaylistDetailScreen.class);
        screen.pause().stop().destroy();
        waiting.runAll();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void aSongOfTheListPlaysItsBestFoundVideoAfterAVideoThatCouldNotPlay() throws Exception {
        DatabaseManager database = freshInVideoMode();
        SongYoutube song = video("7006", "Stone Anchor", 1);
        song.setArtist("Iron Harbor");
        // With an artist set and type 0, this row is a song rather than a video, and its id 7006
        // is looked up on YouTube before anything plays.
        song.setTypeYoutubeSong(0);
        database.insertSongYoutube(song);
        database.insertSongYoutube(video("removed", "The video taken down", 1));
        TopMusicTubeActivity main = startMainScreen();
        ListView favourites = open(main, 1);
        waitForRows(favourites, "7006 removed");
        // the last row can't be played, and no row follows it
        favourites.performItemClick(null, 2, 2);
        waitForPlayer(main, "removed ended");
        // a song is searched on YouTube, and its best match plays
        favourites.performItemClick(null, 1, 1);
        // The best match found for 7006 is IHstone0001, the same video that the top songs list
        // plays for it.
        waitForPlayer(main, "IHstone0001 playing");
    }
}
