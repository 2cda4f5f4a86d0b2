/*
 * Shows the episode list for one series and starts playback of an episode the user taps. On
 * creation it fetches episodes through GetEpisodeDeatailsAsynTask, and its callbacks fill
 * seasonItems and the list adapter. A click copies the episode into the shared Util.dataModel,
 * then opens the login screen, runs the authorization check (AsyncValidateUserDetails) or loads
 * the stream details (AsyncLoadVideoUrls). Authorization results can lead to
 * AsyncLoadMonetizationDetails and the subscription screen, and an OK result from that screen runs
 * the check again. Once a playable URL is known, subtitle files download one after another through
 * chained DownloadFileFromURL tasks, and pageNavigate then opens the ad or playback activity with
 * the subtitle lists.
 */
package com.home.tvod.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.home.apisdk.apiController.GetEpisodeDeatailsAsynTask;
import com.home.apisdk.apiModel.Episode_Details_input;
import com.home.apisdk.apiModel.Episode_Details_output;
import com.home.tvod.R;
import com.home.tvod.activity.LoginActivity;
import com.home.tvod.activity.SubscriptionActivity;
import com.home.tvod.activity.YoutubePlayer;
import com.home.tvod.adaptor.EpisodeDetailsAdaptor;
import com.home.tvod.model.DataModel;
import com.home.tvod.model.EpisodesListModel;
import com.home.tvod.model.SeasonItem;
import com.home.tvod.player.AdPlayerActivity;
import com.home.tvod.player.PlaybackActivity;
import com.home.tvod.player.ThirdPartyTrailerPlayer;
import com.home.tvod.util.LanguagePreference;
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
import org.json.JSONException;
import org.json.JSONObject;

public class ListFragment extends Fragment implements GetEpisodeDeatailsAsynTask.GetEpisodeDetailsListener {

