package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API, which no package registry serves; not the
 * maker's code. The reason an initialization failed. This stand-in's initialization always
 * succeeds, so it never hands one out.
 */
public enum YouTubeInitializationResult {
}
