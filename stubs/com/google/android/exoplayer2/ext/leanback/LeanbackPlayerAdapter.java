// Stand-in for ExoPlayer's leanback extension (extension-leanback, not served by any registry): a leanback PlayerAdapter that drives a real ExoPlayer Player.
package com.google.android.exoplayer2.ext.leanback;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.video.VideoSize;

public final class LeanbackPlayerAdapter extends PlayerAdapter implements Runnable {

    private final Player player;
    private final Handler handler;
    private final int updatePeriodMs;
    private final PlayerListener playerListener = new PlayerListener();
    private SurfaceHolderGlueHost surfaceHolderGlueHost;
    private boolean lastPrepared;

    /**
     * The context is ignored in this stub. ExoPlayer's adapter keeps it to word a player error
     * from a leanback string resource when no error message provider is set. Here onPlayerError
     * passes the exception's own message, or an empty string.
     */
    public LeanbackPlayerAdapter(Context context, Player player, int updatePeriodMs) {
        this.player = player;
        this.updatePeriodMs = updatePeriodMs;
        handler = new Handler(player.getApplicationLooper());
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        if (host instanceof SurfaceHolderGlueHost) {
            surfaceHolderGlueHost = (SurfaceHolderGlueHost) host;
            surfaceHolderGlueHost.setSurfaceHolderCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    player.setVideoSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    player.clearVideoSurface();
                }
            });
        }
        player.addListener(playerListener);
        notifyStateChanged();
    }

    @Override
    public void onDetachedFromHost() {
        player.removeListener(playerListener);
        if (surfaceHolderGlueHost != null) {
            surfaceHolderGlueHost.setSurfaceHolderCallback(null);
            surfaceHolderGlueHost = null;
        }
        handler.removeCallbacks(this);
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        handler.removeCallbacks(this);
        if (enabled) {
            handler.post(this);
        }
    }

    /** Periodic progress report, every updatePeriodMs while enabled. */
    @Override
    public void run() {
        getCallback().onCurrentPositionChanged(this);
        getCallback().onBufferedPositionChanged(this);
        handler.postDelayed(this, updatePeriodMs);
    }

    @Override
    public boolean isPrepared() {
        return player.getPlaybackState() != Player.STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        int state = player.getPlaybackState();
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    @Override
    public void play() {
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    @Override
    public long getDuration() {
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? -1 : duration;
    }

    @Override
    public long getCurrentPosition() {
        return player.getPlaybackState() == Player.STATE_IDLE ? -1 : player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    private void notifyStateChanged() {
        Callback callback = getCallback();
        boolean prepared = isPrepared();
        if (lastPrepared != prepared) {
            lastPrepared = prepared;
            callback.onPreparedStateChanged(this);
        }
        callback.onPlayStateChanged(this);
        callback.onBufferingStateChanged(this, player.getPlaybackState() == Player.STATE_BUFFERING);
        callback.onDurationChanged(this);
        callback.onCurrentPositionChanged(this);
        callback.onBufferedPositionChanged(this);
    }

    private final class PlayerListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            notifyStateChanged();
            if (playbackState == Player.STATE_ENDED) {
                getCallback().onPlayCompleted(LeanbackPlayerAdapter.this);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            notifyStateChanged();
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            getCallback().onError(LeanbackPlayerAdapter.this, error.errorCode,
                    error.getMessage() == null ? "" : error.getMessage());
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            getCallback().onDurationChanged(LeanbackPlayerAdapter.this);
            getCallback().onCurrentPositionChanged(LeanbackPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(LeanbackPlayerAdapter.this);
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            getCallback().onCurrentPositionChanged(LeanbackPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(LeanbackPlayerAdapter.this);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            getCallback().onVideoSizeChanged(LeanbackPlayerAdapter.this, videoSize.width, videoSize.height);
        }
    }
}
