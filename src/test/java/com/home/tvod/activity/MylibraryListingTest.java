package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.model.MylibraryItem;
import com.home.tvod.util.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MylibraryListingTest {

    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        TestApp.studioToken();
    }

    @Test
    public void libraryListsTheViewersPurchaseWhichOpensItsDetails() {
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.setUserIdToPref("102");
        prefs.setLogInStatusToPref("1");
        MylibraryListing library = Robolectric.buildActivity(MylibraryListing.class).setup().get();
        TestApp.waitUntil(() -> library.findViewById(R.id.imagesGridView) != null);
        GridView grid = library.findViewById(R.id.imagesGridView);
        assertEquals(1, grid.getCount());
        assertEquals("Night Train to Nowhere", ((MylibraryItem) grid.getItemAtPosition(0)).getName());

        grid.performItemClick(null, 0, 0);
        Intent details = TestApp.nextStarted();
        assertEquals(SinglepartActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("night-train-to-nowhere", details.getStringExtra("permalink"));
        assertTrue(library.isFinishing());
    }
}
