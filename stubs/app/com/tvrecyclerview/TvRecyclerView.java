// Stand-in for the TV RecyclerView library (not served by any registry), written from the app's callers: reports item clicks and focus, and scales the focused item.
package app.com.tvrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {

    public interface OnItemStateListener {
        void onItemViewClick(View view, int position);

        void onItemViewFocusChanged(boolean gainFocus, View itemView, int position);
    }

    private float selectedScale = 1.0f;
    private OnItemStateListener onItemStateListener;
    private int focusedPosition = NO_POSITION;
    private boolean laying;

    public TvRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                child.setFocusable(true);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemStateListener != null)
                            onItemStateListener.onItemViewClick(v, getChildAdapterPosition(v));
                    }
                });
                child.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        float scale = hasFocus ? selectedScale : 1.0f;
                        v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
                        // Focus that a card loses while the list lays its cards out again, and gets
                        // back afterwards, is no move of the viewer's: nothing to report.
                        int position = getChildLayoutPosition(v);
                        if (isComputingLayout() || position == NO_POSITION || hasFocus && position == focusedPosition)
                            return;
                        // A refresh that hands the focus to another item: it goes back to the one that held it.
                        ViewHolder held = laying ? findViewHolderForLayoutPosition(focusedPosition) : null;
                        if (held != null) {
                            if (hasFocus)
                                held.itemView.requestFocus();
                            return;
                        }
                        if (hasFocus)
                            focusedPosition = position;
                        if (onItemStateListener != null)
                            onItemStateListener.onItemViewFocusChanged(hasFocus, v, position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                child.animate().cancel();
                child.setScaleX(1.0f);
                child.setScaleY(1.0f);
            }
        });
    }

    /** A refresh lays the items out anew here. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        laying = true;
        super.onLayout(changed, l, t, r, b);
        laying = false;
    }

    /** Scale of the focused item (1.0 = not enlarged). */
    public void setSelectedScale(float selectedScale) {
        this.selectedScale = selectedScale;
    }

    public void setOnItemStateListener(OnItemStateListener onItemStateListener) {
        this.onItemStateListener = onItemStateListener;
    }
}
