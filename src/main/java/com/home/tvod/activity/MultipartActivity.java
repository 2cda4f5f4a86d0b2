/*
 * Shows the detail screen for one content item on a TV or phone layout, and starts trailer
 * playback, favourite toggling and series navigation from it. onCreate picks the layout from the
 * stored TV flag, binds views and menu handlers, then calls allowApiCalling; the content-details
 * task reports back to onGetContentDetailsPostExecuteCompleted, which fills the fields that the
 * trailer, favourite and episode handlers read later. Pressing the trailer runs
 * AsyncLoadTrailerVideoUrls, which fills the shared Util.dataModel and the subtitle lists, then
 * either downloads the subtitles one at a time through DownloadFileFromURL before pageNavigate
 * opens the player, or hands a third-party link to a player screen. Favourites go through
 * AddToFavAsync and DeleteFavAsync, whose callbacks update isFavorite and the heart icon. When no
 * user is logged in, the static Util.favoriteclick flag lets onResume finish the add after the
 * user returns from the login screen.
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
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.home.tvod.model.DataModel;
import com.home.tvod.player.PlaybackActivity;
import com.home.tvod.player.ThirdPartyTrailerPlayer;
import com.home.tvod.util.ContentDetailsResizableCustomView;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for every API task it starts, so each task reports its start and its result
 * back through the callbacks implemented below, which show and hide the shared spinner and update
 * the screen.
 */
public class MultipartActivity extends AppCompatActivity implements GetContentDetailsAsynTask.GetContentDetailsListener, AddToFavAsync.AddToFavListener, GetValidateUserAsynTask.GetValidateUserListener, DeleteFavAsync.DeleteFavListener {

    /**
     * Read on every screen build and every resume for the layout flag, the feature flags, the
     * language and the stored user ID, so menu visibility follows the current login state.
     */
    PreferenceManager preferenceManager;
    public ImageButton back;
    /**
     * Filled from the content-details response; IsUniqueId is the ID sent with favourite add and
     * delete requests and with the trailer request, so it stays null until that response has
     * arrived with code 200.
     */
    String IsUniqueId, IsEpisode;
    private Toolbar mActionBarToolbar;
    View vertical_line1, vertical_line2, vertical_line3, vertical_line4, vertical_line5, muvinameview;
    RelativeLayout episode_and_more_relative;
    RelativeLayout watchtrailer_relative;
    RelativeLayout add_to_fev;

    RelativeLayout detaillayout;

    /**
     * 1 means the item is currently a favourite; the favourite button deletes when it is 1 and
     * adds otherwise, and the focus listener picks the filled or empty heart from it.
     */
    int isFavorite;

    /**
     * These four lists stay index-aligned, one entry per trailer subtitle: name, local file path,
     * remote URL and language code; FakeSubTitlePath works as a queue that the download chain
     * empties from the front.
     */
    ArrayList<String> SubTitleName = new ArrayList<>();
    ArrayList<String> SubTitlePath = new ArrayList<>();
    ArrayList<String> FakeSubTitlePath = new ArrayList<>();
    ArrayList<String> SubTitleLanguage = new ArrayList<>();
    /**
     * Used only as the view ID given to the cast grid; nothing shown changes it from 0.
     */
    int counter = 0;


    /**
     * Kept as the response string and parsed with Integer.parseInt when the trailer is pressed, so
     * by then it must hold a number; the empty default would make parseInt throw.
     */
    String isFreeContent = "";
    int contentTypesId;
    int isAPV;
    int isPPV;
    int isConverted;
    String movieStreamUniqueId = "";
    String movieThirdPartyUrl = "";

    String movieNameStr = "";
    String movieDetailsStr = "";
    String videoduration = "";
    String posterImageId = "";
    String posterfortv = "";
    String bannerfortv = "";
    String trailerurl = "";
    String rating = "";
    String GEN = "";
    String des = "";
    String YEAR = "";
    String seaoncount = "";
    String permalink = "";

    ImageView fev_imageview_white;
    /**
     * Number of story lines shown before doResizeTextView collapses the text behind a "View All"
     * link.
     */
    private static final int MAX_LINES = 4;

    ImageView episodeimage, epidoe_line;
    TextView addtofev_tv, episodes_more_tv, triler;
    ImageView background_image, watchtrailer;
    TextView search, movie_name, story;
    TextView duration;
    TextView line1, line2, releaseyear, gen;
    TextView home, category, watchhistory, favorite, mylibrary, accounts;
    TextView logout, title;
    RatingBar ratingBar;
    LinearLayout linearLayout;
    /**
     * Refreshed from preferences before each favourite request, because the user may have logged
     * in on another screen since onCreate.
     */
    private String loggedInStr;
    /**
     * One spinner shared by the content-details, favourite and subtitle-download steps; the
     * trailer task replaces it with a new instance before the subtitle downloads start.
     */
    ProgressBarHandler progressBarHandler;
    LanguagePreference languagePreference;
    /**
     * A new task is created for every trailer press, since an AsyncTask instance can be executed
     * only once.
     */
    AsyncLoadTrailerVideoUrls asyncLoadTrailerVideoUrls;

