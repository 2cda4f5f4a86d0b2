package com.home.tvod.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.google.android.exoplayer2.Player;
import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.activity.SinglepartActivity;
import com.home.tvod.activity.SubscriptionActivity;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * Covers playback from the details screen: subtitles, resolutions, seeking, the logged resume
 * position, ad timers and the subscription check.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {
    private PreferenceManager prefs;

    @Before
    public void signedIn() throws Exception {
        // No user id is set here, because each test picks the viewer itself: 101 may play, and 102
        // is sent to subscribe.
        prefs = TestApp.signedIn(null);
        // the public IP that the studio sign-in stores; the player's logs are sent with it
        RuntimeEnvironment.getApplication().getSharedPreferences("ipPreferences", Context.MODE_PRIVATE)
                .edit().putString("IP", "127.0.0.1").commit();
        // This field is static and outlives a test, so each test starts it at 0.
        Util.fowardbuttonclicked = 0;
    }

    @Test
    public void subscriberPlaysMovieWithSubtitlesAndResumesNextTime() {
        prefs.setUserIdToPref("101");
        TestApp.details("the-quiet-harbour").findViewById(R.id.play_now_tv).performClick();
        Intent play = TestApp.nextStarted(PlaybackActivity.class);
        // The subtitle names come from the details in the order given.
        assertEquals("[English, Français]", play.getStringArrayListExtra("SubTitleName").toString());

        // Robolectric's audio output takes the samples at once and its clock stands still until the
        // window shows, so the viewer pauses before that: the movie stays where the viewer puts it
        ActivityController<PlaybackActivity> player = Robolectric.buildActivity(PlaybackActivity.class, play)
                .create().start().postCreate(null).resume();
        // the first downloaded subtitle file is shown: its cue from 0 s to 1 s
        TestApp.waitUntil(() -> PlaybackActivity.subtitleview.getText().length() > 0);
        assertEquals("Hello from the stand-in server.", PlaybackActivity.subtitleview.getText().toString());
        PlaybackFragment.mPlayerGlue.onActionClicked(action(PlaybackControlsRow.PlayPauseAction.class));
        player.visible();
        TestApp.playUntil(() -> PlaybackFragment.mPlayerglobal.getPlaybackState() == Player.STATE_READY);
        assertEquals(Util.rootUrl() + "files/video.wav",
                PlaybackFragment.mPlayerglobal.getCurrentMediaItem().localConfiguration.uri.toString());
        // The media file is 10 seconds long, so the duration is 10000 ms.
        assertEquals(10000, PlaybackFragment.mPlayerglobal.getDuration());

        // the subtitle and resolution lists
        PlaybackActivity.cc.performClick();
        // The subtitle list adds Off after the downloaded languages.
        assertEquals("[English, Français, Off]", items(player.get().findViewById(R.id.listView)));
        PlaybackActivity.cc.performClick();
        PlaybackActivity.resolution.performClick();
        assertEquals("[720p, BEST]", items(player.get().findViewById(R.id.listViewAudio)));
        PlaybackActivity.resolution.performClick();

        // three steps forward, one back; leaving logs the position
        for (int i = 0; i < 3; i++) {
            PlaybackFragment.mPlayerGlue.onActionClicked(action(PlaybackControlsRow.FastForwardAction.class));
        }
        PlaybackFragment.mPlayerGlue.onActionClicked(action(PlaybackControlsRow.RewindAction.class));
        // Starting from the paused position 0, three steps forward and one back make 2 steps. 2000
        // ms means each step is 1000 ms.
        assertEquals(2000, PlaybackFragment.mPlayerglobal.getCurrentPosition());
        player.get().onBackPressed();
        assertTrue(player.get().isFinishing());
        // The log holds seconds, so 2000 ms is stored as 2.
        TestApp.waitUntil(() -> playedLength() == 2);
        // the seek's three-second countdown does not go on to log once the player is gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Queued log requests must be sent first. Otherwise the check below could pass before a
        // late log arrives.
        logsSent();
        assertEquals(2, playedLength());

        // the details screen now offers to resume there, and the player starts at that position
        SinglepartActivity again = TestApp.details("the-quiet-harbour");
        TestApp.waitUntil(() -> again.findViewById(R.id.resume_relative).getVisibility() == View.VISIBLE);
        // The resume bar counts seconds, matching the logged 2.
        assertEquals(2, ((SeekBar) again.findViewById(R.id.seek)).getProgress());
        again.findViewById(R.id.resumeplaying_tv).performClick();
        ActivityController<PlaybackActivity> resumed = Robolectric.buildActivity(PlaybackActivity.class, TestApp.nextStarted(PlaybackActivity.class)).create().start();
        // The player is already at the resume position after create and start, before any resume.
        assertEquals(2000, PlaybackFragment.mPlayerglobal.getCurrentPosition());
        // leaving before the player knows the length logs a partial watch, so the position stays
        resumed.stop().destroy();
        logsSent();
        assertEquals(2, playedLength());
    }

    @Test
    public void leavingAMovieWithMidRollsStopsItsAdTimer() {
        prefs.setUserIdToPref("101");
        TestApp.details("kelp-forest").findViewById(R.id.play_now_tv).performClick();
        ActivityController<PlaybackActivity> player = Robolectric.buildActivity(PlaybackActivity.class,
                TestApp.nextStarted(PlaybackActivity.class)).create().start();
        // The timer is taken before destroy so the test can probe it afterwards.
        Timer adTimer = player.get().adTimer;
        player.stop().destroy();
        // a timer that is cancelled takes no more tasks
        assertThrows(IllegalStateException.class, () -> adTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void viewerWithoutSubscriptionIsSentToSubscribe() {
        prefs.setUserIdToPref("102");
        TestApp.details("the-quiet-harbour").findViewById(R.id.play_now_tv).performClick();
        TestApp.nextStarted(SubscriptionActivity.class);
    }

    private static String items(ListView list) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            l.add(list.getAdapter().getItem(i));
        }
        return l.toString();
    }

    private static Action action(Class<?> type) {
        // Controls are found by class among the primary actions. A missing one fails the test with
        // its name.
        ArrayObjectAdapter actions = (ArrayObjectAdapter) PlaybackFragment.mPlayerGlue.getControlsRow().getPrimaryActionsAdapter();
        for (int i = 0; i < actions.size(); i++) {
            if (type.isInstance(actions.get(i))) {
                return (Action) actions.get(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the log requests that the player has queued, which run one after another, have been sent. */
    private static void logsSent() {
        CountDownLatch sent = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        TestApp.waitUntil(() -> sent.getCount() == 0);
    }

    /** The resume position that the stand-in holds for alice and the movie, in seconds. */
    private static int playedLength() {
        try {
            // The ids are fixed to the movie and user 101. Checked errors become an AssertionError
            // so this can run inside a lambda with no throws clause.
            return TestApp.post("getVideoDetails", "content_uniq_id=m1001&stream_uniq_id=s1001&user_id=101").getInt("played_length");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
