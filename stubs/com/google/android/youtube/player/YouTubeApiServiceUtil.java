// Stand-in for the YouTube player API (not served by any registry), written from the app's callers: no YouTube service is installed here, so it answers SERVICE_MISSING unless a test sets another answer.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {
    private static YouTubeInitializationResult result = YouTubeInitializationResult.SERVICE_MISSING;

    private YouTubeApiServiceUtil() {
    }

    /**
     * Ignores context; the library inspects the device.
     */
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return result;
    }

    /** For a test only: the answer that isYouTubeApiServiceAvailable gives. */
    public static void setResultForTest(YouTubeInitializationResult answer) {
        result = answer;
    }
}
