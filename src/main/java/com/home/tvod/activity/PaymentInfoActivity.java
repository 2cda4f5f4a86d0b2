package com.home.tvod.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.home.tvod.R;
import com.home.tvod.util.Util;

import java.io.File;

import standin.billing.BillingStandIn;

/**
 * Payment of the plan chosen on the subscription screen (extras currencyId, currencyCountryCode,
 * currencySymbol, price, selected_plan_id). The charge goes to the billing stand-in; the viewer's
 * subscription is decided by the backend, never here.
 */
public class PaymentInfoActivity extends AppCompatActivity {
    /** Folder of the downloaded subtitle files; set by MultipartActivity. */
    public static File mediaStorageDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_info);
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.planPrice)).setText(intent.getStringExtra("currencySymbol") + " " + intent.getStringExtra("price"));
        Button payButton = (Button) findViewById(R.id.payButton);
        payButton.requestFocus();
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan id, currency id and price go to charge exactly as they came in the
                // extras.
                if (BillingStandIn.charge(intent.getStringExtra("selected_plan_id"), intent.getStringExtra("currencyId"), intent.getStringExtra("price"))) {
                    Intent main = new Intent(PaymentInfoActivity.this, MainActivity.class);
                    // CLEAR_TOP removes the screens above an existing MainActivity, so Back after
                    // paying can't reach the plan or payment screens.
                    main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(main);
                    finish();
                } else {
                    // The screen stays open so the viewer can try again.
                    Util.showToastMessage(PaymentInfoActivity.this, "Payment not completed");
                }
            }
        });
    }
}
