/*
 * Walks a viewer without a plan through the plan screen. The active plans are listed with their
 * prices and trial, the focused card is chosen and passed to payment, and a payment that is not
 * completed leaves the account unchanged. openPlans sets a television-width configuration before
 * building the screen and stores viewer 102. The final checks confirm the unpaid state on the
 * backend and on the profile screen; skipping goes to the main screen.
 */
package com.home.tvod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.home.tvod.R;
import com.home.tvod.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    /** Bob (no plan) has signed in; the sign-in screen opens the plan screen without extras. */
    private static SubscriptionActivity openPlans() throws Exception {
        RuntimeEnvironment.setQualifiers("w960dp-h540dp"); // a television's width: the plan cards sit side by side
        TestApp.signedIn("102");
        return Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
    }

    @Test
    public void chosenPlanGoesToPaymentWhichStaysUnpaid() throws Exception {
        SubscriptionActivity plans = openPlans();
        RecyclerView list = (RecyclerView) plans.findViewById(R.id.tv_recycler_view);
        // Both the visibility and the laid-out child count are awaited, because the plans arrive
        // asynchronously and cards exist only after layout.
        TestApp.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount()); // the inactive plan is not offered
        View yearly = list.getChildAt(1);
        assertEquals("Monthly", TestApp.text(list.getChildAt(0), R.id.planName));
        assertEquals("Yearly", TestApp.text(yearly, R.id.planName));
        assertEquals("$ 49.99", TestApp.text(yearly, R.id.planPrice));
        // The recurrence text has two spaces between the count and the unit.
        assertEquals("1  Year", TestApp.text(yearly, R.id.planRecurrence));
        assertEquals("(14 Day Free Trial)", TestApp.text(yearly, R.id.trialRecurrence));

        yearly.requestFocus(); // the viewer moves on to the second card; the list lays out again in the next frame
        assertTrue(list.isLayoutRequested());
        // Activate is pressed only after the layout requested by the focus change has run, so the
        // screen acts on the card that now holds focus.
        TestApp.playUntil(() -> !list.isLayoutRequested());
        plans.findViewById(R.id.activationplan).performClick();
        Intent payment = TestApp.nextStarted(PaymentInfoActivity.class);
        // The yearly plan is passed as id p2, with its price without the currency symbol and with
        // currency id 153.
        assertEquals("p2", payment.getStringExtra("selected_plan_id"));
        assertEquals("49.99", payment.getStringExtra("price"));
        assertEquals("153", payment.getStringExtra("currencyId"));

        PaymentInfoActivity pay = Robolectric.buildActivity(PaymentInfoActivity.class, payment).setup().get();
        assertEquals("$ 49.99", TestApp.text(pay, R.id.planPrice));
        pay.findViewById(R.id.payButton).performClick();
        // Without a completed payment, the pay button only shows a toast: no activity starts and
        // the screen stays open.
        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        // the viewer is still without a plan: playback stays refused and the profile says so
        assertEquals("Unpaid", TestApp.post("isContentAuthorized", "user_id=102&movie_id=m1001").getString("status"));
        ProfileSettingsActivity profile = Robolectric.buildActivity(ProfileSettingsActivity.class).setup().get();
        TestApp.waitUntil(() -> profile.findViewById(R.id.noDataTextViewsub).getVisibility() == View.VISIBLE);
        assertEquals("No Plan Available", TestApp.text(profile, R.id.noDataTextViewsub));
    }

    @Test
    public void skipGoesToMainScreen() throws Exception {
        SubscriptionActivity plans = openPlans();
        plans.findViewById(R.id.skipButton).performClick();
        TestApp.nextStarted(MainActivity.class);
        assertTrue(plans.isFinishing());
    }
}
