/*
 * Shows the signed-in user's watch history as a four-column grid on a TV-style screen, under a top
 * menu that leads to other screens. onCreate labels and styles the menu, then starts
 * AsyncLoadVideos. That task posts to the watchHistory endpoint off the main thread and parses the
 * reply's "list" array into itemData. Back on the UI thread it either builds the grid or shows the
 * no-content text. onResume resets menu visibility from the login feature flags and the stored
 * user id, and a grid click opens a screen chosen by content type id. dispatchKeyEvent and the
 * grid's selection and focus listeners share overrideDPadAction and gridSelectedPosn, so left and
 * right at a row edge step to the neighbouring item instead of leaving the grid.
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
import com.home.tvod.adaptor.WatchhistoryAdapter;
import com.home.tvod.model.WatchhistoryItem;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class WatchhistoryListing extends AppCompatActivity {

    PreferenceManager preferenceManager;
    LanguagePreference languagePreference;
    Toolbar mActionBarToolbar;
    TextView watchhistory, mylibrary, category, TITLE, favorite, accounts, search, noDataTextView, home, logout;
    ImageView overlay;
    View vertical_line2, vertical_line3, vertical_line4, vertical_line5, vertical_line1;
    /**
     * Filled on the background thread in doInBackground and read on the UI thread in onPostExecute
     * and the click listener; AsyncTask runs onPostExecute only after doInBackground returns, so
     * the two never overlap. It is never cleared.
     */
    ArrayList<WatchhistoryItem> itemData = new ArrayList<WatchhistoryItem>();
    GridView chGrid;
    /**
     * Scratch values for the list entry being parsed; each entry resets them to "" before they are
     * copied into a WatchhistoryItem.
     */
    String permalink = "", name = "", posterurl = "", tvposter = "", contenttypesid = "";
    /**
     * Response code from the parsed reply; it stays 0 when no reply body was parsed, and then the
     * list is not read.
     */
    int status;
    /**
     * Season list of the entry being parsed, replaced with a new list for each entry so items
     * never share one list.
     */
    ArrayList<String> season;
    LinearLayout linearLayout;
    AsyncLoadVideos asyncLoadVideos;
    String loggedInIdStr;
    /**
     * True while left and right keys are handled by dispatchKeyEvent instead of the grid. Only the
     * grid's selection and focus listeners set it true, so chGrid is always built by the time that
     * branch runs.
     */
    boolean overrideDPadAction;
    /**
     * Raw response body; it stays null when the request fails before the body is read, which skips
     * JSON parsing.
     */
    String responseStr;
    /**
     * Index of the grid item last reported by onItemSelected; left and right moves step from it.
     */
    int gridSelectedPosn;
    /**
     * Progress indicator created in onPreExecute; whichever of onPause and onPostExecute hides it
     * first sets it to null, so the other finds null and does nothing.
     */
    ProgressBarHandler videoPDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watchhistory_listing);
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        languagePreference = new LanguagePreference(WatchhistoryListing.this);
        setSupportActionBar(mActionBarToolbar);
        category = (TextView) findViewById(R.id.category);
        watchhistory = (TextView) findViewById(R.id.watchhistory);
        favorite = (TextView) findViewById(R.id.favorite);
        mylibrary = (TextView) findViewById(R.id.mylibrary);
        accounts = (TextView) findViewById(R.id.accounts);
        overlay = (ImageView) findViewById(R.id.overlay_view);
        // Loads the background drawable into the overlay image through Glide.
        Glide.with(this).load(R.drawable.background_color).into(overlay);

        search = (TextView) findViewById(R.id.search);
        TITLE = (TextView) findViewById(R.id.TITLE);
        FontUtls.loadFont(WatchhistoryListing.this, getResources().getString(R.string.semibold_fonts), TITLE);

        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));

        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);

        // A tv layout value of 0 gets larger menu text: 21 sp for the items and 25 sp for the
        // title, since setTextSize with a single float uses sp.
        if (preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
            TITLE.setTextSize(25);
        }
        FontUtls.loadFont(WatchhistoryListing.this, getResources().getString(R.string.regular_fonts), search);
        FontUtls.loadFont(WatchhistoryListing.this, getResources().getString(R.string.regular_fonts), mylibrary);
        FontUtls.loadFont(WatchhistoryListing.this, getResources().getString(R.string.regular_fonts), category);
        FontUtls.loadFont(WatchhistoryListing.this, getResources().getString(R.string.regular_fonts), favorite);
        FontUtls.loadFont(WatchhistoryListing.this, getResources().getString(R.string.regular_fonts), accounts);
        FontUtls.loadFont(WatchhistoryListing.this, getResources().getString(R.string.regular_fonts), watchhistory);


        linearLayout = (LinearLayout) findViewById(R.id.parentview);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        noDataTextView.setText(languagePreference.getTextofLanguage("NO_CONTENT", "There's no matching content found."));

        // Focus starts on the watch history menu item; onPostExecute moves it to the grid once the
        // list has loaded.
        watchhistory.requestFocus();
        // Starts the load at once; the task shows the progress indicator first and, when done,
        // builds the grid or shows noDataTextView.
        asyncLoadVideos = new AsyncLoadVideos();
        asyncLoadVideos.execute();

        // Each user menu item and its separator are hidden when its feature flag isn't 1; with the
        // login feature off, all four user items go. With login on, Profile stays visible here.
        if (preferenceManager.getLoginFeatureFromPref() == 1) {
            if (preferenceManager.getMylibraryFeatureFromPref() == 1) {
            } else {
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }
            if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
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

        // Each menu item opens its screen through startNewView. Watch history opens another
        // instance of this activity, which loads the list again.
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

                // The favourite flag is read again at click time; when it isn't 1, only a toast
                // appears.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                    startNewView(FavoriteListing.class);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Add to favourite is not enable", Toast.LENGTH_LONG).show();

                }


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
     * Starts the given activity from the application context with FLAG_ACTIVITY_NO_ANIMATION, so
     * screens switch without a transition. This activity is not finished, so back returns to it.
     */
    private void startNewView(Class<?> cls) {
        Intent intent;
        intent = new Intent(getApplicationContext(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPDialog != null && videoPDialog.isShowing()) {
            videoPDialog.hide();
            videoPDialog = null;
        }


    }

    /**
     * Menu visibility is recomputed on every resume from the login and item feature flags and the
     * stored user id.
     * A login or logout elsewhere is reflected on return. This overrides what onCreate set.
     */
    @Override
    protected void onResume() {
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref() == 1) {
            // An empty user id counts as no user, so the item is hidden.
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

        // Profile needs only the login feature and a non-empty user id, with no per-item flag.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
            accounts.setVisibility(View.VISIBLE);
            vertical_line2.setVisibility(View.VISIBLE);
        } else {
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }

        super.onResume();
    }

    /**
     * Only key-down events for left and right are redirected, and only while overrideDPadAction is
     * set. Other key-down events go to normal dispatch. On other actions only center and back pass
     * through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (overrideDPadAction) {
                // With 4 columns, right at position 3 (end of the first row) selects 4, the start
                // of the next row, and left at 4 selects 3, so moves cross rows. At the last item
                // right changes nothing but is still consumed, so focus cannot leave the grid that
                // way; left at 0 works the same.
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
                overrideDPadAction = false;
                return super.dispatchKeyEvent(event);
            }
        } else {
            // Non-down actions: center and back pass on, so the super class can complete a click
            // or back navigation on release. Every other key's up event is consumed here.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                return super.dispatchKeyEvent(event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            } else {
                return true;
            }
        }
    }


    /**
     * Loads the watch history once. Its result travels through the itemData and status fields, not
     * the return value.
     */
    private class AsyncLoadVideos
            extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The endpoint is the root URL from Util with "watchHistory" appended.
            String url = Util.rootUrl().trim() + "watchHistory".trim();
            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }

            try {
                // The user id and language code go as headers. A null user id makes trim throw,
                // and the outer catch swallows that, leaving itemData empty so onPostExecute shows
                // the no-content text.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                httppost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httppost.addHeader("authToken", Util.authTokenStr.trim());
                httppost.addHeader("user_id", loggedInIdStr.trim());
                httppost.addHeader("lang_code", preferenceManager.getLanguageidFromPref());

                // Reads the whole body line by line, adding the platform line separator after each
                // line. On a timeout or I/O error, responseStr keeps its earlier value, which is
                // null on a first run.
                try {
                    HttpResponse response = httpclient.execute(httppost);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    String NL = System.getProperty("line.separator");
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + NL);
                    }
                    reader.close();
                    responseStr = sb.toString();
                } catch (ConnectTimeoutException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }

                JSONObject jsonObject = null;
                // The code is parsed as an int. A missing or non-numeric code makes parseInt
                // throw, the outer catch takes it, and nothing is listed.
                if (responseStr != null) {
                    jsonObject = new JSONObject(responseStr);
                    status = Integer.parseInt(jsonObject.optString("code"));
                    jsonObject.optString("item_count");
                }
                // Only code 200 fills the list; any other code, or 0 when nothing was parsed,
                // leaves itemData empty.
                if (status > 0) {
                    if (status == 200) {
                        JSONArray categoryDetailsObj = jsonObject.getJSONArray("list");
                        int categoryDetailsObjLength = categoryDetailsObj.length();
                        // The name, posterurl, tvposter, permalink, contenttypesid and season
                        // fields are activity fields. Each entry starts them over at "" and an
                        // empty season list, so an entry missing a key never takes the previous
                        // entry's value.
                        for (int i = 0; i < categoryDetailsObjLength; i++) {
                            // Each entry is parsed in its own try, so a malformed entry is logged
                            // and skipped while the rest are still added in list order.
                            try {
                                JSONObject jsonobject = categoryDetailsObj.getJSONObject(i);
                                name = posterurl = tvposter = permalink = contenttypesid = "";
                                season = new ArrayList<String>();
                                boolean isTitle = jsonobject.has("title");
                                // A value is kept only when the key is present, the value is
                                // non-blank after trimming and it isn't the text "null"; the
                                // untrimmed string is stored. A title of "null" leaves name as "",
                                // while " Drama " is kept with its spaces.
                                if (isTitle && jsonobject.getString("title").trim() != null && !jsonobject.getString("title").trim().isEmpty() && !jsonobject.getString("title").trim().equals("null") && !jsonobject.getString("title").trim().matches("")) {
                                    name = jsonobject.getString("title");
                                }
                                if (jsonobject.has("content_banner") && jsonobject.getString("content_banner").trim() != null && !jsonobject.getString("content_banner").trim().isEmpty() && !jsonobject.getString("content_banner").trim().equals("null") && !jsonobject.getString("content_banner").trim().matches("")) {
                                    posterurl = jsonobject.getString("content_banner");
                                }

                                if (jsonobject.has("posterForTv") && jsonobject.getString("posterForTv").trim() != null && !jsonobject.getString("posterForTv").trim().isEmpty() && !jsonobject.getString("posterForTv").trim().equals("null") && !jsonobject.getString("posterForTv").trim().matches("")) {
                                    tvposter = jsonobject.getString("posterForTv");
                                }

                                if (jsonobject.has("permalink") && jsonobject.getString("permalink").trim() != null && !jsonobject.getString("permalink").trim().isEmpty() && !jsonobject.getString("permalink").trim().equals("null") && !jsonobject.getString("permalink").trim().matches("")) {
                                    permalink = jsonobject.getString("permalink");
                                }
                                if (jsonobject.has("content_types_id") && jsonobject.getString("content_types_id").trim() != null && !jsonobject.getString("content_types_id").trim().isEmpty() && !jsonobject.getString("content_types_id").trim().equals("null") && !jsonobject.getString("content_types_id").trim().matches("")) {
                                    contenttypesid = jsonobject.getString("content_types_id");
                                }
                                // getString on an array yields its JSON text, so an empty array
                                // passes this check as "[]" and gives an empty season list.
                                if (jsonobject.has("seasonlist") && jsonobject.getString("seasonlist").trim() != null && !jsonobject.getString("seasonlist").trim().isEmpty() && !jsonobject.getString("seasonlist").trim().equals("null") && !jsonobject.getString("seasonlist").trim().matches("")) {
                                    // When seasonlist is present but not an array, getJSONArray
                                    // throws and the catch below skips the whole entry.
                                    JSONArray jsonb = jsonobject.getJSONArray("seasonlist");
                                    season = new ArrayList<String>();
                                    for (int j = 0; j < jsonb.length(); j++) {
                                        season.add(jsonb.getString(j));
                                    }
                                    // Seasons sort as strings, so "10" comes before "2".
                                    Collections.sort(season);
                                }
                                itemData.add(new WatchhistoryItem(name, posterurl, tvposter, contenttypesid, permalink, season));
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
        protected void onPostExecute(Void paramVoid) {
            // Hides the indicator unless onPause already did.
            if (videoPDialog != null && videoPDialog.isShowing()) {
                videoPDialog.hide();
                videoPDialog = null;
            }
            // An empty itemData, from a failed request, a non-200 code or an empty list, shows the
            // no-content text instead of a grid.
            if (itemData.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(WatchhistoryListing.this);
                // Inflates a new row without a parent, gives its grid full width and 4 stretched
                // columns, then adds the row to the parent layout.
                View vi = inflater.inflate(R.layout.mylibrary_row, null);
                chGrid = (GridView) vi.findViewById(R.id.imagesGridView);
                ViewGroup.LayoutParams params = chGrid.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                chGrid.setLayoutParams(params);
                chGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                chGrid.setGravity(Gravity.CENTER_HORIZONTAL);
                chGrid.setNumColumns(4);
                int Selected_layout;
                // A tv layout value of 1 picks the TV item layout; any other value uses the
                // standard one.
                if (preferenceManager.getTvlayoutFromPref() == 1) {
                    Selected_layout = R.layout.viewalllisting_layout_tv;
                } else {
                    Selected_layout = R.layout.viewalllisting_layout;
                }
                WatchhistoryAdapter adapter = new WatchhistoryAdapter(WatchhistoryListing.this, Selected_layout, itemData);
                chGrid.setAdapter(adapter);

                linearLayout.addView(vi);
                chGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // With 4 columns and 10 items, positions 0, 3, 4, 7, 8 and 9 count as
                        // edges, 9 because it is the last item. At 5 none of the tests hold, so
                        // the grid moves the selection itself.
                        gridSelectedPosn = position;
                        // At a row edge, left/right keys are handled in dispatchKeyEvent
                        if ((gridSelectedPosn + 1) % chGrid.getNumColumns() == 0 || (gridSelectedPosn + 1) == parent.getCount() || gridSelectedPosn % chGrid.getNumColumns() == 0 || gridSelectedPosn == 0) {
                            overrideDPadAction = true;
                        } else {
                            overrideDPadAction = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // With nothing selected, the grid handles keys itself.
                        overrideDPadAction = false;
                    }
                });

                chGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        WatchhistoryItem watchhistoryItem = itemData.get(position);
                        String title = watchhistoryItem.getName();
                        String permalink = watchhistoryItem.getPermalink();
                        String contenttypeid = watchhistoryItem.getContenttypeid();
                        ArrayList<String> season = new ArrayList<String>();
                        season = watchhistoryItem.getSeason();
                        // Content type ids 1, 2 and 4 open the single-part detail screen, and 3
                        // opens the series' watched seasons with the name and season list read
                        // above. Any other id, including an empty one, only shows a toast.
                        if (contenttypeid.trim().equalsIgnoreCase("1") || contenttypeid.trim().equalsIgnoreCase("2") || contenttypeid.trim().equalsIgnoreCase("4")) {
                            Intent details_act = new Intent(WatchhistoryListing.this, SinglepartActivity.class);
                            details_act.putExtra("permalink", permalink);
                            details_act.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(details_act);
                        } else if (contenttypeid.trim().equals("3")) {
                            Intent seasons = new Intent(WatchhistoryListing.this, EpisodeWatchhistoryListing.class);
                            seasons.putExtra("permalink", permalink);
                            seasons.putExtra("Session_name", title);
                            // The season list goes as a String array under "total_session", in the
                            // sorted order built during parsing; an empty list gives an empty
                            // array.
                            seasons.putExtra("total_session", season.toArray(new String[0]));
                            seasons.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(seasons);

                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Content not Supported", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


                chGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus turns key redirection on at once, before any new selection
                        // event. Losing focus turns it off, so keys reach normal dispatch again.
                        Log.d("TAG", "Is Focused => " + hasFocus);
                        overrideDPadAction = hasFocus;
                    }
                });
                // Moves focus from the menu to the grid once the grid is shown.
                chGrid.requestFocus();
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Runs on the UI thread before doInBackground, so the indicator is showing before the
         * request starts.
         */
        @Override
        protected void onPreExecute() {
            videoPDialog = new ProgressBarHandler(WatchhistoryListing.this);
            videoPDialog.show();
        }
    }
}
