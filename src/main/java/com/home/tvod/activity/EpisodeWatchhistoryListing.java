/*
 * Shows one series' seasons as a list, under a header of release year, season count, duration and
 * rating read from the launching intent, beside a top menu of navigation entries. onCreate picks a
 * TV or phone layout from a stored preference, labels and styles the menu, reads the intent extras
 * and shows or hides each header field and its separator lines. It then binds the season names to
 * an adapter, and a tap on a season puts a ListFragment for that season and the show's permalink
 * into the season_detailsview container. onResume then sets the menu entries' visibility again
 * from the login feature flags and the stored user id, replacing what onCreate chose, and each
 * menu entry starts another activity with its transition animation turned off.
 */
package com.home.tvod.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.home.tvod.R;
import com.home.tvod.adaptor.WatchhistoryEpisodeListAdaptor;
import com.home.tvod.fragment.ListFragment;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;

import java.util.ArrayList;

public class EpisodeWatchhistoryListing extends AppCompatActivity {
    public ImageButton back;
    TextView watchhistory;
    Fragment fragment;
    Toolbar mActionBarToolbar;
    RatingBar ratingBar;
    TextView duration, story;
    /**
     * Each defaults to "" and is replaced only when its intent extra is non-null, so the equals
     * checks in onCreate never run on null.
     */
    String videoduration = "", rating = "", GEN = "", YEAR = "", seriesName = "";
    TextView search, home, accounts, mylibrary, favorite, line1, line2, gen, releaseyear, category, categorylistingtitle, logout, movie_name;
    ProgressBarHandler progressBarHandler;
    WatchhistoryEpisodeListAdaptor listadapter;
    /**
     * Starts as an empty array, so a missing total_session extra gives a length of 0 rather than a
     * null array.
     */
    String[] seasons = {};
    ListView listView;
    PreferenceManager preferenceManager;
    LanguagePreference languagePreference;
    RelativeLayout detaillayout;
    View vertical_line1, vertical_line2, vertical_line3, vertical_line4, vertical_line5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because onResume and the click listeners read it later, so onResume
        // depends on onCreate having set it first.
        preferenceManager = PreferenceManager.getPreferenceManager(getApplicationContext());
        // A TV layout value of exactly 1 picks the TV layouts here and for the list rows; any
        // other value picks the phone layouts.
        if (preferenceManager.getTvlayoutFromPref() == 1) {
            setContentView(R.layout.activity_episode_and_more_tv);
        } else {
            setContentView(R.layout.activity_episode_and_more);
        }
        // setContentView must run before these findViewById calls, since the views are looked up
        // in whichever layout was just inflated.
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        languagePreference = new LanguagePreference(getApplicationContext());

        category = (TextView) findViewById(R.id.category);
        watchhistory = (TextView) findViewById(R.id.watchhistory);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        favorite = (TextView) findViewById(R.id.favorite);
        mylibrary = (TextView) findViewById(R.id.mylibrary);
        accounts = (TextView) findViewById(R.id.accounts);
        categorylistingtitle = (TextView) findViewById(R.id.categorylistingtitle);
        search = (TextView) findViewById(R.id.search);
        movie_name = (TextView) findViewById(R.id.movie_name);

