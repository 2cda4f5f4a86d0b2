/*
 * Runs a TV video playback screen. It ties remote-control keys, gamepad triggers and three
 * on-screen buttons (subtitle, audio, resolution) to the PlaybackFragment found by tag, and drives
 * that fragment's static player glue, track selector and audio list directly. Subtitle file paths
 * arrive in the launching intent; choosing one checks the file to pick a parser, parses it on an
 * AsyncTask, and then polls the player position every three seconds to show the matching caption.
 * Seeking runs as repeating Timer tasks, and a one-second ad timer opens AdPlayerActivity at
 * mid-roll seconds. Shared state sits in Util and in static fields, and onResume re-routes
 * playback after an ad returns.
 */
package com.home.tvod.player;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.home.tvod.R;
import com.home.tvod.player.subtitle_support.Caption;
import com.home.tvod.player.subtitle_support.FormatSRT;
import com.home.tvod.player.subtitle_support.FormatSRT_WithoutCaption;
import com.home.tvod.player.subtitle_support.TimedTextObject;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PlaybackActivity extends FragmentActivity {
    /**
     * The two thresholds form a hysteresis band: a trigger counts as pressed above 0.5 and is
     * released only when both triggers drop below 0.45, so a value wobbling around 0.5 does not
     * fire repeated seeks.
     */
    private static final float GAMEPAD_TRIGGER_INTENSITY_ON = 0.5f;
    private static final float GAMEPAD_TRIGGER_INTENSITY_OFF = 0.45f;
    LinearLayout linearLayout1;
    TextView ipAddressTextView;
    TextView emailAddressTextView;
    TextView dateTextView;
    

    /**
     * Latch that makes one trigger pull give one seek step; onGenericMotionEvent clears it only
     * after both triggers fall below the off threshold.
     */
    private boolean gamepadTriggerPressed = false;
    /**
     * Set in onCreate from the fragment tagged PLAYBACK_TAG; the seek, back, resume and destroy
     * paths call it without a null check, so that fragment must exist in the layout.
     */
    private PlaybackFragment mPlaybackFragment;
    PreferenceManager preferenceManager;
    ListView listView;
    ListView listViewAudio;
    ListView listViewResolution;
    LinearLayout extraLinear;
    /**
     * Read from the intent extra "TrailerActivity" and exposed through getTrailerActivated.
     */
    private boolean isTrailerClicked;

    /**
     * Static so the subtitle runnable and the parsing task reach the same view; startSubtitle
     * replaces the handler each time a track is chosen.
     */
    public static TextView subtitleview;
    public static Handler subtitleDisplayHandler;
    private File mediaStorageDir;
    private String filename;
    /**
     * Parsed subtitle cues, written by SubtitleProcessingTask on a background thread and read by
     * subtitleProcessesor on the main thread.
     */
    private static TimedTextObject srt;
    String Subtitileurl1 = "https://cdn.example/subtitle/1342/sample_ftr.dan.vtt?Expires=1524607097&Signature=YOUR_SIGNATURE&Key-Pair-Id=YOUR_KEY_PAIR_ID";
    private String Subtitileurl2 = "https://cdn.example/subtitle/1358/sample_ftr.swe.vtt?Expires=1524607097&Signature=YOUR_SIGNATURE&Key-Pair-Id=YOUR_KEY_PAIR_ID";
    /**
     * Parallel lists: entry i in SubTitleName is shown in the subtitle list and entry i in
     * SubTitlePath is the file that row plays; onCreate appends "Off" to both at the same index.
     */
    ArrayList<String> SubTitleName = new ArrayList<>();
    ArrayList<String> SubTitlePath = new ArrayList<>();

    private SubtitleProcessingTask subsFetchTask;
    /**
     * Chooses the parser in SubtitleProcessingTask: true selects FormatSRT_WithoutCaption, false
     * selects FormatSRT; CheckSubTitleParsingType resets and sets it just before each parse
     * starts.
     */
    private boolean callWithoutCaption = true;

    /**
     * clickcount is the current seek speed step (0 idle, then 1 to 3); forwardclick and
     * rewindclick remember the last direction so a direction change restarts at 1x; resumePos
     * holds the mid-roll second handed to the ad screen.
     */
    int clickcount = 0, rewindclick = 0, forwardclick = 0, resumePos;

    MyTimerTaskforward myTimerTask_forward;
    MyTimerTaskrewind myTimerTask_rewind;

    TimerTask timerTask;
    Timer adTimer;

    /**
     * Pool for AsynGetIpAddress: 60 core threads, up to 80 threads, a 10-second keep-alive for
     * threads above the core, and a queue bounded to 80 tasks; threads beyond the core start only
     * once that queue is full.
     */
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    String ipAddressStr = "";
    Runnable newRunnable;
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
            workQueue);

    /**
     * Static button references filled in onCreate; their visibility is what
     * areBottomControlsVisible and the focus helpers test.
     */
    public static ImageView audio_support, forward, backward, cc, resolution;
    /**
     * Keys matched by the switch in CustomTimerTask.
     */
    private static final String FORWARD = "forward";
    private static final String REWIND = "rewind";

    /**
     * seekSpeedText shows the seek step as "1x", "2x" or "3x" while seeking.
     */
    public static TextView seekSpeedText,xx,xxx;
    /**
     * Container for the seek indicator; shown on each seek press and hidden when seeking stops or
     * another key arrives.
     */
    public static LinearLayout forwad;
    
    /**
     * Decided once in onCreate; showAvailableBottomControls reads them to decide which buttons
     * reappear.
     */
    private boolean hasMultiResolution = false;
    private boolean hasSubtitle = false;
    /**
     * Drives repeated seek steps; each seek press cancels and replaces it, and cancelTimer nulls
     * it so onBackPressed can tell whether a seek is running.
     */
    public static Timer timer;


    PowerManager pm;
    /**
     * Dim wake lock taken with a 10-second timeout so it releases itself; the window
     * keep-screen-on flag covers the rest of playback.
     */
    PowerManager.WakeLock wl;
    
    VideoPlayerGlue.OnCCListener onCCListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        preferenceManager = PreferenceManager.getPreferenceManager(this);


        // Stop screen from dimming
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock lapses after 10000 ms by itself; FLAG_KEEP_SCREEN_ON below keeps the screen
        // awake for as long as this window is showing.
        if (null != pm) {
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "player:mywakelocktag");
            wl.acquire(10000l);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);

        ipAddressTextView = (TextView) findViewById(R.id.ip);
        emailAddressTextView = (TextView) findViewById(R.id.email);
        dateTextView = (TextView) findViewById(R.id.date);
        // The IP, email and date labels start hidden, and nothing in this class makes them
        // visible.
        ipAddressTextView.setVisibility(View.GONE);
        emailAddressTextView.setVisibility(View.GONE);
        dateTextView.setVisibility(View.GONE);
        subtitleview = (TextView) findViewById(R.id.subtitle);
        forwad = (LinearLayout) findViewById(R.id.forwardll);
        seekSpeedText = (TextView) findViewById(R.id.x);



        forward = (ImageView) findViewById(R.id.logo);
        backward = (ImageView) findViewById(R.id.logo1);

        audio_support = (ImageView) findViewById(R.id.audio);
        resolution = (ImageView) findViewById(R.id.resolution);
        cc = (ImageView) findViewById(R.id.cc);

        listView = (ListView) findViewById(R.id.listView);
        listViewAudio = (ListView) findViewById(R.id.listViewAudio);
        listViewResolution = (ListView) findViewById(R.id.listViewResolution);
        extraLinear = (LinearLayout) findViewById(R.id.extraLinear);

        // Resets the shared selection indices so both lists open on their first row for each new
        // title.
        Util.selected_subtitle = 0;
        Util.selected_audio = 0;

        isTrailerClicked = getIntent().getBooleanExtra("TrailerActivity", false);

        // Both extras must be present; otherwise the two lists stay empty and no subtitle plays.
        if (getIntent().getStringArrayListExtra("SubTitleName") != null && getIntent().getStringArrayListExtra("SubTitlePath") != null) {
            SubTitleName = getIntent().getStringArrayListExtra("SubTitleName");
            SubTitlePath = getIntent().getStringArrayListExtra("SubTitlePath");
        }
        // "Off" is appended last, so with two tracks positions 0 and 1 play files and position 2
        // turns subtitles off; startSubtitle detects the row by matching the path "Off".
        if (SubTitlePath.size() > 0 && SubTitleName.size() > 0) {
            Util.ccbuttoncheck = 1;
            SubTitlePath.add("Off");
            SubTitleName.add("Off");
        }
        // The CC button follows the global Util.ccbuttoncheck rather than the local lists, so any
        // positive value shows it.
        if(Util.ccbuttoncheck >0)
        {
            hasSubtitle = true;
            cc.setVisibility(View.VISIBLE);
        }
        else
        {
            hasSubtitle = false;
            cc.setVisibility(View.GONE);
        }
        // Multiple resolutions are offered only when Util.ylicence is empty and the data model
        // lists at least one resolution URL.
        if(Util.ylicence.equals("") && Util.dataModel.getResolutionUrl().size() > 0) {
            hasMultiResolution = true;
            resolution.setVisibility(View.VISIBLE);
        }
        else {
            resolution.setVisibility(View.GONE);
            hasMultiResolution = false;
        }

        // Opens the audio list only when more than one audio entry exists; it pauses playback,
        // rebuilds the adapter, toggles the list and installs a fresh item listener on each click.
        audio_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlaybackFragment.AudioNew != null && PlaybackFragment.AudioNew.size() > 1) {
                    PlaybackFragment.mPlayerGlue.pause();

                    ListAdapter customAdapter = new ListAdapter(PlaybackActivity.this, R.layout.audio_list, PlaybackFragment.AudioNew,"audio");
                    listViewAudio.setAdapter(customAdapter);

                    if (listViewAudio.getVisibility() == View.VISIBLE) {
                        listViewAudio.setVisibility(View.GONE);
                    } else {
                        listViewAudio.setVisibility(View.VISIBLE);
                    }
                    listViewAudio.setSelection(Util.selected_audio);
                    listViewAudio.requestFocus();

                    // Each entry is split on ":" and the part after the first colon becomes the
                    // preferred audio language; "English:eng" gives "eng", and an entry with no
                    // colon throws ArrayIndexOutOfBoundsException.
                    listViewAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            Util.selected_audio = position;
                            String discrption = PlaybackFragment.AudioNew.get(position).toString().trim();
                            String[] parts = discrption.split(":");
                            PlaybackFragment.mTrackSelector.setParameters(PlaybackFragment.mTrackSelector.buildUponParameters()
                                    .setPreferredAudioLanguage(parts[1]));
                            PlaybackFragment.mPlayerGlue.play();

                            final Handler handler = new Handler();

                            // The list closes at once after a pick; the delayed runnable has no
                            // body, so the 4-second delay has no effect on what the user sees.
                            if (listViewAudio.getVisibility() == View.VISIBLE) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                }, 4 * 1000);
                                listViewAudio.setVisibility(View.GONE);

                            }
                        }
                    });
                }
            }
        });

        // Resolution choices reuse listViewAudio rather than listViewResolution, so the shared
        // list's item listener is replaced and a tap means whatever the last-pressed button
        // installed.
        resolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackFragment.mPlayerGlue.pause();
                listViewAudio.invalidate();
                Log.d("Resolution Names",Util.dataModel.getResolutionFormat().toString());
                Log.d("Resolutions",""+Util.dataModel.getResolutionUrl().size());
                ListAdapter customAdapter = new ListAdapter(PlaybackActivity.this, R.layout.audio_list, Util.dataModel.getResolutionFormat(),"resolution");
                listViewAudio.setAdapter(customAdapter);

                if (listViewAudio.getVisibility() == View.VISIBLE) {
                    listViewAudio.setVisibility(View.GONE);
                } else {
                    listViewAudio.setVisibility(View.VISIBLE);
                }
                listViewAudio.setSelection(Util.selected_resolution);
                listViewAudio.requestFocus();

                listViewAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Switching streams reads the position before releasePlayer, because
                    // afterwards there is no player to ask; the new URL is stored, playstatus
                    // cleared, the player rebuilt and playback resumed at the saved position.
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        Util.selected_resolution = position;
                        String url = Util.dataModel.getResolutionUrl().get(position);
                        int pos = mPlaybackFragment.playerCurrentPosition();
                        mPlaybackFragment.releasePlayer();
                        Util.dataModel.setVideoUrl(url);
                        Util.playstatus = 0;
                        mPlaybackFragment.initializePlayer();
                        PlaybackFragment.mPlayerGlue.resume(pos);

                        final Handler handler = new Handler();
                        if (listViewAudio.getVisibility() == View.VISIBLE) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, 4 * 1000);
                            listViewAudio.setVisibility(View.GONE);

                        }
                    }
                });
            }
        });

        // Pauses playback while the subtitle list is open; the list shows SubTitleName, whose last
        // row is "Off" when tracks exist.
        cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackFragment.mPlayerGlue.pause();
                listView.invalidate();
                ListAdapter SubtitlearrayAdapter = new ListAdapter(PlaybackActivity.this, R.layout.sublist, SubTitleName,"subtitle");
                listView.setAdapter(SubtitlearrayAdapter);
                listView.setBackgroundColor(getResources().getColor(R.color.black));

                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
                listView.setSelection(Util.selected_subtitle);
                listView.requestFocus();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        subtitleview.setVisibility(View.VISIBLE);
                        startSubtitle(position);
                        hideControlsAfterMilliSecs(false, 1);
                        PlaybackFragment.mPlayerGlue.play();
                        Util.selected_subtitle = position;

                        final Handler handler = new Handler();

                        if (listView.getVisibility() == View.VISIBLE) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, 4 * 1000);
                            listView.setVisibility(View.GONE);

                        }
                    }
                });
            }
        });

        // Looked up through the platform fragment manager, since PlaybackFragment is an
        // android.app.Fragment here.
        Fragment playbackFragment = getFragmentManager().findFragmentByTag("PLAYBACK_TAG");
        if (playbackFragment instanceof PlaybackFragment) {
            mPlaybackFragment = (PlaybackFragment) playbackFragment;
        }

        // TimerTask runs on the Timer's own thread, so TimerMethod hands the position check over
        // to the UI thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }
        };
        // The ad check starts at once and repeats every 1000 ms, but only when mid-roll positions
        // exist and Util.ylicence is empty.
        if (Util.dataModel.getMidRollPositions().size() > 0 && Util.ylicence.equals("")) {
            adTimer = new Timer();
            adTimer.schedule(timerTask, 0, 1000);
        }
    }

    private void TimerMethod() {
        this.runOnUiThread(playerProgressCheck);
    }

    /**
     * Shared handler for the delayed control hide; hideControlsAfterMilliSecs replaces it on each
     * call after clearing the old one.
     */
    Handler handler = new Handler();
    /**
     * Compares whole playback seconds, as strings, against the mid-roll list; at 125400 ms the
     * position is 125 and matches the entry "125". Checks run only while playing.
     */
    private Runnable playerProgressCheck = new Runnable() {
        public void run() {
            if (PlaybackFragment.mPlayerGlue != null && PlaybackFragment.mPlayerGlue.isPlaying()) {
                long pos = PlaybackFragment.mPlayerGlue.getCurrentPosition() / 1000;
                Log.d("Current Pos", pos + "");

                Log.d("adds Array", Util.dataModel.getMidRollPositions() + "");

                if (Util.dataModel.getMidRollPositions().contains(String.valueOf(pos))) {
                    startAdd(pos);
                }

                // The ad timer is stopped once the mid-roll list is empty.
                if (Util.dataModel.getMidRollPositions().size() == 0) {
                    adTimer.cancel();
                }
            }
        }
    };

    /**
     * Closes any open list before leaving, then stores the second in the data model and in the
     * intent so playback can resume there after the ad.
     */
    private void startAdd(long pos) {
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
        }
        if (listViewAudio.getVisibility() == View.VISIBLE) {
            listViewAudio.setVisibility(View.GONE);
        }
        if (listViewResolution.getVisibility() == View.VISIBLE) {
            listViewResolution.setVisibility(View.GONE);
        }

        resumePos = Integer.valueOf(String.valueOf(pos));
        Util.dataModel.setPlayPos(resumePos);
        Intent adIntent = new Intent(getApplicationContext(), AdPlayerActivity.class);
        // The subtitle lists travel with the ad intent, already including their "Off" rows.
        adIntent.putExtra("SubTitleName", SubTitleName);
        adIntent.putExtra("SubTitlePath", SubTitlePath);
        adIntent.putExtra("isMidRoll",true);
        adIntent.putExtra("resumePos",resumePos);
        adIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(adIntent);

    }

    /**
     * Sets the preferred text language to "auto", then shows ExoPlayer's audio track dialog with a
     * disable option. Adaptive selection is allowed when renderer 0 is video, or when it is audio
     * and the video type has no tracks. Nothing happens before the track selector has mapped track
     * info.
     */
    private void audioAndResolutionsDialog(int mRendererType) {
        PlaybackFragment.mTrackSelector.setParameters(PlaybackFragment.mTrackSelector.buildUponParameters()
                .setPreferredTextLanguage("auto"));
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = PlaybackFragment.mTrackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            int rendererType = mappedTrackInfo.getRendererType(0);
            boolean allowAdaptiveSelections =
                    rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_AUDIO && mappedTrackInfo.getTypeSupport(
                            C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            TrackSelectionDialogBuilder dialogBuilder = new TrackSelectionDialogBuilder(this, "Audio", PlaybackFragment.mPlayerglobal, C.TRACK_TYPE_AUDIO);
            dialogBuilder.setShowDisableOption(true);
            dialogBuilder.setAllowAdaptiveSelections(allowAdaptiveSelections);
            dialogBuilder.build().show();
        }
    }

    // Looks for a leading cue index of 1 within the first lines to pick the parser
    public void CheckSubTitleParsingType(final String fileName) {
        // Starts from the caption-less parser and switches only when a line parses to 1; a missing
        // file leaves br null, every read throws and is caught, and the flag stays true.
        callWithoutCaption = true;
        File file = new File(fileName);
        BufferedReader br = null;
        try {
            FileInputStream fIn = new FileInputStream(file + "");
            InputStreamReader myReader = new InputStreamReader(fIn);
            br = new BufferedReader(myReader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String thisLine = null;
        try {
            thisLine = br.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Up to five checks; each line that fails to parse as an integer reads the next line. For
        // "WEBVTT", "", "1" the third line matches, so FormatSRT is chosen.
        int index = 1;
        while (index < 6) {
            try {
                if (Integer.parseInt(thisLine.toString().trim()) == 1) {
                    callWithoutCaption = false;
                    break;
                }
            } catch (Exception ex) {
                try {
                    thisLine = br.readLine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            index++;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        new AsynGetIpAddress().executeOnExecutor(threadPoolExecutor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (null != pm) {
            wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "player:mywakelocktag");
            wl.acquire(10000l);
        }
        // After a post-roll route, a pending post-roll ad opens the ad screen with playbackstate
        // "4"; otherwise playback is over and the activity finishes.
        if(Util.adDirectedFrom == Util.AD_DIRECTED_FROM.POST_ROLL) {
            if (Util.dataModel.getPostRoll() == 1 && !Util.postRollFinished) {
                Intent adIntent = new Intent(this,AdPlayerActivity.class);
                adIntent.putExtra("playbackstate", "4");
                adIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(adIntent);
            }
            else {
                finish();
            }

        }
        else if(Util.adDirectedFrom == Util.AD_DIRECTED_FROM.MID_ROLL) {
            mPlaybackFragment.releasePlayer();
            mPlaybackFragment.initializePlayer();
            PlaybackFragment.mPlayerGlue.resume(Util.dataModel.getPlayPos());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN && !isDialogShowing()) {

            Log.v("KeyDispatch", "CALLED event" + event.getKeyCode());

            // With buttons showing, right moves focus among them; otherwise each key-up is one
            // more forward speed step.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                if (areBottomControlsVisible()) {
                    requestRightFocus();
                    showHideControls(true, false);

                } else {
                    clickFunctionForward();
                }
                return false;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (areBottomControlsVisible()) {
                    requestLeftFocus();
                    showHideControls(true, false);
                } else {
                    clickFunctionRewind();
                }
                return false;
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                // Up and down are ignored while seeking and fall through to the consuming return
                // at the end.
                if(!isSeeking()) {
                    showAvailableBottomControls();
                    hideControlsAfterMilliSecs(false, 1000 * 8);
                    return super.dispatchKeyEvent(event);
                }
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                if(!isSeeking()) {
                    showAvailableBottomControls();
                    requestInitialFocus();
                    hideControlsAfterMilliSecs(false, 1000 * 8);
                    return super.dispatchKeyEvent(event);
                }
            }

            else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {

                hideAllBottomControls();
                clickFunctionForward();
                return super.dispatchKeyEvent(event);

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {

                hideAllBottomControls();
                clickFunctionRewind();

                return super.dispatchKeyEvent(event);
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                cancelTimer();
                Util.foward = 0;
                Util.backward = 0;

                if (clickcount == 0) {
                    hideControlsAfterMilliSecs(false, 1000*8);
                } else {
                    hideControlsAfterMilliSecs(false, 1000);

                }

                forwad.setVisibility(View.GONE);
                clickcount = 0;

                return super.dispatchKeyEvent(event);

            }
            else {

                cancelTimer();
                Util.foward = 0;
                Util.backward = 0;

                if (clickcount == 0) {
                    showAvailableBottomControls();
                    hideControlsAfterMilliSecs(false, 1000*8);

                } else {
                    hideControlsAfterMilliSecs(false, 1000);
                }

                forwad.setVisibility(View.GONE);
                clickcount = 0;

                super.dispatchKeyEvent(event);

                return super.dispatchKeyEvent(event);

            }

        } else if (isDialogShowing()) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                    event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                return super.dispatchKeyEvent(event);
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && isDialogFocused()) {
                return super.dispatchKeyEvent(event);

            }

        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {

            controlsOverlayAutoHideEnabled(false);

            // Key-down for left and right is consumed so the framework does not move focus; the
            // seek or focus change happens on the matching key-up.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                showAvailableBottomControls();
                return super.dispatchKeyEvent(event);

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

                // Back on key-down first drops focus from a focused button and consumes the key;
                // only with no button focused does it reach the activity's back handling.
                hideAllBottomControls();

                if(areBottomControlsFocused()){
                    focusOutFromBottomControl();
                }else {
                    return super.dispatchKeyEvent(event);
                }

                return true;

            } else {
                return super.dispatchKeyEvent(event);
            }

        }
        return true;

    }

    private void focusOutFromBottomControl() {
        if(cc.isFocused()){
            cc.clearFocus();
        }
        else if(audio_support.isFocused()){
            audio_support.clearFocus();
        }
        else if(resolution.isFocused()){
            resolution.clearFocus();
        }
    }

    /**
     * True when any of the three lists holds focus; dispatchKeyEvent lets a center press through
     * only in that case.
     */
    private boolean isDialogFocused() {
        return listView.isFocused() || listViewAudio.isFocused() || listViewResolution.isFocused();
    }


    /**
     * Focus goes to the first visible button in the order cc, audio, resolution.
     */
    private void requestInitialFocus() {
        if (cc.getVisibility() == View.VISIBLE ) {
            cc.requestFocus();
        }
        else if (audio_support.getVisibility() == View.VISIBLE) {
            audio_support.requestFocus();
        }
        else if (resolution.getVisibility() == View.VISIBLE) {
            resolution.requestFocus();
        }
    }


    /**
     * Moves focus cc to audio to resolution, skipping hidden buttons; from resolution, or when
     * none is focused, it wraps to cc.
     */
    private void requestRightFocus() {
        if (cc.isFocused()) {
            if (audio_support.getVisibility() == View.VISIBLE ) {
                audio_support.requestFocus();
            } else if (resolution.getVisibility() == View.VISIBLE) {
                resolution.requestFocus();
            }
        }
        else if(audio_support.isFocused()){
            if(resolution.getVisibility() == View.VISIBLE){
                resolution.requestFocus();
            }
        }
        else  {
            cc.requestFocus();
        }
    }

    /**
     * Mirror of requestRightFocus: resolution to audio to cc; from cc, or when none is focused, it
     * goes to resolution.
     */
    private void requestLeftFocus() {
        if (resolution.isFocused()) {
            if (audio_support.getVisibility() == View.VISIBLE) {
                audio_support.requestFocus();
            } else if (cc.getVisibility() == View.VISIBLE ) {
                cc.requestFocus();
            }
        }
        else if(audio_support.isFocused()){
            if(cc.getVisibility() == View.VISIBLE){
                cc.requestFocus();
            }
        }
        else  {
            resolution.requestFocus();
        }
    }

    /**
     * Only one hide is pending at a time because the earlier one is cleared first. The hide runs
     * unless both Util.foward and Util.backward equal 1, and then sets overlay auto-hide as given.
     */
    private void hideControlsAfterMilliSecs(final boolean autoHideEnabled, long milliSecs){
        cancelHandlerCallBack();
        newRunnable = new Runnable() {
            @Override
            public void run() {
                if (Util.foward == 0 || Util.backward == 0) {
                    hideAllBottomControls();
                    showHideControls(false,false);
                    controlsOverlayAutoHideEnabled(autoHideEnabled);
                }
            }
        };

        handler = new Handler();
        handler.postDelayed(newRunnable, milliSecs);
    }

    /**
     * removeCallbacksAndMessages(null) empties the shared handler's whole queue, so any other
     * runnable posted to it is dropped as well.
     */
    private void cancelHandlerCallBack(){
        if(newRunnable != null)
            handler.removeCallbacks(newRunnable);

        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(0);
        }
    }

    private void controlsOverlayAutoHideEnabled(boolean detect){
        if(PlaybackFragment.mPlayerGlue!=null) {
            PlaybackFragment.mPlayerGlue.setControlsOverlayAutoHideEnabled(detect);
        }
    }

    private boolean areBottomControlsVisible(){
        return (audio_support.getVisibility() == View.VISIBLE ||
                resolution.getVisibility() == View.VISIBLE ||
                cc.getVisibility() == View.VISIBLE
        );
    }

    /**
     * Audio is only ever revealed here, never hidden; resolution and cc follow the flags set in
     * onCreate.
     */
    public void showAvailableBottomControls() {
        if (PlaybackFragment.AudioNew != null && PlaybackFragment.AudioNew.size() > 1) {
            audio_support.setVisibility(View.VISIBLE);
        }
        resolution.setVisibility(hasMultiResolution ? View.VISIBLE : View.GONE);
        cc.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);

    }

    public void hideAllBottomControls() {
        audio_support.setVisibility(View.GONE);
        resolution.setVisibility(View.GONE);
        cc.setVisibility(View.GONE);
    }

    /**
     * Needs both the glue and its host; before the player is built this does nothing.
     */
    private void showHideControls(boolean show,boolean animate){
        if (PlaybackFragment.mPlayerGlue != null && PlaybackFragment.mPlayerGlue.getHost() != null) {
            if(show){
                PlaybackFragment.mPlayerGlue.getHost().showControlsOverlay(animate);
            }else {
                PlaybackFragment.mPlayerGlue.getHost().hideControlsOverlay(animate);
            }
        }
    }

    private void cancelTimer(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Seeking is skipped for content type 4. Presses go 1x, 2x, 3x, and a fourth press stops
     * seeking; coming from forward at 2x restarts at 1x. Each step restarts the timer at the same
     * 60 ms period, and the step count is stored in Util.fowardbuttonclicked.
     */
    private void clickFunctionRewind(){
        cancelHandlerCallBack();

        if (Util.dataModel.getContentTypesId() != 4) {

            Util.backward = 1;
                showHideControls(true,false);

            rewindclick = 1;

            if (forwardclick == 1) {
                forwardclick = 0;
                clickcount = 0;
            }

            clickcount++;
            if (clickcount == 4) {
                cancelDPADTask();

            } else {
                controlsOverlayAutoHideEnabled(false);
                Util.fowardbuttonclicked = clickcount;
                cancelTimer();
                forwad.setVisibility(View.VISIBLE);
                forward.setVisibility(View.GONE);
                backward.setVisibility(View.VISIBLE);
                seekSpeedText.setText(clickcount + "x");
                seekSpeedText.requestFocus();
                timer = new Timer();
                myTimerTask_rewind = new MyTimerTaskrewind();
                // Fixed-rate scheduling with delay 0 makes the first rewind step immediate, then
                // one step every 60 ms on the UI thread via MyTimerTaskrewind.
                timer.scheduleAtFixedRate(myTimerTask_rewind, 0, 60);
            }
        }
    }

    /**
     * Same stepping as clickFunctionRewind in the forward direction; a pending rewind direction
     * resets the count so the first forward press shows 1x.
     */
    private void clickFunctionForward(){
        cancelHandlerCallBack();
        if (Util.dataModel.getContentTypesId() != 4) {
                showHideControls(true,false);
            Util.foward = 1;
            forwardclick = 1;

            if (rewindclick == 1) {
                rewindclick = 0;
                clickcount = 0;
            }
            clickcount++;

            if (clickcount == 4) {
                cancelDPADTask();

            } else {
                controlsOverlayAutoHideEnabled(false);
                Util.fowardbuttonclicked = clickcount;
                cancelTimer();
                forwad.setVisibility(View.VISIBLE);
                backward.setVisibility(View.GONE);
                forward.setVisibility(View.VISIBLE);
                seekSpeedText.setText(clickcount + "x");
                seekSpeedText.requestFocus();

                timer = new Timer();
                myTimerTask_forward = new MyTimerTaskforward();
                timer.scheduleAtFixedRate(myTimerTask_forward, 0, 60);
            }
        }
    }

    /**
     * Ends seeking and re-enables overlay auto-hide after 5 seconds.
     */
    private void cancelDPADTask() {
        clickcount = 0;
        Util.foward = 0;
        Util.backward = 0;

        cancelTimer();
        forwad.setVisibility(View.GONE);
            hideControlsAfterMilliSecs(true,5000);

    }

    @Override
    public void onBackPressed() {
        clickcount = 0;
        Util.foward = 0;
        Util.backward = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        } else if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            PlaybackFragment.mPlayerGlue.play();
        } else if (listViewAudio.getVisibility() == View.VISIBLE) {
            listViewAudio.setVisibility(View.GONE);
            PlaybackFragment.mPlayerGlue.play();
        } else if (listViewResolution.getVisibility() == View.VISIBLE) {
            listViewResolution.setVisibility(View.GONE);
            PlaybackFragment.mPlayerGlue.play();
        } else {
            mPlaybackFragment.releasePlayer();
            super.onBackPressed();
        }
    }



    /**
     * Maps a task key, FORWARD or REWIND, to seek calls on the fragment; run executes on the
     * Timer's own thread.
     */
    class CustomTimerTask extends TimerTask {
        String task = "";
        CustomTimerTask(String task) {
        this.task = task;
        }

        public void run() {
            switch (this.task) {
                case FORWARD: mPlaybackFragment.fastForward();
                case REWIND: mPlaybackFragment.rewind();
                break;
            }
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        if (ev.getAxisValue(MotionEvent.AXIS_LTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON
                && !gamepadTriggerPressed) {
            mPlaybackFragment.rewind();
            gamepadTriggerPressed = true;
        } else if (ev.getAxisValue(MotionEvent.AXIS_RTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON
                && !gamepadTriggerPressed) {
            mPlaybackFragment.fastForward();
            gamepadTriggerPressed = true;
        } else if (ev.getAxisValue(MotionEvent.AXIS_LTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF
                && ev.getAxisValue(MotionEvent.AXIS_RTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF) {
            gamepadTriggerPressed = false;
        }
        return super.onGenericMotionEvent(ev);
    }


    /**
     * The "Off" row stops the caption loop and hides the view; any other row stops the old loop,
     * checks the file format synchronously so callWithoutCaption is set before the task reads it,
     * and starts a new parse with a fresh handler.
     */
    public void startSubtitle(int position) {

        if (SubTitlePath.get(position).equals("Off")) {
            if (subtitleDisplayHandler != null) {
                subtitleDisplayHandler.removeCallbacks(subtitleProcessesor);
                subtitleview.setVisibility(View.GONE);
            }

        } else {
            if (subtitleDisplayHandler != null) {
                subtitleDisplayHandler.removeCallbacks(subtitleProcessesor);
            }
            if (SubTitlePath.size() > 0) {
                CheckSubTitleParsingType(SubTitlePath.get(position));
                subtitleDisplayHandler = new Handler();
                Log.v("SubtitleCount", String.valueOf(SubTitlePath.size()));
                subsFetchTask = new SubtitleProcessingTask(SubTitlePath.get(position));
                subsFetchTask.execute();
            }
        }
    }

    /**
     * Starts the first track automatically; because "Off" is appended last, index 0 is a real file
     * whenever the list is non-empty.
     */
    public void videoPrepared() {
        if (SubTitlePath.size() > 0) {
            startSubtitle(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlaybackFragment.releasePlayer();
        if (subtitleDisplayHandler != null) {
            subtitleDisplayHandler.removeCallbacks(subtitleProcessesor);
        }
        if (adTimer != null) {
            adTimer.cancel();
        }
    }

    /**
     * Parses one subtitle file off the main thread into the static srt; any exception is printed
     * and srt keeps its prior value.
     */
    public class SubtitleProcessingTask extends AsyncTask<Void, Void, Void> {
        String Subtitle_Path = "";
        public SubtitleProcessingTask(String subPath) {
            this.Subtitle_Path = subPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                File file = new File(Subtitle_Path);
                FileInputStream fileInputStream = new FileInputStream(file + "");
                if (callWithoutCaption) {
                    Log.v("SubtitleParser", "SubTitlePath==============callWithoutCaption");
                    srt = new FormatSRT_WithoutCaption().parseFile("sample", fileInputStream);
                } else {
                    Log.v("SubtitleParser", "SubTitlePath==============callWithCaption");
                    srt = new FormatSRT().parseFile("sample", fileInputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread; the display loop starts only if srt is set, and the text is
            // cleared so an earlier caption does not linger.
            if (srt != null) {
                subtitleview.setText("");
                subtitleDisplayHandler.post(subtitleProcessesor);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * A null caption makes the view INVISIBLE, keeping its layout space, whereas choosing "Off"
     * uses GONE; cue text is rendered as HTML so inline tags take effect.
     */
    public void onTimedText(Caption text) {
        if (text == null) {
            subtitleview.setVisibility(View.INVISIBLE);
            return;
        }
        subtitleview.setText(Html.fromHtml(text.content));
        subtitleview.setVisibility(View.VISIBLE);
    }

    /**
     * Checks only while playWhenReady is true and scans cues in the map's iteration order. With
     * cues 1000–3000 and 4000–6000 ms, time 5000 clears after the first and shows the second; time
     * 3500 clears after the first and shows nothing. Updates come at most every 3 s.
     */
    public Runnable subtitleProcessesor = new Runnable() {
        @Override
        public void run() {
            if (PlaybackFragment.mPlayerglobal != null) {
            if (PlaybackFragment.mPlayerglobal.getPlayWhenReady()) {
                int timeCheck = (int) PlaybackFragment.mPlayerglobal.getCurrentPosition();

                for (Caption caption : srt.captions.values()) {
                    if (timeCheck >= caption.start.mseconds && timeCheck <= caption.end.mseconds) {
                        onTimedText(caption);
                        break;
                    } else if (timeCheck > caption.end.mseconds) {
                        onTimedText(null);
                    }
                }
            }
            }
            // Reposts itself even when paused, so the loop runs until removeCallbacks stops it.
            subtitleDisplayHandler.postDelayed(this, 3000);
        }
    };


    /**
     * Toggles the subtitle list without setting an adapter, so it shows whatever the cc button
     * last installed; exceptions are swallowed.
     */
    public void subtitleChooser(boolean isSubTitleClicked) {
        try {
            if (SubTitlePath.size() > 0) {
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                }
                else {
                    listView.setVisibility(View.VISIBLE);
                    listView.setSelection(Util.selected_subtitle);
                    listView.requestFocus();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Works on listViewResolution, whose adapter and listener come from setMultiResolution; it
     * opens only under the same conditions as the resolution button.
     */
    public void resolutionChoose(boolean isResolutionClicked) {
        try {
            if(Util.ylicence.equals("") && hasMultiResolution) {
               if (listViewResolution.getVisibility() == View.VISIBLE) {
                    listViewResolution.setVisibility(View.GONE);
                } else {
                    PlaybackFragment.mPlayerGlue.pause();
                    listViewResolution.setVisibility(View.VISIBLE);
                    listViewResolution.setSelection(Util.selected_resolution);
                    listViewResolution.requestFocus();
                }
            }
        } catch (Exception ex) {
            Log.d("Exeption",ex.toString());
        }
    }

    public void audioChange(boolean isAudioClicked) {
        try {
            // A null AudioNew throws here and is swallowed by the empty catch, so nothing opens.
            if (PlaybackFragment.AudioNew.size() > 0) {
                if (listViewAudio.getVisibility() == View.VISIBLE) {
                    listViewAudio.setVisibility(View.GONE);
                } else {
                    PlaybackFragment.mPlayerGlue.pause();
                    listViewAudio.setVisibility(View.VISIBLE);
                    listViewAudio.setSelection(Util.selected_audio);
                    listViewAudio.requestFocus();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Bridges the Timer thread to the UI thread so each 60 ms tick calls fastForward on the main
     * thread.
     */
    class MyTimerTaskforward extends TimerTask {

        @Override
        public void run() {
            PlaybackActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPlaybackFragment.fastForward();
                }
            });

        }
    }

    /**
     * Same bridge for rewind ticks.
     */
    class MyTimerTaskrewind extends TimerTask {
        @Override
        public void run() {
            PlaybackActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPlaybackFragment.rewind();
                }
            });
        }
    }

    public boolean getTrailerActivated() {
        return isTrailerClicked;
    }

    /**
     * Converts density-independent pixels using the display density; at density 2.0, 10 dp gives
     * 20 px, and the cast truncates any fraction.
     */
    public int dpToPixel(float dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getApplicationContext().getResources().getDisplayMetrics());
    }

    /**
     * Prepares listViewAudio for more than one audio entry without pausing or opening it; a pick
     * splits the entry on ":" like the audio button does.
     */
    private void setMultiAudio() {
        if (PlaybackFragment.AudioNew != null && PlaybackFragment.AudioNew.size() > 1) {
            ListAdapter customAdapter = new ListAdapter(PlaybackActivity.this, R.layout.audio_list, PlaybackFragment.AudioNew,"audio");
            listViewAudio.setAdapter(customAdapter);

            listViewAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    Util.selected_audio = position;
                    String discrption = PlaybackFragment.AudioNew.get(position).trim();
                    String[] parts = discrption.split(":");
                    PlaybackFragment.mTrackSelector.setParameters(PlaybackFragment.mTrackSelector.buildUponParameters()
                            .setPreferredAudioLanguage(parts[1]));

                    final Handler handler = new Handler();

                    if (listViewAudio.getVisibility() == View.VISIBLE) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 4 * 1000);
                        listViewAudio.setVisibility(View.GONE);

                    }
                }
            });
        }

    }

    /**
     * Gives listViewResolution its adapter and a listener that swaps streams the same way as the
     * resolution button, keeping the current position.
     */
    private void setMultiResolution() {
        ListAdapter customAdapter = new ListAdapter(PlaybackActivity.this, R.layout.audio_list, Util.dataModel.getResolutionFormat(),"resolution");
        listViewResolution.setAdapter(customAdapter);

        listViewResolution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Util.selected_resolution = position;
                String url = Util.dataModel.getResolutionUrl().get(position);
                int pos = mPlaybackFragment.playerCurrentPosition();
                mPlaybackFragment.releasePlayer();
                Util.dataModel.setVideoUrl(url);
                Util.playstatus = 0;
                mPlaybackFragment.initializePlayer();
                PlaybackFragment.mPlayerGlue.resume(pos);

                final Handler handler = new Handler();

                if (listViewResolution.getVisibility() == View.VISIBLE) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 4 * 1000);
                    listViewResolution.setVisibility(View.GONE);

                }
            }
        });
    }


    /**
     * Looks up the public IP. ipAddressStr ends empty on any network or JSON error, and
     * stays empty when the response lacks an object with an "ip" field.
     */
    private class AsynGetIpAddress extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the last line read from the response, which becomes the JSON that is parsed.
         */
        String responseStr;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // Built from Util.rootUrl plus "ip?format=json".
                URL url = new URL(Util.rootUrl() + "ip?format=json");
                try {
                    java.net.HttpURLConnection urlConnection = (java.net.HttpURLConnection) url.openConnection();
                    InputStream in = urlConnection.getInputStream();

                    InputStreamReader isw = new InputStreamReader(in);

                    BufferedReader br = new BufferedReader(isw);
                    String line;
                    // The lookup answers in a single line, so the last line read is the whole JSON
                    // body.
                    while ((line = br.readLine()) != null) {
                        System.out.println(line);
                        responseStr = line;
                    }
                    br.close();
                } catch (ConnectTimeoutException e) {
                    ipAddressStr = "";
                } catch (UnsupportedEncodingException e) {
                    ipAddressStr = "";
                } catch (IOException e) {
                    ipAddressStr = "";
                }

                // A body that parses to something other than a JSON object leaves ipAddressStr
                // untouched.
                if (responseStr != null) {
                    JSONTokener tokener = new JSONTokener(responseStr);
                    Object val = tokener.nextValue();
                    if (val instanceof JSONObject) {
                        JSONObject json = (JSONObject) val;
                        ipAddressStr = json.getString("ip");
                    }
                }
            } catch (Exception ex) {
                ipAddressStr = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the main thread; only ipAddressStr is updated, and the IP label stays
            // hidden.
            if (responseStr == null) {
                ipAddressStr = "";
            }


        }
    }

    /**
     * True when any of the three lists is showing; dispatchKeyEvent uses it to confine keys to the
     * open list.
     */
    private boolean isDialogShowing(){
        return (listView.getVisibility() == View.VISIBLE ||
                listViewAudio.getVisibility() == View.VISIBLE ||
                listViewResolution.getVisibility() == View.VISIBLE
        );
    }

    private boolean areBottomControlsFocused(){
        return (cc.isFocused() ||
                audio_support.isFocused() ||
                resolution.isFocused()
        );
    }

    /**
     * Seeking means either direction flag is set; clickFunctionForward and clickFunctionRewind set
     * them and the back and other-key paths clear them.
     */
    private boolean isSeeking(){
        return (Util.foward ==1 || Util.backward == 1);
    }
}
