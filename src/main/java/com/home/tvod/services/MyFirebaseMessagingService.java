/*
 * Handles Firebase Cloud Messaging callbacks and turns certain pushes into a forced logout of the
 * signed-in user. onMessageReceived compares the stored user id with the data payload's JSON and
 * also reads the notification body. On a match it starts AsyncLogoutDetails, which posts the
 * stored login history id to the server's logout endpoint off the main thread. On a 200 reply the
 * task clears the saved login and, when isAppIsInBackground reports the app in the foreground,
 * opens DialogActivity.
 */
package com.home.tvod.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.home.tvod.activity.DialogActivity;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A missing stored id becomes an empty string, which the check below never matches, so a
        // signed-out device ignores data-payload logouts.
        String userId = PreferenceManager.getPreferenceManager(getApplicationContext()).getUseridFromPref();
        if (userId == null)
            userId = "";
        JSONObject json = null;
        String pushedUserId = Util.emptyString, user_ids = "", message = "";
        int notificationtype = 0;
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        boolean doLogout = false;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {
                // The fields must arrive as a JSON string under the "data" key; if that key is
                // absent or the text is not valid JSON, the catch leaves doLogout false and
                // nothing happens.
                json = new JSONObject(remoteMessage.getData().get("data"));

                if (!json.isNull("notification_type"))
                    notificationtype = json.optInt("notification_type", 0);
                if (!json.isNull("user_id"))
                    pushedUserId = json.optString("user_id", Util.emptyString);
                if (!json.isNull("user_ids"))
                    user_ids = json.optString("user_ids", Util.emptyString);
                if (!json.isNull("message"))
                    message = json.optString("message", Util.emptyString);

                // Logout is triggered only when the pushed user_id equals the stored id exactly:
                // stored "42" with pushed "42" matches, while pushed "" or "43" does not. The
                // user_ids, message and type values play no part in this decision.
                if (userId != null && !userId.trim().equals("") && pushedUserId.equals(userId))
                    doLogout = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (doLogout) {
                new AsyncLogoutDetails().execute();
            }
        }

        // The notification payload is a separate trigger with no user id check. Its body is parsed
        // as a boolean, so only "true" in any letter case starts a logout. A message carrying both
        // payloads can start two logout tasks.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            if (Boolean.parseBoolean(remoteMessage.getNotification().getBody())) {
                new AsyncLogoutDetails().execute();
            }
        }
    }


    private void wakeUpScreen() {
        PowerManager pm = (PowerManager) (getSystemService(Context.POWER_SERVICE));
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LiveTV");
        wakeLock.setReferenceCounted(false);
        try {
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //This method is only true if the app is in background or closed
    private boolean isAppIsInBackground(Context context) {
        // Returns false once this package is found in the foreground. Above KITKAT_WATCH it scans
        // each running process with foreground importance for this package name; on older levels
        // it checks only the top activity of the most recent task.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activeProcesses = processInfo.pkgList;
                    for (String activeProcess : activeProcesses) {
                        if (activeProcess.equals(context.getPackageName())) {
                            //If your app is the process in foreground, then it's not in running in background
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            if (taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * The fields are set when the task is constructed on the calling thread, so the login history
     * id is read before the request runs. responseStr and responseCode carry the outcome from
     * doInBackground to onPostExecute.
     */
    private class AsyncLogoutDetails extends AsyncTask<Void, Void, Void> {
        String responseStr;
        int responseCode;
        PreferenceManager preferenceManager = PreferenceManager.getPreferenceManager(getApplicationContext());
        LanguagePreference languagePreference = LanguagePreference.getLanguagePreference(getApplicationContext());
        String loginHistoryIdStr = preferenceManager.getLoginHistIdFromPref();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String url = Util.rootUrl().trim() + "logout".trim();
                try {
                    // Runs on a background thread. The POST sends no body, and the auth token and
                    // login history id travel as headers.
                    HttpClient client = new DefaultHttpClient();
                    HttpPost post = new HttpPost(url);
                    post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    post.addHeader("authToken", Util.authTokenStr.trim());
                    post.addHeader("login_history_id", loginHistoryIdStr);
                    Log.v("devlog", (loginHistoryIdStr));
                    HttpResponse response = null;
                    try {
                        response = client.execute(post);
                        responseStr = EntityUtils.toString(response.getEntity());
                    } catch (Exception e) {
                        responseCode = 0;
                        e.printStackTrace();
                    }
                    if (responseStr != null) {
                        JSONObject logoutobjJsonObject = new JSONObject(responseStr);
                        // A missing or non-numeric "code" makes parseInt throw. The outer catch
                        // then sets responseCode to 0, so the logout is not applied on the device.
                        responseCode = Integer.parseInt(logoutobjJsonObject.optString("code"));
                        Log.d("Logout Response", responseCode + "");
                    }
                } catch (Exception e) {
                    responseCode = 0;
                }
            } catch (Exception e) {
                responseCode = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. Local login state is cleared only when a body came back
            // with code 200.
            if ((responseStr != null) && responseCode == 200) {
                preferenceManager.setUserIdToPref("");
                preferenceManager.clearLoginPref();
                Log.d("isAppRunningInBg", "" + isAppIsInBackground(getApplicationContext()));
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // service context rather than an activity.
                if (!isAppIsInBackground(getApplicationContext()))
                    startActivity(new Intent(MyFirebaseMessagingService.this, DialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
