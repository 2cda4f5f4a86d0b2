package com.home.tvod.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.SurfaceView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.home.tvod.R;
import com.home.tvod.util.Util;

/**
 * Plays the ad of ad network 1 (its channel, from the video details in Util.dataModel, names the
 * ad media) and then goes on with the content:
 * pre-roll (no extra): opens PlaybackActivity with the subtitle lists;
 * mid-roll ("isMidRoll"): returns to PlaybackActivity, which resumes at the saved position;
 * post-roll ("playbackstate" "4"): returns to PlaybackActivity, which closes once postRollFinished.
 */
public class AdPlayerActivity extends AppCompatActivity {
    ExoPlayer adPlayer;
    boolean isMidRoll, isPostRoll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_player);

        isMidRoll = getIntent().getBooleanExtra("isMidRoll", false);
        isPostRoll = "4".equals(getIntent().getStringExtra("playbackstate"));
        // Post-roll is checked first, so an intent carrying both extras counts as post-roll.
        if (isPostRoll) {
            Util.adDirectedFrom = Util.AD_DIRECTED_FROM.POST_ROLL;
            // This is cleared before the ad starts, and only adEnded sets it again.
            Util.postRollFinished = false;
        } else if (isMidRoll) {
            // The position is played once; PlaybackActivity stops polling when the list is empty.
            Util.adDirectedFrom = Util.AD_DIRECTED_FROM.MID_ROLL;
            // String.valueOf makes this remove(Object), which drops the first equal entry rather
            // than an index. A missing extra removes "0".
            Util.dataModel.getMidRollPositions().remove(String.valueOf(getIntent().getIntExtra("resumePos", 0)));
        }

        String adUrl = Util.dataModel.getChannel_id();
        // Any value starting with "http" (https too) is used as it is; anything else is taken as a
        // file under the root URL's files/ path.
        if (!adUrl.startsWith("http")) {
            adUrl = Util.rootUrl() + "files/" + adUrl;
        }

        adPlayer = new ExoPlayer.Builder(this).build();
        adPlayer.setVideoSurfaceView((SurfaceView) findViewById(R.id.adSurface));
        adPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    adEnded();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // An ad that cannot be played does not hold up the content.
                adEnded();
            }
        });
        adPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(adUrl)));
        adPlayer.prepare();
        adPlayer.setPlayWhenReady(true);
    }

    private void adEnded() {
        if (isPostRoll) {
            // Post-roll only flags completion; PlaybackActivity stays underneath and closes
            // itself.
            Util.postRollFinished = true;
        } else if (!isMidRoll) {
            Intent playbackIntent = new Intent(this, PlaybackActivity.class);
            // This is reset before the new PlaybackActivity starts, so no ad source is left
            // recorded for it.
            Util.adDirectedFrom = Util.AD_DIRECTED_FROM.NONE;
            playbackIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // The subtitle lists pass through unchanged from the intent that started the pre-roll.
            playbackIntent.putExtra("SubTitleName", getIntent().getStringArrayListExtra("SubTitleName"));
            playbackIntent.putExtra("SubTitlePath", getIntent().getStringArrayListExtra("SubTitlePath"));
            startActivity(playbackIntent);
        }
        // Every case finishes; mid-roll and post-roll fall back to the PlaybackActivity beneath.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adPlayer.release();
    }
}
