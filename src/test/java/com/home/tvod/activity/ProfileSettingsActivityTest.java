package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.adaptor.GridElementAdapter2;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsActivityTest {

    /** Signs the viewer in at the stand-in and stores what the sign-in screens store, then opens the profile. */
    static ProfileSettingsActivity openProfile(String email, String password) throws Exception {
        TestApp.backend();
        TestApp.studioToken();
        JSONObject viewer = TestApp.post("login", "email=" + email + "&password=" + password);
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.setLoginFeatureToPref(1);
        prefs.setpaymentintegrationPhaseToPref(2);
        prefs.setUserIdToPref(viewer.getString("id"));
        prefs.setEmailIdToPref(email);
        prefs.setLoginHistIdPref(viewer.getString("login_history_id"));
        return Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
    }

    private static String text(ProfileSettingsActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsViewerAndPlanAndKeepsNewName() throws Exception {
        ProfileSettingsActivity profile = openProfile("alice@standin.test", "alice-pass");
        TestApp.waitUntil(() -> text(profile, R.id.userNameEditText).equals("Alice Viewer") && text(profile, R.id.plan_big_text).equals("Monthly"));
        assertEquals("alice@standin.test", text(profile, R.id.emailEditText));
        assertEquals("$4.99", text(profile, R.id.plan_money));
        assertEquals("1 Month", text(profile, R.id.plan_money_month2));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.logoutProfileButton).getVisibility());

        ((EditText) profile.findViewById(R.id.userNameEditText)).setText("Alice Renamed");
        profile.findViewById(R.id.updateProfileButton).performClick();
        TestApp.waitUntil(profile::isFinishing);

        ProfileSettingsActivity reloaded = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        TestApp.waitUntil(() -> text(reloaded, R.id.userNameEditText).equals("Alice Renamed"));
    }

    @Test
    public void choosingLanguageLoadsItsTextsAndRestartsMainScreen() throws Exception {
        RuntimeEnvironment.setQualifiers("w960dp-h540dp"); // a television's width: the language cells sit beside the side tabs
        ProfileSettingsActivity profile = openProfile("alice@standin.test", "alice-pass");
        profile.findViewById(R.id.select_Language).requestFocus();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.language_listing).getVisibility());
        ViewGroup rows = (ViewGroup) profile.findViewById(R.id.parentview);
        TestApp.waitUntil(() -> rows.getChildCount() > 0);
        HorizontalGridView languages = (HorizontalGridView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        TestApp.waitUntil(() -> languages.findViewHolderForAdapterPosition(1) != null);
        GridElementAdapter2.SimpleViewHolder french = (GridElementAdapter2.SimpleViewHolder) languages.findViewHolderForAdapterPosition(1);
        assertEquals("Français", french.title.getText().toString());

        french.videoImageview.performClick();
        Intent next = TestApp.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(profile);
        assertEquals("fr", prefs.getLanguageidFromPref());
        assertEquals("Profil", new LanguagePreference(profile).getTextofLanguage("PROFILE", "Profile"));
    }

    @Test
    public void logoutEndsSessionAndClearsViewer() throws Exception {
        ProfileSettingsActivity profile = openProfile("alice@standin.test", "alice-pass");
        String session = PreferenceManager.getPreferenceManager(profile).getLoginHistIdFromPref();
        profile.findViewById(R.id.logoutProfileButton).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.yesButton).performClick();

        Intent next = TestApp.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isFinishing());
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(profile);
        assertEquals(null, prefs.getUseridFromPref());
        assertEquals("", prefs.getEmailIdFromPref());
        assertEquals("0", prefs.getLoginStatusFromPref());
        // the server's login session is over: logging it out again is refused
        assertEquals(404, TestApp.post("logout", "login_history_id=" + session).getInt("code"));
    }
}
