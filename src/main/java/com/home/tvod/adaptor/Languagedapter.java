package com.home.tvod.adaptor;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.home.tvod.activity.LanguageListing;
import com.home.tvod.model.LanguageModel;
import com.home.tvod.util.PreferenceManager;

import java.util.ArrayList;

/**
 * Language picker of the start-up language screen; choosing a language stores its code and runs
 * the screen's own translation download, which then routes to the next screen.
 */
public class Languagedapter extends RecyclerView.Adapter<GridElementAdapter2.SimpleViewHolder> {
    /**
     * Typed as LanguageListing, not Activity, because the click starts that screen's inner task.
     */
    private LanguageListing context;
    private int layoutResourceId;
    private ArrayList<LanguageModel> data;

    public Languagedapter(LanguageListing context, int layoutResourceId, ArrayList<LanguageModel> data, HorizontalGridView chGrid1) {
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public GridElementAdapter2.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = context.getLayoutInflater().inflate(layoutResourceId, parent, false);
        return new GridElementAdapter2.SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GridElementAdapter2.SimpleViewHolder holder, int position) {
        final LanguageModel item = data.get(position);
        holder.title.setText(item.getLanguage());
        // The listener sits on the image, the focusable part of the cell.
        holder.videoImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The translation task reads the language code from the preferences.
                PreferenceManager.getPreferenceManager(context).setLanguageidToPref(item.getLcode());
                // Each click starts a new task, so repeated clicks start several downloads.
                context.new GetTranslateLanguageAsync().execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
