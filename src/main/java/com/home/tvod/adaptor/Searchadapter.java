/*
 * Supplies a list-style view with up to six cast entries, each row showing the actor's name and a
 * photo loaded by Picasso. The bundled logo is used when the link is blank or the download fails.
 * Each row is inflated once, and its views are cached in a ViewHolder tag. The static helpers
 * decode a drawable resource at a reduced power-of-two scale, and getView does not call them.
 */
package com.home.tvod.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.apisdk.apiModel.CastDetails_item;
import com.home.tvod.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Searchadapter extends BaseAdapter {
    private int layoutResourceId;
    private Context context;
    private ArrayList<CastDetails_item> data = new ArrayList();


    /**
     * The context must be an Activity, because getView casts it to get a LayoutInflater.
     */
    public Searchadapter(Context context, int layoutResourceId, ArrayList<CastDetails_item> data) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Caps the rows at six: ten cast entries give 6 rows and three give 3, so entries after
        // index 5 are never shown.
        if (data.size() > 6)
            return 6;
        else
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
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.movieTitle);
            holder.videoImageview = (ImageView) row.findViewById(R.id.movieImageView);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        CastDetails_item item = data.get(position);
        holder.title.setText(item.getActorName());
        // Because the link is trimmed first, a link made only of spaces also falls back to the
        // logo.
        if (item.getImage_link().trim().length() == 0) {
            Picasso.get().load(R.drawable.logo).into(holder.videoImageview);
        } else {
            // The logo shows while loading and stays if the download fails. A new into() on the
            // same view replaces the earlier request for it, so a recycled row does not keep the
            // previous actor's photo.
            Picasso.get().load(item.getImage_link()).error(R.drawable.logo).placeholder(R.drawable.logo).into(holder.videoImageview);
        }
        return row;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only reads the image size into options; the second decode needs the sample
        // size computed from that size.
        BitmapFactory.decodeResource(res, resId, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 640-wide, 480-high image with 200x150 requested gives halves of 320 and 240.
        // The loop doubles 1 to 2, then stops because 240/2 = 120 is not over 150, so it returns
        // 2. An image no larger than requested keeps 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    static class ViewHolder {
        public TextView title;
        public ImageView videoImageview;
    }
}
