/*
 * Shows a screen of content categories with three parts: a top menu of navigation entries, one
 * horizontal row of category tiles, and a detail panel for the focused tile. onCreate picks the TV
 * or standard layout from a stored preference, labels the menu entries and hides them by feature
 * flags. It then starts AsyncLoadVideos, which posts to getCategoryList and parses each category
 * and its optional movie detail into the shared singleItem list. When the reported status is 200,
 * RetrieveFeedTask reads one image, then builds the row and binds it to singleItem through
 * gridhashmap. Each tile selection copies that item's fields into private detail fields and
 * restarts a short timer, whose task calls updateBackground on the main thread; onResume
 * re-applies menu visibility from the stored login state.
 */
package com.home.tvod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.adaptor.Categoryadapter;
import com.home.tvod.model.CategoryItemModel;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as an activity. Its views are looked up in onCreate, but the category row is added later,
 * in RetrieveFeedTask.onPostExecute, so chView and the grid exist only after a successful load.
 */
public class CategoryListingFragment extends AppCompatActivity  {

    Context context;
    private Timer mBackgroundTimer;
    Toolbar mActionBarToolbar;
    TextView search, category,watchhistory, favorite, mylibrary, accounts,movie_name,releaseyear,
    description,video_duration,vertical1,vertical2,categorylistingtitle;
    RatingBar ratingBar;
    AsyncLoadVideos asyncLoadVideos;
    LinearLayout parent;
    ImageView img,overlay;
    View chView,vertical_line1,vertical_line2,vertical_line3,vertical_line4,vertical_line5,muvinameview;
    GridView chGrid;
    TextView gen,noDataTextView;
    RelativeLayout detaillayout;
    ProgressBarHandler mProgressBarHandler;
    LinearLayout linearLayout;
    /**
     * Starting image size. RetrieveFeedTask replaces both values with the height and width of the
     * decoded bitmap when it reads an image successfully.
     */
    int videoHeight=185;
    int videoWidth =256;
    /**
     * Created along with the activity on the main thread. Runnables posted to it from the Timer
     * thread therefore run on the thread where views may be updated.
     */
    private final Handler mHandler = new Handler();
    /**
     * Sizes for the thread pool below: 60 core threads, at most 80, and extra idle threads kept
     * for 10 seconds.
     */
    int counter=0,corePoolSize = 60,maximumPoolSize = 80, keepAliveTime = 10;
    LanguagePreference languagePreference;
    PreferenceManager preferenceManager;

    /**
     * Scratch values for one category's movie detail. They are written while each category is
     * parsed and copied into a new CategoryItemModel at the end of that pass.
     */
    String CategoryContenttypeid="";
    String CategoryDetailsName="";
    String CategoryDetailsImage="";
    String CategoryDetailsDescription="";
    String CategoryDetailsGenre="";
    String CategoryDetailsReleaseYear="";
    String CategoryDetailsvideoduration="";
    String CategoryDetailsRating="";
    /**
     * Holds the parsed categories. It is recreated at the start of AsyncLoadVideos.doInBackground,
     * then read by RetrieveFeedTask to build the adapter and by the selection listener through
     * gridhashmap.
     */
    ArrayList<CategoryItemModel> singleItem ;

    /**
     * Detail values of the most recently selected tile. The selection listener writes them and
     * UpdateBackgroundTask reads them later, so a newer selection made before the timer fires
     * replaces what will be shown.
     */
    private String mBackgroundUri="";
    private String title="";
    private String des="";
    private String genre="";
    private String duration="";
    private String rating="";
    private String release_year="";
    private String permalinks="";

