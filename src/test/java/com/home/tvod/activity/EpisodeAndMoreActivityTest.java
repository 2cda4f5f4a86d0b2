/*
 * Checks the seasons screen of a series: its season rows, the episode list fragment for the
 * selected season, a season with no episodes, a screen opened without seasons and an episode with
 * no video. The seasons helper reaches the screen as a viewer does, through a MultipartActivity's
 * "Episodes & more" button, and checks the season numbers handed over in "total_session". The
 * episodes helper waits until the fragment in season_detailsview belongs to the wanted season and
 * has a view, since it is replaced on each selection and loads its episodes asynchronously.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.fragment.ListFragment;
import com.home.tvod.model.SeasonItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpisodeAndMoreActivityTest {

    @Before
    public void setUp() throws Exception {
        // Signed in as viewer 101 for every test.
        TestApp.signedIn("101");
    }

    @Test
    public void seriesShowsSeasonsAndSeasonTwoListsItsEpisodes() {
        EpisodeAndMoreActivity seasons = seasons("lighthouse-keepers", new String[]{"1", "2"});
        ListView seasonList = seasons.findViewById(R.id.listview);
        assertEquals(2, seasonList.getAdapter().getCount());
        // Row 1 is labelled "Season 2" from the season number "2".
        assertEquals("Season 2", TestApp.text(seasonList.getAdapter().getView(1, null, seasonList), R.id.Seasons));

        // Selecting row 1 replaces the detail fragment with the one for season "2".
        seasonList.setSelection(1);
        ListView episodes = episodes(seasons, "2");
        TestApp.waitUntil(() -> episodes.getAdapter() != null);
        assertEquals(2, episodes.getAdapter().getCount());
        SeasonItem first = (SeasonItem) episodes.getAdapter().getItem(0);
        assertEquals("Winter Watch", first.getSeasonContentName());
        assertEquals("A storm cuts the island off.", first.getSeasonStory());
        // The episode's duration is shown as hours, minutes and seconds.
        assertEquals("00:47:00", TestApp.text(episodes.getAdapter().getView(0, null, episodes), R.id.episodeDuration));
        assertEquals("Last Light", ((SeasonItem) episodes.getAdapter().getItem(1)).getSeasonContentName());
    }

    @Test
    public void seasonWithoutEpisodesShowsMessage() {
        EpisodeAndMoreActivity seasons = seasons("tide-tables", new String[]{"1"});
        // The screen selects row 0 in onCreate; that takes effect only out of touch mode (a TV), which a
        // window that does not exist yet is not in under Robolectric: select it as the D-pad does.
        ((ListView) seasons.findViewById(R.id.listview)).setSelection(0);
        TestApp.waitUntil(() -> "No DATA AVAILABLE".equals(ShadowToast.getTextOfLatestToast()));
        // With no episodes the list gets no adapter at all, not an empty one.
        assertTrue(episodes(seasons, "1").getAdapter() == null);
    }

    @Test
    public void openedWithoutSeasonsShowsAnEmptySeasonList() {
        // No "total_session" extra is passed, so the season list is empty rather than failing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeAndMoreActivity.class).putExtra("permalink", "tide-tables");
        EpisodeAndMoreActivity seasons = Robolectric.buildActivity(EpisodeAndMoreActivity.class, intent).setup().get();
        assertEquals(0, ((ListView) seasons.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void episodeWithoutAnyVideoShowsTheMessageInsteadOfAPlayer() {
        EpisodeAndMoreActivity seasons = seasons("river-pilots", new String[]{"1"});
        ((ListView) seasons.findViewById(R.id.listview)).setSelection(0);
        ListView episodes = episodes(seasons, "1");
        TestApp.waitUntil(() -> episodes.getAdapter() != null);
        // The click is made with a null view; the screen acts on the position alone.
        episodes.performItemClick(null, 0, 0);
        TestApp.waitUntil(() -> "Video details".equals(ShadowToast.getTextOfLatestToast()));
        // No player is started when the episode has no video.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Opens the series as the main screen does and follows its "Episodes & more" button. */
    private static EpisodeAndMoreActivity seasons(String permalink, String[] expectedSeasons) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipartActivity.class).putExtra("permalink", permalink);
        MultipartActivity series = Robolectric.buildActivity(MultipartActivity.class, intent).setup().get();
        TextView name = series.findViewById(R.id.movie_name);
        // The series name is filled only when its details arrive, and the "Episodes & more" button
        // needs them, so the test waits for a non-empty name.
        TestApp.waitUntil(() -> name.getText().length() > 0);
        series.findViewById(R.id.episodes_more_tv).performClick();
        Intent next = TestApp.nextStarted(EpisodeAndMoreActivity.class);
        assertArrayEquals(expectedSeasons, next.getStringArrayExtra("total_session"));
        EpisodeAndMoreActivity seasons = Robolectric.buildActivity(EpisodeAndMoreActivity.class, next).setup().get();
        // The seasons screen shows the same series name it received from the details screen.
        assertEquals(name.getText().toString(), TestApp.text(seasons, R.id.movie_name));
        return seasons;
    }

    /** The episode list of the season shown beside the season list. */
    private static ListView episodes(EpisodeAndMoreActivity seasons, String seriesNo) {
        // A one-element array lets the lambda keep the fragment it found.
        ListFragment[] shown = new ListFragment[1];
        // Three conditions together: the fragment exists, its SERIES_NO argument is the wanted
        // season, and its view has been created, so an outgoing fragment is never returned.
        TestApp.waitUntil(() -> (shown[0] = (ListFragment) seasons.getSupportFragmentManager().findFragmentById(R.id.season_detailsview)) != null
                && seriesNo.equals(shown[0].getArguments().getString("SERIES_NO")) && shown[0].getView() != null);
        return shown[0].getView().findViewById(R.id.listview);
    }
}
