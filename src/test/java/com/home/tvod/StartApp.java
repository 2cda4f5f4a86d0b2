package com.home.tvod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.home.tvod.activity.OnyxSplashScreenActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Not a test: starts the app from its launcher under Robolectric, against the backend that -Dtvod.backend names
 * (default http://127.0.0.1:8088/), and prints each screen it reaches. With -Dtvod.email and -Dtvod.password it
 * types them on the studio sign-in screen and presses Login. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Picasso takes its context from this provider. Without it, the first image load fails.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity screen = Robolectric.buildActivity(OnyxSplashScreenActivity.class).setup().get();
        // The walk stops after 8 screens, or as soon as a screen starts nothing within the wait.
        for (int step = 0; screen != null && step < 8; step++) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            // Screens are matched by simple name, so a renamed login activity is skipped silently.
            if (screen.getClass().getSimpleName().equals("StudioOnyxLoginActivity") && System.getProperty("tvod.email") != null) {
                ((EditText) screen.findViewById(R.id.userEmailEditText)).setText(System.getProperty("tvod.email"));
                EditText password = screen.findViewById(R.id.passwordEditText);
                shadowOf(screen).setCurrentFocus(password); // the field the user typed in keeps the focus
                password.setText(System.getProperty("tvod.password", ""));
                // The click starts the login request. next then waits for the screen it opens.
                screen.findViewById(R.id.loginButton).performClick();
            }
            screen = next(screen);
        }
    }

    /** The screen that this one starts within 10 s, running the main looper meanwhile; null if none. */
    private static Activity next(Activity screen) {
        for (int i = 0; i < 100; i++) {
            // The looper clock moves 100 ms per round, so delayed tasks such as the splash timer
            // run. 100 rounds give the 10 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only starts made by this activity are seen. The intent must name its component, or
            // getComponent is null.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                try {
                    // The intent is passed on so the next screen sees the same extras.
                    return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            try {
                // The real sleep lets network threads finish their responses between rounds.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }
}
