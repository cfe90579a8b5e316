/*
 * Robolectric tests of the YouTube search, online song search, more-songs and comment dialogs
 * against the replacement server that setUp starts. Each search dialog is handed a list that it
 * fills as replies arrive, and the tests watch that same list through waitForSize, which polls the
 * main looper. The YouTube search test shrinks the static page size to three so that a second page
 * must be loaded through the list's load-more path, and restores the size in finally. The comment
 * dialog has no handed list, so its test polls the adapter instead.
 */
package com.alrozo.itubemusic.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.Comment;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.guicustomize.loadmore.LoadMoreListView;
import com.alrozo.itubemusic.stubs.StubWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search and comment dialogs against the replacement server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogsTest {

    /**
     * A bare Activity, built fresh for each test, serves only as the dialogs' context and host.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The replacement server must be up before any dialog sends its request.
        StubWebServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the list has size rows. */
    private static void waitForSize(List<?> list, int size) throws Exception {
        // Up to 1000 rounds of a 10 ms sleep and a looper idle, about ten seconds, then fails with
        // the row count that was reached.
        for (int i = 0; list.size() < size; i++) {
            if (i == 1000) {
                fail("got " + list.size() + " rows of " + size);
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Once the size is reached, one more 100 ms pause and idle let the rest of the reply land,
        // so any rows beyond the expected size show up in the asserts.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void youtubeSearchFillsTheHandedListAndLoadsTheNextPage() throws Exception {
        // The static page size is saved so the finally block can put it back for other tests.
        int pageSize = ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT;
        // A page of three makes the five search results span two pages.
        ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT = 3;
        try {
            ArrayList<SongYoutube> list = new ArrayList<SongYoutube>();
            // The dialog fills the list it is handed, the same object the asserts read.
            DialogSearchCustom dialog = new DialogSearchCustom(activity, "Nova Lane", list, null, null);
            dialog.show();
            waitForSize(list, 3);
            assertEquals(3, list.size());
            LoadMoreListView listView = (LoadMoreListView) dialog.findViewById(R.id.dialog_list);
            // The adapter count includes the load-more footer, so the footer is subtracted to
            // leave the three result rows.
            assertEquals(3, listView.getAdapter().getCount() - listView.getFooterViewsCount());

            // the end of the list asks for the page after the first
            int total = listView.getAdapter().getCount();
            // A touch scroll state, then a scroll whose visible range ends at the last item, is
            // what makes the list ask for more, as LoadMoreListViewTest shows.
            listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            listView.onScroll(listView, 0, total, total);
            // Five is three from the first page plus two from the second.
            waitForSize(list, 5);
            assertEquals(5, list.size());
            List<String> ids = new ArrayList<String>();
            for (SongYoutube song : list) {
                assertTrue(song.getTitle(), song.getTitle().startsWith("Nova Lane - "));
                // No id repeats, so the second page is appended rather than being the first page
                // fetched again.
                assertTrue(song.getSongId(), !ids.contains(song.getSongId()));
                ids.add(song.getSongId());
            }
        } finally {
            // Restored even when an assert fails, because the field is static and shared with
            // other tests.
            ConstantConfig.NUMBER_LOADMORE_YOUTUBE_DEFAULT = pageSize;
        }
    }

    @Test
    public void onlineSongSearchFillsTheHandedList() throws Exception {
        ArrayList<Song> list = new ArrayList<Song>();
        // The 37 handed to the dialog reaches every song's store type, as the loop below checks.
        new DialogSearchMusicOnline(activity, list, "Iron Harbor", null, null, 37).show();
        waitForSize(list, 3);
        assertEquals(3, list.size());
        for (Song song : list) {
            assertEquals("Iron Harbor", song.getArtist());
            assertEquals(37, song.getTypeStore());
        }
    }

    @Test
    public void moreSongsFillsTheHandedListWithSongsOfTheSeedsArtist() throws Exception {
        Song seed = new Song();
        seed.setTitle("Stone Anchor");
        seed.setArtist("Nova Lane");
        ArrayList<Song> list = new ArrayList<Song>();
        // The seed has a title and an artist, and the results are checked only for the artist; 39
        // is simply passed through.
        new DialogMoreSongCustom(activity, list, seed, null, null, 39).show();
        waitForSize(list, 5);
        assertEquals(5, list.size());
        for (Song song : list) {
            assertEquals("Nova Lane", song.getArtist());
        }
    }

    @Test
    public void commentDialogShowsTheCommentsOfItsVideo() throws Exception {
        SongYoutube video = new SongYoutube();
        video.setSongId("NLcityglow1");
        video.setTitle("Nova Lane - City Glow (Official Video)");
        DialogCommentCustom dialog = new DialogCommentCustom(activity, video);
        dialog.show();
        ListView commentList = (ListView) dialog.findViewById(R.id.comment_list);
        // The same poll as waitForSize, keyed on the adapter count because the comments land in no
        // handed list.
        for (int i = 0; commentList.getAdapter().getCount() == 0; i++) {
            if (i == 1000) {
                fail("no comments");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(video.getTitle(), ((TextView) dialog.findViewById(R.id.video_title_txt)).getText().toString());
        // Two comments come back in the server's order, checked item by item below.
        assertEquals(2, commentList.getAdapter().getCount());
        assertEquals("This song never gets old.", ((Comment) commentList.getAdapter().getItem(0)).getContent());
        assertEquals("Best video of the year", ((Comment) commentList.getAdapter().getItem(1)).getContent());
    }
}
