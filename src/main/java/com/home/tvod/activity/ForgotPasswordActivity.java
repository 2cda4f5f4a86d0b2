/*
 * Collects an email address and asks the server's forgotPassword endpoint to start a password
 * reset, using a TV or phone layout depending on the device's UI mode. The submit click checks the
 * input first and only then starts a background task. The click handler stores the trimmed address
 * in loginEmailStr, which the task reads off the UI thread. The task sends the address and the
 * shared auth token as request headers, then reads the JSON "code" and "msg" fields. A code of 200
 * returns the user to LoginActivity with the server's message as a toast; any other outcome shows
 * a toast and keeps this screen open.
 */
package com.home.tvod.activity;

import android.app.UiModeManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.home.tvod.R;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    Button submitButton;
    EditText userEmailEditText;
    TextView loginButton;
    AsyncForgotPassword asyncForgotPassword;
    /**
     * Trimmed email set in forgotPasswordButtonClicked just before the task starts; the task reads
     * it in doInBackground, so the assignment must come before execute().
     */
    String loginEmailStr;
    LanguagePreference languagePreference;
    PreferenceManager preferenceManager;
    ProgressBarHandler progressBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only television mode sets the static Util.devicedetect to 1; the phone branch leaves
        // whatever value it already had.
        UiModeManager manager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Util.devicedetect = 1;
            setContentView(R.layout.activity_forgot_password_tv);

        } else {
            setContentView(R.layout.activity_forgot_password);

        }
        languagePreference=new LanguagePreference(this);
        preferenceManager=PreferenceManager.getPreferenceManager(this);
        loginButton = (TextView) findViewById(R.id.loginButton);
        submitButton = (Button) findViewById(R.id.submitButton);
        userEmailEditText = (EditText) findViewById(R.id.userEmailEditText);
        progressBarHandler = new ProgressBarHandler(this);
        userEmailEditText.setHint(languagePreference.getTextofLanguage("TEXT_EMIAL","Email"));
        submitButton.setText(languagePreference.getTextofLanguage("BTN_SUBMIT","Submit"));
        loginButton.setText(languagePreference.getTextofLanguage("WANT_TO_LOGIN","Do you want to Log In ?"));
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), userEmailEditText);
        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts),submitButton);
        FontUtls.loadFont(this,getResources().getString(R.string.semibold_fonts),loginButton);

        // When D-pad or tab focus moves from the email field onto the submit button, the soft
        // keyboard is hidden so it no longer covers the screen.
        submitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    removeFocusFromViews();
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent loginIntent = new Intent(ForgotPasswordActivity.this,
                        LoginActivity.class);
                // finish() below removes this screen, so Back from the login screen does not
                // return here.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(loginIntent);
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                forgotPasswordButtonClicked();
            }
        });

    }

    /**
     * Hides the keyboard for whichever view currently has focus; it does nothing when no view is
     * focused.
     */
    public void removeFocusFromViews() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Checks run in a fixed order: empty field first (toast), then connectivity (dialog), then
     * email format (dialog). For example, input of only spaces trims to "" and produces the toast
     * even when offline.
     */
    public void forgotPasswordButtonClicked() {
        loginEmailStr = userEmailEditText.getText().toString().trim();
        boolean isNetwork = Util.checkNetwork(this);
        if (!(userEmailEditText.getText().toString().trim().equals(""))) {
            if (isNetwork) {
                boolean isvalidmail = Util.isValidMail(loginEmailStr);
                if (isvalidmail) {
                    // A fresh task is built on each valid click because an AsyncTask instance can
                    // execute only once; nothing here blocks a second request while one is still
                    // running.
                    asyncForgotPassword = new AsyncForgotPassword();
                    asyncForgotPassword.execute();
                } else {
                    ShowDialog(languagePreference.getTextofLanguage("FAILURE","Failure !"),languagePreference.getTextofLanguage("OOPS_INVALID_EMAIL","Oops! Invalid email."));
                }


            } else {
                ShowDialog(languagePreference.getTextofLanguage("SORRY","Sorry !"), languagePreference.getTextofLanguage("NO_INTERNET_CONNECTION","No Internet Connection"));
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "Fill the empty fields(s)", Toast.LENGTH_SHORT).show();
        }
    }

    public void ShowDialog(String title, String message) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        dialog.setMessage(message);
        dialog.setTitle(title);
        dialog.setPositiveButton(languagePreference.getTextofLanguage("BUTTON_OK","Ok"), null);
        dialog.setCancelable(false);
        // This second setPositiveButton replaces the first. With setCancelable(false), tapping OK
        // is the only way to close the dialog.
        dialog.setPositiveButton(languagePreference.getTextofLanguage("BUTTON_OK","Ok"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog=dialog.create();
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {
        // Util.favoriteclick is reset only when no user id is stored, meaning null or empty; a
        // logged-in user keeps its value.
        if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")) {
            Util.favoriteclick = 0;
        }
        super.onBackPressed();
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class AsyncForgotPassword extends AsyncTask<Void, Void, Void> {

        String responseStr;
        ProgressBarHandler pDialog;
        /**
         * Stays 0 unless a "code" field is parsed, so every failure path reaches the non-200
         * branch in onPostExecute.
         */
        int status;
        /**
         * Null until a network error or a parsed response sets it; onPostExecute falls back to a
         * generic text in that case.
         */
        private String resultMsg;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(ForgotPasswordActivity.this);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                HttpClient httpclient = new DefaultHttpClient();
                // The address and token are sent as headers, not as a form body, even though the
                // content type is form-encoded.
                HttpPost httppost = new HttpPost(Util.rootUrl().trim() + "forgotPassword".trim());
                httppost.setHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
                httppost.addHeader("authToken", Util.authTokenStr.trim());
                httppost.addHeader("email", loginEmailStr);
                try {
                    HttpResponse httpResponse = httpclient.execute(httppost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStr = EntityUtils.toString(httpEntity);

                } catch (ConnectTimeoutException e) {
                    resultMsg = languagePreference.getTextofLanguage("SLOW_INTERNET_CONNECTION", "Slow Internet Connection");
                } catch (IOException e) {
                    e.printStackTrace();
                    resultMsg = languagePreference.getTextofLanguage("NO_INTERNET_CONNECTION", "No Internet Connection");
                }



                if (responseStr != null) {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // A missing or non-numeric code makes parseInt throw NumberFormatException,
                    // which the outer generic catch absorbs, leaving status at 0.
                    status = Integer.parseInt(jsonObject.optString("code"));

                    // A "msg" value counts only if it is present, not blank, and not the literal
                    // text "null". Otherwise resultMsg is "", so a success then shows an empty
                    // toast.
                    if (jsonObject.has("msg") && jsonObject.optString("msg").trim() != null && !jsonObject.optString("msg").trim().isEmpty() && !jsonObject.optString("msg").trim().equals("null") && !jsonObject.optString("msg").trim().matches("")) {
                        resultMsg =jsonObject.optString("msg");
                    } else {
                        resultMsg = "";
                    }

                } else {
                    // Reached only after a network error has already set resultMsg, so the failure
                    // toast shows that network text.
                    responseStr = "0";
                }


            } catch (JSONException e) {
                responseStr = "0";
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The hide is wrapped because dismissing a progress view after its window is gone
                // can raise IllegalArgumentException; the error is ignored.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException ex) {
            }
            // Example: {"code":"200","msg":"Mail sent"} leads to the login screen and a "Mail
            // sent" toast. {"code":"404","msg":"No user"} keeps this screen and toasts "No user".
            if(status == 200){
                Intent loginIntent = new Intent(ForgotPasswordActivity.this,
                        LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(loginIntent);
                finish();

                Toast.makeText(getApplicationContext(), "" + resultMsg, Toast.LENGTH_SHORT).show();
            }else{

                // On failure resultMsg is still null when the response was not JSON with a code;
                // the general failure text is shown then.
                Toast.makeText(getApplicationContext(), resultMsg != null ? resultMsg : languagePreference.getTextofLanguage("FAILURE", "Failure !"), Toast.LENGTH_SHORT).show();
            }
        }

    }

}
