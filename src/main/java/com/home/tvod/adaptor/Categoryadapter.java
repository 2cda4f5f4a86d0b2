/*
 * RecyclerView adapter for the category strip. Each cell shows the category name and image from
 * its CategoryItemModel. A click launches ContentListing with the category's permalink and name.
 * The list is kept by reference, not copied, so the owner must notify the adapter after changing
 * it.
 */
package com.home.tvod.adaptor;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.activity.ContentListing;
import com.home.tvod.model.CategoryItemModel;

import java.util.ArrayList;

/**
 * Category strip: image and name of each category; clicking one opens its content listing.
 */
public class Categoryadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    private int layoutResourceId;
    private ArrayList<CategoryItemModel> data;

    public Categoryadapter(Activity context, int layoutResourceId, ArrayList<CategoryItemModel> data) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row. Views
        // are looked up again on every bind rather than cached in the holder.
        return new RecyclerView.ViewHolder(context.getLayoutInflater().inflate(layoutResourceId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryItemModel item = data.get(position);
        TextView name = (TextView) holder.itemView.findViewById(R.id.content_title);
        ImageView image = (ImageView) holder.itemView.findViewById(R.id.movieImageView);
        name.setText(item.getCategoryName());
        // A null or blank image URL shows the placeholder drawable; otherwise Glide loads it. The
        // boolean result is ignored here, so the name stays visible either way.
        PosterGridAdapter.showPoster(context, item.getCategoryImage(), image);
        // The listener is replaced on every bind, so a recycled cell always opens the category it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContentListing.class);
                intent.putExtra("permalink", item.getCpermalink());
                intent.putExtra("name", item.getCategoryName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
