/*
 * Builds a TV home screen that shows content sections as rows of up to five posters, with a banner
 * and details for the poster under the cursor. AsyncLoadMenuItems fetches the section list into
 * menuList. A chain then runs once per section: AsyncGetContent fetches that section's items into
 * the shared singleItem list, and RetrieveFeedTask builds the row from singleItem and the shared
 * index counter before starting AsyncGetContent for the next index, so only one section loads at a
 * time. Grid selection and focus listeners copy the chosen item into the header fields and restart
 * a short Timer, whose task posts updateBackground to the main thread. The public static flags
 * viewHasFocus and stopDPad expose the grid focus and row-edge state outside the fragment.
 */
package com.home.tvod.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.com.tvrecyclerview.TvRecyclerView;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.adaptor.HomeCarouselAdapter;
import com.home.tvod.adaptor.Singleadapter;
import com.home.tvod.model.GetMenuItem;
import com.home.tvod.model.SingleItemModel;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are added to linearLayout in load order, and each row's grid id equals its index in
 * menuList; that id is the key the HashMaps and the grid listeners share.
 */
public class Home extends Fragment {

    /**
     * Set by each grid's focus listener to whether that grid just gained or lost focus; the last
     * change wins.
     */
    public static boolean viewHasFocus;
    /**
     * True when the selected cell is the fifth one, is the last one of its grid, or is the only
     * one in a grid that just took focus. False on other selections and when nothing is selected.
     */
    public static boolean stopDPad;
    ArrayList<GetMenuItem> menuList;
    ArrayList<String> bannerUrls;
    ArrayList<GridView> gridViews = new ArrayList<>();
    ArrayList<SingleItemModel> singleItem;
    Context context;
    /**
     * Index into menuList of the section being loaded. Each new row uses it as its grid and button
     * id. It only grows, by one step after each section either finishes or fails.
     */
    int counter = 0;
    int menuPosition;
    /**
     * Pool settings for threadPoolExecutor. They must stay declared above it and workQueue,
     * because Java rejects a field initializer that reads a later-declared field by its simple
     * name.
     */
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    TextView tle,vertical_line1,vertical_line2,gen,releaseyear,video_duration;
    View view;
    GridView chGrid;
    HomeCarouselAdapter mAdapter;
    /**
     * Maps the section-title view's id to the section index of the row that stored it.
     */
    HashMap<Integer, Integer> idhashmap = new HashMap<>();
    /**
     * Maps a grid id to that section's menu item, which the fifth-cell click reads to open the
     * full listing.
     */
    HashMap<Integer, GetMenuItem> sectionMap = new HashMap<>();
    /**
     * Maps a grid id to the list of items shown in that grid; listeners find an item as
     * get(parent.getId()).get(position).
     */
    HashMap<Integer, ArrayList<SingleItemModel>> gridhashmap = new HashMap<>();
    private ProgressBarHandler mProgressBarHandler = null;
    /**
     * Collects every kept item from every loaded section, across all rows.
     */
    ArrayList<SingleItemModel> allSingleItems = new ArrayList<>();
    AsyncLoadMenuItems asyncLoadMenuItems = null;
    AsyncGetContent asyncGetContent;
    String user_id;
    LinearLayout parent;
    /**
     * Tasks wait here once the 60 core threads exist. Only when its 80 slots are full does the
     * pool grow toward 80 threads; beyond that, submissions are rejected.
     */
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(maximumPoolSize);
    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
    private boolean firstTime = false;

