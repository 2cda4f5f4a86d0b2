/*
 * Checks the category screen, which shows one row of category tiles, fills its detail panel from
 * the focused category and opens a listing when a tile is pressed. It also checks that a refused
 * category request still hides the loading spinner. tile() binds a view holder through the row's
 * adapter for any position, so tiles are checked without relying on which ones are laid out on
 * screen.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListingFragmentTest {

    @Test
    public void categoryRowShowsCategoriesAndOpensTheirListing() throws Exception {
        TestApp.signedIn(null);
        CategoryListingFragment screen = Robolectric.buildActivity(CategoryListingFragment.class).setup().get();
        ViewGroup rows = screen.findViewById(R.id.parentview);
        // the last category, Kids, has no titles: its content_detail answers 404, the list itself 200
        TestApp.waitUntil(() -> rows.getChildCount() == 1);
        // The grid is the first child of the first row container.
        HorizontalGridView row = (HorizontalGridView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        String[] names = {"Movies", "Series", "Documentaries", "Kids"};
        assertEquals(names.length, row.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], TestApp.text(tile(row, i), R.id.content_title));
        }
        // the focused category fills the detail panel: its name and the details of its first title
        TestApp.waitUntil(() -> "Movies".equals(TestApp.text(screen, R.id.movie_name)));
        // The description and year are those of the first title in Movies, the focused first
        // category.
        assertEquals("A retired sailor finds an old logbook that leads him back to sea.", TestApp.text(screen, R.id.descrip));
        assertEquals("2019", TestApp.text(screen, R.id.releaseyear));

        // Position 1 is Series; its tile passes the category's permalink and display name to
        // ContentListing.
        tile(row, 1).performClick();
        Intent listing = TestApp.nextStarted(ContentListing.class);
        assertEquals("series", listing.getStringExtra("permalink"));
        assertEquals("Series", listing.getStringExtra("name"));
    }

    @Test
    public void aRefusedListHidesTheSpinner() throws Exception {
        TestApp.signedIn(null);
        // With an expired token the list request is refused, so no rows are built.
        Util.authTokenStr = "expired";
        CategoryListingFragment screen = Robolectric.buildActivity(CategoryListingFragment.class).setup().get();
        ProgressBarHandler spinner = screen.mProgressBarHandler;
        // The spinner must be dismissed on failure as well, or the screen would stay blocked.
        TestApp.waitUntil(() -> !spinner.isShowing());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.parentview)).getChildCount());
    }

    /** The tile the row's adapter makes for one position. */
    private static View tile(RecyclerView row, int position) {
        // View type 0 is used; the row shows only one kind of tile.
        RecyclerView.ViewHolder holder = row.getAdapter().createViewHolder(row, 0);
        row.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }
}