    private String seriesName = "";
    /**
     * Set from the response; null or empty makes the episodes button show "No Season available"
     * instead of opening EpisodeAndMoreActivity.
     */
    private String[] seasons;
    /**
     * The cast list from the response; the grid adapter is built on it, and the click listener
     * reads from it by the same position.
     */
    ArrayList<CastDetails_item> castDetails_items;
    ImageView overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        preferenceManager = PreferenceManager.getPreferenceManager(this);
        // The TV flag is read again later to choose the cast row layout and the story width, so
        // both stay consistent with the layout picked here.
        if (preferenceManager.getTvlayoutFromPref() == 1) {
            setContentView(R.layout.activity_multipart_tv);

        } else {
            setContentView(R.layout.activity_multipart);

        }

        mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);

        overlay = (ImageView) findViewById(R.id.overlay_view);
        // Draws the overlay drawable over the background banner that the content-details callback
        // loads later.
        Glide.with(this).
                load(R.drawable.home_page_overlay).into(overlay);

        languagePreference = new LanguagePreference(getApplicationContext());
        // Reset so that onResume adds a favourite only after a login detour started by this
        // screen's favourite button sets the flag to 1.
        Util.favoriteclick = 0;
        fev_imageview_white = (ImageView) findViewById(R.id.fev_imageview_white);

        watchtrailer = (ImageView) findViewById(R.id.watchtrailer);
        episodeimage = (ImageView) findViewById(R.id.episodeimage);
        detaillayout = (RelativeLayout) findViewById(R.id.detail_layout);
        category = (TextView) findViewById(R.id.category);
        watchhistory = (TextView) findViewById(R.id.watchhistory);
        favorite = (TextView) findViewById(R.id.favorite);
        mylibrary = (TextView) findViewById(R.id.mylibrary);
        accounts = (TextView) findViewById(R.id.accounts);
        muvinameview = findViewById(R.id.movie_name_view);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        search = (TextView) findViewById(R.id.search);

        epidoe_line = (ImageView) findViewById(R.id.epidoe_line);

        progressBarHandler = new ProgressBarHandler(this);

        loggedInStr = preferenceManager.getUseridFromPref();

        detaillayout = (RelativeLayout) findViewById(R.id.detail_layout);
        duration = (TextView) findViewById(R.id.video_duration);
        movie_name = (TextView) findViewById(R.id.movie_name);
        story = (TextView) findViewById(R.id.story);

        episode_and_more_relative = (RelativeLayout) findViewById(R.id.episode_and_more_relative);

        watchtrailer_relative = (RelativeLayout) findViewById(R.id.watchtrailer_relative);

        add_to_fev = (RelativeLayout) findViewById(R.id.add_to_fev);

        background_image = (ImageView) findViewById(R.id.imgss);


        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);

        gen = (TextView) findViewById(R.id.gen);
        releaseyear = (TextView) findViewById(R.id.releaseyear);

        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);


        add_to_fev = (RelativeLayout) findViewById(R.id.add_to_fev);
        addtofev_tv = (TextView) findViewById(R.id.addtofev_tv);
        FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), addtofev_tv);

        episodes_more_tv = (TextView) findViewById(R.id.episodes_more_tv);
        FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), episodes_more_tv);

        episode_and_more_relative = (RelativeLayout) findViewById(R.id.episode_and_more_relative);


        linearLayout = (LinearLayout) findViewById(R.id.parentview);

        triler = (TextView) findViewById(R.id.triler);
        FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), triler);
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));

        // The larger 21sp menu text is applied only when the TV flag is 0; with flag 1 the sizes
        // from activity_multipart_tv stay.
        if (preferenceManager.getTvlayoutFromPref() == 0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
        }

        FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), search);
        FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), mylibrary);
        FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), category);
        FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), favorite);
        FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), accounts);
        FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), watchhistory);

        // Util.isfavorite starts at 1 and only a successful delete sets it to 0, which changes
        // where onBackPressed goes; trailerplay and ccbuttoncheck start cleared until the trailer
        // flow sets them.
        Util.isfavorite = 1;
        Util.trailerplay = false;
        Util.ccbuttoncheck = 0;

        // Starts the content-details request; its result arrives later in
        // onGetContentDetailsPostExecuteCompleted, after the listeners below are already attached.
        allowApiCalling();




