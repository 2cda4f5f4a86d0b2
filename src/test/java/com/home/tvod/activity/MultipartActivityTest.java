/*
 * Checks how a series' details screen formats its duration, opening each series by permalink as
 * the lists do and waiting for the details to load.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultipartActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.signedIn("101");
    }

    @Test
    public void durationShowsHoursAndMinutes() {
        // 65 minutes shows as "1h 5m"; 45 minutes drops the hour part and shows "45m".
        assertEquals("1h 5m", TestApp.text(series("river-pilots"), R.id.video_duration));
        assertEquals("45m", TestApp.text(series("lighthouse-keepers"), R.id.video_duration));
    }

    /** Opens the series as the lists do (its permalink) and waits until its details have arrived. */
    private static MultipartActivity series(String permalink) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipartActivity.class).putExtra("permalink", permalink);
        MultipartActivity series = Robolectric.buildActivity(MultipartActivity.class, intent).setup().get();
        TextView name = series.findViewById(R.id.movie_name);
        // The name is filled only when the details arrive, so waiting for it means the duration is
        // set too.
        TestApp.waitUntil(() -> name.getText().length() > 0);
        return series;
    }
}
