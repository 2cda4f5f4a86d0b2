/*
 * Shows cast images in a RecyclerView from a list of URL strings. Each bind loads the string at
 * that position into the row's image view through Picasso, or a bundled no-image drawable when the
 * string is blank.
 */
package com.home.tvod.adaptor;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.home.tvod.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CastAndCrewAdaptor extends RecyclerView.Adapter<CastAndCrewAdaptor.ItemHolder> {
    private Context mContext;
    ArrayList<String> list;


    public CastAndCrewAdaptor(Context mContext, ArrayList<String> list) {
        this.mContext=mContext;
        this.list=list;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row's root layout params are not resolved against the
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.castandcrew_listdata_item, null);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

       String image_link = list.get(position);
        // Trimming means a string of only spaces, such as "  ", also counts as empty; a null entry
        // would throw before this check.
        if(image_link.trim().length()==0){
            Picasso.get().load(R.drawable.no_image).into(holder.Cast_iv);
        }else {
            Picasso.get().load(image_link).into(holder.Cast_iv);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the single image view once per row, so binds only start a load into it.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView Cast_iv;

        public ItemHolder(View itemView) {
            super(itemView);
            Cast_iv = (ImageView) itemView.findViewById(R.id.Cast_iv);

        }
    }
}
