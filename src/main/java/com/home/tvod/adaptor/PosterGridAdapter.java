package com.home.tvod.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.home.tvod.R;

import java.util.ArrayList;

/**
 * Poster grid of one list screen; an item without a TV poster shows the placeholder image with
 * its name. Clicks are handled by the screen.
 */
public abstract class PosterGridAdapter<T> extends ArrayAdapter<T> {
    private int layoutResourceId;

    public PosterGridAdapter(Context context, int layoutResourceId, ArrayList<T> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // The holder is tagged on first inflate and read back from recycled rows, so convertView
        // must come from this adapter.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.content_title = (TextView) row.findViewById(R.id.content_title);
            holder.videoImageview = (ImageView) row.findViewById(R.id.movieImageView);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        T item = getItem(position);
        // Both branches set the title's visibility, because a recycled row may still carry the
        // other state.
        if (showPoster(getContext(), poster(item), holder.videoImageview)) {
            holder.content_title.setVisibility(View.GONE);
        } else {
            holder.content_title.setText(name(item));
            holder.content_title.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /** Loads the poster, or shows the placeholder image when there is none; true when loaded. */
    static boolean showPoster(Context context, String poster, ImageView imageView) {
        // Null, empty and whitespace-only URLs all count as no poster.
        if (poster == null || poster.trim().equals("")) {
            imageView.setImageResource(R.drawable.languageimage);
            return false;
        }
        // thumbnail(0.1f) shows the image at a tenth of its size while the full one loads.
        Glide.with(context).load(poster).thumbnail(0.1f).into(imageView);
        return true;
    }

    /** The item's TV poster URL. */
    abstract String poster(T item);

    /**
     * The text shown over the placeholder when poster gives nothing.
     */
    abstract String name(T item);

    static class ViewHolder {
        public TextView content_title;
        public ImageView videoImageview;
    }
}
