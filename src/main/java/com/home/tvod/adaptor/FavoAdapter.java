/*
 * Plugs FavoriteItem into the shared poster grid. The TV image is the poster, and the name is
 * shown only when that image is null or blank.
 */
package com.home.tvod.adaptor;

import android.content.Context;

import com.home.tvod.model.FavoriteItem;

import java.util.ArrayList;

/**
 * Poster grid of the viewer's favourites.
 */
public class FavoAdapter extends PosterGridAdapter<FavoriteItem> {

    public FavoAdapter(Context context, int layoutResourceId, ArrayList<FavoriteItem> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    String poster(FavoriteItem item) {
        return item.getTvimage();
    }

    @Override
    String name(FavoriteItem item) {
        return item.getName();
    }
}
