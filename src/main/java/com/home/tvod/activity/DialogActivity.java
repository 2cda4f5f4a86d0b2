/*
 * Shows a two-button prompt over an otherwise hidden screen and acts on the answer. onCreate
 * inflates activity_dialog twice: once as the activity's content and once as the body of an
 * AlertDialog. It then wires the dialog copy's yes and no buttons to onClick. The alert field is
 * set in onCreate and dismissed in onClick, so onClick relies on onCreate having run first.
 */
package com.home.tvod.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.home.tvod.R;
import com.home.tvod.util.PreferenceManager;

/**
 * Shows a non-cancelable yes/no dialog. "No" wipes stored preferences and restarts the app from
 * the splash screen; "yes" closes the dialog and this screen.
 */
public class DialogActivity extends AppCompatActivity implements View.OnClickListener{
    RelativeLayout parentRelative;
    PreferenceManager preferenceManager;
    private static final String TAG = "DialogActivity";
    Button yes,no;
    AlertDialog alert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        preferenceManager = PreferenceManager.getPreferenceManager(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout= inflater.inflate(R.layout.activity_dialog, null);
        // Hides parentRelative in the activity's own copy of the layout; the buttons the user sees
        // and presses belong to the dialog's copy, looked up from dialoglayout below.
        parentRelative = (RelativeLayout)findViewById(R.id.parentRelative);
        parentRelative.setVisibility(View.GONE);

        builder.setView(dialoglayout);
        // Back presses and outside touches do not close the dialog, so the screen ends only
        // through one of the two buttons.
        builder.setCancelable(false);
        alert = builder.create();
        alert.show();

        yes = (Button)dialoglayout.findViewById(R.id.yes);
        no = (Button)dialoglayout.findViewById(R.id.no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Initial focus goes to the no button, so confirming with a D-pad or keyboard before
        // moving picks no.
        no.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.yes){
            Log.e(TAG,"customer press yes.");
            // Dismissing before finish keeps the dialog window from outliving the activity that
            // owns it.
            alert.dismiss();
            finish();
        }
        else if(v.getId() == R.id.no) {
            preferenceManager.clearSharedPrefs();
            // Schedule a restart from the splash screen, then kill the process
            Intent mStartActivity = new Intent(getApplicationContext(), OnyxSplashScreenActivity.class);
            int mPendingIntentId = 123456;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // The alarm is held by the system, so it still fires 100 ms later after System.exit
            // ends this process; FLAG_CANCEL_CURRENT with request code 123456 replaces any earlier
            // pending restart that used the same code.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            System.exit(0);
        }
    }
}
