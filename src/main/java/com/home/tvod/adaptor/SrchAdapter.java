/*
 * Plugs Search_Data_otput into the shared poster grid. The TV poster is loaded, and the result's
 * name is shown only when that poster is null or blank.
 */
package com.home.tvod.adaptor;

import android.content.Context;

import com.home.apisdk.apiModel.Search_Data_otput;

import java.util.ArrayList;

/**
 * Search results grid.
 */
public class SrchAdapter extends PosterGridAdapter<Search_Data_otput> {

    public SrchAdapter(Context context, int layoutResourceId, ArrayList<Search_Data_otput> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    String poster(Search_Data_otput item) {
        return item.getPosterForTv();
    }

    @Override
    String name(Search_Data_otput item) {
        return item.getName();
    }
}
