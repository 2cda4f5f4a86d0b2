/*
 * Shows a series' episode watch history as a list and starts playback of a tapped episode.
 * onCreateView reads the CONTENT_TYPE and PERMALINK arguments and runs EpisodeWatchHistory on the
 * shared pool; that task posts to the EpisodeWatchHistory endpoint, builds EpisodeWatchhistoryItem
 * rows and binds them to the ListView. A tap fills a fresh DataModel, stores it in Util.dataModel,
 * and runs either AsyncLoadVideoUrls at once (free user) or AsyncValidateUserDetails, which starts
 * AsyncLoadVideoUrls only when authorization succeeds. AsyncLoadVideoUrls writes URLs, resume
 * position and subtitle entries into Util.dataModel and the subtitle lists. It then downloads
 * subtitles one at a time through DownloadFileFromURL before pageNavigate opens PlaybackActivity,
 * or it opens a YouTube or third-party player, or it shows an alert.
 */
package com.home.tvod.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.home.apisdk.apiController.GetEpisodeDeatailsAsynTask;
import com.home.apisdk.apiModel.Episode_Details_output;
import com.home.tvod.R;
import com.home.tvod.activity.LoginActivity;
import com.home.tvod.activity.YoutubePlayer;
import com.home.tvod.adaptor.WatchhistoryEpisodeDetailsAdaptor;
import com.home.tvod.model.DataModel;
import com.home.tvod.model.EpisodeWatchhistoryItem;
import com.home.tvod.model.SeasonItem;
import com.home.tvod.player.PlaybackActivity;
import com.home.tvod.player.ThirdPartyTrailerPlayer;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The click listener picks an episode by indexing itemData with the row position, so itemData and
 * the list given to the adapter must stay the same list; onPostExecute of EpisodeWatchHistory
 * assigns both together.
 */
public class WatchHistoryListFragment extends Fragment {
    private Bundle arguments;
    Episode_Details_output episode_details_output_item;
    WatchhistoryEpisodeDetailsAdaptor listadapter;
    ListView listView;
    PreferenceManager preferenceManager;
    String loggedInIdStr, loginIdStr;
    AsyncLoadVideoUrls asyncLoadVideoUrls;
    AsyncValidateUserDetails asyncValidateUserDetails;
    Context context;
    RelativeLayout footerView;
    int isLogin = 0;
    private ProgressBarHandler progressBarHandler;
    EpisodeWatchHistory episodeWatchHistory;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    GetEpisodeDeatailsAsynTask getEpisodeDeatailsAsynTask;
    String series_no;
    private String movieUniqueIds;
    /**
     * Starts empty and is replaced wholesale, not appended to, each time the history task returns
     * at least one item.
     */
    ArrayList<EpisodeWatchhistoryItem> itemData = new ArrayList<>();
    private String videoUrlStr;
    private String movieStreamUniqueId;
    private String movieTrailerUrlStr = "";
    private String permalink;
    int isPPV = 0;
    int isAPV = 0;
    int isConverted = 0;
    int isFreeContent = 0;
    int contentTypesId = 0;
    private String showReleaseDateStr, showNameStr;
    private boolean isThirdPartyTrailer = false;
    /**
     * Filled from data.muvi_uniq_id of the history response and copied into every DataModel built
     * on a tap. It stays "" if the response lacks a usable value, and that "" is then sent as
     * content_uniq_id and movie_id.
     */
    String muviuniqueid = "";

