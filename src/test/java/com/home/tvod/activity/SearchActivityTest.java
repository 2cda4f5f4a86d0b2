/*
 * Covers the search screen with a null viewer id stored. A query is typed and submitted with
 * Enter, and the helper waits until either a result adapter is set or the no-content text shows,
 * since either can end a search. Results are checked by count and order, and by the details screen
 * a tap starts, which depends on each match's content type.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.home.apisdk.apiModel.Search_Data_otput;
import com.home.tvod.R;
import com.home.tvod.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.signedIn(null);
    }

    @Test
    public void aQueryShowsExactlyItsMatchesWhichOpenTheirDetailsByType() {
        // "ho" is expected to match exactly two catalogue titles, in this order.
        SearchActivity search = search("ho");
        GridView grid = search.findViewById(R.id.imagesGridView);
        assertEquals(2, grid.getCount());
        assertEquals("Mountain Echoes", ((Search_Data_otput) grid.getItemAtPosition(0)).getName());
        assertEquals("Lighthouse Keepers", ((Search_Data_otput) grid.getItemAtPosition(1)).getName());
        assertEquals(View.GONE, search.findViewById(R.id.noDataTextView).getVisibility());

        // Position 0 is a single-part title and position 1 a multi-part one, so each tap opens a
        // different details activity.
        grid.performItemClick(null, 0, 0);
        assertEquals("mountain-echoes", TestApp.nextStarted(SinglepartActivity.class).getStringExtra("permalink"));
        grid.performItemClick(null, 1, 1);
        assertEquals("lighthouse-keepers", TestApp.nextStarted(MultipartActivity.class).getStringExtra("permalink"));
    }

    @Test
    public void noMatchAndAnEmptyQueryShowTheNoContentText() {
        // A query with no match and an empty query must both leave the grid without an adapter and
        // show the no-content text.
        for (String query : new String[]{"zebra", ""}) {
            SearchActivity search = search(query);
            assertEquals(View.VISIBLE, search.findViewById(R.id.noDataTextView).getVisibility());
            assertNull(((GridView) search.findViewById(R.id.imagesGridView)).getAdapter());
        }
    }

    /** Types the query and presses Enter, then waits for the answer. */
    private static SearchActivity search(String query) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.userSearchEditText);
        box.setText(query);
        // Only the key-down Enter event is sent; the screen is expected to submit on it.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        GridView grid = search.findViewById(R.id.imagesGridView);
        View noData = search.findViewById(R.id.noDataTextView);
        TestApp.waitUntil(() -> grid.getAdapter() != null || noData.getVisibility() == View.VISIBLE);
        return search;
    }
}
