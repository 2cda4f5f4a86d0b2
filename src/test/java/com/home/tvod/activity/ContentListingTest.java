/*
 * Checks the listing of one category's contents: its title, the grid of items, which details
 * screen an item opens, the empty-category text and the menu for a viewer with an empty stored id.
 * Each test opens the screen with the permalink and name extras a category tile passes, after
 * TestApp.signedIn(null) has prepared the app. Results come from an asynchronous request, so rows
 * or the empty text are awaited first.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.adaptor.ConteListingAdapter;
import com.home.tvod.util.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentListingTest {

    @Before
    public void signedIn() throws Exception {
        TestApp.signedIn(null);
    }

    @Test
    public void categoryListsItsContentsAndOpensDetails() {
        ContentListing listing = open("movies", "Movies");
        ViewGroup rows = listing.findViewById(R.id.parentview);
        // The grid is built inside a single row once the contents arrive.
        TestApp.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("Movies", TestApp.text(listing, R.id.TITLE));
        GridView grid = rows.findViewById(R.id.imagesGridView);
        ConteListingAdapter items = (ConteListingAdapter) grid.getAdapter();
        String[] names = {"The Quiet Harbour", "Night Train to Nowhere", "Paper Kites"};
        // Movies has three items, in the order the server lists them.
        assertEquals(names.length, items.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], items.getItem(i).getName());
        }
        // Position 2 is a single-part title, so its details open in SinglepartActivity with its
        // permalink.
        grid.performItemClick(items.getView(2, null, grid), 2, 2);
        assertEquals("paper-kites", TestApp.nextStarted(SinglepartActivity.class).getStringExtra("permalink"));

        ContentListing series = open("series", "Series");
        ViewGroup seriesRows = series.findViewById(R.id.parentview);
        TestApp.waitUntil(() -> seriesRows.getChildCount() == 1);
        GridView seriesGrid = seriesRows.findViewById(R.id.imagesGridView);
        // Series holds one multi-part item, which opens MultipartActivity instead.
        assertEquals(1, seriesGrid.getAdapter().getCount());
        seriesGrid.performItemClick(seriesGrid.getAdapter().getView(0, null, seriesGrid), 0, 0);
        assertEquals("lighthouse-keepers", TestApp.nextStarted(MultipartActivity.class).getStringExtra("permalink"));
    }

    @Test
    public void emptyCategoryShowsNoContentText() {
        ContentListing listing = open("kids", "Kids");
        View noData = listing.findViewById(R.id.noDataTextView);
        // An empty category shows the no-content text and adds no row.
        TestApp.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ViewGroup) listing.findViewById(R.id.parentview)).getChildCount());
    }

    @Test
    public void anEmptyStoredViewerIdShowsNoMemberEntries() {
        // an empty id as read back from the preferences file: equal to "" but another instance
        PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication()).setUserIdToPref(new String(""));
        // The menu visibility is settled when the screen is created, so no wait is needed.
        ContentListing listing = open("movies", "Movies");
        // The favourite, history, library and account entries must all be hidden for this id.
        for (int item : new int[]{R.id.favorite, R.id.watchhistory, R.id.mylibrary, R.id.accounts}) {
            assertEquals(View.GONE, listing.findViewById(item).getVisibility());
        }
    }

    /** Opens the listing with the extras a category tile passes. */
    private static ContentListing open(String permalink, String name) {
        // The extras mirror what a category tile sends: a permalink to load and a name to show as
        // the title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentListing.class);
        intent.putExtra("permalink", permalink);
        intent.putExtra("name", name);
        return Robolectric.buildActivity(ContentListing.class, intent).setup().get();
    }
}
