// Stand-in for the YouTube player API (not served by any registry), written from the app's callers: whether the YouTube service can be used.
package com.google.android.youtube.player;

/**
 * The library's enum also lists further failure reasons.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
