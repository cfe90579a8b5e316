/*
 * Robolectric tests of the music tab's staggered genre grid. Each test starts the main screen on
 * the music tab, waits until the grid holds three genres, and then checks what reaches the
 * database or the next screen. The stored helper reads the online genres back through
 * DatabaseManager and cuts each art URL down to the part after /img/, so the expected strings hold
 * only the server-side path. One test swaps the static iTunes link for a failing one while the art
 * chain runs, then restores it. Another test seeds the genres before the screen starts, so the
 * grid shows those rows.
 */
package com.alrozo.itubemusic.fragmentgrid;

import static com.alrozo.itubemusic.MusicTestSupport.find;
import static com.alrozo.itubemusic.MusicTestSupport.startOnMusicTab;
import static com.alrozo.itubemusic.MusicTestSupport.tap;
import static com.alrozo.itubemusic.MusicTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alrozo.itubemusic.AppTestSupport;
import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.activitiesfragment.ArtistDetailScreen;
import com.alrozo.itubemusic.activitiesfragment.MusicDetailScreen;
import com.alrozo.itubemusic.configbase.WebServiceConfig;
import com.alrozo.itubemusic.dataapp.dao.DatabaseManager;
import com.alrozo.itubemusic.dataapp.datamodel.Genre;
import com.alrozo.itubemusic.mainactivities.TopMusicTubeActivity;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The genre grid of the music tab (J11), from the main screen's start with the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class GridMusicOnlineFragmentTabGenreTest {

    /**
     * Set by startGrid, and stored() reads the database through it, so stored must not run before
     * startGrid.
     */
    private TopMusicTubeActivity activity;
    private StaggeredGridView grid;

    @Before
    public void setUp() throws Exception {
        // Runs before each test and ahead of any genre a test seeds, so the seeding lands after
        // the reset.
        AppTestSupport.freshApp();
    }

    private void startGrid() throws Exception {
        activity = startOnMusicTab();
        // The grid is looked up inside the genre container because grid_view is a shared id: the
        // album grid and the video tab's grid use it too.
        grid = (StaggeredGridView) activity.findViewById(R.id.genre_grid_container).findViewById(R.id.grid_view);
        // Three is the genre count every test below relies on before it acts, whether the genres
        // come from the replacement server or from seeded rows.
        waitFor(() -> grid.getAdapter().getCount() == 3);
    }

    /** The stored genres, each as "id art". */
    private List<String> stored() {
        List<String> genres = new ArrayList<String>();
        for (Genre genre : DatabaseManager.instance(activity).getAllGenreOnline())
            genres.add(genre.getId() + " " + genre.getAlbumArt().replaceAll(".*/img/", ""));
        return genres;
    }

    @Test
    public void gridStoresEachGenresArtAndATapListsItsTopSongsInTheSongsTab() throws Exception {
        startGrid();
        // the art of a genre is its first song's in the iTunes top songs
        waitFor(() -> stored().size() == 3);
        // The whole list is compared as one string, so both the order of the stored rows and each
        // art path must match.
        assertEquals("[18 album/5004/170x170.png, 14 album/5001/170x170.png, 21 album/5003/170x170.png]", stored().toString());

        // Tapping position 2 opens that genre's songs, and the Rock header asserted below ties
        // position 2 to Rock.
        tap(grid, 2);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The songs tab is the pager's first page, so the tap must leave the pager on item 0.
        assertEquals(0, pager.getCurrentItem());
        MusicDetailScreen.MusicDetailFragmentTab songsTab = find(activity.getSupportFragmentManager(), MusicDetailScreen.MusicDetailFragmentTab.class);
        ListView songs = (ListView) songsTab.getView().findViewById(R.id.songLibList);
        waitFor(() -> songs.getAdapter().getCount() == 3);
        assertEquals("Rock", ((TextView) songsTab.getView().findViewById(R.id.textview_playlist_name)).getText().toString());
    }

    @Test
    public void artChainStepsOnAfterAFailedGenre() throws Exception {
        String itunes = WebServiceConfig.LINK_ITUNES_API;
        // Pointing the iTunes link at port 1 on the loopback address, where nothing serves, makes
        // every art lookup fail while the swap lasts.
        WebServiceConfig.LINK_ITUNES_API = "http://127.0.0.1:1";
        startGrid();
        // Two seconds of main looper time let the lookup that runs during the swap fail before the
        // link is restored.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Restored before the wait, so the lookups after the failed one reach the replacement
        // server; only 14 is missing below, which shows the chain went on past it.
        WebServiceConfig.LINK_ITUNES_API = itunes;
        waitFor(() -> stored().size() == 2);
        assertEquals("[18 album/5004/170x170.png, 21 album/5003/170x170.png]", stored().toString());
    }

    @Test
    public void storedGenresShowAndTheMoreButtonOfOneOpensTheArtistOfItsFirstSong() throws Exception {
        // Seeded before the screen starts so the grid shows these rows, each with a placeholder
        // art URL built from its id.
        for (String[] genre : new String[][]{{"14", "Pop"}, {"18", "Hip-Hop/Rap"}, {"21", "Rock"}})
            DatabaseManager.instance(RuntimeEnvironment.getApplication()).insertGenreOnline(new Genre(genre[0], genre[1], "http://art/" + genre[0]));
        startGrid();
        // Cell 1 shows Pop, the first genre inserted.
        assertEquals("Pop", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.youtube_title)).getText().toString());
        // A fresh cell is built for position 1, so the click reaches the more listener the adapter
        // binds to that position.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.more_function_layout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Only visible items are gathered, so the assert proves that every action except the
        // related-artist one is hidden.
        List<Integer> visible = new ArrayList<Integer>();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                visible.add(menu.getItem(i).getItemId());
        assertEquals("[" + R.id.menu_playlist_view_related_artist + "]", visible.toString());
        // The shadow hands out the popup's click listener, so the item is picked without a real
        // touch.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.menu_playlist_view_related_artist));
        // The artist screen is started later, not during the click, hence the wait before the
        // intent is read.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistDetailScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(35, intent.getIntExtra("type_lib", 0));
        assertEquals("9001", intent.getStringExtra("value_lib_selected"));

        // the artist's screen lists the songs of the artist's albums
        ArtistDetailScreen artist = Robolectric.buildActivity(ArtistDetailScreen.class, intent).setup().get();
        ListView songs = (ListView) artist.findViewById(R.id.songLibList);
        waitFor(() -> songs.getAdapter().getCount() == 6);
        // The name extra has to mention City Glow, one of the artist's songs.
        assertTrue(intent.getStringExtra("value_name_lib").contains("City Glow"));
    }
}
