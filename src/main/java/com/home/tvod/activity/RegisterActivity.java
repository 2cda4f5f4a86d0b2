/*
 * Registers a new account from a four-field form, then leads the user toward playing the content
 * held in Util.dataModel. On a 200 from registerUser, the device is checked with CheckDevice when
 * device restriction is on, and handle() stores the session in PreferenceManager. In payment phase
 * 2, isContentAuthorized then chooses between two paths. One is a monetization lookup, which ends
 * on the subscription screen or a toast. The other is getVideoDetails, which fills playback data,
 * downloads subtitles in turn and opens a player. Each task hands results to the next through
 * activity fields and Util statics, so the chain runs in that order.
 */
package com.home.tvod.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    /**
     * ResolutionFormat and ResolutionUrl are parallel lists: entry i of one is the label for entry
     * i of the other. AsyncLoadVideoUrls clears and refills both, then hands them to
     * Util.dataModel; labels look like "720p" or "BEST".
     */
    private ArrayList<String> ResolutionFormat = new ArrayList<>();
    private ArrayList<String> ResolutionUrl = new ArrayList<>();
    HttpURLConnection conn;
    /**
     * Pool sizing for threadPoolExecutor. ThreadPoolExecutor starts new threads up to corePoolSize
     * (60), then queues up to 80 tasks in workQueue, and grows toward maximumPoolSize (80) only
     * once the queue is full; a task beyond that is rejected with RejectedExecutionException.
     * AsyncValidateUserDetails and AsyncLoadVideoUrls run on this pool, while the other tasks use
     * AsyncTask.execute.
     */
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    File mediaStorageDir;
    int keepAliveTime = 10;
    /**
     * The capacity is read from maximumPoolSize, so at most 80 tasks can wait; field initializers
     * run in declaration order, which is why this line comes after that field.
     */
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
    Executor threadPoolExecutor =
            new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
    /**
     * loggedInIdStr and msgStr are written by AsyncRegister on its background thread and read
     * afterwards by its onPostExecute, by handle() and by AsyncRegisterDevice; the nested tasks
     * declare their own responseStr, which hides this one.
     */
    String responseStr, loggedInIdStr, msgStr;
    /**
     * SubTitleName holds subtitle language labels and SubTitlePath the local .vtt files written by
     * DownloadFileFromURL; pageNavigate passes both to the player as intent extras, in the order
     * of the server's subTitle array.
     */
    ArrayList<String> SubTitleName = new ArrayList<>(), SubTitlePath = new ArrayList<>();
    /**
     * FakeSubTitlePath is the queue of remote subtitle URLs still to download: its head is
     * fetched, then removed in DownloadFileFromURL.onPostExecute. SubTitleLanguage keeps each
     * subtitle's code in the same order.
     */
    ArrayList<String> FakeSubTitlePath = new ArrayList<>(), SubTitleLanguage = new ArrayList<>();
    EditText emailEditText, nameEditText, confirmPasswordEditText;
    EditText passwordEditText;
    Button registerButton;
    /**
     * handle() stores displayname as the user's display name; in the flow shown it keeps its
     * initial empty value.
     */
    String userMessage, displayname = "";
    JSONObject myJson = null;
    AsyncRegister asyncRegister;
    AsyncValidateUserDetails asyncValidateUserDetails;
    AsyncLoadVideoUrls asyncLoadVideoUrls;
    TextView loginhereTextView,alreadyHaveAnAccountTextView;
    /**
     * loginHistory, freeuser, profileimage, issubscribed and email mirror the register reply's
     * login_history_id, isFree, profile_image, isSubscribed and email, and handle() copies them
     * into preferences.
     */
    String loginHistory = "", freeuser = "";
    ProgressBarHandler progressBarHandler;

    URL url = null;
    String response = "";
    String profileimage = "", issubscribed = "", email = "";
    /**
     * Response code parsed by AsyncRegister. It starts at 0, so if the request or parsing fails
     * before it is assigned, onPostExecute takes the failure branch.
     */
    int code;
    public static final int VIDEO_PLAY_BUTTON_CLICK_SUBSCRIPTION_REQUESTCODE = 9898;
    PreferenceManager preferenceManager;
    LanguagePreference languagePreference;
    /**
     * Timeouts in milliseconds, 15 s for reading and 10 s for connecting, applied by
     * AsyncRegisterUserPayment.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;

    /**
     * Chooses the TV or phone layout from a stored preference, clears the static registration
     * holders in Util, applies localized hints and fonts, and wires the register and login-link
     * actions. Both layouts must supply every view ID looked up below, since each result is cast
     * and used without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Idle pool threads end after keepAliveTime, so a closed screen leaves none behind.
        ((ThreadPoolExecutor) threadPoolExecutor).allowCoreThreadTimeOut(true);
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        if (preferenceManager.getTvlayoutFromPref() == 1) {
            setContentView(R.layout.activity_register_tv);
        } else {
            setContentView(R.layout.activity_register);
        }
        // Resets Util's static name, email and password holders to empty whenever this screen is
        // created.
        Util.regeditext_name = "";
        Util.regeditext_email = "";
        Util.regeditext_password = "";
        languagePreference = new LanguagePreference(getApplicationContext());
        progressBarHandler = new ProgressBarHandler(this);
        emailEditText = (EditText) findViewById(R.id.userEmailEditText);
        nameEditText = (EditText) findViewById(R.id.userNameEditText);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText);
        alreadyHaveAnAccountTextView =(TextView) findViewById(R.id.alreadyHaveAnAccountTextView);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        registerButton = (Button) findViewById(R.id.registerButton);
        loginhereTextView = (TextView) findViewById(R.id.loginhereTextView);
        // Hint and button texts are looked up by key in LanguagePreference, with the English
        // wording passed alongside each key.
        nameEditText.setHint(languagePreference.getTextofLanguage("NAME_HINT", "Name"));
        emailEditText.setHint(languagePreference.getTextofLanguage("TEXT_EMIAL", "Email"));
        passwordEditText.setHint(languagePreference.getTextofLanguage("TEXT_PASSWORD", "Password"));
        confirmPasswordEditText.setHint(languagePreference.getTextofLanguage("CONFIRM_PASSWORD", "Confirm Password"));
        registerButton.setText(languagePreference.getTextofLanguage("BTN_REGISTER", "Register"));
        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), registerButton);
        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), loginhereTextView);
        FontUtls.loadFont(this,getResources().getString(R.string.regular_fonts),emailEditText);
        FontUtls.loadFont(this,getResources().getString(R.string.regular_fonts),passwordEditText);
        FontUtls.loadFont(this,getResources().getString(R.string.regular_fonts),alreadyHaveAnAccountTextView);
        // When focus moves onto the register button, the soft keyboard left open by a text field
        // is hidden.
        registerButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    removeFocusFromViews();
                }
            }
        });
        // Despite its name, loginButtonClicked validates the registration form and starts
        // registration.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButtonClicked();
            }
        });
        // The login link swaps this screen for LoginActivity without animation; finish() removes
        // this screen so Back does not return to it.
        loginhereTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of whichever view holds focus; when nothing
     * has focus the call is skipped.
     */
    public void removeFocusFromViews() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast. The order is
     * network, then all four fields non-empty, then the name via Util.isInvalidFullname, then the
     * email via Util.isValidMail, then both passwords at least six characters, and last the two
     * passwords equal. For example, password and confirmation both "abc12" fail at the length
     * check, not the match check. AsyncRegister starts only when every check passes.
     */
    public void loginButtonClicked() {
        if (Util.checkNetwork(this)) {
            // Emptiness is tested on the raw text, so a field holding only spaces passes here; the
            // name is trimmed before its own check, and the other values are trimmed when sent.
            if (emailEditText.getText().toString().equals("") || passwordEditText.getText().toString().equals("")
                    || confirmPasswordEditText.getText().toString().equals("")  || nameEditText.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), languagePreference.getTextofLanguage("ENTER_EMPTY_FIELD", "Fill the empty field(s)"), Toast.LENGTH_LONG).show();
            } else {
                boolean emailValidate = Util.isValidMail(emailEditText.getText().toString());
                if (Util.isInvalidFullname(nameEditText.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Invalid name", Toast.LENGTH_SHORT).show();
                } else if (emailValidate) {
                    // Lengths are counted before trimming, and both fields must reach 6; a
                    // five-character password fails even when the confirmation matches it.
                    if (!(passwordEditText.getText().toString().length() >= 6) || !(confirmPasswordEditText.getText().toString().length() >= 6)) {
                        Toast.makeText(getApplicationContext(), languagePreference.getTextofLanguage(LanguagePreference.SIX_DIGIT_PASSWORD, LanguagePreference.DEFAULT_SIX_DIGIT_PASSWORD), Toast.LENGTH_SHORT).show();
                    } else if (passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                        asyncRegister = new AsyncRegister();
                        // Argument order must match the args indexes in
                        // AsyncRegister.doInBackground: 0 auth token, 1 name, 2 email, 3 password.
                        asyncRegister.execute(Util.authTokenStr, nameEditText.getText().toString().trim(),
                                emailEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
                    }
                    else {
                        Toast.makeText(getApplicationContext(), languagePreference.getTextofLanguage("PASSWORDS_DO_NOT_MATCH",
                                "Passwords do not match"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, languagePreference.getTextofLanguage("OOPS_INVALID_EMAIL", "Oops! Invalid email.")
                            , Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(this, languagePreference.getTextofLanguage("NO_INTERNET_CONNECTION", "No Internet Connection")
                    , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the registration form and leaves the server's answer in the activity fields code,
     * loggedInIdStr, msgStr and the profile fields. The background method returns null, so
     * onPostExecute reads those fields instead of its argument.
     */
    private class AsyncRegister extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // The shared progress indicator shown here is hidden in onPostExecute.
            progressBarHandler.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String RegisterUrl = Util.rootUrl().trim() + "registerUser".trim();
            OutputStream os = null;
            try {
                try {
                    URL url = new URL(RegisterUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // Uri.Builder percent-encodes each value, and getEncodedQuery joins them as
                    // name=value pairs with '&'. A name "a b" is sent as name=a%20b, and the whole
                    // body is written as UTF-8.
                    Uri.Builder builder = new Uri.Builder()
                            .appendQueryParameter("authToken", args[0])
                            .appendQueryParameter("name", args[1])
                            .appendQueryParameter("email", args[2])
                            .appendQueryParameter("password", args[3]);
                    String query = builder.build().getEncodedQuery();
                    // The body is written after connect(); setDoOutput(true) above lets
                    // getOutputStream send it with the POST.
                    conn.connect();
                    os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    // Only an HTTP 200 is parsed; any other status leaves every response field as
                    // it was, so code keeps its previous value.
                    if (conn.getResponseCode() == 200) {
                        BufferedReader reader =
                                new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line = null;
                        String response = "";
                        while ((line = reader.readLine()) != null) {
                            response = response + line;
                        }
                        JSONObject myJson = new JSONObject(response);
                        // optString gives "" for a missing code, and parseInt then throws. The
                        // catch below logs it, the fields after this line stay unassigned, and
                        // code keeps its previous value.
                        code = Integer.parseInt(myJson.optString("code"));
                        loggedInIdStr = myJson.optString("id");
                        msgStr = myJson.optString("msg");
                        freeuser = myJson.optString("isFree");
                        email = myJson.optString("email");
                        loginHistory = myJson.optString("login_history_id");
                        issubscribed = myJson.optString("isSubscribed");
                        profileimage = myJson.optString("profile_image");
                        Log.i("Result", String.valueOf(myJson));
                    }
                    else {
                        Log.i("Result", "false");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            if (progressBarHandler != null && progressBarHandler.isShowing()) {
                progressBarHandler.hide();
            }
            if (code == 200) {
                if (preferenceManager.getIsRestrictDevice() == 1) {
                    new AsyncRegisterDevice().execute();
                } else {
                    handle();
                }
            }
            else {
                preferenceManager.setLogInStatusToPref("0");
                Toast.makeText(getApplicationContext(), msgStr, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Makes the same registerUser call as AsyncRegister but keeps the reply in its own fields,
     * which hide the activity fields of the same names. On a 200 code it saves the session and
     * opens MainActivity directly, with no device check or content authorization.
     */
    private class AsyncRegisterUserPayment extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        String loggedInIdStr, msgStr, responseStr;
        int code;
        JSONObject myJson = null;
        String loginHistory = "", freeuser = "";
        URL url = null;
        String response = "";
        String displayname = "", profileimage = "", issubscribed = "", email = "";

        @Override
        protected void onPreExecute() {
            progressBarHandler.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String registerUrl = Util.rootUrl().trim() + "registerUser".trim();
            try {
                // A malformed URL returns "exception" at once; code stays 0, so onPostExecute
                // hides the progress indicator and shows this task's msgStr.
                url = new URL(registerUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }
            // Timeouts are set before any I/O. getOutputStream already opens the connection, so
            // the later connect() call changes nothing.
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("authToken", args[0])
                        .appendQueryParameter("name", args[1])
                        .appendQueryParameter("email", args[2])
                        .appendQueryParameter("password", args[3]);
                String query = builder.build().getEncodedQuery();
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            }
            try {
                // Body lines are joined without separators into response, which starts as ""; any
                // non-200 status yields an empty result.
                if (conn.getResponseCode() == 200) {
                    BufferedReader reader =
                            new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response = response + line;
                    }
                    myJson = new JSONObject(response);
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
                // disconnect() runs after the read or after any failure, releasing the connection.
                conn.disconnect();
            }
            Log.v("RegisterPayment", response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressBarHandler != null && progressBarHandler.isShowing()) {
                progressBarHandler.hide();
            }
            // On code 200 the session is saved from this task's own fields, so the displayname
            // stored is this task's empty value. The password is stored as typed, without the
            // trimming that handle() applies.
            if (code == 200) {
                preferenceManager.setLogInStatusToPref("1");
                preferenceManager.setUserIdToPref(loggedInIdStr);
                preferenceManager.setEmailIdToPref(email);
                preferenceManager.setPwdToPref(passwordEditText.getText().toString());
                preferenceManager.setDispNameToPref(displayname);
                preferenceManager.setLoginProfImgoPref(profileimage);
                preferenceManager.setIsSubscribedToPref(issubscribed);
                preferenceManager.setLoginHistIdPref(loginHistory);
                preferenceManager.setFreeuser(freeuser);
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msgStr, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")) {
            Util.favoriteclick = 0;
        }
        super.onBackPressed();
    }

    /**
     * Inflates the custom_toast layout, puts the text into its toastMsg view and shows it centred
     * for the short duration; the Toast is created with the application context.
     */
    public void showToast(String toastMsg) {
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.custom_toast, null);
        TextView toastTV = (TextView) toastLayout.findViewById(R.id.toastMsg);
        toastTV.setText(toastMsg);
        Toast toast = new Toast(context);
        toast.setView(toastLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Opens SubscriptionActivity and closes this screen, so Back from there does not return to
     * registration.
     */
    private void subscriptionNavigate() {
        Intent intent = new Intent(RegisterActivity.this, SubscriptionActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Chooses the next player. AdPlayerActivity is opened when the ad network id is 1, pre-roll is
     * 1 and Util.ylicence is empty; PlaybackActivity is opened otherwise, after
     * Util.adDirectedFrom is set to NONE. For example, network 1 and pre-roll 1 with a non-empty
     * licence URL go to PlaybackActivity. Both players receive the subtitle names and local paths,
     * and this screen is closed.
     */
    private void pageNavigate() {
        if (Util.dataModel.getAdNetworkId() == 1 && Util.dataModel.getPreRoll() == 1 && Util.ylicence.equals("")) {
            Intent intent = new Intent(RegisterActivity.this, AdPlayerActivity.class);
            intent.putExtra("SubTitleName", SubTitleName);
            intent.putExtra("SubTitlePath", SubTitlePath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }
        else {
            Intent intent = new Intent(this, PlaybackActivity.class);
            Util.adDirectedFrom = Util.AD_DIRECTED_FROM.NONE;
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("SubTitleName", SubTitleName);
            intent.putExtra("SubTitlePath", SubTitlePath);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Starts one DownloadFileFromURL task for a single URL; that task's onPostExecute calls back
     * here for the next URL, so subtitles download one after another.
     */
    public void Download_SubTitle(String url){
        new DownloadFileFromURL().execute(url);
    }

    /**
     * Downloads one subtitle file into app-private storage and, when done, either starts the next
     * queued download or navigates to the player.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // This first connection is used only to read the content length; the bytes come
                // through a second request made by url.openStream().
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // getContentLength gives -1 when the length is unknown, and the progress value
                // then comes out negative. A length of 0 makes the division below throw
                // ArithmeticException, which the catch logs.
                int lenghtOfFile = conexion.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                File rootDirPath = getFilesDir();
                // Files go to a SubTitleList folder under getFilesDir(). If mkdirs fails the
                // failure is only logged, and opening the output file below then throws into the
                // catch.
                mediaStorageDir = new File(rootDirPath + "/SubTitleList/", "");
                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }
                // Each file is named from System.currentTimeMillis() plus ".vtt"; downloads run
                // one at a time, each starting after the previous task ends.
                String SubTitleTmpPath = mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".vtt";
                // The path is recorded before any bytes are written, so SubTitlePath keeps the
                // same order as the URL queue and SubTitleName, and it holds the path even when
                // the copy fails.
                SubTitlePath.add(SubTitleTmpPath);
                OutputStream output = new FileOutputStream(SubTitleTmpPath);
                // Copies in 1024-byte chunks and publishes a percentage per chunk: 2048 of 4096
                // bytes gives "50". onProgressUpdate is empty, so nothing on screen changes.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Removes the URL just processed, which is the head because downloads here start with
            // get(0). With three URLs queued, three tasks run in turn. After the third the list is
            // empty, the progress indicator is hidden and pageNavigate opens the player. The list
            // must be non-empty when a task starts, which the callers check with size() > 0.
            FakeSubTitlePath.remove(0);
            if (FakeSubTitlePath.size() > 0) {
                Download_SubTitle(FakeSubTitlePath.get(0).trim());
            }
            else {
                if (progressBarHandler != null && progressBarHandler.isShowing()) {
                    progressBarHandler.hide();
                }
                pageNavigate();
            }
        }
    }

    /**
     * Saves the session from the register reply into PreferenceManager, including the trimmed
     * password, then picks the next step. In payment phase 2, Util.favoriteclick equal to 1 goes
     * back to the previous screen, and any other value checks content authorization on the pool.
     * In other phases a message built from two string resources is shown and the screen stays
     * open.
     */
    public void handle() {
        preferenceManager.setLogInStatusToPref("1");
        preferenceManager.setUserIdToPref(loggedInIdStr);
        preferenceManager.setEmailIdToPref(email);
        preferenceManager.setPwdToPref(passwordEditText.getText().toString().trim());
        preferenceManager.setDispNameToPref(displayname);
        preferenceManager.setLoginProfImgoPref(profileimage);
        preferenceManager.setIsSubscribedToPref(issubscribed);
        preferenceManager.setLoginHistIdPref(loginHistory);
        preferenceManager.setFreeuser(freeuser);
        if (preferenceManager.getpaymentintegrationPhaseFromPref() == 2) {
            if (Util.favoriteclick == 1) {
                onBackPressed();
            }
            else {
                asyncValidateUserDetails = new AsyncValidateUserDetails();
                asyncValidateUserDetails.executeOnExecutor(threadPoolExecutor);
            }
        }
        else {
            showToast(getResources().getString(R.string.activate_subscription_to_watch_video) + getResources().getString(R.string.studio_site));
        }
    }

    /**
     * Asks isContentAuthorized whether the stored user may watch the episode in Util.dataModel,
     * sending every parameter as a request header, and routes on the returned code and status.
     */
    private class AsyncValidateUserDetails extends AsyncTask<Void, Void, Void> {
        ProgressBarHandler pDialog;
        String responseStr;
        int status;
        String validUserStr;
        String loggedInIdStr, userMessage;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(RegisterActivity.this);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The user id comes from preferences, where handle() wrote it just before this task
            // started.
            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }
            String isContentAuthorizedUrl = Util.rootUrl().trim() + "isContentAuthorized".trim();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(isContentAuthorizedUrl);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // If no user id is stored, trim() throws here. The empty catch at the end then
                // leaves responseStr null, which leads to the no-details toast.
                httpPost.addHeader("user_id", loggedInIdStr.trim());
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("movie_id", Util.dataModel.getMovieUniqueId().trim());
                httpPost.addHeader("purchase_type", "episode");
                httpPost.addHeader("season_id", Util.dataModel.getSeason_id());
                httpPost.addHeader("episode_id", Util.dataModel.getEpisode_id());
                httpPost.addHeader("lang_code", "en");
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    StringBuilder responseBuilder = new StringBuilder();
                    // Response lines are appended without separators; the reader buffers 65728
                    // characters.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpEntity.getContent()), 65728);
                    String readLine = null;
                    while ((readLine = reader.readLine()) != null) {
                        responseBuilder.append(readLine);
                    }
                    responseStr = responseBuilder.toString();
                } catch (ConnectTimeoutException e) {
                    responseStr = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    responseStr = null;
                }
                if (responseStr != null) {
                    JSONObject jsonResponse = new JSONObject(responseStr);
                    // A missing code defaults to "0", giving status 0; a non-numeric code throws
                    // into the empty catch, which also leaves status at 0.
                    status = Integer.parseInt(jsonResponse.optString("code", "0"));
                    validUserStr = jsonResponse.optString("status", "");
                    userMessage = jsonResponse.optString("msg", "");
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The first block hides and clears pDialog, and every later block finds it null
                // and does nothing. An IllegalArgumentException from hide sets status to 0, which
                // leads to the no-details toast.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException ignored) {
                status = 0;
            }
            if (responseStr == null) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ignored) {
                    status = 0;
                }
                Util.showToastMessage(RegisterActivity.this, getResources().getString(R.string.no_details_available_str));
            } else if (status <= 0) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ignored) {
                    status = 0;
                }
                Util.showToastMessage(RegisterActivity.this, getResources().getString(R.string.no_details_available_str));
            }
            // This is a separate if, not an else. The two branches above run only when status is 0
            // or less, so they never overlap with this one.
            if (status > 0) {
                if (status == 425 || status == 426 || status == 430 || status == 428) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.hide();
                            pDialog = null;
                        }
                    } catch (IllegalArgumentException ignored) {
                        status = 0;
                    }
                    new AsyncLoadMonetizationDetails().execute();
                } else if (status == 427 || status == 431) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.hide();
                            pDialog = null;
                        }
                    } catch (IllegalArgumentException ignored) {
                        status = 0;
                    }
                    Util.showToastMessage(RegisterActivity.this, userMessage);
                } else if (status == 429) {
                    if (validUserStr == null) {
                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                        } catch (IllegalArgumentException ignored) {
                            status = 0;
                        }
                    }
                    if (validUserStr != null) {
                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                        } catch (IllegalArgumentException ignored) {
                            status = 0;
                        }
                        // After trimming, equalsIgnoreCase alone accepts "OK", "ok" or "Ok"; the
                        // same holds for "Unpaid" below.
                        if (validUserStr.trim().equalsIgnoreCase("OK") ||
                                validUserStr.trim().matches("OK") ||
                                validUserStr.trim().equals("OK")) {
                            if (Util.checkNetwork(RegisterActivity.this)) {
                                asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                                // Video details load on the shared pool, the same executor this
                                // task ran on.
                                asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);
                            } else {
                                Util.showToastMessage(RegisterActivity.this, getResources().getString(R.string.no_internet_connection_str));
                            }
                        } else if (validUserStr.trim().equalsIgnoreCase("Unpaid") ||
                                validUserStr.trim().matches("Unpaid") ||
                                validUserStr.trim().equals("Unpaid")) {
                            new AsyncLoadMonetizationDetails().execute();
                        }
                    }
                }
            }
        }
    }


    /**
     * Fetches getVideoDetails for the content and stream in Util.dataModel. It copies the playable
     * URL, third-party URL, licence URL, resume position, subtitles, ad settings and resolutions
     * into Util.dataModel, Util statics and the activity lists. onPostExecute then chooses a
     * subtitle download, a player or a message.
     */
    private class AsyncLoadVideoUrls extends AsyncTask<Void, Void, Void> {
        int statusCode;
        ProgressBarHandler pDialog;
        String responseStr;
        String msg;
        String loggedInIdStr;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(RegisterActivity.this);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }
            try {
                HttpClient httpClient = new DefaultHttpClient();
                String getVideoDetailsUrl = Util.rootUrl().trim() + "getVideoDetails".trim();
                HttpPost httpPost = new HttpPost(getVideoDetailsUrl);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("content_uniq_id", Util.dataModel.getMovieUniqueId().trim());
                httpPost.addHeader("stream_uniq_id", Util.dataModel.getStreamUniqueId().trim());
                httpPost.addHeader("user_id", preferenceManager.getUseridFromPref().trim());
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // On an I/O error responseStr stays null, nothing is parsed and statusCode
                    // stays 0. None of the 200 handling runs, and onPostExecute sees the video URL
                    // Util.dataModel already held.
                    responseStr = EntityUtils.toString(httpEntity);
                } catch (IOException ignored) {

                }
                JSONObject jsonResponse = null;
                JSONArray jsonSubTitleArray = null;
                JSONArray videoDetailsArray = null;
                if (responseStr != null) {
                    jsonResponse = new JSONObject(responseStr);
                    jsonSubTitleArray = jsonResponse.optJSONArray("subTitle");
                    videoDetailsArray = jsonResponse.optJSONArray("videoDetails");
                    statusCode = Integer.parseInt(jsonResponse.optString("code"));
                    // getString throws when "msg" is missing. That jumps to the catch at the end
                    // and skips all parsing below, even for code 200.
                    msg = jsonResponse.getString("msg");
                }
                if (statusCode >= 0) {
                    if (statusCode == 200) {
                        // The video URL counts as absent when the key is missing, the value is
                        // blank, or it is the text "null". In that case the no_data_str marker is
                        // stored, which onPostExecute compares against.
                        if (!jsonResponse.has("videoUrl") ||
                                jsonResponse.getString("videoUrl").trim() == null ||
                                jsonResponse.getString("videoUrl").trim().isEmpty() ||
                                jsonResponse.getString("videoUrl").trim().equals("null") ||
                                jsonResponse.getString("videoUrl").trim().matches("")) {
                            Util.dataModel.setVideoUrl(getResources().getString(R.string.no_data_str));
                        } else {
                            Util.dataModel.setVideoUrl(jsonResponse.getString("videoUrl"));
                        }
                        // The third-party URL follows the same absence rule; onPostExecute uses it
                        // only when the video URL is absent.
                        if (!jsonResponse.has("thirdparty_url") ||
                                jsonResponse.getString("thirdparty_url").trim() == null ||
                                jsonResponse.getString("thirdparty_url").trim().isEmpty() ||
                                jsonResponse.getString("thirdparty_url").trim().equals("null") ||
                                jsonResponse.getString("thirdparty_url").trim().matches("")) {
                            Util.dataModel.setThirdPartyUrl(getResources().getString(R.string.no_data_str));
                        } else {
                            Util.dataModel.setThirdPartyUrl(jsonResponse.getString("thirdparty_url"));
                        }
                        // optString with a "" default never yields null, so Util.ylicence takes
                        // the reply's licenseUrl, or "" when the key is missing. pageNavigate
                        // allows the ad player only when it is empty.
                        String licenceUrl = jsonResponse.optString("licenseUrl", "");
                        if (licenceUrl != null){
                            Util.ylicence = licenceUrl;
                        }
                        if (jsonResponse.has("played_length") &&
                                jsonResponse.getString("played_length").trim() != null &&
                                !jsonResponse.getString("played_length").trim().isEmpty() &&
                                !jsonResponse.getString("played_length").trim().equals("null") &&
                                !jsonResponse.getString("played_length").trim().matches("")) {
                            // A usable played_length is converted by Util.toWholeSeconds into the
                            // start position; otherwise playback starts from 0.
                            Util.dataModel.setPlayPos(Util.toWholeSeconds(jsonResponse.getString("played_length")));
                        } else {
                            Util.dataModel.setPlayPos(0);
                        }
                        // Each subtitle entry adds its language, URL and code at the same index of
                        // SubTitleName, FakeSubTitlePath and SubTitleLanguage. Util.ccbuttoncheck
                        // becomes 1 when there is at least one entry. These lists are appended to
                        // here, not cleared.
                        if (null != jsonSubTitleArray && jsonSubTitleArray.length() > 0) {
                            Util.ccbuttoncheck = 1;
                            for (int i = 0; i < jsonSubTitleArray.length(); i++) {
                                SubTitleName.add(jsonSubTitleArray.getJSONObject(i).optString("language").trim());
                                FakeSubTitlePath.add(jsonSubTitleArray.getJSONObject(i).optString("url").trim());
                                SubTitleLanguage.add(jsonSubTitleArray.getJSONObject(i).optString("code").trim());
                            }
                        }
                        // Every adNetwork entry overwrites the channel id and ad network id, so
                        // the last entry wins: with two entries, the second one's values remain.
                        if (jsonResponse.has("adsDetails")) {
                            JSONObject adsDetailsJson = jsonResponse.getJSONObject("adsDetails");
                            if (adsDetailsJson.has("adNetwork")) {
                                JSONArray adNetworkJsonArray = adsDetailsJson.optJSONArray("adNetwork");
                                if (adNetworkJsonArray != null && adNetworkJsonArray.length() > 0) {
                                    for (int i = 0; i < adNetworkJsonArray.length(); i++) {
                                        if (adNetworkJsonArray.getJSONObject(i).has("channel_id")) {
                                            Util.dataModel.setChannel_id(adNetworkJsonArray.getJSONObject(i).optString("channel_id").trim());
                                        }
                                        if (adNetworkJsonArray.getJSONObject(i).has("ad_network_id")) {
                                            try {
                                                // optInt returns 0 for a missing or non-numeric
                                                // value instead of throwing.
                                                Util.dataModel.setAdNetworkId(adNetworkJsonArray.getJSONObject(i).optInt("ad_network_id"));
                                            } catch (Exception e) {
                                                Util.dataModel.setAdNetworkId(0);
                                            }
                                        }
                                    }
                                }
                            }
                            // mid, start and end are parsed as integers into mid-roll, pre-roll
                            // and post-roll. A missing key gives "", parseInt throws, and that
                            // flag becomes 0. The pre-roll value feeds the player choice in
                            // pageNavigate.
                            if (adsDetailsJson.has("adsTime")) {
                                JSONObject adsTimeJson = adsDetailsJson.getJSONObject("adsTime");
                                try {
                                    Util.dataModel.setMidRoll(Integer.parseInt(adsTimeJson.optString("mid")));
                                } catch (Exception e) {
                                    Util.dataModel.setMidRoll(0);
                                }
                                try {
                                    Util.dataModel.setPreRoll(Integer.parseInt(adsTimeJson.optString("start")));
                                } catch (Exception e) {
                                    Util.dataModel.setPreRoll(0);
                                }
                                try {
                                    Util.dataModel.setPostRoll(Integer.parseInt(adsTimeJson.optString("end")));
                                } catch (Exception e) {
                                    Util.dataModel.setPostRoll(0);
                                }
                                // Mid-roll positions are built by Util.processMidRollData from
                                // midroll_values only when mid is 1. Otherwise the ad details and
                                // positions are reset to empty values.
                                if (Util.dataModel.getMidRoll() == 1) {
                                    Util.dataModel.setAdDetails(adsTimeJson.optString("midroll_values"));
                                    final String midRollData = adsTimeJson.optString("midroll_values");
                                    Util.dataModel.setMidRollPositions(Util.processMidRollData(midRollData));
                                    Log.d("MID ROLL", Util.processMidRollData(midRollData).toString());
                                } else {
                                    Util.dataModel.setAdDetails("");
                                    Util.dataModel.setMidRollPositions(new ArrayList<>());
                                }
                            }
                        }
                        // Labels get a "p" suffix except "BEST", so resolution "720" becomes
                        // "720p". Both lists are cleared only inside this block, so a reply with
                        // no videoDetails leaves them as they were.
                        if (null != videoDetailsArray && videoDetailsArray.length() > 0) {
                            ResolutionFormat.clear();
                            ResolutionUrl.clear();
                            for (int i = 0; i < videoDetailsArray.length(); i++) {
                                if (videoDetailsArray.getJSONObject(i).optString("resolution").trim().equals("BEST")) {
                                    ResolutionFormat.add(videoDetailsArray.getJSONObject(i).optString("resolution").trim());
                                } else {
                                    ResolutionFormat.add(videoDetailsArray.getJSONObject(i).optString("resolution").trim() + "p");
                                }
                                ResolutionUrl.add(videoDetailsArray.getJSONObject(i).optString("url").trim());
                            }
                            Util.dataModel.setResolutionFormat(ResolutionFormat);
                            Util.dataModel.setResolutionUrl(ResolutionUrl);
                        }
                        // The default resolution is looked up in the labels just built. indexOf
                        // gives -1 when it is not among them, for example videoResolution "1080"
                        // when only "720p" is listed.
                        if (jsonResponse.has("videoResolution") && jsonResponse.getString("videoResolution") != null && !jsonResponse.getString("videoResolution").trim().equals("")) {
                            String videoResolution = jsonResponse.getString("videoResolution").trim();
                            if (!videoResolution.equals("BEST")) {
                                videoResolution += "p";
                            }
                            Util.dataModel.defaultResolutionName = videoResolution;
                            Util.dataModel.defaultResolutionPosn = ResolutionFormat.indexOf(videoResolution);
                            Util.selected_resolution = ResolutionFormat.indexOf(videoResolution);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException ignored) {
                // If hiding fails, the video URL is set to the no-data marker, which sends the
                // flow to the third-party branch below.
                Util.dataModel.setVideoUrl(getResources().getString(R.string.no_data_str));
            }
            if (statusCode == 436) {
                Util.showToastMessage(getApplicationContext(), "" + msg);
                finish();
            } else {
                // matches("") is true only for an empty string; the second test excludes the
                // no-data marker stored when the reply had no video URL.
                if (!(Util.dataModel.getVideoUrl().matches("")) &&
                        !(Util.dataModel.getVideoUrl().matches(getResources().getString(R.string.no_data_str)))) {
                    // With subtitles queued, old subtitle files are removed by
                    // Util.deleteAllSubtitles and a fresh progress indicator is shown for the
                    // download chain. DownloadFileFromURL calls pageNavigate after the last file.
                    if (FakeSubTitlePath.size() > 0) {
                        Util.deleteAllSubtitles(RegisterActivity.this);
                        progressBarHandler = new ProgressBarHandler(RegisterActivity.this);
                        progressBarHandler.show();
                        Download_SubTitle(FakeSubTitlePath.get(0).trim());
                    } else {
                        pageNavigate();
                    }
                } else {
                    if (!(Util.dataModel.getThirdPartyUrl().matches(""))) {
                        String thirdPartyUrl = Util.dataModel.getThirdPartyUrl();
                        String[] bits = thirdPartyUrl.split("/");
                        // The last path segment is taken as the embed id; it is only logged here.
                        String youtubeEmbedID = bits[bits.length - 1];
                        Log.d("Embedded URL ID", youtubeEmbedID);
                        boolean isYouTubeAvailable = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(RegisterActivity.this).equals(YouTubeInitializationResult.SUCCESS);
                        if ((!thirdPartyUrl.contains("://www.youtube") && !thirdPartyUrl.contains("://www.youtu.be")) || thirdPartyUrl.contains("live_stream?channel") || !isYouTubeAvailable) {
                            Intent intentVideo = new Intent(RegisterActivity.this, ThirdPartyTrailerPlayer.class);
                            intentVideo.putExtra("videoUrl", thirdPartyUrl);
                            startActivity(intentVideo);
                            finish();
                        } else {
                            Intent intentVideo = new Intent(RegisterActivity.this, YoutubePlayer.class);
                            intentVideo.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intentVideo);
                            finish();
                        }
                    } else {
                        Util.showToastMessage(getApplicationContext(), msg);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Asks GetMonetizationDetails which purchase options exist for the content and reads the ppv,
     * voucher and subscription_bundles flags from monetization_plans.
     */
    private class AsyncLoadMonetizationDetails extends AsyncTask<String, Void, Void> {
        int status;
        ProgressBarHandler pDialog;
        String responseStr;
        String msg;

        int subscription_bundles = 0;
        int isPPV = 0, voucher = 0;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(RegisterActivity.this);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            String movieDetailUrl = Util.rootUrl().trim() + "GetMonetizationDetails".trim();
            JSONObject jsonResponse = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(movieDetailUrl);
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("movie_id", Util.dataModel.getMovieUniqueId().trim());
                httpPost.addHeader("stream_id", Util.dataModel.getStreamUniqueId().trim());
                httpPost.addHeader("user_id", preferenceManager.getUseridFromPref());
                // purchase_type is "show" here, while AsyncValidateUserDetails sends "episode".
                httpPost.addHeader("purchase_type", "show");
                httpPost.addHeader("lang_code", "en");
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStr = EntityUtils.toString(httpEntity);
                    Log.v("DevLog", responseStr.toString());
                } catch (ConnectTimeoutException e) {
                    responseStr = null;
                } catch (IOException e) {
                    responseStr = null;
                }
                if (responseStr != null) {
                    jsonResponse = new JSONObject(responseStr);
                    // A missing or non-numeric code throws into the catch below, which sets
                    // responseStr to null; onPostExecute then shows the error toast.
                    status = Integer.parseInt(jsonResponse.optString("code"));
                    msg = jsonResponse.optString("msg");
                }
                if (status > 0) {
                    if (status == 200) {
                        // getJSONObject throws when monetization_plans is missing, with the same
                        // result. Each flag is parsed when present and not the text "null",
                        // otherwise it is 0; a non-numeric flag throws the same way.
                        JSONObject monetizationPlans = jsonResponse.getJSONObject("monetization_plans");
                        if (!monetizationPlans.optString("ppv").trim().isEmpty() &&
                                !monetizationPlans.optString("ppv").trim().equals("null") &&
                                !monetizationPlans.optString("ppv").trim().matches("")) {
                            isPPV = Integer.parseInt(monetizationPlans.optString("ppv", "0"));
                        } else {
                            isPPV = 0;
                        }
                        if (!monetizationPlans.optString("voucher").trim().isEmpty() &&
                                !monetizationPlans.optString("voucher").trim().equals("null") &&
                                !monetizationPlans.optString("voucher").trim().matches("")) {
                            voucher = Integer.parseInt(monetizationPlans.optString("voucher", "0"));
                        } else {
                            voucher = 0;
                        }
                        if (!monetizationPlans.optString("voucher").trim().isEmpty() &&
                                !monetizationPlans.optString("voucher").trim().equals("null") &&
                                !monetizationPlans.optString("voucher").trim().matches("")) {
                            voucher = Integer.parseInt(monetizationPlans.optString("voucher", "0"));
                        } else {
                            voucher = 0;
                        }
                        if (!monetizationPlans.optString("subscription_bundles").trim().isEmpty() &&
                                !monetizationPlans.optString("subscription_bundles").trim().equals("null") &&
                                !monetizationPlans.optString("subscription_bundles").trim().matches("")) {
                            subscription_bundles = Integer.parseInt(monetizationPlans.optString("subscription_bundles", "0"));
                        } else {
                            subscription_bundles = 0;
                        }
                    }
                }
            } catch (Exception e) {
                Log.v("DevTrace", "exception " + e.toString());
                responseStr = null;
            }
            return null;
        }

        /**
         * Routes the result. No usable response shows an error toast. Code 200 with ppv or voucher
         * equal to 1 closes the screen and shows the activation message; code 200 with neither
         * equal to 1 opens the subscription screen. Other positive codes show the server message,
         * and a response whose code is 0 or less shows nothing.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.hide();
                pDialog = null;
            }
            if (responseStr == null) {
                showToast("Error in fetching data");
            } else if (status > 0) {
                if (status == 200) {
                    if (isPPV == 1 || voucher == 1) {
                        // The screen is closed before the message is shown; showToast builds its
                        // Toast on the application context.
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
     * Reports this device to CheckDevice for the newly registered user and continues with handle()
     * only on code 200; any other result shows the server message and stays on this screen.
     */
    public class AsyncRegisterDevice extends AsyncTask<Void, Void, Void> {
        int code = 0;
        String _message;
        String _statusMsg;
        String responseStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarHandler.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The device is identified by Settings.Secure.ANDROID_ID. It is sent with the stored
            // FCM instance id, device_type "2", the output of Util.getDeviceDetails, an empty
            // country and the stored language id.
            String device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            String instanceId = preferenceManager.getFCMInstanceID();
            Log.d("DEVICE_ID",device_id);
            String url = Util.rootUrl().trim() + "CheckDevice";
            HttpClient client = new DefaultHttpClient();
            HttpPost reqEntity = new HttpPost(url);
            reqEntity.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            reqEntity.addHeader("authToken", Util.authTokenStr.trim());
            reqEntity.addHeader("device",device_id);
            reqEntity.addHeader("google_id",instanceId);
            reqEntity.addHeader("device_type","2");
            reqEntity.addHeader("device_info", Util.getDeviceDetails(RegisterActivity.this));
            reqEntity.addHeader("country", "");
            // The user id is the activity field filled by AsyncRegister; this task is started from
            // AsyncRegister.onPostExecute, after that reply was read.
            reqEntity.addHeader("user_id",loggedInIdStr);
            reqEntity.addHeader("lang_code", preferenceManager.getLanguageidFromPref());
            try {
                HttpResponse httpResponse = client.execute(reqEntity);
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                StringBuilder total = new StringBuilder("");
                // Lines are rejoined with the platform line separator, and JSONObject accepts the
                // extra whitespace.
                String newLine = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    total.append(line);
                    total.append(newLine);
                }
                reader.close();
                responseStr = total.toString();
                Log.d("Response",responseStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // When there was no response or the JSON was invalid, code stays 0, so onPostExecute
            // shows _message, which is then null.
            if(responseStr!=null){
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
            if (code == 200){
                handle();
            }else {
                Toast.makeText(RegisterActivity.this, _message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
