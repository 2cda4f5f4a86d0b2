package com.home.tvod.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.model.EpisodeWatchhistoryItem;
import com.home.tvod.util.Util;

import java.util.ArrayList;

/**
 * Watched episodes of one season: poster, title, story and the watched part ("HH:MM:SS" of
 * "HH:MM:SS") of each episode. Clicks are handled by the list's owner, which plays the episode.
 */
public class WatchhistoryEpisodeDetailsAdaptor extends BaseAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<EpisodeWatchhistoryItem> data;

    public WatchhistoryEpisodeDetailsAdaptor(Context context, int layoutResourceId, ArrayList<EpisodeWatchhistoryItem> data) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public EpisodeWatchhistoryItem getItem(int position) {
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
        EpisodeWatchhistoryItem item = data.get(position);
        ((TextView) row.findViewById(R.id.episodeTitle)).setText(item.getEpisodetitle());
        ((TextView) row.findViewById(R.id.episodeStory)).setText(item.getEpisodestory());
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.episodeProgress);
        progress.setMax(Util.getVideoDurationInt(item.getEpisodevideoduration(), "totalSec"));
        progress.setProgress(Util.getVideoDurationInt(item.getEpisodewatchduration(), "totalSec"));
        progress.setVisibility(View.VISIBLE);
        ImageView poster = (ImageView) row.findViewById(R.id.episodeImageView);
        if (item.getPosterurl() == null || item.getPosterurl().trim().equals("")) {
            poster.setImageResource(R.drawable.languageimage);
        } else {
            Glide.with(context).load(item.getPosterurl()).thumbnail(0.1f).into(poster);
        }
        return row;
    }
}
