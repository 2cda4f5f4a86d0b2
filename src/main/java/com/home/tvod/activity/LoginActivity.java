/*
 * Signs a user in with email and password, then moves them toward playback of the content held in
 * Util.dataModel. A login task posts the credentials and stores the reply in activity fields. On
 * success an optional device check runs. After that, handle saves the session to preferences and,
 * depending on the payment phase, either opens the main screen or asks the server whether the user
 * may watch the content. Authorized users get video details loaded, subtitles downloaded one after
 * another and a player chosen, while unpaid users go to the monetization check. The background
 * tasks share the activity's fields and Util's static state, and each step starts the next from
 * its onPostExecute.
 */
package com.home.tvod.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.home.apisdk.apiController.CheckDeviceAsyncTask;
import com.home.apisdk.apiModel.CheckDeviceOutput;
import com.home.tvod.R;
import com.home.tvod.player.AdPlayerActivity;
import com.home.tvod.player.PlaybackActivity;
import com.home.tvod.player.ThirdPartyTrailerPlayer;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CheckDeviceListener so a CheckDeviceAsyncTask can report through the two
 * onCheckDevice callbacks below; the login flow shown here starts the inner AsyncCheckDevice task
 * instead.
 */
public class LoginActivity extends AppCompatActivity implements CheckDeviceAsyncTask.CheckDeviceListener {

