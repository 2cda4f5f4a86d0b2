/*
 * Displays a series' header and its season list, and shows the selected season in
 * season_detailsview as a ListFragment. onCreate detects television UI mode, picks the matching
 * layout and stores the choice as the tvlayout preference, which it reads back for text sizes and
 * the list row layout. Intent extras fill the year, season count, duration and rating, each shown
 * or hidden along with the separator lines between them. Navigation items open other screens;
 * their visibility comes from feature flags in onCreate and is recomputed with the stored user id
 * in onResume, which also starts a background download that records network speed in
 * Util.internet_speed.
 */
package com.home.tvod.activity;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.adaptor.EpisodeListAdaptor;
import com.home.tvod.fragment.ListFragment;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EpisodeAndMoreActivity extends AppCompatActivity {
    Toolbar mActionBarToolbar;
    /**
     * Season names passed by the caller; an empty array until the total_session extra is read, and
     * seasonCount is set to its length in the same step, so the two always agree.
     */
    String[] seasons = {};
    int seasonCount = 0;
    EpisodeListAdaptor listadapter;
    private static final String TAG = "EpisodeAndMoreActivity";
    TextView movie_name, gen, story, line1, line2, duration, releaseyear, category, search, watchhistory, home, favorite, mylibrary, accounts, logout, categorylistingtitle;
    ListView listView;
    Fragment fragment;
    /**
     * seriesName becomes the title; the other four are tested against "", " " and "null" to decide
     * which header parts and separators are shown.
     */
    String videoduration = "", rating = "", GEN = "", des = "", YEAR = "", seriesName = "";
    RatingBar ratingBar;
    LanguagePreference languagePreference;
    ProgressBarHandler progressBarHandler;
    ImageView overlay;
    RelativeLayout detaillayout, background;
    public  ImageButton back;
    View muvinameview,vertical_line1,vertical_line2,vertical_line3,vertical_line4,vertical_line5;
    PreferenceManager preferenceManager;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       preferenceManager = PreferenceManager.getPreferenceManager(getApplicationContext());
        // Television mode is checked on every create, and the stored 1 or 0 then decides the label
        // text sizes below and the season row layout later in onCreate.
        int uiMode = ((UiModeManager) getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType();
        if(uiMode == Configuration.UI_MODE_TYPE_TELEVISION){
            preferenceManager.setTvlayoutToPref(1);
            setContentView(R.layout.activity_episode_and_more_tv);
        }else {
            preferenceManager.setTvlayoutToPref(0);
            setContentView(R.layout.activity_episode_and_more);
        }
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        languagePreference = new LanguagePreference(getApplicationContext());

        overlay = (ImageView) findViewById(R.id.overlay_view);

        Glide.with(this)
                .load(R.drawable.background_color)
                .into(overlay);
        category = (TextView) findViewById(R.id.category);
        watchhistory = (TextView) findViewById(R.id.watchhistory);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        favorite = (TextView) findViewById(R.id.favorite);
        mylibrary = (TextView) findViewById(R.id.mylibrary);
        accounts = (TextView) findViewById(R.id.accounts);
        categorylistingtitle = (TextView) findViewById(R.id.categorylistingtitle);
        muvinameview = findViewById(R.id.movie_name_view);
        search = (TextView) findViewById(R.id.search);
        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);
        detaillayout = (RelativeLayout) findViewById(R.id.detail_layout);
        Util.ccbuttoncheck = 0;

        listView = (ListView) findViewById(R.id.listview);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        movie_name = (TextView) findViewById(R.id.movie_name);
        progressBarHandler = new ProgressBarHandler(this);
        duration = (TextView) findViewById(R.id.episode_video_duration);

        story = (TextView)findViewById(R.id.story);
        line1 = (TextView) findViewById(R.id.episode_line1);
        line2 = (TextView) findViewById(R.id.episode_line2);

        gen = (TextView) findViewById(R.id.episode_gen);

        releaseyear = (TextView) findViewById(R.id.episode_releaseyear);

        // Labels are looked up by language key, with the English wording passed as the second
        // argument alongside each key.
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));
        // Only the non-TV layout (tvlayout 0) gets these fixed sizes; the TV layout keeps whatever
        // sizes its layout defines.
        if(preferenceManager.getTvlayoutFromPref() == 0){
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
            movie_name.setTextSize(22);
        }

        // The regular font goes on the six navigation labels; header fields get the light font
        // only in the branches that show them.
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), search);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), mylibrary);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), category);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), favorite);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), accounts);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), watchhistory);

        // Each navigation item is paired with the separator hidden alongside it: mylibrary with
        // vertical_line5, favorite with vertical_line3, watchhistory with vertical_line4 and
        // accounts with vertical_line2. With login on, an item is hidden only if its own flag is
        // not 1, and accounts stays. With login off, all four are hidden. onResume recomputes all
        // of these.
        if (preferenceManager.getLoginFeatureFromPref() == 1) {
            if(preferenceManager.getMylibraryFeatureFromPref() != 1){
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }

            if(preferenceManager.getfavoriteFeatureFromPref() != 1){
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);
            }

            if(preferenceManager.getWatchHistoryFeatureFromPref() != 1){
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

        //get the value from calling activity
        Intent intent = getIntent();
        // Any extra that is missing keeps the "" default (no seasons for the array) set in the
        // field declarations, so the checks below never see null.
        String permalink = intent.getStringExtra("permalink");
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

        // seasonCount stays 0 when no season array is passed.
        if (intent.getStringArrayExtra("total_session") != null) {
            seasons = intent.getStringArrayExtra("total_session");
            seasonCount = seasons.length;
        }

        movie_name.setText(seriesName);

        /*************************************************************************************************
         * UI
         ************************************************************************************************/

        muvinameview.setVisibility(View.VISIBLE);

        // Both separators start visible; the checks below hide them field by field, and the block
        // after the rating settles their final state.
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);

        // The year shows unless it is "" or " ", or reads "null" once trimmed, so " null " hides
        // both releaseyear and line1.
        if (!YEAR.equals("") && !YEAR.equals(" ") && !YEAR.trim().equals("null") && YEAR != null) {

            releaseyear.setVisibility(View.VISIBLE);
            releaseyear.setText(YEAR);
            FontUtls.loadFont(EpisodeAndMoreActivity.this, getResources().getString(R.string.light_fonts), releaseyear);

        } else {

            releaseyear.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        // The count label uses the SEASON key for any count. The plural fallback is passed only
        // above 1, so three seasons read "3 Seasons" when the fallback applies and one reads "1
        // Season". A stored SEASON text gives the same word for both counts.
        if (seasonCount == 0) {
            gen.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            gen.setVisibility(View.VISIBLE);
            if (seasonCount > 1) {
                gen.setText(seasonCount + " " + languagePreference.getTextofLanguage("SEASON", "Seasons"));
            } else {
                gen.setText(seasonCount + " " + languagePreference.getTextofLanguage("SEASON", "Season"));
            }
            FontUtls.loadFont(EpisodeAndMoreActivity.this, getResources().getString(R.string.light_fonts), gen);
        }

        // Duration follows the same rule as the year; hiding it also hides line2.
        if (!videoduration.equals("") && !videoduration.equals(" ") && !videoduration.trim().equals("null") && videoduration != null) {

            duration.setVisibility(View.VISIBLE);
            duration.setText(videoduration);
            FontUtls.loadFont(EpisodeAndMoreActivity.this, getResources().getString(R.string.light_fonts), duration);
        } else {
            duration.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        // The rating is also hidden for "0"; any other value is parsed as a float, so text that is
        // not a number throws NumberFormatException out of onCreate.
        if (!rating.equals("") && !rating.equals(" ") && !rating.equals("null") && !rating.equals("0")) {

            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.parseFloat(rating));


        } else {
            ratingBar.setVisibility(View.GONE);
        }

        // Recomputes the separators from all three fields, overriding the steps above. line1 ends
        // visible only when both a year and seasons are present. line2 ends visible only when a
        // duration is present together with a year or at least one season. detaillayout is hidden
        // only when year, seasons and duration are all missing. For example, a year and a duration
        // with no seasons leave only line2 visible.
        if (YEAR.equals("") || YEAR.equals(" ") || YEAR.equals("null")) {

            if (seasonCount == 0) {

                if (videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")) {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    detaillayout.setVisibility(View.GONE);

                } else {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);

                }

            } else {

                if (videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")) {

                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);

                } else {

                    line1.setVisibility(View.GONE);

                }

            }

        } else {

            if (seasonCount == 0) {

                if (videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")) {

                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);

                } else {

                    line1.setVisibility(View.GONE);

                }
            } else {
                if (videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")) {

                    line2.setVisibility(View.GONE);

                }

            }
        }

        // Copied into a new ArrayList so the listener below holds its own list. Positions in the
        // list match indexes into seasons.
        final ArrayList<String> seasonList = new ArrayList<>(Arrays.asList(seasons).subList(0, seasonCount));

        listView = (ListView) findViewById(R.id.listview);
            // The row layout follows the tvlayout value stored at the start of onCreate.
            if(preferenceManager.getTvlayoutFromPref() == 1){
                listadapter = new EpisodeListAdaptor(this, R.layout.episode_list_item_tv, seasonList,permalink);
            }else {
                listadapter = new EpisodeListAdaptor(this, R.layout.episode_list_item, seasonList,permalink);
            }

        listView.setAdapter(listadapter);

        // Row 0 is selected and focused first. onItemSelected runs whenever the selected row
        // changes, as with D-pad moves. An empty season list has no row to select, so no fragment
        // is added.
        listView.setSelection(0);
        listView.requestFocus();
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {

                // Each selection builds a fresh ListFragment; SERIES_NO carries the season string
                // at that position and PERMALINK the series permalink, which may be null.
                fragment = new ListFragment();
                androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();

                Bundle dataToPass = new Bundle();
                dataToPass.putString("SERIES_NO", seasonList.get(position));
                dataToPass.putString("PERMALINK", permalink);
                fragment.setArguments(dataToPass);

                // replace drops the previous season's fragment from season_detailsview; commit
                // schedules the change rather than running it at once.
                fragmentManager.beginTransaction().replace(R.id.season_detailsview, fragment).commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        // Each navigation item starts its screen with FLAG_ACTIVITY_NO_ANIMATION and does not
        // finish this activity, so going back returns here and onResume runs again.
        category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent newIntent = new Intent(getApplicationContext(), CategoryListingFragment.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(newIntent);

            }
        });

        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent newIntent = new Intent(getApplicationContext(), SearchActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(newIntent);

            }
        });


        favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Favourite opens only when its flag is 1 at click time; otherwise a fixed English
                // toast is shown rather than a languagePreference text.
                if(preferenceManager.getfavoriteFeatureFromPref() == 1){
                    Intent FavoriteListing = new Intent(getApplicationContext(), com.home.tvod.activity.FavoriteListing.class);
                    FavoriteListing.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(FavoriteListing);
                }else {
                    Toast.makeText(getApplicationContext(),"Add to favourite is not enable",Toast.LENGTH_LONG).show();
                }




            }
        });

        // Unlike favorite, these items open without a flag check; a GONE view takes no clicks, so
        // the visibility set in onCreate and onResume is what gates them.
        mylibrary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                Intent MylibraryListing = new Intent(getApplicationContext(), MylibraryListing.class);
                MylibraryListing.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(MylibraryListing);

            }
        });

        watchhistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent WatchHistoryListing = new Intent(getApplicationContext(), WatchhistoryListing.class);
                WatchHistoryListing.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(WatchHistoryListing);

            }
        });

        accounts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent ProfileSettingsActivity = new Intent(getApplicationContext(), com.home.tvod.activity.ProfileSettingsActivity.class);
                ProfileSettingsActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(ProfileSettingsActivity);
            }
        });

    }



    @Override
    protected void onResume() {
        // Runs on every return to the screen, so items follow login changes made elsewhere. A
        // per-user item appears only when the login feature and its own flag are 1 and a non-empty
        // user id is stored.
        if(preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref() == 1){
            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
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

        // For example, with the login and favorite flags both 1 but an empty stored user id,
        // favorite and vertical_line3 are hidden even though onCreate left them visible.
        if(preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getfavoriteFeatureFromPref() == 1){
            if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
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

        // Accounts has no feature flag of its own; it needs a stored user id and the login feature
        // set to 1.
        if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
            if (preferenceManager.getLoginFeatureFromPref() == 1) {
                accounts.setVisibility(View.VISIBLE);
                vertical_line2.setVisibility(View.VISIBLE);
            }else {
                accounts.setVisibility(View.GONE);
                vertical_line2.setVisibility(View.GONE);
            }
        }else {
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }
        // An empty url makes checkNetworkSpeed use Util.downloadFileUrl; the download starts on
        // every resume and finishes some time after onResume returns.
        checkNetworkSpeed("");
        super.onResume();
    }

    // Downloads a test file and stores the measured speed in Util.internet_speed
    private void checkNetworkSpeed(String url){
        // One-element arrays let the anonymous callback store its results, since it cannot assign
        // the enclosing method's locals.
        final long[] stopTime = new long[1];
        final long[] fileSize = new long[1];
        // A new OkHttpClient is built for each measurement.
        OkHttpClient client = new OkHttpClient();
        if(url.equals("")){
            url = Util.downloadFileUrl;
        }
        Request request = new Request.Builder().url(url).build();

        // startTime is taken before enqueue, so the timing covers queueing, connecting and the
        // full body read, not just the transfer.
        final long startTime = System.currentTimeMillis();
        Call call = client.newCall(request);
        // enqueue returns at once and OkHttp calls back on a background thread, so
        // Util.internet_speed is written off the main thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only prints the stack trace; Util.internet_speed keeps whatever
                // value it had.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response outside the 2xx range is closed and reported by throwing from the
                // callback before any timing, so the stored speed is not updated.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    Log.d(TAG, responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                // The whole body is read into memory in 1 KB chunks to count its bytes; fileSize
                // is that count, not a header value.
                InputStream input = response.body().byteStream();
                try {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    int nRead;
                    byte[] data = new byte[1024];
                    while ((nRead = input.read(data)) != -1) {
                        buffer.write(data, 0, nRead);
                    }
                    buffer.toByteArray();
                    fileSize[0] = buffer.size();
                } finally {
                    // The stream is closed even when a read throws, and in that case no speed is
                    // stored.
                    input.close();
                }
                stopTime[0] = System.currentTimeMillis();

                // Worked example: 1,048,576 bytes in 2000 ms gives seconds 2 and kilobytePerSec
                // 1024/2 = 512, which is only logged and ignores the file size. speedInKbps is
                // 1048576/2000 = 524.288 bytes per ms, times 8 is 4194.304, and divided by 1024 is
                // 4.096. Rounding at two decimals gives 410/100, stored as "4.1".
                double elapsedTime = stopTime[0] - startTime;
                elapsedTime = Math.floor(elapsedTime);
                double seconds = elapsedTime / 1000;
                final int kilobytePerSec = (int) Math.round(1024 / seconds);
                // An elapsed time of 0 ms divides by zero in double arithmetic, making this rate
                // infinite, or NaN for an empty body.
                double speedInKbps = (fileSize[0] / elapsedTime);
                final double speedInkbPS = 8 * speedInKbps;
                double speedInmbPS = speedInkbPS / 1024;
                speedInmbPS = Math.round(speedInmbPS * 100);

                Util.internet_speed = String.valueOf(speedInmbPS/100);

                Log.d(TAG, "Time taken in secs: " + seconds);
                Log.d(TAG, "kilobyte per sec: " + kilobytePerSec);
                Log.d(TAG, "Download Speed in KBPS: " +speedInKbps);
                Log.d(TAG, "Download Speed in kbPS: " +speedInkbPS);
                Log.d(TAG, "Download Speed in MBPS: " +speedInKbps/1024);
                Log.d(TAG, "Download Speed in mbPS: " +speedInmbPS);
                Log.d(TAG, "File size: " + fileSize[0]);
            }
        });
    }

}
