/*
 * The type string picks which shared Util index marks the highlighted row. "audio" and
 * "resolution" pick their own index, and any other value uses the subtitle index. That index is
 * read on every getView, so after Util changes, notifying the adapter redraws the highlight.
 */
package com.home.tvod.player;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.util.Util;

import java.util.ArrayList;

/**
 * Rows of the audio, resolution and subtitle lists of PlaybackActivity. Audio entries have the
 * form "label:language" and show the label; the entry currently chosen is highlighted.
 */
public class ListAdapter extends ArrayAdapter<String> {

    private final int layout;
    private final String type;

    public ListAdapter(PlaybackActivity activity, int layout, ArrayList<String> items, String type) {
        super(activity, layout, items);
        this.layout = layout;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its text and colour are both set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.listItemText);
        String item = getItem(position);
        if (type.equals("audio")) {
            // For example, "English:en" shows "English". An entry without a colon is shown whole.
            item = item.split(":")[0];
        }
        textView.setText(item);
        // The colour is set on every call because a recycled row keeps its old colour. The adapter
        // positions must follow the same order as the Util indexes.
        textView.setTextColor(position == selectedPosition() ? Color.WHITE : Color.GRAY);
        return convertView;
    }

    private int selectedPosition() {
        if (type.equals("audio")) {
            return Util.selected_audio;
        } else if (type.equals("resolution")) {
            return Util.selected_resolution;
        }
        return Util.selected_subtitle;
    }
}
