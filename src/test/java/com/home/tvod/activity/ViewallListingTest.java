/*
 * Covers the More listing for one home section, opened with the section id and name extras that
 * the home screen's More cell supplies. A section with items shows one row holding a grid of every
 * item in server order, and each tap opens the details screen for that item's content type. A
 * section with no items shows the no-content text and no rows. Before each test TestApp.signedIn
 * is called with a null id.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.adaptor.ViewallListingAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewallListingTest {

    @Before
    public void signedIn() throws Exception {
        TestApp.signedIn(null);
    }

    @Test
    public void moreListsEverySectionItemAndOpensIt() {
        ViewallListing all = open("1", "Featured");
        ViewGroup rows = all.findViewById(R.id.parentview);
        // Rows arrive asynchronously, and exactly one row is expected for the section.
        TestApp.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("Featured", TestApp.text(all, R.id.TITLE));
        GridView grid = rows.findViewById(R.id.imagesGridView);
        ViewallListingAdapter items = (ViewallListingAdapter) grid.getAdapter();
        String[] names = {"The Quiet Harbour", "Lighthouse Keepers", "Night Train to Nowhere", "Paper Kites", "Mountain Echoes"};
        assertEquals(names.length, items.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], items.getItem(i).getName());
        }

        // Item 4 is single-part and item 1 multi-part; a real row view from the adapter is passed
        // as the clicked view.
        grid.performItemClick(items.getView(4, null, grid), 4, 4);
        assertEquals("mountain-echoes", TestApp.nextStarted(SinglepartActivity.class).getStringExtra("permalink"));
        grid.performItemClick(items.getView(1, null, grid), 1, 1);
        assertEquals("lighthouse-keepers", TestApp.nextStarted(MultipartActivity.class).getStringExtra("permalink"));
    }

    @Test
    public void sectionWithoutItemsShowsNoContentText() {
        // Section 4 holds no items.
        ViewallListing all = open("4", "Coming Soon");
        View noData = all.findViewById(R.id.noDataTextView);
        TestApp.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) all.findViewById(R.id.parentview)).getChildCount());
    }

    /** Opens the listing with the extras Home's "More" cell passes. */
    private static ViewallListing open(String sectionId, String name) {
        // The intent names ViewallListing explicitly so Robolectric builds that activity with
        // these extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewallListing.class);
        intent.putExtra("SectionId", sectionId);
        intent.putExtra("name", name);
        return Robolectric.buildActivity(ViewallListing.class, intent).setup().get();
    }
}
