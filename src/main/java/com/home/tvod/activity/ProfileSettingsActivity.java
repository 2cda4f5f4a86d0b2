/*
 * Builds the account screen: a profile form, a language picker and a subscription summary, with
 * one of the three shown according to which side button has focus. onCreate reads a preference to
 * choose the TV or phone layout, sets localized labels, hides navigation entries by feature flags,
 * wires the click and focus handlers and starts the background loads. The profile fetch and the
 * name update go through SDK tasks that report back through the two listener interfaces this class
 * implements. The language list, the plan list and logout are inner AsyncTasks that post form
 * requests with the auth token as a header and read the JSON "code" field as the status. onResume
 * recomputes which navigation entries are visible from the feature flags and from whether a user
 * id is stored.
 */
package com.home.tvod.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.apisdk.apiController.GetUserProfileAsynctask;
import com.home.apisdk.apiController.UpadteUserProfileAsynctask;
import com.home.apisdk.apiModel.Get_UserProfile_Input;
import com.home.apisdk.apiModel.Get_UserProfile_Output;
import com.home.apisdk.apiModel.Update_UserProfile_Input;
import com.home.apisdk.apiModel.Update_UserProfile_Output;
import com.home.tvod.R;
import com.home.tvod.adaptor.ProfileLanguagedapter;
import com.home.tvod.model.LanguageModel;
import com.home.tvod.model.MyPlansDataModel;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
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
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for both the profile fetch and the profile update, so their results come
 * back through the four callback methods below.
 */
public class ProfileSettingsActivity extends AppCompatActivity implements GetUserProfileAsynctask.Get_UserProfileListener, UpadteUserProfileAsynctask.Update_UserProfileListener {

    /**
     * Parent container that receives the inflated language grid row once the language list loads.
     */
    LinearLayout linearLayout;
    /**
     * Source of the layout choice, feature flags, user id, email, language code and login state;
     * onCreate sets it before anything else uses it.
     */
    PreferenceManager preferenceManager;
    Button logoutButton, updateButton, my_Profile, select_Language, my_subscription;
    Button cancelButton, passwordProfileButton;
    LanguagePreference languagePreference;
    ImageView profileImageView;
    /**
     * Kept as fields so the running task objects are reachable from the activity; the logout field
     * lets a new logout request cancel an earlier one.
     */
    AsyncMyPlans asyncMyPlans;
    AsyncLogoutDetails asyncLogoutDetails;
    /**
     * Read from preferences in onCreate and reused by the profile fetch, the name update and the
     * extras passed to the password screen.
     */
    String emailIdStr, userIdStr;
    LinearLayout profile_layout, subscription_layout, subscription_view;
    EditText userNameEditText, emailEdittext, confirmPasswordEditText, newPasswordEditText;
    ImageView image;
    TextView userTitleTextView, noDataTextViewsub;
    TextView category, search, watchhistory, mylibrary, favorite, accounts, home, logout, plan_text, plan_money, plan_big_text, plan_money_month2;
    ImageView overlay;
    /**
     * Shared progress indicator used by the profile fetch, the profile update and the plan load;
     * each hides it only if it is still showing.
     */
    ProgressBarHandler progressBarHandler;
    RelativeLayout language_Layout;
    AsyncLoadVideos asyncLoadVideos;
    /**
     * Replaced with a new list on each language load, filled on the worker thread, then handed to
     * the grid adapter and stored in gridhashmap.
     */
    ArrayList<LanguageModel> singleItem;
    Toolbar mActionBarToolbar;
    View vertical_line1, vertical_line2, vertical_line3, vertical_line4, vertical_line5;
    /**
     * Receives every parsed plan, while the on-screen plan text comes from the per-field values of
     * the last item parsed.
     */
    ArrayList<MyPlansDataModel> planlist;
    // variables for async tasks
    int corePoolSize = 60;
    /**
     * Used as the view id given to the language grid; nothing in this class changes it, so the
     * grid always gets id 0.
     */
    int counter = 0;
    /**
     * Also the capacity of workQueue, so the pool holds at most 80 running threads plus 80 waiting
     * tasks.
     */
    int maximumPoolSize = 80;
    /**
     * Seconds an idle thread waits for work before it ends; onCreate extends this to core threads
     * too.
     */
    int keepAliveTime = 10;
    /**
     * Maps a language grid's view id to the list its adapter shows, filled when the language row
     * is added.
     */
    HashMap<Integer, ArrayList<LanguageModel>> gridhashmap = new HashMap<Integer, ArrayList<LanguageModel>>();
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
    /**
     * With 60 core threads, each of the two tasks submitted in onCreate gets its own new thread
     * instead of waiting in the queue; queuing only begins after 60 tasks are running, and more
     * threads up to 80 only after the queue of 80 is full.
     */
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Idle pool threads end after keepAliveTime, so a closed screen leaves none behind.
        ((ThreadPoolExecutor) threadPoolExecutor).allowCoreThreadTimeOut(true);

