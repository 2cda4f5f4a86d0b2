package com.home.tvod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.home.tvod.activity.SinglepartActivity;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** What the tests share: the stand-in backend on a free port, the host's start-up, waiting for background work. */
public final class TestApp {
    /**
     * Forms are sent without URL encoding, so these values must not contain &, = or spaces.
     */
    public static final String STUDIO_EMAIL = "studio@standin.test", STUDIO_PASSWORD = "studio-pass";
    private static BackendServer server;

    private TestApp() {
    }

    /** Starts the stand-in once per JVM, points the app at it, and reloads its data for this test. */
    public static BackendServer backend() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port. The property is set before Util is first
            // used, so downloadFileUrl also points here.
            server = BackendServer.start(0);
            System.setProperty("tvod.backend", "http://127.0.0.1:" + server.port() + "/");
        }
        // The reset runs on every call, so each test starts from the same data even though the
        // server lives for the whole JVM.
        server.reset();
        // The host creates library providers at start; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    /** Signs the studio in at the stand-in, as the studio login screen does, and keeps the token where the app reads it. */
    public static void studioToken() throws Exception {
        JSONObject answer = post("getStudioAuthkey", "email=" + STUDIO_EMAIL + "&password=" + STUDIO_PASSWORD);
        // The app reads this field when it sends requests, so the token must be set before any
        // screen starts.
        Util.authTokenStr = answer.getString("authToken");
    }

    /**
     * The stand-in with the studio signed in and the app as the studio sign-in leaves it (the data's feature
     * flags, phase 2, English), with the viewer of this id (null: none); answers the preferences.
     */
    public static PreferenceManager signedIn(String userId) throws Exception {
        backend();
        studioToken();
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        // The feature flags are set to on, since unset flags read 0 (off).
        prefs.setLoginFeatureToPref(1);
        prefs.setfavoriteFeatureToPref(1);
        prefs.setMylibraryFeatureToPref(1);
        prefs.setwatchhistoryFeatureToPref(1);
        prefs.setpaymentintegrationPhaseToPref(2);
        prefs.setLanguageidToPref("en");
        // null removes the key, so the app sees no viewer.
        prefs.setUserIdToPref(userId);
        return prefs;
    }

    /** signedIn, then the viewer signs in at the stand-in and is stored as the sign-in screen stores them; answers its JSON. */
    public static JSONObject viewer(String email, String password) throws Exception {
        PreferenceManager prefs = signedIn(null);
        // The answer must hold "id" and "login_history_id", or getString throws.
        JSONObject viewer = post("login", "email=" + email + "&password=" + password);
        prefs.setLogInStatusToPref("1");
        prefs.setUserIdToPref(viewer.getString("id"));
        prefs.setEmailIdToPref(email);
        prefs.setLoginHistIdPref(viewer.getString("login_history_id"));
        return viewer;
    }

    /** Opens a title's details screen as the lists do (its permalink) and waits until they have arrived. */
    public static SinglepartActivity details(String permalink) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglepartActivity.class).putExtra("permalink", permalink);
        SinglepartActivity details = Robolectric.buildActivity(SinglepartActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.movie_name);
        // This waits for the details request, since the name is empty until the answer is shown.
        waitUntil(() -> name.getText().length() > 0);
        return details;
    }

    /** The text of the view with this id on the screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the view with this id in the given view. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A form POST to the stand-in; answers its JSON. */
    public static JSONObject post(String endpoint, String form) throws IOException, org.json.JSONException {
        // setDoOutput makes this a POST. The token header is sent even when it is still empty.
        HttpURLConnection c = (HttpURLConnection) new URL(Util.rootUrl() + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("authToken", Util.authTokenStr);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx answer makes getInputStream throw IOException rather than return the error
        // body.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier condition) {
        // A zero step runs only tasks already due, so timed tasks wait.
        waitUntil(condition, Duration.ZERO);
    }

    /** As waitUntil, letting the clock run meanwhile: the player works by it. */
    public static void playUntil(BooleanSupplier condition) {
        // The clock advances 10 ms per round, so the player's timed callbacks fire.
        waitUntil(condition, Duration.ofMillis(10));
    }

    private static void waitUntil(BooleanSupplier condition, Duration step) {
        // The limit is on the real clock, not on the looper's.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                // The sleep gives background threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts, checks that it is this screen, and answers its intent. */
    public static Intent nextStarted(Class<?> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda store the intent it found.
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so a start left unchecked
        // earlier is found first.
        waitUntil(() -> (found[0] = app.getNextStartedActivity()) != null);
        assertEquals(screen.getName(), found[0].getComponent().getClassName());
        return found[0];
    }
}
