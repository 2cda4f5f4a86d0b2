/*
 * Runs the TV home screen: a toolbar of text menu items above a fragment container, which holds a
 * Home fragment when the start-up network check passes. onCreate localizes and styles the items,
 * hides them by stored feature flags, and wires each one to start its own screen. onResume then
 * recomputes visibility from the flags and whether a user id is stored. dispatchKeyEvent moves
 * D-pad focus between the toolbar and the fragment using Home's static stopDPad and viewHasFocus
 * flags. Back opens dialog_popup, which either exits the app or starts AsyncLogoutDetails, a
 * background logout POST whose result code decides whether to move to the sign-in screen.
 */
package com.home.tvod.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.leanback.widget.HorizontalGridView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.home.tvod.R;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.IOException;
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
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    /**
     * Toolbar menu items. Each user-dependent item is shown or hidden together with one separator
     * view from the vertical_line fields.
     */
    TextView category, favorite, mylibrary, accounts, title, noDataTextView, search, watchhistory;
    HorizontalGridView chGrid;
    /**
     * Pool settings for the executor below. The queue holds at most maximumPoolSize (80) waiting
     * tasks. A ThreadPoolExecutor keeps up to 60 core threads and adds threads up to 80 only once
     * that queue is full. Extra idle threads end after 10 seconds.
     */
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    public static int vertical = 0;
    /**
     * In onCreate and onResume, vertical_line2 pairs with accounts, 3 with favourite, 4 with watch
     * history and 5 with my library. vertical_line1 is only looked up and never toggled here.
     */
    View vertical_line1, vertical_line2, vertical_line3, vertical_line4, vertical_line5;
    /**
     * BlockingQueue implementation is used to store the
     * tasks that await their turn to execute
     */

    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
    /**
     * Executor is responsible for creating threads
     * from a pool of core threads when required and to
     * assign a work to a thread from the BlockingQueue
     */
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
    /**
     * Source of the feature flags, the tv layout value, the user id and the login history id read
     * throughout the activity.
     */
    PreferenceManager preferenceManager;
    LanguagePreference languagePreference;
    /**
     * Set only by displayView(0). dispatchKeyEvent checks it to know whether a Home fragment is
     * attached to this screen.
     */
    Home fragment = null;
    /**
     * Holds the latest logout task, so a new confirmation can cancel the running one before
     * starting another.
     */
    AsyncLogoutDetails asyncLogoutDetails;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        languagePreference = new LanguagePreference(getApplicationContext());
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        category = (TextView) findViewById(R.id.category);
        watchhistory = (TextView) findViewById(R.id.watchhistory);
        favorite = (TextView) findViewById(R.id.favorite);
        mylibrary = (TextView) findViewById(R.id.mylibrary);

        accounts = (TextView) findViewById(R.id.accounts);
        search = (TextView) findViewById(R.id.search);
        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);
        // Each label is looked up by key in the language store, with the English text as the
        // fallback when the key has no entry.
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));
        // The network is checked once, here. The result decides below whether the Home fragment is
        // attached at all.
        boolean check = Util.checkNetwork(MainActivity.this);
        // A stored tv layout of 0 enlarges all six labels to 21 (scaled pixels, the default unit
        // of setTextSize). Any other value keeps the sizes from the layout.
        if (preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
        }

        FontUtls.loadFont(MainActivity.this, getResources().getString(R.string.regular_fonts), search);
        FontUtls.loadFont(MainActivity.this, getResources().getString(R.string.regular_fonts), mylibrary);
        FontUtls.loadFont(MainActivity.this, getResources().getString(R.string.regular_fonts), category);
        FontUtls.loadFont(MainActivity.this, getResources().getString(R.string.regular_fonts), favorite);
        FontUtls.loadFont(MainActivity.this, getResources().getString(R.string.regular_fonts), accounts);
        FontUtls.loadFont(MainActivity.this, getResources().getString(R.string.regular_fonts), watchhistory);
        // With the login feature at 1, my library, favourite and watch history are each hidden
        // unless their own flag is 1, while accounts stays visible. Otherwise every user-dependent
        // item and its separator is hidden, leaving only category and search. onResume, which runs
        // after onCreate, overwrites these visibilities anyway.
        if(preferenceManager.getLoginFeatureFromPref()==1) {
            if (preferenceManager.getMylibraryFeatureFromPref() != 1) {
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }
            if (preferenceManager.getfavoriteFeatureFromPref()!= 1) {
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);
            }
            if (preferenceManager.getWatchHistoryFeatureFromPref()!= 1) {
                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);
            }
        }
        else {
            accounts.setVisibility(View.GONE);
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }
        // The Home fragment is only attached when a network is present. Without one, fragment
        // stays null, and dispatchKeyEvent leaves the fragment's D-pad handling out.
        if (check) {
            displayView(0);
        } else {
            Toast.makeText(getApplicationContext(), "No network available", Toast.LENGTH_LONG).show();
        }
        // Search is the only item started without CLEAR_TOP. The other items clear any activities
        // above an existing instance of their target.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }

        });
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target is started through an explicit Intent like every other menu item, so
                // it is opened as an activity.
                Intent intent = new Intent(MainActivity.this, CategoryListingFragment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                startActivity(intent);


            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourite flag is checked again at click time. When it is not 1, a toast is
                // shown instead of opening the list.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                    Intent intent = new Intent(MainActivity.this, FavoriteListing.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(getApplicationContext(),"Add to favourite is not enabled",Toast.LENGTH_LONG).show();
                }
            }
        });
        mylibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MylibraryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        watchhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, WatchhistoryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ProfileSettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

    }

    /**
     * onPreExecute shows a progress indicator on the UI thread. doInBackground sends the logout
     * POST and fills responseStr and responseCode. onPostExecute clears the stored login and
     * reports the outcome.
     */
    private class AsyncLogoutDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Read when the task object is built on the UI thread, which is before onPostExecute's
         * clearLoginPref removes it.
         */
        String loginHistoryIdStr = preferenceManager.getLoginHistIdFromPref();
        String responseStr;
        /**
         * A value of 0 means failure. Any other value comes from the server's JSON "code" field.
         */
        int responseCode;
        ProgressBarHandler pDialog;

        @Override
        protected Void doInBackground(Void... voids) {
            // The endpoint is the trimmed root URL followed by "logout". The identity travels in
            // the authToken and login_history_id headers.
            String logoutUrlStr = (Util.rootUrl().trim() + "logout").trim();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(logoutUrlStr);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("login_history_id", loginHistoryIdStr);
                Log.v("devlog", loginHistoryIdStr);
                try {
                    // The call blocks this background thread, and the whole response body is read
                    // into one string.
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    responseStr = EntityUtils.toString(httpResponse.getEntity());
                } catch (ConnectTimeoutException e) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != pDialog && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                            responseCode = 0;
                            Util.showToastMessage(getMainActivity(), languagePreference.getTextofLanguage("SLOW_INTERNET_CONNECTION", "Slow Internet Connection"));
                        }
                    });

                } catch (IOException e) {
                    // Any other I/O failure also leaves responseStr null, and the code stays 0.
                    responseCode = 0;
                    e.printStackTrace();
                }

                // optString returns "" for a missing field, so parseInt("") throws
                // NumberFormatException. A body that is not JSON throws JSONException. The outer
                // catch turns either case into code 0.
                if (null != responseStr) {
                    JSONObject logoutJsonObj = new JSONObject(responseStr);
                    responseCode = Integer.parseInt(logoutJsonObj.optString("code"));
                }
            } catch (Exception e) {

                responseCode = 0;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            // The stored login is cleared before any check, so it is removed locally even when the
            // server call fails.
            preferenceManager.clearLoginPref();
            // If hiding the progress throws IllegalArgumentException, the sign-out error toast is
            // shown and the steps below still run.
            try{
                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            }
            catch (IllegalArgumentException iae){
                Util.showToastMessage(MainActivity.this, languagePreference.getTextofLanguage("SIGN_OUT_ERROR", "Sorry, we can not be able to log out. Try again!."));
            }
            // These checks are independent, so one failure can show more than one toast. For
            // example, a timeout has a null response and code 0, which gives two sign-out errors
            // on top of the slow-connection message.
            if (null == responseStr) {
                Util.showToastMessage(MainActivity.this, languagePreference.getTextofLanguage("SIGN_OUT_ERROR", "Sorry, we can not be able to log out. Try again!."));
            }
            if (0 == responseCode) {
                Util.showToastMessage(MainActivity.this, languagePreference.getTextofLanguage("SIGN_OUT_ERROR", "Sorry, we can not be able to log out. Try again!."));
            }
            if (0 < responseCode) {
                // Only 200 counts as success, so a code such as 401 shows the error toast. Because
                // onPostExecute already runs on the UI thread, runOnUiThread runs the Runnable at
                // once. It opens the authentication screen and finishes this activity.
                if (200 == responseCode) {
                    preferenceManager.clearLoginPref();
                    final Intent startIntent = new Intent(MainActivity.this, AuthenticationActivity.class);
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(startIntent);
                            Util.showToastMessage(MainActivity.this, languagePreference.getTextofLanguage("LOGOUT_SUCCESS", "Logout Success"));
                            finish();

                        }
                    });
                } else {
                    Util.showToastMessage(MainActivity.this, languagePreference.getTextofLanguage("SIGN_OUT_ERROR", "Sorry, we can not be able to log out. Try again!."));
                }
            }

        }

        @Override
        protected void onPreExecute() {
            // Kept in pDialog so each exit path can hide it and set it to null, and the null check
            // stops a second hide.
            pDialog = new ProgressBarHandler(MainActivity.this);
            pDialog.show();
        }

        /**
         * Returns the outer activity for use inside the anonymous Runnable, where this refers to
         * the Runnable.
         */
        MainActivity getMainActivity() {
            return MainActivity.this;
        }
    }

    /**
     * Confirmation popup. message is the text shown to the user; action is the action key compared
     * against "LOGOUTT" and "Exit App".
     */
    private void dialog_popup(String message, final String action) {
        // Not cancelable, so the back key does not close it and only the two buttons dismiss it.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.logoutpopup);
        dialog.setCancelable(false);
        // A transparent window background lets the look of the logoutpopup layout show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button btnYes = (Button) dialog.findViewById(R.id.yesButton);
        TextView dialogTV = (TextView) dialog.findViewById(R.id.logout_tv);
        dialogTV.setText(message);
        Button btnNo = (Button) dialog.findViewById(R.id.cancelButton);

        btnYes.setText(languagePreference.getTextofLanguage("BUTTON_OK", "Ok"));
        btnNo.setText(languagePreference.getTextofLanguage("CANCEL_BUTTON", "Cancel"));
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action is matched exactly. Any other action string makes OK do nothing, and
                // the dialog stays open.
                if (action.equals("LOGOUTT")) {
                    // cancel(true) interrupts the earlier task, and a cancelled AsyncTask does not
                    // run onPostExecute, so only the new task reports a result.
                    if (null != asyncLogoutDetails) {
                        asyncLogoutDetails.cancel(true);
                    }
                    asyncLogoutDetails = new MainActivity.AsyncLogoutDetails();
                    asyncLogoutDetails.execute();
                    dialog.dismiss();
                } else if (action.equals("Exit App")) {
                    dialog.dismiss();
                    // Finishes this activity and the ones below it in the task that share its
                    // affinity.
                    finishAffinity();
                }

            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Only position 0 creates a fragment. Any other position reuses whatever fragment already
     * holds, and nothing happens while it is null.
     */
    private void displayView(int position) {
        if (position == 0) {
            fragment = new Home();
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment is in the container before adding this one. The
            // soft keyboard is hidden for the focused view before the commit.
            fragmentTransaction.replace(R.id.main_fragment_container, fragment);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. It asks first, using the "Exit App" action
        // that dialog_popup matches.
        dialog_popup(languagePreference.getTextofLanguage("APP_EXIT_MESSAGE", "Are you sure you want to Exit App ?"), "Exit App");
    }

    /**
     * Visibility is recomputed on every resume, so signing in or out on another screen is
     * reflected here. Each item needs the login feature and its own flag set to 1 and a non-empty
     * user id.
     */
    @Override
    protected void onResume() {
        // Example: with the login feature 1, my library flag 1 and a stored user id of "", my
        // library and vertical_line5 are hidden.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref() == 1) {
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
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getfavoriteFeatureFromPref() == 1) {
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
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getwatchhistoryFeatureFromPref() == 1) {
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
        // Accounts has no feature flag of its own. It needs only a non-empty user id and the login
        // feature at 1.
        if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
            if (preferenceManager.getLoginFeatureFromPref() == 1) {
                accounts.setVisibility(View.VISIBLE);
                vertical_line2.setVisibility(View.VISIBLE);
            } else {
                accounts.setVisibility(View.GONE);
                vertical_line2.setVisibility(View.GONE);
            }
        } else {
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-down events move focus. The branch below handles key-up events.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the fragment holds focus and stopDPad is set, RIGHT is swallowed and UP clears
            // the flag so focus can move on. The static flags may be left from an earlier Home,
            // so they count only when this screen has one.
            if (fragment != null && Home.stopDPad && Home.viewHasFocus) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (!fragment.isLastChildViewFocused()) {
                        Home.stopDPad = false;
                        return super.dispatchKeyEvent(event);
                    }
                    return super.dispatchKeyEvent(event);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    Home.stopDPad = false;
                    return super.dispatchKeyEvent(event);
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                // DOWN from the toolbar sets stopDPad before focus moves into the fragment, so the
                // branch above takes over once Home reports focus. Any other key clears the flag.
                if (tooBarIsFocused()) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Home.stopDPad = true;
                        return super.dispatchKeyEvent(event);
                    } else {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // LEFT is consumed while search has focus, so focus never leaves
                            // search leftward.
                            if (search.isFocused()) {
                                return true;
                            }
                        }
                        Home.stopDPad = false;
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    // When no Home-related state applies and no toolbar item is focused, the
                    // system's default dispatch handles the key.
                    return super.dispatchKeyEvent(event);
                }
            }
        } else {
            // Key-up events for the four arrows are always consumed, so views only ever see the
            // down events for them.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
    }

    /**
     * True when any of the six menu items has focus. Items set to GONE cannot hold focus, so
     * hidden items never count.
     */
    private boolean tooBarIsFocused() {
        return category.isFocused() || favorite.isFocused() || mylibrary.isFocused() || watchhistory.isFocused() || accounts.isFocused() || search.isFocused();
    }

    /**
     * Each of these helpers hides one menu item together with one separator. This one pairs
     * accounts with vertical_line5, and the next ones pair my library with 4, watch history with 3
     * and favourite with 2.
     */
    private void hideAccountToolbarMenu() {
        accounts.setVisibility(View.GONE);
        vertical_line5.setVisibility(View.GONE);
    }

    private void hideLibraryToolbarMenu() {
        mylibrary.setVisibility(View.GONE);
        vertical_line4.setVisibility(View.GONE);
    }

    private void hideWatchHistoryToolbarMenu() {
        watchhistory.setVisibility(View.GONE);
        vertical_line3.setVisibility(View.GONE);
    }

    private void hideFavoriteToolbarMenu() {
        favorite.setVisibility(View.GONE);
        vertical_line2.setVisibility(View.GONE);
    }

}
