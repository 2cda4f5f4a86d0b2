/*
 * Exercises the change-password screen as reached from the profile screen, and checks the results
 * against the backend rather than only the UI. openFromProfile signs the viewer in, waits for the
 * profile to load and taps its button, so the screen gets the intent the profile really builds.
 * submit fills the three fields and taps update, and signIn asks the login endpoint whether a
 * password works; 200 means accepted and 406 refused.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.home.tvod.R;
import com.home.tvod.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeActivityTest {

    /** Opens the password screen from the profile's Change Password button, with the extras that it passes. */
    private static PasswordChangeActivity openFromProfile() throws Exception {
        TestApp.viewer("alice@standin.test", "alice-pass");
        ProfileSettingsActivity profile = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        // The button is pressed only after the profile's name has arrived, so the started intent
        // is built from loaded data.
        TestApp.waitUntil(() -> ((EditText) profile.findViewById(R.id.userNameEditText)).getText().toString().equals("Alice Viewer"));
        profile.findViewById(R.id.passwordProfileButton).performClick();
        Intent intent = TestApp.nextStarted(PasswordChangeActivity.class);
        return Robolectric.buildActivity(PasswordChangeActivity.class, intent).setup().get();
    }

    private static void submit(PasswordChangeActivity screen, String current, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.currentPasswordEditText)).setText(current);
        ((EditText) screen.findViewById(R.id.newPasswordEditText)).setText(password);
        ((EditText) screen.findViewById(R.id.confirmPasswordEditText)).setText(confirm);
        // Clearing the toast record first makes each assertion, and the later wait for a non-null
        // toast, see only what this click produced.
        ShadowToast.reset();
        screen.findViewById(R.id.updateProfileButton).performClick();
    }

    private static int signIn(String password) throws Exception {
        // Returns the code field of the login reply for the test viewer's email with the given
        // password.
        return TestApp.post("login", "email=alice@standin.test&password=" + password).getInt("code");
    }

    @Test
    public void newPasswordIsTheOneThatSignsIn() throws Exception {
        PasswordChangeActivity screen = openFromProfile();
        submit(screen, "alice-pass", "harbour-77", "harbour-77");
        TestApp.waitUntil(screen::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(200, signIn("harbour-77"));
        assertEquals(406, signIn("alice-pass"));
    }

    @Test
    public void trailingSpaceTypedInTheNewPasswordIsNotSet() throws Exception {
        PasswordChangeActivity screen = openFromProfile();
        // The new-password field has a trailing space that the confirm field lacks; the change
        // still succeeds, and the trimmed value is what signs in.
        submit(screen, "alice-pass", "harbour-77 ", "harbour-77");
        TestApp.waitUntil(screen::isFinishing);
        assertEquals(200, signIn("harbour-77"));
    }

    @Test
    public void badEntriesAreRefused() throws Exception {
        PasswordChangeActivity screen = openFromProfile();
        // The first three refusals are asserted right after the click, with no wait, so they are
        // decided on the device before any request is made. They cover a blank current password,
        // the five-character "short" (under the minimum of 6) and a mismatched confirmation.
        submit(screen, "", "harbour-77", "harbour-77");
        assertEquals("This field shoudn't be blank.", ShadowToast.getTextOfLatestToast());
        submit(screen, "alice-pass", "short", "short");
        assertEquals("Password must be at least 6 characters", ShadowToast.getTextOfLatestToast());
        submit(screen, "alice-pass", "harbour-77", "harbour-78");
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());

        // A wrong current password is only detected by the server, so the test waits for the
        // reply. Afterwards the screen stays open, and the old password still signs in while the
        // new one does not.
        submit(screen, "wrong-pass", "harbour-77", "harbour-77");
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Current password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(200, signIn("alice-pass"));
        assertEquals(406, signIn("harbour-77"));
    }
}
