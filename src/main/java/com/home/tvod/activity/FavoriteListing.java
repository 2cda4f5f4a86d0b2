/*
 * Shows the signed-in user's favourite titles as a four-column grid under a top menu, built for
 * D-pad navigation. onCreate labels, styles and hides the menu entries from preference flags, then
 * starts AsyncLoadVideos, which posts to the ViewFavourite endpoint only to read item_count. Its
 * onPostExecute starts AsyncGetFavorites, which posts again with that count as the limit, parses
 * movieList into itemData and builds the grid. The fields itemscount, itemData, videoPDialog,
 * chGrid, gridSelectedPosn and overrideDPadAction are shared by the two tasks, the grid listeners
 * and dispatchKeyEvent, which moves the selection itself at row edges. onResume works out menu
 * visibility again and restarts the screen when Util.isfavorite is 0.
 */
package com.home.tvod.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.adaptor.FavoAdapter;
import com.home.tvod.model.FavoriteItem;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteListing extends AppCompatActivity {

    /**
     * Favourite items in server order. A new list is created in AsyncGetFavorites.onPreExecute and
     * filled in the background, then read by the adapter, the click listener and dispatchKeyEvent.
     * It is null until that task starts, but dispatchKeyEvent only reads it once
     * overrideDPadAction is true, and only the grid listeners set that flag after the list exists.
     */
    ArrayList<FavoriteItem> itemData;
    AsyncGetFavorites asyncGetFavorites;
    AsyncLoadVideos asyncLoadVideos;
    LinearLayout linearLayout;
    TextView noDataTextView, TITLE;
    TextView category, home, search, mylibrary, accounts, logout, favorite, watchhistory;
    GridView chGrid;
    ImageView overlay;
    View vertical_line1, vertical_line2, vertical_line3, vertical_line4, vertical_line5;
    /**
     * True while the selected cell is in the first or last column, or is the last item, and also
     * whenever the grid gains focus. While it is true, dispatchKeyEvent handles left and right
     * itself instead of letting focus leave the grid.
     */
    boolean overrideDPadAction;
    /**
     * Zero-based position last reported by the grid's onItemSelected, and the starting point for
     * the manual left and right moves.
     */
    int gridSelectedPosn;
    /**
     * item_count text from the first response, passed as the limit header of the second request.
     * It stays null if the first response was never parsed.
     */
    String itemscount, posterUrl;
    /**
     * One progress handle shared by both tasks and onPause. Each place that hides it also sets it
     * to null, so a later isShowing check is skipped instead of hiding it twice.
     */
    ProgressBarHandler videoPDialog;
    Toolbar mActionBarToolbar;
    PreferenceManager preferenceManager;
    LanguagePreference languagePreference;

    /**********
     * Called when the activity is first created.
     *************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup below returns null.
        setContentView(R.layout.favorite_listing);
        mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        languagePreference = new LanguagePreference(getApplicationContext());
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        category = findViewById(R.id.category);
        watchhistory = findViewById(R.id.watchhistory);
        favorite = findViewById(R.id.favorite);
        mylibrary = findViewById(R.id.mylibrary);
        accounts = findViewById(R.id.accounts);
        search = findViewById(R.id.search);
        overlay = findViewById(R.id.overlay_view);
        // Glide loads the background drawable into the overlay image behind the content.
        Glide.with(this).load(R.drawable.background_color).into(overlay);

        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);

        linearLayout = findViewById(R.id.parentview);
        posterUrl = getResources().getString(R.string.no_data_str);

        noDataTextView = findViewById(R.id.noDataTextView);

        TITLE = findViewById(R.id.TITLE);


        // The title uses the semibold font and the menu entries below use the regular font, both
        // named by string resources.
        FontUtls.loadFont(FavoriteListing.this, getResources()
                .getString(R.string.semibold_fonts), TITLE);
        // Each label comes from the language preference under a key, with the English text passed
        // as the second argument.
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));


        FontUtls.loadFont(FavoriteListing.this, getResources()
                .getString(R.string.regular_fonts), search);
        FontUtls.loadFont(FavoriteListing.this, getResources()
                .getString(R.string.regular_fonts), mylibrary);
        FontUtls.loadFont(FavoriteListing.this, getResources()
                .getString(R.string.regular_fonts), category);
        FontUtls.loadFont(FavoriteListing.this, getResources()
                .getString(R.string.regular_fonts), favorite);
        FontUtls.loadFont(FavoriteListing.this, getResources()
                .getString(R.string.regular_fonts), accounts);
        FontUtls.loadFont(FavoriteListing.this, getResources()
                .getString(R.string.regular_fonts), watchhistory);
        // Marks this screen as the favourites screen. onResume checks this shared flag and
        // rebuilds the screen whenever it finds 0.
        Util.isfavorite = 1;

        // With layout flag 0, the menu text is set to 21 and the title to 25.
        // TextView.setTextSize(float) reads these as scaled pixels.
        if (preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
            TITLE.setTextSize(25);
        }

        // When the login feature is on, each optional entry and its divider line are hidden unless
        // its own flag is 1. The empty branches keep the layout's default visibility. When login
        // is off, the profile entry is hidden too.
        if (preferenceManager.getLoginFeatureFromPref() == 1) {
            if (preferenceManager.getMylibraryFeatureFromPref() == 1)
            {
            }
            else
            {
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }

            if (preferenceManager.getfavoriteFeatureFromPref() ==1) {
            } else {

                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);
            }

            if (preferenceManager.getWatchHistoryFeatureFromPref() == 1) {
            } else {
                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);
            }
        } else {
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }
        // Focus starts on this screen's own menu entry, so the D-pad begins on the menu until the
        // grid takes focus after loading.
        favorite.requestFocus();
        // Starts the two-step load: the count request first, then the list request from its
        // onPostExecute.
        asyncLoadVideos = new AsyncLoadVideos();
        asyncLoadVideos.execute();


        // Each menu entry opens its screen through startNewView, without a transition animation.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewView(SearchActivity.class);
            }
        });

        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewView(CategoryListingFragment.class);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewView(SearchActivity.class);
            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite entry opens a new copy of this screen when the feature flag is 1,
                // and otherwise only shows a toast.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1)
                    startNewView(FavoriteListing.class);
                else
                    Toast.makeText(getApplicationContext(), "Add to favourite is not enable", Toast.LENGTH_LONG).show();
            }
        });
        mylibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewView(MylibraryListing.class);
            }
        });
        watchhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewView(WatchhistoryListing.class);
            }
        });
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewView(ProfileSettingsActivity.class);
            }
        });
    }


    /**
     * Builds the Intent on the application context and adds FLAG_ACTIVITY_NO_ANIMATION, so screens
     * switch without a transition; startActivity runs on this activity.
     */
    private void startNewView(Class<?> clsClass) {
        Intent i1 = new Intent(getApplicationContext(), clsClass);
        i1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i1);

    }

    /**********
     * Called on the Pause state
     **********
     */
    @Override
    public void onPause() {
        super.onPause();

        // A progress indicator still showing while the screen is paused is hidden and dropped, so
        // the tasks' onPostExecute checks find null and skip it.
        if (videoPDialog != null && videoPDialog.isShowing()) {
            videoPDialog.hide();
            videoPDialog = null;
        }
    }


    /**********
     * Called on the Resume state
     **********
     */
    @Override
    protected void onResume() {

        // Menu visibility is worked out again on every resume, because the stored user id can
        // change while this screen is in the background. An entry shows only when the login feature
        // and its own flag are 1 and the user id is non-null and non-empty.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref()==1)
        {
            if ((preferenceManager.getUseridFromPref() != null) && !preferenceManager.getUseridFromPref().equals("")) {
                mylibrary.setVisibility(View.VISIBLE);
                vertical_line5.setVisibility(View.VISIBLE);
            } else {
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }

        }
        else {
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
        }

        // Same rule as the library entry, applied to the favourite entry and its divider.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getfavoriteFeatureFromPref()==1) {

            if ((preferenceManager.getUseridFromPref() != null) && !preferenceManager.getUseridFromPref().equals("")) {
                favorite.setVisibility(View.VISIBLE);
                vertical_line3.setVisibility(View.VISIBLE);
            } else {
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);
            }
        }
        else {
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
        }

        // Same rule again, for the watch history entry and its divider.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getwatchhistoryFeatureFromPref()==1 ) {

            if ((preferenceManager.getUseridFromPref() != null) && !preferenceManager.getUseridFromPref().equals("")) {
                watchhistory.setVisibility(View.VISIBLE);
                vertical_line4.setVisibility(View.VISIBLE);
            } else {
                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);
            }
        }
        else {
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);

        }
            // The profile entry depends on the login feature and a user id being present.
            if (preferenceManager.getLoginFeatureFromPref() == 1 && (preferenceManager.getUseridFromPref() != null) && !preferenceManager.getUseridFromPref().equals("")) {
                accounts.setVisibility(View.VISIBLE);
                vertical_line2.setVisibility(View.VISIBLE);
            } else {
                accounts.setVisibility(View.GONE);
                vertical_line2.setVisibility(View.GONE);
            }

        // When the shared flag is 0, a fresh copy of this screen is started and this one finished,
        // so only one stays on the stack. The new copy's onCreate sets the flag back to 1, which
        // stops it from restarting again.
        if (Util.isfavorite == 0) {

            Intent i1 = new Intent(FavoriteListing.this, FavoriteListing.class);
            i1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i1);
            finish();

        }

        super.onResume();
    }

    /**
     * First request. Its only lasting result is itemscount; it also owns the progress indicator
     * until the second request starts.
     */
    private class AsyncLoadVideos extends AsyncTask<Void, Void, Void> {
        String loggedInIdStr;
        String responseStr;
        int status;
        String movieImageStr = getResources().getString(R.string.no_data_str);

        @Override
        protected Void doInBackground(Void... params) {
            // Both tasks post to the same ViewFavourite path under Util.rootUrl(). Only the second
            // adds the limit and lang_code headers.
            String strurl = Util.rootUrl().trim() + "ViewFavourite";
            if (preferenceManager != null)
                loggedInIdStr = preferenceManager.getUseridFromPref();

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strurl);
                httppost.setHeader("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                // The auth token and user id travel as request headers, and no body is set.
                httppost.addHeader("authToken", Util.authTokenStr.trim());

                // If the stored user id is null, trim throws here. The outer catch then ends the
                // task with responseStr still null, so itemscount keeps its earlier value.
                httppost.addHeader("user_id", loggedInIdStr.trim());

                try {
                    HttpResponse response = httpclient
                            .execute(httppost);
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(response.getEntity()
                                    .getContent()));
                    StringBuffer stringBuffer = new StringBuffer("");
                    String line = "";
                    String NL = System.getProperty("line.separator");
                    // The whole body is read line by line, and each line gets the platform line
                    // separator appended. JSON parsing ignores that whitespace.
                    while ((line = reader.readLine()) != null) {
                        stringBuffer.append(line + NL);
                    }
                    reader.close();

                    responseStr = stringBuffer.toString();
                } catch (ConnectTimeoutException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (responseStr != null) {
                    JSONObject resObject = new JSONObject(responseStr);
                    // status arrives as text. A missing or non-numeric value makes parseInt throw,
                    // and the outer catch absorbs it, so itemscount below is not set in that case.
                    status = Integer.parseInt(resObject.optString("status"));
                    itemscount = resObject.optString("item_count");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The first task's indicator is hidden here, before the second task's onPreExecute
            // shows its own.
            if (videoPDialog != null && videoPDialog.isShowing()) {
                videoPDialog.hide();
                videoPDialog = null;
            }
            // A screen that is finishing does not go on to the second request.
            if (isFinishing()) {
                return;
            }
            asyncGetFavorites = new AsyncGetFavorites();
            asyncGetFavorites.execute();

        }

        @Override
        protected void onPreExecute() {

            // onPreExecute runs on the main thread before doInBackground, so the indicator is
            // visible for the whole request.
            videoPDialog = new ProgressBarHandler(FavoriteListing.this);
            videoPDialog.show();

        }
    }

    /**
     * Second request. It fetches up to itemscount favourites, turns each movieList entry into a
     * FavoriteItem, and then builds the grid or shows the no-data text.
     */
    private class AsyncGetFavorites extends AsyncTask<Void, Void, Void> {
        int status;
        String responseStr;
        /**
         * Per-item scratch values. The loop overwrites all four for every item, so one entry's
         * values never carry into the next.
         */
        String tvimage = "", name = "";
        String moviePermalinkStr = getResources().getString(R.string.no_data_str);
        String loggedInIdStr, contentTypeIdStr = getResources().getString(R.string.no_data_str);

        @Override
        protected Void doInBackground(Void... params) {
            String strurl = Util.rootUrl().trim() + "ViewFavourite";
            if (preferenceManager != null)
                loggedInIdStr = preferenceManager.getUseridFromPref();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(strurl);
                httppost.setHeader("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                httppost.addHeader("authToken", Util.authTokenStr.trim());
                httppost.addHeader("user_id", loggedInIdStr.trim());
                // The count from the first request becomes the page size, so all favourites come
                // back in one response. For example, item_count "7" is sent as limit "7".
                httppost.addHeader("limit", itemscount);
                // The language id from preferences is sent so the server can return names in that
                // language.
                httppost.addHeader("lang_code", preferenceManager.getLanguageidFromPref());
                try {
                    HttpResponse response = httpclient
                            .execute(httppost);
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(response.getEntity()
                                    .getContent()));
                    StringBuffer stringBuffer = new StringBuffer("");
                    String line = "";
                    String NL = System.getProperty("line.separator");
                    while ((line = reader.readLine()) != null) {
                        stringBuffer.append(line + NL);
                    }
                    reader.close();

                    responseStr = stringBuffer.toString();
                } catch (ConnectTimeoutException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With no response, resObject stays null and status stays 0. The status > 0 check
                // then skips getJSONArray, so no null is dereferenced.
                JSONObject resObject = null;
                if (responseStr != null) {
                    resObject = new JSONObject(responseStr);
                    status = Integer.parseInt(resObject.optString("status"));
                }
                if (status > 0) {
                    // Only status 200 reads movieList. Any other status leaves itemData empty, and
                    // onPostExecute then shows the no-data text.
                    if (status == 200) {
                        JSONArray videosObject = resObject
                                .getJSONArray("movieList");
                        int videoslength = videosObject.length();
                        for (int i = 0; i < videoslength; i++) {
                            // Each entry has its own try, so one malformed entry is logged and
                            // skipped while the rest are still added.
                            try {
                                JSONObject moveListObject = videosObject
                                        .getJSONObject(i);

                                // A field is kept only if it is present, not empty after trimming,
                                // and not the text "null". org.json's getString turns a JSON null
                                // into that text. The untrimmed original is stored. For example, "
                                // null " gives "" and " a.jpg" is kept with its spaces.
                                if (moveListObject.has("posterForTv")
                                        && moveListObject.getString("posterForTv").trim() != null
                                        && !moveListObject.getString("posterForTv").trim().isEmpty()
                                        && !moveListObject.getString("posterForTv").trim().equals("null")
                                        && !moveListObject.getString("posterForTv").trim()
                                        .matches(""))
                                    tvimage = moveListObject.getString("posterForTv");
                                else
                                    tvimage = "";

                                // Same rule for the permalink, which the click handler passes on
                                // as the "permalink" extra.
                                if (moveListObject.has("permalink")
                                        && moveListObject.getString("permalink").trim() != null
                                        && !moveListObject.getString("permalink").trim().isEmpty()
                                        && !moveListObject.getString("permalink").trim().equals("null")
                                        && !moveListObject.getString("permalink").trim()
                                        .matches(""))
                                    moviePermalinkStr = moveListObject.getString("permalink");
                                else
                                    moviePermalinkStr = "";

                                // Same rule for the display name.
                                if (moveListObject.has("name")
                                        && moveListObject.getString("name").trim() != null
                                        && !moveListObject.getString("name").trim().isEmpty()
                                        && !moveListObject.getString("name").trim().equals("null")
                                        && !moveListObject.getString("name").trim()
                                        .matches(""))
                                    name = moveListObject.getString("name");
                                else
                                    name = "";

                                // Same rule for the content type id. An empty value matches no
                                // branch in the click handler, so tapping that cell does nothing.
                                if (moveListObject.has("content_types_id")
                                        && moveListObject.getString("content_types_id").trim() != null
                                        && !moveListObject.getString("content_types_id").trim().isEmpty()
                                        && !moveListObject.getString("content_types_id").trim().equals("null")
                                        && !moveListObject.getString("content_types_id").trim()
                                        .matches(""))
                                    contentTypeIdStr = moveListObject.getString("content_types_id");
                                else
                                    contentTypeIdStr = "";

                                // Items are added in movieList order, and grid positions map to
                                // the same indexes.
                                FavoriteItem item = new FavoriteItem(
                                        tvimage, name, moviePermalinkStr,
                                        contentTypeIdStr);
                                // The list is filled on the background thread. The adapter is
                                // created only afterwards, in onPostExecute, so no adapter sees
                                // the list while it is changing.
                                itemData.add(item);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (videoPDialog != null && videoPDialog.isShowing()) {
                videoPDialog.hide();
                videoPDialog = null;
            }
            // An empty list, whether from no favourites, a failed request or a non-200 status,
            // shows the no-data text instead of a grid.
            if (itemData.size() > 0) {
                favorite.requestFocus();
                // The grid row is inflated from its own layout and appended to the parent view.
                // chGrid keeps a reference to it for the listeners and dispatchKeyEvent.
                View view = LayoutInflater.from(FavoriteListing.this).inflate(R.layout.favorite_row, null);
                chGrid = (GridView) view.findViewById(R.id.imagesGridView);
                ViewGroup.LayoutParams params = chGrid.getLayoutParams();
                params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                chGrid.setLayoutParams(params);
                chGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                chGrid.setGravity(Gravity.CENTER_HORIZONTAL);
                // Four columns. onItemSelected reads this count back through getNumColumns for its
                // edge test.
                chGrid.setNumColumns(4);
                int custom_layout;
                // TV layout flag 1 picks the TV cell layout; any other value uses the standard
                // cell.
                if (preferenceManager.getTvlayoutFromPref() == 1)
                    custom_layout = R.layout.viewalllisting_layout_tv;
                else
                    custom_layout = R.layout.viewalllisting_layout;
                FavoAdapter adapter = new FavoAdapter(
                        FavoriteListing.this, custom_layout,
                        itemData);
                chGrid.setAdapter(adapter);

                linearLayout.addView(view);
                chGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        gridSelectedPosn = position;
                        // Edge test with 4 columns and 10 items. Position 3 gives 4 % 4 == 0, the
                        // last column, so true. Position 4 gives 4 % 4 == 0, the first column, so
                        // true. Position 5 gives 6 % 4 == 2 and 5 % 4 == 1 and is not the 10th
                        // item, so false. Position 9 gives selectedPos 10, which equals the count,
                        // so true.
                        int selectedPos = position + 1;
                        int numOfColumns = chGrid.getNumColumns();

                        if ((selectedPos % numOfColumns == 0) || selectedPos == parent.getCount() || position % numOfColumns == 0
                                || position == 0) {
                            overrideDPadAction = true;
                        } else {
                            overrideDPadAction = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // With nothing selected, the key handler falls back to default navigation.
                        overrideDPadAction = false;
                    }
                });
                chGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                            long id) {
                        // The click position indexes itemData directly, the same list the adapter
                        // shows.
                        FavoriteItem item = itemData.get(position);
                        String permalinkstr = item
                                .getPermalink();
                        String contentTypeId = item
                                .getContentTypeIdStr();
                        // Content types 1, 2 and 4 open SinglepartActivity and type 3 opens
                        // MultipartActivity, each with the permalink extra. Any other id,
                        // including an empty one, opens nothing.
                        if ((contentTypeId.trim()
                                .equalsIgnoreCase("1"))
                                || (contentTypeId.trim()
                                .equalsIgnoreCase("2"))
                                || (contentTypeId.trim()
                                .equalsIgnoreCase("4"))) {

                            Intent episodeListing = new Intent(
                                    FavoriteListing.this,
                                    SinglepartActivity.class);
                            episodeListing.putExtra("permalink", permalinkstr);
                            episodeListing.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(episodeListing);

                        } else if ((contentTypeId.trim()
                                .equalsIgnoreCase("3"))) {

                            Intent episodeListing = new Intent(
                                    FavoriteListing.this,
                                    MultipartActivity.class);
                            episodeListing.putExtra("permalink", permalinkstr);
                            episodeListing.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(episodeListing);

                        }

                    }

                });
                chGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Log.d("TAG", "Is Focused => " + hasFocus);
                        // Gaining focus sets the flag so the first left or right press inside the
                        // grid is handled manually. Losing focus clears it.
                        overrideDPadAction = hasFocus;
                    }
                });
                // Moves focus from the favourite menu entry, focused just above, into the grid.
                chGrid.requestFocus();
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            // A new list on every run keeps a rerun of this task from adding the same favourites
            // twice.
            itemData = new ArrayList<>();
            itemData.clear();
            // A new indicator replaces the one the first task hid. The onPause and onPostExecute
            // checks hide it later.
            videoPDialog = new ProgressBarHandler(FavoriteListing.this);
            videoPDialog.show();

        }
    }


    /**
     * On key down with the override set, right moves the selection one cell forward unless it is
     * on the last item, and left moves it one cell back unless it is at position 0. Both presses
     * are consumed even at the ends, so focus cannot leave the grid sideways. With 4 columns,
     * right at position 3 selects position 4, the start of the next row.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                Log.d("Override Pending", "" + overrideDPadAction);
                Log.d("gridSelectedPosn", "" + gridSelectedPosn);
                if (overrideDPadAction) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (gridSelectedPosn != itemData.size() - 1) {
                            chGrid.setSelection(gridSelectedPosn + 1);
                            chGrid.requestFocus();
                        }

                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (gridSelectedPosn != 0) {
                            chGrid.setSelection(gridSelectedPosn - 1);
                            chGrid.requestFocus();
                        }
                        return true;
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    // Outside the edge cases, the flag is cleared and the framework handles the
                    // key as usual.
                    overrideDPadAction = false;
                    return super.dispatchKeyEvent(event);
                }
            // Covers key up and any other action. Only D-pad centre and back are passed on, so a
            // centre release still clicks and back still closes the screen.
            default:
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    return super.dispatchKeyEvent(event);
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                    return super.dispatchKeyEvent(event);
                }
                break;
        }
        // Every other non-down event reaches here and is consumed without being passed on.
        return true;
    }

}
