/*
 * Robolectric tests of the watch-history screens, run as viewer 101. Each test first logs playback
 * with played(), then opens WatchhistoryListing through history(). It clicks a grid item and takes
 * the intent that TestApp.nextStarted reports for the expected activity. That intent is passed to
 * Robolectric.buildActivity, so the next screen gets the same extras. history() and episodes()
 * wait with TestApp.waitUntil because the lists fill only after loading, and assertions on an
 * empty list would prove nothing.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.fragment.ListFragment;
import com.home.tvod.fragment.WatchHistoryListFragment;
import com.home.tvod.model.EpisodeWatchhistoryItem;
import com.home.tvod.model.SeasonItem;
import com.home.tvod.model.WatchhistoryItem;
import com.home.tvod.player.ThirdPartyTrailerPlayer;
import com.home.tvod.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WatchhistoryListingTest {

    @Before
    public void setUp() throws Exception {
        // Every test signs in as user 101, the same user_id that played() sends, so the grid shows
        // the history just logged for that viewer.
        TestApp.signedIn("101").setLogInStatusToPref("1");
    }

    @Test
    public void aPlayedTitleIsListedFirstAndOpensItsDetails() throws Exception {
        // Only the film is logged here, yet the test expects two titles. The one just played must
        // come first, ahead of the series title that this viewer's history already holds.
        played("m1003", "0", 30);
        GridView grid = history();
        assertEquals(2, grid.getCount());
        assertEquals("Paper Kites", ((WatchhistoryItem) grid.getItemAtPosition(0)).getName());
        assertEquals("Lighthouse Keepers", ((WatchhistoryItem) grid.getItemAtPosition(1)).getName());

        // The click uses position 0 and a null view. The started SinglepartActivity must carry the
        // film's permalink as its extra.
        grid.performItemClick(null, 0, 0);
        assertEquals("paper-kites", TestApp.nextStarted(SinglepartActivity.class).getStringExtra("permalink"));
    }

    @Test
    public void aSeriesInTheHistoryShowsItsWatchedSeasonsAndEpisodesWithProgress() throws Exception {
        // This logs 120 seconds of episode e2201 of series sr2001. Clicking the series opens
        // EpisodeWatchhistoryListing, with its seasons passed as the total_session extra.
        played("sr2001", "e2201", 120);
        GridView grid = history();
        grid.performItemClick(null, 0, 0);
        Intent next = TestApp.nextStarted(EpisodeWatchhistoryListing.class);
        assertArrayEquals(new String[]{"1", "2"}, next.getStringArrayExtra("total_session"));

        // setup() takes the activity through create, start, resume and visible, so its views and
        // the season pane exist before the checks.
        EpisodeWatchhistoryListing seasons = Robolectric.buildActivity(EpisodeWatchhistoryListing.class, next).setup().get();
        assertEquals("Lighthouse Keepers", TestApp.text(seasons, R.id.movie_name));
        assertEquals(View.VISIBLE, seasons.findViewById(R.id.movie_name_view).getVisibility());
        assertEquals(2, ((ListView) seasons.findViewById(R.id.listview)).getCount());
        // The first season opens by itself with the episodes watched in it (e2101: 10 of 44 minutes).
        ListView episodes = episodes(seasons, WatchHistoryListFragment.class);
        assertEquals(1, episodes.getCount());
        assertEquals("The New Keeper", ((EpisodeWatchhistoryItem) episodes.getItemAtPosition(0)).getEpisodetitle());
        ProgressBar progress = episodes.getAdapter().getView(0, null, episodes).findViewById(R.id.episodeProgress);
        // The bar's maximum is the episode length in seconds, 44 × 60 = 2640. Its progress is the
        // watched seconds, 600, which is 10 minutes.
        assertEquals(44 * 60, progress.getMax());
        assertEquals(600, progress.getProgress());

        // Choosing another season with the remote shows that season's episodes.
        ListView seasonList = seasons.findViewById(R.id.listview);
        // A list item click on season row 1 is expected to put a ListFragment of SeasonItem rows
        // in the pane, not a WatchHistoryListFragment. The test expects two rows, the first being
        // "Winter Watch".
        seasonList.performItemClick(null, 1, 1);
        ListView second = episodes(seasons, ListFragment.class);
        assertEquals(2, second.getCount());
        assertEquals("Winter Watch", ((SeasonItem) second.getItemAtPosition(0)).getSeasonContentName());
    }

    @Test
    public void aFilmListedAfterASeriesHasNoSeasons() throws Exception {
        played("m1003", "0", 30);
        // The series is logged last, so it is item 0 with seasons 1 and 2. The film after it must
        // report an empty season list, not the series' list.
        played("sr2001", "e2201", 120);
        GridView grid = history();
        assertEquals(Arrays.asList("1", "2"), ((WatchhistoryItem) grid.getItemAtPosition(0)).getSeason());
        WatchhistoryItem film = (WatchhistoryItem) grid.getItemAtPosition(1);
        assertEquals("Paper Kites", film.getName());
        assertEquals(Collections.emptyList(), film.getSeason());
    }

    @Test
    public void theEpisodeListMadeAgainHoldsEachEpisodeOnce() throws Exception {
        played("sr2001", "e2201", 120);
        history().performItemClick(null, 0, 0);
        EpisodeWatchhistoryListing seasons = Robolectric.buildActivity(EpisodeWatchhistoryListing.class,
                TestApp.nextStarted(EpisodeWatchhistoryListing.class)).setup().get();
        assertEquals(1, episodes(seasons, WatchHistoryListFragment.class).getCount());
        // the fragment's view is made again, as on the way back from the back stack
        FragmentManager fragments = seasons.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.season_detailsview);
        // Detaching and attaching with commitNow tears down and rebuilds the fragment's view at
        // once. After that the count must still be 1, so rebuilding must not add the episodes a
        // second time.
        fragments.beginTransaction().detach(shown).commitNow();
        fragments.beginTransaction().attach(shown).commitNow();
        assertEquals(1, episodes(seasons, WatchHistoryListFragment.class).getCount());
    }

    @Test
    public void aWatchedEpisodeWithOnlyAThirdPartyUrlOpensTheThirdPartyPlayer() throws Exception {
        // Episode e2301 of sr2003 has only a third-party URL. Clicking its row must start
        // ThirdPartyTrailerPlayer with that URL, placed under Util.rootUrl().
        played("sr2003", "e2301", 30);
        history().performItemClick(null, 0, 0);
        EpisodeWatchhistoryListing seasons = Robolectric.buildActivity(EpisodeWatchhistoryListing.class,
                TestApp.nextStarted(EpisodeWatchhistoryListing.class)).setup().get();
        episodes(seasons, WatchHistoryListFragment.class).performItemClick(null, 0, 0);
        assertEquals(Util.rootUrl() + "files/reef-live.html",
                TestApp.nextStarted(ThirdPartyTrailerPlayer.class).getStringExtra("videoUrl"));
    }

    @Test
    public void episodeHistoryOpenedWithoutSeasonsShowsAnEmptySeasonList() {
        // Built with no intent, so there is no total_session extra. The season list must still get
        // an adapter, with zero rows.
        EpisodeWatchhistoryListing seasons = Robolectric.buildActivity(EpisodeWatchhistoryListing.class).setup().get();
        assertEquals(0, ((ListView) seasons.findViewById(R.id.listview)).getAdapter().getCount());
    }

    /** Logs playback at the stand-in as the player does. */
    private static void played(String movieId, String episodeId, int seconds) throws Exception {
        // The fields match the player's log: watch_status halfplay, with played_length and
        // resume_time both set to the given seconds. For example, played("m1003", "0", 30) logs 30
        // seconds of a film, with episode id "0".
        TestApp.post("videoLogNew", "user_id=101&ip_address=127.0.0.1&movie_id=" + movieId + "&episode_id=" + episodeId
                + "&watch_status=halfplay&device_type=2&log_id=0&played_length=" + seconds + "&log_temp_id=0&resume_time=" + seconds);
    }

    private static GridView history() {
        WatchhistoryListing listing = Robolectric.buildActivity(WatchhistoryListing.class).setup().get();
        // The grid is polled by id until findViewById finds it, because the screen may not have
        // laid it out right after setup().
        TestApp.waitUntil(() -> listing.findViewById(R.id.imagesGridView) != null);
        return listing.findViewById(R.id.imagesGridView);
    }

    /** The episode list of the season fragment of the given class, once it has rows. */
    private static ListView episodes(EpisodeWatchhistoryListing seasons, Class<? extends Fragment> type) {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand back the fragment it found.
        Fragment[] shown = new Fragment[1];
        TestApp.waitUntil(() -> {
            shown[0] = seasons.getSupportFragmentManager().findFragmentById(R.id.season_detailsview);
            // Three things must hold: the pane holds a fragment of the wanted class, its view
            // exists, and that view, which must be a ListView, has at least one row. A season with
            // no rows never meets this.
            return type.isInstance(shown[0]) && shown[0].getView() != null && ((ListView) shown[0].getView()).getCount() > 0;
        });
        return (ListView) shown[0].getView();
    }

    @Test
    public void tappingAnotherSeasonRowShowsTheEpisodesWatchedInIt() throws Exception {
        played("sr2001", "e2201", 120);
        history().performItemClick(null, 0, 0);
        EpisodeWatchhistoryListing seasons = Robolectric.buildActivity(EpisodeWatchhistoryListing.class,
                TestApp.nextStarted(EpisodeWatchhistoryListing.class)).setup().get();
        episodes(seasons, WatchHistoryListFragment.class);

        ((ListView) seasons.findViewById(R.id.listview)).getChildAt(1).performClick();
        // The wait holds until the pane's fragment has CONTENT_TYPE "2". Without it, episodes()
        // could return season 1's fragment, which is still shown and already has rows.
        TestApp.waitUntil(() -> "2".equals(seasons.getSupportFragmentManager().findFragmentById(R.id.season_detailsview).getArguments().getString("CONTENT_TYPE")));
        ListView second = episodes(seasons, WatchHistoryListFragment.class);
        assertEquals("Winter Watch", ((EpisodeWatchhistoryItem) second.getItemAtPosition(0)).getEpisodetitle());
    }
}