// When the story text gains focus, a synthetic D-pad right key-down is dispatched, so focus is
// pushed on to the next view instead of resting on the text.
story.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));

        }
    }
});

        // With the login feature off, every account-related menu item and its divider is hidden;
        // with it on, library, favourites and history are each hidden by their own feature flag.
        // onResume recomputes all of this against the stored user ID.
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
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);

            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);

        }

        /** CATEGORY BUTTON */
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu button opens its screen without a transition animation, leaving this
                // screen on the back stack.
                Intent i = new Intent(MultipartActivity.this.getApplicationContext(), CategoryListingFragment.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                MultipartActivity.this.startActivity(i);


            }
        });
        /** Search BUTTON */
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MultipartActivity.this.getApplicationContext(), SearchActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                MultipartActivity.this.startActivity(i);
            }
        });
        /** FAVORITE BUTTON */
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the favourite feature flag again at click time, not only when the menu
                // item is shown.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {

                    Intent i = new Intent(MultipartActivity.this.getApplicationContext(), FavoriteListing.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    MultipartActivity.this.startActivity(i);

                } else {
                    Toast.makeText(getApplicationContext(), "Add to favourite is not enable", Toast.LENGTH_LONG).show();

                }
            }
        });
        /** MY LIBRARY BUTTON */
        mylibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MultipartActivity.this.getApplicationContext(), MylibraryListing.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                MultipartActivity.this.startActivity(i);


            }
        });
        /** WATCHHISTORY BUTTON */
        watchhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MultipartActivity.this.getApplicationContext(), WatchhistoryListing.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                MultipartActivity.this.startActivity(i);


            }
        });
        /** PROFILE BUTTON */
        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MultipartActivity.this.getApplicationContext(), ProfileSettingsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                MultipartActivity.this.startActivity(i);


            }
        });



        // Tints the trailer icon with the primary colour while its label has focus and back to the
        // default text colour when focus leaves, so the D-pad position is visible.
        triler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    watchtrailer.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.primaryColor), android.graphics.PorterDuff.Mode.SRC_IN);


                } else {

                    watchtrailer.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.defaultTextColor), android.graphics.PorterDuff.Mode.SRC_IN);
                }
            }
        });

        episodes_more_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    episodeimage.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.primaryColor), android.graphics.PorterDuff.Mode.SRC_IN);


                } else {

                    episodeimage.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.defaultTextColor), android.graphics.PorterDuff.Mode.SRC_IN);


                }
            }
        });

        // Both branches choose the heart from isFavorite; only the tint differs, primary colour
        // while focused and default text colour otherwise.
        addtofev_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isFavorite == 1) {
                        fev_imageview_white.setImageResource(R.drawable.ic_favourite_filled);
                    } else {
                        fev_imageview_white.setImageResource(R.drawable.ic_favourite);
                    }

                    fev_imageview_white.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.primaryColor), android.graphics.PorterDuff.Mode.SRC_IN);
                } else {
                    if (isFavorite == 1) {
                        fev_imageview_white.setImageResource(R.drawable.ic_favourite_filled);
                    } else {
                        fev_imageview_white.setImageResource(R.drawable.ic_favourite);
                    }

                    fev_imageview_white.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.defaultTextColor), android.graphics.PorterDuff.Mode.SRC_IN);


                }
            }
        });


        addtofev_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network state is checked before any favourite request is built.
                Boolean isInternetPresent = Util.checkNetwork(MultipartActivity.this);

                if (preferenceManager != null) {
                    loggedInStr = preferenceManager.getUseridFromPref();
                }

                // With no stored user ID the request is postponed: the flag is set to 1 and the
                // login screen opens, and onResume sends the add when this screen comes back.
                if ((preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().isEmpty())) {
                    Util.favoriteclick = 1;
                    Intent intent = new Intent(MultipartActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);


                } else {


                    if (isInternetPresent) {
                        // A current favourite is removed, otherwise one is added; "0" is always
                        // sent as the episode flag, since this screen favourites the content item
                        // itself.
                        if (isFavorite == 1) {
                            DeleteFavInputModel deleteFavInputModel = new DeleteFavInputModel();
                            deleteFavInputModel.setAuthTokenStr(Util.authTokenStr);
                            deleteFavInputModel.setIsEpisode("0");
                            deleteFavInputModel.setLoggedInStr(loggedInStr);
                            deleteFavInputModel.setMovieUniqueId(IsUniqueId);

                            new DeleteFavAsync(deleteFavInputModel, MultipartActivity.this, MultipartActivity.this).execute();
                        } else {

                            // The add is sent only when the favourite feature is on; the delete
                            // above is sent regardless of that flag.
                            if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                                AddToFavInputModel addToFavInputModel = new AddToFavInputModel();
                                addToFavInputModel.setAuthToken(Util.authTokenStr);
                                addToFavInputModel.setLoggedInStr(loggedInStr);
                                addToFavInputModel.setMovie_uniq_id(IsUniqueId);
                                addToFavInputModel.setIsEpisodeStr("0");

                                new AddToFavAsync(addToFavInputModel, MultipartActivity.this, MultipartActivity.this).execute();

                            } else {
                                Toast.makeText(getApplicationContext(), "Add to favourite is not enable", Toast.LENGTH_LONG).show();

                            }
                        }
                    } else {
                        Toast.makeText(MultipartActivity.this, "Please check your network .", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        episodes_more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the series name, rating, season array, permalink, year, genre and the
                // formatted duration stored by the content-details callback to the episode screen.
                if (seasons != null && seasons.length > 0) {
                    Intent getAndmore = new Intent(MultipartActivity.this, EpisodeAndMoreActivity.class);
                    getAndmore.putExtra("Session_name", seriesName);
                    getAndmore.putExtra("ratings", rating);
                    getAndmore.putExtra("total_session", seasons);
                    getAndmore.putExtra("permalink", permalink);
                    getAndmore.putExtra("releaseyear", YEAR);
                    getAndmore.putExtra("gen", GEN);
                    getAndmore.putExtra("video_duration", videoduration);
                    getAndmore.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(getAndmore);

                } else {
                    showToast("No Season available");
                }
            }
        });


        triler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous licence URL and marks a trailer play, then builds a
                // DataModel from the fields stored by the content-details callback and publishes
                // it through Util.dataModel, whose URL fields the trailer task overwrites from the
                // server.
                Util.ylicence = "";
                Util.trailerplay = true;
                DataModel dataModel = new DataModel();
                dataModel.setIsFreeContent(Integer.parseInt(isFreeContent));
                dataModel.setIsAPV(isAPV);
                dataModel.setIsPPV(isPPV);
                dataModel.setIsConverted(isConverted);
                dataModel.setMovieUniqueId(IsUniqueId);
                dataModel.setStreamUniqueId(movieStreamUniqueId);
                dataModel.setThirdPartyUrl(movieThirdPartyUrl);

                dataModel.setVideoUrl(trailerurl);
                dataModel.setContentTypesId(contentTypesId);


                Util.dataModel = dataModel;

                // Emptied so that a second trailer press does not append to the subtitles of the
                // first one and break the index alignment of the lists.
                SubTitleName.clear();
                SubTitlePath.clear();
                FakeSubTitlePath.clear();
                SubTitleLanguage.clear();


                asyncLoadTrailerVideoUrls = new AsyncLoadTrailerVideoUrls();
                asyncLoadTrailerVideoUrls.execute();

            }
        });





    }

    /**
     * Starts one download; the chain continues from onPostExecute, which calls this again for the
     * next queued URL.
     */
    public void Download_SubTitle(String SubTitle) {
        new DownloadFileFromURL().execute(SubTitle);

    }

    /**
     * Downloads one subtitle URL into a timestamped .vtt file under the app's files directory.
     * onPostExecute pops the finished URL from the front of FakeSubTitlePath and starts the next
     * one, so the downloads run one after another, and after the last one it hides the spinner and
     * opens the player.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The directory is stored in the static PaymentInfoActivity.mediaStorageDir and
                // created if missing; a failed mkdirs is only logged, and the file write then
                // fails into the catch below.
                String path = getFilesDir() + "/SubTitleList/";
                PaymentInfoActivity.mediaStorageDir = new File(path, "");
                // Create the storage directory if it does not exist
                if (!PaymentInfoActivity.mediaStorageDir.exists()) {
                    if (!PaymentInfoActivity.mediaStorageDir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }
                // Create a media file name. It is listed before the download starts, so a failed
                // download still keeps SubTitlePath in step with SubTitleName.
                SubTitlePath.add(
                        PaymentInfoActivity.mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".vtt");

                // The first connection is used only to read the content length; the data itself is
                // read through a second stream opened on the same URL.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file into the output stream; both streams close also when a read
                // or write fails
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(SubTitlePath.get(SubTitlePath.size() - 1))) {

                    // Data is copied in 1024-byte chunks through an 8192-byte buffered input
                    // stream.
                    byte data[] = new byte[1024];

                    long total = 0;

                    // Progress is total*100/length in long arithmetic; for example 512 of 2048
                    // bytes gives 25. URLConnection reports -1 when the length is unknown, which
                    // yields negative values, but onProgressUpdate here does nothing with them.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }
            } catch (Exception e) {
                // Any failure is only logged and the task still returns, so onPostExecute moves on
                // to the next subtitle.
                Log.e("Error: ", "" + e.getMessage());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String file_url) {

            // Removes the URL just handled; this task only starts while the list is non-empty, so
            // the front element exists.
            FakeSubTitlePath.remove(0);

            if (FakeSubTitlePath.size() > 0) {
                Download_SubTitle(FakeSubTitlePath.get(0).trim());
            } else {
                if ((progressBarHandler != null) && (progressBarHandler.isShowing())) {
                    progressBarHandler.hide();
                }
                // After the last subtitle the spinner from the trailer task is hidden and the
                // player opens with every collected name and path.
                pageNavigate();
            }
        }
    }

    /**
     * Posts to the getTrailerDetails endpoint with the auth token, content ID and language code as
     * headers, and parses trailer_details into Util.dataModel and the subtitle lists.
     * onPostExecute then picks the playback path from the URLs it stored.
     */
    private class AsyncLoadTrailerVideoUrls extends AsyncTask<Void, Void, Void> {

        int statusCode;
        String loggedInIdStr;
        String responseStr;
        ProgressBarHandler pDialog;
        String sanjay = "";
        String trailerdrm_license = "";

        @Override
        protected Void doInBackground(Void... params) {
            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }


            try {
                HttpClient httpClient = new DefaultHttpClient();
                // The form content type is declared, but every value is sent as a header and the
                // body stays empty.
                HttpPost httpPost = new HttpPost(Util.rootUrl().trim() + "getTrailerDetails".trim());
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                // The content ID comes from the DataModel that the trailer click put in
                // Util.dataModel just before starting this task.
                httpPost.addHeader("muvi_uniq_id", Util.dataModel.getMovieUniqueId());
                httpPost.addHeader("lang_code", preferenceManager.getLanguageidFromPref());


                // Network errors are swallowed, leaving responseStr null, so parsing is skipped
                // and onPostExecute decides from the URLs that the click stored.
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStr = EntityUtils.toString(httpEntity);
                } catch (ClientProtocolException ex) {

                } catch (IOException ex) {

                }
                if (responseStr != null) {
                    JSONObject jObjData = new JSONObject(responseStr);
                    // A missing or non-numeric code makes parseInt throw, which the outer catch
                    // logs, leaving the data model as the click set it.
                    statusCode = Integer.parseInt(jObjData.optString("code"));


                    if (statusCode == 200) {
                        JSONObject jObjAfterData = jObjData.optJSONObject("data");
                        JSONArray jsonArray = jObjAfterData.optJSONArray("trailer_details");


                        // Each array entry overwrites the video URL, third-party URL and licence,
                        // so the last entry wins; subtitles from every entry are appended.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Util.dataModel.setVideoUrl(jsonArray.getJSONObject(i).optString("trailer_url", ""));
                            Util.dataModel.setThirdPartyUrl(jsonArray.getJSONObject(i).optString("third_party_url", ""));

                            // The licence URL is handed on through the static Util.ylicence, which
                            // the click cleared beforehand.
                            Util.ylicence = jsonArray.getJSONObject(i).optString("license_url", "");


                            JSONArray SubtitleArray = jsonArray.getJSONObject(i).optJSONArray("subTitle");

                            if (SubtitleArray != null && SubtitleArray.length() > 0) {
                                // Set to 1 as soon as any trailer entry has subtitles, and not
                                // reset within this task.
                                Util.ccbuttoncheck = 1;
                                for (int j = 0; j < SubtitleArray.length(); j++) {
                                    // Name, URL and code are appended in the same loop step, so
                                    // index j of each list describes the same subtitle.
                                    SubTitleName.add(SubtitleArray.getJSONObject(j).optString("language").trim());
                                    // These are remote URLs. Their local paths go into
                                    // SubTitlePath one by one as each download starts.
                                    FakeSubTitlePath.add(SubtitleArray.getJSONObject(j).optString("url").trim());
                                    SubTitleLanguage.add(SubtitleArray.getJSONObject(j).optString("code").trim());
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
        protected void onPostExecute(Void response) {
            try {

                // Hides the spinner shown in onPreExecute; IllegalArgumentException from hide is
                // ignored.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (final IllegalArgumentException e) {
                // Do nothing.
            }


            // matches("") is true only for an empty string. A non-empty video URL leads to the
            // player, after any subtitle downloads; otherwise a non-empty third-party URL goes to
            // a link player; otherwise a toast says no trailer is available.
            if (!(Util.dataModel.getVideoUrl().matches(""))) {


                if (FakeSubTitlePath.size() > 0) {
                    // Existing subtitle files are deleted before the new ones are downloaded, and
                    // a fresh spinner stays up until the download chain ends.
                    Util.deleteAllSubtitles(MultipartActivity.this);
                    progressBarHandler = new ProgressBarHandler(MultipartActivity.this);
                    progressBarHandler.show();
                    Download_SubTitle(FakeSubTitlePath.get(0).trim());
                } else {
                    pageNavigate();
                }

            } else if (!(Util.dataModel.getThirdPartyUrl().matches(""))) {

                String theUrl = Util.dataModel.getThirdPartyUrl();
                // Takes the last path segment as the video ID; for example a link ending in
                // /embed/abc123 gives abc123.
                String[] parts = theUrl.split("/");
                String name = parts[parts.length - 1];                                  //to get the string of last part i.e. the video ID
                Log.d("Embedded URL ID", name);

                // True only when the device reports the YouTube API service as available with
                // SUCCESS.
                boolean isYouTubeAvailable = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(MultipartActivity.this).equals(YouTubeInitializationResult.SUCCESS);
                Intent showvideo;
                Uri uri = Uri.parse("vnd.youtube://" + name);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                Uri webpage = Uri.parse("http://www.youtube.com/watch?v=" + name);
                Intent intentwithbrowser = new Intent(Intent.ACTION_VIEW, webpage);
                showvideo = intentwithbrowser;


                if ((theUrl.contains("://www.youtube") || theUrl.contains("://www.youtu.be")) && !theUrl.contains("live_stream?channel") && isYouTubeAvailable) {

                    showvideo = new Intent(MultipartActivity.this, YoutubePlayer.class);
                    showvideo.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    MultipartActivity.this.startActivity(showvideo);

                } else {

                    Intent trailerplay = new Intent(MultipartActivity.this, ThirdPartyTrailerPlayer.class);
                    trailerplay.putExtra("videoUrl", theUrl);

                    MultipartActivity.this.startActivity(trailerplay);

                }


            } else {
                Util.showToastMessage(MultipartActivity.this.getApplicationContext(), "No Trailer available");
            }

        }

        @Override
        protected void onPreExecute() {
            // Shows this task's own spinner before the request starts; onPostExecute hides it.
            this.pDialog = new ProgressBarHandler(MultipartActivity.this);
            this.pDialog.show();

        }
    }


    /**
     * The launching intent must carry a "permalink" extra; without it trim is called on null and
     * onCreate fails. The user ID may be empty when nobody is logged in.
     */
    private void allowApiCalling() {

        ContentDetailsInput input = new ContentDetailsInput();
        input.setAuthToken(Util.authTokenStr);
        input.setPermalink(getIntent().getStringExtra("permalink").trim());
        input.setUser_id(preferenceManager.getUseridFromPref());
        input.setLanguage(preferenceManager.getLanguageidFromPref());
        new GetContentDetailsAsynTask(input, this, this).execute();
    }

    /**
     * Clears the ad source to NONE before opening PlaybackActivity, and passes the subtitle names
     * and local paths as two lists whose matching indices belong to the same subtitle.
     */
    private void pageNavigate() {


        Util.adDirectedFrom = Util.AD_DIRECTED_FROM.NONE;

        Intent trailerPlayerIntent = new Intent(MultipartActivity.this, PlaybackActivity.class);
        trailerPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        trailerPlayerIntent.putExtra("SubTitleName", SubTitleName);
        trailerPlayerIntent.putExtra("SubTitlePath", SubTitlePath);
        MultipartActivity.this.startActivity(trailerPlayerIntent);

    }


    @Override
    public void onGetContentDetailsPreExecuteStarted() {
        // The spinner is shown here and hidden at the start of the post-execute callback.
        progressBarHandler.show();
    }

    @Override
    public void onBackPressed() {


        // Util.isfavorite is 0 only after a successful delete on this screen; in that case back
        // opens FavoriteListing and finishes this screen instead of a plain back.
        if (Util.isfavorite == 0) {

            Intent i = new Intent(MultipartActivity.this, FavoriteListing.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finish();

        } else {
            // overridePendingTransition(0, 0) removes the closing animation for the plain back
            // path.
            finish();
            overridePendingTransition(0, 0);
            super.onBackPressed();

        }
    }

    @Override
    public void onGetContentDetailsPostExecuteCompleted(ContentDetailsOutput response, int statusCode, String message) {
        // The spinner is hidden for every result, but the screen is filled only for code 200; any
        // other code leaves the detail views as the layout defines them.
        if (progressBarHandler != null) {
            if (progressBarHandler.isShowing()) {
                progressBarHandler.hide();
            }
        }


        if (statusCode == 200) {


            muvinameview.setVisibility(View.VISIBLE);
            episode_and_more_relative.setVisibility(View.VISIBLE);
            watchtrailer_relative.setVisibility(View.VISIBLE);
            watchtrailer.setVisibility(View.VISIBLE);


            // Without the login feature the favourite button and the divider beside the episodes
            // button are hidden, since favourites need a logged-in user.
            if (preferenceManager.getLoginFeatureFromPref() == 1) {
                add_to_fev.setVisibility(View.VISIBLE);

            } else {
                epidoe_line.setVisibility(View.GONE);
                add_to_fev.setVisibility(View.GONE);
            }


            isFavorite = response.getIs_favorite();
            if (response.getContentTypesId() == 3) {
                episode_and_more_relative.setVisibility(View.VISIBLE);
            }

            // The filled heart and the "Added to Favorites" label mark an existing favourite;
            // otherwise only the empty heart is set and the label keeps its layout text.
            if (response.getIs_favorite() == 1) {
                fev_imageview_white.setImageResource(R.drawable.ic_favourite_filled);

                fev_imageview_white.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.defaultTextColor), android.graphics.PorterDuff.Mode.SRC_IN);

                addtofev_tv.setText(languagePreference.getTextofLanguage("ADDED_TO_FAV", "Added to Favorites"));
            } else {
                fev_imageview_white.setImageResource(R.drawable.ic_favourite);

                fev_imageview_white.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.defaultTextColor), android.graphics.PorterDuff.Mode.SRC_IN);

            }


            // These fields are kept for the trailer, favourite and episode handlers, which read
            // them after this callback has run.
            seriesName = response.getName();
            permalink = response.getPermalink();

            seasons = response.getSeason();
            IsUniqueId = response.getMuviUniqId();
            IsEpisode = response.getIsEpisode();

            ArrayList<String> STREESID = new ArrayList<>();


            IsUniqueId = response.getMuviUniqId();
            IsEpisode = response.getIsEpisode();

            isFreeContent = response.getIsFreeContent();
            isAPV = response.getIsApv();

            isPPV = response.getIsPpv();

            isConverted = response.getIsConverted();
            movieStreamUniqueId = response.getMovieStreamUniqId();
            movieThirdPartyUrl = response.getThirdPartyUrl();

            movieNameStr = response.getName();
            movieDetailsStr = response.getStory();
            YEAR = response.getReleaseDate();
            videoduration = response.getVideoDuration();
            // The server can send the literal string "null"; that value or a blank one is left
            // unformatted, and the display checks below then hide the duration.
            if (!(videoduration.equals("null")) && !videoduration.trim().isEmpty()) {
                // The duration "HH:MM:SS" shows as hours and minutes, as on the movie screen. For
                // example, "01:45:30" becomes "1h 45m" and "00:45:00" becomes "45m".
                if (Util.getVideoDurationInt(videoduration, "hour") == 0)
                    videoduration = Util.getVideoDurationInt(videoduration, "min") + "m";
                else
                    videoduration = Util.getVideoDurationInt(videoduration, "hour") + "h " + Util.getVideoDurationInt(videoduration, "min") + "m";
            }
            // Keeps only the first four characters as the year, so a non-blank value must be at
            // least four characters long.
            if (!YEAR.equals("null") && !YEAR.equals("") && !YEAR.equals(" ")) {
                YEAR = YEAR.substring(0, 4);
            }


            posterImageId = response.getPoster();
            posterfortv = response.getPosterForTv();

            contentTypesId = response.getContentTypesId();

            trailerurl = response.getTrailerUrl();
            bannerfortv = response.getBanner();
            des = response.getStory();

            rating = response.getRating();
            GEN = response.getGenre();


            // For example three seasons give "3 Seasons"; with no seasons the string stays empty.
            if (seasons != null && seasons.length > 0) {
                seaoncount = seasons.length + " Seasons";
            }




            castDetails_items = new ArrayList<>();
            // Replaces the freshly created list with the response's list, which the adapter and
            // the click listener below both use.
            castDetails_items = response.getCastList();

            if (castDetails_items != null && castDetails_items.size() > 0) {

                final View category_custom_row;
                // Inflates one row holding a 16-column grid that spans the parent width, is
                // centred, and sends D-pad up to the story, then adds it to the parent layout.
                category_custom_row = LayoutInflater.from(this).inflate(R.layout.category_row1, null);
                GridView gridView = (GridView) category_custom_row.findViewById(R.id.imagesGridView);
                gridView.setId(counter);

                ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                gridView.setLayoutParams(layoutParams);

                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setGravity(Gravity.CENTER_HORIZONTAL);
                gridView.setNumColumns(16);
                category_custom_row.setNextFocusUpId(R.id.story);
                gridView.setNextFocusUpId(R.id.story);
                linearLayout.setNextFocusUpId(R.id.story);



                // The TV flag selects the cast row layout; the row is added to the parent in both
                // cases.
                if (preferenceManager.getTvlayoutFromPref() == 1) {
                    gridView.setAdapter(new Searchadapter(MultipartActivity.this, R.layout.castandcrew_listing_row_tv, castDetails_items));
                    linearLayout.addView(category_custom_row);
                } else {
                    gridView.setAdapter(new Searchadapter(MultipartActivity.this, R.layout.castandcrew_listing_row, castDetails_items));
                    linearLayout.addView(category_custom_row);
                }

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the same list the adapter was built on, so the tapped
                        // cell maps to the matching actor, whose permalink and name go to
                        // CastAndCrewActivity.
                        CastDetails_item castDetails_item = castDetails_items.get(i);

                        String strPermalink = castDetails_item.getActor_permalink();
                        String strActorName = castDetails_item.getActorName();


                        Intent mainIntent = new Intent(MultipartActivity.this, CastAndCrewActivity.class);
                        mainIntent.putExtra("permalink", strPermalink);
                        mainIntent.putExtra("Actor_name", strActorName);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        MultipartActivity.this.startActivity(mainIntent);

                    }
                });

            }
            // Collects the poster, story, name, release date, genre and raw duration;
            // doResizeTextView uses it when the story is collapsed.
            ContentDetailsResizableCustomView resizableCustomView = new ContentDetailsResizableCustomView(this);
            resizableCustomView.setImageurl(response.getPosterForTv());
            resizableCustomView.setStory(response.getStory());
            resizableCustomView.setArtistName(response.getName());
            resizableCustomView.setReleasedate(response.getReleaseDate());
            resizableCustomView.setGen(response.getGenre());
            resizableCustomView.setDuratin(response.getVideoDuration());

            movie_name.setText(seriesName);
            FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.semibold_fonts), movie_name);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);


            // A missing year hides the year text and the first divider; the combined check below
            // sets the final divider state.
            if (YEAR.trim().isEmpty() || YEAR.trim().equals("null") || YEAR == null) {
                releaseyear.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);


            } else {
                releaseyear.setVisibility(View.VISIBLE);
                releaseyear.setText(YEAR);
                FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.light_fonts), releaseyear);


            }

            if (GEN.trim().isEmpty() || GEN.trim().equals("null") || GEN == null) {
                gen.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);

            } else {
                gen.setVisibility(View.VISIBLE);
                gen.setText(GEN);
                FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.light_fonts), gen);
            }

            if (videoduration.trim().isEmpty() || videoduration.trim().equals("null") || videoduration == null) {
                duration.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);

            } else {
                duration.setVisibility(View.VISIBLE);
                duration.setText(videoduration);
                FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.light_fonts), duration);
            }

            // With no rating, or a rating of "0", the bar is hidden and the story is placed below
            // detail_layout with a 25px top margin, 700px wide on TV and 450px otherwise.
            if (rating.trim().isEmpty() || rating.equals("null") || rating.equals("0")) {
                ratingBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.BELOW, R.id.detail_layout);

                params.setMargins(0, 25, 0, 0);

                story.setLayoutParams(params);
                if(preferenceManager.getTvlayoutFromPref() ==1){
                    story.setWidth(700);
                }else{
                    story.setWidth(450);
                }

            } else {
                ratingBar.setVisibility(View.VISIBLE);
                // The rating string is parsed as a float, so any non-empty value other than "null"
                // must be numeric.
                ratingBar.setRating(Float.parseFloat(rating));
            }


            if (des.trim().isEmpty() || des.equals("null")) {
                story.setText("");
            } else {

                // The description may carry HTML markup, which Html.fromHtml renders as styled
                // text.
                story.setText(Html.fromHtml(des));
                FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.regular_fonts), story);
                FontUtls.loadFont(MultipartActivity.this, getResources().getString(R.string.light_fonts), story);

                // Collapses the story to MAX_LINES lines with the localised "View All" label.
                resizableCustomView.doResizeTextView(story, MAX_LINES, languagePreference.getTextofLanguage("VIEW_MORE", "View All"), true);
            }


            // line1 separates year and genre and line2 separates genre and duration. For example
            // year and duration without genre hide line1 and keep line2 between them, and when
            // year, genre and duration are all missing the whole detail row is hidden.
            if (!YEAR.trim().isEmpty() && !YEAR.equals("null")) {
                if (!GEN.trim().isEmpty() && !GEN.equals("null")) {
                    if (videoduration.trim().isEmpty() || videoduration.equals("null")) {
                        line2.setVisibility(View.GONE);
                    }
                } else {
                    if (!videoduration.trim().isEmpty() && !videoduration.equals("null")) {
                        line1.setVisibility(View.GONE);
                    } else {
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                    }
                }

            } else {
                if (!GEN.trim().isEmpty() && !GEN.equals("null")) {
                    if (!videoduration.trim().isEmpty() && !videoduration.equals("null")) {
                        line1.setVisibility(View.GONE);
                    } else {
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                    }
                } else {
                    if (!videoduration.trim().isEmpty() && !videoduration.equals("null")) {
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                    } else {
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        detaillayout.setVisibility(View.GONE);
                    }
                }


            }

            // A blank or "null" banner loads an empty string, so no banner image is shown.
            if (bannerfortv.trim().isEmpty() || bannerfortv.equals("null")) {
                Glide.with(this).
                        load("").into(background_image);

            } else {
                Glide.with(this).
                        load(bannerfortv).into(background_image);

            }
            // Gives the trailer button the first D-pad focus once the content is shown.
            triler.requestFocus();


        }


    }

    /**
     * Both validate-user callbacks are required by the implemented interface and do nothing here.
     */
    @Override
    public void onGetValidateUserPostExecuteCompleted(ValidateUserOutput response, int statusCode, String message) {

    }

    @Override
    public void onGetValidateUserPreExecuteStarted() {

    }


    @Override
    public void onAddToFavPreExecuteStarted() {
        progressBarHandler.show();
    }

    @Override
    public void onAddToFavPostExecuteCompleted(AddToFavOutputModel response, int statusCode, String message) {
        if (progressBarHandler != null) {
            if (progressBarHandler.isShowing()) {
                progressBarHandler.hide();
            }
        }

        // Codes 200 and 448 both mark the item as a favourite and show the filled heart in primary
        // colour; any other code only shows the server message.
        if (statusCode == 200 || statusCode == 448) {
            showToast(message);
            addtofev_tv.setText("ADDED TO FAVOURITES");
            fev_imageview_white.setImageResource(R.drawable.ic_favourite_filled);

            fev_imageview_white.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.primaryColor), PorterDuff.Mode.SRC_IN);

            isFavorite = 1;
        } else {
            showToast(message);

        }
    }


    @Override
    public void onDeleteFavPreExecuteStarted() {
        progressBarHandler.show();
    }

    @Override
    public void onDeleteFavPostExecuteCompleted(DeleteFavOutputModel response, int statusCode, String message) {

        if (progressBarHandler != null) {
            if (progressBarHandler.isShowing()) {
                progressBarHandler.hide();
            }
        }

        // Only code 200 clears the favourite; it also sets Util.isfavorite to 0 so that back leads
        // to FavoriteListing. Other codes change nothing and show no message.
        if (statusCode == 200) {

            showToast(message);
            addtofev_tv.setText(languagePreference.getTextofLanguage("ADD_TO_FAV", "Add to favorite"));


            fev_imageview_white.setImageResource(R.drawable.ic_favourite);

            fev_imageview_white.setColorFilter(ContextCompat.getColor(MultipartActivity.this, R.color.primaryColor), PorterDuff.Mode.SRC_IN);


            isFavorite = 0;
            Util.isfavorite = 0;

        }


    }


    /**
     * Shows the text in the custom toast layout, centred on screen for the short duration.
     */
    public void showToast(String str) {
        Context context = getApplicationContext();
        View toastView = getLayoutInflater().inflate(R.layout.custom_toast, null);
        TextView text = (TextView) toastView.findViewById(R.id.toastMsg);
        text.setText(str);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onResume() {


        // Completes a favourite postponed by the login detour: the flag is cleared first so it
        // runs once, and the add uses the user ID stored by the login and the content ID from the
        // earlier details response.
        if (Util.favoriteclick == 1) {

            Util.favoriteclick = 0;
            if (preferenceManager != null) {
                loggedInStr = preferenceManager.getUseridFromPref();
            }
            if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                AddToFavInputModel addToFavInputModel = new AddToFavInputModel();
                addToFavInputModel.setAuthToken(Util.authTokenStr);
                addToFavInputModel.setLoggedInStr(loggedInStr);
                addToFavInputModel.setMovie_uniq_id(IsUniqueId);
                addToFavInputModel.setIsEpisodeStr("0");

                new AddToFavAsync(addToFavInputModel, MultipartActivity.this, MultipartActivity.this).execute();
            }


        }


        // Menu visibility is checked again on every resume, because the user may have logged in or
        // out on another screen. Each item is shown only when login and its feature are on and a
        // user ID is stored.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref() == 1) {

            if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().isEmpty()) {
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

            if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().isEmpty()) {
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

            if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().isEmpty()) {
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

        // The profile item needs both a stored user ID and the login feature.
        if (preferenceManager.getUseridFromPref() == null || preferenceManager.getUseridFromPref().isEmpty()) {
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        } else {

            if (preferenceManager.getLoginFeatureFromPref() == 1) {
                accounts.setVisibility(View.VISIBLE);
                vertical_line2.setVisibility(View.VISIBLE);
            } else {
                accounts.setVisibility(View.GONE);
                vertical_line2.setVisibility(View.GONE);
            }

        }


        // super.onResume runs after the visibility updates, at the end of the method.
        super.onResume();
    }


}
