/*
 * Shows a language picker and, when there is nothing to pick, chooses the language automatically
 * and loads its translated texts before routing the user onward. When online, onCreate starts two
 * independent requests: a user-profile fetch that only updates the stored subscription flag, and a
 * language-list fetch that runs on a private thread pool. The list task fills the shared
 * singleItem list. Its onPostExecute then either builds a horizontal grid of languages with a
 * continue button, or stores the first language and starts GetTranslateLanguageAsync. That second
 * task parses the translations into LanguagePreference and picks the next screen from stored
 * login, subscription, payment-phase and login-feature preferences. Nothing orders the profile
 * fetch before the routing decision.
 */
package com.home.tvod.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.home.apisdk.apiController.GetUserProfileAsynctask;
import com.home.apisdk.apiModel.Get_UserProfile_Input;
import com.home.apisdk.apiModel.Get_UserProfile_Output;
import com.home.tvod.R;
import com.home.tvod.adaptor.Languagedapter;
import com.home.tvod.model.LanguageModel;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the profile listener lets GetUserProfileAsynctask report its result back to this
 * activity through the two callbacks below.
 */
public class LanguageListing extends AppCompatActivity implements GetUserProfileAsynctask.Get_UserProfileListener {
    GridView chGrid;
    LinearLayout parent;
    AsyncLanguageListing asyncLanguageListing;
    /**
     * Replaced with a new list at the start of each AsyncLanguageListing run and filled on its
     * background thread; it is read on the UI thread only in onPostExecute, after doInBackground
     * has finished.
     */
    ArrayList<LanguageModel> singleItem;
    Context context;
    LanguagePreference languagePreference;
    TextView selectlanguage_tv;
    TextView noDataTextView;
    PreferenceManager preferenceManager;
    String user_id;
    Button continue_button;
    /**
     * Used as the grid view's id; it is never changed here, so the single grid gets id 0.
     */
    int counter = 0;
    LinearLayout linearLayout;
    /**
     * Pool settings: 60 core threads, up to 80 threads, and 10-second idle expiry.
     */
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;

    HashMap<Integer, ArrayList<LanguageModel>> gridhashmap = new HashMap<>();
    /**
     * Capacity comes from maximumPoolSize (80). Instance field initializers run in textual order,
     * so these int fields must stay above this line. Otherwise the capacity would read 0, and the
     * LinkedBlockingQueue constructor rejects a capacity of 0.
     */
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
    /**
     * Set to true in onPreExecute of the list task and checked before starting that task in
     * onCreate.
     */
    boolean languageListRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Idle pool threads end after keepAliveTime, so a closed screen leaves none behind.
        ((ThreadPoolExecutor) threadPoolExecutor).allowCoreThreadTimeOut(true);

        preferenceManager = PreferenceManager.getPreferenceManager(this);
        languagePreference = new LanguagePreference(this);

        // Here the layout follows a stored TV-layout preference rather than the current UI mode.
        // Only the TV branch sets the static Util.devicedetect, and the adapter choice below
        // depends on it.
        if (preferenceManager.getTvlayoutFromPref() == 1) {
            Util.devicedetect = 1;
            setContentView(R.layout.language_listing_tv);
        } else {
            setContentView(R.layout.language_listing);
        }

        parent = (LinearLayout) findViewById(R.id.parent);
        linearLayout = (LinearLayout) findViewById(R.id.parentview);
        selectlanguage_tv = (TextView) findViewById(R.id.tv);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        continue_button = (Button) findViewById(R.id.continue_button);
        Util.login=0;

