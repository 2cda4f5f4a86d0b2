package com.home.tvod.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Translated texts of the chosen language, as downloaded by textTranslation and stored by
 * Util.parseLanguage. A text that is not stored falls back to the English default of the caller.
 */
public class LanguagePreference {

    public static final String SIX_DIGIT_PASSWORD = "SIX_DIGIT_PASSWORD";
    public static final String DEFAULT_SIX_DIGIT_PASSWORD = "Password must be at least 6 characters";

    private static final String PREFS_NAME = "tvod_language";

    private final SharedPreferences sharedPreferences;

    /**
     * This file is kept apart from the one PreferenceManager uses, so clearSharedPrefs at launch
     * does not drop the downloaded texts. Instances made by separate calls share the same stored
     * values.
     */
    public LanguagePreference(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static LanguagePreference getLanguagePreference(Context context) {
        return new LanguagePreference(context);
    }

    public String getTextofLanguage(String key, String defaultText) {
        return sharedPreferences.getString(key, defaultText);
    }

    /** Replaces the stored texts with those of a newly chosen language. */
    public void setTexts(Map<String, String> texts) {
        // The editor clears before it stores, so a key the new language lacks falls back to the
        // caller's English default. An empty map removes every text.
        SharedPreferences.Editor editor = sharedPreferences.edit().clear();
        for (Map.Entry<String, String> text : texts.entrySet()) {
            editor.putString(text.getKey(), text.getValue());
        }
        // If the map is null, the loop throws before apply, so nothing stored changes.
        editor.apply();
    }
}
