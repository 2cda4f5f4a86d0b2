/*
 * Shows a TV-style grid of featured items for one section. onCreate sets up a top menu of
 * navigation labels, hides or shows them by feature flags, and starts a background task that posts
 * to the featured-content endpoint and fills itemData. When the task finishes, it inflates a
 * four-column GridView over itemData, or reveals a no-data label if there are no items. The grid's
 * selection and focus listeners write gridSelectedPosn and overrideDPadAction, and
 * dispatchKeyEvent reads them to handle left and right presses at row edges itself. Clicking an
 * item opens a single-part or multi-part detail screen, chosen by its content type.
 */
package com.home.tvod.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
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

import app.com.tvrecyclerview.TvRecyclerView;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.adaptor.ViewallListingAdapter;
import com.home.tvod.model.GridItem;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewallListing extends AppCompatActivity {
    TextView TITLE;
    /**
     * Taken from the "SectionId" intent extra and left null when that extra is absent; the loader
     * sends it, trimmed, as the section_id request header.
     */
    String sectionId;

    TextView category, watchhistory, favorite, mylibrary, accounts, search, noDataTextView;
    String posterUrl;
    LanguagePreference languagePreference;
    ImageView overlay;
    LinearLayout linearLayout;

    AsyncLoadContent asyncLoadContent;

    //for track dpad movement
    boolean overrideDPadAction;
    /**
     * Last position reported by the grid's selection listener; dispatchKeyEvent moves the
     * selection one step from here.
     */
    int gridSelectedPosn;
    PreferenceManager preferenceManager;
    ProgressBarHandler videoPDialog;
    /**
     * Filled on the worker thread by doInBackground, then read on the UI thread by the adapter,
     * the click listener and dispatchKeyEvent once onPostExecute has run.
     */
    ArrayList<GridItem> itemData = new ArrayList<GridItem>();

    /**
     * Handles key-down events while overrideDPadAction is set. Right and left move the grid
     * selection by one index in the flat list, so in four columns, right from position 3 lands on
     * position 4, the first item of the next row. At the first or last item the press is consumed
     * without moving. Other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (overrideDPadAction) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (gridSelectedPosn == itemData.size() - 1) {
                        return true;
                    } else {
                        chGrid.setSelection(gridSelectedPosn + 1);
                        chGrid.requestFocus();
                        return true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (gridSelectedPosn == 0) {
                        return true;
                    } else {
                        chGrid.setSelection(gridSelectedPosn - 1);
                        chGrid.requestFocus();
                        return true;
                    }
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else {
                overrideDPadAction = false;
                return super.dispatchKeyEvent(event);
            }
        } else {
            // Only the center and back keys have their key-up event passed on.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                return super.dispatchKeyEvent(event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
            // Any other key-up event is consumed here, so views never see its release.
            return true;
        }
    }

    Toolbar mActionBarToolbar;
    GridView chGrid;
    TvRecyclerView mTvRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_listing);
        preferenceManager = PreferenceManager.getPreferenceManager(ViewallListing.this);
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
         /* Language */
        languagePreference = new LanguagePreference(getApplicationContext());
        overlay = (ImageView) findViewById(R.id.overlay_view);
        // Glide loads the background drawable into the overlay image behind the content.
        Glide.with(this).load(R.drawable.background_color).into(overlay);
        if (getIntent().getStringExtra("SectionId") != null) {
            sectionId = getIntent().getStringExtra("SectionId");
        }
        TITLE = (TextView) findViewById(R.id.TITLE);
        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), TITLE);

        category = (TextView) findViewById(R.id.category);
        watchhistory = (TextView) findViewById(R.id.watchhistory);
        favorite = (TextView) findViewById(R.id.favorite);
        mylibrary = (TextView) findViewById(R.id.mylibrary);
        accounts = (TextView) findViewById(R.id.accounts);
        search = (TextView) findViewById(R.id.search);
        linearLayout = (LinearLayout) findViewById(R.id.parentview);

        posterUrl = getResources().getString(R.string.no_data_str);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        //Network Check
        Util.checkNetwork(ViewallListing.this);

        // Each label takes its text from LanguagePreference by key; the second argument is the
        // English text used as a fallback.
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

        // Layout preference 0 enlarges the menu text to 21 and the title to 25; setTextSize(float)
        // reads these as scaled pixels.
        if (preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
            TITLE.setTextSize(25);
        }

        mTvRecyclerView = (TvRecyclerView) findViewById(R.id.tv_recycler_view);
        FontUtls.loadFont(ViewallListing.this, getResources().getString(R.string.regular_fonts), search);
        FontUtls.loadFont(ViewallListing.this, getResources().getString(R.string.regular_fonts), mylibrary);
        FontUtls.loadFont(ViewallListing.this, getResources().getString(R.string.regular_fonts), category);
        FontUtls.loadFont(ViewallListing.this, getResources().getString(R.string.regular_fonts), favorite);
        FontUtls.loadFont(ViewallListing.this, getResources().getString(R.string.regular_fonts), accounts);
        FontUtls.loadFont(ViewallListing.this, getResources().getString(R.string.regular_fonts), watchhistory);

        // The task touches views only in onPostExecute, which runs on the main thread after
        // onCreate returns, so the setup below is finished before the grid is built.
        asyncLoadContent = new AsyncLoadContent();
        asyncLoadContent.execute();

        // With the login feature on, library, favorites and history are each hidden, with their
        // separators, when their own flag is not 1. With it off, those three are hidden along with
        // profile. vertical_line1 is not changed in either case.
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
            //For mylibrarys
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
            //favorites
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
            //watchhistory
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
            //accounts
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }

        // Every menu label opens its screen through startNewView, so none of these transitions
        // animate.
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

        // The favorites flag is checked again at click time; when it is off, a toast appears and
        // no screen opens.
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Starts the given activity class from the application context with the no-animation flag set,
     * and passes no extras.
     */
    private void startNewView(Class<?> mClass) {
        Intent intent = new Intent(getApplicationContext(), mClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Passing zero for both animations removes the exit transition for this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    View vertical_line1, vertical_line2, vertical_line3, vertical_line4, vertical_line5;

    /**
     * Recomputes menu visibility each time the screen returns, which replaces the choices made in
     * onCreate. Library, favorites and history each need the login feature set to 1, their own
     * flag set to 1 and a stored user id that is not blank. For example, a user id of "  " trims
     * to empty, so favorites is hidden even with its flag on.
     */
    @Override
    protected void onResume() {
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref() == 1) {
            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().trim().isEmpty()) {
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
            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().trim().isEmpty()) {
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
            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().trim().isEmpty()) {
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


        // Profile needs a non-blank user id and the login feature set to 1.
        if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().trim().isEmpty()) {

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

    /**
     * Runs in three steps: onPreExecute shows a progress dialog on the UI thread, doInBackground
     * fetches and parses the section on a worker thread, and onPostExecute builds the grid or the
     * empty state.
     */
    private class AsyncLoadContent extends AsyncTask<Void, Void, Void> {

        /**
         * Scratch fields for the item being parsed; each loop pass overwrites them before building
         * a GridItem.
         */
        String responseStr, tvimage = "", name = "", moviePermalinkStr = "", contentTypeIdStr = "";
        /**
         * Stays 0 when no response arrives or the code cannot be read, and then no items are
         * parsed.
         */
        int status;

        @Override
        protected void onPreExecute() {
            videoPDialog = new ProgressBarHandler(ViewallListing.this);
            videoPDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The endpoint is the root URL plus a method name. Every parameter travels as an HTTP
            // header rather than in the body.
            String url = Util.rootUrl().trim() + "getAppFeaturedContent";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("section_id", sectionId.trim());
                httpPost.addHeader("platform", "tv");
                httpPost.addHeader("lang_code", preferenceManager.getLanguageidFromPref());

                try {

                    HttpResponse response = httpclient.execute(httpPost);

                    // Reads the whole body line by line and appends the system line separator
                    // after each line; JSON parsing ignores the extra trailing whitespace.
                    try (BufferedReader bufferReader = new BufferedReader(new InputStreamReader(
                            response.getEntity().getContent()))) {
                        StringBuffer stringBuffer = new StringBuffer("");
                        String line;
                        String lineSeparator = System.getProperty("line.separator");
                        while ((line = bufferReader.readLine()) != null) {
                            stringBuffer.append(line + lineSeparator);
                        }
                        responseStr = stringBuffer.toString();
                    }
                } catch (Exception e) {

                }
                // Releases the client's connections once the body is read. A failed request was
                // swallowed above, so responseStr can still be null at this point.
                httpclient.getConnectionManager().shutdown();
                JSONObject jObj = null;
                if (responseStr != null) {
                    Log.d("Response", responseStr);

                    jObj = new JSONObject(responseStr);
                    // The code arrives as a string. If it is missing, optString gives "" and
                    // parseInt throws; the outer catch stops parsing and itemData stays empty.
                    status = Integer.parseInt(jObj.optString("code"));
                    String item_count_str = jObj.optString("item_count");

                }

                // Only code 200 is parsed; any other positive code sets responseStr to "0" and
                // adds no items.
                if (status > 0) {
                    if (status == 200) {
                        JSONArray sectionItems = jObj.getJSONArray("section");
                        int sectionItemCount = sectionItems.length();
                        for (int i = 0; i < sectionItemCount; i++) {
                            try {
                                JSONObject c = sectionItems.getJSONObject(i);
                                // A missing key or a JSON null both become Util.emptyString, so
                                // later string calls on these fields never see null.
                                tvimage = c.isNull("posterForTv") ? Util.emptyString : c.optString("posterForTv", Util.emptyString);
                                name = c.isNull("name") ? Util.emptyString : c.optString("name", Util.emptyString);
                                moviePermalinkStr = c.isNull("permalink") ? Util.emptyString : c.optString("permalink", Util.emptyString);
                                contentTypeIdStr = c.isNull("content_types_id") ? Util.emptyString : c.optString("content_types_id", Util.emptyString);

                                // Only content types 1 to 4 are kept; an entry with
                                // content_types_id "5" is skipped.
                                if (contentTypeIdStr.equals("1") || contentTypeIdStr.equals("2") || contentTypeIdStr.equals("3") || contentTypeIdStr.equals("4")) {
                                    // Show Content
                                    itemData.add(new GridItem(tvimage, moviePermalinkStr, name, contentTypeIdStr));

                                    Log.d("TV Image", tvimage);
                                }

                            } catch (Exception e) {
                                // A bad entry is logged and skipped, and the loop continues with
                                // the next one.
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
            // The dialog is hidden and the field cleared before any views are built.
            if (videoPDialog != null && videoPDialog.isShowing()) {
                videoPDialog.hide();
                videoPDialog = null;
            }

            // The title comes from the "name" extra; a missing or blank extra leaves it empty.
            if (itemData.size() > 0) {
                if (getIntent().getStringExtra("name") != null && !getIntent().getStringExtra("name").trim().isEmpty()) {
                    TITLE.setText(getIntent().getStringExtra("name"));
                } else {
                    TITLE.setText("");
                }
                // The row layout is inflated without a parent. Its grid is widened to match the
                // parent and split into four stretched columns.
                View addView = LayoutInflater.from(ViewallListing.this).inflate(R.layout.favorite_row, null);

                chGrid = (GridView) addView.findViewById(R.id.imagesGridView);
                ViewGroup.LayoutParams gridLayoutParams = chGrid.getLayoutParams();
                gridLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                chGrid.setLayoutParams(gridLayoutParams);
                chGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                chGrid.setGravity(Gravity.CENTER_HORIZONTAL);
                chGrid.smoothScrollToPosition(0);
                chGrid.setNumColumns(4);
                int layout = R.layout.viewalllisting_layout;
                // Layout preference 1 switches each cell to the TV item layout.
                if (preferenceManager.getTvlayoutFromPref() == 1) {
                    layout = R.layout.viewalllisting_layout_tv;
                }
                ViewallListingAdapter adapter = new ViewallListingAdapter(ViewallListing.this, layout, itemData);
                chGrid.setAdapter(adapter);
                // Adding the inflated row to the parent layout is what makes the grid appear on
                // screen.
                linearLayout.addView(addView);

                chGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Turns the D-pad override on when the selection sits at a row edge or on
                        // the last item. With 4 columns and 10 items: position 3 gives 4 % 4 == 0,
                        // so it is on; position 5 gives 6 % 4 = 2 and 5 % 4 = 1, so it is off and
                        // the default navigation applies; position 9 gives 10, which equals the
                        // count, so it is on.
                        gridSelectedPosn = position;
                        int nxtPosn = position + 1;

                        int columnCount = chGrid.getNumColumns();
                        if (nxtPosn % columnCount == 0 || nxtPosn == parent.getCount() || position % columnCount == 0 || position == 0) {
                            overrideDPadAction = true;
                        } else {
                            overrideDPadAction = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // With nothing selected, key handling falls back to the default.
                        overrideDPadAction = false;
                    }
                });

                chGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // Types 1, 2 and 4 open SinglepartActivity and type 3 opens
                        // MultipartActivity, each receiving the item's permalink. No other type
                        // can reach here, since parsing kept only types 1 to 4.
                        GridItem item = itemData.get(position);
                        String permalink = item.getPermalink();
                        String contentTypeId = item.getContentTypeIdStr();
                        if (contentTypeId.trim().equalsIgnoreCase("1") || contentTypeId.trim().equalsIgnoreCase("2") || contentTypeId.trim().equalsIgnoreCase("4")) {

                            Intent mIntent = new Intent(ViewallListing.this, SinglepartActivity.class);
                            mIntent.putExtra("permalink", permalink);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(mIntent);
                        } else if (contentTypeId.trim().equalsIgnoreCase("3")) {
                            Intent mIntent = new Intent(ViewallListing.this, MultipartActivity.class);
                            mIntent.putExtra("permalink", permalink);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(mIntent);
                        }
                    }
                });

                chGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Log.d("TAG", "Is Focused => " + hasFocus);
                        // Gaining focus turns the override on at any position until the next
                        // selection event recalculates it. Losing focus turns it off, so left and
                        // right can move to other views.
                        overrideDPadAction = hasFocus;
                    }
                });

                // Focus goes to the grid so D-pad input starts there once it is shown.
                chGrid.requestFocus();
            } else {
                // The no-data label also covers a failed request or an unreadable response, since
                // both leave itemData empty.
                noDataTextView.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Gives each child of a RecyclerView the same left and right inset and leaves the top and
     * bottom at zero. With a space of 10, neighbouring items end up 20 pixels apart.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Inset in pixels, applied to both the left and the right side of every item.
         */
        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;

        }
    }

}
