package com.home.tvod.adaptor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.apisdk.apiModel.CastDetails_item;
import com.home.tvod.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Cast and crew row of a content's details: photo and name of each member. Clicks are handled by
 * the screen, which opens the member's titles.
 */
public class Categoryadapter1 extends BaseAdapter {
    private int layoutResourceId;
    private Context context;
    private ArrayList<CastDetails_item> data;

    public Categoryadapter1(Context context, int layoutResourceId, ArrayList<CastDetails_item> data) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CastDetails_item getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        CastDetails_item item = data.get(position);
        ((TextView) row.findViewById(R.id.content_title)).setText(item.getActorName());
        ImageView photo = (ImageView) row.findViewById(R.id.movieImageView);
        if (item.getImage_link() == null || item.getImage_link().trim().length() == 0) {
            photo.setImageResource(R.drawable.no_image);
        } else {
            Picasso.get().load(item.getImage_link()).error(R.drawable.no_image).into(photo);
        }
        return row;
    }
}
