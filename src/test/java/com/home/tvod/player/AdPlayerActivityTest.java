/*
 * Robolectric test of the pre-roll path. Play on a details screen starts AdPlayerActivity, with
 * the ad URL kept in Util.dataModel's channel id. Once the ad ends, PlaybackActivity starts with
 * the subtitle extras and the movie URL.
 */
package com.home.tvod.player;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPlayerActivityTest {

    @Test
    public void preRollAdPlaysBeforeTheMovie() throws Exception {
        TestApp.signedIn("101");
        TestApp.details("night-train-to-nowhere").findViewById(R.id.play_now_tv).performClick();

        Intent ad = TestApp.nextStarted(AdPlayerActivity.class);
        assertEquals(Util.rootUrl() + "files/ad.wav", Util.dataModel.getChannel_id());
        AdPlayerActivity adPlayer = Robolectric.buildActivity(AdPlayerActivity.class, ad).setup().get();
        // the ad plays to its end, then the movie opens with the subtitles
        TestApp.playUntil(adPlayer::isFinishing);
        Intent movie = TestApp.nextStarted(PlaybackActivity.class);
        assertEquals("[English]", movie.getStringArrayListExtra("SubTitleName").toString());
        assertEquals(1, movie.getStringArrayListExtra("SubTitlePath").size());
        assertEquals(Util.rootUrl() + "files/video.wav", Util.dataModel.getVideoUrl());
    }
}
