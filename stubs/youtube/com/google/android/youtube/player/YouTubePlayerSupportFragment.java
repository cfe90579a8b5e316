package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API, which no package registry serves; not the
 * maker's code. The fragment shows its player as a black surface with the loaded video's id: a tap
 * plays or pauses, and in the DEFAULT style a "Full screen" button toggles full screen. It plays
 * no stream, so every video lasts DURATION_MILLIS and its position moves with the clock while it
 * plays. The listeners are called on the main thread: at once for the caller's own action, later
 * when loading is done and when the video reaches its end. An id that is not of YouTube's shape
 * (11 letters, digits, '-' or '_') names no video: its loading ends in a NOT_PLAYABLE error.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    /** The length of every video, since no stream tells it. */
    static final int DURATION_MILLIS = 3 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();
    private TextView surface;
    private TextView fullscreenButton;

    /**
     * Reports success with this fragment's player on the main thread, after the call. The key is
     * not checked.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        surface = new TextView(inflater.getContext());
        surface.setBackgroundColor(Color.BLACK);
        surface.setTextColor(Color.WHITE);
        surface.setGravity(Gravity.CENTER);
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });
        fullscreenButton = new TextView(inflater.getContext());
        fullscreenButton.setText("Full screen");
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setBackgroundColor(Color.DKGRAY);
        fullscreenButton.setPadding(12, 8, 12, 8);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggleFullscreen();
            }
        });
        frame.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(fullscreenButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        player.show();
        return frame;
    }

    @Override
    public void onDestroyView() {
        surface = null;
        fullscreenButton = null;
        super.onDestroyView();
    }

    /** The player is released: it reports nothing more. */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        /** Between loadVideo and the start of the video. */
        private boolean loading;
        /** Started, and neither ended nor replaced. */
        private boolean active;
        private boolean playing;
        private int positionMillis;
        private int durationMillis;
        private long playingSince;
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private boolean fullscreen;
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        private final Runnable start = new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (!videoId.matches("[\\w-]{11}")) {
                    show();
                    if (stateListener != null) {
                        stateListener.onError(ErrorReason.NOT_PLAYABLE);
                    }
                    return;
                }
                active = true;
                if (stateListener != null) {
                    stateListener.onLoaded(videoId);
                    stateListener.onVideoStarted();
                }
                resume();
            }
        };

        private final Runnable end = new Runnable() {
            @Override
            public void run() {
                positionMillis = durationMillis;
                playing = false;
                active = false;
                show();
                if (playbackListener != null) {
                    playbackListener.onStopped();
                }
                if (stateListener != null) {
                    stateListener.onVideoEnded();
                }
            }
        };

        /** A video that was started stops; the new one loads, then starts from 0. */
        @Override
        public void loadVideo(String id) {
            handler.removeCallbacks(start);
            handler.removeCallbacks(end);
            boolean stopped = active;
            videoId = id;
            loading = true;
            active = false;
            playing = false;
            positionMillis = 0;
            durationMillis = DURATION_MILLIS;
            show();
            if (stopped && playbackListener != null) {
                playbackListener.onStopped();
            }
            if (stateListener != null) {
                stateListener.onLoading();
            }
            handler.post(start);
        }

        /** Resumes a paused video; an ended one starts again from 0. */
        @Override
        public void play() {
            if (videoId == null || loading || playing) {
                return;
            }
            if (!active) {
                active = true;
                positionMillis = 0;
                if (stateListener != null) {
                    stateListener.onVideoStarted();
                }
            }
            resume();
        }

        private void resume() {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(end, durationMillis - positionMillis);
            show();
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            handler.removeCallbacks(end);
            positionMillis = (int) Math.min(durationMillis,
                    positionMillis + SystemClock.uptimeMillis() - playingSince);
            playing = false;
            show();
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        /** DEFAULT shows the full-screen button, CHROMELESS hides it. */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
            show();
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        void toggleFullscreen() {
            fullscreen = !fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        void show() {
            if (surface == null) {
                return;
            }
            String state = loading ? "loading" : playing ? "playing" : active ? "paused" : "ended";
            surface.setText(videoId == null ? "" : videoId + "\n" + state);
            fullscreenButton.setVisibility(style == PlayerStyle.DEFAULT ? View.VISIBLE : View.GONE);
        }
    }
}
