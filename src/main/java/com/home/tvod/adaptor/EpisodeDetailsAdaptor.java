package com.home.tvod.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.model.SeasonItem;

import java.util.ArrayList;

/**
 * Episode list of one season: poster, title and story of each episode. Clicks are handled by the
 * list's owner, which plays the episode.
 */
public class EpisodeDetailsAdaptor extends ArrayAdapter<SeasonItem> {
    private int layoutResourceId;

    public EpisodeDetailsAdaptor(Context context, int layoutResourceId, ArrayList<SeasonItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The owner also asks for a detached row (null parent) to click the first episode.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        // Every field is set on each call, because a recycled row still holds the previous
        // episode's text and image.
        SeasonItem item = getItem(position);
        ((TextView) row.findViewById(R.id.episodeTitle)).setText(item.getSeasonContentName());
        ((TextView) row.findViewById(R.id.episodeStory)).setText(item.getSeasonStory());
        ((TextView) row.findViewById(R.id.episodeDuration)).setText(item.getVideo_duration());
        // A missing episode image shows the placeholder. Title, story and duration are set either
        // way, as given.
        PosterGridAdapter.showPoster(getContext(), item.getImageUrl(), (ImageView) row.findViewById(R.id.episodeImageView));
        return row;
    }
}
