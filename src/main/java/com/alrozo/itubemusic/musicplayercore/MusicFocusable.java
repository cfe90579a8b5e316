package com.alrozo.itubemusic.musicplayercore;

/**
 * Told by AudioFocusHelper when the audio focus is gained or lost.
 */
public interface MusicFocusable {
    /**
     * The focus is held again, so playback may go on at full volume.
     */
    void onGainedAudioFocus();

    /**
     * The focus went to another app. With canDuck, playback may go on at a low volume; without it,
     * playback must stop.
     */
    void onLostAudioFocus(boolean canDuck);
}