    Episode_Details_output episode_details_output_item;
    /**
     * Request code used by subscriptionNavigate when it opens the subscription screen;
     * onActivityResult matches on it to run the authorization check again.
     */
    public static final int VIDEO_PLAY_BUTTON_CLICK_SUBSCRIPTION_REQUESTCODE = 9898;
    ListView listView;
    Context context;
    PreferenceManager preferenceManager;
    EpisodeDetailsAdaptor listadapter;
    /**
     * One entry per episode, in the order the server returned them, rebuilt on each episode
     * response. The click listener uses the clicked position as an index into this list, so the
     * list must stay in step with the adapter built from it.
     */
    private ArrayList<SeasonItem> seasonItems;
    private String permalink;
    private Bundle arguments;
    SeasonItem seasonItem;
    private ProgressBarHandler progressBarHandler;
    /**
     * loggedInIdStr is read from preferences here and read again by the video and authorization
     * tasks just before their requests. series_no comes from the fragment arguments and is sent
     * with every episode request.
     */
    String loggedInIdStr, series_no;
    GetEpisodeDeatailsAsynTask getEpisodeDeatailsAsynTask;
    RelativeLayout footerView;
    ArrayList<EpisodesListModel> itemData = new ArrayList<EpisodesListModel>();
    private boolean playstatus_value;
    AsyncLoadVideoUrls asyncLoadVideoUrls;
    private String videoUrlStr;
    int isLogin = 0;
    /**
     * Content id delivered with the episode list in onGetEpisodeDetailsPostExecuteCompleted; the
     * click listener copies it into Util.dataModel, so a click that comes before that response
     * carries null.
     */
    private String movieUniqueIds;
    private String showReleaseDateStr;
    /**
     * Stay 0 unless AsyncLoadShowDetails has parsed them; the click listener copies them into the
     * data model for each played episode.
     */
    int isPPV = 0, isAPV = 0;
    private String showNameStr;
    /**
     * User id read at click time; AsyncLoadVideoUrls sends it as the user_id header when the login
     * feature is on.
     */
    String loginIdStr;
    /**
     * Field initializers run in textual order, so these sizes must stay above workQueue and
     * threadPoolExecutor, which read them. With 60 core threads and a queue bounded at 80, extra
     * tasks wait in the queue once 60 are running. New threads up to 80 start only when the queue
     * is full, and the default rejection policy refuses any submission after that.
     */
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    private String movieStreamUniqueId;
    File mediaStorageDir;
    /**
     * Set by AsyncLoadShowDetails: a third-party trailer URL is preferred, then a plain trailer
     * URL, then the no_data string; isThirdPartyTrailer records which source won.
     */
    private String movieTrailerUrlStr = "";
    private boolean isThirdPartyTrailer = false;
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
    /**
     * This executor is shared by AsyncLoadVideoUrls and AsyncValidateUserDetails, so those tasks
     * run in parallel rather than on AsyncTask's serial executor. AsyncLoadMonetizationDetails and
     * the subtitle downloads use plain execute() and stay serial. Its threads, core ones too, end
     * after keepAliveTime idle, so a fragment that is gone leaves none behind.
     */
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);

    /**
     * These three are filled only by AsyncLoadShowDetails and default to 0 when the field is
     * absent or empty.
     */
    int isConverted = 0;
    int isFreeContent = 0;
    int contentTypesId = 0;
    AsyncValidateUserDetails asyncValidateUserDetails;
    /**
     * SubTitleName, FakeSubTitlePath and SubTitleLanguage are appended together, one entry per
     * subtitle, by AsyncLoadVideoUrls. SubTitlePath gets the local file paths as the downloads
     * write them, in the same order.
     */
    ArrayList<String> SubTitleName = new ArrayList<>();
    ArrayList<String> SubTitlePath = new ArrayList<>();
    /**
     * Queue of remote subtitle URLs still to download: the download chain always fetches the head
     * and removes it when that download finishes.
     */
    ArrayList<String> FakeSubTitlePath = new ArrayList<>();
    ArrayList<String> SubTitleLanguage = new ArrayList<>();

    /**
     * Index-aligned pair: the label at position i names the stream whose URL is at position i.
     * Both lists are handed to the data model once a response brings resolutions.
     */
    private ArrayList<String> ResolutionFormat = new ArrayList<String>();
    private ArrayList<String> ResolutionUrl = new ArrayList<String>();

    /**
     * The episode most recently clicked.
     */
    SeasonItem itemToPlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Shared by the episode-list callbacks and the subtitle download chain. AsyncLoadVideoUrls
        // replaces it before starting downloads, and the chain's last step hides it.
        progressBarHandler = new ProgressBarHandler(getActivity());

        // initials
        ((ThreadPoolExecutor) threadPoolExecutor).allowCoreThreadTimeOut(true);
        // Subtitle-button flag, reset here and on each click; AsyncLoadVideoUrls sets it to 1 when
        // the response lists subtitles.
        Util.ccbuttoncheck = 0;
        listView = (ListView) view.findViewById(R.id.listview);
        context = getActivity();
        preferenceManager = PreferenceManager.getPreferenceManager(context);
        arguments = getArguments();
        seasonItems = new ArrayList<SeasonItem>();

        // Both keys must be put in the arguments by whoever creates this fragment; both are sent
        // with the episode request.
        series_no = arguments.getString("SERIES_NO");
        permalink = arguments.getString("PERMALINK");

        if (preferenceManager != null) {
            loggedInIdStr = preferenceManager.getUseridFromPref();
        }
        // Comes after series_no, permalink and loggedInIdStr are set, because allowApiCalling
        // reads all three to build its request.
        allowApiCalling();


        // click listener for list view item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items whose published flag is "1" can start playback; any other value shows
                // the content_not_live toast at the end of this listener.
                if (seasonItems.get(position).getIsMediaPublished().equals("1")) {
                    playstatus_value = true;
                    loginIdStr = preferenceManager.getUseridFromPref();
                    SeasonItem seasonItem = seasonItems.get(position);
                    itemToPlay = seasonItem;
                    Util.ccbuttoncheck = 0;
                    // A fresh model for each click, published through Util.dataModel. Every later
                    // task and the player read it, so it replaces whatever the previous click left
                    // there.
                    DataModel dataModel = new DataModel();
                    dataModel.setIsFreeContent(isFreeContent);
                    dataModel.setIsAPV(isAPV);
                    dataModel.setIsPPV(isPPV);
                    dataModel.setIsConverted(1);

                    dataModel.setMovieUniqueId(movieUniqueIds);
                    dataModel.setStreamUniqueId(seasonItem.getEpisodeStreamUniqueId());
                    dataModel.setThirdPartyUrl(seasonItem.getEpisodeThirdPartyUrl());
                    dataModel.setVideoTitle(seasonItem.getSeasonContentName());
                    dataModel.setVideoStory(seasonItem.getSeasonStory());
                    dataModel.setVideoReleaseDate("");
                    // The episode id sent for authorization is the episode's stream unique id, and
                    // the season id is its season number.
                    dataModel.setEpisode_id(seasonItem.getEpisodeStreamUniqueId());
                    dataModel.setSeason_id(seasonItem.getSeasonNo());
                    dataModel.setPurchase_type("episode");
                    dataModel.setPosterImageId(seasonItem.getImageUrl());
                    Util.dataModel = dataModel;

                    // Cleared for each click so subtitles from an earlier episode are not mixed
                    // into this episode's set before AsyncLoadVideoUrls refills them.
                    SubTitleName.clear();
                    SubTitlePath.clear();
                    FakeSubTitlePath.clear();
                    SubTitleLanguage.clear();

                    // With the login feature on, a logged-in free user loads URLs straight away,
                    // any other logged-in user goes through the authorization check first, and a
                    // user with no stored id is sent to the login screen. With the feature off,
                    // URLs load with no check.
                    if (preferenceManager.getLoginFeatureFromPref() == 1) {
                        if (loginIdStr != null) {
                            preferenceManager.getLoginDateFromPref();
                            String isFreeUser = preferenceManager.getFreeuser();
                            // A free-user flag of "1" skips the authorization request entirely.
                            if (isFreeUser != null && isFreeUser.equals("1")) {
                                // load urls
                                asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                                asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);

                            } else {
                                // check whether the user may watch this content
                                asyncValidateUserDetails = new AsyncValidateUserDetails();
                                asyncValidateUserDetails.executeOnExecutor(threadPoolExecutor);
                            }

                        } else {
                            // navigate to login screen
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(intent);
                        }

                    } else {
                        // load urls
                        asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                        asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);
                    }
                }else {
                    Toast.makeText(requireContext(), requireContext().getResources().getString(R.string.content_not_live), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onGetEpisodeDetailsPreExecuteStarted() {
        // Shown when the episode request starts; the completion callback hides it first thing.
        progressBarHandler.show();
    }

    @Override
    public void onGetEpisodeDetailsPostExecuteCompleted(Episode_Details_output output, int status, int statusCode, String msg, String id) {
        if (progressBarHandler != null && progressBarHandler.isShowing()) {
            progressBarHandler.hide();
        }
        // Stored before the empty check, so the content id is kept even when no episodes come
        // back.
        movieUniqueIds = id;

        // A null series number or an empty episode array only shows the toast and leaves the
        // current list and adapter as they were.
        if (series_no == null || output.getEpisodeArray().size() <= 0) {
            Toast.makeText(context, "No DATA AVAILABLE", Toast.LENGTH_SHORT).show();
        } else {
            // Cleared before refilling so a repeated fetch replaces the list instead of appending
            // to it.
            seasonItems.clear();
            for (int i = 0; i < output.getEpisodeArray().size(); i++) {
                seasonItems.add(new SeasonItem(
                        output.getEpisodeArray().get(i).getEpisode_title(),
                        output.getEpisodeArray().get(i).getEpisode_story(),
                        output.getEpisodeArray().get(i).getPoster_url(),
                        output.getEpisodeArray().get(i).getSeries_number(),
                        output.getEpisodeArray().get(i).getEpisode_number(),
                        output.getEpisodeArray().get(i).getMovie_stream_uniq_id(),
                        output.getEpisodeArray().get(i).getThirdparty_url(),
                        output.getEpisodeArray().get(i).getVideo_duration(),
                        output.getEpisodeArray().get(i).getWatch_duration(),
                        output.getEpisodeArray().get(i).getMovieUrlForTv(),
                        output.getEpisodeArray().get(i).getIsMediaPublished())
                );
            }

            // The old adapter is detached first so the list never shows rows from a previous
            // response while the new adapter is built.
            listView.setAdapter(null);
            listadapter = null;
            // Building the adapter needs an activity; if the fragment is detached, seasonItems is
            // filled but the list view is not updated.
            if (getActivity() != null) {
                // A TV layout preference of 1 picks the TV row layout; any other value uses the
                // standard row.
                if (preferenceManager.getTvlayoutFromPref() == 1)
                    listadapter = new EpisodeDetailsAdaptor(getActivity(), R.layout.episode_details_item_tv, seasonItems);
                else
                    listadapter = new EpisodeDetailsAdaptor(getActivity(), R.layout.episode_details_item, seasonItems);
                listView.setAdapter(listadapter);
                listView.setSmoothScrollbarEnabled(true);
                // Asks the adapter for a new, detached view for row 0 and calls performClick on
                // it. The ListView's item listener above is not called this way; any effect comes
                // from click listeners the adapter sets on that view.
                listView.getAdapter().getView(0, null, null).performClick();
            }
        }
    }

    /**
     * Centered toast built from the custom_toast layout; the monetization task uses it for its
     * messages.
     */
    public void showToast(String message) {
        FragmentActivity currentActivity = getActivity();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, null);

        // set a message
        TextView text = (TextView) layout.findViewById(R.id.toastMsg);
        text.setText(message);

        // Toast...
        Toast toast = new Toast(currentActivity);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Each call starts one download with plain execute(); DownloadFileFromURL's onPostExecute
     * calls this again for the next queued URL, so only one subtitle downloads at a time.
     */
    public void Download_SubTitle(String SubTit_Url) {
        new DownloadFileFromURL().execute(SubTit_Url);

    }

    /**
     * Builds the episode request from the token, permalink, user id and series number, with a
     * limit of "100", and runs it with this fragment as the listener.
     */
    private void allowApiCalling() {
        Episode_Details_input episode_details_input = new Episode_Details_input();
        episode_details_input.setAuthtoken(Util.authTokenStr);
        episode_details_input.setPermalink(permalink);
        episode_details_input.setUserid(loggedInIdStr);
        episode_details_input.setSeries_number(series_no);
        episode_details_input.setLimit("100");
        getEpisodeDeatailsAsynTask = new GetEpisodeDeatailsAsynTask(episode_details_input, this, getActivity());
        // Without a network, nothing is requested and a localized message is shown, with the
        // English text as its fallback.
        if (Util.checkNetwork(getActivity())) {
            // The task was created on the line above, so it is still PENDING and the first branch
            // runs.
            if (getEpisodeDeatailsAsynTask.getStatus() != AsyncTask.Status.RUNNING) {
                getEpisodeDeatailsAsynTask.execute();
            } else {
                getEpisodeDeatailsAsynTask.cancel(true);
                getEpisodeDeatailsAsynTask.execute();
            }
        } else {
            Util.showToast(getActivity(), LanguagePreference.getLanguagePreference(context).getTextofLanguage("NO_INTERNET_CONNECTION", "No Internet Connection"));
        }
    }

    /**
     * Downloads one subtitle URL into a new .vtt file in internal storage, then from onPostExecute
     * either starts the next queued URL or hides the progress and navigates to playback.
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
                URL url = new URL(f_url[0]);
                // The connection opened here only supplies the content length; the bytes
                // themselves are read from a second stream opened by url.openStream().
                URLConnection conection = url.openConnection();
                conection.connect();

                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file

                File rootFolder = requireContext().getFilesDir();
                // Files go in a SubTitleList folder under the app's internal files directory; the
                // folder is created on first use, and a failure to create it is only logged.
                mediaStorageDir = new File(rootFolder + "/SubTitleList/", "");
                if (!mediaStorageDir.exists()) {
                    if (!mediaStorageDir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }

                // Each file is named by the current time in milliseconds. Its path is recorded
                // before any bytes are written, and because downloads run one at a time the paths
                // line up with SubTitleName.
                String FName = mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".vtt";
                SubTitlePath.add(FName);
                Log.d("Sub Array", SubTitlePath.toString());


                OutputStream output = new FileOutputStream(FName);

                byte data[] = new byte[1024];

                long total = 0;

                // Copies in 1 KB chunks. The percentage is computed in long arithmetic, so 512
                // bytes of a 2048-byte file gives 512*100/2048 = 25; onProgressUpdate is empty, so
                // these values go nowhere.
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

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Errors are only logged and the method still returns, so onPostExecute runs and
                // the chain moves on to the next subtitle.
                Log.e("Error: ", "" + e.getMessage());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The head of the queue is the URL just handled; removing it exposes the next one.
            // With three URLs, three downloads run in turn before pageNavigate is called.
            FakeSubTitlePath.remove(0);
            if (FakeSubTitlePath.size() > 0) {
                Download_SubTitle(FakeSubTitlePath.get(0).trim());
            } else {
                // Hides the progress shown by AsyncLoadVideoUrls before it started this chain.
                if (progressBarHandler != null && progressBarHandler.isShowing()) {
                    progressBarHandler.hide();
                }
                pageNavigate();
            }
        }

    }

    /**
     * Chooses the player activity, passing the subtitle names and local paths as extras. The ad
     * player opens only when the ad network id is 1, the pre-roll flag is 1, no license URL was
     * returned and no resume position was set; every other case goes to PlaybackActivity.
     */
    private void pageNavigate() {
        if (Util.dataModel.getAdNetworkId() == 1 && Util.dataModel.getPreRoll() == 1 && Util.ylicence.equals("") && !Util.playstatus_value) {
            Intent i = new Intent(context, AdPlayerActivity.class);
            i.putExtra("SubTitleName", SubTitleName);
            i.putExtra("SubTitlePath", SubTitlePath);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        } else {
            Intent i = new Intent(getActivity(), PlaybackActivity.class);
            // Reset before playback starts so the player does not act on an ad route left over
            // from an earlier play.
            Util.adDirectedFrom = Util.AD_DIRECTED_FROM.NONE;
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.putExtra("SubTitleName", SubTitleName);
            i.putExtra("SubTitlePath", SubTitlePath);
            startActivity(i);
        }

    }


    /**
     * Opened for a result so that onActivityResult can run the authorization check again after the
     * user subscribes.
     */
    private void subscriptionNavigate() {
        Intent i = new Intent(context, SubscriptionActivity.class);
        startActivityForResult(i, VIDEO_PLAY_BUTTON_CLICK_SUBSCRIPTION_REQUESTCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("ActivityResult", "elseclickedddddd");
        // after a successful subscription, check authorization again
        if (requestCode == VIDEO_PLAY_BUTTON_CLICK_SUBSCRIPTION_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            asyncValidateUserDetails = new AsyncValidateUserDetails();
            asyncValidateUserDetails.executeOnExecutor(threadPoolExecutor);
        }
    }


    /**
     * Fetches show-level details from getContentDetails into the fragment's fields (name, release
     * date, trailer, content type and pricing flags), then sends the episode request again.
     */
    private class AsyncLoadShowDetails extends AsyncTask<Void, Void, Void> {
        ProgressBarHandler pDialog;
        String responseStr;
        String storyStr = "", posterImageId;
        String castStr = "";
        int status;
        String crewStr = "";
        String movieTypeStr = "";
        StringBuffer tempStr = new StringBuffer();
        StringBuffer crewtempStr = new StringBuffer();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Util.rootUrl().trim() + "getContentDetails".trim());

                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("permalink", permalink);
                httpPost.addHeader("country", preferenceManager.getCountryCodeFromPref());

                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    responseStr = EntityUtils.toString(response.getEntity());
                    Log.v("ResponseLog", responseStr);
                } catch (ConnectTimeoutException e) {

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If no response arrived, status stays 0 and the method ends with responseStr set
                // to "0". A missing code gives an empty string, whose parseInt throws and lands in
                // the outer catch.
                JSONObject contentDetailsObj = null;
                if (responseStr != null) {

                    contentDetailsObj = new JSONObject(responseStr);
                    status = Integer.parseInt(contentDetailsObj.optString("code"));
                }
                if (status <= 0) {
                    responseStr = "0";
                    return null;
                } else {
                    if (status == 200) {
                        Log.v("gello", "hi");
                        JSONObject moviedetailObj = contentDetailsObj.getJSONObject("movie");

                        // Cast is read only when cast_detail holds something other than empty,
                        // "null" or "false".
                        if (moviedetailObj.has("cast_detail") && moviedetailObj.getString("cast_detail").trim() != null && !moviedetailObj.getString("cast_detail").trim().isEmpty()
                                && !moviedetailObj.getString("cast_detail").trim().equals("null") && !moviedetailObj.getString("cast_detail").trim().equals("false")) {
                            JSONArray castArray = moviedetailObj.getJSONArray("cast_detail");
                            // Each entry has its own try, so one malformed entry is skipped
                            // without losing the others.
                            for (int k = 0; k < castArray.length(); k++) {
                                try {
                                    JSONObject cast = castArray.getJSONObject(k);
                                    // Actors and directors collect into separate buffers with ". "
                                    // after each name, so actors A then B give castStr "A. B. ".
                                    if (cast.has("cast_type") && cast.getString("cast_type").equalsIgnoreCase("actor"))
                                        tempStr.append(cast.getString("celeb_name") + ". ");
                                    castStr = tempStr.toString();
                                    if (cast.has("cast_type") && cast.getString("cast_type").equalsIgnoreCase("director"))
                                        crewtempStr.append(cast.getString("celeb_name") + ". ");
                                    crewStr = crewtempStr.toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            castStr = "";
                            crewStr = "";
                        }
                        if (moviedetailObj.getString("name").trim() != null && !moviedetailObj.getString("name").trim().isEmpty()
                                && !moviedetailObj.getString("name").trim().equals("null")) {
                            showNameStr = moviedetailObj.getString("name");
                        } else {
                            showNameStr = "";
                        }

                        // Strips JSON array syntax from the genre, so ["Drama","Comedy"] becomes
                        // Drama , Comedy.
                        if (moviedetailObj.has("genre") && moviedetailObj.getString("genre").trim() != null && !moviedetailObj.getString("genre").trim().isEmpty()
                                && !moviedetailObj.getString("genre").trim().equals("null") && !moviedetailObj.getString("genre").trim().matches("")) {
                            movieTypeStr = moviedetailObj.getString("genre");
                            movieTypeStr = movieTypeStr.replaceAll("\\[", "");
                            movieTypeStr = movieTypeStr.replaceAll("\\]", "");
                            movieTypeStr = movieTypeStr.replaceAll(",", " , ");
                            movieTypeStr = movieTypeStr.replaceAll("\"", "");

                        }

                        // A third-party trailer URL takes priority over trailerUrl, and the flag
                        // records which one was used.
                        if (moviedetailObj.has("trailerThirdpartyUrl") && moviedetailObj.getString("trailerThirdpartyUrl").trim() != null && !moviedetailObj.getString("trailerThirdpartyUrl").trim().isEmpty()
                                && !moviedetailObj.getString("trailerThirdpartyUrl").trim().equals("null") && !moviedetailObj.getString("trailerThirdpartyUrl").trim().matches("")) {
                            movieTrailerUrlStr = moviedetailObj.getString("trailerThirdpartyUrl");
                            isThirdPartyTrailer = true;
                        } else {
                            if (moviedetailObj.has("trailerUrl") && moviedetailObj.getString("trailerUrl").trim() != null && !moviedetailObj.getString("trailerUrl").trim().isEmpty()
                                    && !moviedetailObj.getString("trailerUrl").trim().equals("null") && !moviedetailObj.getString("trailerUrl").trim().matches("")) {
                                movieTrailerUrlStr = moviedetailObj.getString("trailerUrl");
                            } else {
                                movieTrailerUrlStr = getResources().getString(R.string.no_data_str);
                            }
                            isThirdPartyTrailer = false;
                        }

                        if (moviedetailObj.has("story") && moviedetailObj.getString("story").trim() != null && !moviedetailObj.getString("story").trim().isEmpty()
                                && !moviedetailObj.getString("story").trim().equals("null") && !moviedetailObj.getString("story").trim().matches("")) {
                            storyStr = moviedetailObj.getString("story");
                        } else {
                            storyStr = getResources().getString(R.string.no_data_str);
                        }

                        if (moviedetailObj.has("poster") && moviedetailObj.getString("poster").trim() != null && !moviedetailObj.getString("poster").trim().isEmpty()
                                && !moviedetailObj.getString("poster").trim().equals("null")) {
                            posterImageId = moviedetailObj.getString("poster");
                        } else {
                            posterImageId = getResources().getString(R.string.no_data_str);
                        }

                        if (moviedetailObj.getString("release_date").trim() != null && !moviedetailObj.getString("release_date").trim().isEmpty()
                                && !moviedetailObj.getString("release_date").trim().equals("null")) {
                            showReleaseDateStr = moviedetailObj.getString("release_date");
                            // The raw date is passed to Util.formateDateFromstring together with
                            // the input and output patterns.
                            showReleaseDateStr = Util.formateDateFromstring("yyyy-mm-dd", "mm-dd-yyyy", showReleaseDateStr);
                        } else {
                            showReleaseDateStr = "";
                        }

                        // Each numeric flag falls back to 0 when it is absent, empty or "null". A
                        // value that is not a number throws, which skips every field after it and
                        // leaves those fields with their earlier values.
                        if (moviedetailObj.has("content_types_id") && moviedetailObj.getString("content_types_id").trim() != null && !moviedetailObj.getString("content_types_id").trim().isEmpty()
                                && !moviedetailObj.getString("content_types_id").trim().equals("null") && !moviedetailObj.getString("content_types_id").trim().matches("")) {
                            contentTypesId = Integer.parseInt(moviedetailObj.getString("content_types_id"));
                        } else {
                            contentTypesId = 0;
                        }

                        if (moviedetailObj.has("isFreeContent") && moviedetailObj.getString("isFreeContent").trim() != null && !moviedetailObj.getString("isFreeContent").trim().isEmpty()
                                && !moviedetailObj.getString("isFreeContent").trim().equals("null") && !moviedetailObj.getString("isFreeContent").trim().matches("")) {
                            isFreeContent = Integer.parseInt(moviedetailObj.getString("isFreeContent"));
                        } else {
                            isFreeContent = 0;
                        }
                        if (moviedetailObj.has("is_ppv") && moviedetailObj.getString("is_ppv").trim() != null && !moviedetailObj.getString("is_ppv").trim().isEmpty()
                                && !moviedetailObj.getString("is_ppv").trim().equals("null") && !moviedetailObj.getString("is_ppv").trim().matches("")) {
                            isPPV = Integer.parseInt(moviedetailObj.getString("is_ppv"));
                        } else {
                            isPPV = 0;
                        }
                        if (moviedetailObj.has("is_converted") && moviedetailObj.getString("is_converted").trim() != null && !moviedetailObj.getString("is_converted").trim().isEmpty()
                                && !moviedetailObj.getString("is_converted").trim().equals("null") && !moviedetailObj.getString("is_converted").trim().matches("")) {
                            isConverted = Integer.parseInt(moviedetailObj.getString("is_converted"));
                        } else {
                            isConverted = 0;
                        }
                        if (moviedetailObj.has("is_advance") && moviedetailObj.getString("is_advance").trim() != null && !moviedetailObj.getString("is_advance").trim().isEmpty()
                                && !moviedetailObj.getString("is_advance").trim().equals("null") && !moviedetailObj.getString("is_advance").trim().matches("")) {
                            isAPV = Integer.parseInt(moviedetailObj.getString("is_advance"));
                        } else {
                            isAPV = 0;
                        }

                    } else {

                        return null;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Whatever the details request returned, this hides the dialog and sends the same episode
         * request that allowApiCalling sends.
         */
        @Override
        protected void onPostExecute(Void result)

        {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.hide();
            }
            Episode_Details_input episode_details_input = new Episode_Details_input();
            episode_details_input.setAuthtoken(Util.authTokenStr);
            episode_details_input.setPermalink(permalink);
            episode_details_input.setUserid(loggedInIdStr);
            episode_details_input.setSeries_number(series_no);
            episode_details_input.setLimit("100");
            getEpisodeDeatailsAsynTask = new GetEpisodeDeatailsAsynTask(episode_details_input, ListFragment.this, getActivity());
            if (Util.checkNetwork(getActivity())) {

                if (getEpisodeDeatailsAsynTask.getStatus() != AsyncTask.Status.RUNNING) {
                    getEpisodeDeatailsAsynTask.execute();
                } else {
                    getEpisodeDeatailsAsynTask.cancel(true);
                    getEpisodeDeatailsAsynTask.execute();
                }
            } else {
                Util.showToast(getActivity(), LanguagePreference.getLanguagePreference(context).getTextofLanguage("NO_INTERNET_CONNECTION", "No Internet Connection"));
            }
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(getActivity());
            pDialog.show();

        }

    }


    /**
     * Asks getVideoDetails for the clicked episode's stream and writes the result into
     * Util.dataModel and Util's statics. Then onPostExecute starts subtitle downloads, plays the
     * stream, opens a third-party player or shows the server message.
     */
    private class AsyncLoadVideoUrls extends AsyncTask<Void, Void, Void> {
        ProgressBarHandler pDialog;
        String responseStr;
        int statusCode;
        String msg;


        @Override
        protected Void doInBackground(Void... params) {
            if (preferenceManager != null) {
                loggedInIdStr = preferenceManager.getUseridFromPref();
            }
            String HOME_PAGE_URL = Util.rootUrl().trim() + "getVideoDetails".trim();

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(HOME_PAGE_URL);

                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                // Both ids come from the Util.dataModel the click listener filled, so this task
                // must run after a click has set that model.
                httpPost.addHeader("content_uniq_id", Util.dataModel.getMovieUniqueId().trim());
                httpPost.addHeader("stream_uniq_id", Util.dataModel.getStreamUniqueId().trim());
                httpPost.addHeader("internet_speed", Util.internet_speed);
                // With the login feature on, the click-time user id is sent; otherwise user_id is
                // sent empty.
                if (preferenceManager.getLoginFeatureFromPref() == 1) {
                    httpPost.addHeader("user_id", loginIdStr.trim());
                } else {
                    httpPost.addHeader("user_id", "");
                }


                // Request failures are swallowed: responseStr stays null, statusCode stays 0, and
                // nothing below the parse is filled in.
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    responseStr = EntityUtils.toString(response.getEntity());
                } catch (Exception e) {
                }

                JSONObject jObj;
                JSONArray SubTitleArray, ResolutionsArray;

                if (responseStr != null) {
                    jObj = new JSONObject(responseStr);
                    SubTitleArray = jObj.optJSONArray("subTitle");
                    ResolutionsArray = jObj.optJSONArray("videoDetails");

                    statusCode = Integer.parseInt(jObj.optString("code"));
                    msg = jObj.getString("msg");
                } else {
                    jObj = null;
                    SubTitleArray = null;
                    ResolutionsArray = null;
                }

                // jObj is never null here, because statusCode only becomes non-zero after a
                // response has been parsed.
                if (statusCode == 200) {
                    // Missing or empty URLs are stored as the no_data string, and onPostExecute
                    // checks for that same string to decide which player path to take.
                    if (jObj.has("videoUrl") && jObj.getString("videoUrl").trim() != null && !jObj.getString("videoUrl").trim().isEmpty() && !jObj.getString("videoUrl").trim().equals("null")
                            && !jObj.getString("videoUrl").trim().matches("")) {
                        Util.dataModel.setVideoUrl(jObj.getString("videoUrl"));

                    } else {
                        Util.dataModel.setVideoUrl(context.getResources().getString(R.string.no_data_str));
                    }
                    if (jObj.has("thirdparty_url") && jObj.getString("thirdparty_url").trim() != null && !jObj.getString("thirdparty_url").trim().isEmpty()
                            && !jObj.getString("thirdparty_url").trim().equals("null") && !jObj.getString("thirdparty_url").trim().matches("")) {
                        Util.dataModel.setThirdPartyUrl(jObj.getString("thirdparty_url"));
                    } else {
                        Util.dataModel.setThirdPartyUrl(context.getResources().getString(R.string.no_data_str));
                    }

                    // An absent or JSON null licenseUrl is stored as an empty string, which
                    // pageNavigate requires before it shows the pre-roll ad.
                    Util.ylicence = jObj.isNull("licenseUrl") ? "" : jObj.optString("licenseUrl", "");

                    // A played_length sets the resume position and also sets
                    // Util.playstatus_value, which makes pageNavigate skip the pre-roll ad;
                    // without it playback starts at 0.
                    if (jObj.has("played_length") && jObj.getString("played_length") != null && !jObj.getString("played_length").trim().isEmpty()
                            && !jObj.getString("played_length").trim().equals("null") && !jObj.getString("played_length").trim().matches("")) {
                        Util.dataModel.setPlayPos(Util.toWholeSeconds(jObj.getString("played_length")));
                        Util.playstatus_value = true;
                    } else {
                        Util.playstatus_value = false;
                        Util.dataModel.setPlayPos(0);
                    }

                    Util.dataModel.setStreamingRestricted(jObj.optInt("streaming_restriction", 0) == 1); //Param to check wether or not the Content can be streamed
                    Util.dataModel.setStreamingDevices(jObj.optInt("no_streaming_device", 0)); //Maximum number of devices that can be streamed

                    Log.d("StreamInfo", "" + Util.dataModel.getStreamingDevices());
                    Log.d("StreamInfo", "" + Util.dataModel.isStreamingRestricted());
                    Log.d("Streaming Restriction",""+preferenceManager.getIsRestrictStreaming());
                    // The three subtitle lists get one entry per array item, in the same order,
                    // and FakeSubTitlePath becomes the download queue.
                    if (SubTitleArray != null && SubTitleArray.length() > 0) {
                        Util.ccbuttoncheck = 1;
                        for (int j = 0; j < SubTitleArray.length(); j++) {
                            SubTitleName.add(SubTitleArray.getJSONObject(j).optString("language").trim());
                            FakeSubTitlePath.add(SubTitleArray.getJSONObject(j).optString("url").trim());
                            SubTitleLanguage.add(SubTitleArray.getJSONObject(j).optString("code").trim());
                        }
                    }

                    if (jObj.has("adsDetails")) {
                        JSONObject jspAdsDetails = jObj.getJSONObject("adsDetails");
                        if (jspAdsDetails.has("adNetwork")) {
                            JSONArray jspAdsNetwork = jspAdsDetails.optJSONArray("adNetwork");
                            if (jspAdsNetwork != null && jspAdsNetwork.length() > 0) {
                                // Every entry overwrites the same two model fields, so the last ad
                                // network in the array is the one kept.
                                for (int j = 0; j < jspAdsNetwork.length(); j++) {
                                    Util.dataModel.setChannel_id(jspAdsNetwork.getJSONObject(j).optString("channel_id", "").trim());
                                    Util.dataModel.setAdNetworkId(jspAdsNetwork.getJSONObject(j).optInt("ad_network_id", 0));
                                }
                            }

                        }
                        // Each ad position flag defaults to "0" when absent; a value of 1 for
                        // start turns on the pre-roll check in pageNavigate.
                        if (jspAdsDetails.has("adsTime")) {
                            JSONObject jspAdsTime = jspAdsDetails.getJSONObject("adsTime");
                            Util.dataModel.setMidRoll(Integer.parseInt(jspAdsTime.optString("mid", "0")));
                            Util.dataModel.setPreRoll(Integer.parseInt(jspAdsTime.optString("start", "0")));
                            Util.dataModel.setPostRoll(Integer.parseInt(jspAdsTime.optString("end", "0")));
                            // Mid-roll positions are built from midroll_values only when the mid
                            // flag is 1; otherwise the details and positions are reset to empty.
                            if (Util.dataModel.getMidRoll() == 1) {
                                Util.dataModel.setAdDetails(jspAdsTime.optString("midroll_values"));
                                String data = jspAdsTime.optString("midroll_values");
                                Util.dataModel.setMidRollPositions(Util.processMidRollData(data));
                                Log.d("MID ROLL", Util.processMidRollData(data).toString());
                            } else {
                                Util.dataModel.setAdDetails("");
                                Util.dataModel.setMidRollPositions(new ArrayList<>());
                            }

                        }
                    }

                    // The lists are replaced only when the response has resolutions; an empty or
                    // missing array leaves the previous labels in place.
                    if (ResolutionsArray != null && ResolutionsArray.length() > 0) {
                        ResolutionFormat.clear();
                        ResolutionUrl.clear();

                        for (int j = 0; j < ResolutionsArray.length(); j++) {

                            // Labels match the server value with "p" added, so "720" becomes
                            // "720p" while "BEST" stays as it is.
                            if (ResolutionsArray.getJSONObject(j).optString("resolution").trim().equals("BEST")) {
                                ResolutionFormat.add(ResolutionsArray.getJSONObject(j).optString("resolution").trim());
                            } else {
                                ResolutionFormat.add(ResolutionsArray.getJSONObject(j).optString("resolution").trim() + "p");
                            }
                            ResolutionUrl.add(ResolutionsArray.getJSONObject(j).optString("url").trim());
                        }

                        Util.dataModel.setResolutionFormat(ResolutionFormat);
                        Util.dataModel.setResolutionUrl(ResolutionUrl);
                    }

                    // The default resolution gets the same "p" rule so it can be found in
                    // ResolutionFormat; indexOf returns -1 when the label is not among the parsed
                    // ones.
                    if (jObj.has("videoResolution") && jObj.getString("videoResolution") != null && !jObj.getString("videoResolution").trim().equals("")) {
                        String resolution = jObj.getString("videoResolution").trim();
                        if (!resolution.equals("BEST")) {
                            resolution = resolution + "p";
                        }
                        Util.dataModel.defaultResolutionName = resolution;
                        Util.dataModel.defaultResolutionPosn = ResolutionFormat.indexOf(resolution);
                        Util.selected_resolution = (ResolutionFormat.indexOf(resolution));
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(context);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (final IllegalArgumentException e) {
                Util.dataModel.setVideoUrl(context.getResources().getString(R.string.no_data_str));
            }
            // Code 436, or a streaming-restriction preference of 1 while the model says the
            // content is not restricted, shows the server message in a dialog and nothing plays.
            if (statusCode == 436 || (preferenceManager.getIsRestrictStreaming()==1 && !Util.dataModel.isStreamingRestricted())){
                Util.showSimpleDismissibleDialog(ListFragment.this.requireContext(),"Error Occurred",msg,"Ok",true);
            }
            else if ((!Util.dataModel.getVideoUrl().matches("") && !Util.dataModel.getVideoUrl().matches(context.getResources().getString(R.string.no_data_str)))) {
                // Old subtitle files are deleted before the new chain starts, and the progress
                // shown here stays up until the last download finishes; with no subtitles the
                // player opens right away.
                if (FakeSubTitlePath.size() > 0) {
                    Util.deleteAllSubtitles(requireContext());
                    progressBarHandler = new ProgressBarHandler(requireContext());
                    progressBarHandler.show();
                    Download_SubTitle(FakeSubTitlePath.get(0).trim());
                } else
                    pageNavigate();


            } else {
                // With neither a stream URL nor a third-party URL, the server's message is all the
                // user sees.
                if (Util.dataModel.getThirdPartyUrl().matches("") || Util.dataModel.getThirdPartyUrl().matches(context.getResources().getString(R.string.no_data_str))) {

                    Toast.makeText(ListFragment.this.requireContext(), msg, Toast.LENGTH_SHORT).show();

                } else {

                    // Checking for YouTube Url
                    String thirdPartyUrl = Util.dataModel.getThirdPartyUrl();
                    // The last path segment is only logged; for a URL ending in /embed/abc it is
                    // abc.
                    String[] arr = thirdPartyUrl.split("/");
                    String videoId = arr[arr.length - 1];

                    Log.d("Embedded URL ID", videoId);
                    boolean isYTServiceAvailable = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(requireContext())
                            .equals(YouTubeInitializationResult.SUCCESS);

                    // YouTube web URLs that are not channel live streams go to the YouTube player,
                    // but only when the YouTube API service reports SUCCESS; everything else goes
                    // to the generic third-party player.
                    if ((thirdPartyUrl.contains("://www.youtube") || thirdPartyUrl.contains("://www.youtu.be")) && !thirdPartyUrl.contains("live_stream?channel") && isYTServiceAvailable) {
                        Intent yt = new Intent(ListFragment.this.requireContext(), YoutubePlayer.class);
                        yt.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(yt);

                    } else {
                        // The generic player gets the URL as the "videoUrl" extra, while the
                        // YouTube player relies on the shared data model instead.
                        Intent yt = new Intent(ListFragment.this.requireContext(), ThirdPartyTrailerPlayer.class);
                        yt.putExtra("videoUrl", thirdPartyUrl);
                        startActivity(yt);
                    }

                }
            }
        }


    }

    /**
     * Asks GetMonetizationDetails which purchase plans apply, then either shows a message or opens
     * the subscription screen. It runs with plain execute() on the serial executor.
     */
    private class AsyncLoadMonetizationDetails extends AsyncTask<String, Void, Void> {
        ProgressBarHandler pDialog;
        String responseStr;
        /**
         * This task's own isPPV hides the fragment field of the same name, so the value parsed
         * here never reaches the fragment's isPPV.
         */
        int status, subscription_bundles = 0, isPPV = 0, voucher = 0;
        String msg;

        @Override
        protected Void doInBackground(String... params) {
            String api_name = "GetMonetizationDetails";
            String HOME_PAGE_URL = Util.rootUrl().trim() + api_name.trim();

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(HOME_PAGE_URL);

                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("movie_id", Util.dataModel.getMovieUniqueId().trim());
                httpPost.addHeader("stream_id", Util.dataModel.getStreamUniqueId().trim());
                httpPost.addHeader("user_id", preferenceManager.getUseridFromPref());
                // The plans are requested with purchase_type "show", even though the authorization
                // check sent "episode".
                httpPost.addHeader("purchase_type", "show");
                httpPost.addHeader("lang_code", "en");

                // Network failures set responseStr to null, which onPostExecute reports as an
                // error toast.
                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    responseStr = EntityUtils.toString(response.getEntity());
                    Log.v("ResponseLog", responseStr.toString());
                } catch (ConnectTimeoutException ex) {

                    responseStr = null;
                } catch (IOException e) {
                    responseStr = null;

                }
                JSONObject jObj;
                if (responseStr != null) {
                    jObj = new JSONObject(responseStr);
                    status = Integer.parseInt(jObj.optString("code"));
                    msg = jObj.optString("msg");
                } else {
                    jObj = null;
                }
                // Plan flags are read only for code 200; for any other code they stay 0 and the
                // message is shown instead.
                if (status > 0) {

                    if (status == 200) {
                        JSONObject jspMonetization = jObj.getJSONObject("monetization_plans");
                        if (jspMonetization.has("ppv") && jspMonetization.optString("ppv").trim() != null && !jspMonetization.optString("ppv").trim().isEmpty()
                                && !jspMonetization.optString("ppv").trim().equals("null") && !jspMonetization.optString("ppv").trim().matches("")) {
                            isPPV = Integer.parseInt(jspMonetization.optString("ppv"));
                        } else {
                            isPPV = 0;
                        }
                        if (jspMonetization.has("voucher") && jspMonetization.optString("voucher").trim() != null && !jspMonetization.optString("voucher").trim().isEmpty()
                                && !jspMonetization.optString("voucher").trim().equals("null") && !jspMonetization.optString("voucher").trim().matches("")) {
                            voucher = Integer.parseInt(jspMonetization.optString("voucher"));
                        } else {
                            voucher = 0;
                        }

                        if (jspMonetization.has("voucher") && jspMonetization.optString("voucher").trim() != null && !jspMonetization.optString("voucher").trim().isEmpty()
                                && !jspMonetization.optString("voucher").trim().equals("null") && !jspMonetization.optString("voucher").trim().matches("")) {
                            voucher = Integer.parseInt(jspMonetization.optString("voucher"));
                        } else {
                            voucher = 0;
                        }

                        if (jspMonetization.has("subscription_bundles") && jspMonetization.optString("subscription_bundles").trim() != null &&
                                !jspMonetization.optString("subscription_bundles").trim().isEmpty() && !jspMonetization.optString("subscription_bundles").trim().equals("null")
                                && !jspMonetization.optString("subscription_bundles").trim().matches("")) {
                            subscription_bundles = Integer.parseInt(jspMonetization.optString("subscription_bundles"));
                        } else {
                            subscription_bundles = 0;
                        }
                    }
                }

            } catch (Exception e) {
                // Any failure here, including a malformed response, sets responseStr to null, so
                // the user sees the error toast rather than nothing.
                Log.v("MonetizationLog","exception "+e.toString());
                responseStr = null;
            }


            return null;
        }


        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(context);
            pDialog.show();

        }


        @Override
        protected void onPostExecute(Void result) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.hide();
                pDialog = null;
            }


            // A null response shows an error, code 200 picks between a message and the
            // subscription screen, and any other positive code shows the server message. A
            // response with a code of 0 or less shows nothing.
            if (responseStr == null) {
                showToast("Error in fetching data");
            } else if (status > 0) {
                if (status == 200) {
                    // If either pay-per-view or voucher is 1, a message built from two string
                    // resources is shown; otherwise the subscription screen opens, and its OK
                    // result runs the check again.
                    if (isPPV == 1 || voucher == 1) {
                        showToast(getResources().getString(R.string.activate_subscription_to_watch_video) + getResources().getString(R.string.studio_site));
                    } else {
                        subscriptionNavigate();
                    }

                } else {
                    showToast(msg);
                }
            }


        }
    }

    /**
     * Asks isContentAuthorized whether the user may play the clicked episode, and sends the
     * response code on to loading URLs, the monetization flow or a message.
     */
    private class AsyncValidateUserDetails extends AsyncTask<Void, Void, Void> {
        ProgressBarHandler pDialog;
        String responseStr;
        String validUserStr;
        int status;
        String userMessage;

        @Override
        protected Void doInBackground(Void... params) {
            // Refreshed from preferences before each check, since the user may have logged in
            // after the fragment was created.
            loggedInIdStr = preferenceManager.getUseridFromPref();
            String api_name = "isContentAuthorized";
            String HOME_PAGE_URL = Util.rootUrl().trim() + api_name.trim();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(HOME_PAGE_URL);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                httpPost.addHeader("user_id", loggedInIdStr.trim());
                httpPost.addHeader("authToken", Util.authTokenStr.trim());
                httpPost.addHeader("movie_id", Util.dataModel.getMovieUniqueId().trim());
                // Authorization is asked per episode, using the season and episode ids the click
                // listener stored in the model.
                httpPost.addHeader("purchase_type", "episode");
                httpPost.addHeader("season_id", Util.dataModel.getSeason_id());
                httpPost.addHeader("episode_id", Util.dataModel.getEpisode_id());
                httpPost.addHeader("lang_code", "en");


                try {
                    HttpResponse response = httpClient.execute(httpPost);
                    StringBuilder builder = new StringBuilder();
                    // The body is read line by line with a 65728-char buffer and joined with no
                    // line breaks, which JSON parsing does not need.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 65728);
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    responseStr = builder.toString();
                } catch (ConnectTimeoutException ex) {
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A response whose code cannot be parsed leaves status at 0, so onPostExecute
                // shows the no-details toast.
                JSONObject jObj;
                if (responseStr != null) {
                    jObj = new JSONObject(responseStr);
                    status = Integer.parseInt(jObj.optString("code"));
                    validUserStr = jObj.optString("status");
                    userMessage = jObj.optString("msg");
                }
            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(context);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (final IllegalArgumentException e) {
                status = 0;
            }
            // A null response means status is also 0, so this toast is the only outcome and the
            // dispatch on status below is skipped.
            if (responseStr == null) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (final IllegalArgumentException e) {
                    status = 0;
                }
                Util.showToastMessage(context, getResources().getString(R.string.no_details_available_str));
            } else if (status <= 0) {
                try {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.hide();
                        pDialog = null;
                    }
                } catch (final IllegalArgumentException e) {
                    status = 0;
                }
                Util.showToastMessage(context, getResources().getString(R.string.no_details_available_str));
            }
            // Codes are dispatched as the server sends them: 425, 426, 428 and 430 start the
            // monetization flow, 427 and 431 show the server message, and 429 depends on the
            // status text.
            if (status > 0) {
                if (status == 425 || status == 426 || status == 430 || status == 428) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.hide();
                            pDialog = null;
                        }
                    } catch (final IllegalArgumentException e) {
                        status = 0;
                    }
                    new AsyncLoadMonetizationDetails()
                            .execute();
                } else if (status == 427 || status == 431) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.hide();
                            pDialog = null;
                        }
                    } catch (final IllegalArgumentException e) {
                        status = 0;
                    }
                    Util.showToastMessage(context, userMessage);
                } else if (status == 429) {
                    if (validUserStr != null) {
                        try {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.hide();
                                pDialog = null;
                            }
                        } catch (final IllegalArgumentException e) {
                            status = 0;
                        }
                        // Status text "OK", in any case, loads the video URLs if there is a
                        // network connection; otherwise only the no-internet message is shown.
                        if (validUserStr.trim().equalsIgnoreCase("OK") || validUserStr.trim().matches("OK") || validUserStr.trim().equals("OK")) {
                            if (Util.checkNetwork(context)) {
                                asyncLoadVideoUrls = new AsyncLoadVideoUrls();
                                asyncLoadVideoUrls.executeOnExecutor(threadPoolExecutor);
                            } else {
                                Util.showToastMessage(context, getResources().getString(R.string.no_internet_connection_str));
                            }
                        } else if (validUserStr.trim().equalsIgnoreCase("Unpaid") || validUserStr.trim().matches("Unpaid") || validUserStr.trim().equals("Unpaid")) {
                            new AsyncLoadMonetizationDetails()
                                    .execute();
                        }
                    }
                }
            }
        }
    }

}
