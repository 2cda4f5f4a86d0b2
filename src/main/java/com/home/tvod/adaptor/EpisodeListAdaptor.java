package com.home.tvod.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;

import java.util.ArrayList;

/**
 * Season list of a series: one "Season N" row per season number. Selecting or clicking a row is
 * handled by the screen, which shows that season's episodes.
 */
public class EpisodeListAdaptor extends ArrayAdapter<String> {
    private int layoutResourceId;

    public EpisodeListAdaptor(Context context, int layoutResourceId, ArrayList<String> seasons, String permalink) {
        super(context, layoutResourceId, seasons);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
            // The font is set only when a row is inflated; recycled rows keep it.
            FontUtls.loadFont(getContext(), getContext().getResources().getString(R.string.regular_fonts), (TextView) row.findViewById(R.id.Seasons));
        }
        TextView season = (TextView) row.findViewById(R.id.Seasons);
        // The translated word for season, a space and the item, e.g. "Season 2" for the item "2".
        season.setText(LanguagePreference.getLanguagePreference(getContext()).getTextofLanguage("SEASON", "Season") + " " + getItem(position));
        return row;
    }
}
