package com.home.tvod.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.model.EpisodeWatchhistoryItem;
import com.home.tvod.util.Util;

import java.util.ArrayList;

/**
 * Watched episodes of one season: poster, title, story and the watched part ("HH:MM:SS" of
 * "HH:MM:SS") of each episode. Clicks are handled by the list's owner, which plays the episode.
 */
public class WatchhistoryEpisodeDetailsAdaptor extends ArrayAdapter<EpisodeWatchhistoryItem> {
    private int layoutResourceId;

    public WatchhistoryEpisodeDetailsAdaptor(Context context, int layoutResourceId, ArrayList<EpisodeWatchhistoryItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The owner also asks for a detached row (null parent) to click the first episode.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        EpisodeWatchhistoryItem item = getItem(position);
        ((TextView) row.findViewById(R.id.episodeTitle)).setText(item.getEpisodetitle());
        ((TextView) row.findViewById(R.id.episodeStory)).setText(item.getEpisodestory());
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.episodeProgress);
        // Max comes before progress because a ProgressBar clamps progress to the current max.
        // Setting progress first could cut it short. Both use the "totalSec" unit, so only the
        // ratio shows, e.g. 00:40:00 of 01:00:00 fills two thirds.
        progress.setMax(Util.getVideoDurationInt(item.getEpisodevideoduration(), "totalSec"));
        progress.setProgress(Util.getVideoDurationInt(item.getEpisodewatchduration(), "totalSec"));
        // Made visible on every bind, recycled rows included.
        progress.setVisibility(View.VISIBLE);
        PosterGridAdapter.showPoster(getContext(), item.getPosterurl(), (ImageView) row.findViewById(R.id.episodeImageView));
        return row;
    }
}
