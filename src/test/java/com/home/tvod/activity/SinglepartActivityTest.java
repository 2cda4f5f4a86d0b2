package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.home.apisdk.apiModel.CastDetails_item;
import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.player.PlaybackActivity;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SinglepartActivityTest {
    private PreferenceManager prefs;

    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        TestApp.studioToken();
        Util.favoriteclick = 0;
        prefs = PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.setLoginFeatureToPref(1);
        prefs.setfavoriteFeatureToPref(1);
    }

    @Test
    public void movieShowsDetailsTogglesFavouriteAndListsCastMemberTitles() throws Exception {
        prefs.setUserIdToPref("101");
        SinglepartActivity movie = open("the-quiet-harbour").get();
        TextView name = movie.findViewById(R.id.movie_name);
        TestApp.waitUntil(() -> name.getText().length() > 0);
        assertEquals("The Quiet Harbour", name.getText().toString());
        assertTrue(((TextView) movie.findViewById(R.id.story)).getText().toString().startsWith("A retired sailor finds an old logbook"));
        assertEquals("Drama, Adventure", ((TextView) movie.findViewById(R.id.gen)).getText().toString());
        assertEquals("2019", ((TextView) movie.findViewById(R.id.releaseyear)).getText().toString());
        assertEquals("1h 42m", ((TextView) movie.findViewById(R.id.video_duration)).getText().toString());
        assertEquals(4.5f, ((RatingBar) movie.findViewById(R.id.ratingbar)).getRating(), 0f);

        TextView fav = movie.findViewById(R.id.addtofev_tv);
        fav.performClick();
        TestApp.waitUntil(() -> favourites().contains("m1001"));
        TestApp.waitUntil(() -> fav.getText().toString().equals("ADDED TO FAVOURITES"));
        fav.performClick();
        TestApp.waitUntil(() -> !favourites().contains("m1001"));

        movie.findViewById(R.id.triler).performClick();
        assertEquals(PlaybackActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertTrue(Util.trailerplay && Util.dataModel.getVideoUrl().endsWith("files/trailer.wav"));

        GridView cast = (GridView) ((ViewGroup) ((ViewGroup) movie.findViewById(R.id.parentview)).getChildAt(0)).getChildAt(0);
        assertEquals(2, cast.getAdapter().getCount());
        assertEquals("Ada Lindqvist", ((CastDetails_item) cast.getAdapter().getItem(0)).getActorName());
        cast.performItemClick(cast.getAdapter().getView(0, null, cast), 0, 0);
        Intent castIntent = TestApp.nextStarted();
        assertEquals(CastAndCrewActivity.class.getName(), castIntent.getComponent().getClassName());

        CastAndCrewActivity titles = Robolectric.buildActivity(CastAndCrewActivity.class, castIntent).setup().get();
        assertEquals("Ada Lindqvist", ((TextView) titles.findViewById(R.id.TITLE)).getText().toString());
        GridView grid = titles.findViewById(R.id.imagesGridView);
        TestApp.waitUntil(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent details = TestApp.nextStarted();
        assertEquals(SinglepartActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("paper-kites", details.getStringExtra("permalink"));
    }

    @Test
    public void signedOutAddOpensLoginAndAddsOnReturn() throws Exception {
        prefs.setUserIdToPref(null);
        ActivityController<SinglepartActivity> movie = open("the-quiet-harbour");
        TextView name = movie.get().findViewById(R.id.movie_name);
        TestApp.waitUntil(() -> name.getText().length() > 0);
        movie.get().findViewById(R.id.addtofev_tv).performClick();
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        prefs.setUserIdToPref("101");
        movie.pause().resume();
        TestApp.waitUntil(() -> favourites().contains("m1001"));
    }

    private ActivityController<SinglepartActivity> open(String permalink) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglepartActivity.class).putExtra("permalink", permalink);
        return Robolectric.buildActivity(SinglepartActivity.class, intent).setup();
    }

    private static String favourites() {
        try {
            return TestApp.post("ViewFavourite", "user_id=101").getJSONArray("movieList").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
