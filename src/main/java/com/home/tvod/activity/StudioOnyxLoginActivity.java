/*
 * Runs a sign-in screen: a validated email and password are posted to the studio auth-key
 * endpoint, and a successful reply stores the returned token, looks up the device's IP address,
 * then asks the API which features are enabled before routing to the next screen. The chain is
 * strictly ordered: AsyncOnyxLogInDetails starts AsyncGetIpAddress only when the reply code is
 * 200, that task's onPostExecute saves the IP and calls prepareStore, and the registration-enabled
 * callback writes feature flags into PreferenceManager and picks the next activity. The progress
 * bar shown when the login request starts is hidden on a failed login or in that final callback.
 * The tasks share state through the activity's fields, Util.authTokenStr and the preference
 * stores.
 */
package com.home.tvod.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.home.apisdk.apiController.IsRegistrationEnabledAsynTask;
import com.home.apisdk.apiModel.IsRegistrationEnabledInputModel;
import com.home.apisdk.apiModel.IsRegistrationEnabledOutputModel;
import com.home.tvod.R;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the listener for IsRegistrationEnabledAsynTask, so the feature-check results come back
 * to this activity through the two callback methods below.
 */
public class StudioOnyxLoginActivity extends AppCompatActivity implements IsRegistrationEnabledAsynTask.IsRegistrationenabledListener {
    EditText emailEditText, passwordEditText;
    Button loginButton;
    PreferenceManager preferenceManager;
    /**
     * Private preference file "ipPreferences" where the looked-up IP address is written under the
     * key "IP".
     */
    private SharedPreferences ip_pref;
    /**
     * Set on a background thread by AsyncGetIpAddress and read in its onPostExecute; it becomes an
     * empty string when the lookup or its parsing fails.
     */
    private String ipAddressStr;
    AsyncOnyxLogInDetails asyncOnyxLogInDetails;
    /**
     * Millisecond limits passed to the login connection: 15 seconds to wait for data and 10
     * seconds to connect.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
    ProgressBarHandler progressBarHandler;
    SharedPreferences loginPref;
    TextView newUserTextView, registerUserTextView, forgotPasswordTextView, text_header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_onyx_login);

        _init();
        _btnonclick();
    }

    /**
     * Gets the shared PreferenceManager, the progress bar and the two SharedPreferences handles,
     * and binds the email, password and login views.
     */
    private void _init() {
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        progressBarHandler = new ProgressBarHandler(this);
        loginPref = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ip_pref = getSharedPreferences("ipPreferences", Context.MODE_PRIVATE);

        emailEditText = (EditText)findViewById(R.id.userEmailEditText);
        passwordEditText = (EditText)findViewById(R.id.passwordEditText);

        loginButton = (Button)findViewById(R.id.loginButton);

    }
    private void _btnonclick() {

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Validation and the network request start first; the keyboard is hidden
                // afterwards whatever the validation outcome.
                loginButtonClicked();
                InputMethodManager inputManager = (InputMethodManager) StudioOnyxLoginActivity.this
                        .getSystemService(StudioOnyxLoginActivity.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the window token of the tapped button (the screen's
                // window, focused view or not) right after the login request is started.
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                removeFocusFromViews();
            }
        });


    }
    /**
     * Hides the soft keyboard for whichever view currently has focus; focus itself is not cleared,
     * and nothing happens when no view is focused.
     */
    public void removeFocusFromViews() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    public void loginButtonClicked(){
        // Both fields are checked after trimming, so a field holding only spaces counts as empty.
        if (emailEditText.getText().toString().trim().equals("") || passwordEditText.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "Fill the empty fields(s)", Toast.LENGTH_SHORT).show();
        } else if (!Util.isValidMail(emailEditText.getText()
                .toString())) {

            Toast.makeText(getApplicationContext(), "Oops! Invalid email.",
                    Toast.LENGTH_SHORT).show();

        } else  {
            // The email format is checked on the untrimmed text, while the values sent are
            // trimmed. The task's arguments are positional: index 0 carries the current auth
            // token, index 1 the email and index 2 the password, matching how doInBackground reads
            // args[1] and args[2].
            asyncOnyxLogInDetails = new AsyncOnyxLogInDetails();
            asyncOnyxLogInDetails.execute(Util.authTokenStr.trim(), emailEditText.getText()
                    .toString().trim(), passwordEditText.getText()
                    .toString().trim());

        }
    }
    /**
     * Starts the API call that reports which features are enabled, authenticated with
     * Util.authTokenStr, which the login task has just replaced; its result arrives in
     * onIsRegistrationenabledPostExecuteCompleted.
     */
    private void prepareStore() {
        IsRegistrationEnabledInputModel isRegistrationEnabledInputModel = new IsRegistrationEnabledInputModel();
        isRegistrationEnabledInputModel.setAuthToken(Util.authTokenStr);
        IsRegistrationEnabledAsynTask isRegistrationEnabledAsynTask = new IsRegistrationEnabledAsynTask(
                isRegistrationEnabledInputModel, StudioOnyxLoginActivity.this, this);
        isRegistrationEnabledAsynTask.execute();
    }

    @Override
    public void onIsRegistrationenabledPreExecuteStarted() {

    }

    @Override
    public void onIsRegistrationenabledPostExecuteCompleted(
            IsRegistrationEnabledOutputModel isRegistrationEnabledOutputModel,
            int statusCode, String message) {
        // Closes the progress bar opened in AsyncOnyxLogInDetails.onPreExecute; this is the last
        // step of a successful login chain.
        if (progressBarHandler != null && progressBarHandler.isShowing())
        progressBarHandler.hide();
        // Both branches store the same four feature flags from the response and route the same
        // way; only a 200 status also records signup step 1 and payment integration phase 2.
        if (statusCode == 200) {
            preferenceManager.setLoginFeatureToPref(isRegistrationEnabledOutputModel
                    .getIs_login());
            preferenceManager
                    .setfavoriteFeatureToPref(isRegistrationEnabledOutputModel
                            .getHas_favourite());
            preferenceManager
                    .setMylibraryFeatureToPref(isRegistrationEnabledOutputModel
                            .getIsMylibrary());
            preferenceManager
                    .setwatchhistoryFeatureToPref(isRegistrationEnabledOutputModel
                            .getIsWatchHistory());
            preferenceManager.setsignupStepToPref(1);
            preferenceManager.setpaymentintegrationPhaseToPref(2);

            // A missing or empty stored user id sends the user to LanguageListing; for example, a
            // first sign-in with no saved id lands there whatever the phase.
            if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")) {
                Intent confIntent = new Intent(this, LanguageListing.class);
                confIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(confIntent);
                finish();
            } else {
                // With phase 2 the app goes straight to MainActivity, recording log-in status "0"
                // when a user id is stored and "1" otherwise.
                if (preferenceManager.getpaymentintegrationPhaseFromPref() == 2) {
                    if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")) {
                        preferenceManager.setLogInStatusToPref("1");
                    } else {
                        preferenceManager.setLogInStatusToPref("0");
                    }

                    Intent menuintent = new Intent(this, MainActivity.class);
                    menuintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(menuintent);
                    finish();
                } else {


                    // Outside phase 2, a stored user id leads to MainActivity only when the
                    // subscribed flag is "1", otherwise to the subscription screen; without a user
                    // id, the login feature flag chooses AuthenticationActivity for 1 and
                    // MainActivity for anything else.
                    if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
                        if (preferenceManager.getIsSubscribedFromPref().equals("1")) {
                            Intent menuintent = new Intent(this, MainActivity.class);
                            menuintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(menuintent);
                            finish();
                        } else {
                            // Unlike the other routes, this one leaves the login activity running,
                            // so Back returns here.
                            subscriptionNavigate();
                        }
                    } else if (preferenceManager.getLoginFeatureFromPref() == 1) {
                        Intent confIntent = new Intent(this, AuthenticationActivity.class);
                        confIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(confIntent);
                        finish();
                    } else {
                        Intent confIntent = new Intent(this, MainActivity.class);
                        confIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(confIntent);
                        finish();
                    }
                }

            }
        } else {

            // Non-200 replies still apply the returned feature flags but leave the signup step and
            // payment phase as previously stored, so the phase test below reads whatever was saved
            // before.
            preferenceManager.setLoginFeatureToPref(isRegistrationEnabledOutputModel
                    .getIs_login());
            preferenceManager
                    .setfavoriteFeatureToPref(isRegistrationEnabledOutputModel
                            .getHas_favourite());
            preferenceManager
                    .setMylibraryFeatureToPref(isRegistrationEnabledOutputModel
                            .getIsMylibrary());
            preferenceManager
                    .setwatchhistoryFeatureToPref(isRegistrationEnabledOutputModel
                            .getIsWatchHistory());
            if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")) {
                Intent confIntent = new Intent(this, LanguageListing.class);
                confIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(confIntent);
                finish();
            } else {
                if (preferenceManager.getpaymentintegrationPhaseFromPref() == 2) {
                    if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")) {
                        preferenceManager.setLogInStatusToPref("1");
                    } else {
                        preferenceManager.setLogInStatusToPref("0");
                    }

                    Intent menuintent = new Intent(this, MainActivity.class);
                    menuintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(menuintent);
                    finish();
                } else {


                    if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
                        if (preferenceManager.getIsSubscribedFromPref().equals("1")) {
                            Intent menuintent = new Intent(this, MainActivity.class);
                            menuintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(menuintent);
                            finish();
                        } else {
                            subscriptionNavigate();
                        }
                    } else if (preferenceManager.getLoginFeatureFromPref() == 1) {
                        Intent confIntent = new Intent(this, AuthenticationActivity.class);
                        confIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(confIntent);
                        finish();
                    } else {
                        Intent confIntent = new Intent(this, MainActivity.class);
                        confIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(confIntent);
                        finish();
                    }
                }
            }
        }

    }

    /**
     * Opens SubscriptionActivity without finishing this screen and without the no-animation flag
     * used by the other transitions.
     */
    private void subscriptionNavigate() {
        Intent subscriptionIntent = new Intent(this, SubscriptionActivity.class);
        startActivity(subscriptionIntent);
    }
    private void ShowLoader() {
    }
   @Override
   public void onBackPressed() {
       super.onBackPressed();
   }


    /**
     * Looks up the device's public IP address through rootUrl plus "ip?format=json" and, whether
     * or not that works, saves the result and hands over to prepareStore.
     */
    private class AsyncGetIpAddress extends AsyncTask<Void, Void, Void> {


        String responseStr;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                URL url = new URL(Util.rootUrl() + "ip?format=json");
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();


                InputStream in = (urlConnection.getInputStream());

                InputStreamReader isw = new InputStreamReader(in);

                BufferedReader rd = new BufferedReader(isw);

                String line;

                // Every line overwrites responseStr, so only the last line of the body is parsed;
                // a single-line JSON reply is read whole.
                while ((line = rd.readLine()) != null) {

                    System.out.println(line);

                    responseStr=line;
                }
                rd.close();
            } catch (Exception e) {
                // Any failure while connecting or reading leaves responseStr null, so the parsing
                // step below is skipped and the IP stays empty.
                try {
                    hideLoader();
                    ipAddressStr = "";

                } catch (Exception e1) {
                    hideLoader();
                    ipAddressStr = "";
                }
            }
            if (responseStr != null) {
                try {
                    // The reply is first peeked with JSONTokener so that only a JSON object is
                    // parsed for its "ip" field; an array or plain value leaves ipAddressStr
                    // unchanged.
                    Object json = new JSONTokener(responseStr).nextValue();
                    if (json instanceof JSONObject) {

                        JSONObject obj = new JSONObject(responseStr);
                        ipAddressStr = obj.getString("ip");

                    }
                } catch (Exception e) {
                    hideLoader();
                    ipAddressStr = "";
                }
            }

            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the lookup; the IP, possibly empty, is saved with
            // apply, which writes in the background, before the feature check begins.
            SharedPreferences.Editor editor = ip_pref.edit();
            editor.putString("IP", ipAddressStr);
            editor.apply();
           prepareStore();
        }
    }
    private void hideLoader() {
        if (progressBarHandler != null && progressBarHandler.isShowing())
            progressBarHandler.hide();
    }
    /**
     * Shows a non-cancelable popup reusing the logout layout with the given message; Ok closes
     * every activity of this task's affinity with finishAffinity, Cancel only dismisses the
     * dialog.
     */
    private void dialog_popup(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.logoutpopup);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
        TextView logout_tv=(TextView)dialog.findViewById(R.id.logout_tv);
        logout_tv.setText(message);

        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        yesButton.setText("Ok");
        cancelButton.setText("Cancel");

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                StudioOnyxLoginActivity.this.finishAffinity();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Posts the credentials to the studio auth-key endpoint in the background and leaves its
     * outcome in the fields code and msgStr, which onPostExecute reads to decide whether to
     * continue the chain.
     */
    private class AsyncOnyxLogInDetails extends AsyncTask<String, String, String> {

        HttpURLConnection conn;
        URL url = null;

        String responseStr;
        String AUTH_TOKEN = "";
        /**
         * Stays 0 unless a 200 HTTP reply carries a parseable "code" field, so any network or
         * parse failure is treated as a failed login.
         */
        int code;
        String msgStr;
        String statusStr;
        String response = "";
        JSONObject myJson = null;

        protected void onPreExecute() {
            // Shown here and hidden only in hideLoader or the registration callback, so on success
            // it covers the whole chain of three requests.
            progressBarHandler.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // A malformed URL or an I/O error while sending returns "exception" early, with code
            // still 0.
            String Urllink = Util.rootUrl().trim() + "getStudioAuthkey";
            Urllink = Urllink.trim();


            try {

                url = new URL(Urllink);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "exception";
            }

            try {
                // Setup HttpURLConnection class to send and receive data
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("POST");

                // setDoInput and setDoOutput method depict handling of both send
                // and receive
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Build the form-encoded request body
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("email", args[1])
                        .appendQueryParameter("password", args[2]);
                String query = builder.build().getEncodedQuery();

                // Open connection for sending data
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, StandardCharsets.UTF_8));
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

                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));

                    String line;
                    // Lines are joined with no separator; JSON treats line breaks between tokens
                    // as whitespace, so dropping them does not change the parsed object.
                    while ((line = reader.readLine()) != null) {
                        response += line;
                    }

                    myJson = new JSONObject(response);

                    // optString returns an empty string for a missing code, which makes parseInt
                    // throw before the assignment; the catch below then leaves code at 0.
                    code =Integer.parseInt(myJson.optString("code"));
                    statusStr = myJson.optString("status");
                    msgStr = myJson.optString("msg");

                    // On success the token is stored both in preferences and in Util.authTokenStr,
                    // which prepareStore later sends with the feature request.
                    if ( code == 200) {
                        AUTH_TOKEN= myJson.optString("authToken");
                        preferenceManager.setPREFS_AUTH_TOKENPref(AUTH_TOKEN);
                        Util.authTokenStr=AUTH_TOKEN;

                    } else {
                        Toast.makeText(getApplicationContext(), msgStr,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-200 HTTP status clears the body and leaves code at 0.
                    response = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every outcome of the read, releasing the connection even when parsing
                // fails.
                conn.disconnect();
            }
            // Pass data to onPostExecute(String result) method
            return response;

        }

        protected void onPostExecute(String result) {
            // Only a 200 code continues to the IP lookup; any other outcome hides the progress bar
            // and shows the server message.
            if (code == 200) {
                AsyncGetIpAddress asyncGetIpAddress = new AsyncGetIpAddress();
                asyncGetIpAddress.execute();

            } else {
                hideLoader();
                Toast.makeText(getApplicationContext(), msgStr, Toast.LENGTH_SHORT).show();
            }
        }
    }

    }
