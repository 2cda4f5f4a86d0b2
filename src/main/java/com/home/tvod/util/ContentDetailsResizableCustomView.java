/*
 * Truncates a laid-out story TextView and appends a suffix. When the suffix is a link, clicking it
 * builds a dialog from the fields held here. Those fields are read only when the dialog opens, so
 * setters called after doResizeTextView still take effect. Each doResizeTextView call acts once,
 * on the first layout pass after it is registered.
 */
package com.home.tvod.util;

import android.app.Activity;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.home.tvod.R;

/**
 * Cuts the story of a content details page to a number of lines and ends it with a link
 * ("View All"). The link opens a dialog with the poster, the name, the release date, genre and
 * duration, and the whole story.
 */
public class ContentDetailsResizableCustomView {

    private final Activity activity;
    /**
     * Every field starts as an empty string, so the dialog still builds when a setter is never
     * called.
     */
    private String imageurl = "", story = "", artistName = "", releasedate = "", gen = "", duratin = "";

    public ContentDetailsResizableCustomView(Activity activity) {
        this.activity = activity;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public void setGen(String gen) {
        this.gen = gen;
    }

    public void setDuratin(String duratin) {
        this.duratin = duratin;
    }

    /**
     * Once the text view is laid out, keeps its first maxLines lines and ends them with "... " and
     * expandText; with viewMore, expandText is a link to the details dialog.
     */
    public void doResizeTextView(final TextView textView, final int maxLines, final String expandText, final boolean viewMore) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first because the setText below triggers another layout.
                // Otherwise the already-cut text would be cut again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = textView.getLayout();
                // If there is no layout yet or the text already fits, the view is left as it is,
                // and no later pass retries.
                if (layout == null || textView.getLineCount() <= maxLines) {
                    return;
                }
                // maxLines must be at least 1: lines are counted from 0, so this reads the end
                // offset of the last kept line.
                int lineEnd = layout.getLineEnd(maxLines - 1);
                // Backs off by the suffix length plus the 4 characters of "... " so the suffix
                // roughly fits on the last line. For example, with lineEnd 180 and "View All", the
                // cut is 180 - 8 - 4 = 168. The result never goes below 0.
                int cut = Math.max(0, lineEnd - expandText.length() - 4);
                // subSequence keeps any spans the original text carried.
                SpannableStringBuilder text = new SpannableStringBuilder(textView.getText().subSequence(0, cut));
                text.append("... ");
                int start = text.length();
                text.append(expandText);
                if (viewMore) {
                    // The span covers only expandText, and the exclusive flags keep it from
                    // spreading to text added later.
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            showDetails();
                        }
                    }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without a LinkMovementMethod the ClickableSpan would never receive the
                    // click.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Without viewMore the suffix stays plain text.
                textView.setText(text, TextView.BufferType.SPANNABLE);
            }
        });
    }

    private void showDetails() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The padding, and the 250 poster width below, are raw pixels, not dp.
        layout.setPadding(30, 30, 30, 30);

        ImageView poster = new ImageView(activity);
        // With adjustViewBounds the poster height follows the image's aspect ratio at the fixed
        // width.
        poster.setAdjustViewBounds(true);
        layout.addView(poster, new LinearLayout.LayoutParams(250, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(activity).load(imageurl).into(poster);

        StringBuilder details = new StringBuilder();
        for (String detail : new String[]{releasedate, gen, duratin}) {
            // Null values, blank values and the literal text "null" are skipped. For example,
            // "2019", "" and "120 min" give "2019 | 120 min".
            if (detail != null && !detail.trim().isEmpty() && !detail.trim().equals("null")) {
                details.append(details.length() > 0 ? " | " : "").append(detail.trim());
            }
        }
        TextView text = new TextView(activity);
        text.setPadding(30, 0, 0, 0);
        // A blank line separates the details from the story, and it is left out when there are no
        // details.
        text.setText(details.length() > 0 ? details + "\n\n" : "");
        // The story is rendered as HTML, and a null story or the literal text "null" adds nothing.
        if (story != null && !story.equals("null")) {
            text.append(Html.fromHtml(story));
        }
        // A zero width with weight 1 gives the text all the width left beside the poster.
        layout.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // The null listener on OK just dismisses the dialog.
        new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                .setTitle(artistName)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
