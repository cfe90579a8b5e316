package com.alrozo.itubemusic.interfacebase;

/**
 * One callback per row of the more-function dialog of a video.
 */
public interface IMoreFunctionVideoCallback {
    void viewInfo();

    void addToPlaylist();

    void addToFavorite();

    void shareVideo();

    void deleteSong();

    void addToMarkReview();

    void addToFollowing();
}
