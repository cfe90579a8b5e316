/*
 * Robolectric test that a YouTube row's more button reaches the listener handed to
 * YoutubeSongAdapter. The button carries a tag of the form type,position, built from the 15 passed
 * to the constructor and from the row's position. The tag is checked on a fresh row and again
 * after that row is recycled for another position, so screens that split the tag always read the
 * current row.
 */
package com.alrozo.itubemusic.guicustomize.adapterlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class YoutubeSongAdapterTest {

    /**
     * Set by the listener, so the test can check which view the click came from.
     */
    private View clickedMore;

    @Test
    public void moreButtonCarriesTypeAndPositionOfItsRow() {
        ArrayList<SongYoutube> songs = new ArrayList<SongYoutube>();
        for (int i = 0; i < 3; i++) {
            SongYoutube song = new SongYoutube();
            song.setTitle("video " + i);
            songs.add(song);
        }
        // The argument before the listener is null, since only the more-button listener and the 15
        // matter here.
        YoutubeSongAdapter adapter = new YoutubeSongAdapter(RuntimeEnvironment.getApplication(), songs, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickedMore = v;
                    }
                }, 15);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        // Row 2 is built with no recycled view, so its tag should read 15,2.
        View row = adapter.getView(2, null, parent);
        View more = row.findViewById(R.id.more_btn);
        more.performClick();
        assertSame(more, clickedMore);
        // as the screens read it
        String[] tag = ((String) clickedMore.getTag()).split(",");
        assertEquals("15", tag[0]);
        assertEquals(2, Integer.valueOf(tag[1]).intValue());

        // a recycled row gets the tag of its new position
        adapter.getView(0, row, parent);
        // The same button object now reads 15,0, which proves the tag is rewritten on every bind.
        assertEquals("15,0", more.getTag());
    }
}
