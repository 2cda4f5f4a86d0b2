/*
 * Shows the signed-in user's library as a four-column grid on a TV-oriented screen, under a row of
 * navigation labels. onCreate sets up the labels and fonts, hides entries whose feature flags are
 * off, and starts AsyncGetLibrary. That task fetches only the item count, then starts
 * AsyncGetLibraryMore, which requests that many items, fills itemData off the main thread and
 * builds the grid in its onPostExecute. Both tasks use the shared videoPDialog field. The grid's
 * selection listener and dispatchKeyEvent share gridSelectedPosn and overrideDPadAction, so left
 * and right keys wrap between rows at row edges. Clicking an item opens a detail screen chosen by
 * content type and finishes this one.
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
import com.home.tvod.adaptor.MylibraryAdapter;
import com.home.tvod.model.MylibraryItem;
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

public class MylibraryListing extends AppCompatActivity {
    GridView chGrid;
    /**
     * When true, dispatchKeyEvent takes over d-pad left and right and moves the grid selection
     * itself. It is set by the grid's selection and focus listeners and cleared when nothing is
     * selected.
     */
    boolean overrideDPadAction;
    /**
     * Shared by both tasks: each onPreExecute creates and shows a new handler, and onPostExecute
     * or onPause hides it and sets it to null. The null checks elsewhere rely on that reset.
     */
    ProgressBarHandler videoPDialog;
    /**
     * Index of the grid item last reported by onItemSelected. dispatchKeyEvent moves one step from
     * it.
     */
    int gridSelectedPosn;
    /**
     * Set by AsyncGetLibrary from the server's item_count. AsyncGetLibraryMore sends it as the
     * limit header, so the second request asks for that many entries.
     */
    String itemscount;
    String posterUrl;
    PreferenceManager preferenceManager;
    AsyncGetLibrary asyncGetLibrary;
    AsyncGetLibraryMore asyncGetLibraryMore;
    TextView noDataTextView;
    ImageView overlay;
    TextView TITLE;
    TextView search, home, category, watchhistory, favorite, logout, mylibrary, accounts;
    View vertical_line1, vertical_line2, vertical_line3, vertical_line4, vertical_line5;
    LanguagePreference languagePreference;
    LinearLayout linearLayout;
    /**
     * Filled only by AsyncGetLibraryMore on its background thread, then read on the main thread in
     * onPostExecute. It also backs the grid adapter, so grid positions index it directly.
     */
    ArrayList<MylibraryItem> itemData = new ArrayList<MylibraryItem>();
    Toolbar mActionBarToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylibrary_listing);
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        languagePreference = new LanguagePreference(getApplicationContext());
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        overlay = (ImageView) findViewById(R.id.overlay_view);
        Glide.with(this).load(R.drawable.background_color).into(overlay);
        linearLayout = (LinearLayout) findViewById(R.id.parentview);
        TITLE = (TextView)findViewById(R.id.TITLE);
        FontUtls.loadFont(MylibraryListing.this,getResources().getString(R.string.semibold_fonts),TITLE);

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
        // A layout flag of 0, which the splash screen stores for non-television devices, gets
        // larger fixed text sizes: 21 for nav labels, 25 for the title.
        if(preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
            TITLE.setTextSize(25);
        }
        // Each label takes the stored translation for its key, or the English fallback given here
        // when none is stored.
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));
        FontUtls.loadFont(MylibraryListing.this,getResources().getString(R.string.regular_fonts),search);
        FontUtls.loadFont(MylibraryListing.this,getResources().getString(R.string.regular_fonts),mylibrary);
        FontUtls.loadFont(MylibraryListing.this,getResources().getString(R.string.regular_fonts),category);
        FontUtls.loadFont(MylibraryListing.this,getResources().getString(R.string.regular_fonts),favorite);
        FontUtls.loadFont(MylibraryListing.this,getResources().getString(R.string.regular_fonts),accounts);
        FontUtls.loadFont(MylibraryListing.this,getResources().getString(R.string.regular_fonts),watchhistory);
        // Focus starts on the current screen's own label until the grid exists.
        // AsyncGetLibraryMore moves focus to the grid once it has items.
        mylibrary.requestFocus();
        asyncGetLibrary = new AsyncGetLibrary();
        asyncGetLibrary.execute();
        // With login off, every user-specific entry and its divider is hidden. With login on, each
        // entry hides only if its own flag is not 1. onResume reapplies these rules with a user-id
        // check.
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
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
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
                // The flag is checked again at click time. Only if it is 1 does the favourites
                // screen open; otherwise a toast is shown.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                    startNewView(FavoriteListing.class);
                } else {
                    Toast.makeText(getApplicationContext(), "Add to favourite is not enable", Toast.LENGTH_LONG).show();
                }
            }
        });
        mylibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh instance of this same screen on top of the current one. That
                // instance repeats both requests.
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

    @Override
    public void onPause() {
        super.onPause();
        // Hides a progress view left showing if the screen pauses mid-request. The task's
        // onPostExecute then sees null and skips its own hide.
        if (videoPDialog != null && videoPDialog.isShowing()) {
            videoPDialog.hide();
            videoPDialog = null;
        }
    }

    @Override
    protected void onResume() {
        // An entry is shown only when the login feature and its own flag are 1 and a non-empty user
        // id is stored. This runs on every resume, so it overrides what onCreate chose.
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
     * Handles key-down events: with overrideDPadAction set, right and left move the selection one
     * item and are consumed. Other keys pass to the default dispatch. Key events that are not
     * key-down pass on only for d-pad center and back; all others are consumed. Example with 4
     * columns: right at position 3 selects 4, the first item of the next row, and left at 4
     * selects 3.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (overrideDPadAction) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    // Right on the last item and left on the first are still consumed but leave
                    // the selection where it is.
                    if (gridSelectedPosn != itemData.size() - 1) {
                        chGrid.setSelection(gridSelectedPosn + 1);
                        chGrid.requestFocus();
                    }
                    return true;
                } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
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
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            return super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        } else {
            // Key-up for every other key, including d-pad arrows, stops here and never reaches the
            // views.
            return true;
        }
    }

    /**
     * First request: reads status and item_count for the user. Unless the screen is finishing, it
     * chains to AsyncGetLibraryMore, even when this request fails.
     */
    private class AsyncGetLibrary extends AsyncTask<Void, Void, Void> {
        String responseStr, loggedInIdStr;
        int status;
        String permalink = "";
        String name = "";
        String posterurl = "";
        String tvposter = "";
        String contenttypesid = "";

        @Override
        protected void onPreExecute() {
            // The progress view is created here and released in onPostExecute, which hands off to
            // the next task's own instance.
            videoPDialog = new ProgressBarHandler(MylibraryListing.this);
            videoPDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String path = "";
            // Both tasks post to the same endpoint. They differ only in headers: this one sends
            // just the auth token and user id, while the second also sends limit and lang_code.
            path = Util.rootUrl().trim() + "MyLibrary".trim();
            HttpResponse response;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(path);
                post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                post.addHeader("authToken", Util.authTokenStr.trim());

                post.addHeader("user_id", preferenceManager.getUseridFromPref());
                try {
                    response = client.execute(post);
                    // Reads the whole body line by line, joined with the platform line separator.
                    // On a connect timeout or I/O error responseStr stays null and no JSON is
                    // parsed.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    StringBuffer result = new StringBuffer("");
                    String line = "";
                    String NL = System.getProperty("line.separator");
                    while ((line = rd.readLine()) != null) {
                        result.append(line + NL);
                    }
                    rd.close();
                    responseStr = result.toString();
                } catch (ConnectTimeoutException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseStr != null) {
                JSONObject jsonResponse;
                try {
                    jsonResponse = new JSONObject(responseStr);
                    // Status is parsed first, so a missing or non-numeric status throws and leaves
                    // itemscount unchanged. A missing item_count gives "" through optString.
                    status = Integer.parseInt(jsonResponse.optString("status".trim()));
                    itemscount = jsonResponse.optString("item_count".trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (videoPDialog != null && videoPDialog.isShowing()) {
                videoPDialog.hide();
                videoPDialog = null;
            }
            // A screen that is finishing does not go on to the second request.
            if (isFinishing()) {
                return;
            }
            // Runs even when the count request failed, so the second request may go out with
            // itemscount unset.
            asyncGetLibraryMore = new AsyncGetLibraryMore();
            asyncGetLibraryMore.execute();
        }
    }

    private class AsyncGetLibraryMore extends AsyncTask<Void, Void, Void> {
        String responseStr, loggedInIdStr;
        int status;
        String permalink = "";
        String name = "";
        String posterurl = "";
        String tvposter = "";
        String contenttypesid = "";

        @Override
        protected Void doInBackground(Void... params) {
            String path = "";
            path = Util.rootUrl().trim() + "MyLibrary".trim();
            HttpResponse response;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(path);
                post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                post.addHeader("authToken", Util.authTokenStr.trim());
                post.addHeader("user_id", preferenceManager.getUseridFromPref());
                // The count from the first request becomes the page size, so all library entries
                // come back in one response.
                post.addHeader("limit", itemscount);
                post.addHeader("lang_code", preferenceManager.getLanguageidFromPref());

                try {
                    response = client.execute(post);
                    BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    StringBuffer result = new StringBuffer("");
                    String line = "";
                    String NL = System.getProperty("line.separator");
                    while ((line = rd.readLine()) != null) {
                        result.append(line + NL);
                    }
                    rd.close();
                    responseStr = result.toString();
                } catch (ConnectTimeoutException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }

            JSONObject jsonResponse = null;
            if (responseStr != null) {
                try {
                    jsonResponse = new JSONObject(responseStr);
                    // This response is read through its code key, not status, and only code 200 is
                    // processed below.
                    status = Integer.parseInt(jsonResponse.optString("code".trim()));
                    jsonResponse.optString("item_count".trim());
                } catch (Exception e) {
                }
            }

            // When no response arrived, status stays 0 and this block is skipped. That is why the
            // null jsonResponse is never dereferenced. A parse failure after the JSONObject was
            // built also leaves status at 0.
            if (status > 0) {
                switch (status) {
                    case 200:
                        JSONArray mylibrary;
                        try {
                            mylibrary = jsonResponse.getJSONArray("mylibrary");

                            // Each entry is parsed on its own. An exception inside one entry
                            // prints its trace and skips only that entry, while the rest are still
                            // added.
                            for (int i = 0, count = mylibrary.length(); i < count; i++) {
                                try {
                                    JSONObject jsonobject = mylibrary.getJSONObject(i);
                                    // A field counts as present only if the key exists and its
                                    // trimmed value is neither empty nor the literal text null.
                                    // The stored value is the untrimmed original. For example, a
                                    // name of "  " or "null" becomes "".
                                    if (jsonobject.has("posterForTv") && jsonobject.getString("posterForTv").trim() != null
                                            && !jsonobject.getString("posterForTv").trim().isEmpty()
                                            && !jsonobject.getString("posterForTv").trim().equals("null")
                                            && !jsonobject.getString("posterForTv").trim().matches("")) {
                                        tvposter = jsonobject.getString("posterForTv");
                                    } else {
                                        tvposter = "";
                                    }
                                    if (jsonobject.has("name") && jsonobject.getString("name").trim() != null
                                            && !jsonobject.getString("name").trim().isEmpty()
                                            && !jsonobject.getString("name").trim().equals("null")
                                            && !jsonobject.getString("name").trim().matches("")) {
                                        name = jsonobject.getString("name");
                                    } else {
                                        name = "";
                                    }
                                    // An entry that lacks permalink or content_types_id gets "",
                                    // not the previous entry's value.
                                    if (jsonobject.has("permalink") && jsonobject.getString("permalink").trim() != null
                                            && !jsonobject.getString("permalink").trim().isEmpty()
                                            && !jsonobject.getString("permalink").trim().equals("null")
                                            && !jsonobject.getString("permalink").trim().matches("")) {
                                        permalink = jsonobject.getString("permalink");
                                    } else {
                                        permalink = "";
                                    }
                                    if (jsonobject.has("content_types_id") && jsonobject.getString("content_types_id").trim() != null
                                            && !jsonobject.getString("content_types_id").trim().isEmpty()
                                            && !jsonobject.getString("content_types_id").trim().equals("null")
                                            && !jsonobject.getString("content_types_id").trim().matches("")) {
                                        contenttypesid = jsonobject.getString("content_types_id");
                                    } else {
                                        contenttypesid = "";
                                    }
                                    // Entries are appended in server order, which becomes grid
                                    // order and the index used by the click listener.
                                    itemData.add(new MylibraryItem(tvposter, name, permalink, contenttypesid));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            videoPDialog = new ProgressBarHandler(MylibraryListing.this);
            videoPDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            if (videoPDialog != null && videoPDialog.isShowing()) {
                videoPDialog.hide();
                videoPDialog = null;
            }

            // With no entries, whether from an empty library or a failed request, only the no-data
            // text is shown and no grid is added.
            if (itemData.size() > 0) {
                mylibrary.requestFocus();
                View view1 = null;
                LayoutInflater inflater = LayoutInflater.from(MylibraryListing.this);
                // Each successful load inflates a new row and adds it to the parent layout. The
                // grid is taken from that inflated row.
                view1 = inflater.inflate(R.layout.mylibrary_row, null);

                chGrid = (GridView) view1.findViewById(R.id.imagesGridView);
                ViewGroup.LayoutParams params = chGrid.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                chGrid.setLayoutParams(params);
                chGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                chGrid.setGravity(Gravity.CENTER_HORIZONTAL);
                // Four columns here is the numCols value the selection listener reads for its
                // row-edge test.
                chGrid.setNumColumns(4);
                int itemLayout = 0;
                // A layout flag of 1, set on television devices, picks the TV item layout for the
                // adapter.
                if (preferenceManager.getTvlayoutFromPref() == 1) {
                    itemLayout = R.layout.viewalllisting_layout_tv;
                } else {
                    itemLayout = R.layout.viewalllisting_layout;
                }
                final MylibraryAdapter adapter = new MylibraryAdapter(MylibraryListing.this, itemLayout, itemData);
                chGrid.setAdapter(adapter);
                linearLayout.addView(view1);
                chGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view1, int position, long rowid) {
                        gridSelectedPosn = position;
                        // Example with 4 columns and 10 items: position 3 (tempPos 4) and position
                        // 4 (4 % 4 == 0) are edges, and position 9 is the last item. All three
                        // turn the override on, while position 5 turns it off.
                        int tempPos = position + 1;
                        int numCols = chGrid.getNumColumns();
                        // At a row edge, left/right are handled in dispatchKeyEvent to move across rows
                        if ((tempPos % numCols == 0) || (tempPos == parent.getCount()) || (position % numCols == 0) || (position == 0)) {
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
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position indexes itemData directly because the adapter was built on that
                        // same list.
                        MylibraryItem item = itemData.get(position);
                        String permalink_str = item.getPermalink();
                        String contenttypeid = item.getContenttypeid();

                        // Content types 1, 2 and 4 open the single-part screen, and 3 opens the
                        // multi-part screen. Each gets the item's permalink and this screen
                        // finishes. Any other type, including "", does nothing.
                        if (contenttypeid.trim().equalsIgnoreCase("1") || contenttypeid.trim().equalsIgnoreCase("2") || contenttypeid.trim().equalsIgnoreCase("4")) {
                            Intent i = new Intent(MylibraryListing.this, SinglepartActivity.class);
                            i.putExtra("permalink", permalink_str);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            finish();
                        } else if (contenttypeid.trim().equalsIgnoreCase("3")) {
                            Intent i = new Intent(MylibraryListing.this, MultipartActivity.class);
                            i.putExtra("permalink", permalink_str);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(i);
                            finish();
                        }
                    }
                });
                chGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Log.d("TAG", "Is Focused => " + hasFocus);
                        // Losing focus to the nav row turns the override off, so left and right
                        // then reach the labels normally.
                        overrideDPadAction = hasFocus;
                    }
                });
                // Moves focus from the nav label to the grid so the d-pad starts on the items.
                chGrid.requestFocus();
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike item clicks, navigation from the top row leaves this screen open underneath. The
     * no-animation flag suppresses the transition.
     */
    private void startNewView(Class<?> startPoint) {
        Intent i = new Intent(getApplicationContext(), startPoint);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }
}
