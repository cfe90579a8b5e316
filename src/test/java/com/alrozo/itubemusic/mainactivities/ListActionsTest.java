/*
 * Robolectric tests of the actions on a YouTube search result and of the video tab's playlists.
 * setUp starts the main screen in video mode, with today stored as the last play day, and waits
 * for the search view. videoActions searches Iron Harbor and opens the more dialog of the first
 * result, and pick chooses one of its six actions by index. The playlist test chains the picker,
 * newPlaylist, pickPlaylist and playlistMenu, each of which reads the latest dialog or popup, so
 * every step waits until the expected dialog is on top.
 */
package com.alrozo.itubemusic.mainactivities;

import static com.alrozo.itubemusic.mainactivities.MainScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alrozo.itubemusic.AppTestSupport;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.dao.DaoSongYoutube;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Playlist;
import com.alrozo.itubemusic.gui.dialog.DialogCommentCustom;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;
import com.alrozo.itubemusic.myfragment.VideoFragment;
import com.alrozo.itubemusic.utilitybase.StringUtility;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The actions on a video of a list and on the video playlists (J22, J23), from the YouTube search
 * of the main screen and from the playlists of the video tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ListActionsTest {

    /**
     * Built in setUp for each test; the helpers read its search view, fragments and started
     * activities.
     */
    private TopMusicTubeActivity activity;
    private DatabaseManager database;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshApp();
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication());
        // false selects video mode, so a search opens the YouTube results dialog rather than the
        // song search dialog.
        prefs.setIsVideoMusic(false);
        // Today as the last play day skips the once-a-day app info dialog, which would otherwise
        // become the latest dialog.
        prefs.setDateLastPlay(StringUtility.getDayOfYear());
        activity = Robolectric.buildActivity(TopMusicTubeActivity.class).setup().visible().get();
        database = DatabaseManager.instance(activity);
        // searchView is assigned after setup returns, so the wait keeps videoActions from reaching
        // a null view.
        waitFor(() -> activity.searchView != null);
    }

    /** Searches the videos of Iron Harbor and opens the actions on the first one. */
    private void videoActions() throws Exception {
        activity.searchView.setQuery("Iron Harbor", true);
        // Submitting the query opens the results dialog, so right afterwards it is the latest
        // dialog.
        ListView results = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // rows leaves out the list's header and footer, so 3 counts only the results.
        waitFor(() -> MainScreenTest.rows(results) == 3);
        // Row 0 is built afresh from the adapter to reach its more button.
        results.getAdapter().getView(0, null, results).findViewById(R.id.more_btn).performClick();
    }

    /** Picks an action of the more-function dialog: 0 info, 1 playlist, 2 favourite, 3 later, 4 follow, 5 share. */
    private void pick(int action) {
        // The more-function dialog is the latest dialog, since the more button has just opened it.
        ListView actions = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        // A freshly built row is clicked, with both position and id set to the action index.
        actions.performItemClick(actions.getAdapter().getView(action, null, actions), action, action);
        // Idling runs the work that the click posts.
        ShadowLooper.idleMainLooper();
    }

    private MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The playlist picker, once it shows the given number of playlists. */
    private boolean picker(int playlists) {
        // True only when the latest dialog is a MaterialDialog titled with the playlist-mode
        // string and listing exactly that many playlists; waitFor polls it because the picker
        // fills its list later.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && activity.getString(R.string.mode_playlist).equals(latest().getTitleView().getText().toString())
                && latest().getListView().getAdapter().getCount() == playlists;
    }

    @Test
    public void videoActionsStoreShareAndShowTheVideo() throws Exception {
        videoActions();
        // Action 2 stores the video as a favourite, read back by its id below.
        pick(2);
        assertEquals("IHstone0001", database.selectAllFavoriteSongsYoutube().get(0).getSongId());
        videoActions();
        pick(3);
        // The video saved by action 3 is read back by type 3 through DaoSongYoutube.
        assertEquals(1, new DaoSongYoutube(activity).selectSongYoutubeByType(3).size());
        videoActions();
        pick(4);
        // The followed channel is stored later, not during the click, hence the wait.
        waitFor(() -> database.getAllFollowedChannels().size() == 1);
        assertEquals("UCironharborband00000002", database.getAllFollowedChannels().get(0).getChannelId());
        // the video tab's followed channels show it at once
        StaggeredGridView channels = null;
        // The VideoFragment is found among the activity's fragments to reach its channel grid; if
        // none is present, channels stays null and the wait below throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof VideoFragment)
                channels = (StaggeredGridView) fragment.getView().findViewById(R.id.grid_view);
        // Copied into an effectively final local so that the lambda can use it.
        StaggeredGridView followed = channels;
        waitFor(() -> followed.getAdapter().getCount() == 1);
        videoActions();
        pick(0);
        // Action 0 shows the video's comment dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCommentCustom);
        videoActions();
        pick(5);
        // Share starts a chooser that wraps the send intent, whose text ends with the video's id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("IHstone0001"));
    }

    /** In the playlist picker: a new playlist of that name. */
    private void newPlaylist(String name) {
        // In the picker, the first positive click opens the name input and the second confirms the
        // typed name.
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        latest().getInputEditText().setText(name);
        latest().getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** In the playlist picker: the playlist of that name. */
    private Playlist pickPlaylist(String name) {
        ListView playlists = latest().getListView();
        for (int i = 0; i < playlists.getAdapter().getCount(); i++) {
            Playlist playlist = (Playlist) playlists.getAdapter().getItem(i);
            if (playlist.getName().equals(name)) {
                // Clicking the row adds the current video to that playlist, and the playlist is
                // returned so its id can be read.
                playlists.performItemClick(playlists.getAdapter().getView(i, null, playlists), i, i);
                return playlist;
            }
        }
        // Fails the test with the name of the playlist that was not found.
        throw new AssertionError(name);
    }

    /** A long press on the video tab's row of that playlist, then the item of its menu. */
    private void playlistMenu(ListView library, String name, int item) {
        for (int i = 0; i < library.getAdapter().getCount(); i++) {
            // Library rows are matched by their item, a plain name string.
            if (name.equals(library.getAdapter().getItem(i))) {
                // The long-click listener is called directly, with the list itself passed as the
                // row view.
                library.getOnItemLongClickListener().onItemLongClick(library, library, i, i);
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                // The menu item is picked through the shadow's listener, standing in for a tap.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void playlistsAreCreatedFilledRenamedAndDeleted() throws Exception {
        videoActions();
        pick(1);
        // No playlist exists yet, so the picker first shows none.
        waitFor(() -> picker(0));
        newPlaylist("Road trip");
        assertEquals(activity.getString(R.string.toast_add_success_playlist), ShadowToast.getTextOfLatestToast());
        waitFor(() -> picker(1));
        Playlist roadTrip = pickPlaylist("Road trip");
        // The Iron Harbor result is the one video now in Road trip.
        assertEquals(1, database.selectAllSongsYoutubeOnPlaylist(roadTrip.getId()).size());

        // the video tab lists it; a long press adds its videos to another playlist, renames it or
        // deletes it
        ListView library = (ListView) activity.findViewById(R.id.video_library_list);
        // Four library rows once Road trip is listed with the tab's other rows.
        waitFor(() -> library.getAdapter().getCount() == 4);
        // Adding from the library opens the same picker, which now lists Road trip.
        playlistMenu(library, "Road trip", R.id.menu_add_to_playlist);
        waitFor(() -> picker(1));
        newPlaylist("Copy");
        waitFor(() -> picker(2));
        Playlist copy = pickPlaylist("Copy");
        assertEquals(1, database.selectAllSongsYoutubeOnPlaylist(copy.getId()).size());
        // The Copy playlist raises the library to five rows.
        waitFor(() -> library.getAdapter().getCount() == 5);
        playlistMenu(library, "Road trip", R.id.menu_playlist_rename);
        latest().getInputEditText().setText("Long road");
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        // The renamed row can sit at index 3 or 4, depending on the list's order, so either is
        // accepted.
        waitFor(() -> "Long road".equals(library.getAdapter().getItem(3)) || "Long road".equals(library.getAdapter().getItem(4)));
        playlistMenu(library, "Long road", R.id.menu_remove_from_playlist);
        // Confirming the delete dialog removes the playlist and its videos.
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> library.getAdapter().getCount() == 4);
        // Of the two playlists only Copy remains under type 5, and Road trip's id has no videos
        // left.
        assertEquals(1, database.getAllPlaylistsByType(5).size());
        assertEquals(0, database.selectAllSongsYoutubeOnPlaylist(roadTrip.getId()).size());
    }
}
