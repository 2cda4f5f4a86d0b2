/*
 * Checks the password reset screen, reached from the login screen's link: it refuses an empty
 * field and an unregistered address, and for a known address it returns to login with a
 * confirmation toast.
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
public class ForgotPasswordActivityTest {

    @Test
    public void resetIsRefusedForAnUnknownEmailAndSentForAKnownOne() throws Exception {
        TestApp.signedIn(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        Intent next = TestApp.nextStarted(ForgotPasswordActivity.class);
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        EditText email = forgot.findViewById(R.id.userEmailEditText);

        forgot.findViewById(R.id.submitButton).performClick();
        // The empty check is made before any request, so the toast is read at once.
        assertEquals("Fill the empty fields(s)", ShadowToast.getTextOfLatestToast());
        email.setText("nobody@standin.test");
        forgot.findViewById(R.id.submitButton).performClick();
        TestApp.waitUntil(() -> "This e-mail is not registered".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves the screen open for another try.
        assertFalse(forgot.isFinishing());

        email.setText("alice@standin.test");
        forgot.findViewById(R.id.submitButton).performClick();
        // On success the login screen is started; the toast naming the address is checked only
        // after that.
        TestApp.nextStarted(LoginActivity.class);
        assertEquals("A password reset link has been sent to alice@standin.test", ShadowToast.getTextOfLatestToast());
    }
}
