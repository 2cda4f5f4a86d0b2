package com.home.tvod.adaptor;

import android.content.Context;

import com.home.tvod.model.GridItem;

import java.util.ArrayList;

/**
 * Poster grid of one home section ("More"): the same GridItem grid as ConteListingAdapter.
 */
public class ViewallListingAdapter extends ConteListingAdapter {

    /**
     * Same poster and name as ConteListingAdapter; only the class differs.
     */
    public ViewallListingAdapter(Context context, int layoutResourceId, ArrayList<GridItem> data) {
        super(context, layoutResourceId, data);
    }
}
