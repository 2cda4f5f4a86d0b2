/*
 * Checks that the dialog which DialogActivity shows on creation closes, and finishes the activity,
 * when its yes button is pressed.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.home.tvod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void yesClosesTheDialogAndTheScreen() {
        DialogActivity screen = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // The dialog is already shown once setup() has run, so the latest dialog is the screen's
        // own.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }
}
