/*
 * Supplies a list-style view with at most five tiles from SingleItemModel entries. The first four
 * tiles each show a poster through Glide, or a bundled image with the title when no poster is
 * available. The fifth tile is a fixed "More" tile with a tinted see-more icon. Each row is
 * inflated once, given a semibold typeface read from assets, and its views are cached in a
 * ViewHolder tag.
 */
package com.home.tvod.adaptor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.model.SingleItemModel;
import com.home.tvod.util.FontUtls;

import java.util.ArrayList;

public class Singleadapter extends BaseAdapter {
    private int layoutResourceId;
    private Context context;
    private ArrayList<SingleItemModel> data;

    /**
     * The context must be an Activity, because getView casts it to get a LayoutInflater; the list
     * is kept by reference.
     */
    public Singleadapter(Context context, int layoutResourceId, ArrayList<SingleItemModel> data) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // With twelve entries only five cells are created, and whenever there are five or more,
        // the fifth becomes "More", so entries from index 4 onward are never shown as posters;
        // with three entries there is no "More" tile.
        if (data.size() > 5)
            return 5;
        else
            return data.size();
    }

    @Override
    public SingleItemModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.content_title = (TextView) row.findViewById(R.id.content_title);
            holder.seemoretextview = (TextView) row.findViewById(R.id.seemore_Text_View);
            holder.videoImageview = (ImageView) row.findViewById(R.id.movieImageView);
            holder.seemoreImageview = (ImageView) row.findViewById(R.id.seemore_Imageview);
            // The typeface is built only when a row is inflated, so a recycled row keeps it
            // without reading the asset again.
            Typeface type = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.semibold_fonts));
            holder.content_title.setTypeface(type);
            Typeface type1 = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.semibold_fonts));
            holder.seemoretextview.setTypeface(type1);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        SingleItemModel item = data.get(position);
        // A load still pending from the row's previous item would replace this item's image.
        Glide.with(context).clear(holder.videoImageview);
        // The fifth cell is the "More" tile
        if (position == 4) {
            holder.content_title.setVisibility(View.GONE);
            holder.videoImageview.setImageResource(R.drawable.languageimage);
            holder.seemoreImageview.setVisibility(View.VISIBLE);
            holder.seemoreImageview.setImageResource(R.drawable.ic_see_more);
            // SRC_IN repaints the icon's opaque pixels in the platform's secondary dark-theme text
            // colour.
            holder.seemoreImageview.setColorFilter(ContextCompat.getColor(context, android.R.color.secondary_text_dark), PorterDuff.Mode.SRC_IN);
            holder.seemoretextview.setText("More");
            FontUtls.loadFont(context, context.getResources().getString(R.string.regular_fonts), holder.seemoretextview);
        } else {
            // A recycled "More" row would keep its icon and text.
            holder.seemoreImageview.setVisibility(View.GONE);
            holder.seemoretextview.setText("");
            String posterforTV = item.getPosterimage();
            String name = item.getTitle();
            // String.matches compares the whole string against its argument as a regular
            // expression. The empty pattern therefore accepts only an empty poster, and the
            // no_data_str value is read as a pattern as well.
            if (posterforTV.matches("") || posterforTV.matches(context.getResources().getString(R.string.no_data_str))) {
                holder.videoImageview.setImageResource(R.drawable.languageimage);
                holder.content_title.setText(item.getTitle());
                FontUtls.loadFont(context, context.getResources().getString(R.string.regular_fonts), holder.content_title);
                holder.content_title.setVisibility(View.VISIBLE);

            } else {
                // Hiding the title here undoes the VISIBLE set when this row last showed a
                // placeholder.
                holder.content_title.setVisibility(View.GONE);
                Glide.with(context).load(item.getPosterimage()).thumbnail(0.1f).into((holder.videoImageview));
            }
        }
        return row;
    }


    static class ViewHolder {
        public TextView content_title;
        public TextView seemoretextview;
        public ImageView videoImageview;
        public ImageView seemoreImageview;
    }
}
