/*
 * Drives the purchased-titles library screen under Robolectric. Each test first stores a viewer id
 * through TestApp, then builds the activity. Where the grid is needed, the test waits for it to
 * appear because the listing fills in asynchronously. The tests check the single listed purchase
 * and what tapping it starts, that an empty stored id hides the viewer-only entries and shows the
 * no-content text, and that the adapter resets a recycled row's title.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.adaptor.MylibraryAdapter;
import com.home.tvod.model.MylibraryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MylibraryListingTest {

    @Test
    public void libraryListsTheViewersPurchaseWhichOpensItsDetails() throws Exception {
        // Viewer 102 is expected to own exactly one purchase, so the grid must hold exactly one
        // item.
        TestApp.signedIn("102");
        MylibraryListing library = Robolectric.buildActivity(MylibraryListing.class).setup().get();
        TestApp.waitUntil(() -> library.findViewById(R.id.imagesGridView) != null);
        GridView grid = library.findViewById(R.id.imagesGridView);
        assertEquals(1, grid.getCount());
        assertEquals("Night Train to Nowhere", ((MylibraryItem) grid.getItemAtPosition(0)).getName());

        // Tapping position 0 must start the single-part details screen with that title's
        // permalink, and must close the library.
        grid.performItemClick(null, 0, 0);
        assertEquals("night-train-to-nowhere", TestApp.nextStarted(SinglepartActivity.class).getStringExtra("permalink"));
        assertTrue(library.isFinishing());
    }

    @Test
    public void anEmptyStoredViewerIdHidesTheViewerEntries() throws Exception {
        // An empty id read back from the preferences file is a string of its own, not the literal "".
        TestApp.signedIn(new String(""));
        MylibraryListing library = Robolectric.buildActivity(MylibraryListing.class).setup().get();
        assertEquals(View.GONE, library.findViewById(R.id.mylibrary).getVisibility());
        assertEquals(View.GONE, library.findViewById(R.id.accounts).getVisibility());
        View noData = library.findViewById(R.id.noDataTextView);
        TestApp.waitUntil(() -> noData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecycledRowKeepsNoTitleOfThePosterlessItemBefore() throws Exception {
        TestApp.signedIn("102");
        MylibraryListing library = Robolectric.buildActivity(MylibraryListing.class).setup().get();
        TestApp.waitUntil(() -> library.findViewById(R.id.imagesGridView) != null);
        GridView grid = library.findViewById(R.id.imagesGridView);
        // An item built with an empty first argument comes first and the viewer's real purchase
        // second, so the row made for item 0 is handed back as convertView for item 1.
        ArrayList<MylibraryItem> items = new ArrayList<>(Arrays.asList(
                new MylibraryItem("", "Paper Kites", "paper-kites", "1"), (MylibraryItem) grid.getItemAtPosition(0)));
        MylibraryAdapter adapter = new MylibraryAdapter(library, R.layout.viewalllisting_layout, items);
        View row = adapter.getView(0, null, grid);
        assertEquals("Paper Kites", TestApp.text(row, R.id.content_title));
        // Rebinding the row to item 1 must clear the title set for item 0; a leftover "Paper
        // Kites" here would mean the adapter kept text from the previous binding.
        assertEquals("", TestApp.text(adapter.getView(1, row, grid), R.id.content_title));
    }
}
