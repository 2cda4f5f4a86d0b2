/*
 * Lets the user change their password from a screen that also carries a row of navigation labels.
 * onCreate binds the three password fields, the update button and the labels, sets their localized
 * text and fonts, and wires the click handlers. Pressing update checks the fields; if they pass,
 * it fills an Update_UserProfile_Input and runs UpadteUserProfileAsynctask with this activity as
 * listener. The task then calls onUpdateUserProfilePreExecuteStarted, which shows the progress
 * bar, and onUpdateUserProfilePostExecuteCompleted, which hides it, shows the server message and
 * closes the screen on status 200. The auth token and the "name" and "userid" extras of the
 * launching intent are read only when a request is built.
 */
package com.home.tvod.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.home.apisdk.apiController.UpadteUserProfileAsynctask;
import com.home.apisdk.apiModel.Update_UserProfile_Input;
import com.home.apisdk.apiModel.Update_UserProfile_Output;
import com.home.tvod.R;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

/**
 * Acts as its own Update_UserProfileListener, so the task started by the update button reports its
 * start and its result back to the two callbacks at the end of this class.
 */
public class PasswordChangeActivity extends AppCompatActivity implements
        UpadteUserProfileAsynctask.Update_UserProfileListener {

    EditText newPasswordEditText, currentPasswordEditText;
    EditText confirmPasswordEditText;
    Button updateProfileButton;
    LanguagePreference languagePreference;
    PreferenceManager preferenceManager;
    TextView titlePasswordTextView;
    ProgressBarHandler progressBarHandler;
    /**
     * Navigation labels: each opens another screen on click, except accounts, which closes this
     * one.
     */
    TextView category;
    TextView watchhistory;
    TextView accounts;
    TextView mylibrary;
    TextView search;
    TextView favorite;
    View vertical_line1;
    View vertical_line2;
    View vertical_line3;
    View vertical_line4;
    View vertical_line5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        // These helpers are created before any text is set, because every label and hint below
        // reads its wording through languagePreference.
        languagePreference = new LanguagePreference(PasswordChangeActivity.this);
        preferenceManager = PreferenceManager.getPreferenceManager(PasswordChangeActivity.this);
        progressBarHandler = new ProgressBarHandler(PasswordChangeActivity.this);
        titlePasswordTextView = (TextView) findViewById(R.id.titlePasswordTextView);
        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText);
        currentPasswordEditText = (EditText) findViewById(R.id.currentPasswordEditText);
        updateProfileButton = (Button) findViewById(R.id.updateProfileButton);
        category = (TextView) findViewById(R.id.category);
        watchhistory = (TextView) findViewById(R.id.watchhistory);
        favorite = (TextView) findViewById(R.id.favorite);
        mylibrary = (TextView) findViewById(R.id.mylibrary);
        accounts = (TextView) findViewById(R.id.accounts);
        search = (TextView) findViewById(R.id.search);
        vertical_line1 = findViewById(R.id.vertical_line1);
        vertical_line2 = findViewById(R.id.vertical_line2);
        vertical_line3 = findViewById(R.id.vertical_line3);
        vertical_line4 = findViewById(R.id.vertical_line4);
        vertical_line5 = findViewById(R.id.vertical_line5);

        // Each getTextofLanguage call pairs a lookup key with the English wording passed as its
        // second argument.
        titlePasswordTextView.setText(languagePreference.getTextofLanguage("Change Password", "Change Password"));
        FontUtls.loadFont(PasswordChangeActivity.this,getResources().getString(R.string.regular_fonts),titlePasswordTextView);
        newPasswordEditText.setHint(languagePreference.getTextofLanguage("NEW_PASSWORD", "New Password"));
        confirmPasswordEditText.setHint(languagePreference.getTextofLanguage("CONFIRM_PASSWORD", "Confirm Password"));
        currentPasswordEditText.setHint(languagePreference.getTextofLanguage("CURRENT_PASSWORD", "Current Password"));
        updateProfileButton.setText(languagePreference.getTextofLanguage("UPDATE_PROFILE", "Update Profile"));
        category.setText(languagePreference.getTextofLanguage("CONTENT_CATEGORY", "Category"));
        search.setText(languagePreference.getTextofLanguage("TEXT_SEARCH_PLACEHOLDER", "Search"));
        favorite.setText(languagePreference.getTextofLanguage("MY_FAVOURITE", "My Favourite"));
        watchhistory.setText(languagePreference.getTextofLanguage("WATCH_HISTORY", "Watch History"));
        mylibrary.setText(languagePreference.getTextofLanguage("MY_LIBRARY", "My Library"));
        accounts.setText(languagePreference.getTextofLanguage("PROFILE", "Profile"));

        // A layout value of 0 enlarges the six navigation labels to 21, which setTextSize reads as
        // scaled pixels; any other value keeps the sizes from the layout file.
        if (preferenceManager.getTvlayoutFromPref() == 0){
            category.setTextSize(21);
            favorite.setTextSize(21);
            mylibrary.setTextSize(21);
            watchhistory.setTextSize(21);
            accounts.setTextSize(21);
            search.setTextSize(21);
        }


        // The accounts label is made visible in code, whatever its visibility is in the layout.
        accounts.setVisibility(View.VISIBLE);
        FontUtls.loadFont(getApplicationContext(), getResources().getString(R.string.regular_fonts), search);
        FontUtls.loadFont(getApplicationContext(), getResources().getString(R.string.regular_fonts), mylibrary);
        FontUtls.loadFont(getApplicationContext(), getResources().getString(R.string.regular_fonts), category);
        FontUtls.loadFont(getApplicationContext(), getResources().getString(R.string.regular_fonts), favorite);
        FontUtls.loadFont(getApplicationContext(), getResources().getString(R.string.regular_fonts), accounts);
        FontUtls.loadFont(getApplicationContext(), getResources().getString(R.string.regular_fonts), watchhistory);


        // The navigation intents use the application context and FLAG_ACTIVITY_NO_ANIMATION, so
        // the screen switch has no transition. This activity is not finished, so Back returns
        // here.
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), CategoryListingFragment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorites screen opens only when the stored feature flag equals 1. Any other
                // value shows a fixed English toast instead of a localized one.
                if (preferenceManager.getfavoriteFeatureFromPref() == 1) {
                    Intent intent=new Intent(getApplicationContext(), FavoriteListing.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),"Add to favourite is not enable",Toast.LENGTH_LONG).show();
                }
            }
        });

        mylibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), MylibraryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        watchhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), WatchhistoryListing.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });

        accounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing closes this screen and shows the activity beneath it in the task, with
                // no request sent.
                finish();
            }
        });

        updateProfileButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Hide the soft keyboard once the button gains focus
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    }


                }

            }
        });

        updateProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first failure shows its toast and stops. The
                // current password must not be empty, both new fields must be at least 6
                // characters, then they must match. The empty check does not trim, so a current
                // password of two spaces passes it.
                if (currentPasswordEditText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), languagePreference.getTextofLanguage("EMPTY_FIELDS", "This field shoudn't be blank."), Toast.LENGTH_LONG).show();
                } else {
                    // Lengths are measured before trimming. A new password of "abc" plus three
                    // trailing spaces counts as 6 characters and passes here, but it is then
                    // compared and sent as the trimmed "abc".
                    if (confirmPasswordEditText.getText().toString().length() < 6 || newPasswordEditText.getText().toString().length() < 6)
                        Toast.makeText(getApplicationContext(), languagePreference.getTextofLanguage(LanguagePreference.SIX_DIGIT_PASSWORD, LanguagePreference.DEFAULT_SIX_DIGIT_PASSWORD), Toast.LENGTH_SHORT).show();
                    else {
                        // The confirm text is compared raw, but the new password is trimmed first.
                        // "abcdef " in both fields fails, because "abcdef " is not equal to
                        // "abcdef". The trimmed new password, the one confirmed, is sent.
                        if (confirmPasswordEditText.getText().toString().equals(newPasswordEditText.getText().toString().trim())) {
                            // The request carries the token held in Util, the name and user id
                            // from the launching intent, the trimmed new password and the current
                            // password as typed. getStringExtra returns null for an extra the
                            // intent lacks.
                            Update_UserProfile_Input update_userProfile_input = new Update_UserProfile_Input();
                            update_userProfile_input.setAuthToken(Util.authTokenStr);
                            update_userProfile_input.setName(getIntent().getStringExtra("name"));
                            update_userProfile_input.setPassword(newPasswordEditText.getText().toString().trim());
                            update_userProfile_input.setCurrent_password(currentPasswordEditText.getText().toString());
                            update_userProfile_input.setUser_id(getIntent().getStringExtra("userid"));
                            // The request runs off the UI thread, and the result arrives through
                            // the listener callbacks below rather than as a return value. Each
                            // press that passes the checks builds a new input and starts a new
                            // task.
                            UpadteUserProfileAsynctask upadteUserProfileAsynctask = new UpadteUserProfileAsynctask(update_userProfile_input, PasswordChangeActivity.this,PasswordChangeActivity.this);
                            upadteUserProfileAsynctask.execute();
                        } else
                            Toast.makeText(getApplicationContext(), languagePreference.getTextofLanguage("PASSWORDS_DO_NOT_MATCH", "Passwords do not match"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onUpdateUserProfilePreExecuteStarted() {
        // Called by the task before the request, so the progress bar covers the whole wait.
        progressBarHandler.show();
    }

    @Override
    public void onUpdateUserProfilePostExecuteCompleted(Update_UserProfile_Output update_UserProfile_output, int status, String statusMessage) {
        // The bar is hidden only if it exists and is showing, so this callback can run when the
        // bar has already been dismissed.
        if (progressBarHandler != null && progressBarHandler.isShowing()) {
            progressBarHandler.hide();
        }
        // The server's message is shown for every status. Only 200 closes the screen; on any other
        // status the fields keep their contents, and the user can correct them and press update
        // again.
        Util.makeToast(PasswordChangeActivity.this, statusMessage);
        if (status == 200) {
            finish();
        }
    }
}
