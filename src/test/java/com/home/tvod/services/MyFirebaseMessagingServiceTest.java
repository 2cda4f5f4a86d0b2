/*
 * Robolectric test of the logout push handled by MyFirebaseMessagingService. TestApp.viewer signs
 * in a viewer and returns the session, whose login_history_id is checked later. A push for another
 * user id must leave the session alone. A push for the signed-in id must clear the stored user id,
 * end the session and start DialogActivity, whose dialog has a no button.
 */
package com.home.tvod.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.firebase.messaging.RemoteMessage;
import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.activity.DialogActivity;
import com.home.tvod.util.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void logoutPushForTheSignedInViewerEndsTheSessionAndAsks() throws Exception {
        // The later assertion on "101" shows that this sign-in stores user id 101.
        JSONObject session = TestApp.viewer("alice@standin.test", "alice-pass");
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onMessageReceived(push("102"));
        // Anything the service queued for the other user's push must run before the test asserts
        // that nothing changed. Otherwise the checks could pass only because they ran too early.
        waitForEarlierTasks();
        assertEquals("101", prefs.getUseridFromPref());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        service.onMessageReceived(push("101"));
        Intent dialog = TestApp.nextStarted(DialogActivity.class);
        assertNull(prefs.getUseridFromPref());
        // The test expects a second logout of the same login_history_id to answer code 404, which
        // shows the push already ended that session.
        assertEquals(404, TestApp.post("logout", "login_history_id=" + session.getString("login_history_id")).getInt("code"));
        Robolectric.buildActivity(DialogActivity.class, dialog).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.no));
    }

    /** AsyncTask.execute runs tasks one after another: once a later one has finished, any earlier one has too. */
    private static void waitForEarlierTasks() {
        boolean[] done = {false};
        // This is an empty task whose onPostExecute sets done. Since tasks run one after another,
        // done turns true only after every task queued before it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        TestApp.waitUntil(() -> done[0]);
    }

    private static RemoteMessage push(String userId) {
        // The payload travels as a JSON string under the "data" key, with notification_type 1, the
        // target user_id and a message.
        String data = "{\"notification_type\":1,\"user_id\":\"" + userId + "\",\"message\":\"Signed in elsewhere\"}";
        return new RemoteMessage("sender", Collections.singletonMap("data", data), null);
    }
}
