/*
 * Fills a grid with poster images for titles linked to a cast member, one
 * GetCastDetailsOutputModel.CastDetails per cell. Each getView inflates a new filmography_list
 * cell and loads the poster, or the launcher icon when there is none. It also installs a click
 * listener that opens MultipartActivity for content type "3" and SinglepartActivity for "1" or
 * "2". getItem returns null and getItemId returns 0, so callers must index the list by position.
 */
package com.home.tvod.adaptor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.home.apisdk.apiModel.GetCastDetailsOutputModel;
import com.home.tvod.R;
import com.home.tvod.activity.MultipartActivity;
import com.home.tvod.activity.SinglepartActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CastRelatedAdaptor extends BaseAdapter {
    private ArrayList<String> customDatas;
    /**
     * The constructor replaces this initial list with its argument, which may be null. getCount
     * then returns 0, so the AdapterView requests no views.
     */
    private ArrayList<GetCastDetailsOutputModel.CastDetails> castDetails = new ArrayList<>();
    private Context context;

    public CastRelatedAdaptor(Context context, ArrayList<GetCastDetailsOutputModel.CastDetails> castDetails_items) {
        this.context = context;
        this.castDetails = castDetails_items;
    }

    @Override
    public int getCount() {
        return castDetails == null ? 0 : castDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.v("Debug_below", castDetails.size() + "");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The parent supplies layout params, and attachToRoot is false because the AdapterView
        // adds the cell itself. convertView is never reused, so every call builds a new cell.
        View gridView = inflater.inflate(R.layout.filmography_list, parent, false);

        ImageView imageView = (ImageView) gridView.findViewById(R.id.imageView);

        if (castDetails != null) {
            String image = null;
            // A title with no poster gets the launcher icon.
            try {
                // Any exception from this lookup, for example an out-of-range index, leaves image
                // null, so the cell falls through to the launcher icon.
                image = castDetails.get(position).getPosterUrl();
            } catch (Exception a) {

            }
            // The trim means a poster URL of only spaces also counts as missing.
            if (image == null || image.trim().length() == 0) {
                Picasso.get().load(R.mipmap.ic_launcher).into(imageView);
            } else {
                Picasso.get().load(image).into(imageView);
            }
        }

        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only content type ids "1", "2" or "3" navigate; a series (3) opens its series screen.
                if (castDetails.get(position).getContentTypesId().equals("1") || castDetails.get(position).getContentTypesId().equals("2") ||
                        castDetails.get(position).getContentTypesId().equals("3")) {
                    // The listener reads the list at click time through the captured position, so
                    // the list must still hold that index when the cell is tapped.
                    Intent i = new Intent(context, castDetails.get(position).getContentTypesId().equals("3") ? MultipartActivity.class : SinglepartActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    i.putExtra("permalink", castDetails.get(position).getPermalink());
                    context.startActivity(i);
                }
            }
        });

        return gridView;
    }

}
