package com.alrozo.itubemusic.activitiesfragment;

import com.alrozo.itubemusic.fragmenttab.MusicOnlineFragmentTabGenre;

/**
 * A genre's top songs in the stored nation (type 33): as MusicDetailScreen, by its extras.
 */
public class GenreOnlineDetailScreen extends MusicDetailScreen {

    /**
     * The genre's top songs, shown in place of the genre list (MusicOnlineFragmentTabGenre).
     */
    public static class GenreOnlineFragmentSongs extends MusicDetailScreen.MusicDetailFragmentTab {

        /**
         * The header shows the name of the genre that the genre list stored on its tap.
         */
        public static GenreOnlineFragmentSongs newInstance(int type, String genreId) {
            GenreOnlineFragmentSongs myFragment = new GenreOnlineFragmentSongs();
            myFragment.setArguments(createArguments(type, genreId, MusicOnlineFragmentTabGenre.titleActionBar));
            return myFragment;
        }
    }
}
