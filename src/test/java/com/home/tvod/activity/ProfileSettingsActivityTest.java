/*
 * Tests the profile settings screen for a signed-in viewer: the loaded account and plan details,
 * saving a changed name, picking an interface language, and logging out. openProfile stores the
 * viewer through TestApp and builds the screen with no extras. Details arrive asynchronously, so
 * tests wait on the displayed text before acting. Results are confirmed afterwards through a
 * freshly built screen, the stored preferences or a backend request.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.leanback.widget.HorizontalGridView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.adaptor.GridElementAdapter2;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsActivityTest {

    /** Alice has signed in; the main screen's Profile item opens the profile without extras. */
    private static ProfileSettingsActivity openProfile() throws Exception {
        TestApp.viewer("alice@standin.test", "alice-pass");
        return Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
    }

    @Test
    public void profileShowsViewerAndPlanAndKeepsNewName() throws Exception {
        ProfileSettingsActivity profile = openProfile();
        // The name and the plan fill in separately, so the wait covers both before the other
        // fields are read.
        TestApp.waitUntil(() -> TestApp.text(profile, R.id.userNameEditText).equals("Alice Viewer") && TestApp.text(profile, R.id.plan_big_text).equals("Monthly"));
        assertEquals("alice@standin.test", TestApp.text(profile, R.id.emailEditText));
        assertEquals("$4.99", TestApp.text(profile, R.id.plan_money));
        assertEquals("1 Month", TestApp.text(profile, R.id.plan_money_month2));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.logoutProfileButton).getVisibility());

        ((EditText) profile.findViewById(R.id.userNameEditText)).setText("Alice Renamed");
        profile.findViewById(R.id.updateProfileButton).performClick();
        // Saving closes the screen; a newly built profile then loads the new name back, which
        // shows it reached the backend rather than staying only in the field.
        TestApp.waitUntil(profile::isFinishing);

        ProfileSettingsActivity reloaded = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        TestApp.waitUntil(() -> TestApp.text(reloaded, R.id.userNameEditText).equals("Alice Renamed"));
    }

    @Test
    public void choosingLanguageLoadsItsTextsAndRestartsMainScreen() throws Exception {
        // Qualifiers apply to activities built after this call, so it must come before
        // openProfile.
        RuntimeEnvironment.setQualifiers("w960dp-h540dp"); // a television's width: the language cells sit beside the side tabs
        ProfileSettingsActivity profile = openProfile();
        // Giving the language tab focus is what reveals the language list; no click is needed.
        profile.findViewById(R.id.select_Language).requestFocus();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.language_listing).getVisibility());
        ViewGroup rows = (ViewGroup) profile.findViewById(R.id.parentview);
        TestApp.waitUntil(() -> rows.getChildCount() > 0);
        // The first row under parentview holds the horizontal grid, and adapter position 1 is
        // expected to be French.
        HorizontalGridView languages = (HorizontalGridView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        TestApp.waitUntil(() -> languages.findViewHolderForAdapterPosition(1) != null);
        GridElementAdapter2.SimpleViewHolder french = (GridElementAdapter2.SimpleViewHolder) languages.findViewHolderForAdapterPosition(1);
        assertEquals("Français", french.title.getText().toString());

        // Clicking the cell's image selects the language. The stored language id becomes "fr" and
        // the loaded texts translate PROFILE to "Profil".
        french.videoImageview.performClick();
        TestApp.nextStarted(MainActivity.class);
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(profile);
        assertEquals("fr", prefs.getLanguageidFromPref());
        assertEquals("Profil", new LanguagePreference(profile).getTextofLanguage("PROFILE", "Profile"));
    }

    @Test
    public void logoutEndsSessionAndClearsViewer() throws Exception {
        ProfileSettingsActivity profile = openProfile();
        // The session id is read before logout because logging out clears the stored viewer data.
        String session = PreferenceManager.getPreferenceManager(profile).getLoginHistIdFromPref();
        profile.findViewById(R.id.logoutProfileButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logout only proceeds once the confirm dialog's yes button is pressed.
        confirm.findViewById(R.id.yesButton).performClick();

        TestApp.nextStarted(MainActivity.class);
        assertTrue(profile.isFinishing());
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(profile);
        assertEquals(null, prefs.getUseridFromPref());
        assertEquals("", prefs.getEmailIdFromPref());
        assertEquals("0", prefs.getLoginStatusFromPref());
        // the server's login session is over: logging it out again is refused
        assertEquals(404, TestApp.post("logout", "login_history_id=" + session).getInt("code"));
    }
}
