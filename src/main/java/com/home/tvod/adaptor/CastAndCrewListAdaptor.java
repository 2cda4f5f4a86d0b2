/*
 * Shows cast members as images in a RecyclerView, one CastDetails_item per row. Each bind chooses
 * an image source from the item's link and may reveal a "view more" card on the last row. It then
 * attaches a click listener that opens CastAndCrewActivity with the actor's permalink and name, or
 * shows a toast when the name is null. The listener uses final locals captured at bind time, so
 * each click acts on the item most recently bound to that row.
 */
package com.home.tvod.adaptor;

import android.content.Context;
import android.content.Intent;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.home.apisdk.apiModel.CastDetails_item;
import com.home.tvod.R;
import com.home.tvod.activity.CastAndCrewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CastAndCrewListAdaptor extends RecyclerView.Adapter<CastAndCrewListAdaptor.ItemHolder> {
    private Context mContext;
    ArrayList<CastDetails_item> castDetails_items_array;
    CastDetails_item castDetails_item;


    public CastAndCrewListAdaptor(Context mContext, ArrayList<CastDetails_item> castDetails_items_array) {
        this.mContext=mContext;
        this.castDetails_items_array=castDetails_items_array;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.castandcrew_listdata_item, null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        CastDetails_item castDetails_item = castDetails_items_array.get(position);

        final String image_link = castDetails_item.getImage_link();
        final String name = castDetails_item.getActorName();
        final String permalink = castDetails_item.getActor_permalink();

        // With a null link Picasso starts no request and shows the placeholder, so the more_info
        // drawable appears. An empty string is not caught here and takes the else branch.
        if (image_link == null){
            Picasso.get().load((String) null)
                    .error(R.drawable.more_info)
                    .placeholder(R.drawable.more_info)
                     .into(holder.Cast_iv);
            // Sets a transparent background for this fallback. The else branch does not reset it,
            // so a reused holder keeps this background.
            holder.Cast_iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }else {
            Picasso.get().load(image_link).error(R.drawable.no_image).into(holder.Cast_iv);
        }

        // viewmore is never bound from the layout, so guard against null
        if (holder.viewmore != null && castDetails_items_array.size() - 1 == position) {
            holder.viewmore. setVisibility(View.VISIBLE);
        }

        holder.Cast_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-null name opens the cast screen with extras "permalink" and "Actor_name".
                // The permalink is passed even when it is null.
                if (name != null){
                    Intent i = new Intent(mContext, CastAndCrewActivity.class);
                    // Suppresses the activity transition animation.
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    i.putExtra("permalink", permalink);
                    i.putExtra("Actor_name",name);
                    // FLAG_ACTIVITY_NEW_TASK is not set, so mContext must be an Activity context
                    // for this start to succeed.
                    mContext.startActivity(i);

                }else {
                    Toast.makeText(mContext, "moreclicked", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return castDetails_items_array.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView Cast_iv;
        private CardView viewmore;

        public ItemHolder(View itemView) {
            super(itemView);
            Cast_iv = (ImageView) itemView.findViewById(R.id.Cast_iv);

        }
    }
}
