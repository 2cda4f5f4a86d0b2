package com.home.tvod.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.model.SeasonItem;

import java.util.ArrayList;

/**
 * Episode list of one season: poster, title and story of each episode. Clicks are handled by the
 * list's owner, which plays the episode.
 */
public class EpisodeDetailsAdaptor extends BaseAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<SeasonItem> data;

    public EpisodeDetailsAdaptor(Context context, int layoutResourceId, ArrayList<SeasonItem> data) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SeasonItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The owner also asks for a detached row (null parent) to click the first episode.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        SeasonItem item = data.get(position);
        ((TextView) row.findViewById(R.id.episodeTitle)).setText(item.getSeasonContentName());
        ((TextView) row.findViewById(R.id.episodeStory)).setText(item.getSeasonStory());
        ((TextView) row.findViewById(R.id.episodeDuration)).setText(item.getVideo_duration());
        ImageView poster = (ImageView) row.findViewById(R.id.episodeImageView);
        if (item.getImageUrl() == null || item.getImageUrl().trim().equals("")) {
            poster.setImageResource(R.drawable.languageimage);
        } else {
            Glide.with(context).load(item.getImageUrl()).thumbnail(0.1f).into(poster);
        }
        return row;
    }
}
