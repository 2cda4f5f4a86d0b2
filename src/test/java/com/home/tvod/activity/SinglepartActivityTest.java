/*
 * Exercises the movie details screen against the test backend: the shown details, adding and
 * removing a favourite, and trailer and play handoff to the player. It also covers the cast
 * members and their titles, and the favourite flow for a signed-out viewer. setUp stores viewer
 * 101 and zeroes Util.favoriteclick, a static that outlives each activity and would otherwise
 * carry an earlier test's clicks forward. Playback is checked through Util's static trailerplay
 * and dataModel.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.home.apisdk.apiModel.CastDetails_item;
import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.player.PlaybackActivity;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SinglepartActivityTest {
    private PreferenceManager prefs;

    @Before
    public void setUp() throws Exception {
        prefs = TestApp.signedIn("101");
        Util.favoriteclick = 0;
    }

    @Test
    public void movieShowsDetailsTogglesFavouriteAndListsCastMemberTitles() throws Exception {
        // TestApp.details opens the screen for a permalink; the rating of 4.5 is compared with
        // zero tolerance.
        SinglepartActivity movie = TestApp.details("the-quiet-harbour");
        assertEquals("The Quiet Harbour", TestApp.text(movie, R.id.movie_name));
        assertTrue(TestApp.text(movie, R.id.story).startsWith("A retired sailor finds an old logbook"));
        assertEquals("Drama, Adventure", TestApp.text(movie, R.id.gen));
        assertEquals("2019", TestApp.text(movie, R.id.releaseyear));
        assertEquals("1h 42m", TestApp.text(movie, R.id.video_duration));
        assertEquals(4.5f, ((RatingBar) movie.findViewById(R.id.ratingbar)).getRating(), 0f);

        TextView fav = movie.findViewById(R.id.addtofev_tv);
        // The first click must add m1001 on the backend and relabel the button; the second click
        // must remove it again.
        fav.performClick();
        TestApp.waitUntil(() -> favourites().contains("m1001"));
        TestApp.waitUntil(() -> fav.getText().toString().equals("ADDED TO FAVOURITES"));
        // FLAG_NOT_TOUCHABLE must be off once the add completes, otherwise the screen would stop
        // taking touches.
        assertEquals(0, movie.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        fav.performClick();
        TestApp.waitUntil(() -> !favourites().contains("m1001"));

        movie.findViewById(R.id.triler).performClick();
        TestApp.nextStarted(PlaybackActivity.class);
        // The trailer goes through the same player activity, with trailerplay set and the trailer
        // file's URL in the shared data model.
        assertTrue(Util.trailerplay && Util.dataModel.getVideoUrl().endsWith("files/trailer.wav"));

        // The cast grid is the first child of the first row under parentview, and it lists the
        // title's two cast members.
        GridView cast = (GridView) ((ViewGroup) ((ViewGroup) movie.findViewById(R.id.parentview)).getChildAt(0)).getChildAt(0);
        assertEquals(2, cast.getAdapter().getCount());
        assertEquals("Ada Lindqvist", ((CastDetails_item) cast.getAdapter().getItem(0)).getActorName());
        cast.performItemClick(cast.getAdapter().getView(0, null, cast), 0, 0);
        Intent castIntent = TestApp.nextStarted(CastAndCrewActivity.class);

        CastAndCrewActivity titles = Robolectric.buildActivity(CastAndCrewActivity.class, castIntent).setup().get();
        assertEquals("Ada Lindqvist", TestApp.text(titles, R.id.TITLE));
        GridView grid = titles.findViewById(R.id.imagesGridView);
        TestApp.waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // The cast member's first title is single-part and the second multi-part, so the two
        // clicks start different details screens.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("the-quiet-harbour", TestApp.nextStarted(SinglepartActivity.class).getStringExtra("permalink"));
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("lighthouse-keepers", TestApp.nextStarted(MultipartActivity.class).getStringExtra("permalink"));
    }

    @Test
    public void signedOutAddOpensLoginAddsOnReturnThenPlays() throws Exception {
        // With the viewer id cleared, the favourite button sends the viewer to sign in instead of
        // adding.
        prefs.setUserIdToPref(null);
        SinglepartActivity movie = TestApp.details("the-quiet-harbour");
        movie.findViewById(R.id.addtofev_tv).performClick();
        TestApp.nextStarted(LoginActivity.class);

        prefs.setUserIdToPref("101"); // signed in there, the viewer comes back to the title
        // The pause and resume model returning from the sign-in screen. On resume the pending
        // favourite is added for the viewer now stored.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(movie);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(movie);
        TestApp.waitUntil(() -> favourites().contains("m1001"));
        movie.findViewById(R.id.play_now_tv).performClick();
        TestApp.nextStarted(PlaybackActivity.class);
        assertEquals("m1001", Util.dataModel.getMovieUniqueId());
    }

    @Test
    public void titleWithoutVideoShowsTheServerMessageInsteadOfAPlayer() {
        // unfinished-reel has no video, so the server's message is shown as a toast and nothing is
        // started.
        TestApp.details("unfinished-reel").findViewById(R.id.play_now_tv).performClick();
        TestApp.waitUntil(() -> "Video details".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String favourites() {
        // Checked exceptions are wrapped in AssertionError so the method can be called inside
        // waitUntil's lambda.
        try {
            return TestApp.post("ViewFavourite", "user_id=101").getJSONArray("movieList").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
