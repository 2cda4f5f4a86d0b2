/*
 * Runs a content search screen with a top menu of text links and a results grid. onCreate picks a
 * TV or regular layout from a stored preference, sets localized labels and fonts on the menu,
 * hides menu items by login and feature flags, and gives each link a screen to open. Pressing
 * Enter in the search box sends a request through SearchDataAsynTask, with this activity as its
 * listener. onSearchDataPreexecute shows progress and hides the keyboard, and
 * onSearchDataPostExecuteCompleted fills a two-column grid whose clicks open a screen chosen by
 * content type. onResume sets the menu visibility again from the current user id whenever the
 * screen returns.
 */
package com.home.tvod.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.home.apisdk.apiController.SearchDataAsynTask;
import com.home.apisdk.apiModel.Search_Data_input;
import com.home.apisdk.apiModel.Search_Data_otput;
import com.home.tvod.R;
import com.home.tvod.adaptor.SrchAdapter;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.util.ArrayList;

/**
 * SearchActivity class  to search any data manually
 */
public class SearchActivity extends AppCompatActivity implements SearchDataAsynTask.SearchDataListener {

    /**
     * Source of the query text, read only at the moment Enter goes down.
     */
    EditText userSearchEditText;
    GridView chGrid;
    private Toolbar mActionBarToolbar;
    TextView category;
    TextView search;
    TextView watchhistory,favorite,mylibrary,accounts;
    /**
     * Holds the list shown in the grid, and the item click listener indexes into it by position,
     * so it must stay the same list the adapter was given. It starts empty in onCreate so the
     * first clear() in the result callback has a list to act on.
     */
    ArrayList<Search_Data_otput> search_data_otputs;
    GridView gridView;

    /**
     * Shown only when a search returns no items, and hidden again at the start of every result
     * callback.
     */
    TextView noDataTextView;
    LanguagePreference languagePreference;
    /**
     * Separators beside the menu links, hidden and shown together with their item: line2 with
     * accounts, line3 with favorite, line4 with watch history, line5 with my library. No code here
     * changes vertical_line1.
     */
    View vertical_line1,vertical_line2,vertical_line3,vertical_line4,vertical_line5;
    PreferenceManager preferenceManager;

    /**
     * Created in onCreate and shared by both search callbacks, which show it before a request and
     * hide it after.
     */
    ProgressBarHandler progressBarHandler;
    LinearLayout linearLayout;
    ImageView overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        // A stored value of 1 selects the TV layout and any other value selects the regular one.
        if(preferenceManager.getTvlayoutFromPref() == 1){
            setContentView(R.layout.activity_search_tv);
        }else
            setContentView(R.layout.activity_search);


        mActionBarToolbar = (Toolbar)findViewById(R.id.toolbar);
        languagePreference = new LanguagePreference(getApplicationContext());

