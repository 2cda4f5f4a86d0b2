package com.home.tvod;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** What the tests share: the stand-in backend on a free port, the host's start-up, waiting for background work. */
public final class TestApp {
    public static final String STUDIO_EMAIL = "studio@standin.test", STUDIO_PASSWORD = "studio-pass";
    private static BackendServer server;

    private TestApp() {
    }

    /** Starts the stand-in once per JVM, points the app at it, and reloads its data for this test. */
    public static BackendServer backend() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("tvod.backend", "http://127.0.0.1:" + server.port() + "/");
        }
        server.reset();
        // The host creates library providers at start; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return server;
    }

    /** Signs the studio in at the stand-in, as the studio login screen does, and keeps the token where the app reads it. */
    public static void studioToken() throws Exception {
        JSONObject answer = post("getStudioAuthkey", "email=" + STUDIO_EMAIL + "&password=" + STUDIO_PASSWORD);
        Util.authTokenStr = answer.getString("authToken");
    }

    /** A form POST to the stand-in; answers its JSON. */
    public static JSONObject post(String endpoint, String form) throws IOException, org.json.JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(Util.rootUrl() + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("authToken", Util.authTokenStr);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that the app starts and answers its intent. */
    public static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = app.getNextStartedActivity()) != null);
        return found[0];
    }
}
