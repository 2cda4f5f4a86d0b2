/*
 * Binds a list of GridItem entries into a RecyclerView carousel, inflating each row from the
 * layout id passed to the constructor. When an item's image URL is empty, the row shows a fixed
 * drawable plus the item's name. Otherwise Glide loads the URL, showing a small thumbnail first,
 * and the title is left blank. Each bind also copies the item's selected flag onto the image view,
 * so a recycled holder matches its current item.
 */
package com.home.tvod.adaptor;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.home.tvod.R;
import com.home.tvod.model.GridItem;

import java.util.ArrayList;

public class AutoCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list by reference, and getItemCount and onBindViewHolder
     * read it directly, so caller changes appear after a notify call.
     */
    private ArrayList<GridItem> data;
    private Context mContext;
    private int layoutResourceId;

    public AutoCarouselAdapter(Context mContext, int layoutId, ArrayList<GridItem> data) {
        this.mContext = mContext;
        this.layoutResourceId = layoutId;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the layout root's params are not resolved against the RecyclerView.
        View view = View.inflate(mContext, layoutResourceId, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
        GridItem item = data.get(position);
        String ImageUrl = item.getTvImage();
        // Only an empty string selects the fallback; a null URL would throw on length() before
        // either branch.
        if (ImageUrl.length() == 0){
            // A load still pending from the holder's previous item would replace the fallback.
            Glide.with(mContext).clear(recyclerViewHolder.videoImageview);
            recyclerViewHolder.videoImageview.setImageResource(R.drawable.languageimage);
            recyclerViewHolder.content_title.setText(item.getName());
        }else {
            // A recycled holder may still carry the previous item's title.
            recyclerViewHolder.content_title.setText("");
            // thumbnail(0.1f) first shows a copy at a tenth of full size while the full image
            // loads.
            Glide.with(mContext)
                    .load(ImageUrl)
                    .thumbnail(0.1f)
                    .into(recyclerViewHolder.videoImageview);
        }

        // Both branches set the state because holders are reused; setting it only when true would
        // leave a stale highlight on a recycled row.
        if (item.isSelected()){
            recyclerViewHolder.videoImageview.setSelected(true);
        }else {
            recyclerViewHolder.videoImageview.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the title and image views once per inflated row, so binds only assign content.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder{

        FrameLayout mFrameLayout;
        ImageView videoImageview;
        TextView content_title;

        RecyclerViewHolder(View itemView) {
            super(itemView);
            content_title = (TextView)itemView.findViewById(R.id.content_title);
            videoImageview = (ImageView) itemView.findViewById(R.id.movieImageView);
        }
    }
}