        // Each label comes from the language preference by key, and the second argument is the
        // text used when no translation is stored.
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));

        // Sizes are enlarged only when the value is exactly 0, so a value other than 0 or 1 gets
        // the phone layout with the layout's own text sizes.
        if (preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
            movie_name.setTextSize(22);
        }

        // The regular font goes to the six menu labels only; the header fields get the light font
        // below, each only when it is shown.
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), search);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), mylibrary);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), category);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), favorite);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), accounts);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), watchhistory);

        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);
        detaillayout = (RelativeLayout) findViewById(R.id.detail_layout);
        final ArrayList<String> seasonList = new ArrayList<String>();

        listView = (ListView) findViewById(R.id.listview);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        progressBarHandler = new ProgressBarHandler(this);
        duration = (TextView) findViewById(R.id.video_duration);
        story = (TextView) findViewById(R.id.story);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        gen = (TextView) findViewById(R.id.gen);
        releaseyear = (TextView) findViewById(R.id.releaseyear);
        //Handling Side Menu

        if (preferenceManager.getLoginFeatureFromPref() == 1) {
            // With the login feature on, library, favourite and watch history are each hidden with
            // their separator unless their own flag is 1, while profile stays; with it off, all
            // four and their separators are hidden. onResume runs after this and sets these
            // entries again.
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
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // May be null when the extra is absent; it is passed unchanged to the adapter and to each
        // season fragment.
        final String permalink = intent.getStringExtra("permalink");
        if (intent.getStringExtra("ratings") != null) {
            rating = intent.getStringExtra("ratings");
        }
        if (intent.getStringExtra("releaseyear") != null) {
            YEAR = intent.getStringExtra("releaseyear");
        }
        if (intent.getStringExtra("gen") != null) {
            GEN = intent.getStringExtra("gen");
        }
        if (intent.getStringExtra("video_duration") != null) {
            videoduration = intent.getStringExtra("video_duration");
        }
        if (intent.getStringExtra("Session_name") != null) {
            seriesName = intent.getStringExtra("Session_name");

        }
        // A missing Session_name leaves the title blank, because seriesName keeps its "" default.
        movie_name.setText(seriesName);

        if (intent.getStringArrayExtra("total_session") != null) {
            seasons = intent.getStringArrayExtra("total_session");

        }

        // seasons keeps its empty default when "total_session" is not in the intent; length
        // drives both the season count text and the list size.
        int length = seasons.length;

        // Both separators start visible, and the checks below hide them according to which header
        // fields are present.
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        // The year shows only when it is not "", not " " and does not trim to "null"; " null " is
        // hidden because of the trim, and "2015" is shown with the light font.
        if (!YEAR.equals("") && !YEAR.equals(" ") && !(YEAR.trim().equals("null")) && YEAR != null) {
            releaseyear.setVisibility(View.VISIBLE);
            releaseyear.setText(YEAR);
            FontUtls.loadFont(this, getResources().getString(R.string.light_fonts), releaseyear);
        } else {
            releaseyear.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
        // With no seasons, the season count and the separator after the year are both hidden.
        if (length == 0) {
            gen.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            gen.setVisibility(View.VISIBLE);
            // 3 seasons shows as "3 Seasons".
            gen.setText(length + " Seasons");
            FontUtls.loadFont(this, getResources().getString(R.string.light_fonts), gen);
        }

        // Duration follows the same empty, blank and "null" rule as the year; when it is missing,
        // the second separator goes with it.
        if (!videoduration.equals("") && !videoduration.equals(" ") && !(videoduration.trim().equals("null")) && videoduration != null) {
            duration.setVisibility(View.VISIBLE);
            duration.setText(videoduration);
            FontUtls.loadFont(this, getResources().getString(R.string.light_fonts), duration);


        } else {
            duration.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        // A value of "0" also hides the bar. Any other value must be a number string, because
        // Float.parseFloat throws NumberFormatException otherwise; "3.5" sets a rating of 3.5.
        if (!rating.equals("") && !rating.equals(" ") && !rating.equals("null") && !rating.equals("0")) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.parseFloat(rating));
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        // Hide the separators between year, seasons and duration depending on which are present
        if (!YEAR.equals("") && !YEAR.equals(" ") && !YEAR.equals("null")) {
            // Year present with no seasons: if a duration exists, line1 is hidden and line2 stays
            // between year and duration; if not, both separators go.
            if (length == 0) {
                if (!videoduration.equals("") && !videoduration.equals(" ") && !videoduration.equals("null")) {
                    line1.setVisibility(View.GONE);
                } else {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }

            } else {
                // Year and seasons present but no duration: only line2 is hidden, and line1 still
                // separates year from season count.
                if (videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")) {
                    line2.setVisibility(View.GONE);
                }
            }
        } else {
            // With no year, line1 is hidden in every case below, because nothing sits before the
            // season count.
            if (length == 0) {
                if (!videoduration.equals("") && !videoduration.equals(" ") && !videoduration.equals("null")) {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                } else {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    // No year, no seasons and no duration leaves nothing to show, so the whole
                    // detail layout is hidden.
                    detaillayout.setVisibility(View.GONE);
                }

            } else {
                // No year but seasons present: with a duration, line2 separates season count from
                // duration; without one, both separators go.
                if (!videoduration.equals("") && !videoduration.equals(" ") && !videoduration.equals("null")) {
                    line1.setVisibility(View.GONE);
                } else {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }
            }

        }
        // Copies the season names into the list the adapter shows, so a list position maps
        // straight to seasons at that index.
        for (int i = 0; i < length; i++) {
            seasonList.add(seasons[i]);
        }
        // Looks up the same listview as earlier, so listView ends up referring to the same view.
        listView = (ListView) findViewById(R.id.listview);
        if (preferenceManager.getTvlayoutFromPref() == 1) {
            // The adapter gets the season names and the permalink, with a row layout that matches
            // the TV setting chosen in onCreate.
            listadapter = new WatchhistoryEpisodeListAdaptor(this, R.layout.episode_list_item_tv, seasonList, permalink);
        } else {
            listadapter = new WatchhistoryEpisodeListAdaptor(this, R.layout.episode_list_item, seasonList, permalink);
        }

        listView.setAdapter(listadapter);
        // Selecting row 0 and requesting focus puts key navigation on the first season when the
        // screen opens.
        listView.setSelection(0);
        listView.requestFocus();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                // A new fragment is built on every tap, and replace swaps out whichever season
                // fragment was shown before.
                fragment = new ListFragment();

                if (fragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    // The season name at the tapped position goes to the fragment as its
                    // SERIES_NO, and the show's permalink as PERMALINK.
                    bundle.putString("SERIES_NO", seasonList.get(position));
                    bundle.putString("PERMALINK", permalink);
                    fragment.setArguments(bundle);
                    // The transaction is not added to the back stack, so Back leaves the activity
                    // instead of returning to the previous season; commit schedules it rather than
                    // running it at once.
                    fragmentManager.beginTransaction()
                            .replace(R.id.season_detailsview, fragment).commit();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Wait . .  .", Toast.LENGTH_SHORT).show();
                }

            }
        });

        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu entry starts its target with an explicit intent built from the
                // application context.
                Intent intent = new Intent(getApplicationContext(), CategoryListingFragment.class);
                // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition, and every menu entry in
                // this file does the same.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favourite flag is checked again at tap time; when it is not 1, a toast is
                // shown instead of opening the listing.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                    Intent intent = new Intent(getApplicationContext(), FavoriteListing.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Add to favourite is not enable", Toast.LENGTH_LONG).show();
                }
            }
        });
        mylibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Library does not check its flag at tap time; it relies on the entry being hidden
                // when the feature is off.
                Intent intent = new Intent(getApplicationContext(), MylibraryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        watchhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WatchhistoryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ProfileSettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the visibility of the library, favourite, watch history and profile entries on every
     * resume, overriding the choices made in onCreate.
     */
    @Override
    protected void onResume() {
        // Runs on every return to this screen, so logging in or out elsewhere is reflected here.
        // Each entry appears only when the login feature and its own flag are 1 and a user id is
        // stored.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref() == 1) {
            // An empty user id counts as no user, so the entry is hidden.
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


        // Profile needs only the login feature and a non-empty user id; it has no feature flag of
        // its own.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
            accounts.setVisibility(View.VISIBLE);
            vertical_line2.setVisibility(View.VISIBLE);
        } else {
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }
        // The base onResume is called last, after all the menu visibility has been set.
        super.onResume();
    }
}
