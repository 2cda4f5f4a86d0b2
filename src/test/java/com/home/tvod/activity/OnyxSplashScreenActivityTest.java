/*
 * Checks the splash activity's start-up work: it clears the stored viewer id, records whether the
 * device is a television, and after a delay hands over to the studio sign-in screen. The main
 * looper is advanced by hand, so timed posts run only when the test idles it. The second test
 * switches the UI mode before building the activity because the flag is recorded during setup.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnyxSplashScreenActivityTest {

    @Test
    public void splashClearsPrefsAndOpensStudioSignInAfterThreeSeconds() {
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.setUserIdToPref("101");
        ActivityController<OnyxSplashScreenActivity> splash = Robolectric.buildActivity(OnyxSplashScreenActivity.class).setup();
        // Setup has already cleared the viewer id stored just before it, and the default
        // non-television mode records layout 0.
        assertNull(prefs.getUseridFromPref());
        assertEquals(0, prefs.getTvlayoutFromPref());
        assertNotNull(splash.get().findViewById(R.id.splshhhh));

        // At 2900 ms nothing has started yet; another 200 ms, 3100 ms in all, passes the
        // three-second delay, so the sign-in screen must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = TestApp.nextStarted(StudioOnyxLoginActivity.class);
        assertTrue(splash.get().isFinishing());

        // The sign-in screen is built from the very intent the splash sent, and it must show its
        // email, password and login controls.
        StudioOnyxLoginActivity login = Robolectric.buildActivity(StudioOnyxLoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.userEmailEditText).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordEditText).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginButton).getVisibility());
    }

    @Test
    public void televisionIsRecorded() {
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Robolectric.buildActivity(OnyxSplashScreenActivity.class).setup();
        // In television mode the recorded layout flag is 1.
        assertEquals(1, PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication()).getTvlayoutFromPref());
    }
}
