/*
 * Shows a grid of titles for one content category, named by the "permalink" intent extra, beneath
 * a bar of menu entries built for remote-control use. onCreate binds and localizes the views,
 * hides menu entries according to stored feature flags, wires each entry to another activity, and
 * starts AsynLoadVideos. That task POSTs to getContentList on a background thread and fills the
 * shared itemData list; its onPostExecute then builds a four-column GridView from that list on the
 * UI thread. The grid's selection and focus listeners set gridSelectedPosn and overrideDPadAction,
 * which dispatchKeyEvent reads to move the selection left and right itself at row edges. onResume
 * recomputes which member-only entries are visible each time the screen comes back.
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
import com.home.tvod.adaptor.ConteListingAdapter;
import com.home.tvod.model.GridItem;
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
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContentListing extends AppCompatActivity {

    /**
     * Filled by AsynLoadVideos.doInBackground and read by the grid adapter, the click listener and
     * dispatchKeyEvent; items are only appended, and onCreate starts the task once.
     */
    ArrayList<GridItem> itemData = new ArrayList<GridItem>();
    /**
     * Holds the task returned by execute(); AsynLoadVideos1.onPostExecute also stores its chained
     * task here.
     */
    AsynLoadVideos asyncLoadVideos;
    AsynLoadVideos1 asyncLoadVideos1;
    /**
     * Shared by both tasks: created and shown in onPreExecute, then hidden and set to null in
     * onPostExecute so a later task creates a fresh one.
     */
    ProgressBarHandler videoPDialog;
    Toolbar mActionBarToolbar;
    /**
     * Index of the last grid cell reported by onItemSelected; dispatchKeyEvent moves the selection
     * one step from here.
     */
    int gridSelectedPosn;
    GridView chGrid;
    ImageView overlay;
    TextView TITLE, noDataTextView, category, watchhistory, favorite, mylibrary, accounts, search, logout, home;
    LinearLayout linearLayout;
    PreferenceManager preferenceManager;
    /**
     * True when the selected cell sits at a row edge or the grid has just gained focus; while
     * true, dispatchKeyEvent handles left and right itself instead of letting focus leave the
     * grid.
     */
    boolean overrideDPadAction;
    /**
     * posterUrl is set to the no-data string in onCreate; itemscount is written by AsynLoadVideos1
     * from the response's item_count.
     */
    String posterUrl, itemscount;
    LanguagePreference languagePreference;
    View vertical_line1,vertical_line2,vertical_line3,vertical_line4,vertical_line5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_listing);
        languagePreference = new LanguagePreference(getApplicationContext());
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        overlay = (ImageView)findViewById(R.id.overlay_view);
        // Glide draws the background drawable into the overlay image that sits behind the content.
        Glide.with(this).load(R.drawable.background_color).into(overlay);
        linearLayout = (LinearLayout) findViewById(R.id.parentview);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        posterUrl = getResources().getString(R.string.no_data_str);
        TITLE = (TextView) findViewById(R.id.TITLE);
        FontUtls.loadFont(this,getResources().getString(R.string.semibold_fonts),TITLE);
        category = (TextView)findViewById(R.id.category);
        watchhistory = (TextView)findViewById(R.id.watchhistory);
        favorite = (TextView)findViewById(R.id.favorite);
        mylibrary = (TextView)findViewById(R.id.mylibrary);
        accounts = (TextView)findViewById(R.id.accounts);
        search = (TextView)findViewById(R.id.search);
        Util.checkNetwork(this);
        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);
        // When the stored TV layout value is 0, menu entries get 21sp text and the title 25sp; any
        // other value keeps the sizes from the layout file.
        if (preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
            TITLE.setTextSize(25);
        }
        // Each label comes from the language preference by key, with the English text as the
        // fallback when no translation is stored.
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), search);
        FontUtls.loadFont(this,getResources().getString(R.string.regular_fonts),mylibrary);
        FontUtls.loadFont(this,getResources().getString(R.string.regular_fonts),category);
        FontUtls.loadFont(this,getResources().getString(R.string.regular_fonts),favorite);
        FontUtls.loadFont(this,getResources().getString(R.string.regular_fonts),accounts);
        FontUtls.loadFont(this,getResources().getString(R.string.regular_fonts),watchhistory);
        // With the login feature on, each member entry is hidden only when its own flag is not 1;
        // with login off, all four member entries go. Each entry's separator line is hidden along
        // with it so no stray dividers remain, and onResume recomputes all of these anyway, adding
        // the stored user id check.
        if(preferenceManager.getLoginFeatureFromPref() == 1)
        {
            if (preferenceManager.getMylibraryFeatureFromPref() == 1) {

            }else
            {
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }
            if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
            }else
            {
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);
            }
            if (preferenceManager.getWatchHistoryFeatureFromPref() == 1) {
            }else
            {
                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);
            }
        }else
        {
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }
        // Starting the task before the listeners are attached is harmless: onPostExecute runs on
        // the main thread, so it cannot run until onCreate has returned.
        asyncLoadVideos = (AsynLoadVideos) new AsynLoadVideos().execute();
        // Each menu listener opens its screen with FLAG_ACTIVITY_NO_ANIMATION, so switching
        // screens shows no transition.
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(), CategoryListingFragment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(), SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite flag is checked again at click time; if it is not 1, a toast is
                // shown and nothing is opened.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                    Intent intent= new Intent(getApplicationContext(), FavoriteListing.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }else
                {
                    Toast.makeText(getApplicationContext(),"Add to favourite is not enable",Toast.LENGTH_LONG).show();
                }

            }
        });
        mylibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(), MylibraryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        watchhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(), WatchhistoryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ProfileSettingsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        // Member-only entries appear only when the login feature and their own flag are 1 and a
        // user id is stored.
        // This runs on every resume, so logging in or out elsewhere is reflected when returning.
        if(preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref() == 1)
        {
            // The user id counts as present only when it is non-null and not the empty string; the
            // same test gates the favourite, watch history and profile entries below.
            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals(""))
            {
                mylibrary.setVisibility(View.VISIBLE);
                vertical_line5.setVisibility(View.VISIBLE);
            } else {
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }
        }else
        {
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
        }
        // Favourites follow the same rule as the library entry: login flag, favourite flag and a
        // stored user id must all hold.
        if(preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getfavoriteFeatureFromPref() == 1)
        {
            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
                favorite.setVisibility(View.VISIBLE);
                vertical_line3.setVisibility(View.VISIBLE);
            } else {
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);
            }
        }else
        {
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
        }
        if(preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getwatchhistoryFeatureFromPref() == 1)
        {
            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {

                watchhistory.setVisibility(View.VISIBLE);
                vertical_line4.setVisibility(View.VISIBLE);
            } else {

                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);
            }
        }else
        {
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
        }
        // The profile entry is tested in the other order, user id first and login flag second, but
        // it is visible under the same condition: both must hold.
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
        // The superclass call comes after the visibility updates, so the bar is already corrected
        // when the activity resumes.
        super.onResume();
    }

    /**
     * Builds and starts an intent for the given activity class without a transition animation, in
     * the same form the menu listeners build inline.
     */
    private void startNewView(Class<?> activityClass) {
        final Intent intent = new Intent(getApplicationContext(), activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /* Common async call for videos */
    private class AsynLoadVideos1 extends AsyncTask<Void, Void, Void> {
        /**
         * responseStr stays null when the request fails, because the IOException below is
         * swallowed; status is parsed from the response's "status" field.
         */
        String responseStr;
        int status;

        @SuppressWarnings("deprecation")
        @Override
        protected Void doInBackground(Void... arg0) {
            // The endpoint is the root URL from Util with "getContentList" appended.
            String url = Util.rootUrl().trim() + "getContentList".trim();
            try {
                StringBuffer buffer;
                HttpClient client = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost(url);
                postRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                postRequest.addHeader("authToken", Util.authTokenStr.trim());
                // If the "permalink" extra is absent, getStringExtra returns null and trim()
                // throws; the outer catch logs the exception and responseStr stays null.
                postRequest.addHeader("permalink", getIntent().getStringExtra("permalink").trim());
                try {
                    HttpResponse response = client.execute(postRequest);
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    buffer = new StringBuffer("");
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        buffer.append(line + System.getProperty("line.separator"));
                    }
                    rd.close();
                    responseStr = buffer.toString();
                } catch (IOException e) {

                }
                if (responseStr != null) {
                    JSONObject obj = new JSONObject(responseStr);
                    // optString returns "" for a missing status, and parseInt("") throws
                    // NumberFormatException, which the outer catch absorbs; itemscount is then
                    // left as it was.
                    status = Integer.parseInt(obj.optString("status"));
                    itemscount = obj.optString("item_count");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            if (videoPDialog != null && videoPDialog.isShowing()) {
                videoPDialog.hide();
                videoPDialog = null;
            }

            // The listing task is started only after this one finishes, so the count request
            // always runs first and the listing request second; the listing task's onPreExecute
            // then shows a new dialog.
            asyncLoadVideos = (AsynLoadVideos) new ContentListing.AsynLoadVideos().execute();

        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is on screen for the
            // whole request.
            videoPDialog = new ProgressBarHandler(ContentListing.this);
            videoPDialog.show();
        }

    }

    /* Common async call for videos */
    private class AsynLoadVideos extends AsyncTask<Void, Void, Void> {
        /**
         * tvimage, name, moviePermalinkStr and contentTypeIdStr are reused across loop iterations;
         * each branch below reassigns them, so a missing field gives "" rather than the previous
         * item's value.
         */
        String responseStr;
        int status;
        String tvimage = "";
        String name = "";
        /**
         * These initializers call getResources when the task is constructed, which happens on the
         * UI thread in onCreate.
         */
        String moviePermalinkStr = getResources().getString(R.string.no_data_str);
        String contentTypeIdStr = getResources().getString(R.string.no_data_str);

        @SuppressWarnings("deprecation")
        @Override
        protected Void doInBackground(Void... arg0) {
            String url = Util.rootUrl().trim() + "getContentList".trim();
            try {
                StringBuffer buffer;
                HttpClient client = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost(url);
                postRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                postRequest.addHeader("authToken", Util.authTokenStr.trim());
                postRequest.addHeader("permalink", getIntent().getStringExtra("permalink").trim());
                // Asks the server for up to 200 items in one call; the listing fetches no further
                // pages.
                postRequest.addHeader("limit", "200");
                // The stored language id is sent so the server can return names in that language.
                postRequest.addHeader("lang_code", preferenceManager.getLanguageidFromPref());
                try {
                    HttpResponse response = client.execute(postRequest);
                    // try-with-resources closes the reader even when readLine throws partway
                    // through.
                    try (BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()))) {
                        buffer = new StringBuffer("");
                        String line = "";
                        while ((line = rd.readLine()) != null) {
                            buffer.append(line + System.getProperty("line.separator"));
                        }
                    }
                    responseStr = buffer.toString();
                } catch (IOException e) {

                }
                // Runs whether or not the request succeeded, because the IOException is caught
                // inside, so the client's connections are released either way.
                client.getConnectionManager().shutdown();
                // A failed request leaves responseStr null, because the IOException is swallowed.
                // Status then becomes 0 and no items are added, so onPostExecute shows
                // noDataTextView with the no-connection text.
                if (responseStr != null) {
                    JSONObject obj = new JSONObject(responseStr);
                    status = Integer.parseInt(obj.optString("status"));
                    obj.optString("item_count");

                } else {
                    status = 0;
                }
                // Only a status of 200 is parsed. Any other positive status sets responseStr to
                // "0", so onPostExecute finds no items and a non-null response and shows
                // noDataTextView with its layout text; for example, status 404 leads there.
                if (status > 0) {
                    if (status == 200) {
                        JSONArray jsonArray = null;
                        JSONObject obj = new JSONObject(responseStr);
                        // getJSONArray throws if "movieList" is missing; the outer catch absorbs
                        // it and no items are added.
                        jsonArray = obj.getJSONArray("movieList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // A field counts as set only when the key is present, non-empty
                                // after trimming, and not the text "null", which getString returns
                                // for a JSON null.
                                boolean hasContentTypeId = object.has("content_types_id");
                                if (hasContentTypeId && object.getString("content_types_id").trim() != null && !object.getString("content_types_id").trim().isEmpty() && !object.getString("content_types_id").trim().equals("null") && !object.getString("content_types_id").trim().matches("")) {
                                    contentTypeIdStr = object.getString("content_types_id");
                                } else {
                                    contentTypeIdStr = "";
                                }
                                // Only content types 1 to 4 are kept; for example, an item with
                                // type "5" is skipped without reading its other fields.
                                if (contentTypeIdStr.trim().equalsIgnoreCase("1") || contentTypeIdStr.trim().equalsIgnoreCase("2") || contentTypeIdStr.trim().equalsIgnoreCase("3") || contentTypeIdStr.trim().equalsIgnoreCase("4")) {
                                    if (object.has("posterForTv") && object.getString("posterForTv").trim() != null && !object.getString("posterForTv").trim().isEmpty() && !object.getString("posterForTv").trim().equals("null") && !object.getString("posterForTv").trim().matches("")) {
                                        tvimage = object.getString("posterForTv");
                                    } else {
                                        tvimage = "";
                                    }
                                    if (object.has("name") && object.getString("name").trim() != null && !object.getString("name").trim().isEmpty() && !object.getString("name").trim().equals("null") && !object.getString("name").trim().matches("")) {
                                        name = object.getString("name");
                                    } else {
                                        name = "";
                                    }
                                    if (object.has("permalink") && object.getString("permalink").trim() != null && !object.getString("permalink").trim().isEmpty() && !object.getString("permalink").trim().equals("null") && !object.getString("permalink").trim().matches("")) {
                                        moviePermalinkStr = object.getString("permalink");
                                    } else {
                                        moviePermalinkStr = "";
                                    }
                                    // The type is read again here untrimmed, and the test below
                                    // compares it exactly; for example, " 3" passes the trimmed
                                    // check above but fails this one, so that item is dropped.
                                    if (object.has("content_types_id") && object.getString("content_types_id").trim() != null && !object.getString("content_types_id").trim().isEmpty() && !object.getString("content_types_id").trim().equals("null") && !object.getString("content_types_id").trim().matches("")) {
                                        contentTypeIdStr = object.getString("content_types_id");
                                    } else {
                                        contentTypeIdStr = "";
                                    }
                                    if (contentTypeIdStr.equals("1") || contentTypeIdStr.equals("2") || contentTypeIdStr.equals("3") || contentTypeIdStr.equals("4")) {
                                        // GridItem takes image, permalink, name and type in that
                                        // order; the click listener reads the permalink and type
                                        // back from it.
                                        itemData.add(new GridItem(tvimage, moviePermalinkStr, name, contentTypeIdStr));

                                    }


                                }
                            } catch (Exception e) {
                                // A malformed element is logged and skipped here, and the loop
                                // goes on with the next one, so one bad item does not empty the
                                // list.
                                e.printStackTrace();
                            }
                        }
                    } else {
                        responseStr = "0";
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismiss the progress dialog
            if (videoPDialog != null && videoPDialog.isShowing()) {
                videoPDialog.hide();
                videoPDialog = null;
            }
            // A non-empty list builds the grid; otherwise the else branch shows noDataTextView.
            if (itemData.size() > 0) {
                if (getIntent().getStringExtra("name") == null && getIntent().getStringExtra("name") == "") {
                    TITLE.setText("");
                } else {
                    // The title is taken from the "name" extra passed by the opening screen.
                    TITLE.setText(getIntent().getStringExtra("name"));
                }
                final ConteListingAdapter gridAdapter;
                LayoutInflater inflater = LayoutInflater.from(ContentListing.this);
                // The row is inflated without a parent; its grid is configured first and the whole
                // row is then appended to linearLayout below the header.
                View rowView = inflater.inflate(R.layout.favorite_row, null);
                chGrid = (GridView) rowView.findViewById(R.id.imagesGridView);
                ViewGroup.LayoutParams params = chGrid.getLayoutParams();
                // The grid fills the parent's width and stretches four equal columns across it.
                params.width = GridView.LayoutParams.FILL_PARENT;
                chGrid.setLayoutParams(params);
                chGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                chGrid.setGravity(Gravity.CENTER_HORIZONTAL);
                chGrid.setNumColumns(4);
                final int listingRowView;
                // A stored TV layout of 1 picks the TV cell layout for each item; any other value
                // uses the default cell layout.
                if (preferenceManager.getTvlayoutFromPref() == 1) {
                    listingRowView = R.layout.viewalllisting_layout_tv;
                } else {
                    listingRowView = R.layout.viewalllisting_layout;
                }
                gridAdapter = new ConteListingAdapter(ContentListing.this,
                        listingRowView, itemData);
                chGrid.setAdapter(gridAdapter);
                linearLayout.addView(rowView);
                chGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // With 4 columns and 10 items: position 3 gives _pos 4, and 4 % 4 == 0, so
                        // it is a right edge; position 4 gives 4 % 4 == 0, a left edge; position 9
                        // gives _pos 10, which equals the count; position 5 matches none of these
                        // and clears the flag.
                        gridSelectedPosn = position;
                        int _pos = position + 1;
                        int columns = chGrid.getNumColumns();
                        if (_pos % columns == 0 || _pos == (parent.getCount())
                                || position % columns == 0 || position == 0) {
                            overrideDPadAction = true;
                        } else {
                            overrideDPadAction = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        overrideDPadAction = false;
                    }
                });
                chGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        Intent intent;
                        // The adapter was built on itemData, so the clicked position indexes the
                        // same list.
                        final GridItem currentItem = itemData.get(position);
                        String moviePermalinkStrVal = currentItem.getPermalink();
                        String contentTypeIdStrVal = currentItem.getContentTypeIdStr();
                        // Types 1, 2 and 4 open the single-part screen and type 3 the multi-part
                        // screen, each given the item's permalink; any other type shows a toast.
                        if (contentTypeIdStrVal.trim().equalsIgnoreCase("1") || contentTypeIdStrVal.trim().equalsIgnoreCase("2") || contentTypeIdStrVal.trim().equalsIgnoreCase("4")) {
                            intent = new Intent(ContentListing.this, SinglepartActivity.class);
                            intent.putExtra("permalink", moviePermalinkStrVal);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        } else if (contentTypeIdStrVal.trim().equalsIgnoreCase("3")) {
                            intent = new Intent(ContentListing.this, MultipartActivity.class);
                            intent.putExtra("permalink", moviePermalinkStrVal);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "Content not Supported", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                chGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Log.d("TAG", "Is Focused => " + hasFocus);
                        // Gaining focus turns the override on until the next selection recomputes
                        // it, and losing focus turns it off.
                        overrideDPadAction = hasFocus;
                    }
                });
                // Focus goes to the grid so that the first remote key press lands on an item and
                // not on the menu bar.
                chGrid.requestFocus();

            } else {
                // A null response means the request itself failed, so the no-connection text
                // replaces the default text; for a non-200 status the layout text is kept.
                if (responseStr == null) {
                    noDataTextView.setText(languagePreference.getTextofLanguage("NO_INTERNET_CONNECTION", "No Internet Connection"));
                }
                noDataTextView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            videoPDialog = new ProgressBarHandler(ContentListing.this);
            videoPDialog.show();
        }

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // All non-down events are consumed except DPAD_CENTER and BACK, so key-up events for the
        // other keys never reach the views.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                return super.dispatchKeyEvent(event);
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }

            return true;
        }

        // chGrid is non-null here, because the flag is set to true only by the grid's own
        // listeners, which exist only after the grid is built.
        if (overrideDPadAction) {
            // Right moves to the next index, wrapping to the start of the next row. For example,
            // with 4 columns, position 3 moves to 4; at the last item the key is still consumed,
            // so focus stays on the grid.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (gridSelectedPosn != itemData.size() - 1) {
                    chGrid.setSelection(gridSelectedPosn + 1);
                    chGrid.requestFocus();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left moves to the previous index, wrapping back to the end of the row above. At
                // position 0 the key is consumed without moving, so focus cannot leave the grid to
                // the left.
                if (gridSelectedPosn != 0) {
                    chGrid.setSelection(gridSelectedPosn - 1);
                    chGrid.requestFocus();
                }
                return true;
            } else {
                // Up, down, center and other keys pressed while the override is on get default
                // handling, which moves focus normally.
                return super.dispatchKeyEvent(event);
            }
        } else {
            overrideDPadAction = false;
            return super.dispatchKeyEvent(event);
        }
    }

}
