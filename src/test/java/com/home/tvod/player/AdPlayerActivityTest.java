package com.home.tvod.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.activity.SinglepartActivity;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdPlayerActivityTest {

    @Test
    public void preRollAdPlaysBeforeTheMovie() throws Exception {
        TestApp.backend();
        TestApp.studioToken();
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.setLoginFeatureToPref(1);
        prefs.setLanguageidToPref("en");
        prefs.setUserIdToPref("101");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SinglepartActivity.class).putExtra("permalink", "night-train-to-nowhere");
        SinglepartActivity details = Robolectric.buildActivity(SinglepartActivity.class, in).setup().get();
        TestApp.waitUntil(() -> details.findViewById(R.id.playnow_relative).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.play_now_tv).performClick();

        Intent ad = TestApp.nextStarted();
        assertEquals(AdPlayerActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(Util.rootUrl() + "files/ad.wav", Util.dataModel.getChannel_id());
        AdPlayerActivity adPlayer = Robolectric.buildActivity(AdPlayerActivity.class, ad).setup().get();
        // the ad plays to its end (the player works by the clock), then the movie opens with the subtitles
        long end = System.currentTimeMillis() + 10000;
        while (!adPlayer.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        Intent movie = TestApp.nextStarted();
        assertEquals(PlaybackActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("[English]", movie.getStringArrayListExtra("SubTitleName").toString());
        assertEquals(1, movie.getStringArrayListExtra("SubTitlePath").size());
        assertEquals(Util.rootUrl() + "files/video.wav", Util.dataModel.getVideoUrl());
    }
}
