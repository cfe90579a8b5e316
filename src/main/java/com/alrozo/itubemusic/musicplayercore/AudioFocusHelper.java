package com.alrozo.itubemusic.musicplayercore;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks AudioManager for the music stream's focus and hands its changes to a MusicFocusable.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private AudioManager audioManager;
    private MusicFocusable musicFocusable;

    public AudioFocusHelper(Context context, MusicFocusable musicFocusable) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.musicFocusable = musicFocusable;
    }

    /**
     * True when the focus is granted.
     */
    @SuppressWarnings("deprecation")
    public boolean requestFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * True when the focus is given back.
     */
    @SuppressWarnings("deprecation")
    public boolean abandonFocus() {
        return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * A transient loss that allows ducking keeps the music at a low volume; any other loss stops
     * it.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            musicFocusable.onGainedAudioFocus();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            musicFocusable.onLostAudioFocus(true);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            musicFocusable.onLostAudioFocus(false);
        }
    }
}
