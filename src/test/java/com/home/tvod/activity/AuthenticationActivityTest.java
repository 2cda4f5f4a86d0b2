/*
 * Drives the login and register screens through sign-up, sign-in, refusals and the device limit,
 * and checks what each run leaves in the preference store. setUp takes the store from
 * TestApp.signedIn(null), whose viewer id starts out null as the refusal tests assert. It also
 * resets the static Util.dataModel and Util.favoriteclick, which every screen shares and which
 * would otherwise carry over from an earlier test. The type, logIn and register helpers fill the
 * fields and press the buttons. Server answers arrive asynchronously, so each result is awaited
 * with TestApp.waitUntil before it is asserted.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.TestApp;
import com.home.tvod.model.DataModel;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {
    private PreferenceManager prefs;

    @Before
    public void setUp() throws Exception {
        prefs = TestApp.signedIn(null);
        // Static state shared by all screens is rebuilt here so that no earlier test decides which
        // screen a login leads to.
        Util.dataModel = new DataModel();
        Util.favoriteclick = 0;
    }

    @Test
    public void registeringSignsTheViewerInAndTheNewAccountLogsInLater() {
        // Goes through the sign-in choice screen, as a viewer would, rather than building
        // RegisterActivity directly.
        register(open(RegisterActivity.class, R.id.registerButton), "Carol Viewer", "carol@standin.test", "carol-pass");
        // The login status becomes "1" only after the register answer has been handled, so the
        // test waits before reading the stored id, email and subscription flag.
        TestApp.waitUntil(() -> "1".equals(prefs.getLoginStatusFromPref()));
        assertEquals("103", prefs.getUseridFromPref());
        assertEquals("carol@standin.test", prefs.getEmailIdFromPref());
        assertEquals("0", prefs.getIsSubscribedFromPref());
        // Kept so the later login can be shown to record a new session id rather than reuse this
        // one.
        String firstSession = prefs.getLoginHistIdFromPref();
        assertNotEquals("", firstSession);

        // Signed out again, the viewer taps a title's favourite button (which sets the flag) and logs in.
        prefs.clearLoginPref();
        Util.favoriteclick = 1;
        LoginActivity login = open(LoginActivity.class, R.id.loginButton);
        logIn(login, "carol@standin.test", "carol-pass");
        // The two tests that wait for the login screen to finish both set favoriteclick to 1
        // first, and finishing marks the end of the login round trip.
        TestApp.waitUntil(login::isFinishing);
        assertEquals("103", prefs.getUseridFromPref());
        // Each login stores its own history id, so the id from registration must differ from this
        // one.
        assertNotEquals(firstSession, prefs.getLoginHistIdFromPref());
    }

    @Test
    public void emptyFieldWrongPasswordAndTakenEmailAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A password of a single space counts as empty; the toast appears at once, without any
        // request, so no wait is needed.
        logIn(login, "alice@standin.test", " ");
        assertEquals("Fill the empty field(s)", ShadowToast.getTextOfLatestToast());
        logIn(login, "alice@standin.test", "wrong-pass");
        // A wrong password is refused only by the server's answer, so the toast is awaited, and no
        // user id may be stored.
        TestApp.waitUntil(() -> "Incorrect e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(prefs.getUseridFromPref());

        // Registering an address that is already taken must also leave the viewer signed out.
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "Another Alice", "alice@standin.test", "other-pass");
        TestApp.waitUntil(() -> "This e-mail is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(prefs.getUseridFromPref());
    }

    @Test
    public void withDeviceRestrictionTheDeviceMustBeAllowed() throws Exception {
        // The restriction flag is written to the preferences file before the login screen is
        // built, so the screen reads it on creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("tvod_preferences", Context.MODE_PRIVATE)
                .edit().putInt("isRestrictDevice", 1).commit();
        // This device's own id is set, and two other devices are registered for account 101 first,
        // so this one is refused as over the limit.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "tv-1");
        TestApp.post("CheckDevice", "user_id=101&device=phone-1");
        TestApp.post("CheckDevice", "user_id=101&device=tablet-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "alice@standin.test", "alice-pass");
        // A refusal of the device comes as a dialog, not a toast, so its message view is read.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("You have reached the maximum number of devices for this account", message.getText().toString());
        assertNull(prefs.getUseridFromPref());

        TestApp.backend(); // a fresh account state: no device registered yet
        Util.favoriteclick = 1;
        logIn(login, "alice@standin.test", "alice-pass");
        TestApp.waitUntil(login::isFinishing);
        // With no device registered yet the same credentials succeed; the account's subscribed
        // flag is "1", unlike the new account above.
        assertEquals("101", prefs.getUseridFromPref());
        assertEquals("1", prefs.getIsSubscribedFromPref());
    }

    /** Opens the sign-in choice screen and presses one of its buttons; answers the screen it opened. */
    private static <T extends Activity> T open(Class<T> screen, int button) {
        // The choice screen's button starts the next screen; TestApp.nextStarted returns that
        // intent so its extras reach the screen built from it.
        AuthenticationActivity choice = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        choice.findViewById(button).performClick();
        Intent next = TestApp.nextStarted(screen);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.userEmailEditText, email);
        type(login, R.id.passwordEditText, password);
        View button = login.findViewById(R.id.loginButton);
        button.requestFocus(); // the remote moves focus onto the button and presses it
        // The shadow's current focus is set as well, for code that asks the activity which view
        // has focus.
        shadowOf(login).setCurrentFocus(button);
        button.performClick();
    }

    private static void register(RegisterActivity register, String name, String email, String password) {
        type(register, R.id.userNameEditText, name);
        type(register, R.id.userEmailEditText, email);
        type(register, R.id.passwordEditText, password);
        type(register, R.id.confirmPasswordEditText, password);
        register.findViewById(R.id.registerButton).performClick();
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }
}
