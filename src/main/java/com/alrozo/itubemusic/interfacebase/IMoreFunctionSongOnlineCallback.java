/*
 * Fourteen void callbacks with no arguments, one per online-song action; since none receives the
 * song, an implementer must already hold the chosen item.
 */
package com.alrozo.itubemusic.interfacebase;

/**
 * One callback per action on an online song.
 */
public interface IMoreFunctionSongOnlineCallback {
    void viewLyrics();

    void addToPlaylist();

    void addToFavorite();

    void shareMusicOnline();

    void deleteSong();

    void playVideo();

    void addToQueue();

    void addToPlayNext();

    void autoCachedSongs();

    void moreSongs();

    void addArtistToFollowing();

    void viewArtistRelate();

    void viewAlbumRelate();

    void downloadITunes();
}
