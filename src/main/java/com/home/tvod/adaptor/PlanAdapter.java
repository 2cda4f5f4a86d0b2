/*
 * Binds PlanModel entries to rows of a TvRecyclerView. The row layout is the TV or the standard
 * version, chosen from a stored preference. Each row gets the plan's name, price, billing period
 * and trial text, and the model's selected flag is copied onto its views. Binding also sets the
 * grid's selected-item scale from the same layout preference.
 */
package com.home.tvod.adaptor;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.tvrecyclerview.TvRecyclerView;

import com.home.tvod.R;
import com.home.tvod.model.PlanModel;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<PlanModel> planList;
    Context context;
    private PreferenceManager preferenceManager;
    private TvRecyclerView chGrid;
    private LanguagePreference languagePreference;

    public PlanAdapter(Context context, ArrayList<PlanModel> planList, TvRecyclerView chGrid) {
        this.planList = planList;
        this.context = context;
        this.chGrid = chGrid;
        languagePreference = LanguagePreference.getLanguagePreference(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // preferenceManager is first assigned here, and onBindViewHolder reads it, so binding
        // depends on a holder having been created before.
        preferenceManager = PreferenceManager.getPreferenceManager(context);
        if (preferenceManager.getTvlayoutFromPref() == 1) {
            // Because the view is inflated with a null parent, the row root's layout_ attributes
            // are not resolved against a parent.
            return new RecyclerViewHolder(View.inflate(context, R.layout.plan_row_tv, null));
        } else
            return new RecyclerViewHolder(View.inflate(context, R.layout.plan_row, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RecyclerViewHolder holders = ((RecyclerViewHolder) holder);
        PlanModel planModel = planList.get(position);
        holders.planName.setText(planModel.getPlanNameStr());
        // For example, a symbol "$" and a value "9.99" display as "$ 9.99".
        holders.purchaseValue.setText(planModel.getPlanCurrencySymbolstr() + " " + planModel.getPurchaseValueStr());
        holders.subcriptionmonth.setText(planModel.getPlanFrequencuStr()+ "  " + planModel.getPlanRecurrenceStr());
        // With a period of "7" and recurrence "Days", this reads "(7 Days Free Trial)" when the
        // lookup returns the given default.
        holders.freeTrial.setText("(" + planModel.getPlanTrialPeriodStr() + " " + planModel.getPlanTrialRecurrenceStr() + " " + languagePreference.getTextofLanguage("FREE_TRIAL", "Free Trial") + ")");

        // The check mark and every text view get the same flag, so the selected-state styling of
        // the whole row follows the model.
        holders.snap.setSelected(planModel.isSelected());
        holders.planName.setSelected(planModel.isSelected());
        holders.purchaseValue.setSelected(planModel.isSelected());
        holders.subcriptionmonth.setSelected(planModel.isSelected());
        holders.freeTrial.setSelected(planModel.isSelected());

        // When the holder's adapter position equals the bound position, the scale is 1.08 for the
        // TV layout and 1.16 otherwise; if not, it is reset to 1.0. The scale belongs to the whole
        // grid, so the row bound last decides it.
        if (holder.getAdapterPosition() == position) {
            if (preferenceManager.getTvlayoutFromPref() == 1) {
                chGrid.setSelectedScale(1.08f);
            } else {
                chGrid.setSelectedScale(1.16f);
            }
        } else {
            chGrid.setSelectedScale(1.0f);
        }
    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView planName;
        private TextView purchaseValue;
        private TextView subcriptionmonth;
        private TextView freeTrial;
        private ImageView snap;
        View viewLine;

        RecyclerViewHolder(View view) {
            super(view);
            planName = (TextView) view.findViewById(R.id.planName);
            purchaseValue = (TextView) view.findViewById(R.id.planPrice);
            subcriptionmonth = (TextView) view.findViewById(R.id.planRecurrence);
            snap = (ImageView) view.findViewById(R.id.select_planMark);
            viewLine=view.findViewById(R.id.view);
            freeTrial = (TextView) view.findViewById(R.id.trialRecurrence);
        }
    }
}
