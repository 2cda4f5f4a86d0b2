/*
 * Tests the studio sign-in screen, the step before any viewer signs in. Valid studio credentials
 * lead to the language list, and the chosen language then opens the main screen with its texts
 * loaded. setUp starts the test backend through TestApp and blanks Util.authTokenStr, a static
 * that would otherwise keep a token from an earlier test. Bad input is refused with a toast and no
 * navigation. A failed feature request with a signed-in viewer goes straight to the main screen.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.home.apisdk.apiModel.IsRegistrationEnabledOutputModel;
import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudioOnyxLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.backend();
        Util.authTokenStr = "";
    }

    @Test
    public void studioSignInAndLanguagePickOpenMainScreenInThatLanguage() {
        StudioOnyxLoginActivity login = Robolectric.buildActivity(StudioOnyxLoginActivity.class).setup().get();
        signIn(login, TestApp.STUDIO_EMAIL, TestApp.STUDIO_PASSWORD);
        Intent next = TestApp.nextStarted(LanguageListing.class);
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(login);
        assertEquals(1, prefs.getLoginFeatureFromPref());
        assertEquals("127.0.0.1", login.getSharedPreferences("ipPreferences", Context.MODE_PRIVATE).getString("IP", null));

        LanguageListing listing = Robolectric.buildActivity(LanguageListing.class, next).setup().get();
        LinearLayout rows = listing.findViewById(R.id.parentview);
        TestApp.waitUntil(() -> rows.getChildCount() > 0);
        RecyclerView grid = rows.getChildAt(0).findViewById(0); // the screen gives its grid the id 0
        assertEquals(2, grid.getAdapter().getItemCount());
        // The row's RecyclerView has no child views until it is measured and laid out. 2000 by 400
        // pixels is wide enough for both cells, and idling the looper runs any work posted during
        // layout.
        grid.measure(2000, 400);
        grid.layout(0, 0, 2000, 400);
        shadowOf(Looper.getMainLooper()).idle();
        TextView second = grid.getChildAt(1).findViewById(R.id.title);
        assertEquals("Français", second.getText().toString());
        // Clicking the second cell's image picks French.
        grid.getChildAt(1).findViewById(R.id.videoImageview).performClick();

        // Phase 2 (set by the sign-in) sends a viewer not yet signed in to the main screen.
        TestApp.nextStarted(MainActivity.class);
        assertEquals("fr", prefs.getLanguageidFromPref());
        // The French texts are now loaded, so the select-language key resolves to its French text
        // rather than the default passed in.
        assertEquals("Choisir la langue", LanguagePreference.getLanguagePreference(listing).getTextofLanguage("APP_SELECT_LANGUAGE", "Select Language"));
    }

    @Test
    public void emptyFieldsMalformedEmailAndWrongPasswordShowTheirMessageAndStay() {
        StudioOnyxLoginActivity login = Robolectric.buildActivity(StudioOnyxLoginActivity.class).setup().get();
        // An email of only spaces counts as empty, and "studio@" fails the format check; both are
        // decided before any request is made.
        signIn(login, "  ", TestApp.STUDIO_PASSWORD);
        assertEquals("Fill the empty fields(s)", ShadowToast.getTextOfLatestToast());
        signIn(login, "studio@", TestApp.STUDIO_PASSWORD);
        assertEquals("Oops! Invalid email.", ShadowToast.getTextOfLatestToast());
        // A wrong password needs the server's answer, so the test waits for the toast. It then
        // checks that the screen neither closed nor started anything.
        signIn(login, TestApp.STUDIO_EMAIL, "wrong-pass");
        TestApp.waitUntil(() -> "Invalid e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginTappedWithNoFocusedViewShowsTheMessage() {
        StudioOnyxLoginActivity login = Robolectric.buildActivity(StudioOnyxLoginActivity.class).setup().get();
        // No focus is set here, so the activity reports no focused view; the click must still end
        // in the empty-field message.
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Fill the empty fields(s)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedEmptyViewerIdCountsAsNoViewer() {
        PreferenceManager prefs = PreferenceManager.getPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.setUserIdToPref(new String("")); // as read back from the preference file, not the literal
        StudioOnyxLoginActivity login = Robolectric.buildActivity(StudioOnyxLoginActivity.class).setup().get();
        // A stored empty id must count as no viewer, so sign-in still leads to the language list
        // rather than the main screen.
        signIn(login, TestApp.STUDIO_EMAIL, TestApp.STUDIO_PASSWORD);
        TestApp.nextStarted(LanguageListing.class);
    }

    @Test
    public void failedFeatureRequestSendsASignedInViewerToTheMainScreen() throws Exception {
        TestApp.signedIn("101");
        StudioOnyxLoginActivity login = Robolectric.buildActivity(StudioOnyxLoginActivity.class).setup().get();
        // Feeds the feature-check callback an empty model and status 0 directly, as the failure
        // case, without making any request.
        login.onIsRegistrationenabledPostExecuteCompleted(new IsRegistrationEnabledOutputModel(new JSONObject()), 0, "");
        TestApp.nextStarted(MainActivity.class);
    }

    private static void signIn(StudioOnyxLoginActivity login, String email, String password) {
        EditText emailEditText = login.findViewById(R.id.userEmailEditText);
        // The field being typed in holds the focus (Robolectric's activity reports only what it is told).
        shadowOf(login).setCurrentFocus(emailEditText);
        emailEditText.setText(email);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }
}
