/*
 * Checks the home screen: its three sections and their items, the details header that follows the
 * selection, what items and the "More" tile open, the menu as flags and viewer change, the exit
 * dialog, and two cases that must not fail. Those are a down key with no network after an earlier
 * home screen, and leaving while a header update is pending. Touch mode is a global
 * instrumentation setting, so its value is saved when the class is built and restored after each
 * test. Sections load asynchronously; tests wait for three rows before reading them.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.adaptor.Singleadapter;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PreferenceManager prefs;
    private final boolean touchMode = ShadowWindowManagerGlobal.getInTouchMode();

    @Before
    public void signedIn() throws Exception {
        prefs = TestApp.signedIn("101");
    }

    @After
    public void touchModeBack() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(touchMode);
    }

    @Test
    public void homeShowsSectionsAndOpensItemsAndMore() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV is driven by D-pad
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup rows = main.findViewById(R.id.parentview);
        // Three rows are awaited: Featured, New Releases and Coming Soon.
        TestApp.waitUntil(() -> rows.getChildCount() == 3);

        GridView featured = grid(rows, 0);
        assertEquals("Featured", title(rows, 0));
        Singleadapter items = (Singleadapter) featured.getAdapter();
        // Five items: the four titles below plus a "More" tile at position 4.
        assertEquals(5, items.getCount());
        String[] names = {"The Quiet Harbour", "Lighthouse Keepers", "Night Train to Nowhere", "Paper Kites"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], items.getItem(i).getTitle());
        }
        View more = items.getView(4, null, featured);
        assertEquals("More", TestApp.text(more, R.id.seemore_Text_View));
        GridView fresh = grid(rows, 1);
        assertEquals("New Releases", title(rows, 1));
        assertEquals(2, fresh.getAdapter().getCount());
        assertEquals("Paper Kites", ((Singleadapter) fresh.getAdapter()).getItem(0).getTitle());

        assertEquals("Coming Soon", title(rows, 2));
        // Coming Soon has a row but no items.
        assertEquals(0, grid(rows, 2).getAdapter().getCount());
        // moving along a row shows the selected item's details above the rows
        TestApp.waitUntil(() -> fresh.getSelectedItemPosition() == 0);
        featured.setSelection(2);
        TestApp.waitUntil(() -> "Night Train to Nowhere".equals(TestApp.text(main, R.id.movie_name)));
        assertEquals("2021", TestApp.text(main, R.id.releaseyear));
        // 118 minutes is shown as "1h 58m".
        assertEquals("1h 58m", TestApp.text(main, R.id.video_duration));

        click(featured, 0);
        assertEquals("the-quiet-harbour", TestApp.nextStarted(SinglepartActivity.class).getStringExtra("permalink"));
        click(featured, 1);
        assertEquals("lighthouse-keepers", TestApp.nextStarted(MultipartActivity.class).getStringExtra("permalink"));
        click(featured, 4);
        // "More" opens the full listing of the section, passing section id "1" and its name.
        Intent all = TestApp.nextStarted(ViewallListing.class);
        assertEquals("1", all.getStringExtra("SectionId"));
        assertEquals("Featured", all.getStringExtra("name"));
    }

    @Test
    public void menuFollowsFlagsAndViewerAndBackAsksBeforeExit() throws Exception {
        // the texts of the viewer's language, as the language screen stores them
        String texts = TestApp.post("textTranslation", "lang_code=en").getJSONObject("translation").toString();
        // Parsing the texts stores them in the language preferences before the screen is built.
        Util.parseLanguage(new LanguagePreference(RuntimeEnvironment.getApplication()), texts, "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Menu items and the screens they open are matched by index.
        int[] items = {R.id.search, R.id.category, R.id.favorite, R.id.watchhistory, R.id.mylibrary, R.id.accounts};
        Class<?>[] screens = {SearchActivity.class, CategoryListingFragment.class, FavoriteListing.class,
                WatchhistoryListing.class, MylibraryListing.class, ProfileSettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            View item = main.findViewById(items[i]);
            assertEquals(View.VISIBLE, item.getVisibility());
            item.performClick();
            TestApp.nextStarted(screens[i]);
        }

        // Turning the favourite feature off hides only the favourite entry.
        prefs.setfavoriteFeatureToPref(0);
        MainActivity noFavourites = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, noFavourites.findViewById(R.id.favorite).getVisibility());
        assertEquals(View.VISIBLE, noFavourites.findViewById(R.id.watchhistory).getVisibility());
        // With an empty user id only search and category remain.
        prefs.setUserIdToPref("");
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.search).getVisibility());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.category).getVisibility());
        // Starts at index 2, skipping search and category.
        for (int i = 2; i < items.length; i++) {
            assertEquals(View.GONE, guest.findViewById(items[i]).getVisibility());
        }

        // Back asks first and does not finish the screen until yes is pressed.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit the app?", TestApp.text(exit.getWindow().getDecorView(), R.id.logout_tv));
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.yesButton).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void downWithoutNetworkAfterAnEarlierHomeStaysOnTheScreen() {
        Home.stopDPad = true; // as the rows of an earlier home screen left them
        Home.viewHasFocus = true;
        // No active network, so the down key must be handled without loading anything.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(main.isFinishing());
        // These statics outlive the screen, so they are cleared for the tests that follow.
        Home.stopDPad = Home.viewHasFocus = false;
    }

    @Test
    public void leavingRightAfterAMoveAlongARowIsQuiet() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup rows = screen.get().findViewById(R.id.parentview);
        TestApp.waitUntil(() -> rows.getChildCount() == 3);
        GridView featured = grid(rows, 0);
        featured.getOnItemSelectedListener().onItemSelected(featured, null, 2, 2); // the header follows in 300 ms
        // The screen is destroyed before the header update runs.
        screen.pause().stop().destroy();
        // Waits a full second so the delayed update fires on the destroyed screen; the test passes
        // if nothing throws.
        long end = System.currentTimeMillis() + 1000;
        TestApp.waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void aRecreatedHomeViewBuildsEverySectionAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitUntil(() -> ((ViewGroup) main.findViewById(R.id.parentview)).getChildCount() == 3);
        // the fragment's view goes and comes back, as from a back stack
        main.getSupportFragmentManager().beginTransaction().detach(main.fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(main.fragment).commitNow();
        // The layout is looked up again because the reattached fragment has a new view.
        ViewGroup rows = main.findViewById(R.id.parentview);
        TestApp.waitUntil(() -> rows.getChildCount() == 3);
        assertEquals("Featured", title(rows, 0));
        assertEquals("New Releases", title(rows, 1));
        assertEquals("Coming Soon", title(rows, 2));
    }

    private static GridView grid(ViewGroup rows, int row) {
        // In each row container child 0 is the section title and child 1 the item grid.
        return (GridView) ((ViewGroup) rows.getChildAt(row)).getChildAt(1);
    }

    private static String title(ViewGroup rows, int row) {
        return TestApp.text(rows.getChildAt(row), R.id.featurecontent);
    }

    private static void click(GridView grid, int position) {
        // The clicked view is built by the adapter, so handlers that read it see a real item view.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }
}
