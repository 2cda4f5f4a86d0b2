/*
 * Supplies a list-style view with library rows, filling each one from the MylibraryItem at its
 * position. A row shows the poster through Glide, or a bundled image with the item's name when the
 * poster string is empty. Each row is inflated once, and its child views are cached in a
 * ViewHolder tag. The two static helpers decode a drawable resource at a reduced power-of-two
 * scale, and getView does not call them.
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

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.model.MylibraryItem;

import java.util.ArrayList;

public class MylibraryAdapter extends BaseAdapter {
    private int layoutResourceId;
    private Context context;
    /**
     * These fields are overwritten on every getView call, so they only hold the values of the most
     * recently bound row.
     */
    String posterfortv = "", name = "";
    private ArrayList<MylibraryItem> data = new ArrayList();

    /**
     * The context must be an Activity, because getView casts it to get a LayoutInflater; the list
     * is kept by reference.
     */
    public MylibraryAdapter(Context context, int layoutResourceId, ArrayList<MylibraryItem> data) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public MylibraryItem getItem(int position) {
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
        // Only a new row is inflated and searched for its views; a recycled row reuses the holder
        // stored in its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.movieTitle);
            holder.content_title = (TextView) row.findViewById(R.id.content_title);
            holder.videoImageview = (ImageView) row.findViewById(R.id.movieImageView);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        MylibraryItem item = data.get(position);
        posterfortv = item.getTvposter();
        name = item.getName();
        // Both branches set the title and the image, since rows are recycled.
        if (posterfortv.equals("")) {
            // Cancels a Glide load still pending from the row's previous item, so it cannot
            // overwrite the fallback image set next.
            Glide.with(context).clear(holder.videoImageview);
            holder.videoImageview.setImageResource(R.drawable.languageimage);
            holder.content_title.setText(item.getName());
        } else {
            holder.content_title.setText("");
            // thumbnail(0.1f) shows a tenth-size load before the full poster.
            Glide.with(context).load(posterfortv).thumbnail(0.1f).into((holder.videoImageview));
        }

        return row;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only decode fills outWidth and outHeight without allocating pixels, and the
        // same options object carries them into calculateInSampleSize, so it must run first.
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
        // Example: an image 800 high and 1000 wide with 100x100 requested gives halves of 400 and
        // 500; the loop doubles 1 to 2 and then to 4, and stops because 400/4 is not over 100, so
        // it returns 4.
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
        public TextView content_title;
        public ImageView videoImageview;
    }

}
