/*
 * Leanback transport glue whose primary row places rewind before the base play/pause actions and
 * fast forward after them. Which secondary actions appear depends on the trailer and HLS flags
 * from the constructor. A click on one of its own actions is matched by identity and passed to a
 * listener; any other action goes to the base glue. The listeners are attached through setters
 * after construction, and each must be set before its action is used, or the click dereferences
 * null. Previous and next are forwarded to the action listener given to the constructor.
 */
package com.home.tvod.player;

import android.app.Activity;

import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter;
import com.home.tvod.util.Util;

/**
 * Playback controls of PlaybackFragment: rewind / fast forward step through the video and tell
 * the ButtonClickListner (the fragment banks watch time on each jump); the CC, HQ and More
 * actions open the subtitle, resolution and audio lists through their listeners.
 */
public class VideoPlayerGlue extends PlaybackTransportControlGlue<LeanbackPlayerAdapter> {

    // One seek step; repeated by PlaybackActivity's timer and multiplied by the 1x/2x/3x speed.
    private static final long STEP_MS = 1000;

    public interface OnActionClickedListener {
        void onPrevious();

        void onNext();
    }

    public interface OnCCListener {
        void onCClick(boolean play);
    }

    public interface ButtonClickListner {
        void actionForward(boolean play);

        void actionBackword(boolean play);
    }

    public interface OnHQListener {
        void onHQClick(boolean play);
    }

    public interface OnMoreListener {
        void onMorelick(boolean play);
    }

    private final OnActionClickedListener mActionListener;
    private final boolean isHls;
    private final boolean isTrailer;
    private final PlaybackControlsRow.RewindAction mRewindAction;
    private final PlaybackControlsRow.FastForwardAction mFastForwardAction;
    private final PlaybackControlsRow.ClosedCaptioningAction mClosedCaptioningAction;
    private final PlaybackControlsRow.HighQualityAction mHighQualityAction;
    private final PlaybackControlsRow.MoreActions mMoreActions;
    private ButtonClickListner buttonClickListner;
    private OnCCListener onCCListener;
    private OnHQListener onHQListener;
    private OnMoreListener onMoreListener;

    /**
     * hls is 1 for an HLS (.m3u8) stream, which picks its quality itself, so no HQ action is
     * offered; a trailer gets only the transport actions.
     */
    public VideoPlayerGlue(Activity context, LeanbackPlayerAdapter playerAdapter,
                           OnActionClickedListener actionListener, int hls, boolean trailer) {
        super(context, playerAdapter);
        mActionListener = actionListener;
        // Only the value 1 means HLS, so 0, 2 or any other value offers the HQ action.
        isHls = hls == 1;
        isTrailer = trailer;
        mRewindAction = new PlaybackControlsRow.RewindAction(context);
        mFastForwardAction = new PlaybackControlsRow.FastForwardAction(context);
        mClosedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(context);
        mHighQualityAction = new PlaybackControlsRow.HighQualityAction(context);
        mMoreActions = new PlaybackControlsRow.MoreActions(context);
    }

    public void setButtonClickListner(ButtonClickListner buttonClickListner) {
        this.buttonClickListner = buttonClickListner;
    }

    public void setOnCCListener(OnCCListener onCCListener) {
        this.onCCListener = onCCListener;
    }

    public void setOnHQListener(OnHQListener onHQListener) {
        this.onHQListener = onHQListener;
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        this.onMoreListener = onMoreListener;
    }

    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter adapter) {
        // The order matters: rewind goes in before the base actions and fast forward after them,
        // so the row reads rewind, base actions, fast forward.
        adapter.add(mRewindAction);
        super.onCreatePrimaryActions(adapter);
        adapter.add(mFastForwardAction);
    }

    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter adapter) {
        // A trailer gets an empty secondary row.
        if (!isTrailer) {
            adapter.add(mClosedCaptioningAction);
            if (!isHls) {
                adapter.add(mHighQualityAction);
            }
            adapter.add(mMoreActions);
        }
    }

    @Override
    public void onActionClicked(Action action) {
        // Identity comparison works because each action object is created once, in the
        // constructor.
        if (action == mRewindAction) {
            rewind();
        } else if (action == mFastForwardAction) {
            fastForward();
        } else if (action == mClosedCaptioningAction) {
            // Passes whether the video was playing at the click, so the listener can restore that
            // state.
            onCCListener.onCClick(isPlaying());
        } else if (action == mHighQualityAction) {
            onHQListener.onHQClick(isPlaying());
        } else if (action == mMoreActions) {
            onMoreListener.onMorelick(isPlaying());
        } else {
            // Play/pause and the other built-in actions are handled by the base glue.
            super.onActionClicked(action);
        }
    }

    @Override
    public void next() {
        mActionListener.onNext();
    }

    @Override
    public void previous() {
        mActionListener.onPrevious();
    }

    public void rewind() {
        // The position is clamped at 0. For example, at 2500 ms with a speed of 3 the step is
        // 3000, giving -500, so the seek goes to 0.
        long newPosition = getCurrentPosition() - step();
        seekTo(newPosition < 0 ? 0 : newPosition);
        // The listener is told after the seek, and it is told even when the clamp left the
        // position unchanged.
        buttonClickListner.actionBackword(isPlaying());
    }

    public void fastForward() {
        // A negative duration means the length is not known yet; then fast forward neither seeks
        // nor notifies the listener.
        if (getDuration() > -1) {
            long newPosition = getCurrentPosition() + step();
            // The position is clamped to the end. For example, with a duration of 60000 and a
            // position of 59500, a 1000 ms step gives 60500, so the seek goes to 60000.
            seekTo(newPosition > getDuration() ? getDuration() : newPosition);
            buttonClickListner.actionForward(isPlaying());
        }
    }

    /** Seeks to a position given in whole seconds (the unit of the resume / mid-roll positions). */
    public void resume(int seconds) {
        // The long literal keeps the multiplication from overflowing int for long positions.
        seekTo(seconds * 1000L);
    }

    private long step() {
        // A speed of 0 or less counts as 1x; a speed of 2 gives 2000 ms.
        return STEP_MS * Math.max(1, Util.fowardbuttonclicked);
    }
}
