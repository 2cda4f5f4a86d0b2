/*
 * Checks the favourites screen for viewer 101: first empty, then with two titles added through the
 * same AddToFavourite request the details screens send. A new screen is built after adding, and
 * the details screen each entry opens is checked.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.GridView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.model.FavoriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListingTest {

    @Test
    public void noFavouritesShowTheNoContentTextThenTwoAddedTitlesAreListedAndOpenTheirDetails() throws Exception {
        TestApp.signedIn("101");
        FavoriteListing empty = Robolectric.buildActivity(FavoriteListing.class).setup().get();
        View noData = empty.findViewById(R.id.noDataTextView);
        // With no favourites the no-content text is shown and no grid is added to the layout.
        TestApp.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertNull(empty.findViewById(R.id.imagesGridView));

        // What the details screens' favourite button sends.
        TestApp.post("AddToFavourite", "user_id=101&movie_uniq_id=m1001&isEpisode=0");
        TestApp.post("AddToFavourite", "user_id=101&movie_uniq_id=sr2001&isEpisode=0");
        // A new screen is built because the list is loaded when the screen is created.
        FavoriteListing listing = Robolectric.buildActivity(FavoriteListing.class).setup().get();
        TestApp.waitUntil(() -> listing.findViewById(R.id.imagesGridView) != null);
        GridView grid = listing.findViewById(R.id.imagesGridView);
        assertEquals(2, grid.getCount());
        // Entries keep the order in which they were added: the film first, then the series.
        assertEquals("The Quiet Harbour", ((FavoriteItem) grid.getItemAtPosition(0)).getName());
        assertEquals("Lighthouse Keepers", ((FavoriteItem) grid.getItemAtPosition(1)).getName());
        assertEquals(View.GONE, listing.findViewById(R.id.noDataTextView).getVisibility());

        // Position 0, a single-part film, opens SinglepartActivity; position 1, a series, opens
        // MultipartActivity.
        grid.performItemClick(null, 0, 0);
        assertEquals("the-quiet-harbour", TestApp.nextStarted(SinglepartActivity.class).getStringExtra("permalink"));
        grid.performItemClick(null, 1, 1);
        assertEquals("lighthouse-keepers", TestApp.nextStarted(MultipartActivity.class).getStringExtra("permalink"));
    }
}
