/*
 * Plays one video taken from Util.dataModel in a Leanback video fragment through ExoPlayer, and
 * reports watch progress to a server. onStart and onResume build the player, track selector,
 * optional DRM session manager and VideoPlayerGlue, then play() prepares a DASH, HLS or
 * progressive source, chosen from the licence string and the video URL. A one-second Timer sends a
 * "halfplay" log at every whole minute of position and a "complete" log at the end. Forward and
 * back clicks stop that timer and start a three-second CountDownTimer that sends one report and
 * then restarts it. Watched time is kept in the shared fields SL, PL and CT and combined by
 * calculateTime. Each report runs as a VideoLog AsyncTask that posts headers to the server and
 * keeps the returned log id for the next report; onPause and onStop release the player and send a
 * final log.
 */
package com.home.tvod.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import androidx.annotation.NonNull;
import androidx.leanback.app.VideoFragment;
import androidx.leanback.app.VideoFragmentGlueHost;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.CursorObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.home.apisdk.apiModel.VideoLogsInputModel;
import com.home.tvod.R;
import com.home.tvod.model.DataModel;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jetbrains.annotations.Contract;
import org.json.JSONObject;

/**
 * Hosts the player for the whole playback screen; the casts to PlaybackActivity below mean it only
 * works inside that activity.
 */
public class PlaybackFragment extends VideoFragment {
    /**
     * Passed to LeanbackPlayerAdapter as its update period in milliseconds, so the control row's
     * progress refreshes about every 16 ms.
     */
    private static final int UPDATE_DELAY = 16;
    /**
     * Static so other classes can reach the glue; it is replaced on every initializePlayer and set
     * to null in releasePlayer, so readers must check for null.
     */
    public static VideoPlayerGlue mPlayerGlue;
    /**
     * Audio track labels in the form "name:language", with duplicates removed and first-seen order
     * kept, filled by getDefaultAudioAndVideo.
     */
    public static ArrayList<String> AudioNew;
    /**
     * Set to mPlayer in play(); getDefaultAudioAndVideo reads renderer types through it.
     */
    public static SimpleExoPlayer mPlayerglobal;
    public static DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Rebuilt by each initializePlayer and set to null by releasePlayer.
     */
    public static DefaultTrackSelector mTrackSelector;
    public static int videoIndex, audioIndex;
    final Handler handler = new Handler();
    private VideoLoaderCallbacks mVideoLoaderCallbacks;
    private DataModel mSelectedMovie;
    private CursorObjectAdapter mVideoCursorAdapter;
    private PreferenceManager preferenceManager;
    /**
     * Read lazily by the DRM provider lambda in getSource, where a null value becomes
     * DRM_UNSUPPORTED.
     */
    private SimpleExoPlayer mPlayer; private DrmSessionManager mDrmSessionManager;
    private PlaylistActionListener mPlaylistActionListener;
    Context context;
    PowerManager pm;
    PowerManager.WakeLock wl;
    private LeanbackPlayerAdapter mPlayerAdapter;
    SharedPreferences loginPref, ip_pref;
    /**
     * Set on every initializePlayer and cleared by the first delayed overlay hide, so that hide
     * runs once per player.
     */
    boolean playerInitialized;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created when the fragment is constructed, so timer ticks posted to it run on the main thread
     * rather than on the Timer's own thread.
     */
    private Handler threadHandler = new Handler();
    private int playerCurrentPosition = 0;
    /**
     * Set by play() and cleared on the first STATE_READY, so the timer starts and audio tracks are
     * read once per prepared source.
     */
    private boolean isFirstTime = false;
    private int playerPreviousPosition = 0;
    /**
     * While true, timer ticks skip all reporting.
     */
    private boolean isFastForward;
    VideoLog videoLog;
    /**
     * The three-second quiet window that follows a forward or back click; replaced on each click.
     */
    CountDownTimer cTimer = null;

    /**
     * Positions in whole seconds: CT is the latest position, SL the start of the span being timed,
     * PL seconds already counted but not yet reported. With SL=30, PL=0 and CT=90 the next report
     * sends 60.
     */
    public int CT = 0, PL = 0, SL = 0;

    public String pos = "";

    /**
     * True while the tick timer runs; the first click after that records PL and SL and sets it
     * false, so later clicks inside the countdown only restart the countdown.
     */
    public boolean Log_responce = true;

    VideoLogsInputModel videoLogsInputModel = new VideoLogsInputModel();

    /**
     * Sent as log_id. It starts as the value given to the first VideoLog call ("0"), is set by
     * each VideoLog constructor and by a successful response, and falls back to "0" on any
     * failure.
     */
    String videoLogId;

