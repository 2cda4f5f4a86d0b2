/*
 * Plugs GridItem into the shared poster grid. The TV image is used as the poster, and the name
 * appears only when that image is null or blank.
 */
package com.home.tvod.adaptor;

import android.content.Context;

import com.home.tvod.model.GridItem;

import java.util.ArrayList;

/**
 * Poster grid of a category's contents.
 */
public class ConteListingAdapter extends PosterGridAdapter<GridItem> {

    public ConteListingAdapter(Context context, int layoutResourceId, ArrayList<GridItem> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    String poster(GridItem item) {
        return item.getTvImage();
    }

    @Override
    String name(GridItem item) {
        return item.getName();
    }
}
