/*
 * Supplies CardModel entries to a spinner-style AdapterView, showing each card's number in a
 * single text view. getItem returns the model at that index, and item ids are just positions.
 */
package com.home.tvod.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.model.CardModel;

public class CardSpinnerAdapter extends BaseAdapter{

    private Context context;
    /**
     * Built once from the constructor's context and reused for every row.
     */
    LayoutInflater inflter;
    private CardModel[] values;

    public CardSpinnerAdapter(Context applicationContext, CardModel[] values) {
        this.context = applicationContext;
        this.values = values;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public CardModel getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View rowView = null;
        // Each call inflates a new row with a null parent and ignores the passed-in view, so no
        // text carries over from an earlier card.
        rowView = inflter.inflate(R.layout.spinner_new, null);
        TextView textView = (TextView) rowView.findViewById(R.id.cardTextView);
        textView.setText(values[i].getCardNumber());

        return rowView;
    }
}
