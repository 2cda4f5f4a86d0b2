package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryListingFragmentTest {

    @Test
    public void categoryRowShowsCategoriesAndOpensTheirListing() throws Exception {
        TestApp.backend();
        TestApp.studioToken();
        PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication()).setLanguageidToPref("en");
        CategoryListingFragment screen = Robolectric.buildActivity(CategoryListingFragment.class).setup().get();
        ViewGroup rows = screen.findViewById(R.id.parentview);
        TestApp.waitUntil(() -> rows.getChildCount() == 1);
        HorizontalGridView row = (HorizontalGridView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        String[] names = {"Movies", "Series", "Documentaries", "Kids"};
        assertEquals(names.length, row.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(tile(row, i), R.id.content_title));
        }
        // the focused category fills the detail panel: its name and the details of its first title
        View panel = screen.getWindow().getDecorView();
        TestApp.waitUntil(() -> "Movies".equals(text(panel, R.id.movie_name)));
        assertEquals("A retired sailor finds an old logbook that leads him back to sea.", text(panel, R.id.descrip));
        assertEquals("2019", text(panel, R.id.releaseyear));

        tile(row, 1).performClick();
        Intent listing = TestApp.nextStarted();
        assertEquals(ContentListing.class.getName(), listing.getComponent().getClassName());
        assertEquals("series", listing.getStringExtra("permalink"));
        assertEquals("Series", listing.getStringExtra("name"));
    }

    /** The tile the row's adapter makes for one position. */
    private static View tile(RecyclerView row, int position) {
        RecyclerView.ViewHolder holder = row.getAdapter().createViewHolder(row, 0);
        row.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
