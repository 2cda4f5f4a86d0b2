/*
 * Start screen with two buttons that each open another activity. Each label is looked up by key in
 * LanguagePreference, with the English text passed alongside, and gets the semibold font. Both
 * clicks go through open().
 */
package com.home.tvod.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.home.tvod.R;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;

/**
 * Shown when the login feature is on and no viewer is signed in: the viewer chooses to log in or
 * to register.
 */
public class AuthenticationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // The preference object is fetched once and used for both labels.
        LanguagePreference languagePreference = LanguagePreference.getLanguagePreference(this);
        Button loginButton = (Button) findViewById(R.id.loginButton);
        Button registerButton = (Button) findViewById(R.id.registerButton);
        loginButton.setText(languagePreference.getTextofLanguage("LOGIN", "Login"));
        registerButton.setText(languagePreference.getTextofLanguage("BTN_REGISTER", "Register"));
        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), loginButton);
        FontUtls.loadFont(this, getResources().getString(R.string.semibold_fonts), registerButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(LoginActivity.class);
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(RegisterActivity.class);
            }
        });
        // Focus starts on the login button, so the remote's select key acts on it without any
        // navigation first.
        loginButton.requestFocus();
    }

    /**
     * This screen is not finished after the new one starts, so pressing back returns the viewer
     * here.
     */
    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
}