        overlay=(ImageView)findViewById(R.id.overlay_view);
        // Glide loads the background drawable into the overlay image behind the content.
        Glide.with(SearchActivity.this).load(R.drawable.background_color).into(overlay);
        mActionBarToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);

        category =(TextView)findViewById(R.id.category);

        watchhistory=(TextView)findViewById(R.id.watchhistory);
        favorite=(TextView)findViewById(R.id.favorite);
        mylibrary=(TextView)findViewById(R.id.mylibrary);
        accounts=(TextView)findViewById(R.id.accounts);
        search=(TextView)findViewById(R.id.search);
        // Each label is looked up by key in the language preference, and the given English text is
        // the default.
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));
        vertical_line1=findViewById(R.id.vertical_line1);
        vertical_line2=findViewById(R.id.vertical_line2);
        vertical_line3=findViewById(R.id.vertical_line3);
        vertical_line4=findViewById(R.id.vertical_line4);
        vertical_line5=findViewById(R.id.vertical_line5);
        // The size 21 is applied only for the value 0, so a stored value other than 0 or 1 gets
        // the regular layout with the layout's own text sizes.
        if (preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
        }

        // Gives the six menu links the same regular font, named by a string resource.
        FontUtls.loadFont(SearchActivity.this,getResources().getString(R.string.regular_fonts),search);

        FontUtls.loadFont(SearchActivity.this,getResources().getString(R.string.regular_fonts),mylibrary);
        FontUtls.loadFont(SearchActivity.this,getResources().getString(R.string.regular_fonts),category);
        FontUtls.loadFont(SearchActivity.this,getResources().getString(R.string.regular_fonts),favorite);
        FontUtls.loadFont(SearchActivity.this,getResources().getString(R.string.regular_fonts),accounts);
        FontUtls.loadFont(SearchActivity.this,getResources().getString(R.string.regular_fonts),watchhistory);


        gridView = (GridView) findViewById(R.id.imagesGridView);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        progressBarHandler=new ProgressBarHandler(SearchActivity.this);
        search_data_otputs=new ArrayList<>();

        // The second lookup returns the same view already stored by the lookup above.
        noDataTextView= (TextView) findViewById(R.id.noDataTextView);
        noDataTextView.setText(languagePreference.getTextofLanguage("NO_CONTENT", "There's no matching content found."));
        userSearchEditText = (EditText) findViewById(R.id.userSearchEditText);
        userSearchEditText.setHint(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        // With the login feature on, each optional item is hidden when its own flag is not 1, and
        // accounts stays visible. With it off, every login-related item and its separator is
        // hidden. onResume runs right after and sets these items again.
        if(preferenceManager.getLoginFeatureFromPref()==1) {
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
        }else {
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
                // Starts CategoryListingFragment as an activity, with no transition animation.
                Intent nextScreen = new Intent(getApplicationContext(), CategoryListingFragment.class);
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(nextScreen);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts another instance of this screen from its own menu link, and no flag here
                // reuses the current one.
                Intent intent = new Intent(getApplicationContext(),SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

            }
        });

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite flag is checked again at click time, and a toast is shown when the
                // feature is off.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                    Intent intent = new Intent(getApplicationContext(), FavoriteListing.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(), "Add to favourite is not enable", Toast.LENGTH_LONG).show();
                }
            }
        });

        mylibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),MylibraryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        watchhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),WatchhistoryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),ProfileSettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });


        /* Search box condition here we can search the data from search entered by the user */
        userSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A search request is sent only when Enter is pressed. An empty query is still
                // sent. Returning false lets the EditText handle the key as well. onKey fires for
                // both ACTION_DOWN and ACTION_UP, and only the down event starts a request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Builds the request from the static auth token, a limit passed as the string
                    // "200", the stored language id and the raw text in the box, which is not
                    // trimmed.
                    Search_Data_input data_input = new Search_Data_input();                                   /* Here goes the search api call with user searched data input */

                    data_input.setAuthToken(Util.authTokenStr);
                    data_input.setLimit("200");
                    data_input.setLanguage_code(preferenceManager.getLanguageidFromPref());
                    data_input.setQ(userSearchEditText.getText().toString());
                    // The activity is passed both as the context and as the listener that receives
                    // the callbacks below.
                    SearchDataAsynTask searchDataAsynTask=new SearchDataAsynTask(data_input,SearchActivity.this,SearchActivity.this);
                    searchDataAsynTask.execute();
                }
                return false;
            }
        });
        // At start, focus goes to the search menu link and not to the text box.
        search.requestFocus();

    }
    @Override
    public void onSearchDataPreexecute() {
        // The handler is shown only if it is not already showing, so pressing Enter again during a
        // request does not show a second one.
        if( progressBarHandler!=null ) {
            if (!progressBarHandler.isShowing()) {
                progressBarHandler.show();
            }
        }
        // Hides the soft keyboard from whichever view holds focus, so it does not cover the
        // results. With no focused view, nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onSearchDataPostExecuteCompleted(final ArrayList<Search_Data_otput> search_data_otputs, int mCode, int mLimit, String mMessage) {

        // The held list is cleared first, so after an empty result the click listener has no old
        // items to read. A non-empty result replaces the field with the list the task passed in,
        // so the adapter and the listener share that one list.
        this.search_data_otputs.clear();
        noDataTextView.setVisibility(View.GONE);
        if( progressBarHandler!=null )
        {
            if(progressBarHandler.isShowing())
            {
                progressBarHandler.hide();
            }
        }
        // Any item count above zero fills the grid. A count of zero only reveals the no-content
        // message.
        if (search_data_otputs.size() > 0) {
            this.search_data_otputs = search_data_otputs;
            // Scrolls back to the top so a new result set does not open at the previous scroll
            // position.
            gridView.smoothScrollToPosition(0);
            // Full width, centered cells and two columns. For example, 5 results fill three rows,
            // and the last row holds one item.
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.width =ViewGroup.LayoutParams.MATCH_PARENT;
            gridView.setLayoutParams(layoutParams);
            gridView.setGravity(Gravity.CENTER_HORIZONTAL);
            gridView.setNumColumns(2);
            search.requestFocus();
            // The adapter's cell layout follows the same TV-layout preference as the screen
            // layout.
            if(preferenceManager.getTvlayoutFromPref() == 1){
                gridView.setAdapter(new SrchAdapter(SearchActivity.this, R.layout.search_horizontal_grid_layout_tv, this.search_data_otputs));
            }else {
                gridView.setAdapter(new SrchAdapter(SearchActivity.this, R.layout.search_horizontal_grid_layout, this.search_data_otputs));
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position maps straight to an index in the held list, since the
                    // adapter was built from that same list.
                    Search_Data_otput data=SearchActivity.this.search_data_otputs.get(position);
                    String perma_Link=data.getPermalink();
                    String Content_Type_idStr=data.getContent_types_id();
                    // The content type id is trimmed and compared as text. An id of "1", "2" or
                    // "4" opens the single-part screen with the permalink extra. For example, " 3
                    // " trims to "3" and opens the multipart screen, while an empty id or any
                    // other value shows a toast.
                    if(Content_Type_idStr.trim().equalsIgnoreCase("1")||Content_Type_idStr.trim().equalsIgnoreCase("2")||Content_Type_idStr.trim().equalsIgnoreCase("4")){
                        Intent playerpage = new Intent(SearchActivity.this, SinglepartActivity.class);
                        playerpage.putExtra("permalink", perma_Link);
                        playerpage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        playerpage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(playerpage);
                    }else if(Content_Type_idStr.trim().equalsIgnoreCase("3")){
                        Intent episodepage = new Intent(SearchActivity.this, MultipartActivity.class);
                        episodepage.putExtra("permalink",perma_Link);
                        episodepage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(episodepage);
                    }else if(Content_Type_idStr.trim().equalsIgnoreCase("")){
                        Toast.makeText(getApplicationContext(), "Content not Supported", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Content not Supported", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Focus moves to the grid so that remote or D-pad navigation starts among the results.
            gridView.requestFocus();
        } else {
            noDataTextView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving, so it does not stay over the previous screen.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        finish();

        // Passing 0 and 0 turns off the exit animation, which matches the no-animation flag used
        // when screens are opened.
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        // Visibility set in onCreate is overridden here on every resume. The login feature and the
        // item's flag together with a non-empty user id decide each menu item, so logging in or
        // out on another screen shows up on return.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref() == 1) {
            if (preferenceManager.getUseridFromPref() != null && !"".equals(preferenceManager.getUseridFromPref())) {
                mylibrary.setVisibility(View.VISIBLE);
                vertical_line5.setVisibility(View.VISIBLE);
            }else {
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }
        }else {
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
        }
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getfavoriteFeatureFromPref() == 1) {
            if (preferenceManager.getUseridFromPref() != null && !"".equals(preferenceManager.getUseridFromPref())) {
                favorite.setVisibility(View.VISIBLE);
                vertical_line3.setVisibility(View.VISIBLE);
            }else {
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);
            }
        }else {
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
        }
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getwatchhistoryFeatureFromPref() == 1) {
            if (preferenceManager.getUseridFromPref() != null && !"".equals(preferenceManager.getUseridFromPref())) {
                watchhistory.setVisibility(View.VISIBLE);
                vertical_line4.setVisibility(View.VISIBLE);
            }else {
                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);
            }
        }else {
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
        }
        // Accounts is shown only when a non-empty user id is stored and the login feature is 1. If
        // either fails, accounts and its separator are hidden.
        if(preferenceManager.getUseridFromPref()!=null && !"".equals(preferenceManager.getUseridFromPref())) {
            if(preferenceManager.getLoginFeatureFromPref()==1) {
                accounts.setVisibility(View.VISIBLE);
                vertical_line2.setVisibility(View.VISIBLE);
            }else{
                accounts.setVisibility(View.GONE);
                vertical_line2.setVisibility(View.GONE);
            }
        }
        else{
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }
        // The superclass onResume is called only after all menu visibility has been set.
        super.onResume();
    }
}
