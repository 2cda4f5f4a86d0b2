/*
 * Plugs WatchhistoryItem into the shared poster grid. Its TV poster is loaded, and the title's
 * name is shown only when that poster is null or blank.
 */
package com.home.tvod.adaptor;

import android.content.Context;

import com.home.tvod.model.WatchhistoryItem;

import java.util.ArrayList;

/**
 * Poster grid of the viewer's watch history.
 */
public class WatchhistoryAdapter extends PosterGridAdapter<WatchhistoryItem> {

    public WatchhistoryAdapter(Context context, int layoutResourceId, ArrayList<WatchhistoryItem> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    String poster(WatchhistoryItem item) {
        return item.getTvposter();
    }

    @Override
    String name(WatchhistoryItem item) {
        return item.getName();
    }
}