        selectlanguage_tv.setText(languagePreference.getTextofLanguage("APP_SELECT_LANGUAGE", "Select Language"));
        // Runs on AsyncTask's default executor, separately from the list task. Its only effect is
        // the subscription flag stored in onGet_UserProfilePostExecuteCompleted.
        boolean isNetwork = Util.checkNetwork(this);
        if (isNetwork) {

            Get_UserProfile_Input input = new Get_UserProfile_Input();
            input.setAuthToken(Util.authTokenStr);
            input.setEmail(preferenceManager.getEmailIdFromPref());
            input.setUser_id(preferenceManager.getUseridFromPref());
            input.setLang_code(preferenceManager.getLanguageidFromPref());
            GetUserProfileAsynctask getuserProfile = new GetUserProfileAsynctask(input, this, this);
            getuserProfile.execute();
        } else {
            showToast("No Internet Connection");
        }

        if (isNetwork) {
            if (!languageListRequested) {
                asyncLanguageListing = new AsyncLanguageListing();
                asyncLanguageListing.executeOnExecutor(threadPoolExecutor);
            }
        } else {
            showToast("No Internet Connection");
        }

    }

    /**
     * Builds a toast from the custom_toast layout, centred on screen. It uses the application
     * context so it does not hold a reference to this activity.
     */
    public void showToast(String message) {


        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View customToastroot = inflater.inflate(R.layout.custom_toast, null);


        TextView toastMessage = (TextView) customToastroot.findViewById(R.id.toastMsg);
        toastMessage.setText(message);

        Toast customtoast = new Toast(context);
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.CENTER, 0, 0);
        customtoast.setDuration(Toast.LENGTH_SHORT);
        customtoast.show();
    }

    @Override
    public void onGet_UserProfilePreExecuteStarted() {

    }

    @Override
    public void onGet_UserProfilePostExecuteCompleted(Get_UserProfile_Output output, int status, String response, String message) {
        // Any status other than 200 leaves the previously stored subscription value in place.
        // GetTranslateLanguageAsync reads that value when routing a logged-in user.
        if (status == 200) {
            preferenceManager.setIsSubscribedToPref(output.getIsSubscribed());
        }
    }

    private class AsyncLanguageListing extends AsyncTask<String, Void, Void> {
        String responseStr;
        int status;
        /**
         * These hold the last seen values for the whole loop and are not reset for each entry. For
         * [{"code":"en","language":"English"},{"code":"fr"}], the second model becomes
         * ("fr","English").
         */
        String code = "";
        String language = "";
        ProgressBarHandler mProgressBarHandler;

        @Override
        protected Void doInBackground(String... params) {
            singleItem = new ArrayList<>();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Util.rootUrl().trim() + "getLanguageList".trim());
                httppost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httppost.addHeader("authToken", Util.authTokenStr.trim());
                try {
                    HttpResponse httpResponse = httpclient.execute(httppost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStr = EntityUtils.toString(httpEntity);

                    Log.v("LangListing", responseStr.toString());
                } catch (Exception e) {
                    // The marker "0" is not a JSON object, so new JSONObject("0") below throws.
                    // The outer catch then leaves status at 0, and onPostExecute shows the no-data
                    // text.
                    responseStr = "0";
                    Log.e("MYAPP", "exception: " + e.getMessage());
                    Log.e("MYAPP", "exception: " + e.toString());
                }
                JSONObject jsonObject = null;
                if (responseStr != null) {
                    jsonObject = new JSONObject(responseStr);
                    // A missing or non-numeric code throws NumberFormatException into the outer
                    // catch, so status stays 0.
                    status = Integer.parseInt(jsonObject.optString("code"));
                }

                if (status > 0) {
                    if (status == 200) {
                        JSONArray lang_data = jsonObject.getJSONArray("lang_list");
                        for (int i = 0; i < lang_data.length(); i++) {
                            // Each entry is parsed in its own try, so a malformed entry is skipped
                            // and the rest are still added.
                            try {
                                JSONObject languageJson = lang_data.getJSONObject(i);

                                if (languageJson.has("code") && languageJson.getString("code").trim() != null && !languageJson.getString("code").trim().isEmpty() && !languageJson.getString("code").trim().equals("null") && !languageJson.getString("code").trim().matches("")) {
                                    code = languageJson.getString("code");
                                }
                                if (languageJson.has("language") && languageJson.getString("language").trim() != null && !languageJson.getString("language").trim().isEmpty() && !languageJson.getString("language").trim().equals("null") && !languageJson.getString("language").trim().matches("")) {
                                    language = languageJson.getString("language");
                                }
                                singleItem.add(new LanguageModel(code, language));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        responseStr = "0";
                    }
                }
            } catch (Exception e) {
                responseStr = "0";
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // The progress bar created in onPreExecute is hidden and released before the result is
            // examined.
            if (mProgressBarHandler != null) {
                mProgressBarHandler.hide();
                mProgressBarHandler = null;
            }
            try {
                if (status == 200) {
                    ArrayList<String> appids = new ArrayList<String>(Arrays.asList(Util.languageSkipAppIDs));
                    // Auto-select path: if the skip list contains this one app id, or the server
                    // returned exactly one language, the first entry's code is stored as the
                    // language id. Example: a list with only "en" stores "en" and goes straight to
                    // the translation fetch without showing a grid.
                    if (appids.contains("com.release.arylivetv") || singleItem.size() == 1) {
                        // With a skip-listed id and an empty list, get(0) throws, and the catch
                        // below shows the no-data message.
                        preferenceManager.setLanguageidToPref(singleItem.get(0).getLcode());
                        GetTranslateLanguageAsync task = new GetTranslateLanguageAsync();
                        task.execute();
                    } else {
                        // Picker path: the title and continue button are shown, and one inflated
                        // row holding a HorizontalGridView is added to the parentview container.
                        selectlanguage_tv.setVisibility(View.VISIBLE);
                        continue_button.setVisibility(View.VISIBLE);
                        LayoutInflater inflater = LayoutInflater.from(LanguageListing.this);
                        View convertView;

                        // The row layout follows the stored TV preference, while the cell layout
                        // below follows the static Util.devicedetect. Both are TV layouts when
                        // onCreate took its TV branch.
                        if (preferenceManager.getTvlayoutFromPref() == 1) {

                            convertView = inflater.inflate(R.layout.language_row_tv, null);
                        } else {
                            convertView = inflater.inflate(R.layout.language_row, null);
                        }


                        HorizontalGridView gridview = (HorizontalGridView) convertView.findViewById(R.id.gridView);

                        // The grid id (0) is the key under which the list is kept in gridhashmap.
                        gridview.setId(counter);
                        gridhashmap.put(gridview.getId(), singleItem);
                        ViewGroup.LayoutParams layoutParams = gridview.getLayoutParams();
                        // Width is forced to MATCH_PARENT so the grid spans the container
                        // regardless of what the inflated layout declared.
                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        gridview.setLayoutParams(layoutParams);
                        if (Util.devicedetect == 1) {
                            gridview.setAdapter(new Languagedapter(LanguageListing.this, R.layout.language_grid_layout_tv, singleItem, gridview));
                            linearLayout.addView(convertView);
                        } else {
                            gridview.setAdapter(new Languagedapter(LanguageListing.this, R.layout.language_grid_layout, singleItem, gridview));
                            linearLayout.addView(convertView);

                        }


                    }

                } else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while building the UI, including get(0) on an empty list, also
                // ends in the no-data text.
                noDataTextView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            mProgressBarHandler = new ProgressBarHandler(LanguageListing.this);
            mProgressBarHandler.show();
            // Set on the UI thread before doInBackground starts.
            languageListRequested = true;
        }

    }

    /**
     * Fetches the translated UI texts for the stored language id, stores them through
     * Util.parseLanguage, and then routes to the next screen. The stored id must be set before
     * execute(), because doInBackground reads it for the lang_code header.
     */
    public class GetTranslateLanguageAsync extends AsyncTask<Void, Void, String> {
        private String responseStr;
        private String resultJsonString = "";
        int status;
        /**
         * Created with the task and shown in onPreExecute. onPostExecute navigates only while this
         * bar is still showing, so if it has already been hidden the screen stays where it is.
         */
        ProgressBarHandler progressBarHandler = new ProgressBarHandler(LanguageListing.this);

        @Override
        protected String doInBackground(Void... params) {

            String getLanguage = Util.rootUrl().trim() + "textTranslation".trim();
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(getLanguage);
                httppost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httppost.addHeader("authToken", Util.authTokenStr);
                httppost.addHeader("lang_code", preferenceManager.getLanguageidFromPref());
                try {
                    HttpResponse httpResponse = httpclient.execute(httppost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // A request failure is ignored here, leaving responseStr null;
                    // resultJsonString then stays "" and status stays 0.
                    responseStr = EntityUtils.toString(httpEntity).trim();
                } catch (Exception e) {
                }

                if (responseStr != null) {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    try {
                        status = Integer.parseInt(jsonObject.optString("code"));
                    } catch (Exception e) {
                        status = 0;
                    }
                    // If "translation" is missing, getJSONObject throws after status may already
                    // be 200. The result is then "", parsing is skipped, and routing still goes
                    // ahead.
                    JSONObject details = jsonObject.getJSONObject("translation");
                    resultJsonString = details.toString();

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultJsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            if (status == 200) {
                try {
                    // An empty result skips parsing, so LanguagePreference keeps whatever texts it
                    // already held.
                    if (!result.equals("")) {
                        Util.parseLanguage(languagePreference, result, preferenceManager.getLanguageidFromPref());
                    }

                    if (progressBarHandler != null && progressBarHandler.isShowing()) {
                        progressBarHandler.hide();

                        // Payment phase 2 always goes to MainActivity; only the stored log-in
                        // status differs: "0" when a user id is stored, "1" when none is.
                        if (preferenceManager.getpaymentintegrationPhaseFromPref() == 2) {
                            if ((preferenceManager.getUseridFromPref() != null) && (!preferenceManager.getUseridFromPref().equals(""))) {
                                //Already Logged In
                                preferenceManager.setLogInStatusToPref("0");

                            } else {
                                preferenceManager.setLogInStatusToPref("1");

                            }
                            Intent intent = new Intent(LanguageListing.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        } else {
                            // Otherwise, routing depends on the stored state. A logged-in user
                            // with subscription flag "1" goes to MainActivity, and a logged-in
                            // user with any other flag goes to the subscription screen. A
                            // logged-out user goes to AuthenticationActivity when the login
                            // feature is 1, and to MainActivity otherwise.
                            if ((preferenceManager.getUseridFromPref() != null) && (!preferenceManager.getUseridFromPref().equals(""))) {
                                if (preferenceManager.getIsSubscribedFromPref().equals("1")) {
                                    Intent intent = new Intent(LanguageListing.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    //User Not Subscribed
                                    subscriptionNavigate();
                                }

                            } else {
                                //Not logged in

                                if (preferenceManager.getLoginFeatureFromPref() == 1) {
                                    Intent intent = new Intent(LanguageListing.this, AuthenticationActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(LanguageListing.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // A non-200 status shows "Network Error" only while the progress bar is still up,
                // and this screen stays open.
                if (progressBarHandler != null && progressBarHandler.isShowing()) {
                    progressBarHandler.hide();
                    Toast.makeText(LanguageListing.this, "Network Error", Toast.LENGTH_SHORT).show();
                }

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBarHandler.show();
        }
    }

    /**
     * Unlike the other routes, this one does not call finish(), so this screen stays on the back
     * stack beneath the subscription screen.
     */
    private void subscriptionNavigate() {
        Intent intent = new Intent(LanguageListing.this, SubscriptionActivity.class);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // finishAffinity closes this screen together with the activities below it in the task that
        // share its affinity, so Back leaves the flow instead of returning to earlier screens.
        finishAffinity();
    }
}
