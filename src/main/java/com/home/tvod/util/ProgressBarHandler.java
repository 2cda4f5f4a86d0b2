package com.home.tvod.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator shown in the middle of an activity while a request runs. It is
 * placed over the whole window, so it stays when the activity sets its content view afterwards.
 */
public class ProgressBarHandler {

    private FrameLayout overlay;

    public ProgressBarHandler(Context context) {
        // The context must be an Activity, or the cast throws. The decor view is the whole window,
        // including what setContentView adds later.
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        overlay = new FrameLayout(context);
        overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setVisibility(View.GONE);
        // Each instance adds another overlay to the window, so make one per activity and reuse it.
        decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void show() {
        // Views added to the window after this one are drawn above it. Bringing it to the front
        // keeps the spinner visible.
        overlay.bringToFront();
        overlay.setVisibility(View.VISIBLE);
    }

    public void hide() {
        overlay.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        // This is only true between show and hide. GONE also takes the overlay out of layout.
        return overlay.getVisibility() == View.VISIBLE;
    }
}