    String user_id="";
    TextView home,logout;
    HashMap<Integer, Integer> idhashmap = new HashMap<Integer, Integer>();
    /**
     * Maps a grid's view id to the list bound to it. The selection listener only receives the
     * RecyclerView parent, so it uses this map to find the selected item.
     */
    HashMap<Integer, ArrayList<CategoryItemModel>> gridhashmap = new HashMap<Integer, ArrayList<CategoryItemModel>>();
    /**
     * The queue holds at most maximumPoolSize tasks, that is 80, beyond the running threads.
     */
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        preferenceManager = PreferenceManager.getPreferenceManager(this);
        // A stored value of 1 selects the TV layouts here, and again for the row and tile layouts
        // in RetrieveFeedTask. Any other value uses the standard layouts.
        if(preferenceManager.getTvlayoutFromPref()==1) {
            setContentView(R.layout.category_hometv);
        } else{
            setContentView(R.layout.category_home);
        }
        mActionBarToolbar = (Toolbar)findViewById(R.id.toolbar);
        languagePreference = new LanguagePreference(getApplicationContext());
        overlay=(ImageView)findViewById(R.id.overlay_view);
        Glide.with(this)
                .load(R.drawable.categoriesbg)
                .load(R.drawable.home_page_overlay)
                .into(overlay);
        category = (TextView)this.findViewById(R.id.category);
        watchhistory = (TextView)this.findViewById(R.id.watchhistory);
        ratingBar = (RatingBar)this.findViewById(R.id.ratingbar);
        favorite = (TextView)this.findViewById(R.id.favorite);
        mylibrary = (TextView)this.findViewById(R.id.mylibrary);
        accounts = (TextView)this.findViewById(R.id.accounts);
        categorylistingtitle =(TextView)this.findViewById(R.id.categorylistingtitle);
        muvinameview =this.findViewById(R.id.movie_name_view);
        search = (TextView)this.findViewById(R.id.search);
        vertical_line1 = this.findViewById(R.id.vertical_line1);
        vertical_line2 = this.findViewById(R.id.vertical_line2);
        vertical_line3 = this.findViewById(R.id.vertical_line3);
        vertical_line4 = this.findViewById(R.id.vertical_line4);
        vertical_line5 = this.findViewById(R.id.vertical_line5);