    /**
     * Bound to the looper of the thread that constructs the fragment. UpdateBackgroundTask posts
     * through it so that updateBackground runs on that thread and not on the Timer thread.
     */
    private final Handler mHandler = new Handler();
    private Timer mBackgroundTimer;
    /**
     * Delay in milliseconds before the header redraws. Moving again within this delay cancels the
     * pending redraw, so quick D-pad presses only redraw for the final item.
     */
    private static final int BACKGROUND_UPDATE_DELAY = 300;
    TextView noDataTextView,description;
    ImageView img, overlay;
    TvRecyclerView tvRecyclerView;
    /**
     * Header values of the current item. The grid listeners write them on the main thread, and
     * UpdateBackgroundTask reads them when it runs, so a redraw uses the newest values, not those
     * present when it was scheduled.
     */
    private String contentbanner = "";
    private String title = "";
    private String des = "";
    private String rattingg = "";
    private String genere = "";
    private String muviduration = "";
    private String relesedt = "";
    RelativeLayout detaillayout;
    PreferenceManager preferenceManager;
    View muvinameview,rootView;
    LinearLayout linearLayout;
    /**
     * These start at the defaults shown and are overwritten with the width and height of each
     * image that RetrieveFeedTask decodes.
     */
    int videoHeight = 185;
    int videoWidth = 256;
    /**
     * Inflates the TV layout when the stored layout preference is 1 and the plain layout
     * otherwise, binds the header views, then starts the section-loading chain.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        preferenceManager = PreferenceManager.getPreferenceManager(getActivity());
        // The section threads end after keepAliveTime idle, so none outlive the fragment.
        threadPoolExecutor.allowCoreThreadTimeOut(true);

        if (preferenceManager.getTvlayoutFromPref() == 1) {
            rootView = inflater.inflate(R.layout.fragment_home_tv, container, false);
        } else {
            rootView = inflater.inflate(R.layout.home, container, false);
        }

        context = getActivity();
        setHasOptionsMenu(true);
        tle=(TextView)rootView.findViewById(R.id.movie_name);
        vertical_line1=(TextView)rootView.findViewById(R.id.vertical_line1);
        vertical_line2=(TextView)rootView.findViewById(R.id.vertical_line2);
        muvinameview=rootView.findViewById(R.id.movie_name_view);
        description=(TextView) rootView.findViewById(R.id.descrip);

        overlay = rootView.findViewById(R.id.overlay_view);
        // Loads the overlay drawable over the banner area once; the banner image itself is loaded
        // later by updateBackground.
        Glide.with(this).load(R.drawable.home_page_overlay).into(overlay);
        img=(ImageView) rootView.findViewById(R.id.imgss);
        gen=(TextView) rootView.findViewById(R.id.gen);
        releaseyear=(TextView) rootView.findViewById(R.id.releaseyear);
        video_duration=(TextView) rootView.findViewById(R.id.video_duration);
        linearLayout =  rootView.findViewById(R.id.parentview);

        detaillayout=(RelativeLayout) rootView.findViewById(R.id.detail_layout);

        // Only reports focus changes of the row container as a short toast; it does not move
        // focus.
        linearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                Toast.makeText(context, "Focused:- "+b, Toast.LENGTH_SHORT).show();
            }
        });

        // Loading starts the chain that builds the whole screen: menu items first, then one
        // section at a time, each section adding one row when its RetrieveFeedTask finishes.
        // A new view starts again from the first section, whose row takes the focus.
        counter = 0;
        gridViews.clear();
        shouldFocus = true;
        asyncLoadMenuItems = new AsyncLoadMenuItems();
        asyncLoadMenuItems.execute();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Redraws the banner and detail line for one item. Each text counts as missing when it is "",
     * " " or "null". Every argument must be non-null, because each is first used as the receiver
     * of equals. The per-field blocks show or hide each field, and the final block decides the two
     * separator lines and the detail layout.
     */
    protected void updateBackground(String url, String title, String des, String gen, String relesdt, String videoduration) {
        // Requires the fragment to be attached, since requireActivity throws otherwise.
        Glide.with(requireActivity()).load(url).into(img);
        muvinameview.setVisibility(View.VISIBLE);

        if (!title.equals("") && !title.equals(" ") && !title.equals("null")) {
            tle.setText(title);
            FontUtls.loadFont(requireContext(), getResources().getString(R.string.semibold_fonts),tle);

        } else {
            tle.setText("");
        }

        if (!relesdt.equals("") && !relesdt.equals(" ") && !relesdt.trim().equals("null") && relesdt!=null) {
            releaseyear.setVisibility(View.VISIBLE);
            releaseyear.setText(relesdt);
            FontUtls.loadFont(requireContext(), getResources().getString(R.string.light_fonts), releaseyear);

        } else {
            releaseyear.setVisibility(View.GONE);
            vertical_line1.setVisibility(View.GONE);
        }

        if (!gen.equals("") && !gen.equals(" ") && !gen.trim().equals("null") && gen!=null) {
            this.gen.setVisibility(View.VISIBLE);
            this.gen.setText(gen);

            FontUtls.loadFont(requireContext(), getResources().getString(R.string.light_fonts), this.gen);

        } else {
            this.gen.setVisibility(View.GONE);
            vertical_line1.setVisibility(View.GONE);
        }

        if (!videoduration.equals("") && !videoduration.equals(" ") && !videoduration.trim().equals("null") && videoduration!=null) {
            video_duration.setVisibility(View.VISIBLE);

            String times= "" ;
            // The duration text drops the hour part when it is 0. With hour 1 and minute 45 from
            // Util.getVideoDurationInt the text is "1h 45m"; with hour 0 and minute 50 it is
            // "50m".
            if(Util.getVideoDurationInt(videoduration,"hour")==0){
                times= Util.getVideoDurationInt(videoduration,"min")+"m";
            }
            else{
                times=Util.getVideoDurationInt(videoduration,"hour")+"h "+Util.getVideoDurationInt(videoduration,"min")+"m";
            }
            video_duration.setText(times);

            FontUtls.loadFont(requireContext(), getResources().getString(R.string.light_fonts), video_duration);
        } else {
            video_duration.setVisibility(View.GONE);
            vertical_line2.setVisibility(View.GONE);
        }

        if (!des.equals("") && !des.equals(" ") && !des.equals("null")) {
            description.setText(des);

            FontUtls.loadFont(requireContext(), getResources().getString(R.string.regular_fonts),description);
            // Width in pixels: 700 for the TV layout (preference 1), 450 otherwise.
            description.setWidth(preferenceManager.getTvlayoutFromPref()==1?700:450);

        } else {
            description.setText("");
        }
        // Both separators are made visible again here, which undoes the hiding above, so the block
        // below alone decides them.
        vertical_line1.setVisibility(View.VISIBLE);
        vertical_line2.setVisibility(View.VISIBLE);

        // With all three of date, genre and duration present, both lines show. Date and genre
        // without duration hide line2. Date and duration without genre hide line1. Genre and
        // duration without date also hide line1. Any single field hides both lines. With none of
        // the three, detaillayout is hidden as well.
        if (!relesdt.equals("") && !relesdt.equals(" ") && !relesdt.equals("null")){
            detaillayout.setVisibility(View.VISIBLE);
            if(!gen.equals("") && !gen.equals(" ") && !gen.equals("null")){
                if(videoduration.equals("") || videoduration.equals(" ") || videoduration.equals("null")){
                    vertical_line2.setVisibility(View.GONE);
                }
            }else if (!videoduration.equals("") && !videoduration.equals(" ") && !videoduration.equals("null")){
                vertical_line1.setVisibility(View.GONE);
            }else{
                vertical_line1.setVisibility(View.GONE);
                vertical_line2.setVisibility(View.GONE);
            }
        }else{
            if (!gen.equals("") && !gen.equals(" ") && !gen.equals("null")){
                detaillayout.setVisibility(View.VISIBLE);
                if(!videoduration.equals("") && !videoduration.equals(" ") && !videoduration.equals("null")){
                    vertical_line1.setVisibility(View.GONE);
                }else{
                    vertical_line1.setVisibility(View.GONE);
                    vertical_line2.setVisibility(View.GONE);
                }
            }else{
                if (!videoduration.equals("") && !videoduration.equals(" ") && !videoduration.equals("null")){
                    detaillayout.setVisibility(View.VISIBLE);
                    vertical_line1.setVisibility(View.GONE);
                    vertical_line2.setVisibility(View.GONE);
                }
                else{
                    vertical_line1.setVisibility(View.GONE);
                    vertical_line2.setVisibility(View.GONE);
                    detaillayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Debounces header redraws: the previous Timer and its pending redraw are cancelled, and a new
     * redraw is scheduled BACKGROUND_UPDATE_DELAY ms out. A new Timer is made each time because a
     * cancelled Timer cannot schedule again.
     */
    private void startBackgroundTimer() {
        if (null != mBackgroundTimer) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }

    /**
     * Runs on the Timer's own thread, so it only posts the redraw to mHandler instead of touching
     * views itself.
     */
    public class UpdateBackgroundTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBackground(contentbanner,title,des,genere,relesedt,muviduration);
                }
            });
        }
    }

    /**
     * Cancels the menu loader and the latest section fetch. A cancelled AsyncTask skips
     * onPostExecute, so the chain stops at that fetch. A RetrieveFeedTask already running is held
     * in no field, so it still finishes, and its onPostExecute can start one more fetch.
     */
    public void myOnKeyDown() {
        if (asyncLoadMenuItems != null) {
            asyncLoadMenuItems.cancel(true);
        }
        if (asyncGetContent != null) {
            asyncGetContent.cancel(true);
        }
    }

    /**
     * Hides the spinner that AsyncGetContent shows, so it does not stay up while the fragment is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mProgressBarHandler != null && mProgressBarHandler.isShowing()) {
            mProgressBarHandler.hide();
            mProgressBarHandler = null;
        }
    }

    /**
     * Drops any spinner left over from loading and asks the activity to rebuild its options menu,
     * which calls onCreateOptionsMenu again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mProgressBarHandler != null) {
            mProgressBarHandler.hide();
            mProgressBarHandler = null;
        }

        requireActivity().invalidateOptionsMenu();
    }

    /** A header update still pending would run without the activity; it is dropped here. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBackgroundTimer) {
            mBackgroundTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false, so the selection is not consumed here and normal menu processing continues.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return false;
    }

    /**
     * Builds one row for the section at index counter from the shared singleItem list, then starts
     * the next section. This relies on singleItem still holding this section's items. That holds
     * because the next AsyncGetContent is only created at the end of onPostExecute.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, Void> {
        private Exception exception;
        private ProgressBarHandler phandler;

        /**
         * Decodes the image at params[0] only to record its size in videoHeight and videoWidth.
         * Any failure is kept in exception, including getHeight throwing on a null bitmap, and the
         * row is still built.
         */
        @Override
        protected Void doInBackground(String... params) {
            try {
                Bitmap bmp = BitmapFactory.decodeStream(new URL(params[0]).openConnection().getInputStream());
                videoHeight= bmp.getHeight();
                videoWidth= bmp.getWidth();
                Log.v("FEED","videoHeight=============="+ videoHeight);
                Log.v("FEED","videoWidth=============="+ videoWidth);
            } catch (Exception e) {
                this.exception = e;
            }

            return null;
        }


        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(Void result) {
            // With the fragment detached no row is built, but the next-section step below still
            // runs.
            if (getActivity() != null) {

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View singleitem=null;
                if(preferenceManager.getTvlayoutFromPref()==1){
                    singleitem = inflater.inflate(R.layout.single_row_tv, null);
                }else{
                    singleitem = inflater.inflate(R.layout.single_row, null);
                }

                // Each row gets its own grid; gridViews keeps the grids in load order, so index 0
                // is the first row.
                chGrid = (GridView) singleitem.findViewById(R.id.imagesGridView);
                gridViews.add(chGrid);
                // Grid and button ids are set to the section index, which makes counter the key
                // for gridhashmap and sectionMap below.
                chGrid.setId(counter);
                TextView featurecontent = (TextView) singleitem.findViewById(R.id.featurecontent);
                final Button view_more = (Button) singleitem.findViewById(R.id.VIEW_MORE);
                view_more.setBackgroundResource(R.drawable.button_selector);
                view_more.setTextColor(getResources().getColor(R.color.button_title_color));
                view_more.setId(counter);
                idhashmap.put(featurecontent.getId(), counter);
                // Stores the list object itself. Each AsyncGetContent makes a fresh list, so
                // earlier rows keep their own items.
                gridhashmap.put(chGrid.getId(), singleItem);
                sectionMap.put(chGrid.getId(), menuList.get(counter));
                featurecontent.setTextColor(getResources().getColor(R.color.white));

                featurecontent.setText(menuList.get(counter).getName());
                FontUtls.loadFont(getActivity(),getResources().getString(R.string.bold_fonts),featurecontent);

                ViewGroup.LayoutParams params = chGrid.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                chGrid.setLayoutParams(params);
                chGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                chGrid.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                // Five columns match the cap of five items per section, so a full section fills
                // one row and position 4 is its last cell.
                chGrid.setNumColumns((5));
                chGrid.setVerticalScrollBarEnabled(false);

                if(preferenceManager.getTvlayoutFromPref()==1){
                    chGrid.setAdapter(new Singleadapter(getActivity(), R.layout.horizontal_grid_layout1_tv, singleItem));
                    linearLayout.addView(singleitem);
                }else{
                    chGrid.setAdapter(new Singleadapter(getActivity(), R.layout.horizontal_grid_layout1, singleItem));
                    linearLayout.addView(singleitem);
                }

                // The fifth cell (position 4) only sets stopDPad and leaves the header alone.
                // Other cells set stopDPad when they are the grid's last item: position 2 in a
                // three-item grid gives lastPosition 3, equal to the count. They then copy the
                // item into the header fields and schedule a redraw.
                chGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int lastPosition = position +1;

                        if (position == 4) {
                            stopDPad = true;
                        } else {
                            if (lastPosition == parent.getCount()) {
                                stopDPad = true;
                            } else {
                                stopDPad = false;
                            }

                            SingleItemModel singleItem = gridhashmap.get(parent.getId()).get(position);
                            contentbanner = singleItem.getContentbanner();
                            des = singleItem.getStory();

                            rattingg = singleItem.getRating();
                            title = singleItem.getTitle();
                            relesedt = singleItem.getRelesedate();
                            genere = singleItem.getMovieGenre();
                            muviduration = singleItem.getVdoduration();

                            // keep only the year
                            if (!relesedt.equals("null")  && !relesedt.equals("")  && !relesedt.equals(" ")) {
                                relesedt = relesedt.substring(0, 4);
                            }
                            startBackgroundTimer();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Clears stopDPad so movement is not held back while no cell is selected.
                        stopDPad = false;
                        Toast.makeText(getActivity(), "Nothing selected", Toast.LENGTH_SHORT).show();
                    }

                });

                // A click on position 4 opens ViewallListing with this grid's section id and name.
                // Other cells open SinglepartActivity for content types 1, 2 and 4, or
                // MultipartActivity for type 3, passing the item's permalink; any other type does
                // nothing.
                chGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // position 4 opens the full listing of the section
                        if (position == 4) {
                            Context context = view.getContext();
                            GetMenuItem menuItem = null;
                            menuPosition = 0;
                            menuItem = menuList.get(menuPosition);
                            Intent intent = new Intent(context, ViewallListing.class);
                            // The section is found by the grid's id, which equals its index in
                            // menuList.
                            intent.putExtra("SectionId", sectionMap.get(parent.getId()).getSectionId());
                            intent.putExtra("name", sectionMap.get(parent.getId()).getName());
                            context.startActivity(intent);
                        } else {
                            SingleItemModel singleItem = gridhashmap.get(parent.getId()).get(position);
                            String permalink = singleItem.getPermalink();
                            String contentTypeId = singleItem.getContentTypeId();
                            if (contentTypeId.trim().equalsIgnoreCase("1") || contentTypeId.trim().equalsIgnoreCase("2") || contentTypeId.trim().equalsIgnoreCase("4")) {
                                Intent intent = new Intent(getActivity(), SinglepartActivity.class);
                                intent.putExtra("permalink", permalink);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            } else if (contentTypeId.trim().equalsIgnoreCase("3")) {
                                Intent intent = new Intent(getActivity(), MultipartActivity.class);
                                intent.putExtra("permalink", permalink);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            }
                        }
                    }
                });

                // When a grid gains focus, it selects its first cell and loads that item into the
                // header, so entering a row always starts at its left end. A grid with one item
                // sets stopDPad at once.
                chGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        viewHasFocus = b;
                        if (view.isFocused()) {
                            GridView g = (GridView) view;
                            if(g.getAdapter().getCount()==1){
                                stopDPad = true;
                            }
                            g.setSelection(0);

                            SingleItemModel singleItem = gridhashmap.get(view.getId()).get(0);
                            contentbanner = singleItem.getContentbanner();
                            des = singleItem.getStory();

                            rattingg = singleItem.getRating();
                            title = singleItem.getTitle();
                            relesedt = singleItem.getRelesedate();
                            genere = singleItem.getMovieGenre();
                            muviduration = singleItem.getVdoduration();

                            // Same year cut as in the selection listener: "2019-05-01" becomes
                            // "2019". substring needs the date to have at least four characters.
                            if (!relesedt.equals("null") && !relesedt.equals("") && !relesedt.equals(" ")) {
                                relesedt = relesedt.substring(0, 4);
                            }

                            startBackgroundTimer();
                        }
                    }
                });

                // Only the first row built after onCreateView takes focus; later rows are added
                // without moving focus.
                if (shouldFocus) {
                    gridViews.get(0).requestFocus();
                    shouldFocus = false;
                }
            }

            // load the next section
            if (counter >= 0 && counter < (menuList.size() - 1)) {
                counter = counter + 1;
                asyncGetContent = new AsyncGetContent();
                // Later sections run on threadPoolExecutor, while the first one is started with
                // execute on AsyncTask's default executor.
                asyncGetContent.executeOnExecutor(threadPoolExecutor, menuList.get(counter).getSectionId());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


    }

    /**
     * Adds space pixels to the left and right of each RecyclerView item and leaves top and bottom
     * untouched.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space = 0;

        SpaceItemDecoration(int space){
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }

    /**
     * Set again in onCreateView and cleared once the first row has requested focus.
     */
    boolean shouldFocus = true;

    /**
     * True when linearLayout's focused child is the child at index gridhashmap.size() - 1. That
     * child is the last row when each row is one child with one map entry. With no rows,
     * getChildAt(-1) gives null, so the result is true only when nothing inside has focus.
     */
    public boolean isLastChildViewFocused() {
        return (linearLayout.getChildAt(gridhashmap.size() - 1) ==
                linearLayout.getFocusedChild());
    }

    /**
     * This fetches the home page and builds menuList from SectionName entries with section_type
     * "0". Banner images go into bannerUrls, with a placeholder URL when none are given or they fail
     * to parse.
     */
    private class AsyncLoadMenuItems extends AsyncTask<Void, Void, Void> {

        /**
         * Each section entry's fields are assigned only when present, so an entry missing a key
         * reuses the value from the entry before it.
         */
        String responseStr, title, img, section_id, studio_id, language_id, section_type;
        int statusCode;
        private ProgressBarHandler  progressBarHandler = null;
        JSONArray sectionJson;

        /**
         * Fresh lists on each run, so a reload does not append to an earlier menu.
         */
        @Override
        protected void onPreExecute() {
            menuList = new ArrayList<GetMenuItem>();
            bannerUrls = new ArrayList<String>();
            progressBarHandler = new ProgressBarHandler(getActivity());
            progressBarHandler.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // POSTs to getAppHomePage under Util.rootUrl() with the auth token header and no body.
            String url = Util.rootUrl().trim() + "getAppHomePage".trim();
            try {
                JSONObject jsonObject = null;

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken",Util.authTokenStr.trim());
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    responseStr = EntityUtils.toString(entity);
                } catch (ConnectTimeoutException e) {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressBarHandler != null) {
                                progressBarHandler.hide();
                                progressBarHandler = null;
                            }
                            responseStr = "0";
                        }
                    });
                } catch (IOException e) {
                    if (progressBarHandler != null) {
                        progressBarHandler.hide();
                        progressBarHandler = null;
                    }
                    // A responseStr of "0" is not a JSON object, so the parse below throws into
                    // the outer catch. menuList then stays empty, and onPostExecute has nothing to
                    // start.
                    responseStr = "0";
                }
                // With no response body, the task ends here and onPostExecute loads nothing.
                if (responseStr == null)
                    return null;
                jsonObject = new JSONObject(responseStr);

                Log.v("MENU", "responseStr=========" + responseStr);

                // A missing code gives "" from optString, which parseInt rejects, landing in the
                // outer catch. Any code other than 200 stops before the banners and sections are
                // read.
                statusCode = Integer.parseInt(jsonObject.optString("code"));


                if(statusCode != 200)
                    return null;
                // bannerUrls always ends with at least one entry: every image_path of a non-empty
                // list, or else the placeholder URL.
                if (jsonObject.has("BannerSectionList")) {
                    Log.v("MENU", "responseStr1111=========" + responseStr);

                    try {
                        JSONArray imgArry = jsonObject.getJSONArray("BannerSectionList");
                        int length= imgArry.length();
                        if(length>0){
                            for(int f=0; f < length; f++){
                                bannerUrls.add(imgArry.getJSONObject(f).getString("image_path").trim());
                                Log.v("MENU", "image_path========="+imgArry.getJSONObject(f).getString("image_path").trim());
                            }
                        } else{
                            bannerUrls.add("https://cdn.example/public/no-image-a.png");
                        }

                    } catch (JSONException e) {
                        bannerUrls.add("https://cdn.example/public/no-image-a.png");
                        e.printStackTrace();
                    }
                } else {
                    bannerUrls.add("https://cdn.example/public/no-image-a.png");
                }

                if (jsonObject.has("SectionName")) {
                    sectionJson = jsonObject.getJSONArray("SectionName");
                } else {
                    responseStr = "0";
                    return null;
                }

                int sectionLength = sectionJson.length();
                // Each entry has its own try, so a bad entry is skipped and the rest still load.
                // Only entries with section_type "0" become menu items, kept in response order.
                for (int i = 0; i < sectionLength; i++) {
                    try {
                        jsonObject = sectionJson.getJSONObject(i);
                        // A field counts as present when its key exists and its trimmed text is
                        // neither empty nor the word null.
                        if(jsonObject.has("studio_id") && jsonObject.getString("studio_id").trim()!= null && !jsonObject.getString("studio_id").trim().isEmpty() && !jsonObject.getString("studio_id").trim().equals("null") && !jsonObject.getString("studio_id").trim().matches("")){
                            studio_id = jsonObject.getString("studio_id");
                        }

                        if(jsonObject.has("language_id") && jsonObject.getString("language_id").trim()!= null && !jsonObject.getString("language_id").trim().isEmpty() && !jsonObject.getString("language_id").trim().equals("null") && !jsonObject.getString("language_id").trim().matches("")){
                            language_id = jsonObject.getString("language_id");
                        }

                        if(jsonObject.has("title") && jsonObject.getString("title").trim()!= null && !jsonObject.getString("title").trim().isEmpty() && !jsonObject.getString("title").trim().equals("null") && !jsonObject.getString("title").trim().matches("")){
                            title = jsonObject.getString("title");
                        }

                        if(jsonObject.has("section_id") && jsonObject.getString("section_id").trim()!= null && !jsonObject.getString("section_id").trim().isEmpty() && !jsonObject.getString("section_id").trim().equals("null") && !jsonObject.getString("section_id").trim().matches("")){
                            section_id = jsonObject.getString("section_id");
                            Log.v("MENU","section_id========="+section_id);
                        }

                        if(jsonObject.has("section_type") && jsonObject.getString("section_type").trim()!= null && !jsonObject.getString("section_type").trim().isEmpty() && !jsonObject.getString("section_type").trim().equals("null") && !jsonObject.getString("section_type").trim().matches("")){
                            section_type = jsonObject.getString("section_type");
                            Log.v("MENU","section_type========="+section_type);
                        }
                        if(section_type.equalsIgnoreCase("0")) {
                            menuList.add(new GetMenuItem(title, section_id, studio_id, language_id, section_type));
                        }

                    } catch (Exception e) {
                        responseStr = "0";
                        e.printStackTrace();
                    }

                }

            }catch (Exception e) {
                responseStr = "0";
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Hides this task's spinner. If the network check passes and menuList has at least one
         * entry, it starts the first section with execute; a null responseStr starts nothing.
         */
        @Override
        protected void onPostExecute(Void result) {

            if (progressBarHandler != null) {
                progressBarHandler.hide();
                progressBarHandler = null;

            }
            if(responseStr==null){
                responseStr = "0";

            }
            else {
                if (mProgressBarHandler != null) {
                    mProgressBarHandler.hide();
                    mProgressBarHandler = null;
                }

                if(Util.checkNetwork(context)) {
                    if (menuList.size() > 0) {
                        asyncGetContent = new AsyncGetContent();
                        asyncGetContent.execute(menuList.get(0).getSectionId());
                    }
                }



            }
        }
    }

    /**
     * Fetches one section's featured items in the background and fills a fresh singleItem list. It
     * hands off to RetrieveFeedTask when the response code is 200 and skips to the next section
     * otherwise.
     */
    private class AsyncGetContent extends AsyncTask<String, Void, Void> {

        int status;
        String responseStr;
        String movieGenreStr = "";
        String moviePermalinkStr = "";
        String contentTypeIdStr = "";
        String movieName = "";
        String movieImageStr = "";
        String tvImageStr = "";
        String permalink;
        String contentbanner="";
        String rating="";
        String storyy="";
        String relesedate="";
        String videoduration="";
        @Override
        protected Void doInBackground(String... params) {
            // Replaced before the request, on the background thread. The previous row already
            // holds the old list, because this task is only created after that row was built.
            singleItem = new ArrayList<SingleItemModel>();
            String url = Util.rootUrl().trim() + "getAppFeaturedContent".trim();
            JSONObject jsonObject = null;
            JSONArray jsonArray = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken",Util.authTokenStr.trim());
                // Section id, platform "tv" and language code travel as request headers, not as
                // form fields.
                httpPost.addHeader("section_id", String.valueOf(params[0]));
                httpPost.addHeader("platform",  "tv");
                httpPost.addHeader("lang_code", preferenceManager.getLanguageidFromPref());
                Log.v("SECTION", String.valueOf(params[0]));
                try {

                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    responseStr = EntityUtils.toString(entity);
                    Log.v("CONTENT", responseStr.toString());

                } catch (ConnectTimeoutException e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            responseStr = "0";
                        }
                    });
                } catch (IOException e) {
                    responseStr = "0";
                }
                // status stays 0 when no body arrived. A "0" body fails to parse, and a missing
                // code makes parseInt throw; both land in the outer catch with status still 0, and
                // onPostExecute then skips this section.
                if (responseStr != null) {
                    jsonObject = new JSONObject(responseStr);
                    status = Integer.parseInt(jsonObject.optString("code"));
                }
                if (status <= 0) {
                    return null;
                }
                // Any other code also marks the response failed and skips the section.
                if (status != 200) {
                    responseStr = "0";
                    return null;
                }


                jsonArray = jsonObject.getJSONArray("section");
                int count = jsonArray.length();
                // at most five items per section
                if(count>4){
                    // Counts above five are cut to five and smaller counts are kept: 12 items give
                    // 5, and 3 give 3.
                    count=5;
                }


                for (int i = 0; i < count; i++) {
                    try {

                        jsonObject = jsonArray.getJSONObject(i);

                        // Genre text is flattened from a JSON list string. ["Drama","Action"]
                        // loses its brackets, gets spaced commas and loses its quotes, giving
                        // Drama , Action.
                        if (jsonObject.has("genre")){
                            if(jsonObject.optString("genre").trim()!= null && !jsonObject.optString("genre").trim().isEmpty() && !jsonObject.optString("genre").trim().equals("null") && !jsonObject.optString("genre").trim().matches("")){
                                movieGenreStr = jsonObject.getString("genre");
                                movieGenreStr = movieGenreStr.replaceAll("\\[", "");
                                movieGenreStr = movieGenreStr.replaceAll("\\]", "");
                                movieGenreStr = movieGenreStr.replaceAll(",", " , ");
                                movieGenreStr = movieGenreStr.replaceAll("\"", "");
                            }else {
                                movieGenreStr = "";
                            }
                        } else {
                            movieGenreStr = "";
                        }

                        // Unlike the menu loader, this resets each missing or empty field to ""
                        // for every item, so values never carry over between items.
                        if(jsonObject.has("name") && jsonObject.getString("name").trim()!= null && !jsonObject.getString("name").trim().isEmpty() && !jsonObject.getString("name").trim().equals("null") && !jsonObject.getString("name").trim().matches("")){
                            movieName = jsonObject.getString("name");
                        }else {
                            movieName = "";
                        }

                        if(jsonObject.has("video_duration") && jsonObject.getString("video_duration").trim()!= null && !jsonObject.getString("video_duration").trim().isEmpty() && !jsonObject.getString("video_duration").trim().equals("null") && !jsonObject.getString("video_duration").trim().matches("")){
                            videoduration = jsonObject.getString("video_duration");
                        }else {
                            videoduration = "";
                        }

                        if(jsonObject.has("posterForTv") && jsonObject.getString("posterForTv").trim()!= null && !jsonObject.getString("posterForTv").trim().isEmpty() && !jsonObject.getString("posterForTv").trim().equals("null") && !jsonObject.getString("posterForTv").trim().matches("")){
                            tvImageStr = jsonObject.getString("posterForTv");
                        }else {
                            tvImageStr = "";
                        }

                        if(jsonObject.has("banner") && jsonObject.getString("banner").trim()!= null && !jsonObject.getString("banner").trim().isEmpty() && !jsonObject.getString("banner").trim().equals("null") && !jsonObject.getString("banner").trim().matches("")){
                            contentbanner = jsonObject.getString("banner");
                        }else {
                            contentbanner = "";
                        }

                        if(jsonObject.has("rating") && jsonObject.getString("rating").trim()!= null && !jsonObject.getString("rating").trim().isEmpty() && !jsonObject.getString("rating").trim().equals("null") && !jsonObject.getString("rating").trim().matches("")){
                            rating = jsonObject.getString("rating");
                        }else {
                            rating = "";
                        }

                        if(jsonObject.has("permalink") && jsonObject.getString("permalink").trim()!= null && !jsonObject.getString("permalink").trim().isEmpty() && !jsonObject.getString("permalink").trim().equals("null") && !jsonObject.getString("permalink").trim().matches("")){
                            moviePermalinkStr = jsonObject.getString("permalink");
                        }else {
                            moviePermalinkStr = "";
                        }

                        if(jsonObject.has("content_types_id") && jsonObject.getString("content_types_id").trim()!= null && !jsonObject.getString("content_types_id").trim().isEmpty() && !jsonObject.getString("content_types_id").trim().equals("null") && !jsonObject.getString("content_types_id").trim().matches("")){
                            contentTypeIdStr = jsonObject.getString("content_types_id");
                        }else {
                            contentTypeIdStr = "";
                        }

                        if(jsonObject.has("story") && jsonObject.getString("story").trim()!= null && !jsonObject.getString("story").trim().isEmpty() && !jsonObject.getString("story").trim().equals("null") && !jsonObject.getString("story").trim().matches("")){
                            storyy = jsonObject.getString("story");
                        }else {
                            storyy = "";
                        }

                        if(jsonObject.has("release_date") && jsonObject.getString("release_date").trim()!= null && !jsonObject.getString("release_date").trim().isEmpty() && !jsonObject.getString("release_date").trim().equals("null") && !jsonObject.getString("release_date").trim().matches("")){
                            relesedate = jsonObject.getString("release_date");
                        }else {
                            relesedate = "";
                        }

                        // Only content types 1 to 4 are kept, so a section can show fewer than
                        // five items, or none.
                        if (contentTypeIdStr.equals("1") || contentTypeIdStr.equals("2") || contentTypeIdStr.equals("3") || contentTypeIdStr.equals("4")) {

                            SingleItemModel model = new SingleItemModel(movieName, moviePermalinkStr, tvImageStr, storyy,
                                    contentTypeIdStr, movieGenreStr, relesedate, contentbanner,rating,videoduration);
                            singleItem.add(model);
                            // Each kept item goes both to this row's list and to the fragment-wide
                            // allSingleItems.
                            allSingleItems.add(model);
                        }

                    } catch (Exception e) {
                        // A bad item is skipped, and the loop goes on with the next one.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                responseStr = "0";
                            }
                        });
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                responseStr = "0";
            }
            return null;
        }

        /**
         * Hides the section spinner. With status 200 it runs RetrieveFeedTask, which builds the
         * row and continues the chain. Otherwise it moves straight to the next section without a
         * row, using the same bound check as RetrieveFeedTask.
         */
        @Override
        protected void onPostExecute(Void result) {

            if (mProgressBarHandler != null && mProgressBarHandler.isShowing()) {
                mProgressBarHandler.hide();
                mProgressBarHandler = null;
            }
            try {

                if (status == 200) {
                    new RetrieveFeedTask().execute(movieImageStr);
                } else if (counter >= 0 && counter < (menuList.size() - 1)) {
                    counter = counter + 1;
                    asyncGetContent = new AsyncGetContent();
                    asyncGetContent.executeOnExecutor(threadPoolExecutor,menuList.get(counter).getSectionId() );
                }
            }catch (Exception e){

            }
        }

        /**
         * Shows a spinner only for the first ten sections, while counter is 0 to 9, and only when
         * the fragment is attached.
         */
        @Override
        protected void onPreExecute() {
            if(!firstTime && getActivity()!=null && counter<10) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBarHandler = new ProgressBarHandler(context);
                        mProgressBarHandler.show();
                    }
                });
            }
        }
    }

}
