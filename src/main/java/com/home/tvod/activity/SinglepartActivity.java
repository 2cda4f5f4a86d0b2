/*
 * Shows the detail page of one content item and starts its playback, trailer, favourite and resume
 * actions. onCreate binds the views and asks for the content details by the "permalink" extra. The
 * details callback fills the page, builds the cast grid and starts CheckPlayedLength, which
 * reveals the resume row when a played position exists. Play and resume go through playVideo,
 * which stores a fresh DataModel in Util.dataModel and then either loads the video URLs directly
 * or first validates the user, possibly passing through the monetization lookup and the
 * subscription screen. Video and trailer loading end by downloading any subtitles one after
 * another and opening the ad player or the playback screen, or by sending a third-party URL to a
 * YouTube or third-party player. Shared state lives in Util statics such as dataModel, ylicence,
 * ccbuttoncheck and internet_speed, and onResume refreshes internet_speed by timing a test
 * download.
 */
package com.home.tvod.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.home.apisdk.apiController.AddToFavAsync;
import com.home.apisdk.apiController.DeleteFavAsync;
import com.home.apisdk.apiController.GetContentDetailsAsynTask;
import com.home.apisdk.apiController.GetValidateUserAsynTask;
import com.home.apisdk.apiModel.AddToFavInputModel;
import com.home.apisdk.apiModel.AddToFavOutputModel;
import com.home.apisdk.apiModel.CastDetails_item;
import com.home.apisdk.apiModel.ContentDetailsInput;
import com.home.apisdk.apiModel.ContentDetailsOutput;
import com.home.apisdk.apiModel.DeleteFavInputModel;
import com.home.apisdk.apiModel.DeleteFavOutputModel;
import com.home.apisdk.apiModel.ValidateUserOutput;
import com.home.tvod.R;
import com.home.tvod.adaptor.Searchadapter;
import com.home.tvod.api.controller.GetVideoDetailsAsync;
import com.home.tvod.api.model.GetVideoDetailsInput;
import com.home.tvod.api.model.GetVideoDetailsOutput;
import com.home.tvod.model.DataModel;
import com.home.tvod.player.AdPlayerActivity;
import com.home.tvod.player.PlaybackActivity;
import com.home.tvod.player.ThirdPartyTrailerPlayer;
import com.home.tvod.util.ContentDetailsResizableCustomView;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the listener for the five SDK tasks it implements: content details, add
 * favourite, delete favourite, user validation and video details. Each reports through a
 * PreExecute/PostExecute pair below. The two validation callbacks have empty bodies; user
 * validation in this class runs through the inner AsyncValidateUserDetails task instead.
 */
