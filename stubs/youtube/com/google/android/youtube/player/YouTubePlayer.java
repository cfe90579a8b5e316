package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API, which no package registry serves; not the
 * maker's code. Only the members the app calls. The player that implements it is
 * YouTubePlayerSupportFragment's; it plays no stream.
 */
public interface YouTubePlayer {

    /** What initializes a player: YouTubePlayerSupportFragment. */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    /** The life of a loaded video: loading, loaded, started, ended, or an error. */
    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /** Playback: playing, paused, stopped (ended or replaced), buffering and seeking. */
    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int endPositionMillis);
    }

    enum ErrorReason {
        UNAUTHORIZED_OVERLAY, NOT_PLAYABLE
    }

    /** DEFAULT shows the controls, CHROMELESS none. */
    enum PlayerStyle {
        DEFAULT, CHROMELESS
    }

    /** Loads the video and plays it from the start. */
    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);
}