    /**
     * Timeouts in milliseconds for the login HttpURLConnection: 10 seconds to connect and 15
     * seconds for reads.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    public static final int VIDEO_PLAY_BUTTON_CLICK_SUBSCRIPTION_REQUESTCODE = 9898;
    EditText emailEditText;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
    /**
     * Pool used by the content authorization and video details tasks. It grows to 60 core threads,
     * then queues up to 80 tasks, then adds threads up to 80; past that the default policy rejects
     * new submissions.
     */
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
    EditText passwordEditText;
    Button loginButton;
    TextView forgotPasswordTextView;
    TextView newUserTextView;
    TextView registerUserTextView;
    LanguagePreference languagePreference;
    File mediaStorageDir;
    URL url = null;
    HttpURLConnection conn;
    /**
     * Result fields written by AsyncLogInDetails on its background thread and read afterwards by
     * its onPostExecute and by handle. code starts at 0, so without a parsed 200 the login counts
     * as failed.
     */
    String response = "";
    JSONObject myJson = null;
    String msgStr;
    /**
     * User id from the login reply, "0" until a reply is parsed; handle stores it as the user id
     * and AsyncCheckDevice sends it as the user_id header.
     */
    public String loggedInIdStr = "0";
    int code;
    ProgressBarHandler progressBarHandler;
    SharedPreferences loginPref;
    AsyncLogInDetails asyncLogInDetails;
    /**
     * Subtitle lists filled by AsyncLoadVideoUrls. SubTitleName and SubTitleLanguage keep each
     * entry's language label and code, FakeSubTitlePath holds the remote URLs still waiting for
     * download, and SubTitlePath collects the local .vtt paths written by DownloadFileFromURL. The
     * name and local path lists are passed to the player as extras.
     */
    ArrayList<String> SubTitleName = new ArrayList<String>();
    ArrayList<String> SubTitlePath = new ArrayList<String>();
    ArrayList<String> FakeSubTitlePath = new ArrayList<String>();
    ArrayList<String> SubTitleLanguage = new ArrayList<String>();
    PreferenceManager preferenceManager;
    String userMessage;
    AsyncLoadVideoUrls asyncLoadVideoUrls;
    AsyncValidateUserDetails asyncValidateUserDetails;
    String responseStr;
    String loginHistory = "";
    String freeuser = "";
    String displayname = "";
    String profileimage = "";
    String issubscribed = "";
    String email = "";
    /**
     * Resolution labels and URLs with matching indexes, cleared and rebuilt by AsyncLoadVideoUrls
     * and handed to Util.dataModel.
     */
    private ArrayList<String> ResolutionFormat = new ArrayList<>();
    private ArrayList<String> ResolutionUrl = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Idle pool threads end after keepAliveTime, so a closed screen leaves none behind.
        ((ThreadPoolExecutor) threadPoolExecutor).allowCoreThreadTimeOut(true);
        preferenceManager = PreferenceManager.getPreferenceManager(LoginActivity.this);
        // A stored value of 1 selects the TV layout; both layouts must define every view id looked
        // up below, or the casts and setters that follow fail.
        if (preferenceManager.getTvlayoutFromPref() == 1) {
            setContentView(R.layout.activity_login_tv);
        } else {
            setContentView(R.layout.activity_login);
        }
        languagePreference = new LanguagePreference(getApplicationContext());
        progressBarHandler = new ProgressBarHandler(LoginActivity.this);
        loginPref = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        emailEditText = (EditText) findViewById(R.id.userEmailEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        forgotPasswordTextView = (TextView) findViewById(R.id.forgotPasswordTextView);
        newUserTextView = (TextView) findViewById(R.id.registerUserTextView);
        registerUserTextView = (TextView) findViewById(R.id.registerUserTextView);

        emailEditText.setHint(languagePreference.getTextofLanguage("TEXT_EMIAL", "Email"));
        passwordEditText.setHint(languagePreference.getTextofLanguage("TEXT_PASSWORD", "Password"));
        loginButton.setText(languagePreference.getTextofLanguage("LOGIN", "Login"));
        forgotPasswordTextView.setText(languagePreference.getTextofLanguage("FORGOT_PASSWORD",
                "Forgot Password?"));
        newUserTextView.setText(languagePreference.getTextofLanguage("NEW_HERE_TITLE", "New here ?"));
        registerUserTextView.setText(languagePreference.getTextofLanguage("REGISTER_NOW", "Register Now"));

        FontUtls.loadFont(LoginActivity.this, getResources().getString(R.string.semibold_fonts), loginButton);
        FontUtls.loadFont(LoginActivity.this, getResources().getString(R.string.semibold_fonts), registerUserTextView);
        FontUtls.loadFont(LoginActivity.this, getResources().getString(R.string.regular_fonts), emailEditText);
        FontUtls.loadFont(LoginActivity.this, getResources().getString(R.string.regular_fonts), passwordEditText);
        FontUtls.loadFont(LoginActivity.this, getResources().getString(R.string.regular_fonts), newUserTextView);

        // Forgot password and register both replace this screen: the next activity starts without
        // a transition animation and this one finishes.
        forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                finish();
            }
        });

        // When the login button gains focus, the soft keyboard of whatever view holds focus is
        // hidden.
        loginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    removeFocusFromViews();
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the login request start first; the keyboard is then hidden using
                // the window token of the currently focused view.
                loginButtonClicked();
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                removeFocusFromViews();
            }
        });
        registerUserTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Hides the soft keyboard for the focused view without clearing focus; when no view is focused
     * it does nothing.
     */
    public void removeFocusFromViews() {

        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Both fields must be non-blank after trimming and the email must pass Util.isValidMail;
     * otherwise a localized toast names the failed check and no request is sent.
     */
    public void loginButtonClicked() {
        if (emailEditText.getText().toString().trim().equals("") || passwordEditText.getText().toString().trim().equals("")) {

            Toast.makeText(getApplicationContext(), languagePreference.getTextofLanguage("ENTER_EMPTY_FIELD",
                    "Fill the empty field(s)"), Toast.LENGTH_SHORT).show();
        } else {
            if (Util.isValidMail(emailEditText.getText().toString())) {
                asyncLogInDetails = new AsyncLogInDetails();
                // Parameters are positional: auth token, trimmed email and trimmed password, read
                // by AsyncLogInDetails as params[0] to params[2].
                asyncLogInDetails.execute(Util.authTokenStr.trim(), emailEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
            } else {

                Toast.makeText(getApplicationContext(), languagePreference.getTextofLanguage("OOPS_INVALID_EMAIL",
                        "Oops! Invalid email."), Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onCheckDevicePreExecuteStarted() {
    }

    @Override
    public void onCheckDevicePostExecuteCompleted(CheckDeviceOutput checkDeviceOutput, int status, String message) {
        if (status == 200) {
            handle();
        } else
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // With no stored user id the favorite flag is reset to 0, so a later login won't take
        // handle's favoriteclick path back to the previous screen.
        if (preferenceManager.getUseridFromPref() == null || "".equals(preferenceManager.getUseridFromPref())) {
            Util.favoriteclick = 0;
        }
        super.onBackPressed();
    }

    /**
     * Shows message in the custom_toast layout, centered on screen, for a short duration.
     */
    public void showToast(String message) {
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout
                .findViewById(R.id.toastMsg);
        text.setText(message);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Opens the subscription screen and closes this one; only reached when the monetization plans
     * offer neither pay-per-view nor voucher.
     */
    private void subscriptionNavigate() {
        startActivity(new Intent(LoginActivity.this, SubscriptionActivity.class));
        finish();
    }

    /**
     * Chooses the player once video details and subtitles are ready. The ad player is used only
     * when the ad network id is 1, pre-roll is 1 and no license URL was returned. For example,
     * network 1 with pre-roll 0 goes straight to PlaybackActivity. Both paths pass the subtitle
     * name and local path lists and then finish this screen.
     */
    private void pageNavigate() {
        if (Util.dataModel.getAdNetworkId() == 1 && Util.dataModel.getPreRoll() == 1 && Util.ylicence.equals("")) { //AdNetowrk Type ,Ads Type
            Intent intent = new Intent(LoginActivity.this, AdPlayerActivity.class);
            intent.putExtra("SubTitleName", SubTitleName);
            intent.putExtra("SubTitlePath", SubTitlePath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(LoginActivity.this, PlaybackActivity.class);
            // Clears the ad origin in Util before PlaybackActivity starts, since this path plays
            // no pre-roll.
            Util.adDirectedFrom = (Util.AD_DIRECTED_FROM.NONE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            intent.putExtra("SubTitleName", SubTitleName);
            intent.putExtra("SubTitlePath", SubTitlePath);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Starts a single download; moving on to the next subtitle happens in
     * DownloadFileFromURL.onPostExecute, so callers pass only the first queued URL.
     */
    public void Download_SubTitle(String subtitleurl) {
        new DownloadFileFromURL().execute(subtitleurl);

    }

    /**
     * Completes a successful login by saving the session and profile values, then branching on the
     * payment integration phase. Phase 2 checks access to the selected content, or returns to the
     * previous screen when the favorite flag is 1. Any other phase opens MainActivity for
     * subscribed users and shows a subscription toast otherwise. Each caller reaches it only after
     * a 200 reply.
     */
    public void handle() {
        preferenceManager.setLogInStatusToPref("1");
        preferenceManager.setUserIdToPref(loggedInIdStr);

        preferenceManager.setEmailIdToPref(email);
        // The password is read again from the field, so the field must still hold it when this
        // runs.
        preferenceManager.setPwdToPref(passwordEditText.getText().toString().trim());
        preferenceManager.setDispNameToPref(displayname);
        preferenceManager.setLoginProfImgoPref(profileimage);
        preferenceManager.setIsSubscribedToPref(issubscribed);
        preferenceManager.setLoginHistIdPref(loginHistory);
        preferenceManager.setFreeuser(freeuser);


        if (preferenceManager.getpaymentintegrationPhaseFromPref() == 2) {
            if (Util.favoriteclick == 1) {
                onBackPressed();
            } else {
                asyncValidateUserDetails = new AsyncValidateUserDetails();
                // Runs on the activity's own pool rather than AsyncTask's default serial executor,
                // so it doesn't wait behind other tasks.
                asyncValidateUserDetails.executeOnExecutor(threadPoolExecutor);
            }
        } else {
            // Reads back the isSubscribed value just saved from the login reply; only the exact
            // text "1" counts as subscribed.
            if ("1".equals(preferenceManager.getIsSubscribedFromPref())) {

                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);

            } else {

                showToast(getResources().getString(R.string.activate_subscription_to_watch_video) + getResources().getString(R.string.studio_site));

            }
        }
    }

    /**
     * status decides whether the dialog can be cancelled with back; the single Ok button only
     * closes it.
     */
    public void showAlertDialog(String title, String message, boolean status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(status);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Downloads one subtitle file into app-private storage. Files are fetched one at a time: each
     * finished task removes the head of FakeSubTitlePath and starts the next. When the queue is
     * empty, the progress view is hidden and pageNavigate opens the player. A failed download is
     * only logged, so the chain still moves on.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {

                // The URL is opened twice: once to read the content length for progress, then
                // again through openStream for the actual bytes.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                File directory = getFilesDir();

                // All subtitles go under the app's files directory in SubTitleList. If mkdirs
                // fails, only a log line is written and the FileOutputStream below throws into the
                // catch.
                mediaStorageDir = new File(directory + "/SubTitleList/", "");
            /*Create the storage directory if it does not exist*/

                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }

                // Each file is named with the current time in milliseconds plus .vtt. Its path is
                // added to SubTitlePath before writing, so that list follows download order.
                String str = mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".vtt";
                SubTitlePath.add(str);
                OutputStream output = new FileOutputStream(str);
                byte data[] = new byte[1024];
                long total = 0;
                // Copies in 1 KB chunks and publishes progress as a whole percent of the reported
                // length; for example, 2048 of 8192 bytes publishes "25". onProgressUpdate ignores
                // it.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * After completing background task, download the next subtitle or dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Removes the URL just handled, so the head of the list is the next one to fetch; with
            // three subtitles this runs three times before pageNavigate is called.
            FakeSubTitlePath.remove(0);
            if (FakeSubTitlePath.size() > 0) {
                Download_SubTitle(FakeSubTitlePath.get(0).trim());
            } else {
                if (progressBarHandler != null && progressBarHandler.isShowing()) {
                    progressBarHandler.hide();
                }
                pageNavigate();
            }
        }
    }

    /**
     * Sends the login request. doInBackground writes the server fields into the activity and
     * returns the raw body, or "exception" when URL or connection setup fails. onPostExecute
     * ignores that return value and decides only from code.
     */
    private class AsyncLogInDetails extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            String LoginUrl = Util.rootUrl().trim() + "login".trim();

            try {
                url = new URL(LoginUrl);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            try {

                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(true);


                // The credentials are form-encoded in params order and written to the connection's
                // output stream before connect.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("authToken", params[0])
                        .appendQueryParameter("email", params[1])
                        .appendQueryParameter("password", params[2]);
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();


            } catch (IOException e1) {
                e1.printStackTrace();
                return "exception";
            }

            try {

                // Only HTTP 200 is read and parsed; any other status leaves response empty and the
                // parsed fields untouched.
                int response_code = conn.getResponseCode();

                if (response_code == HttpURLConnection.HTTP_OK) {

                    InputStream input = conn.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));

                    String line;

                    response = "";
                    while ((line = reader.readLine()) != null) {

                        response += line;
                    }


                    myJson = new JSONObject(response);
                    // parseInt throws when code is missing or not numeric; the catch below
                    // swallows it, so the fields after this line are not set.
                    code = Integer.parseInt(myJson.optString("code"));
                    loggedInIdStr = myJson.optString("id");
                    msgStr = myJson.optString("msg");
                    freeuser = myJson.optString("isFree");
                    email = myJson.optString("email");
                    loginHistory = myJson.optString("login_history_id");
                    issubscribed = myJson.optString("isSubscribed");
                    profileimage = myJson.optString("profile_image");
                } else {

                    response = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path that reaches this try, including parse failures.
                conn.disconnect();
            }
            Log.v("sanji", response);

            return (response);
        }

        @Override
        protected void onPreExecute() {

            // Shared activity progress view; onPostExecute hides it before starting the next step.
            progressBarHandler.show();
        }

        @Override
        protected void onPostExecute(String result) {

            if (progressBarHandler != null && progressBarHandler.isShowing()) {
                progressBarHandler.hide();
            }
            // A code of 200 means the credentials were accepted. With device restriction on,
            // AsyncCheckDevice must pass before handle saves the session; otherwise handle runs at
            // once. Any other code stores the logged-out status and toasts the server message.
            if (code == 200) {

                if (preferenceManager.getIsRestrictDevice() == 1) {
                    new AsyncCheckDevice().execute();
                }else{
                    handle();
                }

            } else {
                preferenceManager.setLogInStatusToPref("0");
                Toast.makeText(LoginActivity.this.getApplicationContext(), msgStr, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Asks isContentAuthorized whether the logged-in user may play the selected episode, then
     * routes on the reply code. 425, 426, 428 and 430 lead to the monetization check, and 427 and
     * 431 show the server message. 429 with status OK loads video details, while 429 with Unpaid
     * goes to the monetization check. The fields here hide the activity fields with the same
     * names, so results stay local to this task.
     */
    private class AsyncValidateUserDetails extends AsyncTask<Void, Void, Void> {

        String validUserStr;
        ProgressBarHandler pDialog;
        int status;
        String loggedInIdStr;
        String responseStr;
        String userMessage;

        @Override
        protected Void doInBackground(Void... params) {

            // The user id comes from preferences, which handle has just written.
            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }
            String rootUrlStr = Util.rootUrl().trim();
            String requrl = rootUrlStr + "isContentAuthorized".trim();

            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(requrl);
                /*organize entity*/
                post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // Request values travel as HTTP headers. A null user id, token or movie id makes
                // trim throw into the outer catch, which leaves responseStr null.
                post.addHeader("user_id", loggedInIdStr.trim());
                post.addHeader("authToken", Util.authTokenStr.trim());
                post.addHeader("movie_id", Util.dataModel.getMovieUniqueId().trim());
                post.addHeader("purchase_type", "episode");
                post.addHeader("season_id",  Util.dataModel.getSeason_id());
                post.addHeader("episode_id",  Util.dataModel.getEpisode_id());
                post.addHeader("lang_code", "en");
                /*execute post method*/

                try {
                    HttpResponse response = client.execute(post);
                    /*read data from web server*/
                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 65728);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    responseStr = stringBuilder.toString();

                } catch (ConnectTimeoutException e) {

                } catch (IOException e) {
                    e.printStackTrace();
                }

                JSONObject jsonObject;
                // No reply leaves status at 0. A reply that isn't JSON throws into the silent
                // catch and leaves status and the strings unset.
                if (responseStr != null) {
                    jsonObject = new JSONObject(responseStr);
                    status = Integer.parseInt(jsonObject.optString("code"));
                    validUserStr = jsonObject.optString("status");
                    userMessage = jsonObject.optString("msg");
                }
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressBarHandler(LoginActivity.this);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {

            // If hiding the progress view throws IllegalArgumentException, status becomes 0 and
            // the flow falls through to the no-details toast.
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException ex) {
                status = 0;
            }
            // No reply or a non-positive code both end with the no-details toast and no further
            // navigation.
            if (responseStr == null) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ex) {
                    status = 0;
                }
                Util.showToastMessage(LoginActivity.this, getResources().getString(R.string.no_details_available_str));
            } else if (status <= 0) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ex) {
                    status = 0;
                }
                Util.showToastMessage(LoginActivity.this, getResources().getString(R.string.no_details_available_str));
            }

            if (status > 0) {
                if (status == 425 || status == 426 || status == 430 || status == 428) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.hide();
                            pDialog = null;
                        }
                    } catch (IllegalArgumentException ex) {
                        status = 0;
                    }
                    new AsyncLoadMonetizationDetails().execute();

                } else if (status == 427 || status == 431) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.hide();
                            pDialog = null;
                        }
                    } catch (IllegalArgumentException ex) {
                        status = 0;
                    }
                    Util.showToastMessage(LoginActivity.this, userMessage);
                } else if (status == 429) {
                    if (validUserStr == null) {
                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                        } catch (IllegalArgumentException ex) {
                            status = 0;
                        }
                    }

                    if (validUserStr != null) {
                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                        } catch (IllegalArgumentException ex) {
                            status = 0;
                        }
                        // Matching ignores case and surrounding spaces, so "ok" and " OK " are
                        // both accepted; a network check comes before the video details request.
                        if (validUserStr.trim().equalsIgnoreCase("OK") || validUserStr.trim().matches("OK") || validUserStr.trim().equals("OK")) {
                            if (Util.checkNetwork(LoginActivity.this)) {
                                asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                                asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);
                            } else {
                                Util.showToastMessage(LoginActivity.this, getResources().getString(R.string.no_internet_connection_str));
                            }
                        } else if (validUserStr.trim().equalsIgnoreCase("Unpaid") || validUserStr.trim().matches("Unpaid") || validUserStr.trim().equals("Unpaid")) {
                            new AsyncLoadMonetizationDetails().execute();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches getVideoDetails for the selected content and stream, fills Util.dataModel and the
     * activity's subtitle and resolution lists, then picks the next step. That step is an error
     * dialog, a YouTube or web player for third-party URLs, sequential subtitle downloads, or
     * pageNavigate. All parsing sits in one try, so the first key that throws skips everything
     * after it.
     */
    private class AsyncLoadVideoUrls extends AsyncTask<Void, Void, Void> {

        int statusCode;
        String responseStr;
        ProgressBarHandler pDialog;
        String msg;
        String loggedInIdStr;

        @Override
        protected Void doInBackground(Void... params) {

            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }
            try {
                HttpClient client = new DefaultHttpClient();

                String rootUrlStr = Util.rootUrl().trim();
                String videoDetailsUrlStr = rootUrlStr + "getVideoDetails".trim();
                HttpPost post = new HttpPost(videoDetailsUrlStr);

                /*organize the entity*/
                post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                post.addHeader("authToken", Util.authTokenStr.trim());
                post.addHeader("content_uniq_id", Util.dataModel.getMovieUniqueId().trim());
                post.addHeader("stream_uniq_id", Util.dataModel.getStreamUniqueId().trim());
                post.addHeader("user_id", preferenceManager.getUseridFromPref().trim());

                try {
                    HttpResponse response = client.execute(post);
                    responseStr = EntityUtils.toString(response.getEntity());
                } catch (IOException e) {

                }

                JSONObject jsonObj = null;
                JSONArray subTitleArray = null;
                JSONArray videoResoutionArray = null;
                if (responseStr != null) {
                    jsonObj = new JSONObject(responseStr);
                    subTitleArray = jsonObj.optJSONArray("subTitle");
                    videoResoutionArray = jsonObj.optJSONArray("videoDetails");
                    statusCode = Integer.parseInt(jsonObj.optString("code"));
                    msg = jsonObj.getString("msg");
                }
                // statusCode stays 0 when no reply arrived, so the parsing below runs only for a
                // reply with code 200.
                if (statusCode == 200) {
                    /*Load Video URL*/
                    Util.dataModel.setVideoUrl(jsonObj.optString("videoUrl",""));
                    Util.dataModel.setThirdPartyUrl(jsonObj.optString("thirdparty_url",""));
                    Util.ylicence = jsonObj.optString("licenseUrl","");
                    
                    
                    // played_length must be present (getString throws otherwise) and be neither
                    // blank nor "null". Util.toWholeSeconds then turns it into the resume
                    // position; any other value starts playback at 0.
                    if (!jsonObj.getString("played_length").trim().isEmpty() && !jsonObj.getString("played_length").trim().equals("null") && !jsonObj.getString("played_length").trim().matches("")) {
                        Util.dataModel.setPlayPos(Util.toWholeSeconds(jsonObj.optString("played_length", "0")));
                    } else {
                        Util.dataModel.setPlayPos(0);
                    }
                    /*Load Streaming restricted or not*/
                    Util.dataModel.setStreamingRestricted(jsonObj.optInt("streaming_restriction", 0) == 1);

                    /*Load MaximumDevices in streaming device*/
                    Util.dataModel.setStreamingDevices(jsonObj.optInt("no_streaming_device", 0));
                    Log.d("SATYA", Util.dataModel.getStreamingDevices() + "");
                    Log.d("SATYA", Util.dataModel.isStreamingRestricted() + "");
                    Log.d("Streaming Restriction", preferenceManager.getIsRestrictStreaming() + "");
                    /*Load Subtitle*/
                    if (subTitleArray != null && subTitleArray.length() > 0) {
                        // A non-empty subtitle array turns on the caption button flag and appends
                        // one entry per item to each of the three lists, so their indexes match.
                        Util.ccbuttoncheck = 1;
                        for (int i = 0; i < subTitleArray.length(); i++) {
                            SubTitleName.add(subTitleArray.getJSONObject(i).optString("language").trim());
                            FakeSubTitlePath.add(subTitleArray.getJSONObject(i).optString("url").trim());
                            SubTitleLanguage.add(subTitleArray.getJSONObject(i).optString("code").trim());
                        }
                    }
                    /*Load AdsDetails in Details*/
                    if (jsonObj.has("adsDetails")) {
                        // Each adNetwork entry overwrites channel_id and ad_network_id, so the
                        // last entry that has a key decides its value.
                        JSONObject adsObj = jsonObj.getJSONObject("adsDetails");
                        /*Load Ad Network */
                        if (adsObj.has("adNetwork")) {
                            JSONArray adnetworkArr = adsObj.optJSONArray("adNetwork");
                            if (adnetworkArr != null && adnetworkArr.length() > 0) {
                                for (int i = 0; i < adnetworkArr.length(); i++) {
                                    if (adnetworkArr.getJSONObject(i).has("channel_id")) {
                                        Util.dataModel.setChannel_id(adnetworkArr.getJSONObject(i).optString("channel_id").trim());
                                    }
                                    if (adnetworkArr.getJSONObject(i).has("ad_network_id")) {
                                        try {
                                            Util.dataModel.setAdNetworkId(adnetworkArr.getJSONObject(i).optInt("ad_network_id"));
                                        } catch (Exception ex) {
                                            Util.dataModel.setAdNetworkId(0);
                                        }
                                    }
                                }
                            }
                        }
                        /*Load Ad TimeDetails*/
                        if (adsObj.has("adsTime")) {
                            // mid, start and end are parsed separately, and a missing or
                            // non-numeric value sets only that roll to 0. For example, start "1"
                            // and end "x" give pre-roll 1 and post-roll 0.
                            JSONObject adsTimeObjects = adsObj.getJSONObject("adsTime");
                            try {
                                Util.dataModel.setMidRoll(Integer.parseInt(adsTimeObjects.optString("mid")));
                            } catch (Exception exe) {
                                Util.dataModel.setMidRoll(0);
                            }
                            try {
                                Util.dataModel.setPreRoll(Integer.parseInt(adsTimeObjects.optString("start")));
                            } catch (Exception exe) {
                                Util.dataModel.setPreRoll(0);
                            }
                            try {
                                Util.dataModel.setPostRoll(Integer.parseInt(adsTimeObjects.optString("end")));
                            } catch (Exception exe) {
                                Util.dataModel.setPostRoll(0);
                            }
                            // Mid-roll details and positions come from midroll_values only when
                            // mid-roll is 1; otherwise both are reset to empty.
                            if (Util.dataModel.getMidRoll() == 1) {
                                Util.dataModel.setAdDetails(adsTimeObjects.optString("midroll_values"));
                                String mid_roll_data = adsTimeObjects.optString("midroll_values");
                                Util.dataModel.setMidRollPositions(Util.processMidRollData(mid_roll_data));
                                Log.d("MID ROLL", Util.processMidRollData(mid_roll_data).toString());
                            } else {
                                Util.dataModel.setAdDetails("");
                                Util.dataModel.setMidRollPositions(new ArrayList<>());
                            }
                        }
                    }

                    if (videoResoutionArray != null && videoResoutionArray.length() > 0) {
                        ResolutionFormat.clear();
                        ResolutionUrl.clear();
                        for (int j = 0; j < videoResoutionArray.length(); j++) {
                            // Every label except BEST gets a "p" suffix, so 720 becomes "720p";
                            // ResolutionUrl receives the URL at the same index.
                            if(videoResoutionArray.getJSONObject(j).optString("resolution").trim().equals("BEST")){
                                ResolutionFormat.add(videoResoutionArray.getJSONObject(j).optString("resolution").trim());
                            }else{
                                ResolutionFormat.add(videoResoutionArray.getJSONObject(j).optString("resolution").trim() + "p");
                            }

                            ResolutionUrl.add(videoResoutionArray.getJSONObject(j).optString("url").trim());
                        }
                        Util.dataModel.setResolutionFormat(ResolutionFormat);
                        Util.dataModel.setResolutionUrl(ResolutionUrl);
                    }
                    // The default resolution is normalized the same way and looked up among the
                    // labels. If it isn't listed, indexOf gives -1 for both the default position
                    // and Util.selected_resolution.
                    if (jsonObj.has("videoResolution")) {
                        if (jsonObj.getString("videoResolution") != null && !jsonObj.getString("videoResolution").trim().equals("")) {
                            String resolutionName = jsonObj.getString("videoResolution").trim();
                            if(!resolutionName.equals("BEST")) {
                                resolutionName = resolutionName + "p";
                            }
                            Util.dataModel.defaultResolutionName = resolutionName;
                            Util.dataModel.defaultResolutionPosn = ResolutionFormat.indexOf(resolutionName);
                            Util.selected_resolution = ResolutionFormat.indexOf(resolutionName);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(LoginActivity.this);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {

            // If hiding the progress view throws, the video URL is replaced with the no-data text,
            // which sends the flow into the third-party branch below.
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException ex) {
                Util.dataModel.setVideoUrl(getResources().getString(R.string.no_data_str));
            }
            // Code 436, or a streaming restriction preference of 1 while the content isn't marked
            // streaming-restricted, shows the server message through Util.showFinishActivityDialog
            // with no further navigation.
            if (statusCode == 436 || (preferenceManager.getIsRestrictStreaming() == 1 && !Util.dataModel.isStreamingRestricted())) {
                Util.showFinishActivityDialog(LoginActivity.this, "Error Occurred", msg, "Ok", false);

            } else if (Util.dataModel.getVideoUrl().matches("") || Util.dataModel.getVideoUrl().matches(getResources().getString(R.string.no_data_str))) {
                /* check whether thirdPartyUrl is available or not*/
                if (!Util.dataModel.getThirdPartyUrl().matches("")) {
                    // Without a direct video URL, the third-party URL decides the player. YouTube
                    // links that are not live-stream channel links open YoutubePlayer when the
                    // YouTube service reports SUCCESS. Any other link opens
                    // ThirdPartyTrailerPlayer with the URL as an extra. With neither URL, the
                    // message is toasted and the screen closes.
                    String videoUrlStr = Util.dataModel.getThirdPartyUrl();
                    String[] splitYoutubeID = videoUrlStr.split("/");
                    Log.d("Embedded URL ID", splitYoutubeID[splitYoutubeID.length - 1]);
                    boolean youtubePlayerAvailability = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(LoginActivity.this).equals(YouTubeInitializationResult.SUCCESS);
                    /*If YouTube Player is available and youtube url contains like this "://www.youtube" or "://www.youtu.be" then youtube player should be opened else web player.*/
                    if ((videoUrlStr.contains("://www.youtube") || videoUrlStr.contains("://www.youtu.be")) && !videoUrlStr.contains("live_stream?channel") && youtubePlayerAvailability) {
                        Intent youtubeIntent = new Intent(LoginActivity.this, YoutubePlayer.class);
                        youtubeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(youtubeIntent);
                        LoginActivity.this.finish();
                    } else {
                        Intent i = new Intent(LoginActivity.this, ThirdPartyTrailerPlayer.class);
                        i.putExtra("videoUrl", videoUrlStr);
                        startActivity(i);
                        LoginActivity.this.finish();
                    }
                } else {
                    Util.showToastMessage(getApplicationContext(), msg);
                    finish();
                }
            } else if (FakeSubTitlePath.size() > 0) {
                // Old subtitle files are deleted first. The activity-wide progress view then stays
                // up for the whole download chain, which hides it and calls pageNavigate at the
                // end.
                Util.deleteAllSubtitles(LoginActivity.this);
                progressBarHandler = new ProgressBarHandler(LoginActivity.this);
                progressBarHandler.show();
                Download_SubTitle(FakeSubTitlePath.get(0).trim());
            } else {

                pageNavigate();
            }
        }
    }

    /**
     * Loads the monetization plans for the content and reads the pay-per-view, voucher and
     * subscription bundle flags. With code 200, pay-per-view or voucher set to 1 closes the screen
     * with a toast, and otherwise the subscription screen opens. Other positive codes toast the
     * server message, and a reply without a positive code shows nothing.
     */
    private class AsyncLoadMonetizationDetails extends AsyncTask<String, Void, Void> {
        ProgressBarHandler pDialog;
        String responseStr;
        String msg;
        int status;
        int isPPV = 0;
        int voucher = 0, subscription_bundles = 0;

        @Override
        protected Void doInBackground(String... uri) {
            String Moviedetailsurl = Util.rootUrl().trim() + "GetMonetizationDetails".trim();
            try {
                HttpClient client = new DefaultHttpClient();
                /*create post link*/
                HttpPost post = new HttpPost(Moviedetailsurl);
                /*organize post parameters*/
                post.addHeader("authToken", Util.authTokenStr.trim());
                post.addHeader("movie_id", Util.dataModel.getMovieUniqueId().trim());
                post.addHeader("stream_id", Util.dataModel.getStreamUniqueId().trim());
                post.addHeader("user_id", preferenceManager.getUseridFromPref());
                post.addHeader("purchase_type", "show");
                post.addHeader("lang_code", "en");
                /*execute post link*/
                try {
                    HttpResponse response = client.execute(post);
                    responseStr = EntityUtils.toString(response.getEntity());
                    Log.v("sanjay", responseStr.toString());

                } catch (ConnectTimeoutException e) {
                    responseStr = null;
                } catch (IOException e) {
                    responseStr = null;
                }

                JSONObject jsonObject = null;
                if (responseStr != null) {
                    jsonObject = new JSONObject(responseStr);
                    status = Integer.parseInt(jsonObject.optString("code"));
                    msg = jsonObject.optString("msg");
                }
                /*Parse the Result*/
                if (status > 0) {
                    if (status == 200) {
                        JSONObject paymentObject = jsonObject.getJSONObject("monetization_plans");
                        // Each flag must be non-blank and not the text "null" before parseInt. For
                        // example, ppv "1" gives isPPV 1, while "" or "null" gives 0. A
                        // non-numeric value throws into the catch, which nulls responseStr.
                        if (!paymentObject.optString("ppv").trim().isEmpty() && !paymentObject.optString("ppv").trim().equals("null") && !paymentObject.optString("ppv").trim().matches("")) {
                            isPPV = Integer.parseInt(paymentObject.optString("ppv", "0"));
                        } else {
                            isPPV = 0;
                        }
                        if (!paymentObject.optString("voucher").trim().isEmpty() && !paymentObject.optString("voucher").trim().equals("null") && !paymentObject.optString("voucher").trim().matches("")) {
                            voucher = Integer.parseInt(paymentObject.optString("voucher", "0"));
                        } else {
                            voucher = 0;
                        }
                        if (!paymentObject.optString("voucher").trim().isEmpty() && !paymentObject.optString("voucher").trim().equals("null") && !paymentObject.optString("voucher").trim().matches("")) {
                            voucher = Integer.parseInt(paymentObject.optString("voucher", "0"));
                        } else {
                            voucher = 0;
                        }
                        if (!paymentObject.optString("subscription_bundles").trim().isEmpty() && !paymentObject.optString("subscription_bundles").trim().equals("null") && !paymentObject.optString("subscription_bundles").trim().matches("")) {
                            subscription_bundles = Integer.parseInt(paymentObject.optString("subscription_bundles", "0"));
                        } else {
                            subscription_bundles = 0;
                        }
                    }
                }
            } catch (Exception e) {
                Log.v("SUBHA", "exception " + e.toString());
                responseStr = null;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(LoginActivity.this);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.hide();
                pDialog = null;
            }
            // A null reply, including one cleared by the catch in doInBackground, shows a generic
            // error toast.
            if (responseStr == null) {
                showToast("Error in fetching data");
            } else if (status > 0) {
                if (status == 200) {
                    if (isPPV == 1 || voucher == 1) {
                        finish();
                        showToast(getResources().getString(R.string.activate_subscription_to_watch_video) + getResources().getString(R.string.studio_site));
                    } else {
                        subscriptionNavigate();
                    }
                } else {
                    showToast(msg);
                }
            }
        }
    }
    /**
     * Sends ANDROID_ID, the stored FCM id and device details to CheckDevice for the logged-in
     * user. Code 200 completes the login through handle; anything else shows a Device Restriction
     * alert with the server message. Its code field starts at 0 in each task, so a failed request
     * or an unreadable reply counts as refused.
     */
    public class AsyncCheckDevice extends AsyncTask<Void, Void, Void> {

        String _message;
        int code = 0;
        String _statusMsg;
        String responseStr;

        @Override
        protected Void doInBackground(Void... params) {
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String loginUrlStr = preferenceManager.getFCMInstanceID();
            Log.d("DEVICE_ID", android_id);
            String requestUrlStr = Util.rootUrl().trim() + "CheckDevice".trim();

            /*create default client*/
            HttpClient httpClient = new DefaultHttpClient();

            /*create HttpPost*/
            HttpPost httpPost = new HttpPost(requestUrlStr);

            /*set HTTP headers*/
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            httpPost.addHeader("authToken", Util.authTokenStr.trim());
            httpPost.addHeader("device", android_id);
            httpPost.addHeader("google_id", loginUrlStr);
            httpPost.addHeader("device_type", Util.DEVICE_TYPE_ANDROID);
            httpPost.addHeader("device_info", Util.getDeviceDetails(LoginActivity.this));
            httpPost.addHeader("country", "");
            // loggedInIdStr here is the activity field set from the login reply, since this task
            // declares no field of that name.
            httpPost.addHeader("user_id", loggedInIdStr);
            httpPost.addHeader("lang_code", preferenceManager.getLanguageidFromPref());

            try {
                /*execute HttpPost*/
                HttpResponse response = httpClient.execute(httpPost);

                /*parse response*/
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Lines are joined with the platform line separator; JSONObject parsing skips that
                // whitespace.
                StringBuilder builder = new StringBuilder("");
                String line;
                String newLine = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append(newLine);
                }
                reader.close();

                responseStr = builder.toString();
                Log.d("Response", responseStr);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // responseStr stays null after an IOException, so parsing is skipped and code keeps 0.
            if (responseStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    code = Integer.parseInt(jsonObject.optString("code"));
                    _message = jsonObject.optString("msg");
                    _statusMsg = jsonObject.optString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressBarHandler != null && progressBarHandler.isShowing()) {
                progressBarHandler.hide();
            }
            if (code == 200) {
                handle();
            } else {
                showAlertDialog("Device Restriction", _message, true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the activity's shared progress view, the same one AsyncLogInDetails hid just
            // before starting this task.
            progressBarHandler.show();
        }
    }

}