public class SinglepartActivity extends AppCompatActivity implements GetContentDetailsAsynTask.GetContentDetailsListener,
        AddToFavAsync.AddToFavListener, GetValidateUserAsynTask.GetValidateUserListener, DeleteFavAsync.DeleteFavListener,
        GetVideoDetailsAsync.GetVideoDetailsListener {
    /**
     * Line limit passed to ContentDetailsResizableCustomView.doResizeTextView, together with the
     * "View All" label, when a non-empty story is shown.
     */
    private static final int MAX_LINES = 4;
    /**
     * Request code for SubscriptionActivity. onActivityResult matches it and, when the result code
     * is -1 (Activity.RESULT_OK), runs AsyncValidateUserDetails again so the play attempt is
     * checked once more.
     */
    public static final int VIDEO_PLAY_BUTTON_CLICK_SUBSCRIPTION_REQUESTCODE = 9898;
    /* Initialize preference manager */
    PreferenceManager preferenceManager;

    /* Used to create a file directory */
    File mediaStorageDir;

    /* Use for loading language text from preference */
    LanguagePreference languagePreference;
    /* Use for toolbar title */
    TextView title;

    /* The detail layout */
    RelativeLayout detailLayout;

    /* The gen */
    TextView gen;

    /* The watchhistory */
    TextView watchhistory;
    /* The category */
    TextView category;

    /* The  mylibrary*/
    TextView mylibrary;

    /* The  accounts*/
    TextView accounts;

    /* The search */
    TextView search;

    /* The favorite */
    TextView favorite;
    /* The home tv */
    TextView home;
    /* The logout tv */
    TextView logout;

    /* the background_image */
    ImageView background_image;

    /* the playnow */
    ImageView playnow;

    /* the pause */
    ImageView pause;

    /* The watchtrailer */
    ImageView watchtrailer;

    /* The line1*/
    TextView line1;

    /* The line2*/
    TextView line2;

    /* The movie_name */
    TextView movie_name;

    /* The story */
    TextView story;

    /* The releaseyear */
    TextView releaseyear;

    /* The duration */
    TextView duration;


    /* the added to favorites image view */
    ImageView fev_imageview_white;


    /* the rating */
    RatingBar ratingBar;

    /* Watch history Video Progress Bar*/
    SeekBar seekBar;

    /* Watch history Layout*/
    LinearLayout resumeview;
    /**
     * Container of the resume row with its seek bar. CheckPlayedLength makes it visible only when
     * the played length is above zero and the media is published; nothing in this class hides it
     * again.
     */
    RelativeLayout resume_relative;

    /* the play now relative layout */
    RelativeLayout playnow_relative;

    /* the watch trailer  relative layout */
    RelativeLayout watchtrailer_relative;

    /* the add to favorites relative layout */
    RelativeLayout add_to_fev;

    /* the watch trailer line or movie name line */
    ImageView watchtrailer_line;

    /* the added to favorites text view */
    TextView addtofev_tv;

    /* the play now text view */
    TextView playnowtv;

    /* the resume_playing text view */
    TextView resumeplaying_tv;

    /* the watchtrailer text view */
    TextView triler;

    /**
     * Separator views between toolbar entries. Each one is hidden or shown together with its
     * entry: vertical_line2 with accounts, vertical_line3 with favourite, vertical_line4 with
     * watch history and vertical_line5 with my library.
     */
    View vertical_line1;
    View vertical_line2;
    View vertical_line3;
    View vertical_line4;
    View vertical_line5;
    /**
     * Row that holds the movie title; it is made visible only when the content details return
     * status 200.
     */
    View muvinameview;

    /* Get the name and  details of movie */
    String movieNameStr = "", movieDetailsStr = "", videoduration = "", posterImageId = "", posterfortv = "", bannerfortv = "", des = "", rating = "", GEN = "",
            movieStreamUniqueId = "", movieThirdPartyUrl = "", isFreeContent = "", YEAR = "", trailerurl = "", IsUniqueId, IsEpisode, censorrating = "", userMessage;

    /* Get the logged in user id */
    String loginIdStr;
    /**
     * User id sent with the favourite add and delete requests. It is re-read from preferences
     * before each favourite click and on resume after a login redirect, while loginIdStr feeds the
     * played-length and video URL requests.
     */
    private String loggedInStr;

    /* To access CheckPlayedLength class AsyncTask */
    CheckPlayedLength checkPlayedLength;

    /* To access Check validation user details information */
    AsyncValidateUserDetails asyncValidateUserDetails;

    /* To access Load video details path information */
    AsyncLoadVideoUrls asyncLoadVideoUrls;

    /* To access Load trailler video details path information */
    AsyncLoadTrailerVideoUrls asyncLoadTrailerVideoUrls;

    /* get the data from  the api for the video duration and played length */
    int player_length = 0, durationInt = 0, contentTypesId;

    /**
     * Readable runtime such as "45m" or "1h 5m", built from videoduration in the details callback
     * and shown in the duration view; it stays empty when the duration is blank or "null".
     */
    String durationString = "";
    /* Set POOL SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME */
    int corePoolSize = 60;
    /**
     * Also the capacity of workQueue, which is built from this field; field initializers run in
     * declaration order, so the queue is created with 80 slots. With 60 core threads, the 61st
     * concurrent task waits in the queue, and threads beyond 60 are created only once those 80
     * slots are full.
     */
    int maximumPoolSize = 80;
    /**
     * Seconds an idle thread above the 60 core threads is kept before the executor ends it.
     */
    int keepAliveTime = 10;

    /* Progress Handler for Finding Content Data */
    ProgressBarHandler progressBarHandler;

    /* Blocking Queue to handle Parallel tasks for Async */
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
            maximumPoolSize);

    /* Executor to execute Parallel tasks for Async */
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize,
            maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);

    /* The parent linear layout */
    LinearLayout linearLayout;

    /* Get isApv and  isPPV Details information */
    int isAPV, isPPV, isConverted;

    /* ArrayList for CAST AND CREW IMAGES */
    ArrayList<CastDetails_item> gridlist;

    /* HashMap to track gridviews */
    HashMap<Integer, ArrayList<CastDetails_item>> gridhashmap = new HashMap<Integer, ArrayList<CastDetails_item>>();

    /* Class Variables for Subtitle*/
    ArrayList<String> SubTitleName = new ArrayList<String>();
    /**
     * Local .vtt paths handed to the player screens as the "SubTitlePath" extra, in the same order
     * as SubTitleName.
     */
    ArrayList<String> SubTitlePath = new ArrayList<String>();
    /**
     * FakeSubTitlePath holds the remote subtitle URLs still to download, and each download removes
     * one. SubTitlePath holds the local file of each download started. Name, language and path are
     * kept in parallel lists by position.
     */
    ArrayList<String> FakeSubTitlePath = new ArrayList<String>();
    /**
     * Language codes from each subtitle entry's "code" field, added in step with SubTitleName and
     * FakeSubTitlePath; pageNavigate passes only the name and path lists to the players.
     */
    ArrayList<String> SubTitleLanguage = new ArrayList<String>();

    /* Get Resolution Format*/
    private ArrayList<String> ResolutionFormat = new ArrayList<String>();
    /**
     * Stream URLs matching ResolutionFormat by position. AsyncLoadVideoUrls clears and refills
     * both lists before handing them to Util.dataModel, so position i of one list always describes
     * position i of the other.
     */
    private ArrayList<String> ResolutionUrl = new ArrayList<String>();
    private static RecyclerView.Adapter adapter;

    /**
     * Image view that receives the home_page_overlay drawable through Glide in onCreate.
     */
    ImageView overlay;

    /* Request code for permission requests */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 111;
    /**
     * The Favourite status
     */
    private int isFavorite;

    private Toolbar mActionBarToolbar;
    /**
     * Log tag used by the network speed measurement in checkNetworkSpeed.
     */
    private static final String TAG = SinglepartActivity.class.getSimpleName();
    /**
     * isMediaPublished is set from the details response and gates both the Play button and the
     * resume row. resume is true only after the Resume button, and pageNavigate never opens the
     * pre-roll ad player while it is true.
     */
    boolean isMediaPublished = false, resume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        // A TV layout preference of 1 selects the TV layout; any other value selects the default
        // one. The same preference later chooses the cast row layout and the story width, and a
        // value of 0 enlarges the toolbar text.
        int layout = preferenceManager.getTvlayoutFromPref();
        if (layout == 1)
            setContentView(R.layout.activity_singlepart_tv);
        else
            setContentView(R.layout.activity_singlepart);
        // The stored resume position is reset to 0 each time this screen is created.
        preferenceManager.setResumePosition(0);
        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);


        overlay = (ImageView) findViewById(R.id.overlay_view);
        Glide.with(this)
                .load(R.drawable.home_page_overlay)
                .into(overlay);


        /** favoriteclick check for 0 or 1 */
        Util.favoriteclick = 0;
        // LanguagePreference supplies the display text for each key; every call passes an English
        // text as its second argument.
        languagePreference = new LanguagePreference(getApplicationContext());
        /** loading bar */
        progressBarHandler = new ProgressBarHandler(this);

        /** view components */

        detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
        category = (TextView) findViewById(R.id.category);
        watchhistory = (TextView) findViewById(R.id.watchhistory);
        favorite = (TextView) findViewById(R.id.favorite);
        mylibrary = (TextView) findViewById(R.id.mylibrary);
        accounts = (TextView) findViewById(R.id.accounts);
        muvinameview = findViewById(R.id.movie_name_view);
        search = (TextView) findViewById(R.id.search);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        seekBar = (SeekBar) findViewById(R.id.seek);
        resumeview = (LinearLayout) findViewById(R.id.resume_view);
        resume_relative = (RelativeLayout) findViewById(R.id.resume_relative);
        playnow_relative = (RelativeLayout) findViewById(R.id.playnow_relative);
        watchtrailer_relative = (RelativeLayout) findViewById(R.id.watchtrailer_relative);
        add_to_fev = (RelativeLayout) findViewById(R.id.add_to_fev);
        background_image = (ImageView) findViewById(R.id.imgss);
        playnow = (ImageView) findViewById(R.id.playnow);
        pause = (ImageView) findViewById(R.id.pause);
        fev_imageview_white = (ImageView) findViewById(R.id.fev_imageview_white);
        watchtrailer = (ImageView) findViewById(R.id.watchtrailer);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        movie_name = (TextView) findViewById(R.id.movie_name);
        story = (TextView) findViewById(R.id.story);
        gen = (TextView) findViewById(R.id.gen);
        releaseyear = (TextView) findViewById(R.id.releaseyear);
        duration = (TextView) findViewById(R.id.video_duration);
        linearLayout = (LinearLayout) findViewById(R.id.parentview);
        add_to_fev = (RelativeLayout) findViewById(R.id.add_to_fev);
        watchtrailer_line = (ImageView) findViewById(R.id.watchtrailer_line);
        addtofev_tv = (TextView) findViewById(R.id.addtofev_tv);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), addtofev_tv);
        playnowtv = (TextView) findViewById(R.id.play_now_tv);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), playnowtv);
        resumeplaying_tv = (TextView) findViewById(R.id.resumeplaying_tv);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), resumeplaying_tv);
        triler = (TextView) findViewById(R.id.triler);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts), triler);
        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);
        // Toolbar labels are looked up by key before their fonts are set further down.
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));
        // Only a layout value of exactly 0 enlarges the toolbar entries; setTextSize(float) uses
        // scaled pixels, so 21 sp follows the user's font scale.
        if (layout == 0) {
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


        // loggedInStr and loginIdStr both start from the stored user id; a null or empty id means
        // no one is signed in, which the favourite and play paths check.
        loggedInStr = preferenceManager.getUseridFromPref();
        // Shared Util flags are reset for this screen: isfavorite to 1, trailer mode off and the
        // subtitle button flag to 0 until a response reports subtitles.
        Util.isfavorite = 1;
        Util.trailerplay = false;
        Util.ccbuttoncheck = 0;
        // get user data from session
        loginIdStr = preferenceManager.getUseridFromPref();
        // webservice call for video content
        allowApiCalling();

        // When the story text gains focus, a DPAD_RIGHT key-down event is dispatched to the
        // activity, moving focus onward in that direction.
        story.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                }
            }
        });
        /* Check Login Feature is Enabled or Not */
        if (preferenceManager.getLoginFeatureFromPref() == 1) {
            // With login enabled, my library, favourite and watch history are each hidden with
            // their separator when their own feature flag is not 1. With login disabled, all three
            // plus the accounts entry are hidden. onResume applies the same rules again and adds a
            // signed-in check.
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

        // Toolbar entries open their screens with FLAG_ACTIVITY_NO_ANIMATION, so the switch
        // happens without a transition.
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CategoryListingFragment.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = (new Intent(getApplicationContext(), SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                startActivity(intent);
            }
        });

        /** Favorite Button */
        favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The favourite listing opens only while the favourite feature flag is 1;
                // otherwise a fixed English toast is shown instead.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                    Intent intent = (new Intent(getApplicationContext(), FavoriteListing.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Add to favourite is not enable", Toast.LENGTH_LONG).show();

                }
            }
        });

        /** My Library Button */
        mylibrary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = (new Intent(getApplicationContext(), MylibraryListing.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                startActivity(intent);
            }
        });

        /** Watch History Button */
        watchhistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = (new Intent(getApplicationContext(), WatchhistoryListing.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                startActivity(intent);
            }
        });

        /** my accounts Button */
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = (new Intent(getApplicationContext(), ProfileSettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                startActivity(intent);
            }
        });
        /* Clicked on Adding a value to My Favorite List */
        addtofev_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network state is sampled once per click and is only consulted for signed-in
                // users.
                Boolean isInternetPresent = Util.checkNetwork(SinglepartActivity.this);

                if (preferenceManager != null) {

                    loggedInStr = preferenceManager.getUseridFromPref();
                }
                // Without a stored user id the click sets Util.favoriteclick to 1 and opens login.
                // onResume later sees that flag, clears it and sends the add-to-favourite request,
                // so a logged-out click is finished after the user returns.
                if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")) {
                    Util.favoriteclick = 1;
                    Intent intent = new Intent(SinglepartActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);

                } else {
                    if (isInternetPresent) {
                        // isFavorite picks the direction: 1 removes the item, any other value adds
                        // it. Both requests mark the item as a non-episode with "0" and identify
                        // it by IsUniqueId, which is null until the content details have loaded.
                        if (isFavorite == 1) {
                            DeleteFavInputModel deleteFavInputModel = new DeleteFavInputModel();
                            deleteFavInputModel.setAuthTokenStr(Util.authTokenStr);
                            deleteFavInputModel.setIsEpisode("0");
                            deleteFavInputModel.setLoggedInStr(loggedInStr);
                            deleteFavInputModel.setMovieUniqueId(IsUniqueId);

                            new DeleteFavAsync(deleteFavInputModel, SinglepartActivity.this, SinglepartActivity.this).execute();
                        } else {
                            // Adding still requires the favourite feature flag, while removing
                            // does not check it.
                            if (preferenceManager.getfavoriteFeatureFromPref() == 1) {


                                AddToFavInputModel addToFavInputModel = new AddToFavInputModel();
                                addToFavInputModel.setAuthToken(Util.authTokenStr);
                                addToFavInputModel.setLoggedInStr(loggedInStr);
                                addToFavInputModel.setMovie_uniq_id(IsUniqueId);
                                addToFavInputModel.setIsEpisodeStr("0");
                                new AddToFavAsync(addToFavInputModel, SinglepartActivity.this, SinglepartActivity.this).execute();
                            } else {
                                Toast.makeText(getApplicationContext(), "Add to favourite is not enable", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(SinglepartActivity.this, "Please check your network .", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        /* Clicked on play now button  to play the content */
        playnowtv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Play from the start sets playstatus_value and resume to false. resume is
                // assigned after playVideo returns, but playVideo only starts asynchronous work,
                // so pageNavigate, which runs later on the main thread, sees the new value.
                Util.playstatus = 0;
                Util.playstatus_value = false;
                playVideo();
                resume = false;
            }
        });

        /* Highlight the resume icon on focus */
        resumeplaying_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // Focus tint rule used for all four action icons: primaryColor while the text
                    // has focus, defaultTextColor otherwise.
                    pause.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.primaryColor), PorterDuff.Mode.SRC_IN);
                } else {
                    pause.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.defaultTextColor), PorterDuff.Mode.SRC_IN);

                }
            }
        });

        /* Highlight the play now icon on focus */
        playnowtv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    playnow.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.primaryColor), PorterDuff.Mode.SRC_IN);
                } else {

                    playnow.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.defaultTextColor), PorterDuff.Mode.SRC_IN);

                }
            }
        });

        /* Highlight the trailer icon on focus */
        triler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    watchtrailer.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.primaryColor), PorterDuff.Mode.SRC_IN);
                } else {

                    watchtrailer.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.defaultTextColor), PorterDuff.Mode.SRC_IN);

                }
            }
        });

        /* Highlight the favorite icon on focus */
        addtofev_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // The favourite icon is picked again from isFavorite on every focus change
                    // (filled when 1), so a change made by the add or delete callbacks survives
                    // the next focus move; only the tint depends on focus.
                    if (isFavorite == 1) {
                        fev_imageview_white.setImageResource(R.drawable.ic_favourite_filled);
                    } else {
                        fev_imageview_white.setImageResource(R.drawable.ic_favourite);
                    }

                    fev_imageview_white.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.primaryColor), PorterDuff.Mode.SRC_IN);
                } else {
                    if (isFavorite == 1) {
                        fev_imageview_white.setImageResource(R.drawable.ic_favourite_filled);
                    } else {
                        fev_imageview_white.setImageResource(R.drawable.ic_favourite);
                    }
                    fev_imageview_white.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.defaultTextColor), PorterDuff.Mode.SRC_IN);
                }
            }
        });

        /* Clicked on Resume to continue the content */
        resumeplaying_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resume sets resume before playVideo, so pageNavigate skips the pre-roll ad
                // player. The position itself comes from the played length that the video URL
                // request stores in Util.dataModel.
                Util.playstatus = 0;
                Util.playstatus_value = true;
                resume = true;
                playVideo();
            }
        });

        /* Clicked on TailerVideo Button  to play the content */
        triler.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Trailer mode clears the stored licence URL and the subtitle flag, which the
                // trailer request fills again from its own response.
                Util.ylicence = "";
                Util.trailerplay = true;
                Util.ccbuttoncheck = 0;
                // Set the Data for Preparing the Trailer Play by Initializing
                // dataModel
                DataModel dataModel = new DataModel();
                // isFreeContent is parsed as an integer. It starts as an empty string and gets its
                // value only from a successful details response, and Integer.parseInt rejects an
                // empty string with NumberFormatException, so this click needs loaded details;
                // playVideo has the same precondition.
                dataModel.setIsFreeContent(Integer.parseInt(isFreeContent));
                dataModel.setIsAPV(isAPV);
                dataModel.setIsPPV(isPPV);
                dataModel.setIsConverted(isConverted);
                dataModel.setMovieUniqueId(IsUniqueId);
                dataModel.setStreamUniqueId(movieStreamUniqueId);
                dataModel.setThirdPartyUrl(movieThirdPartyUrl);
                // The trailer URL from the details is only a starting value;
                // AsyncLoadTrailerVideoUrls overwrites the video and third-party URLs with the
                // entries of the trailer response.
                dataModel.setVideoUrl(trailerurl);
                dataModel.setContentTypesId(contentTypesId);
                Util.dataModel = dataModel;

                // Clearing Existing Subtitle Data
                SubTitleName.clear();
                // All four subtitle lists are emptied so tracks from an earlier play do not mix
                // with the trailer's tracks, which the trailer task appends in step.
                SubTitlePath.clear();
                FakeSubTitlePath.clear();
                SubTitleLanguage.clear();
                // The trailer task runs with execute() on the default AsyncTask executor, not on
                // the activity's thread pool.
                asyncLoadTrailerVideoUrls = new AsyncLoadTrailerVideoUrls();
                asyncLoadTrailerVideoUrls.execute();
            }
        });

    }

    /**
     * Webservice call for getting the video details
     */
    private void getVideoDetails() {
        // Builds the SDK video details request from Util.dataModel, so a DataModel must already be
        // stored there by playVideo or the trailer click. The ids are trimmed, the last measured
        // Util.internet_speed is sent along, and the reply arrives in
        // onGetVideoDetailsPostExecuteCompleted.
        GetVideoDetailsInput getVideoDetailsInput = new GetVideoDetailsInput();
        getVideoDetailsInput.setAuthToken(Util.authTokenStr);
        getVideoDetailsInput.setContent_uniq_id(Util.dataModel.getMovieUniqueId().trim());
        getVideoDetailsInput.setStream_uniq_id(Util.dataModel.getStreamUniqueId().trim());
        getVideoDetailsInput.setUser_id(preferenceManager.getUseridFromPref());
        getVideoDetailsInput.setInternet_speed(Util.internet_speed);
        new GetVideoDetailsAsync(getVideoDetailsInput, SinglepartActivity.this).execute();
    }

    /**
     * Webservice call for video content
     */
    private void allowApiCalling() {
        ContentDetailsInput contentDetailsInput = new ContentDetailsInput();
        contentDetailsInput.setAuthToken(Util.authTokenStr);
        // The starting intent must carry a "permalink" extra; getStringExtra returns null when it
        // is absent and trim() would then throw before any request is made.
        contentDetailsInput.setPermalink(getIntent().getStringExtra("permalink").trim());
        contentDetailsInput.setUser_id(preferenceManager.getUseridFromPref());
        contentDetailsInput.setLanguage(preferenceManager.getLanguageidFromPref());
        new GetContentDetailsAsynTask(contentDetailsInput, this, SinglepartActivity.this).execute();

    }

    @Override
    public void onGetContentDetailsPreExecuteStarted() {
        // This loader is hidden by onGetContentDetailsPostExecuteCompleted whatever status comes
        // back.
        progressBarHandler.show();
    }


    @Override
    public void onBackPressed() {
        // finish() plus overridePendingTransition(0, 0) close the screen without an exit
        // animation; super.onBackPressed then still runs its default handling.
        finish();
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    @Override
    public void onGetContentDetailsPostExecuteCompleted(final ContentDetailsOutput contentDetailsOutput, int status, String message) {
        // The loader is hidden for every status, but only status 200 fills the page; any other
        // status leaves the layout as it was inflated, without a message.
        if (progressBarHandler != null
                && progressBarHandler.isShowing()) {
            progressBarHandler.hide();
        }
        if (status == 200) {
            /* Check for whether Media is Published or not  */
            isMediaPublished = contentDetailsOutput.getIsMediaPublished().equals("1");
            muvinameview.setVisibility(View.VISIBLE);
            watchtrailer_relative.setVisibility(View.VISIBLE);
            watchtrailer.setVisibility(View.VISIBLE);
            if (isMediaPublished) {
                playnow_relative.setVisibility(View.VISIBLE);
                playnow.setVisibility(View.VISIBLE);
            } else {
                playnow_relative.setVisibility(View.GONE);
                playnow.setVisibility(View.GONE);
            }

            // The favourite button needs the login feature; without it the trailer divider line is
            // hidden as well.
            if (preferenceManager.getLoginFeatureFromPref() == 1) {
                add_to_fev.setVisibility(View.VISIBLE);
            } else {
                watchtrailer_line.setVisibility(View.GONE);
                add_to_fev.setVisibility(View.GONE);
            }


            isFavorite = contentDetailsOutput.getIs_favorite();
            // Focus starts on the Play text so the remote control begins on that action.
            playnowtv.requestFocus();

            /* to set the favorite or unfavorite image */
            if (contentDetailsOutput.getIs_favorite() == 1) {
                fev_imageview_white.setImageResource(R.drawable.ic_favourite_filled);
                fev_imageview_white.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.defaultTextColor), PorterDuff.Mode.SRC_IN);
                addtofev_tv.setText(languagePreference.getTextofLanguage("ADDED_TO_FAV", "Added to Favorites"));

            } else {
                fev_imageview_white.setImageResource(R.drawable.ic_favourite);
                fev_imageview_white.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.defaultTextColor), PorterDuff.Mode.SRC_IN);

            }
            // gridlist is replaced at once by the response's cast list, which may be null; the
            // cast block below checks for null and for an empty list.
            gridlist = new ArrayList<>();
            gridlist = contentDetailsOutput.getCastList();
            IsUniqueId = contentDetailsOutput.getMuviUniqId();
            IsEpisode = contentDetailsOutput.getIsEpisode();
            isFreeContent = contentDetailsOutput.getIsFreeContent();
            isAPV = contentDetailsOutput.getIsApv();
            isPPV = contentDetailsOutput.getIsPpv();
            isConverted = contentDetailsOutput.getIsConverted();
            movieStreamUniqueId = contentDetailsOutput.getMovieStreamUniqId();
            movieThirdPartyUrl = contentDetailsOutput.getThirdPartyUrl();
            movieNameStr = contentDetailsOutput.getName();
            movieDetailsStr = contentDetailsOutput.getStory();
            YEAR = contentDetailsOutput.getReleaseDate();
            videoduration = contentDetailsOutput.getVideoDuration();
            // A duration of "null" or blank skips this block, leaving durationInt at 0 and
            // durationString empty. Otherwise Util.getVideoDurationInt gives total seconds, hours
            // and minutes; for example hours 0 and minutes 45 produce "45m", while hours 1 and
            // minutes 5 produce "1h 5m".
            if (!videoduration.equals("null") && !videoduration.trim().isEmpty()) {
                durationInt = Util.getVideoDurationInt(videoduration, "totalSec");
                if (Util.getVideoDurationInt(videoduration, "hour") == 0)
                    durationString = Util.getVideoDurationInt(videoduration, "min") + "m";
                else
                    durationString = Util.getVideoDurationInt(videoduration, "hour") + "h " + Util.getVideoDurationInt(videoduration, "min") + "m";
            }

            // The release date is cut to its first four characters, so any non-blank, non-"null"
            // date must have at least four characters or substring throws.
            if (!YEAR.equals("null") && !YEAR.trim().isEmpty()) YEAR = YEAR.substring(0, 4);
            posterImageId = contentDetailsOutput.getPoster();
            posterfortv = contentDetailsOutput.getPosterForTv();
            bannerfortv = contentDetailsOutput.getBanner();
            des = contentDetailsOutput.getStory();
            rating = contentDetailsOutput.getRating();
            GEN = contentDetailsOutput.getGenre();
            censorrating = contentDetailsOutput.getCensorRating();
            contentTypesId = contentDetailsOutput.getContentTypesId();
            trailerurl = contentDetailsOutput.getTrailerUrl();
            // checkForPlayedLength runs here because CheckPlayedLength sends IsUniqueId and
            // movieStreamUniqueId, which were set just above.
            checkForPlayedLength();

            /*to display the cast and crew data */
            if (gridlist != null && gridlist.size() > 0) {
                // One cast row is inflated and appended to the parent layout each time this
                // callback succeeds with a non-empty cast list.
                final View view = LayoutInflater.from(this).inflate(R.layout.category_row1, null);

                final GridView gridView = (GridView) view.findViewById(R.id.imagesGridView);
                // The grid's view id is counter, and gridhashmap maps that id to the cast list.
                // The item click reads the list back through adapterView.getId(), so the view id
                // and the map key must stay equal.
                gridView.setId(counter);
                gridhashmap.put(gridView.getId(), gridlist);
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.width = GridView.LayoutParams.FILL_PARENT;
                gridView.setLayoutParams(params);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Sixteen columns stretched to the full width and centred; the row layout comes
                // from the TV layout preference.
                gridView.setNumColumns(16);
                int layout;
                if (preferenceManager.getTvlayoutFromPref() == 1) {
                    layout = (R.layout.castandcrew_listing_row_tv);
                } else {
                    layout = (R.layout.castandcrew_listing_row);
                }

                Searchadapter adapter = new Searchadapter(SinglepartActivity.this, layout, gridlist);
                gridView.setAdapter(adapter);
                linearLayout.addView(view);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A cast click opens CastAndCrewActivity with that actor's permalink and
                        // name as the "permalink" and "Actor_name" extras.
                        CastDetails_item castDetails_item = gridhashmap.get(adapterView.getId()).get(i);
                        String permalink = castDetails_item.getActor_permalink();
                        castDetails_item.getActorName();
                        String actorName = castDetails_item.getActorName();

                        Intent intent = new Intent(SinglepartActivity.this, CastAndCrewActivity.class);
                        intent.putExtra("permalink", permalink);
                        intent.putExtra("Actor_name", actorName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }
                });
            }

            // This custom view receives the details so its doResizeTextView can shorten the story
            // text to MAX_LINES further down.
            ContentDetailsResizableCustomView view = new ContentDetailsResizableCustomView(this);
            view.setImageurl(contentDetailsOutput.getPosterForTv());
            view.setStory(contentDetailsOutput.getStory());
            view.setArtistName(contentDetailsOutput.getName());
            view.setReleasedate(contentDetailsOutput.getReleaseDate());
            view.setGen(contentDetailsOutput.getGenre());
            view.setDuratin(contentDetailsOutput.getVideoDuration());

            movie_name.setText(contentDetailsOutput.getName());
            FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), movie_name);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            // Year, genre and duration are each shown only when they are not empty, a single space
            // or "null", and each uses the light font.
            if (!YEAR.equals("") && !YEAR.equals(" ") && !YEAR.trim().equals("null") && YEAR != null) {
                releaseyear.setVisibility(View.VISIBLE);
                releaseyear.setText(YEAR);
                FontUtls.loadFont(this, getResources().getString(R.string.light_fonts), releaseyear);
            } else releaseyear.setVisibility(View.GONE);
            if (!GEN.equals("") && !GEN.equals(" ") && !GEN.trim().equals("null") && GEN != null) {
                gen.setVisibility(View.VISIBLE);
                gen.setText(GEN);
                FontUtls.loadFont(this, getResources().getString(R.string.light_fonts), gen);

            } else gen.setVisibility(View.GONE);
            if (!videoduration.equals("") && !videoduration.equals(" ") && !videoduration.trim().equals("null") && videoduration != null) {
                duration.setVisibility(View.VISIBLE);
                duration.setText(durationString);
                FontUtls.loadFont(this, getResources().getString(R.string.light_fonts), duration);

            } else duration.setVisibility(View.GONE);

            // A rating other than empty, a space, "null" or "0" is parsed as a float; for example
            // "3.5" shows three and a half stars. Otherwise the bar is hidden and the story moves
            // below detail_layout with a 25 pixel top margin and a width of 700 pixels in the TV
            // layout or 450 otherwise.
            if (!rating.equals("") && !rating.equals(" ") && !rating.equals("null") && !rating.equals("0")) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating(Float.parseFloat(rating));

            } else {
                ratingBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, R.id.detail_layout);
                params.setMargins(0, 25, 0, 0);
                story.setLayoutParams(params);
                story.setWidth(preferenceManager.getTvlayoutFromPref() == 1 ? 700 : 450);


            }


            // The story may contain HTML, which Html.fromHtml renders before the text is
            // shortened; empty, a space or "null" clears the text.
            if (!des.equals("") && !des.equals(" ") && !des.equals("null")) {

                story.setText(Html.fromHtml(des));
                FontUtls.loadFont(SinglepartActivity.this, getResources().getString(R.string.regular_fonts), story);
                view.doResizeTextView(story, MAX_LINES, languagePreference.getTextofLanguage("VIEW_MORE", "View All"), true);
            } else story.setText("");


            /* Hide the separators around the missing year, genre and duration */
            if (YEAR.equals("") || YEAR.equals(" ") || YEAR.equals("null")) {
                // Traced cases: with no year but genre and duration, only line1 is hidden; with
                // year and duration but no genre, only line1; with year and genre but no duration,
                // only line2. With just one value present both lines go, and with none of the
                // three the whole detail layout is hidden too.
                if (GEN.equals("") || GEN.equals(" ") || GEN.equals("null")) {
                    if (videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")) {
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.GONE);
                    } else {
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                    }
                } else if (videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")) {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                } else {
                    line1.setVisibility(View.GONE);
                }
            } else if (GEN.equals("") || GEN.equals(" ") || GEN.equals("null")) {
                if (videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")) {
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                } else
                    line1.setVisibility(View.GONE);
            } else if (videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")) {
                line2.setVisibility(View.GONE);
            }
            /* set the background image using glide library */
            if (!bannerfortv.equals("") && !bannerfortv.equals(" ") && !bannerfortv.equals("null")) {
                Glide.with(this)
                        .load(bannerfortv)
                        .into(background_image);
            } else {
                Glide.with(this)
                        .load("")
                        .into(background_image);
            }
        }
    }

    /**
     * Used as the cast grid's view id and gridhashmap key; it starts at 0.
     */
    int counter = 0;


    @Override
    public void onAddToFavPreExecuteStarted() {

        progressBarHandler.show();
        // The window stops accepting touches during the add-to-favourite call, until
        // onAddToFavPostExecuteCompleted clears FLAG_NOT_TOUCHABLE.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onAddToFavPostExecuteCompleted(AddToFavOutputModel addToFavOutputModel, int status, String message) {
        // Touch input is restored before the status is examined, so a failed request does not
        // leave the window blocked. Status 200 and 448 both mark the item as a favourite; any
        // other status only shows the server message.
        if (progressBarHandler != null && progressBarHandler.isShowing()) {
            progressBarHandler.hide();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (status == 200 || status == 448) {
            showToast(message);
            // This label is a fixed English string, not a LanguagePreference text, and the icon
            // keeps the focused tint.
            addtofev_tv.setText("ADDED TO FAVOURITES");
            fev_imageview_white.setImageResource(R.drawable.ic_favourite_filled);
            fev_imageview_white.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.primaryColor), PorterDuff.Mode.SRC_IN);
            isFavorite = 1;
        } else {
            showToast(message);
        }
    }

    @Override
    public void onDeleteFavPreExecuteStarted() {
        // Unlike adding, removal does not block touch input while it runs.
        progressBarHandler.show();

    }

    @Override
    public void onDeleteFavPostExecuteCompleted(DeleteFavOutputModel deleteFavOutputModel, int status, String message) {
        if (progressBarHandler != null && progressBarHandler.isShowing()) {
            progressBarHandler.hide();
        }
        // Only status 200 clears isFavorite and Util.isfavorite; any other status shows no
        // message.
        if (status == 200) {
            showToast(message);
            addtofev_tv.setText(languagePreference.getTextofLanguage("ADD_TO_FAV", "Add to favorite"));
            fev_imageview_white.setImageResource(R.drawable.ic_favourite);
            fev_imageview_white.setColorFilter(ContextCompat.getColor(SinglepartActivity.this, R.color.primaryColor), PorterDuff.Mode.SRC_IN);
            isFavorite = 0;
            Util.isfavorite = 0;
        }
    }

    @Override
    public void onGetValidateUserPreExecuteStarted() {

    }

    @Override
    public void onGetValidateUserPostExecuteCompleted(ValidateUserOutput validateUserOutput, int status, String message) {

    }


    @Override
    public void onGetVideoDetailsPreExecuteStarted() {
        // A new ProgressBarHandler replaces the shared one on each request. The post callback
        // hides it and sets the field to null, and a subtitle download later creates another one.
        progressBarHandler = new ProgressBarHandler(this);
        progressBarHandler.show();

    }

    @Override
    public void onGetVideoDetailsPostExecuteCompleted(GetVideoDetailsOutput getVideoDetailsOutput, int status, String message) {


        if (progressBarHandler != null && progressBarHandler.isShowing()) {
            progressBarHandler.hide();
            progressBarHandler = null;
        }
        // The playback fields are copied into Util.dataModel before any status check, so they are
        // stored even when the error dialog below is shown instead of playing.
        Util.dataModel.setVideoUrl(getVideoDetailsOutput.getVideoUrl());
        Util.dataModel.setThirdPartyUrl(getVideoDetailsOutput.getThirdparty_url());
        Util.ylicence = getVideoDetailsOutput.getLicenseUrl();
        Util.dataModel.setPlayPos(getVideoDetailsOutput.getPlayed_length());
        Util.dataModel.setStreamingRestricted(getVideoDetailsOutput.isStreamingRestricted());
        Util.dataModel.setStreamingDevices(getVideoDetailsOutput.getNo_streaming_device());
        /*Configuration of subtitile in JSON */
        if (getVideoDetailsOutput.getSubtitlePath().size() > 0) {
            Util.ccbuttoncheck = 1;
            SubTitleName = getVideoDetailsOutput.getSubtitleName();
            FakeSubTitlePath = getVideoDetailsOutput.getSubtitlePath();
            SubTitleLanguage = getVideoDetailsOutput.getSubtitleLang();
        }
        Util.dataModel.setChannel_id(getVideoDetailsOutput.getAdChannelID());
        // The ad network id arrives as a string; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException here.
        Util.dataModel.setAdNetworkId(Integer.parseInt(getVideoDetailsOutput.getAdNetworkID()));
        Util.dataModel.setPreRoll(getVideoDetailsOutput.isPreRoll() ? 1 : 0);
        Util.dataModel.setPostRoll(getVideoDetailsOutput.isPostRoll() ? 1 : 0);
        Util.dataModel.setMidRoll(getVideoDetailsOutput.isMidRoll() ? 1 : 0);
        Util.dataModel.setMidRollPositions(getVideoDetailsOutput.getMidRollData());
        Util.dataModel.setResolutionFormat(getVideoDetailsOutput.getResolutionFormat());
        Util.dataModel.setResolutionUrl(getVideoDetailsOutput.getResolutionUrls());
        Util.dataModel.defaultResolutionName = getVideoDetailsOutput.getDefaultResolutionName();
        Util.dataModel.defaultResolutionPosn = getVideoDetailsOutput.getDefaultResolutionPosn();
        Util.selected_resolution =getVideoDetailsOutput.getDefaultResolutionPosn();

        // Playback is refused with a dialog showing the server message when the status is 436, or
        // when the streaming-restriction preference is 1 and the response reports no restriction.
        if(status == 436 || ( (preferenceManager.getIsRestrictStreaming()== 1 && !getVideoDetailsOutput.isStreamingRestricted()))){
            Util.showSimpleDismissibleDialog(SinglepartActivity.this, "Error Occurred", message, "Ok", true);
        }else {

            // Preference order: a non-empty video URL plays in-app after its subtitles, otherwise
            // a non-empty third-party URL goes to handleThirdPartUrl, otherwise the server message
            // is toasted.
            if (!getVideoDetailsOutput.getVideoUrl().matches("")) {


                if (getVideoDetailsOutput.getSubtitlePath().size() > 0) {
                    // Old subtitle files are deleted before the new ones are fetched, and the
                    // loader shown here stays up until the last download finishes.
                    Util.deleteAllSubtitles(this);
                    progressBarHandler = new ProgressBarHandler(this);
                    progressBarHandler.show();
                    Download_SubTitle(getVideoDetailsOutput.getSubtitlePath().get(0).trim());
                } else {
                    pageNavigate();
                }
            } else if (!getVideoDetailsOutput.getThirdparty_url().matches("")) {
                handleThirdPartUrl(getVideoDetailsOutput.getThirdparty_url());
            } else {
                Util.showToastMessage(getApplicationContext(), message);
            }
        }
    }

    /*
    * Play a third party url in the YouTube player when possible, otherwise in the third party player
    */
    private void handleThirdPartUrl(String thirdPartyUrl) {
        // The text after the last slash is taken as the video id, which is only logged.
        String[] embed = thirdPartyUrl.split("/");
        String videoId = embed[embed.length - 1];
        Log.d("Embedded URL ID", videoId);
        boolean isYouTubeAvailable =
                YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS);
        if ((thirdPartyUrl.contains("://www.youtube") || thirdPartyUrl.contains("://www.youtu.be")) && !thirdPartyUrl.contains("live_stream?channel") && isYouTubeAvailable) {
            Intent in = new Intent(SinglepartActivity.this, YoutubePlayer.class);
            in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(in);
        } else {
            Intent in = new Intent(SinglepartActivity.this, ThirdPartyTrailerPlayer.class);
            in.putExtra("videoUrl", thirdPartyUrl);
            startActivity(in);
        }
    }

    /**
     * Inflates custom_toast, puts msg into its toastMsg text view and shows it centred for the
     * short duration; the favourite and monetization paths report through it.
     */
    public void showToast(String msg) {
        Context context = getApplicationContext();

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                null);

        // set a message
        TextView text = (TextView) layout.findViewById(R.id.toastMsg);
        text.setText(msg);

        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /*
  * This method sets the dataModel values and call the API
  * */
    public void playVideo() {
        // A fresh DataModel replaces Util.dataModel on each play, dropping URLs, ad settings and
        // resolutions from an earlier play or trailer. Genre, duration, release date and censor
        // rating are left empty, episode and season are "0" and the purchase type is "show".
        DataModel dataModel = new DataModel();
        dataModel.setIsFreeContent(Integer.parseInt(isFreeContent));
        dataModel.setIsAPV(isAPV);
        dataModel.setIsPPV(isPPV);
        dataModel.setIsConverted(isConverted);
        dataModel.setMovieUniqueId(IsUniqueId);
        dataModel.setStreamUniqueId(movieStreamUniqueId);
        dataModel.setThirdPartyUrl(movieThirdPartyUrl);
        dataModel.setVideoTitle(movieNameStr);
        dataModel.setVideoStory(movieDetailsStr);
        dataModel.setVideoGenre("");
        dataModel.setVideoDuration("");
        dataModel.setVideoReleaseDate("");
        dataModel.setCensorRating("");
        dataModel.setEpisode_id("0");
        dataModel.setSeason_id("0");
        dataModel.setPurchase_type("show");
        dataModel.setPosterImageId(posterImageId);
        dataModel.setContentTypesId(contentTypesId);
        Util.dataModel = dataModel;
        // The subtitle flag and all four lists are reset here because the URL tasks only append to
        // the lists.
        Util.ccbuttoncheck = 0;

        // Clear Existing Subtitle Data
        SubTitleName.clear();
        SubTitlePath.clear();
        FakeSubTitlePath.clear();
        SubTitleLanguage.clear();
        // Util.check_for_subscription is set to 1 for every play attempt, before any routing.
        Util.check_for_subscription = 1;
        // With login on and no user id, login opens and playback does not start here. A signed-in
        // user whose free-user preference is "1" skips validation and loads the URLs; any other
        // signed-in user goes through AsyncValidateUserDetails. With login off the URLs load
        // directly.
        if (preferenceManager.getLoginFeatureFromPref() == 1) {
            if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().trim().isEmpty()) {
                Intent intent = new Intent(SinglepartActivity.this, LoginActivity.class);
                startActivity(intent);
            } else {
                String freeuser = preferenceManager.getFreeuser();
                if (freeuser != null && freeuser.equals("1")) {
                    asyncLoadVideoUrls = new SinglepartActivity.AsyncLoadVideoUrls();
                    asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);
                } else {
                    asyncValidateUserDetails = new AsyncValidateUserDetails();
                    asyncValidateUserDetails.executeOnExecutor(threadPoolExecutor);
                }
            }
        } else {
            asyncLoadVideoUrls = new SinglepartActivity.AsyncLoadVideoUrls();
            asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);

        }
    }

    /*
    * Check for the Video Played Position to Navigate to Play Video Page from Start or Resume
    */
    public void checkForPlayedLength() {

        preferenceManager.getLoginStatusFromPref();
        preferenceManager.getLoginHistIdFromPref();
        if (preferenceManager.getLoginFeatureFromPref() == 1) {
            // The played-position lookup runs only when login is enabled and a user is signed in.
            if (loginIdStr != null) {
                // The lookup runs on the shared thread pool; a non-null loginIdStr may still be
                // empty.
                checkPlayedLength = new CheckPlayedLength();
                checkPlayedLength.executeOnExecutor(threadPoolExecutor);
            }
        }
    }

    /*
    * AsyncTask Class to get Validate User Details
    */
    private class AsyncValidateUserDetails extends
            AsyncTask<Void, Void, Void> {

        /**
         * status keeps 0 when no response arrives or parsing fails, and onPostExecute treats 0
         * like a missing answer.
         */
        String responseStr, loggedInIdStr;

        ProgressBarHandler pDialog;
        int status;
        String userMessage, validUserStr;

        @Override
        protected Void doInBackground(Void... params) {

            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }



            // The request goes to the trimmed root URL plus "isContentAuthorized", and every value
            // is sent as an HTTP header rather than in a body.
            String WsURL = Util.rootUrl().trim() + "isContentAuthorized".trim();
            // http post
            try {

                HttpClient httpclient = new DefaultHttpClient();
                // prepare encoded params for http post
                HttpPost httpPost = new HttpPost(WsURL);

                httpPost.setHeader("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                // loggedInIdStr.trim() needs a stored user id; a null id throws, the outer catch
                // swallows it and responseStr stays null.
                httpPost.addHeader("user_id", loggedInIdStr.trim());
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("movie_id", Util.dataModel.getMovieUniqueId().trim());
                httpPost.addHeader("purchase_type", "show");
                httpPost.addHeader("season_id", Util.dataModel.getSeason_id());
                httpPost.addHeader("episode_id", Util.dataModel.getEpisode_id());
                httpPost.addHeader("lang_code", preferenceManager.getLanguageidFromPref());
                try {

                    HttpResponse response = httpclient.execute(httpPost);

                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // The body is read line by line through a 65728-character buffer into one
                    // string; line breaks are dropped, which does not change the JSON meaning.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response
                            .getEntity().getContent()), 65728);
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    // get response string from http post call
                    responseStr = sb.toString();

                } catch (ConnectTimeoutException cte) {
                    // A connection timeout sets responseStr to null; other I/O errors are printed,
                    // and responseStr was never assigned, so it is also null.
                    responseStr = null;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                if (responseStr != null) {
                    JSONObject jsonObj = new JSONObject(responseStr);
                    // "code" becomes status, "status" becomes validUserStr and "msg" becomes
                    // userMessage; a non-numeric code throws, the empty catch swallows it and
                    // status stays 0.
                    status = Integer.parseInt(jsonObj.optString("code"));
                    validUserStr = jsonObj.optString("status");
                    userMessage = jsonObj.optString("msg");
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // hide() is wrapped in a catch for IllegalArgumentException, and a caught
                // exception sets status to 0, which keeps the switch below from running.
                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException ie) {
                status = 0;
            }

            if (responseStr == null) {
                try {
                    if (null != pDialog && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }

                } catch (IllegalArgumentException ie) {
                    status = 0;
                }
                Util.showToastMessage(SinglepartActivity.this, getResources().getString(R.string.no_details_available_str));
            } else {
                // A response whose code is 0 or below shows the no-details toast; the switch below
                // needs a positive status, so nothing else happens.
                if (status <= 0) {

                    try {
                        if (null != pDialog && pDialog.isShowing()) {
                            pDialog.hide();
                            pDialog = null;
                        }

                    } catch (IllegalArgumentException ie) {
                        status = 0;
                    }
                    Util.showToastMessage(SinglepartActivity.this, getResources().getString(R.string.no_details_available_str));

                }

            }
            if (status > 0) {
                // Codes 425, 426, 428 and 430 start the monetization lookup; 427 and 431 toast the
                // server message; 429 is decided by validUserStr; any other positive code does
                // nothing.
                switch (status) {
                    case 425:
                    case 426:
                    case 428:
                    case 430:
                        try {
                            if (null != pDialog && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }

                        } catch (IllegalArgumentException ie) {
                            status = 0;
                        }
                        new AsyncLoadMonetizationDetails().execute();
                        break;
                    case 427:
                    case 431:
                        try {
                            if (null != pDialog && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }

                        } catch (IllegalArgumentException ie) {
                            status = 0;
                        }
                        Util.showToastMessage(SinglepartActivity.this, userMessage);
                        break;
                    case 429:
                        if (validUserStr != null) {
                            try {
                                if (null != pDialog && pDialog.isShowing()) {
                                    pDialog.hide();
                                    pDialog = null;
                                }

                            } catch (IllegalArgumentException ie) {
                                status = 0;
                            }
                            // An "OK" status in any case loads the video URLs when the network is
                            // available; "Unpaid" loads the monetization details; any other value
                            // does nothing.
                            if (validUserStr.trim().equalsIgnoreCase("OK")
                                    || validUserStr.trim().matches("OK")
                                    || validUserStr.trim().equals("OK")) {
                                if (Util.checkNetwork(SinglepartActivity.this)) {
                                    asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                                    asyncLoadVideoUrls
                                            .executeOnExecutor(threadPoolExecutor);
                                } else {
                                    Util.showToastMessage(SinglepartActivity.this, getResources().getString(R.string.no_internet_connection_str));
                                }
                            } else if (validUserStr.trim().equalsIgnoreCase(
                                    "Unpaid")
                                    || validUserStr.trim()
                                    .matches("Unpaid")
                                    || validUserStr.trim().equals(
                                    "Unpaid")) {
                                new AsyncLoadMonetizationDetails().execute();
                            }

                        }
                        break;
                }
            }


        }

        @Override
        protected void onPreExecute() {
            // This loader belongs to the task alone; onPostExecute hides it and sets it to null.
            pDialog = new ProgressBarHandler(SinglepartActivity.this);
            pDialog.show();
        }
    }

    /*
    * AsyncTask Class to get Monetization Details  and call Subscription Page
    */
    private class AsyncLoadMonetizationDetails extends
            AsyncTask<String, Void, Void> {
        String responseStr;
        ProgressBarHandler pDialog;
        /**
         * These fields shadow the activity's isPPV; the values here come only from the
         * monetization response and stay 0 when a plan field is missing, blank or "null".
         */
        int status, subscription_bundles = 0, isPPV = 0, voucher = 0;
        String msg;

        @Override
        protected Void doInBackground(String... params) {
            // POST to GetMonetizationDetails with the ids from Util.dataModel, purchase type
            // "show" and the language fixed to "en".
            String WsURL = Util.rootUrl().trim()
                    + "GetMonetizationDetails".trim();

            try {
                HttpClient httpclient = new DefaultHttpClient();
                // prepare encoded params for http post
                HttpPost httpPost = new HttpPost(WsURL);
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("movie_id", Util.dataModel.getMovieUniqueId().trim());
                httpPost.addHeader("stream_id", Util.dataModel.getStreamUniqueId().trim());
                httpPost.addHeader("user_id", preferenceManager.getUseridFromPref());
                httpPost.addHeader("purchase_type", "show");
                httpPost.addHeader("lang_code","en");

                try {
                    HttpResponse response = httpclient.execute(httpPost);
                    responseStr = EntityUtils.toString(response.getEntity());
                    Log.v("DevA", responseStr.toString());
                } catch (ConnectTimeoutException cte) {
                    responseStr = null;
                } catch (IOException ioe) {
                    responseStr = null;
                }

                JSONObject jsonObj = null;
                if (null != responseStr) {
                    jsonObj = new JSONObject(responseStr);
                    status = Integer.parseInt(jsonObj.optString("code"));
                    msg = jsonObj.optString("msg");
                }

                // The plan values are read only for code 200; for any other positive code
                // onPostExecute toasts msg.
                if (status > 0) {
                    if (status == 200) {

                        /* Get Monetization Plans details */
                        JSONObject jsonMonetization = jsonObj
                                .getJSONObject("monetization_plans");

                        /* Get Pay Per View details */
                        if (jsonMonetization.has("ppv")
                                && jsonMonetization.optString("ppv").trim() != null
                                && !jsonMonetization.optString("ppv").trim()
                                .isEmpty()
                                && !jsonMonetization.optString("ppv").trim()
                                .equals("null")
                                && !jsonMonetization.optString("ppv").trim()
                                .matches("")) {
                            // Each plan field becomes an int, so "ppv":"1" gives isPPV 1. A
                            // non-numeric value throws, the outer catch sets responseStr to null
                            // and onPostExecute shows "Error in fetching data".
                            isPPV = Integer.parseInt(jsonMonetization
                                    .optString("ppv"));
                        } else {
                            isPPV = 0;
                        }

                            /* Get promotional voucher details */
                        if (jsonMonetization.has("voucher")
                                && jsonMonetization.optString("voucher")
                                .trim() != null
                                && !jsonMonetization.optString("voucher")
                                .trim().isEmpty()
                                && !jsonMonetization.optString("voucher")
                                .trim().equals("null")
                                && !jsonMonetization.optString("voucher")
                                .trim().matches("")) {
                            voucher = Integer.parseInt(jsonMonetization
                                    .optString("voucher"));
                        } else {
                            voucher = 0;
                        }

                        /* Get promotional voucher details */
                        if (jsonMonetization.has("voucher")
                                && jsonMonetization.optString("voucher")
                                .trim() != null
                                && !jsonMonetization.optString("voucher")
                                .trim().isEmpty()
                                && !jsonMonetization.optString("voucher")
                                .trim().equals("null")
                                && !jsonMonetization.optString("voucher")
                                .trim().matches("")) {
                            voucher = Integer.parseInt(jsonMonetization
                                    .optString("voucher"));
                        } else {
                            voucher = 0;
                        }

                        /* Get subscription bundles details */
                        if (jsonMonetization.has("subscription_bundles")
                                && jsonMonetization
                                .optString("subscription_bundles").trim() != null
                                && !jsonMonetization
                                .optString("subscription_bundles").trim()
                                .isEmpty()
                                && !jsonMonetization
                                .optString("subscription_bundles").trim()
                                .equals("null")
                                && !jsonMonetization
                                .optString("subscription_bundles").trim()
                                .matches("")) {
                            subscription_bundles = Integer
                                    .parseInt(jsonMonetization
                                            .optString("subscription_bundles"));
                        } else {
                            subscription_bundles = 0;
                        }

                    }
                }
            } catch (Exception e) {
                // Every failure in this task, including JSON errors, is reduced to responseStr
                // null.
                Log.v("DevB", "exception " + e.toString());
                responseStr = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (null != pDialog && pDialog.isShowing()) {
                pDialog.hide();
                pDialog = null;
            }

            if (responseStr == null) {
                showToast("Error in fetching data");
            } else {
                if (status > 0) {

                    /* To navigate the Subscription Page */
                    if (status == 200) {

                        // With code 200, a pay-per-view or voucher plan only shows a toast built
                        // from two string resources; otherwise the subscription screen opens for a
                        // result, and onActivityResult retries validation when it returns
                        // RESULT_OK.
                        if (isPPV == 1 || voucher == 1) {
                            showToast(getResources().getString(R.string.activate_subscription_to_watch_video)
                                    + getResources().getString(R.string.studio_site));
                        }
                        else {
                            subscriptionNavigate();
                        }

                    } else {
                        showToast(msg);

                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(SinglepartActivity.this);
            pDialog.show();
        }
    }

    /*
    * AsyncTask Class to get Load Trailer Video Urls
    */
    private class AsyncLoadTrailerVideoUrls extends
            AsyncTask<Void, Void, Void> {
        String responseStr;

        ProgressBarHandler pDialog;
        int statusCode;
        String loggedInIdStr;


        @Override
        protected Void doInBackground(Void... params) {

            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }


            // POST to getTrailerDetails carrying the auth token and the content's unique id from
            // Util.dataModel.
            String WsURL = Util.rootUrl().trim() + "getTrailerDetails".trim();
            // http post
            try {

                HttpClient httpclient = new DefaultHttpClient();
                // prepare encoded params for http post
                HttpPost httpPost = new HttpPost(WsURL);

                httpPost.setHeader("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("muvi_uniq_id", Util.dataModel.getMovieUniqueId());
                try {
                    HttpResponse response = httpclient.execute(httpPost);
                    responseStr = EntityUtils.toString(response.getEntity());
                } catch (ConnectTimeoutException cte) {
                    responseStr = null;
                } catch (IOException ioe) {
                    responseStr = null;
                }

                if (responseStr != null) {
                    JSONObject jsonObj = new JSONObject(responseStr);
                    statusCode = Integer.parseInt(jsonObj.optString("code"));
                    if (statusCode == 200) {
                        // Each trailer entry overwrites the video URL, third-party URL and licence
                        // URL, so with several entries the last one wins while the subtitles of
                        // every entry are appended. A missing "data" or "trailer_details" makes
                        // the chained call throw, and the catch only prints it.
                        JSONArray trailerList = jsonObj.optJSONObject("data").optJSONArray("trailer_details");
                        for (int idx = 0; idx < trailerList.length(); idx++) {
                            // optString with an empty default turns absent fields into empty
                            // strings, which onPostExecute tests with matches("").
                            Util.dataModel.setVideoUrl(trailerList.getJSONObject(idx).optString("trailer_url", ""));
                            Util.dataModel.setThirdPartyUrl(trailerList.getJSONObject(idx).optString("third_party_url", ""));
                            Util.ylicence = trailerList.getJSONObject(idx).optString("license_url", "");
                            JSONArray subtitlelist = trailerList.getJSONObject(idx).optJSONArray("subTitle");
                            // Each subtitle entry adds its trimmed "language", "url" and "code" to
                            // the three lists at the same position, so index i describes one track
                            // everywhere.
                            if (subtitlelist != null && subtitlelist.length() > 0) {
                                // Store Subtitle Data
                                Util.ccbuttoncheck = 1;
                                for (int i = 0; i < subtitlelist.length(); i++) {
                                    SubTitleName.add(subtitlelist.getJSONObject(i).optString("language").trim());
                                    FakeSubTitlePath.add(subtitlelist.getJSONObject(i).optString("url").trim());
                                    SubTitleLanguage.add(subtitlelist.getJSONObject(i).optString("code").trim());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException ie) {

            }
            // The video URL starts as trailerurl from the trailer click and may be replaced by the
            // response. A non-empty URL plays after its subtitles, otherwise a non-empty
            // third-party URL is routed, otherwise "No Trailer available" is toasted.
            if (!Util.dataModel.getVideoUrl().matches("")) {
                if (FakeSubTitlePath.size() > 0) {
                    Util.deleteAllSubtitles(SinglepartActivity.this);
                    progressBarHandler = new ProgressBarHandler(SinglepartActivity.this);
                    progressBarHandler.show();
                    Download_SubTitle(FakeSubTitlePath.get(0).trim());
                } else {
                    pageNavigate();
                }
            } else if (!Util.dataModel.getThirdPartyUrl().matches("")) {
                String movieThirdPartyUrl = Util.dataModel.getThirdPartyUrl();
                String[] embed = movieThirdPartyUrl.split("/");
                String videoId = embed[embed.length - 1];
                Log.d("Embedded URL ID", videoId);
                boolean isYouTubeAvailable =
                        YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(SinglepartActivity.this).equals(YouTubeInitializationResult.SUCCESS);
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("vnd.youtube://" + videoId));
                Intent httpIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v="
                                + videoId));
                // Trailer routing matches handleThirdPartUrl: a YouTube link goes to YoutubePlayer
                // only when it is not a live_stream?channel link and the service is available;
                // every other link goes to ThirdPartyTrailerPlayer with the URL.
                if (movieThirdPartyUrl.contains("://www.youtube") || movieThirdPartyUrl.contains("://www.youtu.be")) {
                    if (!movieThirdPartyUrl.contains("live_stream?channel") && isYouTubeAvailable) {
                        Intent in = new Intent(SinglepartActivity.this, YoutubePlayer.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(in);
                    } else {

                        Intent in = new Intent(SinglepartActivity.this,
                                ThirdPartyTrailerPlayer.class);
                        in.putExtra("videoUrl", movieThirdPartyUrl);
                        startActivity(in);
                    }
                } else {

                    Intent in = new Intent(SinglepartActivity.this,
                            ThirdPartyTrailerPlayer.class);
                    in.putExtra("videoUrl", movieThirdPartyUrl);
                    startActivity(in);
                }
            } else
                Util.showToastMessage(getApplicationContext(), "No Trailer available");
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(SinglepartActivity.this);
            pDialog.show();
        }
    }

    /*
     * AsyncTask Class to Get Video URLs and the Required details to play video or
     * Start Streaming
     */
    private class AsyncLoadVideoUrls extends AsyncTask<Void, Void, Void> {

        String responseStr;

        ProgressBarHandler pDialog;
        int statusCode;
        String loggedInIdStr;
        String msg;

        @Override
        protected Void doInBackground(Void... params) {
            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }
            // POST to getVideoDetails with the content and stream ids from Util.dataModel and
            // Util.internet_speed, which checkNetworkSpeed refreshes on each resume.
            String WsURL = Util.rootUrl().trim() + "getVideoDetails".trim();
            // http post
            try {

                HttpClient httpclient = new DefaultHttpClient();
                // prepare encoded params for http post
                HttpPost httpPost = new HttpPost(WsURL);

                httpPost.setHeader("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("content_uniq_id", Util.dataModel
                        .getMovieUniqueId().trim());
                httpPost.addHeader("stream_uniq_id", Util.dataModel.getStreamUniqueId().trim());
                httpPost.addHeader("internet_speed", Util.internet_speed);
                // user_id carries the stored id only when the login feature is on, and an empty
                // string otherwise.
                if (preferenceManager.getLoginFeatureFromPref() == 1) {
                    httpPost.addHeader("user_id", loginIdStr.trim());
                } else {
                    httpPost.addHeader("user_id", "");
                }
                try {

                    HttpResponse response = httpclient.execute(httpPost);

                    // Any failure during the call is swallowed, leaving responseStr null and
                    // statusCode 0, so the 200 block below is skipped.
                    responseStr = EntityUtils.toString(response.getEntity());
                } catch (Exception e) {

                }

                JSONArray SubTitle = null, videoDetails = null;
                JSONObject jsonObj = null;
                if (responseStr != null) {
                    jsonObj = new JSONObject(responseStr);
                    SubTitle = jsonObj.optJSONArray("subTitle");
                    videoDetails = jsonObj.optJSONArray("videoDetails");
                    statusCode = Integer.parseInt(jsonObj.optString("code"));
                    // getString("msg") throws JSONException when "msg" is missing; the outer catch
                    // then skips everything below, although statusCode already holds the parsed
                    // code.
                    msg = jsonObj.getString("msg");
                }
                // jsonObj is non-null here, because statusCode can only be 200 after a response
                // has been parsed.
                if (statusCode == 200) {
                    if (jsonObj.has("videoUrl") && jsonObj.getString("videoUrl").trim() != null
                            && !jsonObj.getString("videoUrl").trim().isEmpty()
                            && !jsonObj.getString("videoUrl").trim().equals("null")
                            && !jsonObj.getString("videoUrl").trim()
                            .matches("")) {
                        Util.dataModel.setVideoUrl(jsonObj.getString("videoUrl"));
                    } else {
                        // A missing or "null" video URL becomes the no_data_str text, so
                        // onPostExecute compares the URL against both "" and that text.
                        Util.dataModel.setVideoUrl(getResources().getString(R.string.no_data_str));
                    }

                    if (jsonObj.has("thirdparty_url")
                            && jsonObj.getString("thirdparty_url").trim() != null
                            && !jsonObj.getString("thirdparty_url").trim()
                            .isEmpty()
                            && !jsonObj.getString("thirdparty_url").trim()
                            .equals("null")
                            && !jsonObj.getString("thirdparty_url").trim()
                            .matches("")) {
                        Util.dataModel.setThirdPartyUrl(jsonObj
                                .getString("thirdparty_url"));
                    } else {
                        // The third party URL is also filled with no_data_str when missing.
                        // onPostExecute compares against both values.
                        Util.dataModel.setThirdPartyUrl(getResources().getString(R.string.no_data_str));
                    }
                    //Get License URL
                    Util.ylicence = jsonObj.optString("licenseUrl", "");

                    if (jsonObj.has("played_length")
                            && jsonObj.getString("played_length").trim() != null
                            && !jsonObj.getString("played_length").trim()
                            .isEmpty()
                            && !jsonObj.getString("played_length").trim()
                            .equals("null")
                            && !jsonObj.getString("played_length").trim()
                            .matches("")) {
                        // Util.toWholeSeconds converts the played_length string. A missing or "null"
                        // value gives a play position of 0.
                        Util.dataModel.setPlayPos(Util
                                .toWholeSeconds(jsonObj.getString("played_length")));
                    } else {
                        Util.dataModel.setPlayPos(0);
                    }
                    // streaming_restriction 1 marks the content as restricted and
                    // no_streaming_device defaults to 0; onPostExecute compares the flag with the
                    // restriction preference.
                    Util.dataModel.setStreamingRestricted(jsonObj.optInt("streaming_restriction", 0) == 1);
                    Util.dataModel.setStreamingDevices(jsonObj.optInt("no_streaming_device", 0));
                    Log.d("DevC", ""+Util.dataModel.getStreamingDevices());
                    Log.d("DevC", ""+Util.dataModel.isStreamingRestricted());
                    Log.d("Streaming Restriction", ""+preferenceManager.getIsRestrictStreaming());

                    if (SubTitle != null && SubTitle.length() > 0) {
                        // Store Subtitle Data
                        Util.ccbuttoncheck = 1;
                        // Tracks are appended at matching positions in the name, remote URL and
                        // language lists; FakeSubTitlePath then drives the download chain.
                        for (int i = 0; i < SubTitle.length(); i++) {
                            SubTitleName.add(SubTitle.getJSONObject(i).optString("language").trim());
                            FakeSubTitlePath.add(SubTitle.getJSONObject(i).optString("url").trim());
                            SubTitleLanguage.add(SubTitle.getJSONObject(i).optString("code").trim());
                        }
                    }

                    if (jsonObj.has("adsDetails")) {
                        // Store AdNetwork Data
                        JSONObject adsDetails = jsonObj.getJSONObject("adsDetails");

                        if (adsDetails.has("adNetwork")) {

                            JSONArray adNetwork = adsDetails.optJSONArray("adNetwork");
                            if (adNetwork != null && adNetwork.length() > 0) {
                                // Ad network entries are read in order and each present field
                                // overwrites the previous one, so the last entry's channel id and
                                // network id remain. A failing network id falls back to 0.
                                for (int i = 0; i < adNetwork.length(); i++) {

                                    if (adNetwork.getJSONObject(i).has("channel_id"))
                                        Util.dataModel.setChannel_id(adNetwork.getJSONObject(i).optString("channel_id").trim());

                                    if (adNetwork.getJSONObject(i).has("ad_network_id"))
                                        try {
                                            Util.dataModel.setAdNetworkId(adNetwork.getJSONObject(i).optInt("ad_network_id"));
                                        } catch (Exception e) {
                                            Util.dataModel.setAdNetworkId(0);
                                        }
                                }
                            }
                        }
                        if (adsDetails.has("adsTime")) {
                            JSONObject adsTime = adsDetails.getJSONObject("adsTime");

                            // "mid", "start" and "end" are string flags parsed to ints with "0" as
                            // default; a non-numeric value throws and the outer catch prints it,
                            // leaving the later fields unset.
                            Util.dataModel.setMidRoll(Integer.parseInt(adsTime.optString("mid", "0")));
                            Util.dataModel.setPreRoll(Integer.parseInt(adsTime.optString("start", "0")));
                            Util.dataModel.setPostRoll(Integer.parseInt(adsTime.optString("end", "0")));

                            // Mid-roll positions come from midroll_values through
                            // Util.processMidRollData only when the mid flag is 1; otherwise the
                            // ad details become empty and the position list a new empty list.
                            if (Util.dataModel.getMidRoll() == 1) {
                                Util.dataModel.setAdDetails(adsTime.optString("midroll_values"));
                                String midRoll = adsTime.optString("midroll_values");
                                Util.dataModel.setMidRollPositions(Util.processMidRollData(midRoll));
                                Log.d("MID ROLL", Util.processMidRollData(midRoll).toString());
                            } else {
                                Util.dataModel.setAdDetails("");
                                Util.dataModel.setMidRollPositions(new ArrayList<>());
                            }


                        }

                    }
                    if (videoDetails != null && videoDetails.length() > 0) {
                        ResolutionFormat.clear();
                        ResolutionUrl.clear();
                        for (int i = 0; i < videoDetails.length(); i++) {
                            // "BEST" is kept as it is and any other resolution gets a "p" suffix,
                            // so "720" becomes "720p"; the URL list keeps the same positions.
                            if (videoDetails.getJSONObject(i).optString("resolution").trim().equals("BEST"))
                                ResolutionFormat.add(videoDetails.getJSONObject(i).optString("resolution").trim());
                            else
                                ResolutionFormat.add(videoDetails.getJSONObject(i).optString("resolution").trim() + "p");
                            ResolutionUrl.add(videoDetails.getJSONObject(i).optString("url").trim());
                            Log.v("PlayerSdk", "Resolution Format Name ="
                                    + videoDetails.getJSONObject(i).optString("resolution").trim());
                            Log.v("PlayerSdk", "Resolution url ="
                                    + videoDetails.getJSONObject(i).optString("url").trim());
                        }

                        Util.dataModel.setResolutionFormat(ResolutionFormat);
                        Util.dataModel.setResolutionUrl(ResolutionUrl);
                    }
                    // A videoResolution of "720" becomes "720p", and its index in ResolutionFormat
                    // becomes the default position and Util.selected_resolution; a label missing
                    // from the list gives indexOf -1.
                    if (jsonObj.has("videoResolution") && jsonObj.getString("videoResolution") != null && !jsonObj.getString("videoResolution").trim().equals("")) {

                        String videoResolution = jsonObj.getString("videoResolution").trim();
                        if (!videoResolution.equals("BEST"))
                            videoResolution = videoResolution + "p";
                        Util.dataModel.defaultResolutionName = videoResolution;
                        Util.dataModel.defaultResolutionPosn = ResolutionFormat.indexOf(videoResolution);
                        Util.selected_resolution = ResolutionFormat.indexOf(videoResolution);
                    }


                }


            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (null != pDialog && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException ie) {
                // If hiding the loader throws, the video URL becomes no_data_str, so the checks
                // below fall through to the third-party URL or the message toast.
                Util.dataModel.setVideoUrl(getResources().getString(R.string.no_data_str));
            }
            // Same refusal rule as the SDK callback: status 436, or restriction preference 1 with
            // a response that reports no restriction, shows msg in a dialog instead of playing.
            if (statusCode == 436 || ((preferenceManager.getIsRestrictStreaming()== 1 && !Util.dataModel.isStreamingRestricted()))){
                Util.showSimpleDismissibleDialog(SinglepartActivity.this, "Error Occurred", msg, "Ok", true);
            }else {

                if (!Util.dataModel.getVideoUrl().matches("") && !Util.dataModel.getVideoUrl().matches(getResources().getString(R.string.no_data_str))) {
                    if (FakeSubTitlePath.size() > 0) {
                        Util.deleteAllSubtitles(SinglepartActivity.this);
                        progressBarHandler = new ProgressBarHandler(SinglepartActivity.this);
                        progressBarHandler.show();
                        Download_SubTitle(FakeSubTitlePath.get(0).trim());
                    } else {
                        pageNavigate();
                    }
                } else if (!Util.dataModel.getThirdPartyUrl().matches("") && !Util.dataModel.getThirdPartyUrl().matches(getResources().getString(R.string.no_data_str))) {
                    String movieThirdPartyUrl = Util.dataModel.getThirdPartyUrl();
                    String[] embed = movieThirdPartyUrl.split("/");
                    String videoId = embed[embed.length - 1];
                    Log.d("Embedded URL ID", videoId);
                    boolean isYouTubeAvailable =
                            YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(SinglepartActivity.this).equals(YouTubeInitializationResult.SUCCESS);
                    if ((movieThirdPartyUrl.contains("://www.youtube") || movieThirdPartyUrl.contains("://www.youtu.be")) && !movieThirdPartyUrl.contains("live_stream?channel") && isYouTubeAvailable) {
                        Intent in = new Intent(SinglepartActivity.this, YoutubePlayer.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(in);
                    } else {
                        Intent in = new Intent(SinglepartActivity.this, ThirdPartyTrailerPlayer.class);
                        in.putExtra("videoUrl", movieThirdPartyUrl);
                        startActivity(in);
                    }
                } else
                    Util.showToastMessage(getApplicationContext(), msg);
            }
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(SinglepartActivity.this);
            pDialog.show();
        }
    }
    /*
   * AsyncTask Class to get the User's Video Played Position to Navigate to Play Video Page from Start or Resume
   */
    private class CheckPlayedLength extends AsyncTask<Void, Void, Void> {
        String responseStr;

        ProgressBarHandler pDialog;
        int statusCode;
        String loggedInIdStr;

        @Override
        protected Void doInBackground(Void... params) {

            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }

            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Util.rootUrl().trim() + "getVideoDetails".trim());

                httpPost.setHeader("Content-Type",
                        "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                // This task sends the activity's own id fields instead of Util.dataModel, because
                // it runs right after the details load, before any play click has stored a
                // DataModel.
                httpPost.addHeader("content_uniq_id", IsUniqueId);
                httpPost.addHeader("stream_uniq_id", movieStreamUniqueId);
                // loginIdStr.trim() requires a non-null id; checkForPlayedLength starts this task
                // only in that case.
                httpPost.addHeader("user_id", loginIdStr.trim());

                try {
                    HttpResponse response = httpclient.execute(httpPost);
                    responseStr = EntityUtils.toString(response.getEntity());
                } catch (IOException ioe) {
                }

                JSONObject jsonObj = null;
                if (responseStr != null) {
                    jsonObj = new JSONObject(responseStr);
                    statusCode = Integer.parseInt(jsonObj.optString("code"));
                }

                if (statusCode == 200) {
                    // played_length is parsed as an int with "0" as default; text that is not a
                    // whole number throws, the catch prints it, and player_length keeps its
                    // earlier value.
                    player_length = Integer.parseInt(jsonObj.optString("played_length", "0"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            pDialog.hide();
            /* Show the resume option when the video has a played position */
            if (player_length > 0 && loginIdStr.trim() != null&&isMediaPublished) {
                resume_relative.setVisibility(View.VISIBLE);
                seekBar.setMax(durationInt);
                seekBar.setProgress(player_length);
            }
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(SinglepartActivity.this);
            pDialog.show();
        }
    }

    /*
    * Download Subtitle Data
    */
    public void Download_SubTitle(String urls) {
        // Each call starts a new DownloadFileFromURL with execute(), which runs on the default
        // serial AsyncTask executor; the next URL is started from onPostExecute of the previous
        // one.
        new DownloadFileFromURL().execute(urls);
    }


    /*
    * AsyncTask to Download Subtitle Data
    */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Files are written to a SubTitleList folder inside the app's private files
                // directory, created when missing; a failed mkdirs is only logged and the download
                // is still tried.
                File directory = SinglepartActivity.this.getFilesDir();
                mediaStorageDir = new File(directory + "/SubTitleList/", "");
                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }
                // Local file names come from the current millisecond time and get a .vtt
                // extension. The path is added to SubTitlePath before the download starts, so it
                // is listed even if connecting or writing then fails.
                String resultFile = mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".vtt";
                SubTitlePath.add(resultFile);

                // The URL is opened twice: the connection supplies the content length for the
                // progress value and openStream supplies the data.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file into the output stream; both streams close also when a read
                // or write fails
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(resultFile)) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    // Data is copied in 1 KB chunks; the progress value is total*100 divided by
                    // the content length, so 512 of 2048 bytes gives 25, and onProgressUpdate
                    // ignores it.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }
            } catch (Exception e) {
                // getMessage() may be null, which Log.e would not take.
                Log.e("Error: ", "" + e.getMessage());
            } catch (Throwable e) {
                // Errors beyond Exception are printed; in every case null is returned and
                // onPostExecute continues the chain.
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Progress values published by the download are discarded.
         */
        @Override
        protected void onProgressUpdate(String... progress) {

        }


        /**
         * Download the next subtitle, or navigate to the player when all are downloaded
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // FakeSubTitlePath works as a queue of remote subtitle URLs. Each finished download
            // removes the head, and the next URL, if any, is started, so the files are fetched one
            // at a time in list order. The head is removed even when the download failed, so one
            // bad URL cannot stop the chain. That URL's path in SubTitlePath then names no file.
            FakeSubTitlePath.remove(0);
            if (FakeSubTitlePath.size() > 0) {
                Download_SubTitle(FakeSubTitlePath.get(0).trim());
            } else {

                // After the last file the subtitle loader is hidden and pageNavigate opens the
                // player with the local paths gathered so far.
                if (progressBarHandler != null && progressBarHandler.isShowing()) {
                    progressBarHandler.hide();
                }
                pageNavigate();

            }
        }
    }




    /*
    * Navigate the Activity to Play Video
    */
    private void pageNavigate() {

        // The ad player opens only when the ad network id is 1, pre-roll is on, Resume was not
        // chosen and no licence URL is stored; every other case opens PlaybackActivity with
        // adDirectedFrom NONE. Both get the subtitle name and path lists as extras, in matching
        // order.
        if (Util.dataModel.getAdNetworkId() == 1 && Util.dataModel.getPreRoll() == 1 && !resume && Util.ylicence.equals("")) {
            Intent in = new Intent(SinglepartActivity.this, AdPlayerActivity.class);
            in.putExtra("SubTitleName", SubTitleName);
            in.putExtra("SubTitlePath", SubTitlePath);

            in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(in);
        } else {
            Intent in = new Intent(SinglepartActivity.this, PlaybackActivity.class);
            Util.adDirectedFrom = Util.AD_DIRECTED_FROM.NONE;
            in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            in.putExtra("SubTitleName", SubTitleName);
            in.putExtra("SubTitlePath", SubTitlePath);
            startActivity(in);
        }
    }


    /*
     * Navigate the Activity to Subscription Page
    */
    private void subscriptionNavigate() {
        // Started for a result so that onActivityResult can run validation again when the
        // subscription screen returns RESULT_OK.
        Intent in = new Intent(SinglepartActivity.this,
                SubscriptionActivity.class);
        startActivityForResult(in, VIDEO_PLAY_BUTTON_CLICK_SUBSCRIPTION_REQUESTCODE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the subscription request code with result -1 (Activity.RESULT_OK) runs
        // AsyncValidateUserDetails again; any other result leaves playback unstarted.
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("DevD", "elseclickedddddd");
        if (requestCode == VIDEO_PLAY_BUTTON_CLICK_SUBSCRIPTION_REQUESTCODE) {
            if (resultCode == -1) {
                asyncValidateUserDetails = new AsyncValidateUserDetails();
                asyncValidateUserDetails.executeOnExecutor(threadPoolExecutor);
            }
        }
    }

    @Override
    protected void onResume() {
        // loginIdStr is re-read on every resume, so a login done in another screen reaches the
        // played-length and video URL requests.
        loginIdStr = preferenceManager.getUseridFromPref();
        // Completes the logged-out favourite click: the flag is cleared first so the request goes
        // out once per login redirect, and only while the favourite feature is on. IsUniqueId
        // still holds the item loaded before the redirect.
        if (Util.favoriteclick == 1) {
            Util.favoriteclick = 0;
            if (preferenceManager != null) {
                loggedInStr = preferenceManager.getUseridFromPref();
            }
            /* check add to favorite is enable or not */
            if (preferenceManager.getfavoriteFeatureFromPref()==1) {


                AddToFavInputModel addToFavInputModel = new AddToFavInputModel();
                addToFavInputModel.setAuthToken(Util.authTokenStr);
                addToFavInputModel.setLoggedInStr(loggedInStr);
                addToFavInputModel.setMovie_uniq_id(IsUniqueId);
                addToFavInputModel.setIsEpisodeStr("0");
                new AddToFavAsync(addToFavInputModel, SinglepartActivity.this, SinglepartActivity.this).execute();
            }
        }

        // The toolbar entries are re-evaluated on every resume, because logging in or out in
        // another screen changes which entries apply. An entry is shown only when login and its
        // feature are on and a user id is stored.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref()== 1) {
            if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")){
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            } else {
                mylibrary.setVisibility(View.VISIBLE);
                vertical_line5.setVisibility(View.VISIBLE);
            }
        } else {
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
        }

        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getfavoriteFeatureFromPref() == 1) {
            if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")) {
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);
            } else {
                favorite.setVisibility(View.VISIBLE);
                vertical_line3.setVisibility(View.VISIBLE);
            }
        } else {
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
        }

        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getwatchhistoryFeatureFromPref() == 1) {
            if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().equals("")) {
                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);
            } else {
                watchhistory.setVisibility(View.VISIBLE);
                vertical_line4.setVisibility(View.VISIBLE);
            }
        } else {
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
        }

        // The accounts entry needs both a stored user id and the login feature.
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
        // The speed test refreshes Util.internet_speed for the next video request; the empty
        // argument selects Util.downloadFileUrl as the test file.
        checkNetworkSpeed("");
        super.onResume();
    }

    private void checkNetworkSpeed(String sampleURL) {
        // One-element arrays hold the times and the size because the anonymous callback can write
        // into an array element but not reassign a captured local.
        final long[] startTime = new long[1];
        final long[] endTime = new long[1];
        final long[] fileSize = new long[1];
        // enqueue runs the request on OkHttp's background threads, so the callback below touches
        // no views and only writes Util.internet_speed and the log.
        OkHttpClient okHttpClient = new OkHttpClient();

        /*Create Http request to download file*/
        Request request = new Request.Builder()
                .url(sampleURL.equals("")?Util.downloadFileUrl:sampleURL)
                .build();
        /*Set Start Time */
        startTime[0] = System.currentTimeMillis();
        /*execute the http request*/
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only prints the error, and Util.internet_speed keeps its
                // previous value.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed and throws here, leaving Util.internet_speed unchanged.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                /*Print the header content into Log Cat*/
                Headers responseHeaders = response.headers();
                for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                    Log.d(TAG, responseHeaders.name(i) + ": " + responseHeaders.value(i));

                }

                /*Read the downloaded content into memory*/
                InputStream inputStream = response.body().byteStream();
                // The whole body is buffered only to count its bytes, and the stream is closed in
                // finally even if a read fails.
                try {
                    ByteArrayOutputStream buff = new ByteArrayOutputStream();
                    int read;
                    byte[] data = new byte[1024];

                    while ((read = inputStream.read(data)) != -1) {
                        buff.write(data, 0, read);
                    }
                    /* Converts the file content to byte array and calculate the file size*/
                    byte[] fileContent = buff.toByteArray();
                    fileSize[0] = buff.size();

                } finally {
                    inputStream.close();
                }

                /*Set the end Time after downloading the file*/
                endTime[0] = System.currentTimeMillis();
                // The measured time includes connecting, because startTime is taken before the
                // call is enqueued.
                double timeDiff = Math.floor(endTime[0] - startTime[0]);

                /*Calculate the Time taken in Secs*/
                double timeTakenInSecs = (timeDiff / 1000);

                // This figure assumes a 1024-unit file and is only logged.
                double speedKbPerSec = 1024 / timeTakenInSecs;
                // Worked example: 512000 bytes in 2000 ms give 256 bytes per ms, times 8 gives
                // 2048, divided by 1024 gives 2.0, and rounding to two decimals through ×100,
                // round and ÷100 stores "2.0" in Util.internet_speed.
                double speedKBPerSec = (fileSize[0] / timeDiff);
                double speedKbps = 8 * speedKBPerSec;
                double speedMBPs = speedKbps / (1024);
                double roundOffVal = Math.round(speedMBPs * 100);
                Util.internet_speed = String.valueOf(roundOffVal / 100);
                Log.d(TAG, "Time taken in secs: " + timeTakenInSecs);
                Log.d(TAG, "kilobyte per sec: " + (int) Math.round(speedKbPerSec));
                Log.d(TAG, "Download Speed in KBPS: " + speedKBPerSec);
                Log.d(TAG, "Download Speed in kbPS: " + speedKbps);
                Log.d(TAG, "Download Speed in MBPS: " + speedKBPerSec / (1024));
                Log.d(TAG, "Download Speed in mbPS: " + speedMBPs);
                Log.d(TAG, "File size: " + fileSize[0]);
            }
        });
    }


}
