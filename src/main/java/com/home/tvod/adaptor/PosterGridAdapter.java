package com.home.tvod.adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.home.tvod.R;

import java.util.ArrayList;

/**
 * Poster grid of one list screen; an item without a TV poster shows the placeholder image with
 * its name. Clicks are handled by the screen.
 */
public abstract class PosterGridAdapter<T> extends BaseAdapter {
    private int layoutResourceId;
    private Context context;
    private ArrayList<T> data;

    public PosterGridAdapter(Context context, int layoutResourceId, ArrayList<T> data) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.content_title = (TextView) row.findViewById(R.id.content_title);
            holder.videoImageview = (ImageView) row.findViewById(R.id.movieImageView);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        T item = data.get(position);
        String poster = poster(item);
        if (poster == null || poster.trim().equals("")) {
            holder.videoImageview.setImageResource(R.drawable.languageimage);
            holder.content_title.setText(name(item));
            holder.content_title.setVisibility(View.VISIBLE);
        } else {
            holder.content_title.setVisibility(View.GONE);
            Glide.with(context).load(poster).thumbnail(0.1f).into(holder.videoImageview);
        }
        return row;
    }

    /** The item's TV poster URL. */
    abstract String poster(T item);

    abstract String name(T item);

    static class ViewHolder {
        public TextView content_title;
        public ImageView videoImageview;
    }
}