    /**
     * Saved position from Util.dataModel, used only when Util.playstatus_value is set.
     */
    public int prev_ResumePosition;

    String videoUrlStr;

    /**
     * "0" while a player is live and "1" once releasePlayer begins; sent only on stream-restricted
     * logs.
     */
    private String ipAddressStr, isActiveStreamClosed = "0";
    /**
     * 10,000 ms; the wake lock gives itself up after this timeout, while FLAG_KEEP_SCREEN_ON keeps
     * the screen on for the window's lifetime.
     */
    private static final long TEN_SECONDS = TimeUnit.SECONDS.toMillis(10);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Util.dataModel must be set before this fragment is created, since it is dereferenced
        // below without a check.
        mSelectedMovie = Util.dataModel;

        preferenceManager = PreferenceManager.getPreferenceManager(getActivity());
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "saphaire:mywakelocktag");
            wl.acquire(TEN_SECONDS);
        }

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        ip_pref = context.getSharedPreferences("ipPreferences", Context.MODE_PRIVATE);

        videoUrlStr = mSelectedMovie.getVideoUrl();

        // The first report uses watch status "start", zero positions and log id "0"; a successful
        // response supplies the log_id that later reports carry.
        VideoLog("start", 0, 0, mSelectedMovie.getMovieUniqueId(),
                mSelectedMovie.getEpisode_id(), "0", 0);

        mVideoLoaderCallbacks = new VideoLoaderCallbacks();

        Bundle args = new Bundle();
        // Registers the callbacks under QUEUE_VIDEOS_LOADER with an empty argument bundle.
        getLoaderManager().initLoader(VideoLoaderCallbacks.QUEUE_VIDEOS_LOADER, args, mVideoLoaderCallbacks);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Activity act = getActivity();
        ImageView audio = null;
        if (act instanceof PlaybackActivity) {
            PlaybackActivity activity = (PlaybackActivity) act;
            audio = activity.findViewById(R.id.audio);
        }

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Every call builds a fresh Logmodel and starts a new AsyncTask, so reports are independent
     * requests that may overlap. playerPosition is sent as played_length and resume as
     * resume_time; log_temp_id is always "0".
     */
    public void VideoLog(String watchStatus, int playerPosition, int playerStartTime,
                         String movieId, String episodeId, String videoLogId, int resume) {

        Logmodel logmodel = new Logmodel();
        logmodel.setEpisodeId(episodeId);
        logmodel.setLog_temp_id("0");
        logmodel.setMovieId(movieId);
        logmodel.setPlayer_start_time(playerStartTime);
        logmodel.setPlayerPosition(playerPosition);
        logmodel.setVideoLogId(videoLogId);
        logmodel.setWatchStatus(watchStatus);
        logmodel.setResumeposition(resume);
        // The stream-restriction values always come from Util.dataModel, not from the caller.
        logmodel.setStream_restricted(Util.dataModel.isStreamingRestricted());
        logmodel.setRestrict_stream_id(String.valueOf(Util.dataModel.getRestrictStreamID()));
        Log.v("Tovan_123", playerPosition + " player position  Sl" + SL);
        videoLog = new VideoLog(getActivity(), logmodel);
        videoLog.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onResume makes the same check, so the start and resume pair builds only one player.
        if (mPlayer == null) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A new wake lock with the same timeout is taken on every resume.
        pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "saphaire:mywakelocktag");
            wl.acquire(TEN_SECONDS);
        }


        if (mPlayer == null) {
            initializePlayer();
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onPause() {
        super.onPause();
        // Pauses before release so the glue stops driving the player first; onStop then calls
        // releasePlayer again, which does nothing because mPlayer is already null, so only one
        // final log is sent.
        if ((mPlayerGlue != null) && mPlayerGlue.isPlaying()) {
            mPlayerGlue.pause();
        }
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Rebuilds the whole chain: track selector, DRM manager, renderer factory, player, listener,
     * adapter, glue and host. It then starts playback and wires the glue's buttons, so it must run
     * only when mPlayer is null.
     */
    public void initializePlayer() {
        playerInitialized = true;
        // New reports must show the stream as open again after an earlier release set this to "1".
        isActiveStreamClosed = "0";

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(getActivity()).build();
        bandwidthMeter.getBitrateEstimate();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

        // Adaptive selection lets the selector switch video quality using the bandwidth meter
        // given to the player below.
        mTrackSelector = new DefaultTrackSelector(getActivity(), videoTrackSelectionFactory);
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
        mTrackSelector.setParameters(trackSelectorParameters);

        DrmSessionManager drmSessionManager = null;
        try {
            // Util.ylicence is used as the licence server URL. Any failure, including an empty or
            // unsupported value, leaves the manager null, and getSource then treats DRM as
            // unsupported.
            drmSessionManager = buildDrmSessionManagerV18(Util.ylicence);
        } catch (Exception e) {
            drmSessionManager = null;
        }

        DefaultRenderersFactory renderersFactoryVOD = new
                DefaultRenderersFactory(getActivity()).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        mDrmSessionManager = drmSessionManager; mPlayer = new SimpleExoPlayer.Builder(getActivity(), renderersFactoryVOD).setTrackSelector(mTrackSelector).setBandwidthMeter(bandwidthMeter).build();

        mPlaylistActionListener = new PlaylistActionListener();
        // This listener drives timer start, button visibility and end-of-playback handling.
        mPlayer.addListener(mPlaylistActionListener);

        mPlayerAdapter = new LeanbackPlayerAdapter(getActivity(), mPlayer, UPDATE_DELAY);
        mPlaylistActionListener = new PlaylistActionListener();

        // The glue receives 1 for URLs containing ".m3u8" and 0 otherwise, together with the
        // trailer flag from the host activity.
        if (Util.dataModel.getVideoUrl().contains(".m3u8")) {
            mPlayerGlue = new VideoPlayerGlue(getActivity(), mPlayerAdapter, mPlaylistActionListener,
                    1, ((PlaybackActivity) getActivity()).getTrailerActivated());
        } else {
            mPlayerGlue = new VideoPlayerGlue(getActivity(), mPlayerAdapter, mPlaylistActionListener,
                    0, ((PlaybackActivity) getActivity()).getTrailerActivated());
        }


        // Binds the glue to this fragment's views so its controls row and transport work.
        mPlayerGlue.setHost(new VideoFragmentGlueHost(PlaybackFragment.this));

        // playWhenPrepared asks the glue to start once the source set up in play() is prepared.
        mPlayerGlue.playWhenPrepared();
        mPlayerGlue.setControlsOverlayAutoHideEnabled(false);
        play();
        // The adapter holds only the playback controls row.
        setAdapter(initializeRelatedVideosRow());
        // Forward reaches startAction with 1 and back with 0; both begin the click-pause logging
        // cycle.
        mPlayerGlue.setButtonClickListner(new VideoPlayerGlue.ButtonClickListner() {
            @Override
            public void actionForward(boolean play) {
                startAction(1);
            }

            @Override
            public void actionBackword(boolean play) {
                startAction(0);
            }
        });
        mPlayerGlue.setOnCCListener(new VideoPlayerGlue.OnCCListener() {

            @Override
            public void onCClick(boolean play) {
                // Playback is paused before the activity's subtitle chooser opens, so the picker
                // does not run over a playing video.
                mPlayerGlue.pause();
                if (play) {
                    ((PlaybackActivity) getActivity()).subtitleChooser(true);
                } else {
                    ((PlaybackActivity) getActivity()).subtitleChooser(false);
                }
            }
        });

        // The HQ button opens the activity's resolution chooser.
        mPlayerGlue.setOnHQListener(new VideoPlayerGlue.OnHQListener() {

            @Override
            public void onHQClick(boolean play) {
                ((PlaybackActivity) getActivity()).resolutionChoose(true);
            }
        });

        // The More button opens the activity's audio track change.
        mPlayerGlue.setOnMoreListener(new VideoPlayerGlue.OnMoreListener() {
            @Override
            public void onMorelick(boolean play) {
                ((PlaybackActivity) getActivity()).audioChange(true);
            }
        });


    }

    /**
     * Needs mapped track info, which exists only once tracks are selected, so it is called on the
     * first STATE_READY. It collects labels only for renderers of audio type that have track
     * groups. For groups "English, Stereo"/"en" and "French"/"fr", AudioNew becomes ["English,
     * Stereo:en", "French:fr"]. Because k==0 matches in every group, the last group wins, giving
     * Audio "French" and preferred language "fr".
     */
    private void getDefaultAudioAndVideo() {
        MappingTrackSelector.MappedTrackInfo info = mTrackSelector.getCurrentMappedTrackInfo();
        if (info != null) {
            for (int i = 0; i < info.getRendererCount(); i++) {
                TrackGroupArray array = info.getTrackGroups(i);
                if (array.length != 0) {
                    // Renderer indexes in the mapped info match the player's renderer indexes, so
                    // the type is read from the player.
                    switch (mPlayerglobal.getRendererType(i)) {
                        case C.TRACK_TYPE_AUDIO:
                            ArrayList<String> AudioOld = new ArrayList<String>();
                            String Audio = "DEFAULT", AudioLang = "def";

                            for (int j = 0; j < array.length; j++) {
                                TrackGroup trackGroup = array.get(j);
                                if (trackGroup.length > 0) {
                                    for (int k = 0; k < trackGroup.length; k++) {
                                        Format format = trackGroup.getFormat(k);
                                        TrackNameProvider provider =
                                                Assertions.checkNotNull(
                                                        new DefaultTrackNameProvider(getResources()));
                                        Log.v("miro audio", provider.getTrackName(format));
                                        AudioOld.add(provider.getTrackName(format) + ":" + format.language);
                                        if (k == 0) {
                                            // Keeps the text before the first comma, so "English,
                                            // Stereo" becomes "English".
                                            Audio = provider.getTrackName(format).split(",")[0];
                                            AudioLang = format.language;
                                        }
                                    }
                                }
                            }
                            // LinkedHashSet drops repeated labels and keeps insertion order.
                            AudioNew = new ArrayList<>(new LinkedHashSet<String>(AudioOld));
                            // Set whenever a non-empty audio renderer is found; the caller hides
                            // the audio button again right after this method returns.
                            Util.hasMultiAudio = true;
                            PlaybackActivity.audio_support.setVisibility(View.VISIBLE);
                            Util.Audio = Audio;
                            Util.AudioLanguage = AudioLang;
                            // buildUponParameters keeps every other selector setting and changes
                            // only the preferred audio language.
                            mTrackSelector.setParameters(mTrackSelector.buildUponParameters()
                                    .setPreferredAudioLanguage(AudioLang));
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends the final log, then frees the player and drops every reference tied to it. Both timers
     * are cancelled so no tick or countdown can report after release.
     */
    public void releasePlayer() {

        if (mPlayer != null) {
            isActiveStreamClosed = "1";

            // Position and duration are read in whole seconds before release, while the player
            // still holds them.
            int playerPos = playerCurrentPosition();

            int playerDuration = (int) playerDuration();

            // Any position short of the full duration in whole seconds counts as a partial watch,
            // as does leaving before the duration is known. Only reaching the last whole second
            // logs complete.
            if (mPlayer.getDuration() == C.TIME_UNSET || playerDuration > playerPos) {

                // played_length is the span since SL plus PL; with SL=120, PL=45 and position 150
                // it is 75. resume_time is the current position.
                VideoLog("halfplay",calculateTime(SL,PL,playerCurrentPosition()), 0, mSelectedMovie.getMovieUniqueId(),
                        mSelectedMovie.getEpisode_id(), videoLogId, playerCurrentPosition());
            } else {
                VideoLog("complete", calculateTime(SL,PL,playerCurrentPosition()), 0, mSelectedMovie.getMovieUniqueId(),
                        mSelectedMovie.getEpisode_id(), videoLogId, playerCurrentPosition());
            }

            // Releasing before nulling frees codecs and network resources; later lifecycle calls
            // see null and skip.
            mPlayer.release();
            mPlayer = null;
            mTrackSelector = null;
            mPlayerGlue = null;
            mPlayerAdapter = null;
            mPlaylistActionListener = null;
            stoptimertask();
            c_cancelTimer();
        }
    }

    /**
     * Serves as both the glue's action listener and the player listener; only playback state
     * changes do any work.
     */
    class PlaylistActionListener implements VideoPlayerGlue.OnActionClickedListener, Player.Listener {

        /*****************************Playlist listner implementation******************************/

        @Override
        public void onPrevious() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // At the end of playback the extra buttons are hidden, then either a post-roll ad
            // activity opens or the activity's back action runs.
            if (playbackState == Player.STATE_ENDED) {
                PlaybackActivity.audio_support.setVisibility(View.GONE);
                PlaybackActivity.resolution.setVisibility(View.GONE);
                PlaybackActivity.cc.setVisibility(View.GONE);
                // A post-roll plays only when the ad network id and post-roll flag are both 1 and
                // the licence string is empty, so DRM content never gets one.
                if ((Util.dataModel.getAdNetworkId() == 1) && (Util.dataModel.getPostRoll() == 1) && (Util.ylicence.equals(""))) {
                    Intent i = new Intent(getActivity(), AdPlayerActivity.class);
                    i.putExtra("playbackstate", "4");
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                } else {
                    getActivity().onBackPressed();
                }

            } else {
                if (playbackState == Player.STATE_READY) {
                    // Runs once per play(): it starts the reporting timer, reads audio tracks,
                    // then hides the buttons that getDefaultAudioAndVideo may have shown.
                    if (isFirstTime) {
                        startTimer();
                        isFirstTime = false;
                        getDefaultAudioAndVideo();
                        PlaybackActivity.audio_support.setVisibility(View.GONE);
                        PlaybackActivity.resolution.setVisibility(View.GONE);
                        PlaybackActivity.cc.setVisibility(View.GONE);
                    }
                    // The forward indicator is hidden on every ready state, including after seeks.
                    PlaybackActivity.forwad.setVisibility(View.GONE);

                    // Hide the controls overlay three seconds after the first ready state
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The glue or its host may have been cleared by releasePlayer within
                            // the three seconds, and then nothing is done.
                            if (mPlayerGlue == null || mPlayerGlue.getHost() == null) {
                            } else if ((Util.foward == 0) || (Util.backward == 0)) {
                                if (playerInitialized) {
                                    mPlayerGlue.getHost().hideControlsOverlay(false);
                                    PlaybackActivity.audio_support.setVisibility(View.GONE);
                                    PlaybackActivity.resolution.setVisibility(View.GONE);
                                    PlaybackActivity.cc.setVisibility(View.GONE);
                                    playerInitialized = false;
                                }
                            }
                        }
                    }, 3000);

                } else if (playbackState == Player.STATE_BUFFERING) {
                    PlaybackActivity.audio_support.setVisibility(View.GONE);
                    PlaybackActivity.resolution.setVisibility(View.GONE);
                    PlaybackActivity.cc.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {

        }

        @Override
        public void onTracksChanged(com.google.android.exoplayer2.Tracks tracks) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }


        public void onSeekProcessed() {

        }


        public void onDrmKeysLoaded() {

        }


        public void onDrmSessionManagerError(Exception e) {

        }


        public void onDrmKeysRestored() {

        }


        public void onDrmKeysRemoved() {

        }
    }


    /**
     * Loader callbacks registered in onCreate.
     */
    protected class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * Loader ids; onCreate uses QUEUE_VIDEOS_LOADER.
         */
        static final int RELATED_VIDEOS_LOADER = 1;
        static final int QUEUE_VIDEOS_LOADER = 2;

        private VideoLoaderCallbacks() {
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // No loader is made for any id.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null && cursor.moveToFirst()) {
                switch (loader.getId()) {
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            mVideoCursorAdapter.changeCursor(null);
        }

    }

    /**
     * Builds "<prefix>/<versionName> (Linux;Android <release>) " followed by a fixed library tag.
     * The version name becomes "?" when the package lookup fails, so the method never returns
     * null.
     */
    @NonNull
    public static String getUserAgent(@NonNull Context context) {
        String applicationName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            applicationName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            applicationName = "?";
        }
        return "monitiser" + "/" + applicationName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + "ExoPlayerLib/2.8.2";
    }

    /**
     * Builds a single-session DRM manager for the library's Widevine UUID. Licence requests are
     * posted over HTTP to the given URL with this app's user agent.
     */
    @NonNull
    private DrmSessionManager buildDrmSessionManagerV18(String ylicence)
            throws UnsupportedDrmException {

        UUID uuid = C.WIDEVINE_UUID;
        String userAgent = getUserAgent(getActivity());
        DefaultHttpDataSource.Factory defaultHttpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(ylicence, defaultHttpDataSourceFactory);
        return new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .setMultiSession(false).build(drmCallback);

    }

    /**
     * Title and subtitle are set before preparation. isFirstTime is set before play so the first
     * STATE_READY sees it, and mPlayerglobal must point at the live player before that callback
     * reads renderer types.
     */
    public void play() {
        mPlayerGlue.setTitle(mSelectedMovie.getVideoTitle());
        mPlayerGlue.setSubtitle(mSelectedMovie.getVideoStory());
        prepareMediaForPlaying(Uri.parse(Util.dataModel.getVideoUrl()));
        isFirstTime = true;
        mPlayerGlue.play();
        mPlayerglobal = mPlayer;
    }

    /**
     * Prepares the player and seeks to the saved position when resuming, then tells the activity
     * the video is ready.
     */
    private void prepareMediaForPlaying(Uri mediaSourceUri) {
        MediaSource mediaSource = getSource(mediaSourceUri);
        mPlayer.prepare(mediaSource);

        // Util.playstatus_value chooses resume from dataModel.getPlayPos(); otherwise playback
        // starts at the beginning.
        if (Util.playstatus_value) {

            prev_ResumePosition = Util.dataModel.getPlayPos();

            mPlayerGlue.resume(prev_ResumePosition);
        }
        ((PlaybackActivity) getActivity()).videoPrepared();
    }

    @NonNull
    @Contract("_ -> new")
    private MediaSource getSource(Uri uri) {
        DefaultDataSourceFactory defaultDataSourceFactory = null;
        if (Util.ylicence != null && !Util.ylicence.equals("")) {
            // DefaultDataSourceFactory passes http(s) URIs to the wrapped HTTP factory, which
            // carries the user agent, and serves local schemes itself.
            defaultDataSourceFactory =
                    new DefaultDataSourceFactory(getActivity(),
                            null,
                            new DefaultHttpDataSource.Factory().setUserAgent(getUserAgent(getActivity())));
            // The provider lambda reads mDrmSessionManager each time a source needs it, using
            // DRM_UNSUPPORTED when it is null.
            return new DashMediaSource.Factory(
                    new DefaultDashChunkSource.Factory(defaultDataSourceFactory), defaultDataSourceFactory).setDrmSessionManagerProvider(mediaItem -> mDrmSessionManager != null ? mDrmSessionManager : DrmSessionManager.DRM_UNSUPPORTED).createMediaSource(MediaItem.fromUri(uri));
        } else if (Util.dataModel.getVideoUrl().contains(".m3u8")) {
            mPlayerGlue.isControlsOverlayAutoHideEnabled();
            // DefaultLoadErrorHandlingPolicy(1) sets the minimum retry count for failed HLS loads
            // to 1.
            return new HlsMediaSource.Factory(
                    new DefaultDataSourceFactory(getActivity(), getUserAgent(getActivity()), null))
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(1)).createMediaSource(MediaItem.fromUri(uri));
        } else {
            mPlayerGlue.isControlsOverlayAutoHideEnabled();
            defaultDataSourceFactory =
                    new DefaultDataSourceFactory(getActivity(), null,
                            new DefaultHttpDataSource.Factory().setUserAgent(getUserAgent(getActivity())));
        }
        // Only the progressive branch reaches here, with the factory built just above.
        return new ProgressiveMediaSource.Factory(
                defaultDataSourceFactory,
                new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
    }

    /**
     * Maps the controls row's class to the glue's presenter and ListRow to a standard presenter,
     * then adds only the controls row. Requires mPlayerGlue to be set.
     */
    public ArrayObjectAdapter initializeRelatedVideosRow() {
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();

        presenterSelector.addClassPresenter(mPlayerGlue.getControlsRow().getClass(),
                mPlayerGlue.getPlaybackRowPresenter());
        presenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(presenterSelector);
        rowsAdapter.add(mPlayerGlue.getControlsRow());

        setOnItemViewClickedListener(new ItemViewClickedListener());

        return rowsAdapter;
    }

    /**
     * Requires mPlayerGlue; unlike rewind and fastForward there is no null check.
     */
    public void skipToNext() {
        mPlayerGlue.next();
    }

    public void skipToPrevious() {
        mPlayerGlue.previous();
    }

    public void rewind() {
        // Does nothing when no player is live.
        if (mPlayerGlue != null) {
            mPlayerGlue.rewind();
        }
    }

    public void fastForward() {

        if (mPlayerGlue != null) {
            mPlayerGlue.fastForward();
        }
    }

    /**
     * Re-enables click capture and schedules ticks at one-second intervals after a one-second
     * delay. A new Timer is made each time, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    public void startTimer() {
        Log_responce = true;
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, first run after 1000ms, then every 1000ms
        timer.schedule(timerTask, 1000, 1000);
    }

    public void initializeTimerTask() {
        // The task runs on the Timer thread and only posts work to threadHandler, so all player
        // calls happen on the main thread.
        timerTask = new TimerTask() {
            public void run() {
                //use a handler to do the work on the handler's thread
                threadHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Ticks that arrive after release find mPlayer or the glue null and do
                        // nothing.
                        if (mPlayer != null && mPlayerGlue != null) {

                            int playerCurrentPosition = playerCurrentPosition();
                            CT = playerCurrentPosition;

                            if (isFastForward || isFastForward) {
                            } else {

                                // Duration in whole seconds, to compare with the truncated
                                // position.
                                int playerDuration = (int) (mPlayer.getDuration() / 1000);

                                // Reaching the last whole second reports complete; for example, a
                                // 5400-second video at position 5400.
                                if (playerCurrentPosition > 0
                                        && playerCurrentPosition == playerDuration) {
                                    // Like halfplay, it reports the time watched since SL plus
                                    // PL, and the next report starts from here.
                                    VideoLog("complete", calculateTime(SL, PL, playerCurrentPosition), 0, mSelectedMovie.getMovieUniqueId(),
                                            mSelectedMovie.getEpisode_id(), videoLogId, playerCurrentPosition);
                                    SL = CT;

                                } else if (playerCurrentPosition > 0) {
                                    // Reports once the position hits a whole minute. With SL=0 and
                                    // PL=0, position 60 sends 60 and sets SL=60; position 120 then
                                    // sends 60 again.
                                    if (playerCurrentPosition % 60 == 0) {
                                        int totalWatch;
                                        totalWatch = calculateTime(SL, PL, playerCurrentPosition());
                                        VideoLog("halfplay", totalWatch, 0,
                                                mSelectedMovie.getMovieUniqueId(),
                                                mSelectedMovie.getEpisode_id(), videoLogId, playerCurrentPosition);
                                        // The next minute is counted from this report's position.
                                        SL = CT;
                                        Log.v("Tovan_12", PL + "PL");
                                    }
                                }
                            }
                        }
                    }
                });
            }
        };
    }


    /**
     * On the first click after the timer started, PL gains the span from SL to now and SL moves 10
     * seconds ahead of the click, capped at the duration. Every click then restarts the
     * three-second countdown.
     */
    public void startAction(int AdvanceBack) {

        if (Log_responce) {
            CT = playerCurrentPosition();
            Log.v("Tovan_12", "click method " + CT);
            // With SL=60, PL=0 and CT=75, PL becomes 15.
            PL = calculateTime(SL, PL, CT);

            if (AdvanceBack==1) {
                // With CT=75 and a 5400-second duration SL becomes 85; with CT=5395 it is capped
                // at 5400.
                SL = CT + 10 > playerDuration() ? (int) playerDuration() : CT + 10;
            } else {
                SL = CT + 10 > playerDuration() ? (int) playerDuration() : CT + 10;
            }

            Log.v("Tovan_12", PL + "  ---- PL value");
            Log.v("Tovan_12", SL + "  ---- SL value");

            Log_responce = false;

        }
        // Runs on every click, even when capture is off, so a run of clicks extends the quiet
        // window.
        click_timer();


    }

    /**
     * Whole seconds, truncated. For example, 125900 ms becomes 125.
     */
    @Contract(pure = true)
    private int millisecondsToSeconds(int milliseconds) {
        return milliseconds / 1000;
    }

    /**
     * Returns 0 when no player exists, so it is safe to call after release.
     */
    public int playerCurrentPosition() {
        if (mPlayer != null) {
            return millisecondsToSeconds((int) (mPlayer.getCurrentPosition()));
        }
        return 0;
    }

    /**
     * Also stores the duration in Util.totallength; requires a live player.
     */
    public long playerDuration() {
        Util.totallength = millisecondsToSeconds((int) (mPlayer.getDuration()));
        return millisecondsToSeconds((int) (mPlayer.getDuration()));
    }

    /**
     * Nulling the timer lets the next startTimer build a fresh one and keeps a second cancel
     * harmless.
     */
    public void stoptimertask() {

        //stop the timer, if it's not already null
        if (timer != null) {
            Log.v("Tovan_", "=======================================stoptimertask caled=================================");
            timer.cancel();
            timer = null;
        }
    }

    private void click_timer() {
        // The tick timer is stopped first so no minute report fires during the countdown.
        stoptimertask();
        c_startTimer();
    }

    private void c_startTimer() {
        // Cancelling the running countdown makes every click restart the full three seconds.
        if (cTimer != null) c_cancelTimer();

        // Three-second countdown with one-second ticks; only onFinish acts.
        cTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // When the countdown ends it reports PL as played_length and the current position
                // as resume_time, then restarts timing from here. For example, with PL=15 and a
                // position of 200, it sends 15, resume 200, and sets SL=200.
                pos = String.valueOf(playerCurrentPosition());
                if (pos != null) {
                    VideoLog("halfplay", PL, 0, mSelectedMovie.getMovieUniqueId(),
                            mSelectedMovie.getEpisode_id(), videoLogId, playerCurrentPosition());

                }
                SL = playerCurrentPosition();
                // Restarting the timer also sets Log_responce true, so the next click records
                // again.
                startTimer();
            }
        };
        cTimer.start();
    }

    private void c_cancelTimer() {
        if (cTimer != null) cTimer.cancel();
    }

    /**
     * Absolute distance plus carried seconds, so a backward seek still counts positive time:
     * SL=100, CT=40 and PL=15 give 75.
     */
    private int calculateTime(int SL, int PL, int CT) {
        int TT = Math.abs(CT - SL);
        return TT + PL;
    }

    /**
     * Copies the log fields at construction and posts them as HTTP headers in the background. On
     * success it updates the shared log id and PL; any failure sets the ids to "0".
     */
    private class VideoLog extends AsyncTask<Void, Void, Void> {
        private String responseStr;
        private int playerPosition;
        private String movieId, episodeId, watchStatus, userIdStr, ipAddressStr;
        private int resume_position;
        private int player_start_time;
        private boolean stream_restricted = false;
        private String log_temp_id;
        private String restrict_stream_id;

        public VideoLog(Context ctx, Logmodel logmodel) {

            if (preferenceManager != null)
                userIdStr = preferenceManager.getUseridFromPref();

            // The IP comes from "ipPreferences" under key "IP". If it is missing, the trim below
            // throws, and the outer catch sets the ids to "0".
            ipAddressStr = ip_pref.getString("IP", null);

            this.movieId = logmodel.getMovieId();
            this.episodeId = logmodel.getEpisodeId();
            this.watchStatus = logmodel.getWatchStatus();
            // Writes the fragment's shared videoLogId, not a field of this task, so it is always
            // the id of the most recent report.
            videoLogId = logmodel.getVideoLogId();
            this.restrict_stream_id = logmodel.getRestrict_stream_id();
            this.playerPosition = logmodel.getPlayerPosition();
            this.player_start_time = logmodel.getPlayer_start_time();
            this.log_temp_id = logmodel.getLog_temp_id();
            this.stream_restricted = logmodel.isStream_restricted();
            this.resume_position = logmodel.getResumeposition();

            Log.v("Tovan_12", playerPosition + "---playerPosition     async");


        }

        @Override
        protected void onPreExecute() {
            stoptimertask();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The endpoint is the shared root URL with "videoLogNew" appended.
            String url = Util.rootUrl() + "videoLogNew".trim();
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);

                // Every value goes in a header; the request has no body.
                post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                post.addHeader("authToken", Util.authTokenStr.trim());
                post.addHeader("user_id", userIdStr.trim());
                post.addHeader("ip_address", ipAddressStr.trim());
                post.addHeader("movie_id", movieId.trim());
                post.addHeader("episode_id", episodeId.trim());
                post.addHeader("watch_status", watchStatus);
                post.addHeader("device_type", "2");
                post.addHeader("log_id", videoLogId);
                Log.v("Tovan_1", videoLogId + watchStatus);

                if (Util.trailerplay) {

                    // Trailers are marked with content_type "2".
                    post.addHeader("content_type", "2");

                }

                // Restriction headers are added only for restricted streams, carrying the id from
                // the last response and whether the player has been released.
                if (stream_restricted) {
                    post.addHeader("is_streaming_restriction", "1");
                    post.addHeader("restrict_stream_id", restrict_stream_id);
                    post.addHeader("is_active_stream_closed", isActiveStreamClosed);
                    Log.d("isStreamRestricted", restrict_stream_id + " " + isActiveStreamClosed);
                }
                post.addHeader("played_length", "" + playerPosition);
                post.addHeader("log_temp_id", "0");
                post.addHeader("resume_time", "" + resume_position);
                Log.v("Tovan_uuuu", resume_position + " ---Asyncvalue resume_position");
                // The resume position is saved locally before the request, so it is kept even if
                // the request fails.
                preferenceManager.setResumePosition(resume_position);

                try {
                    //Execute the request

                    HttpResponse response = client.execute(post);
                    //Get the response
                    HttpEntity entity = response.getEntity();
                    responseStr = EntityUtils.toString(entity);
                    Log.d("Video Log", responseStr);

                } catch (ConnectTimeoutException e) {
                    // A connect timeout resets the id on the UI thread; any other request failure
                    // resets it directly on this worker thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoLogId = "0";
                        }
                    });

                } catch (Exception e) {
                    videoLogId = "0";
                    e.printStackTrace();
                }
                if (responseStr != null) {
                    JSONObject response = new JSONObject(responseStr);
                    // A missing or non-numeric code throws here, and the outer catch sets the ids
                    // to "0".
                    int code = Integer.parseInt(response.optString("code"));
                    if (code == 200) {
                        // Code 200 means the carried seconds were recorded, so PL is cleared and
                        // the returned log_id is used by the next report.
                        PL = 0;
                        Log.v("Tovan_12", PL + "---Asyncresult pl");
                        videoLogId = response.optString("log_id");
                        log_temp_id = response.optString("log_temp_id");
                        // Defaults to "0" when the response has no restrict_stream_id; it is
                        // stored in Util.dataModel only for restricted streams.
                        restrict_stream_id = response.optString("restrict_stream_id", "0");
                        if (stream_restricted) {
                            Util.dataModel.setRestrictStreamID(Integer.valueOf(restrict_stream_id));
                        }
                    } else {
                        videoLogId = "0";
                        log_temp_id = "0";
                    }
                }
            } catch (Exception e) {
                videoLogId = "0";
                log_temp_id = "0";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Runs on the main thread after the request; when there was no response the ids are
            // set to "0" again.
            if (responseStr == null) {
                videoLogId = "0";
                log_temp_id = "0";
            }
        }

        private void stoptimertask() {
        }
    }

    /**
     * Registered by initializeRelatedVideosRow; clicks on row items do nothing.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

        }

    }


}
