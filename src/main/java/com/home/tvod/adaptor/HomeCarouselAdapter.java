package com.home.tvod.adaptor;

import android.content.Context;

import com.home.tvod.model.GridItem;

import java.util.ArrayList;

/**
 * The home screen's carousel adapter: the GridItem carousel of AutoCarouselAdapter.
 */
public class HomeCarouselAdapter extends AutoCarouselAdapter {

    /**
     * Adds nothing: layoutId and data go to AutoCarouselAdapter as given.
     */
    public HomeCarouselAdapter(Context mContext, int layoutId, ArrayList<GridItem> data) {
        super(mContext, layoutId, data);
    }
}