        // Menu labels are looked up by key in the language preference, and each lookup carries an
        // English default text.
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY","Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER","Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE","My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY","Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY","My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE","Profile"));
        // Only a layout value of 0 enlarges the menu text, to 21 scaled pixels. Other values keep
        // the sizes set in the layout file.
        if(preferenceManager.getTvlayoutFromPref()==0) {
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
        }
        FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.regular_fonts),search);
        FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.regular_fonts),mylibrary);
        FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.regular_fonts),category);
        FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.regular_fonts),favorite);
        FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.regular_fonts),accounts);
        FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.regular_fonts),watchhistory);
        parent = (LinearLayout)this.findViewById(R.id.parent);
        movie_name = (TextView)this.findViewById(R.id.movie_name);
        description = (TextView)this.findViewById(R.id.descrip);
        gen = (TextView) this.findViewById(R.id.gen);
        releaseyear = (TextView) this.findViewById(R.id.releaseyear);
        vertical1 = (TextView)this.findViewById(R.id.vertical1);
        vertical2 = (TextView)this.findViewById(R.id.vertical2);
        video_duration = (TextView) this.findViewById(R.id.video_duration);
        detaillayout = (RelativeLayout) this.findViewById(R.id.detail_layout);
        linearLayout = (LinearLayout) this.findViewById(R.id.parentview);
        img = (ImageView) this.findViewById(R.id.imgss);
        // Initial focus goes to the Category entry, so key navigation starts in the menu. Once the
        // row exists, chGrid.requestFocus in RetrieveFeedTask moves focus into it.
        category.requestFocus();
        // Loading starts before the click listeners are attached. The task shows a progress
        // handler in onPreExecute, and its results reach the views only through onPostExecute,
        // which runs on the main thread.
        asyncLoadVideos = new AsyncLoadVideos();
        asyncLoadVideos.execute();
        // Sets the initial menu visibility. With the login feature on, an entry and its separator
        // hide only when that entry's own flag is off. With login off, library, favourite, history
        // and profile all hide with their separators. onResume recomputes all of these, and also
        // takes the stored user id into account.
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
        // Tapping Category starts a new instance of this same activity with no transition, which
        // runs the whole category load again.
        category.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                Intent intent_categories = new Intent(getApplicationContext(), CategoryListingFragment.class);
                intent_categories.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent_categories);
            }
        });

      search.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
              intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
              startActivity(intent);
          }
      });

      favorite.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The favourite flag is checked again when the entry is clicked. If it is off, a
              // toast is shown instead of opening the list.
              if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                  Intent intent_fav = new Intent(getApplicationContext(), FavoriteListing.class);
                  intent_fav.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                  startActivity(intent_fav);
              } else {
                  Toast.makeText(getApplicationContext(), "Add to favourite is not enable",
                          Toast.LENGTH_LONG).show();
              }

          }
      });

        mylibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_mylib = new Intent(getApplicationContext(), MylibraryListing.class);
                intent_mylib.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent_mylib);
            }
        });
      watchhistory.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent_watch_hist = new Intent(getApplicationContext(), WatchhistoryListing.class);
              intent_watch_hist.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
              startActivity(intent_watch_hist);
          }
      });

      accounts.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent_account = new Intent(getApplicationContext(), ProfileSettingsActivity.class);
              intent_account.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
              startActivity(intent_account);
          }
      });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Fills the detail panel from one item's values. Each text field is shown only when it is
     * neither empty nor the text "null". The separators vertical1 and vertical2 are shown or
     * hidden together with the year and genre fields.
     */
    protected void updateBackground(String uri,String Title,String Description,String Genre,
                                    String ReleaseYear,String Videoduration,String rating) {
        // Glide loads the banner into img asynchronously, replacing whatever image the previous
        // selection showed.
        Glide.with(this)
                .load(uri)
                .into(img);
        // The title block is hidden first and shown again only for a usable title. For the title
        // only, a single space also counts as no title.
        muvinameview.setVisibility(View.GONE);
        if(!Title.equals("") && !Title.equals(" ") && !Title.equals("null")){
            muvinameview.setVisibility(View.VISIBLE);
            movie_name.setText(Title);
            FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.semibold_fonts),movie_name);
        } else{
            movie_name.setText("");
        }
        if(!ReleaseYear.trim().equals("") && !ReleaseYear.trim().equals("null")){
            vertical1.setVisibility(View.VISIBLE);
            releaseyear.setVisibility(View.VISIBLE);
            // Only the first four characters of the release text are shown, so a value that begins
            // with a four-digit year displays just that year.
            releaseyear.setText(ReleaseYear.substring(0, 4));
            FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.light_fonts),releaseyear);
        } else{
            releaseyear.setVisibility(View.GONE);
            vertical1.setVisibility(View.GONE);
        }

        if(!Genre.trim().equals("") && !Genre.trim().equals("null")){
            vertical2.setVisibility(View.VISIBLE);
            gen.setVisibility(View.VISIBLE);
            gen.setText(Genre);
            FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.light_fonts),gen);
        } else{
            gen.setVisibility(View.GONE);
            vertical2.setVisibility(View.GONE);
        }

        if(!Videoduration.trim().equals("") && !Videoduration.trim().equals("null")){
            video_duration.setVisibility(View.VISIBLE);
            String duration;
            // Hours and minutes come from Util.getVideoDurationInt. When the hour part is 0, only
            // minutes show: hour 0 and minute 45 give "45m", while hour 1 and minute 45 give "1h
            // 45m".
            if (Util.getVideoDurationInt(Videoduration, "hour") == 0) {
                duration = Util.getVideoDurationInt(Videoduration, "min") + "m";
            }else{
                duration = Util.getVideoDurationInt(Videoduration, "hour") + "h " + Util.getVideoDurationInt(Videoduration, "min") + "m";
            }


            video_duration.setText(duration);
            FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.light_fonts),video_duration);
        } else{
            // With no duration, one separator is hidden so that none is left at the end of the
            // line: vertical2 if it is visible, otherwise vertical1.
            video_duration.setVisibility(View.GONE);
            if(vertical2.getVisibility() == View.VISIBLE){
                vertical2.setVisibility(View.GONE);
            } else if(vertical1.getVisibility() == View.VISIBLE){
                vertical1.setVisibility(View.GONE);
            }

        }
        // A rating of "0" is treated as no rating. Any other value is parsed as a float, so "3.5"
        // fills three and a half stars.
        if(!rating.trim().equals("") && !rating.equals("null") && !rating.equals("0")){
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.parseFloat(rating));
        }else {
            ratingBar.setVisibility(View.GONE);
            // Without the rating bar, the description is placed directly below detail_layout with
            // a 25 px top margin. It is also given a fixed pixel width: 700 on the TV layout and
            // 450 otherwise.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.detail_layout);
            layoutParams.setMargins(0, 25, 0, 0);
            description.setLayoutParams(layoutParams);
            int width = preferenceManager.getTvlayoutFromPref()==1 ? 700 : 450;
            description.setWidth(width);
        }
        if(!Description.trim().equals("") && !Description.equals("null")){
            description.setText(Description);
            FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.regular_fonts),description);
        } else{
            description.setText("");
        }
    }
    /**
     * Debounces selection. Any pending timer is cancelled and a new one runs UpdateBackgroundTask
     * after BACKGROUND_UPDATE_DELAY milliseconds. When focus moves quickly across tiles, only the
     * tile where focus rests for 300 ms updates the panel.
     */
    private void startBackgroundTimer() {
        if(null != mBackgroundTimer) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }
    private static final int BACKGROUND_UPDATE_DELAY = 300;
    /**
     * Runs on the Timer's own thread, so it only posts to mHandler. updateBackground then runs on
     * the main thread with whatever detail fields are current at that moment.
     */
    public class UpdateBackgroundTask extends TimerTask {

        @Override
        public void run() {

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    updateBackground(mBackgroundUri,title,des,genre,release_year,duration,rating);

                }
            });
        }
    }
    /**
     * Second stage after a successful list load. It reads one image off the main thread to measure
     * it, then builds the category row on the main thread.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, Void> {

        private Exception exception;
        private ProgressBarHandler phandler;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... urls) {
            // Opens the URL and decodes the stream to read its size. All of these end in the catch
            // and leave videoHeight and videoWidth unchanged: a malformed or empty URL, a network
            // error, or a stream that decodeStream cannot turn into a bitmap, since decodeStream
            // then returns null. The try-with-resources closes the stream in every case.
            try (InputStream image = new URL(urls[0]).openConnection().getInputStream()) {
                Bitmap bitmap_image = BitmapFactory.decodeStream(image);
                videoHeight = bitmap_image.getHeight();
                videoWidth =bitmap_image.getWidth();
            } catch (Exception e) {
                this.exception = e;
            }
            return null;
        }


        /**
         * Runs whatever the outcome of doInBackground. It hides and clears the progress handler
         * that AsyncLoadVideos created, then inflates one row layout, binds singleItem to it and
         * appends it to linearLayout.
         */
        protected void onPostExecute(Void result) {
            if(mProgressBarHandler!=null)
            {
                mProgressBarHandler.hide();
                mProgressBarHandler = null;
            }

            // The row is inflated without a parent and added to linearLayout further down, so each
            // completed load appends exactly one row.
            LayoutInflater vi = LayoutInflater.from(CategoryListingFragment.this);
            if(preferenceManager.getTvlayoutFromPref()==1) {
                chView = vi.inflate(R.layout.category_row_tv, null);
            } else {
                chView = vi.inflate(R.layout.category_row, null);
            }

            // The section heading is set and shown only here, after a successful load has produced
            // a row.
            categorylistingtitle.setText(languagePreference.getTextofLanguage("CATEGORIES","Categories"));
            categorylistingtitle.setVisibility(View.VISIBLE);
            FontUtls.loadFont(CategoryListingFragment.this,getResources().getString(R.string.bold_fonts),categorylistingtitle );
            HorizontalGridView chGrid = (HorizontalGridView) chView.findViewById(R.id.gridView);

            // The grid's id is set to counter, and the list is stored under that same id. The
            // listener below can then find the list from the parent it receives.
            chGrid.setId(counter);
            gridhashmap.put(chGrid.getId(),singleItem);
            // Forces the grid to match its parent's width, whatever width the row layout declares.
            ViewGroup.LayoutParams layoutParams = chGrid.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            chGrid.setLayoutParams(layoutParams);

            // The two branches differ only in the tile layout passed to Categoryadapter.
            if(preferenceManager.getTvlayoutFromPref()==1) {
                Categoryadapter customGridAdapter = new Categoryadapter(CategoryListingFragment.this, R.layout.horizontal_grid_layout_category_tv,singleItem);
                chGrid.setAdapter(customGridAdapter);

                linearLayout.addView(chView);
            } else {
                Categoryadapter customGridAdapter = new Categoryadapter(CategoryListingFragment.this, R.layout.horizontal_grid_layout_category,singleItem);
                chGrid.setAdapter(customGridAdapter);

                linearLayout.addView(chView);
            }



            // A selection, including a focus move by key, copies the chosen item's fields into the
            // shared detail fields and restarts the timer. It does not update the views directly.
            chGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                                      int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    // parent is the grid itself, so its id finds the list registered above, and
                    // position indexes into that list.
                    CategoryItemModel item =gridhashmap.get(parent.getId()).get(position);
                    String img =item.getCategoryImage();
                    String name =item.getCategoryName();
                    String permalink = item.getCpermalink();
                    mBackgroundUri = img;
                    title= name;
                    des=item.getCategoryDesc();
                    rating =item.getCategoryRating();
                    genre=item.getCategoryGenre();
                    release_year =item.getCategoryReleaseYear();
                    duration = item.getCategoryVideoduration();
                    permalinks = permalink;
                    startBackgroundTimer();
                }
            });

            // Focus moves from the menu into the row once the row exists.
            chGrid.requestFocus();

        }

    }
    /**
     * First stage: fetches and parses the category list off the main thread, then either hands off
     * to RetrieveFeedTask or hides the progress handler. The per-category strings are fields, so
     * the last parsed image URL is still available in onPostExecute.
     */
    private class AsyncLoadVideos extends AsyncTask<String, Void, Void> {
        String responseStr,CategoryID="" ,CategoryPermalinkStr="",CategoryName="",CategoryImageStr="";
        /**
         * Stays 0 unless a code is parsed from the response. onPostExecute builds the row only
         * when it equals 200.
         */
        int status;

        @Override
        protected void onPreExecute()
        {
            // The handler is kept in the activity field so that RetrieveFeedTask, or this task's
            // onPostExecute on failure, can hide it.
            mProgressBarHandler = new ProgressBarHandler(CategoryListingFragment.this);
            mProgressBarHandler.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Starts a new list on each run. RetrieveFeedTask reads the field afterwards, so the
            // list filled here is the one shown.
            singleItem=new ArrayList<CategoryItemModel>();
            // Sends a POST to the root URL plus getCategoryList with no body. The auth token, a
            // content flag of 1 and the stored language id travel as headers.
            String url = Util.rootUrl().trim()+"getCategoryList";
            String url_trim = url.trim();
            try {
                HttpClient httpClient = new DefaultHttpClient();


                HttpPost httpPost = new HttpPost(url_trim);
                httpPost.setHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");


                httpPost.addHeader("authToken",Util.authTokenStr.trim() );
                httpPost.addHeader("content_flag","1" );

                httpPost.addHeader("lang_code", preferenceManager.getLanguageidFromPref());

                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    responseStr= EntityUtils.toString(httpEntity);
                    Log.v("ListingTag",responseStr.toString());

                } catch (ConnectTimeoutException e) {
                    // ConnectTimeoutException is a subclass of IOException, so it must be caught
                    // before IOException. This handler sets responseStr later, on the main thread,
                    // so it may still be null when parsing runs. In that case the null check below
                    // skips parsing, status stays 0 and the task returns with no items.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            responseStr = "0";
                        }
                    });
                } catch (IOException e) {
                    // After an IO failure the text "0" is parsed. new JSONObject("0") throws
                    // because 0 is not an object, and the catch below sets responseStr again.
                    // status stays 0, so onPostExecute hides the progress handler.
                    responseStr="0";
                }
            } catch (Exception e) {
                // Any failure while building the request returns before parsing and leaves status
                // at 0.
                responseStr="0";
                return null;
            }



            try
            {
                JSONObject json_response = null;

                JSONArray json_categories = null;


                try {
                    if (responseStr != null) {
                        json_response = new JSONObject(responseStr);
                        // The code is read as a string and then parsed. A missing code yields an
                        // empty string, parseInt throws, and the catch leaves status at its
                        // previous value, which is 0 on a fresh task.
                        status = Integer.parseInt(json_response.optString("code"));

                    }
                    // A status of 0 or less returns at once, and a positive status other than 200
                    // parses nothing. In either case status is not 200, so no row is built.
                    if(status>0){

                        if(status == 200){
                            json_categories = json_response.getJSONArray("category_list");
                            int jLength = json_categories.length();
                            // Each category is parsed in its own try. A malformed entry is printed
                            // and skipped, while the other categories are still added.
                            for (int j = 0; j < jLength; j++) {


                                try {
                                    JSONObject json_category = json_categories.getJSONObject(j);


                                    // Every field here uses the same test: the key exists and its
                                    // trimmed string is neither empty nor the text "null". Unlike
                                    // the fields after it, CategoryID has no else branch, so when
                                    // the test fails it keeps the value from the previous
                                    // category.
                                    if (json_category.has("category_id") && json_category.getString("category_id").trim() != null
                                            && !json_category.getString("category_id").trim().isEmpty() && !json_category.getString("category_id").trim().equals("null") && !json_category.getString("category_id").trim().matches(""))
                                        CategoryID = json_category.getString("category_id");

                                    if (json_category.has("category_name") && json_category.getString("category_name").trim() != null
                                            && !json_category.getString("category_name").trim().isEmpty() && !json_category.getString("category_name").trim().equals("null") && !json_category.getString("category_name").trim().matches(""))
                                        CategoryName = json_category.getString("category_name");
                                    else
                                        CategoryName = "";

                                    if (json_category.has("category_img_url") && json_category.getString("category_img_url").trim() != null
                                            && !json_category.getString("category_img_url").trim().isEmpty() && !json_category.getString("category_img_url").trim().equals("null") && !json_category.getString("category_img_url").trim().matches(""))
                                        CategoryImageStr = json_category.getString("category_img_url");
                                    else
                                        CategoryImageStr = "";


                                    if (json_category.has("permalink") && json_category.getString("permalink").trim() != null
                                            && !json_category.getString("permalink").trim().isEmpty() && !json_category.getString("permalink").trim().equals("null") && !json_category.getString("permalink").trim().matches(""))
                                        CategoryPermalinkStr = json_category.getString("permalink");
                                    else
                                        CategoryPermalinkStr = "";

                                    // getString on an object value returns that object's JSON
                                    // text, so this test only checks that content_detail is
                                    // present and not null. The object itself is then read with
                                    // getJSONObject.
                                    if (json_category.has("content_detail") && json_category.getString("content_detail").trim() != null
                                            && !json_category.getString("content_detail").trim().isEmpty() && !json_category.getString("content_detail").trim().equals("null") && !json_category.getString("content_detail").trim().matches("")) {

                                        JSONObject json_contentdetails = new JSONObject();
                                        json_contentdetails = json_category.getJSONObject("content_detail");
                                        Log.v("DetailTag", "json content details=== " + json_contentdetails.optString("code"));
                                        // The item's own code is kept apart from the list's
                                        // status, which onPostExecute tests.
                                        int detailStatus = Integer.parseInt(json_contentdetails.optString("code"));


                                        if (detailStatus == 200) {
                                            Log.v("DetailTag", "json content details=== " + json_contentdetails);
                                            JSONObject json_moviedetails = new JSONObject();
                                            json_moviedetails = json_contentdetails.getJSONObject("movie");

                                            // Movie fields come from content_detail.movie. If the
                                            // movie object is missing, getJSONObject throws and
                                            // the catch for this category skips the item entirely.
                                            if (json_moviedetails.has("name") && json_moviedetails.getString("name").trim() != null
                                                    && !json_moviedetails.getString("name").trim().isEmpty() && !json_moviedetails.getString("name").trim().equals("null") && !json_moviedetails.getString("name").trim().matches(""))
                                                CategoryDetailsName = json_moviedetails.getString("name");
                                            else
                                                CategoryDetailsName = "";


                                            if (json_moviedetails.has("content_types_id") && json_moviedetails.getString("content_types_id").trim() != null
                                                    && !json_moviedetails.getString("content_types_id").trim().isEmpty() && !json_moviedetails.getString("content_types_id").trim().equals("null") && !json_moviedetails.getString("content_types_id").trim().matches(""))
                                                CategoryContenttypeid = json_moviedetails.getString("content_types_id");
                                            else
                                                CategoryContenttypeid = "";

                                            if (json_moviedetails.has("banner") && json_moviedetails.getString("banner").trim() != null
                                                    && !json_moviedetails.getString("banner").trim().isEmpty() && !json_moviedetails.getString("banner").trim().equals("null") && !json_moviedetails.getString("banner").trim().matches(""))
                                                CategoryDetailsImage = json_moviedetails.getString("banner");
                                            else
                                                CategoryDetailsImage = "";


                                            if (json_moviedetails.has("story") && json_moviedetails.getString("story").trim() != null
                                                    && !json_moviedetails.getString("story").trim().isEmpty() && !json_moviedetails.getString("story").trim().equals("null") && !json_moviedetails.getString("story").trim().matches(""))
                                                CategoryDetailsDescription = json_moviedetails.getString("story");
                                            else
                                                CategoryDetailsDescription = "";


                                            if (json_moviedetails.has("genre") && json_moviedetails.optString("genre").trim() != null
                                                    && !json_moviedetails.optString("genre").trim().isEmpty() && !json_moviedetails.optString("genre").trim().equals("null") && !json_moviedetails.optString("genre").trim().matches("")) {
                                                // Genre arrives as the text of a JSON array and is
                                                // flattened for display. For example,
                                                // ["Drama","Comedy"] loses its brackets, gets spaced
                                                // commas and drops its quotes, ending as Drama ,
                                                // Comedy.
                                                CategoryDetailsGenre = json_moviedetails.getString("genre");
                                                CategoryDetailsGenre = CategoryDetailsGenre.replaceAll("\\[", "");
                                                CategoryDetailsGenre = CategoryDetailsGenre.replaceAll("\\]", "");
                                                CategoryDetailsGenre = CategoryDetailsGenre.replaceAll(",", " , ");
                                                CategoryDetailsGenre = CategoryDetailsGenre.replaceAll("\"", "");
                                            } else
                                                CategoryDetailsGenre = "";

                                            // The rating is kept as text; updateBackground parses
                                            // it as a float when it is shown.
                                            if (json_moviedetails.has("rating") && json_moviedetails.getString("rating").trim() != null
                                                    && !json_moviedetails.getString("rating").trim().isEmpty() && !json_moviedetails.getString("rating").trim().equals("null") && !json_moviedetails.getString("rating").trim().matches(""))
                                                CategoryDetailsRating = json_moviedetails.getString("rating");
                                            else
                                                CategoryDetailsRating = "";

                                            // The full release_date text is stored;
                                            // updateBackground cuts it to its first four
                                            // characters.
                                            if (json_moviedetails.has("release_date") && json_moviedetails.getString("release_date").trim() != null
                                                    && !json_moviedetails.getString("release_date").trim().isEmpty() && !json_moviedetails.getString("release_date").trim().equals("null") && !json_moviedetails.getString("release_date").trim().matches(""))
                                                CategoryDetailsReleaseYear = json_moviedetails.getString("release_date");
                                            else
                                                CategoryDetailsReleaseYear = "";


                                            // The duration text is stored as received. It is split
                                            // into hours and minutes only for display, in
                                            // updateBackground.
                                            if (json_moviedetails.has("video_duration") && json_moviedetails.getString("video_duration").trim() != null
                                                    && !json_moviedetails.getString("video_duration").trim().isEmpty() && !json_moviedetails.getString("video_duration").trim().equals("null") && !json_moviedetails.getString("video_duration").trim().matches(""))
                                                CategoryDetailsvideoduration = json_moviedetails.getString("video_duration");
                                            else
                                                CategoryDetailsvideoduration = "";

                                        } else{

                                            // A detail code other than 200 clears these detail
                                            // fields, so values from the previous category are not
                                            // carried into this item.
                                            CategoryDetailsName = "";
                                            CategoryDetailsImage = "";
                                            CategoryDetailsDescription = "";
                                            CategoryDetailsGenre = "";
                                            CategoryDetailsReleaseYear = "";
                                            CategoryDetailsvideoduration ="";
                                            CategoryDetailsRating ="";

                                        }

                                    } else{
                                        CategoryDetailsName = "";
                                        CategoryDetailsImage = "";
                                        CategoryDetailsDescription = "";
                                        CategoryDetailsGenre = "";
                                        CategoryDetailsReleaseYear = "";
                                        CategoryDetailsvideoduration ="";
                                        CategoryDetailsRating ="";
                                    }

                                    // Only content types 1 to 4 keep the movie details on the item
                                    if(CategoryContenttypeid.equals("1") || CategoryContenttypeid.equals("2") || CategoryContenttypeid.equals("3") ||  CategoryContenttypeid.equals("4") ){
                                        singleItem.add(new CategoryItemModel(CategoryID,CategoryName,CategoryImageStr,CategoryPermalinkStr, CategoryDetailsName, CategoryDetailsImage, CategoryDetailsDescription
                                                , CategoryDetailsGenre, CategoryDetailsRating, CategoryDetailsReleaseYear, CategoryDetailsvideoduration));
                                    } else{
                                        // Other content types still produce a tile, but with the
                                        // detail strings left empty, so the panel shows no movie
                                        // details for it.
                                        singleItem.add(new CategoryItemModel(CategoryID,CategoryName,CategoryImageStr,CategoryPermalinkStr,"","","","","","","" ));

                                    }



                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }




                        } else{

                            responseStr= "0";
                        }

                    } else{
                        return null;
                    }



                } catch (Exception e) {
                    responseStr= "0";
                }







            } catch (Exception e) {


            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {

            try{

                // Only a final status of 200 builds the row. With any other value, no grid is
                // added and the progress handler created in onPreExecute is hidden here.
                if(status == 200){
                    // CategoryImageStr holds the image URL of the last category processed, or an
                    // empty string if that category had none. RetrieveFeedTask builds the row
                    // either way.
                    new RetrieveFeedTask().execute(CategoryImageStr);
                } else {
                    mProgressBarHandler.hide();
                }
            } catch(Exception e){

            }
        }

    }

    @Override
    protected void onResume()
    {
        // Each menu entry appears only when the login feature and its own flag are on and a
        // non-empty user id is stored. It is re-evaluated on every resume so a login or logout
        // made in another screen is reflected here.
        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getMylibraryFeatureFromPref() == 1) {
            if(preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")){
                mylibrary.setVisibility(View.VISIBLE);
                vertical_line5.setVisibility(View.VISIBLE);
            } else {
                mylibrary.setVisibility(View.GONE);
                vertical_line5.setVisibility(View.GONE);
            }

        } else{
            mylibrary.setVisibility(View.GONE);
            vertical_line5.setVisibility(View.GONE);
        }



        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getfavoriteFeatureFromPref() == 1) {
            if(preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")){
                favorite.setVisibility(View.VISIBLE);
                vertical_line3.setVisibility(View.VISIBLE);
            } else {
                favorite.setVisibility(View.GONE);
                vertical_line3.setVisibility(View.GONE);
            }

        } else{
            favorite.setVisibility(View.GONE);
            vertical_line3.setVisibility(View.GONE);
        }


        if (preferenceManager.getLoginFeatureFromPref() == 1 && preferenceManager.getwatchhistoryFeatureFromPref() == 1) {
            if(preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")){
                watchhistory.setVisibility(View.VISIBLE);
                vertical_line4.setVisibility(View.VISIBLE);
            } else {
                watchhistory.setVisibility(View.GONE);
                vertical_line4.setVisibility(View.GONE);
            }

        } else{
            watchhistory.setVisibility(View.GONE);
            vertical_line4.setVisibility(View.GONE);
        }



        // Profile has no feature flag of its own. It shows only when a user id is stored and the
        // login feature is on.
        if (preferenceManager.getUseridFromPref() != null && !preferenceManager.getUseridFromPref().equals("")) {
            if (preferenceManager.getLoginFeatureFromPref() == 1) {
                accounts.setVisibility(View.VISIBLE);
                vertical_line2.setVisibility(View.VISIBLE);
            } else {
                accounts.setVisibility(View.GONE);
                vertical_line2.setVisibility(View.GONE);
            }

        } else{
            accounts.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }

        super.onResume();
    }

}
