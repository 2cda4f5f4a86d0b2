package com.home.tvod.adaptor;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.home.tvod.R;
import com.home.tvod.fragment.WatchHistoryListFragment;
import com.home.tvod.util.FontUtls;

import java.util.ArrayList;

/**
 * Adapter for the season list; each row shows "Season " plus its string and, on click, loads a
 * WatchHistoryListFragment for that season into R.id.season_detailsview.
 */
public class WatchhistoryEpisodeListAdaptor extends ArrayAdapter<String> {
    private Context context;
    private ArrayList<String> seasonList;
    Fragment fragment;
    String permalink;
    public WatchhistoryEpisodeListAdaptor(Context context, int resource, ArrayList<String> seasons , String permalink) {
        super(context, resource, seasons);
        this.context=context;
        this.permalink=permalink;
        seasonList = seasons;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.episode_list_item, parent, false);

        // 3. Get the season title view from the rowView and fill it
        TextView seasons = (TextView) rowView.findViewById(R.id.Seasons);
        seasons.setText("Season "+seasonList.get(position));
        FontUtls.loadFont(context,context.getResources().getString(R.string.regular_fonts),seasons);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context!=null) {
                    // Each click shows that row's season in place of the one shown before.
                    fragment = new WatchHistoryListFragment();
                    // The cast assumes the context passed to the constructor is an
                    // AppCompatActivity; any other Context throws ClassCastException here.
                    FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    // The season string itself is passed as CONTENT_TYPE, with the permalink from
                    // the constructor.
                    bundle.putString("CONTENT_TYPE",seasonList.get(position));
                        bundle.putString("PERMALINK", permalink);
                    fragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.season_detailsview, fragment).commit();
            } else {
                Toast.makeText(context,"Please Wait . .  .",Toast.LENGTH_SHORT).show();
            }
            }
        });
        // The first season is opened automatically
        if(position==0 && null == fragment){
            // getView runs again whenever the list redraws; once a season is shown, a rebind of
            // row 0 does not replace it.
            rowView.performClick();
        }

        return rowView;
    }
}
