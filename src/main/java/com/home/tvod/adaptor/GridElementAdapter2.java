package com.home.tvod.adaptor;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.tvod.R;

/**
 * Holds the view holder of one language cell (language_grid_layout / language_grid_layout_tv),
 * shared by the language pickers Languagedapter and ProfileLanguagedapter.
 */
public class GridElementAdapter2 {

    /**
     * Both views are found once, when the cell is inflated. Bind only sets text and listeners, so
     * both layouts need the title and videoImageview ids.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView videoImageview;

        public SimpleViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            // The clickable, focusable part of the cell.
            videoImageview = (ImageView) view.findViewById(R.id.videoImageview);
        }
    }
}
