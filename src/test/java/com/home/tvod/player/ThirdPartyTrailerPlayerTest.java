/*
 * Robolectric test of the trailer button on a details screen. Each trailer is opened by clicking
 * R.id.triler, and the test checks the activity it starts. That activity is then built to read the
 * URL its WebView actually loaded. Whether YouTube trailers go to YoutubePlayer depends on
 * YouTubeApiServiceUtil.setResultForTest, which is reset to SERVICE_MISSING around each test.
 */
package com.home.tvod.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.activity.YoutubePlayer;
import com.home.tvod.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTrailerPlayerTest {

    @Before
    public void signedIn() throws Exception {
        TestApp.signedIn("101");
        // With the service missing, every trailer, YouTube links included, is expected to open
        // ThirdPartyTrailerPlayer unless the test changes this.
        YouTubeApiServiceUtil.setResultForTest(YouTubeInitializationResult.SERVICE_MISSING);
    }

    @After
    public void noYouTube() {
        // The result is set through a static call, so it outlives the test instance. It is reset
        // here so that a SUCCESS set in one test does not reach the next.
        YouTubeApiServiceUtil.setResultForTest(YouTubeInitializationResult.SERVICE_MISSING);
    }

    @Test
    public void trailerOnAnotherSiteOpensTheThirdPartyOrTheYouTubePlayer() {
        trailer("night-train-to-nowhere");
        Intent page = TestApp.nextStarted(ThirdPartyTrailerPlayer.class);
        assertEquals(Util.rootUrl() + "files/trailer.html", page.getStringExtra("videoUrl"));
        assertEquals(Util.rootUrl() + "files/trailer.html", loaded(ThirdPartyTrailerPlayer.class, page, R.id.webView));

        // a YouTube trailer goes to the YouTube player only while the YouTube service is there
        String youTube = "https://www.youtube.com/watch?v=standin0001";
        trailer("paper-kites");
        Intent other = TestApp.nextStarted(ThirdPartyTrailerPlayer.class);
        assertEquals(youTube, other.getStringExtra("videoUrl"));
        // The same paper-kites trailer now opens YoutubePlayer instead, and its WebView must load
        // the same YouTube link.
        YouTubeApiServiceUtil.setResultForTest(YouTubeInitializationResult.SUCCESS);
        trailer("paper-kites");
        Intent yt = TestApp.nextStarted(YoutubePlayer.class);
        assertEquals(youTube, loaded(YoutubePlayer.class, yt, R.id.webView));
    }

    private static void trailer(String permalink) {
        TestApp.details(permalink).findViewById(R.id.triler).performClick();
    }

    private static String loaded(Class<? extends Activity> player, Intent intent, int webView) {
        Activity a = Robolectric.buildActivity(player, intent).setup().get();
        // Robolectric's WebView shadow records the latest loadUrl call. This checks what the
        // player loaded, not only the intent extra.
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }
}
