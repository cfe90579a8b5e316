package com.alrozo.itubemusic.activitiesfragment;

/**
 * An artist's songs (type 35, CBF.processViewRelateArtist and processGoToArtist): the artist's
 * iTunes lookup gives the albums, and their lookup the songs. MusicDetailScreen lists them by the
 * type_lib extra.
 */
public class ArtistDetailScreen extends MusicDetailScreen {
}