        // Must be set before setContentView, because the layout to inflate depends on the stored
        // TV layout flag.
        preferenceManager = PreferenceManager.getPreferenceManager(this);

        // Flag value 1 selects the TV layout; any other value falls back to the phone layout.
        if (preferenceManager.getTvlayoutFromPref() == 1) {

            setContentView(R.layout.activity_profile_settings_tv);

        } else setContentView(R.layout.activity_profile_settings);

        languagePreference = new LanguagePreference(getApplicationContext());
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);

        // Hooks for widgets
        noDataTextViewsub = (TextView) findViewById(R.id.noDataTextViewsub);
        linearLayout = (LinearLayout) findViewById(R.id.parentview);
        overlay = (ImageView) findViewById(R.id.overlay_view);

        progressBarHandler = new ProgressBarHandler(this);
        userTitleTextView = (TextView) findViewById(R.id.titleTextView);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), userTitleTextView);

        userTitleTextView.setVisibility(View.VISIBLE);
        // Uses the text stored for key USER_TITLE, or the given English default when none is
        // stored.
        userTitleTextView.setText(languagePreference.getTextofLanguage("USER_TITLE", "Name of the User"));

        image = (ImageView) findViewById(R.id.imageview);

        userNameEditText = (EditText) findViewById(R.id.userNameEditText);
        category = (TextView) findViewById(R.id.category);
        watchhistory = (TextView) findViewById(R.id.watchhistory);
        favorite = (TextView) findViewById(R.id.favorite);
        mylibrary = (TextView) findViewById(R.id.mylibrary);
        accounts = (TextView) findViewById(R.id.accounts);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), cancelButton);


        search = (TextView) findViewById(R.id.search);

        planlist = new ArrayList<>();
        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
        plan_money_month2 = (TextView) findViewById(R.id.plan_money_month2);
        plan_text = (TextView) findViewById(R.id.plan_text);
        plan_money = (TextView) findViewById(R.id.plan_money);
        plan_big_text = (TextView) findViewById(R.id.plan_big_text);

        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));
        noDataTextViewsub.setText(languagePreference.getTextofLanguage("NO_DATA_PLAN", "No Plan Available"));

        profile_layout = (LinearLayout) findViewById(R.id.profile_layout);
        language_Layout = (RelativeLayout) findViewById(R.id.language_listing);
        subscription_layout = (LinearLayout) findViewById(R.id.subscription_layout);
        subscription_view = (LinearLayout) findViewById(R.id.subscription_view);

        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), plan_text);

        // Replaces the localized title set above, so the screen shows this fixed text.
        userTitleTextView.setText("Name of the User");

        // Only the phone layout, flag value 0, enlarges the navigation labels to 21 scaled pixels.
        if (preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);

        }

        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), search);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), mylibrary);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), category);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), favorite);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), accounts);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), watchhistory);

        emailEdittext = (EditText) findViewById(R.id.emailEditText);
        // Neither focusable nor focusable in touch mode, so the email can be shown but not edited;
        // the update request sends only the name.
        emailEdittext.setFocusable(false);
        emailEdittext.setFocusableInTouchMode(false);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText);
        profileImageView = (ImageView) findViewById(R.id.profileImageView);

        // The stored email and user id feed the profile request built below and the update request
        // sent from the update button.
        if (preferenceManager != null) {
            emailIdStr = preferenceManager.getEmailIdFromPref();
            userIdStr = preferenceManager.getUseridFromPref();
        }

        my_Profile = (Button) findViewById(R.id.my_Profile);

        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), cancelButton);
        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), my_Profile);
        // Gives the profile side button initial focus.
        my_Profile.requestFocus();

        select_Language = (Button) findViewById(R.id.select_Language);
        my_subscription = (Button) findViewById(R.id.my_subscription);

        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), select_Language);
        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), my_subscription);

        // The auth token comes from the shared Util value, while email, user id and language code
        // come from preferences.
        Get_UserProfile_Input input = new Get_UserProfile_Input();
        input.setAuthToken(Util.authTokenStr);
        input.setEmail(emailIdStr);
        input.setUser_id(userIdStr);
        input.setLang_code(preferenceManager.getLanguageidFromPref());
        // This activity is passed as the listener, so progress and the result return through the
        // Get_UserProfileListener methods below.
        GetUserProfileAsynctask mAuthTask = new GetUserProfileAsynctask(input, this, this);
        mAuthTask.execute();


        updateButton = (Button) findViewById(R.id.updateProfileButton);
        passwordProfileButton = (Button) findViewById(R.id.passwordProfileButton);
        logoutButton = (Button) findViewById(R.id.logoutProfileButton);

        //vertical lines
        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);

        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), updateButton);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), passwordProfileButton);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), logoutButton);

        if (preferenceManager != null) {
            // Reads the id again into a local that hides the field of the same name. The strings
            // "null", "" and a single space all count as no user, and in those cases the logout
            // button keeps its layout visibility.
            String userIdStr = preferenceManager.getUseridFromPref();
            if (!userIdStr.equals("null") && !userIdStr.equals("") && !userIdStr.equals(" ")) {
                logoutButton.setVisibility(View.VISIBLE);
            }
        }

        accounts.requestFocus();

        asyncLoadVideos = new AsyncLoadVideos();
        // executeOnExecutor with the activity's own pool lets the language and plan loads run side
        // by side; plain execute would queue AsyncTasks one after another on the default serial
        // executor.
        asyncLoadVideos.executeOnExecutor(threadPoolExecutor);

        asyncMyPlans = new AsyncMyPlans();
        asyncMyPlans.executeOnExecutor(threadPoolExecutor);

        if (preferenceManager.getLoginFeatureFromPref() == 1) {


            if (preferenceManager.getMylibraryFeatureFromPref() != 1) {

                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);


            }

            if (preferenceManager.getfavoriteFeatureFromPref() != 1) {
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);


            }

            if (preferenceManager.getWatchHistoryFeatureFromPref() != 1) {
                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);

            }
        } else {
            // Without login, every user-specific entry and the profile entry are hidden, which
            // leaves category and search.
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }
        category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), CategoryListingFragment.class);
                // Each navigation click opens its target screen with no transition animation.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), SearchActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });

        favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The favourites flag is checked again on click, so a disabled feature shows a
                // toast instead of opening the list.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                    Intent i = new Intent(getApplicationContext(), FavoriteListing.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                } else Util.makeToast(ProfileSettingsActivity.this, "Add to favourite is not enable");
            }
        });


        mylibrary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MylibraryListing.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });


        watchhistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), WatchhistoryListing.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });

        accounts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a fresh instance of this same screen, which runs onCreate again and
                // reloads the profile, languages and plans.
                Intent i = new Intent(getApplicationContext(), ProfileSettingsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });


        // The three side buttons act as tabs on focus alone: focusing one shows its panel and
        // hides the other two, so no click is needed.
        my_Profile.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    profile_layout.setVisibility(View.VISIBLE);
                    language_Layout.setVisibility(View.GONE);
                    subscription_layout.setVisibility(View.GONE);
                }
            }
        });

        select_Language.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    profile_layout.setVisibility(View.GONE);
                    language_Layout.setVisibility(View.VISIBLE);
                    subscription_layout.setVisibility(View.GONE);
                }
            }
        });

        my_subscription.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    profile_layout.setVisibility(View.GONE);
                    language_Layout.setVisibility(View.GONE);
                    subscription_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Moving focus onto the update or password button hides the soft keyboard left open by the
        // name field; see removeFocusFromViews.
        updateButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    removeFocusFromViews();
                }
            }
        });
        passwordProfileButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    removeFocusFromViews();
                }
            }
        });
        passwordProfileButton.setText(languagePreference.getTextofLanguage("Change Password", "Change Password"));
        passwordProfileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Passes the name currently typed, even if not yet saved, and the stored user id
                // under the keys "name" and "userid".
                Intent passwordProfileIntent = new Intent(ProfileSettingsActivity.this, PasswordChangeActivity.class);
                passwordProfileIntent.putExtra("name", userNameEditText.getText().toString());
                passwordProfileIntent.putExtra("userid", userIdStr);
                startActivity(passwordProfileIntent);
            }
        });
        updateButton.setText(languagePreference.getTextofLanguage("UPDATE_PROFILE", "Update Profile"));
        my_Profile.setText(languagePreference.getTextofLanguage("MY_PROFILE", "My Profile"));
        my_subscription.setText(languagePreference.getTextofLanguage("MY_SUBSCRIPTION", "My Subscription"));
        select_Language.setText(languagePreference.getTextofLanguage("APP_SELECT_LANGUAGE", "Select Language"));
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // matches("") is true only for an empty string, so a name of spaces passes this
                // check. With no network the click does nothing; otherwise the update request is
                // sent.
                if (userNameEditText.getText().toString().matches("")) {
                    Util.makeToast(ProfileSettingsActivity.this, getResources().getString(R.string.enter_name));
                } else if (!Util.checkNetwork(ProfileSettingsActivity.this)) {

                } else {
                    Update_UserProfile_Input input = new Update_UserProfile_Input();
                    input.setAuthToken(Util.authTokenStr);
                    input.setName(userNameEditText.getText().toString());
                    // The password fields are sent empty, and the name is the only value taken
                    // from the form.
                    input.setPassword("");
                    input.setCurrent_password("");
                    input.setUser_id(userIdStr);
                    // This activity is the listener, so the outcome arrives in
                    // onUpdateUserProfilePostExecuteCompleted.
                    UpadteUserProfileAsynctask mAuthTask = new UpadteUserProfileAsynctask(input, ProfileSettingsActivity.this, ProfileSettingsActivity.this);
                    mAuthTask.execute();
                }
            }
        });

        logoutButton.setText(languagePreference.getTextofLanguage("LOGOUT", "Logout"));
        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logout waits for confirmation in the dialog; the "Logout" action makes OK start
                // AsyncLogoutDetails.
                dialog_popup("Do You want to Logout ?", "Logout");
            }
        });
    }

    // get profile data
    @Override
    public void onGet_UserProfilePreExecuteStarted() {
        progressBarHandler.show();
    }

    // get profile data
    @Override
    public void onGet_UserProfilePostExecuteCompleted(Get_UserProfile_Output output, int status, String message, String authToken) {

        // Hides the shared indicator only while it is still showing, since the plan load may
        // already have hidden it.
        if (progressBarHandler != null && progressBarHandler.isShowing()) {
            progressBarHandler.hide();
        }

        // Only status 200 fills the form; any other status leaves the name empty, so the update
        // button then asks for a name until one is typed.
        if (status == 200) {
            my_Profile.requestFocus();
            userNameEditText.setText(output.getDisplay_name());
            // Puts the cursor after the loaded name, so a name such as "Ann" gives selection index
            // 3.
            userNameEditText.setSelection(userNameEditText.getText().length());
            emailEdittext.setText(output.getEmail());

            // Loads the bundled logo drawable into the header image with Picasso.
            Picasso.get().load(R.drawable.logo).into(image);
        } else {
            userNameEditText.setText("");
        }
    }

    // update profile data
    @Override
    public void onUpdateUserProfilePreExecuteStarted() {
        progressBarHandler.show();
    }

    // update profile data
    @Override
    public void onUpdateUserProfilePostExecuteCompleted(Update_UserProfile_Output output, int status, String message) {
        if (progressBarHandler != null && progressBarHandler.isShowing()) {
            progressBarHandler.hide();
        }
        // The server message is shown for every status, success or not.
        Util.makeToast(this, message);

        // A successful update closes this screen and returns to the one before it.
        if (status == 200) {
            finish();

        }
    }

    /**
     * Fetches the language list from the getLanguageList endpoint and adds a horizontal grid of
     * languages to the parent layout. The fields are written on the worker thread in
     * doInBackground and read on the UI thread in onPostExecute.
     */
    private class AsyncLoadVideos extends AsyncTask<String, Void, Void> {

        /**
         * These hold their values across list items, so an item with no usable code reuses the
         * previous one. For example, the items {code:"en", language:"English"} and
         * {language:"French"} give the pairs ("en","English") and ("en","French").
         */
        String code = "", language = "";
        String responseStr;
        /**
         * Stays 0 unless a "code" is parsed, and onPostExecute treats anything other than 200 as
         * no data.
         */
        int status;
        ProgressBarHandler mProgressBarHandler;
        HorizontalGridView chGrid;

        @Override
        protected Void doInBackground(String... args) {
            // Runs on the worker thread and replaces the activity's list before any item is
            // parsed.
            singleItem = new ArrayList<LanguageModel>();
            String rootUrlStr = Util.rootUrl().trim();
            String url = rootUrlStr + "getLanguageList".trim();

            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postMethod = new HttpPost(url);

                postMethod.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // The auth token travels as a request header; the request body is empty.
                postMethod.addHeader("authToken", Util.authTokenStr.trim());

                try {
                    HttpResponse httpResponse = httpClient.execute(postMethod);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStr = EntityUtils.toString(httpEntity);
                    Log.v("LanguageList", responseStr.toString());

                } catch (ConnectTimeoutException e) {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            responseStr = "0";
                        }
                    });
                } catch (IOException e) {
                    // On a read failure "0" is parsed below as JSON, which throws; the outer catch
                    // handles that, and status stays 0.
                    responseStr = "0";
                }

                JSONObject jsonRootObject = null;
                if (responseStr != null) {
                    jsonRootObject = new JSONObject(responseStr);
                    // A missing "code" gives an empty string from optString, and parseInt then
                    // throws, so control goes to the outer catch with status still 0.
                    status = Integer.parseInt(jsonRootObject.optString("code").toString());
                }
                // Positive codes are inspected, and only 200 leads to reading the "lang_list"
                // array.
                if (status > 0) {

                    if (status == 200) {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("lang_list");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // A value is taken only if the key exists and its trimmed text is
                                // neither empty nor the literal "null"; the stored value is the
                                // untrimmed string.
                                if (jsonObject.has("code") && jsonObject.getString("code").trim() != null && !jsonObject.getString("code").trim().isEmpty() && !jsonObject.getString("code").trim().equals("null") && !jsonObject.getString("code").trim().matches(""))
                                    code = jsonObject.getString("code");

                                if (jsonObject.has("language") && jsonObject.getString("language").trim() != null && !jsonObject.getString("language").trim().isEmpty() && !jsonObject.getString("language").trim().equals("null") && !jsonObject.getString("language").trim().matches(""))
                                    language = jsonObject.getString("language");

                                // A bad item is logged and skipped, and the loop goes on with the
                                // next index.
                                singleItem.add(new LanguageModel(code, language));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // A positive code other than 200 marks the response as failed; status
                        // keeps that code, so onPostExecute shows the no-data text.
                        responseStr = "0";
                    }
                }
            } catch (Exception e) {
                // Any parse or request error lands here, with status left at whatever was set
                // before the error.
                responseStr = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Hides this task's own progress indicator, created in onPreExecute, and drops the
            // reference.
            if (mProgressBarHandler != null) {
                mProgressBarHandler.hide();
                mProgressBarHandler = null;
            }
            try {
                // On 200 a language_row is inflated and its grid is set up and added; any other
                // status shows the shared no-data text instead.
                if (status == 200) {

                    LayoutInflater lInflater = LayoutInflater.from(ProfileSettingsActivity.this);
                    View view = lInflater.inflate(R.layout.language_row, null);

                    chGrid = (HorizontalGridView) view.findViewById(R.id.gridView);
                    // The grid id doubles as the gridhashmap key, so this list can be looked up by
                    // the grid's id.
                    chGrid.setId(counter);
                    gridhashmap.put(chGrid.getId(), singleItem);

                    // Reuses the layout params inflated from language_row, changing only the width
                    // to fill the parent.
                    ViewGroup.LayoutParams params = chGrid.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    chGrid.setLayoutParams(params);

                    // The item layout follows the same TV flag as the screen layout; either way
                    // the row is added to the parent view.
                    if (preferenceManager.getTvlayoutFromPref() == 1) {

                        chGrid.setAdapter(new ProfileLanguagedapter(ProfileSettingsActivity.this, R.layout.language_grid_layout_tv, singleItem, chGrid));
                        linearLayout.addView(view);

                    } else {
                        chGrid.setAdapter(new ProfileLanguagedapter(ProfileSettingsActivity.this, R.layout.language_grid_layout, singleItem, chGrid));
                        linearLayout.addView(view);
                    }

                } else {

                    // Shares the text view, and its "No Plan Available" text, with the plan panel.
                    noDataTextViewsub.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            // Uses its own indicator, separate from the shared one, so the plan load hiding the
            // shared indicator does not hide this one.
            mProgressBarHandler = new ProgressBarHandler(ProfileSettingsActivity.this);
            mProgressBarHandler.show();
        }
    }

    /**
     * Hides the soft keyboard for whichever view now has focus; with no focused view it does
     * nothing, and focus itself never moves.
     */
    public void removeFocusFromViews() {
        View view = this.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a non-cancelable confirmation dialog. action picks what OK does: "Logout" starts the
     * logout request, and "Exit App" resets the login status and closes every activity in the
     * task. Any other value makes OK do nothing.
     */
    private void dialog_popup(final String text, final String action) {

        final Dialog dialog = new Dialog(ProfileSettingsActivity.this);
        dialog.setContentView(R.layout.logoutpopup);
        // Back presses and outside touches cannot close the dialog; only its two buttons can.
        dialog.setCancelable(false);
        // A transparent window background lets the popup layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
        TextView textView = (TextView) dialog.findViewById(R.id.logout_tv);
        textView.setText(text);
        Button dialogCancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        yesButton.setText(languagePreference.getTextofLanguage("BUTTON_OK", "Ok"));
        dialogCancelButton.setText(languagePreference.getTextofLanguage("CANCEL_BUTTON", "Cancel"));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action.equals("Logout")) {
                    // Asks any earlier logout task to cancel before starting a new one, then
                    // closes the dialog while the request runs.
                    if (asyncLogoutDetails != null) {
                        asyncLogoutDetails.cancel(true);
                    }

                    asyncLogoutDetails = new AsyncLogoutDetails();
                    asyncLogoutDetails.execute();
                    dialog.dismiss();
                } else if (action.equals("Exit App")) {
                    // Marks the user as logged out in preferences before every activity in the
                    // task is finished.
                    preferenceManager.setLogInStatusToPref("0");
                    finishAffinity();
                }
            }
        });
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //sub plans
    private class AsyncMyPlans extends AsyncTask<String, Void, Void> {
        /**
         * The user id is read once, when the task object is built on the UI thread in onCreate,
         * and later preference changes do not reach this task.
         */
        String responseStr, useridstr = preferenceManager.getUseridFromPref();
        int responseCode, status;
        ProgressBarHandler pDialog;
        /**
         * Overwritten per plan item only when the item has a usable value, so after the loop they
         * hold the last plan's values, or earlier values for fields that item lacks.
         */
        String code = "", recurrence = "", frequency = "", price = "", amount = "", name = "";

        @Override
        protected Void doInBackground(String... args) {
            String url = Util.rootUrl().trim() + "MyPlans".trim();
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postMethod = new HttpPost(url);
                postMethod.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                postMethod.addHeader("authToken", Util.authTokenStr.trim());
                // The user id and language code are sent as headers next to the auth token.
                postMethod.addHeader("user_id", useridstr);
                postMethod.addHeader("lang_code", preferenceManager.getLanguageidFromPref());
                Log.v("MyPlans", useridstr);
                try {
                    HttpResponse httpResponse = httpClient.execute(postMethod);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStr = EntityUtils.toString(httpEntity);
                    Log.v("plans", responseStr.toString());
                } catch (ConnectTimeoutException e) {
                    runOnUiThread(new Runnable() {

                        public void run() {
                            responseStr = "0";
                        }
                    });
                } catch (IOException e) {
                    responseStr = "0";
                }

                JSONObject jsonRootObject = null;
                if (responseStr != null) {
                    jsonRootObject = new JSONObject(responseStr);
                    // Same status rule as the language load: a missing or non-numeric code throws
                    // and leaves status 0.
                    status = Integer.parseInt(jsonRootObject.optString("code").toString());
                }

                if (status > 0) {

                    if (status == 200) {
                        // Reads the "Plan" array; each item's optional fields are taken with the
                        // same non-empty, non-"null" test.
                        JSONArray jsonArray = jsonRootObject.getJSONArray("Plan");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                if (jsonObject.has("recurrence") && jsonObject.getString("recurrence").trim() != null && !jsonObject.getString("recurrence").trim().isEmpty() && !jsonObject.getString("recurrence").trim().equals("null") && !jsonObject.getString("recurrence").trim().matches(""))
                                    recurrence = jsonObject.getString("recurrence");

                                if (jsonObject.has("frequency") && jsonObject.getString("frequency").trim() != null && !jsonObject.getString("frequency").trim().isEmpty() && !jsonObject.getString("frequency").trim().equals("null") && !jsonObject.getString("frequency").trim().matches(""))
                                    frequency = jsonObject.getString("frequency");

                                if (jsonObject.has("price") && jsonObject.getString("price").trim() != null && !jsonObject.getString("price").trim().isEmpty() && !jsonObject.getString("price").trim().equals("null") && !jsonObject.getString("price").trim().matches(""))
                                    price = jsonObject.getString("price");

                                if (jsonObject.has("amount") && jsonObject.getString("amount").trim() != null && !jsonObject.getString("amount").trim().isEmpty() && !jsonObject.getString("amount").trim().equals("null") && !jsonObject.getString("amount").trim().matches(""))
                                    amount = jsonObject.getString("amount");

                                if (jsonObject.has("name") && jsonObject.getString("name").trim() != null && !jsonObject.getString("name").trim().isEmpty() && !jsonObject.getString("name").trim().equals("null") && !jsonObject.getString("name").trim().matches(""))
                                    name = jsonObject.getString("name");
                                // The list entry gets recurrence, price, amount and name;
                                // frequency is kept only in the field used for display.
                                planlist.add(new MyPlansDataModel(recurrence, price, amount, name));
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
        protected void onPostExecute(Void args) {
            // Hides the shared indicator, which the profile fetch may also have shown, so it can
            // disappear before that fetch finishes.
            if (progressBarHandler != null && progressBarHandler.isShowing()) {
                progressBarHandler.hide();
            }
            // On 200 the panel shows the last parsed plan. For example frequency "1", recurrence
            // "Month", amount "9.99" and name "Basic" display "1 Month", "$9.99" and "Basic".
            if (status == 200) {
                plan_money_month2.setText(frequency + " " + recurrence);
                FontUtls.loadFont(ProfileSettingsActivity.this, getResources().getString(R.string.bold_fonts), plan_money_month2);
                plan_money.setText("$" + amount);
                FontUtls.loadFont(ProfileSettingsActivity.this, getResources().getString(R.string.semibold_fonts), plan_money);
                plan_big_text.setText(name);
                FontUtls.loadFont(ProfileSettingsActivity.this, getResources().getString(R.string.semibold_fonts), plan_big_text);
            } else {
                // Any other status shows the no-data text and hides the plan card.
                noDataTextViewsub.setVisibility(View.VISIBLE);
                subscription_view.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the shared indicator, the same one the profile fetch shows.
            progressBarHandler.show();
        }
    }

    // async logout
    private class AsyncLogoutDetails extends AsyncTask<Void, Void, Void> {

        /**
         * responseStr stays null when no body is read, and onPostExecute treats that as a failed
         * logout.
         */
        String responseStr, loginHistoryIdStr;
        int responseCode;
        ProgressBarHandler pDialog;

        public AsyncLogoutDetails() {
            // The login history id is read when the task is built, which happens on the UI thread
            // from the dialog's OK handler.
            loginHistoryIdStr = preferenceManager.getLoginHistIdFromPref();
        }

        @Override
        protected Void doInBackground(Void... args1) {
            String url = Util.rootUrl().trim() + "logout".trim();
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postMethod = new HttpPost(url);
                postMethod.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                postMethod.addHeader("authToken", Util.authTokenStr.trim());
                // The stored login history id is sent as a header, and is also written to the log.
                postMethod.addHeader("login_history_id", loginHistoryIdStr);
                Log.v("LogoutHistory", loginHistoryIdStr);
                try {
                    HttpResponse httpResponse = httpClient.execute(postMethod);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStr = EntityUtils.toString(httpEntity);
                } catch (ConnectTimeoutException e) {
                    // The timeout toast must be posted to the UI thread because this code runs on
                    // the worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                            responseCode = 0;
                            Util.makeToast(ProfileSettingsActivity.this, languagePreference.getTextofLanguage("SLOW_INTERNET_CONNECTION", "Slow Internet Connection"));
                        }
                    });
                } catch (IOException e) {
                    responseCode = 0;
                    e.printStackTrace();
                }
                if (responseStr != null) {
                    JSONObject jsonRootObject = new JSONObject(responseStr);
                    // The server's "code" decides the outcome; if it is missing or not numeric,
                    // parseInt throws and the catch sets 0.
                    responseCode = Integer.parseInt(jsonRootObject.optString("code").toString());
                }
            } catch (Exception e) {
                responseCode = 0;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            try {
                // The catch only covers an IllegalArgumentException while hiding the indicator and
                // reports it as a failed logout.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException e1) {
                Util.makeToast(ProfileSettingsActivity.this, languagePreference.getTextofLanguage("SIGN_OUT_ERROR", "Sorry, we can not be able to log out. Try again!."));
            }
            // No body or a code of 0 gives the failure toast; a positive code other than 200 gives
            // the same toast in the else branch below.
            if (responseStr == null || responseCode == 0) {
                Util.makeToast(ProfileSettingsActivity.this, languagePreference.getTextofLanguage("SIGN_OUT_ERROR", "Sorry, we can not be able to log out. Try again!."));
            }
            if (responseCode > 0) {
                if (responseCode == 200) {
                    // On success the user id and login preferences are cleared before leaving, so
                    // onResume and other screens see no user.
                    preferenceManager.setUserIdToPref("");
                    preferenceManager.clearLoginPref();

                    // Payment integration phase 1 sends the user to the login screen; otherwise
                    // the login status is set to "0" and the main screen opens.
                    if (preferenceManager.getpaymentintegrationPhaseFromPref() == 1) {
                        final Intent i = new Intent(ProfileSettingsActivity.this, LoginActivity.class);
                        // onPostExecute already runs on the UI thread, so runOnUiThread runs this
                        // block at once rather than queuing it.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // CLEAR_TOP with NEW_TASK starts the target screen and removes the
                                // activities above it when it is already in the task.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(i);
                                finish();

                                Util.makeToast(ProfileSettingsActivity.this, languagePreference.getTextofLanguage("LOGOUT_SUCCESS", "Logout Success"));
                                finish();
                            }
                        });
                    } else {
                        preferenceManager.setLogInStatusToPref("0");
                        final Intent i = new Intent(ProfileSettingsActivity.this, MainActivity.class);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(i);
                                finish();

                                Util.makeToast(ProfileSettingsActivity.this, languagePreference.getTextofLanguage("LOGOUT_SUCCESS", "Logout Success"));
                                finish();
                            }
                        });
                    }
                } else {
                    Util.makeToast(ProfileSettingsActivity.this, languagePreference.getTextofLanguage("SIGN_OUT_ERROR", "Sorry, we can not be able to log out. Try again!."));

                }
            }
        }

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressBarHandler(ProfileSettingsActivity.this);
            // Runs on the UI thread before doInBackground, so the indicator is visible for the
            // whole request.
            pDialog.show();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so logging in or out elsewhere is reflected;
        // library shows only with its flag at 1 and a non-empty stored user id.
        if (preferenceManager.getMylibraryFeatureFromPref() == 1) {

            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {

                mylibrary.setVisibility(View.VISIBLE);
                vertical_line5.setVisibility(View.VISIBLE);


            } else {
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }
        } else {
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
        }

        // Favourites follow the same rule: flag at 1 and a non-empty user id, otherwise the entry
        // and its divider are hidden.
        if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
                favorite.setVisibility(View.VISIBLE);
                vertical_line3.setVisibility(View.VISIBLE);
            } else {
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);

            }
        } else {
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
        }

        // Watch history uses the same rule, read through getwatchhistoryFeatureFromPref.
        if (preferenceManager.getwatchhistoryFeatureFromPref() == 1) {

            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {

                watchhistory.setVisibility(View.VISIBLE);
                vertical_line4.setVisibility(View.VISIBLE);
            } else {
                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);
            }
        } else {
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
        }

        // The profile entry depends only on a stored user id, with no feature flag involved.
        if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
            accounts.setVisibility(View.VISIBLE);
            vertical_line2.setVisibility(View.VISIBLE);
        } else {
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }
        // The superclass call comes after every visibility change in this method.
        super.onResume();

    }

}
