package com.home.tvod.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;

import java.util.ArrayList;

/**
 * Season list of a series: one "Season N" row per season number. Selecting or clicking a row is
 * handled by the screen, which shows that season's episodes.
 */
public class EpisodeListAdaptor extends BaseAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<String> seasons;

    public EpisodeListAdaptor(Context context, int layoutResourceId, ArrayList<String> seasons, String permalink) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.seasons = seasons;
    }

    @Override
    public int getCount() {
        return seasons.size();
    }

    @Override
    public String getItem(int position) {
        return seasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            FontUtls.loadFont(context, context.getResources().getString(R.string.regular_fonts), (TextView) row.findViewById(R.id.Seasons));
        }
        TextView season = (TextView) row.findViewById(R.id.Seasons);
        season.setText(LanguagePreference.getLanguagePreference(context).getTextofLanguage("SEASON", "Season") + " " + seasons.get(position));
        return row;
    }
}