    /**
     * Holds at most maximumPoolSize (80) waiting tasks. A ThreadPoolExecutor queues work once its
     * 60 core threads are busy and adds threads up to 80 only when this queue is full; past that,
     * the default policy rejects the task with RejectedExecutionException.
     */
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(maximumPoolSize);
    /**
     * With 60 core threads and keepAliveTime 10 seconds; onCreateView lets the core threads time
     * out too, so every idle thread is reclaimed. The list load, URL loads and authorization
     * checks all share this pool.
     */
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);

    /**
     * Set by DownloadFileFromURL to the internal SubTitleList directory each time a subtitle
     * download starts.
     */
    File mediaStorageDir;
    /**
     * These four lists work as one set per subtitle. AsyncLoadVideoUrls appends name, remote URL
     * (FakeSubTitlePath) and language code at the same index, for example two entries give three
     * lists of size two. FakeSubTitlePath is drained from the front as downloads finish, and
     * SubTitlePath collects local file paths in download order.
     */
    ArrayList<String> SubTitleName = new ArrayList<>();
    ArrayList<String> SubTitlePath = new ArrayList<>();
    ArrayList<String> FakeSubTitlePath = new ArrayList<>();
    ArrayList<String> SubTitleLanguage = new ArrayList<>();
    SeasonItem seasonItem;
    EpisodeWatchhistoryItem itemToPlay;

    public WatchHistoryListFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_list, container, false);
        ((ThreadPoolExecutor) threadPoolExecutor).allowCoreThreadTimeOut(true);
        progressBarHandler = new ProgressBarHandler(getActivity());
        listView = fragmentView.findViewById(R.id.listview);
        // The hosting activity serves as the Context for progress bars, dialogs, toasts and
        // resource lookups in every task below.
        context = getActivity();
        preferenceManager = PreferenceManager.getPreferenceManager(context);

        // Retrieve arguments from the fragment
        arguments = getArguments();
        // Requires the fragment to be created with an arguments Bundle; CONTENT_TYPE is forwarded
        // unchanged as the series_number header of the history request.
        series_no = arguments.getString("CONTENT_TYPE");
        permalink = arguments.getString("PERMALINK");
        if (preferenceManager != null) {
            loggedInIdStr = preferenceManager.getUseridFromPref();
        }
        // The history request runs each time the view is created, so returning to this fragment
        // reloads the list.
        allowApiCalling();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                Util.playstatus_value = true;
                String loginStatus = preferenceManager.getLoginStatusFromPref();
                String loginHistID = preferenceManager.getLoginHistIdFromPref();
                loginIdStr = preferenceManager.getUseridFromPref();
                // Position maps straight into itemData. For example, tapping the third row uses
                // the third episode object of the last response.
                EpisodeWatchhistoryItem episodeWatchhistoryItem = itemData.get(position);
                // Each tap builds a new DataModel rather than reusing the previous one. The
                // episode's stream id serves as both the stream unique id and the episode id, and
                // its series number serves as the season id. Util.dataModel is the global that
                // both request tasks and the player read.
                DataModel dataModel = new DataModel();
                dataModel.setMovieUniqueId(muviuniqueid);
                dataModel.setStreamUniqueId(episodeWatchhistoryItem.getEpisodeid());
                dataModel.setVideoTitle(episodeWatchhistoryItem.getEpisodetitle());
                dataModel.setVideoStory(episodeWatchhistoryItem.getEpisodestory());
                dataModel.setVideoReleaseDate("");
                dataModel.setEpisode_id(episodeWatchhistoryItem.getEpisodeid());
                dataModel.setSeason_id(episodeWatchhistoryItem.getSeriesnumber());
                dataModel.setPurchase_type("episode");
                dataModel.setPosterImageId(episodeWatchhistoryItem.getPosterurl());
                Util.dataModel = dataModel;
                // Cleared before any request so one episode's subtitles don't carry into the next;
                // AsyncLoadVideoUrls only appends to these lists.
                SubTitleName.clear();
                SubTitlePath.clear();
                FakeSubTitlePath.clear();
                SubTitleLanguage.clear();

                // Playback requires login status "1" and a stored user id; otherwise the login
                // screen opens and no request is made.
                if ((preferenceManager.getLoginStatusFromPref().equals("1")) &&
                        (loginIdStr != null)) {
                    String loginDateStr = preferenceManager.getLoginDateFromPref();
                    String freeuser = preferenceManager.getFreeuser();
                    // Only a free-user flag of exactly "1" skips the isContentAuthorized check.
                    // Null or any other value goes through AsyncValidateUserDetails first.
                    if ((freeuser != null) && freeuser.equals("1")) {
                        asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                        asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);
                    } else {
                        asyncValidateUserDetails = new AsyncValidateUserDetails();
                        asyncValidateUserDetails.executeOnExecutor(threadPoolExecutor);
                    }
                } else {
                    Intent mainIntent = new Intent(context, LoginActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(mainIntent);
                }
            }
        });

        return fragmentView;
    }

    /**
     * Uses plain execute(), so subtitle downloads run on AsyncTask's own serial executor rather
     * than the fragment's pool.
     */
    public void Download_SubTitle(String Link) {
        new DownloadFileFromURL().execute(Link);
    }

    private void allowApiCalling() {
        episodeWatchHistory = new EpisodeWatchHistory();
        episodeWatchHistory.executeOnExecutor(threadPoolExecutor);
    }

    /**
     * Called only after the subtitle chain has finished or when there are no subtitles. Only names
     * and local paths are passed; language codes stay in SubTitleLanguage.
     */
    private void pageNavigate() {
        Intent mainIntent = new Intent(getActivity(), PlaybackActivity.class);
        Util.adDirectedFrom = Util.AD_DIRECTED_FROM.NONE;
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mainIntent.putExtra("SubTitleName", SubTitleName);
        mainIntent.putExtra("SubTitlePath", SubTitlePath);
        startActivity(mainIntent);
    }

    /**
     * Downloads one subtitle URL into internal storage. onPostExecute then pops that URL from
     * FakeSubTitlePath and starts the next, so downloads run strictly one after another in list
     * order and the last one hides the progress bar and opens the player.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected String doInBackground(String... Params) {
            try {
                int count;
                // Content-Length is read from one connection, and the body comes from a second
                // stream opened by url.openStream(), so each subtitle is requested twice.
                URL url = new URL(Params[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // Serves only as the divisor for the progress percentage. A length of 0 makes that
                // division throw ArithmeticException, which the catch below logs.
                int lenghtOfFile = conexion.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                File appDirectory = null;
                File rootFolder = requireContext().getFilesDir();
                // Resolves to files/SubTitleList under the app's private storage. A failed mkdirs
                // is only logged, and opening the output file then fails into the catch.
                appDirectory = new File(rootFolder + "/" + "SubTitleList" + "/", "");
                if (!appDirectory.exists()) {
                    if (!appDirectory.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }
                WatchHistoryListFragment.this.mediaStorageDir = appDirectory;
                // Named by the current millisecond count plus ".vtt". Downloads run one at a time,
                // so consecutive files get distinct names unless two start in the same
                // millisecond.
                String filePath = appDirectory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".vtt";
                // The path is recorded before any bytes are written, so a later write failure
                // still leaves the path in the list. A failure before this line, such as a
                // connection error, adds no path.
                SubTitlePath.add(filePath);
                OutputStream output = new FileOutputStream(filePath);
                byte[] data = new byte[1024];
                long total = 0;
                // Copies in 1024-byte chunks. Progress is total*100/length; for example, 512 of
                // 2048 bytes gives "25". onProgressUpdate is empty, so nothing is displayed.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception erro) {
                Log.e("Error: ", "" + erro.getMessage());
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }

        protected void onPostExecute(String unused) {
            // The list is non-empty here because each download starts from
            // FakeSubTitlePath.get(0); removing index 0 drops the URL just handled.
            FakeSubTitlePath.remove(0);

            if (FakeSubTitlePath.size() > 0) {
                Download_SubTitle(FakeSubTitlePath.get(0).trim());
            } else {
                if ((progressBarHandler != null) && (progressBarHandler.isShowing())) {
                    progressBarHandler.hide();
                }
                pageNavigate();
            }
        }

    }

    /**
     * Loads the watch history for the permalink and series number and binds it to the list. The
     * fragment-level progress bar covers the whole request.
     */
    private class EpisodeWatchHistory extends AsyncTask<Void, Void, Void> {
        JSONObject jsonobject;
        /**
         * These fields persist across loop iterations. An episode missing a field, or carrying a
         * blank or "null" value, keeps the value from the previous episode; for example, if
         * episode 2 has no poster_url, it gets episode 1's poster.
         */
        String responseStr, episode_story = "", name = "", posterurl = "", episodeid = "", series_number = "",watch_duration = "",video_duration = "";
        int status;
        ArrayList<EpisodeWatchhistoryItem> items = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            // Create a progressbar
            progressBarHandler = new ProgressBarHandler(context);
            // Show progressbar
            progressBarHandler.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String urlname = Util.rootUrl().trim() + "EpisodeWatchHistory".trim();
            HttpClient httpClient ;
            HttpPost httpPost ;
            try {
                httpClient= new DefaultHttpClient();
                httpPost = new HttpPost(urlname);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // All request parameters travel as HTTP headers, not in the form body: auth token,
                // the stored user id, and the permalink and series number from the arguments.
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("user_id", preferenceManager.getUseridFromPref());
                httpPost.addHeader("permalink", permalink);
                httpPost.addHeader("series_number", series_no);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    // Rebuilds the body line by line, adding the system line separator after each
                    // line, which JSON parsing ignores.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                    StringBuffer stringBuffer = new StringBuffer("");
                    String line = "";
                    String LineSeparator = System.getProperty("line.separator");
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line + LineSeparator);
                    }
                    bufferedReader.close();
                    responseStr = stringBuffer.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String item_count;
                if (responseStr != null) {
                    jsonobject = new JSONObject(responseStr);
                    // code
                    status = Integer.parseInt(jsonobject.optString("code"));
                    // item_count
                    item_count = jsonobject.optString("item_count");
                }

                // Only code 200 reads data. getJSONObject and getJSONArray throw when data or
                // episode is absent, which also ends in the outer catch.
                if (status == 200) {
                    JSONObject jsonObj = jsonobject.getJSONObject("data");
                    // A value is accepted only when present, non-blank after trimming and not the
                    // literal text "null". Every episode field below uses the same rule.
                    if (jsonObj.has("muvi_uniq_id") && !jsonObj.getString("muvi_uniq_id").trim().isEmpty() &&
                            !jsonObj.getString("muvi_uniq_id").trim().equals("null"))
                        muviuniqueid = jsonObj.getString("muvi_uniq_id");

                    JSONArray jsonArray = jsonObj.getJSONArray("episode");
                    int episodeCount = jsonArray.length();

                    // Each episode has its own try, so a malformed entry is skipped and the
                    // remaining episodes still load.
                    for (int i = 0; i < episodeCount; i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("episode_title") && !jsonObject.getString("episode_title").trim().isEmpty() &&
                                    !jsonObject.getString("episode_title").trim().equals("null"))
                                name = jsonObject.getString("episode_title");

                            if (jsonObject.has("poster_url") && !jsonObject.getString("poster_url").trim().isEmpty() &&
                                    !jsonObject.getString("poster_url").trim().equals("null"))
                                posterurl = jsonObject.getString("poster_url");

                            if (jsonObject.has("movie_stream_uniq_id") && !jsonObject.getString("movie_stream_uniq_id").trim().isEmpty() &&
                                    !jsonObject.getString("movie_stream_uniq_id").trim().equals("null"))
                                episodeid = jsonObject.getString("movie_stream_uniq_id");

                            if (jsonObject.has("episode_story") && !jsonObject.getString("episode_story").trim().isEmpty() &&
                                    !jsonObject.getString("episode_story").trim().equals("null"))
                                episode_story = jsonObject.getString("episode_story");

                            if (jsonObject.has("series_number") && !jsonObject.getString("series_number").trim().isEmpty() &&
                                    !jsonObject.getString("series_number").trim().equals("null"))
                                series_number = jsonObject.getString("series_number");

                            if (jsonObject.has("watch_duration") && !jsonObject.getString("watch_duration").trim().isEmpty() &&
                                    !jsonObject.getString("watch_duration").trim().equals("null"))
                                watch_duration = jsonObject.getString("watch_duration");

                            if (jsonObject.has("video_duration") && !jsonObject.getString("video_duration").trim().isEmpty() &&
                                    !jsonObject.getString("video_duration").trim().equals("null"))
                                video_duration = jsonObject.getString("video_duration");

                            EpisodeWatchhistoryItem item = new EpisodeWatchhistoryItem(name, posterurl, episodeid, series_number, episode_story,watch_duration,video_duration);
                            // Collected here on the background thread; onPostExecute makes them
                            // the fragment's list.
                            items.add(item);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            } catch (Exception e) {
                // Any failure ends quietly. onPostExecute gets whatever items were collected
                // before it, possibly none.
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // Close progressbar

            if ((progressBarHandler != null) && (progressBarHandler.isShowing())) {
                progressBarHandler.hide();
            }
            // An empty result leaves the current list and adapter untouched, and the progress bar
            // is still hidden above.
            if (items.size() > 0) {
                itemData = items;
                // The old adapter is dropped first. A new one is bound only while the fragment is
                // still attached, because getActivity returns null after detach.
                listView.setAdapter(null);
                listadapter = null;
                if (getActivity() != null) {
                    listadapter = new WatchhistoryEpisodeDetailsAdaptor(getActivity(),
                            R.layout.episode_details_item, itemData);
                    listView.setAdapter(listadapter);
                    listView.setSmoothScrollbarEnabled(true);
                    // Builds a fresh, unattached row view for position 0 and calls performClick on
                    // it. That runs only a click listener the adapter set on that view; it does
                    // not go through the ListView's OnItemClickListener.
                    listView.getAdapter().getView(0, null,null).performClick();
                }
            }
        }
    }

    /**
     * Fetches playback details for the stream in Util.dataModel and decides where to go: the
     * subtitle downloads followed by PlaybackActivity, a YouTube or third-party player, or a "no
     * video" alert.
     */
    private class AsyncLoadVideoUrls extends AsyncTask<Void, Void, Void> {
        JSONObject jsonobject;
        String responseStr;
        ProgressBarHandler pDialog;
        int statusCode;
        /**
         * Shadows the fragment field of the same name and is re-read from preferences in
         * doInBackground, so it reflects the user id at request time.
         */
        String loggedInIdStr;

        @Override
        protected void onPreExecute() {
            // Create a progressbar
            pDialog = new ProgressBarHandler(context);
            // Show progressbar
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (preferenceManager != null)
                loggedInIdStr = preferenceManager.getUseridFromPref();

            String urlname = Util.rootUrl().trim() + "getVideoDetails".trim();
            HttpClient httpClient;
            HttpPost httpPost;

            try {
                httpClient = new DefaultHttpClient();
                httpPost = new HttpPost(urlname);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                // content_uniq_id comes from muviuniqueid and stream_uniq_id from the tapped
                // episode's movie_stream_uniq_id, both set on the DataModel by the click handler.
                httpPost.addHeader("content_uniq_id", Util.dataModel.getMovieUniqueId().trim());
                httpPost.addHeader("stream_uniq_id", Util.dataModel.getStreamUniqueId().trim());
                httpPost.addHeader("user_id", loggedInIdStr);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    // Only IOException is caught here. It leaves responseStr null, which
                    // onPostExecute turns into the "no video" alert.
                    responseStr = EntityUtils.toString(httpResponse.getEntity());

                } catch (IOException e) {
                }

                JSONArray subtitleArray = null;
                if (responseStr != null) {
                    jsonobject = new JSONObject(responseStr);
                    subtitleArray = jsonobject
                            .optJSONArray("subTitle");
                    statusCode = Integer.parseInt(jsonobject.optString("code"));

                }
                // statusCode stays 0 when there was no response, so none of the DataModel fields
                // below are written.
                if (statusCode == 200) {
                    if (jsonobject.has("videoUrl") && !jsonobject.getString("videoUrl").trim().isEmpty() &&
                            (!jsonobject.getString("videoUrl").trim().equals("null"))) {
                        // When no usable URL is present, the no_data_str resource text is stored
                        // as a marker; onPostExecute compares both URLs against that same text to
                        // decide whether anything is playable.
                        Util.dataModel.setVideoUrl(jsonobject.getString("videoUrl"));
                    } else {
                        Util.dataModel.setVideoUrl(context.getResources().getString(R.string.no_data_str));
                    }
                    if (jsonobject.has("thirdparty_url") && !jsonobject.getString("thirdparty_url").trim().isEmpty() &&
                            (!jsonobject.getString("thirdparty_url").trim().equals("null"))) {
                        Util.dataModel.setThirdPartyUrl(jsonobject.getString("thirdparty_url"));
                    } else {
                        Util.dataModel.setThirdPartyUrl(context.getResources().getString(R.string.no_data_str));
                    }
                    // Missing licenseUrl stores "" rather than keeping the previous title's value.
                    Util.ylicence = jsonobject.optString("licenseUrl", "");
                    if (jsonobject.has("played_length") && !jsonobject.getString("played_length").trim().isEmpty()
                            && !jsonobject.getString("played_length").trim().equals("null")) {
                        // played_length goes through Util.toWholeSeconds before it is stored as the
                        // resume position.
                        Util.dataModel.setPlayPos(Util.toWholeSeconds(jsonobject.getString("played_length")));
                    } else {
                        Util.dataModel.setPlayPos(0);
                    }

                    // For Streaming Restriction
                    int streamingRestrictionVar = jsonobject.optInt("streaming_restriction", 0);
                    Util.dataModel.setStreamingRestricted(streamingRestrictionVar == 1);
                    Util.dataModel.setStreamingDevices(jsonobject.optInt("no_streaming_device", 0));
                    Log.d("VELMA", "" + Util.dataModel.getStreamingDevices());
                    Log.d("VELMA", "" + Util.dataModel.isStreamingRestricted());
                    Log.d("Streaming Restriction", "" + preferenceManager.getIsRestrictStreaming());
                    // One entry per subtitle object: language becomes the display name, url is
                    // queued for download and code is the language code, all at the same index.
                    if ((subtitleArray != null) && (subtitleArray.length() > 0)) {
                        for (int i = 0; i < subtitleArray.length(); i++) {
                            SubTitleName.add(subtitleArray.getJSONObject(i).optString("language").trim());
                            FakeSubTitlePath.add(subtitleArray.getJSONObject(i).optString("url").trim());
                            SubTitleLanguage.add(subtitleArray.getJSONObject(i).optString("code").trim());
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
            // Close progressbar
            if (responseStr == null) {
                responseStr = "0";
                Util.dataModel.setVideoUrl(context.getResources().getString(R.string.no_data_str));
            }

            // Only the "0" marker set just above, or a body that is literally "0", lands here;
            // every other response goes on to the URL checks.
            if (responseStr.trim().equalsIgnoreCase("0")) {

                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ex) {
                    Util.dataModel.setVideoUrl(context.getResources().getString(R.string.no_data_str));
                }
                Util.dataModel.setVideoUrl(context.getResources().getString(R.string.no_data_str));
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
                builder.setMessage(context.getResources().getString(R.string.no_video_available_str));
                builder.setTitle((context.getResources().getString(R.string.sorry_str)));
                builder.setPositiveButton(context.getResources().getString(R.string.ok_str), null);
                builder.setCancelable(false);
                // This second setPositiveButton replaces the listener from the first call, so OK
                // cancels the dialog. setCancelable(false) blocks back-button dismissal.
                builder.setPositiveButton(context.getResources().getString(R.string.ok_str), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            } else if (Util.dataModel.getVideoUrl() == null) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ex) {
                    Util.dataModel.setVideoUrl(context.getResources().getString(R.string.no_data_str));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
                builder.setMessage(context.getResources().getString(R.string.no_video_available_str));
                builder.setTitle((context.getResources().getString(R.string.sorry_str)));
                builder.setPositiveButton(context.getResources().getString(R.string.ok_str), null);
                builder.setCancelable(false);
                builder.setPositiveButton(context.getResources().getString(R.string.ok_str), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            } else if ((!Util.dataModel.getVideoUrl().matches("") &&
                    !Util.dataModel.getVideoUrl().
                            equalsIgnoreCase(context.getResources().getString(R.string.no_data_str))) ||
                    (!Util.dataModel.getThirdPartyUrl().matches("") &&
                    !Util.dataModel.getThirdPartyUrl().
                            equalsIgnoreCase(context.getResources().getString(R.string.no_data_str)))) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ex) {
                    Util.dataModel.setVideoUrl(context.getResources().getString(R.string.no_data_str));
                }
                // A direct video URL is played; without one the enclosing branch was entered for
                // the third-party URL, which the branch below opens.
                if ((!Util.dataModel.getVideoUrl().matches("") &&
                        !Util.dataModel.getVideoUrl().
                                matches(context.getResources().getString(R.string.no_data_str)))) {
                    // With subtitles queued, previously saved subtitle files are removed first, a
                    // progress bar is shown and the first download starts; the end of the download
                    // chain calls pageNavigate. Without subtitles, the player opens at once.
                    if (FakeSubTitlePath.size() > 0) {
                        Util.deleteAllSubtitles(requireContext());
                        progressBarHandler = new ProgressBarHandler(requireContext());
                        progressBarHandler.show();
                        Download_SubTitle(FakeSubTitlePath.get(0).trim());
                    } else {
                        pageNavigate();
                    }
                } else {
                    if (!Util.dataModel.getThirdPartyUrl().matches("")) {
                        String videoUrlEmbed = Util.dataModel.getThirdPartyUrl();
                        // Only the last path segment is logged; for example, ".../embed/abc" logs
                        // "abc".
                        String parts[] = videoUrlEmbed.split("/");
                        Log.d("Embedded URL ID", parts[parts.length - 1]);
                        boolean youTubeVideoFlow = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(requireContext()).equals(YouTubeInitializationResult.SUCCESS);
                        if ((videoUrlEmbed.contains("://www.youtube") || videoUrlEmbed.contains("://www.youtu.be")) && !videoUrlEmbed.contains("live_stream?channel") && youTubeVideoFlow) {
                            Intent mainIntent = new Intent(requireContext(), YoutubePlayer.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(mainIntent);
                        } else {
                            // Every other third-party link, including YouTube links when the
                            // service is unavailable, opens ThirdPartyTrailerPlayer with the URL
                            // as the videoUrl extra.
                            Intent i = new Intent(requireContext(), ThirdPartyTrailerPlayer.class);
                            i.putExtra("videoUrl", videoUrlEmbed);
                            startActivity(i);
                        }
                    } else {
                        Util.showToastMessage(requireContext(), "Error");
                    }
                }
            } else {
                // Neither URL is usable, so the same "no video" alert as the branches above is
                // shown.
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ex) {
                    Util.dataModel.setVideoUrl(context.getResources().getString(R.string.no_data_str));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
                builder.setMessage(context.getResources().getString(R.string.no_video_available_str));
                builder.setTitle((context.getResources().getString(R.string.sorry_str)));
                builder.setPositiveButton(context.getResources().getString(R.string.ok_str), null);
                builder.setCancelable(false);
                builder.setPositiveButton(context.getResources().getString(R.string.ok_str), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }

        }
    }

    /**
     * Asks isContentAuthorized whether the logged-in user may play the episode in Util.dataModel.
     * Only code 429 with status "OK" goes on to AsyncLoadVideoUrls; every other outcome ends in a
     * toast or in nothing.
     */
    private class AsyncValidateUserDetails extends AsyncTask<Void, Void, Void> {

        JSONObject jsonobject;
        String responseStr;
        ProgressBarHandler pDialog;
        int status;
        String userMessage;
        String validUserStr;
        String loggedInIdStr;

        @Override
        protected void onPreExecute() {
            // Create a progressbar
            pDialog = new ProgressBarHandler(context);
            // Show progressbar
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (preferenceManager != null)
                loggedInIdStr = preferenceManager.getUseridFromPref();

            String urlname = Util.rootUrl().trim() + "isContentAuthorized".trim();

            HttpClient httpClient;
            HttpPost httpPost;
            StringBuilder stringbuilder;

            try {
                httpClient = new DefaultHttpClient();
                httpPost = new HttpPost(urlname);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // The click handler starts this task only when the stored user id is non-null. A
                // null id here would throw, and the outer catch would leave responseStr null.
                httpPost.addHeader("user_id", loggedInIdStr.trim());
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("movie_id", Util.dataModel.getMovieUniqueId().trim());
                httpPost.addHeader("purchase_type","episode");
                // The season and episode headers carry the series number and the stream id that
                // the click handler placed in the DataModel; purchase_type and lang_code are fixed
                // values.
                httpPost.addHeader("season_id",Util.dataModel.getSeason_id());
                httpPost.addHeader("episode_id",Util.dataModel.getEpisode_id());
                httpPost.addHeader("lang_code", "en");

                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    stringbuilder = new StringBuilder();
                    // Lines are joined without separators, using a 65728-character read buffer.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()), 65728);
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringbuilder.append(line);
                    }
                    responseStr = stringbuilder.toString();
                } catch (ConnectTimeoutException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (responseStr != null) {
                    jsonobject = new JSONObject(responseStr);
                    // optString never returns null, so after a successful parse validUserStr and
                    // userMessage are strings, possibly empty.
                    status = Integer.parseInt(jsonobject.optString("code"));
                    validUserStr = jsonobject.optString("status");
                    userMessage = jsonobject.optString("msg");
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Close progressbar
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException ex) {
                status = 0;
            }
            // With no response, status is still 0, so the toast here is the only feedback and the
            // switch below is skipped.
            if (responseStr == null) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ex) {
                    status = 0;
                }
                Util.showToastMessage(context, context.getResources().
                        getString(R.string.no_details_available_str));

            } else if (status <= 0) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (IllegalArgumentException ex) {
                    status = 0;
                }
                Util.showToastMessage(context, context.getResources().
                        getString(R.string.no_details_available_str));
            }

            // Dispatches on the server code. 425, 426 and 430 show the subscription text with the
            // studio site; 427 and 431 show the server message; 428 shows both. Any other positive
            // code, such as 200, matches no case and nothing happens.
            if (status > 0) {

                switch (status) {
                    case 425:
                    case 426:
                    case 430:
                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                        } catch (IllegalArgumentException ex) {
                            status = 0;
                        }
                        Util.showToastMessage(context, getResources().
                                getString(R.string.activate_subscription_to_watch_video) +
                                getResources().
                                        getString(R.string.studio_site));
                        break;
                    case 427:
                    case 431:

                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                        } catch (IllegalArgumentException ex) {
                            status = 0;
                        }
                        Util.showToastMessage(context, userMessage);
                        break;
                    case 428:

                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                        } catch (IllegalArgumentException ex) {
                            status = 0;
                        }
                        Util.showToastMessage(context, userMessage +
                                getResources().getString(R.string.activate_subscription_to_watch_video) +
                                getResources().getString(R.string.studio_site));
                        break;
                    case 429:

                        if (validUserStr == null) {
                            try {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.hide();
                                    pDialog = null;
                                }
                            } catch (IllegalArgumentException ex) {
                                status = 0;
                            }
                            Util.showToastMessage(context, userMessage +
                                    getResources().
                                            getString(R.string.activate_subscription_to_watch_video) +
                                    getResources().
                                            getString(R.string.studio_site));
                        }

                        if (validUserStr != null) {
                            try {
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.hide();
                                    pDialog = null;
                                }
                            } catch (IllegalArgumentException ex) {
                                status = 0;
                            }
                            // Accepts "OK" in any letter case once trimmed; the equalsIgnoreCase
                            // test already covers the other two comparisons.
                            if ((validUserStr.trim().equalsIgnoreCase("OK"))
                                    || (validUserStr.trim().matches("OK"))
                                    || (validUserStr.trim().equals("OK"))) {
                                // Branches on the DataModel flags in this order. With PPV 0 and
                                // APV 0 and converted 0 or 1, or with APV 0 and PPV 1, the URLs
                                // load after a network check. APV 1 wins over PPV and shows the
                                // subscription text. Other flag combinations match no branch.
                                if ((Util.dataModel.getIsPPV() == 0)
                                        && (Util.dataModel.getIsAPV() == 0)
                                        && (Util.dataModel.getIsConverted() == 0)) {
                                    boolean check = Util.checkNetwork(context);
                                    if (check) {
                                        asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                                        asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);
                                    } else {
                                        Util.showToastMessage(context, context.getResources().
                                                getString(R.string.no_internet_connection_str));
                                    }
                                } else if ((Util.dataModel.getIsPPV() == 0)
                                        && (Util.dataModel.getIsAPV() == 0)
                                        && (Util.dataModel.getIsConverted() == 1)) {
                                    boolean check = Util.checkNetwork(context);
                                    if (check) {
                                        asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                                        asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);
                                    } else {
                                        Util.showToastMessage(context, context.getResources().
                                                getString(R.string.no_internet_connection_str));
                                    }
                                } else if (Util.dataModel.getIsAPV() == 1) {
                                    Util.showToastMessage(context, userMessage +
                                            context.getResources().
                                                    getString(R.string.activate_subscription_to_watch_video) +
                                            context.getResources().
                                                    getString(R.string.studio_site));
                                } else if (Util.dataModel.getIsPPV() == 1) {
                                    boolean check = Util.checkNetwork(context);
                                    if (check) {
                                        asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                                        asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);
                                    } else {
                                        Util.showToastMessage(context, context.getResources().
                                                getString(R.string.no_internet_connection_str));
                                    }
                                }
                            } else {
                                try {
                                    if (pDialog != null && pDialog.isShowing()) {
                                        pDialog.hide();
                                        pDialog = null;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    status = 0;
                                }
                                // A non-OK status shows the subscription text only when the
                                // message is "Unpaid" in any letter case; any other message ends
                                // with no feedback.
                                if ((userMessage.trim().equalsIgnoreCase("Unpaid"))
                                        || (userMessage.trim().matches("Unpaid"))
                                        || (userMessage.trim().equals("Unpaid"))) {
                                    Util.showToastMessage(context, context.getResources().
                                            getString(R.string.activate_subscription_to_watch_video) +
                                            context.getResources().
                                                    getString(R.string.studio_site));
                                }
                            }
                        }
                        break;
                }
            }
        }
    }
}
