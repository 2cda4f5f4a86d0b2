/*
 * Keeps the app's settings and the logged-in user's data in one private SharedPreferences file,
 * one key per value. Every setter goes through putInt or putString, and every getter returns a
 * fixed default when its key is absent: 0 for the layout and the int flags, "en" for the language,
 * "0" for the login, subscription and free-user status, null for the user id and "" for the other
 * strings. clearLoginPref removes only the per-user keys of the second group below, while
 * clearSharedPrefs empties the whole file.
 */
package com.home.tvod.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings of the app: the device layout, the feature flags from isRegistrationEnabled,
 * the logged-in user and the chosen language.
 */
public class PreferenceManager {

    /**
     * This file is separate from the "tvod_language" file used by LanguagePreference, so neither
     * clear method here touches the stored translations.
     */
    private static final String PREFS_NAME = "tvod_preferences";

    /**
     * These keys survive clearLoginPref, so a device or feature setting stays in place across a
     * logout.
     */
    private static final String PREFS_TV_LAYOUT = "tvLayout";
    private static final String PREFS_LOGIN_FEATURE = "loginFeature";
    private static final String PREFS_FAVORITE_FEATURE = "favoriteFeature";
    private static final String PREFS_MYLIBRARY_FEATURE = "mylibraryFeature";
    private static final String PREFS_WATCHHISTORY_FEATURE = "watchhistoryFeature";
    private static final String PREFS_SIGNUP_STEP = "signupStep";
    private static final String PREFS_PAYMENT_INTEGRATION_PHASE = "paymentIntegrationPhase";
    private static final String PREFS_IS_RESTRICT_DEVICE = "isRestrictDevice";
    private static final String PREFS_IS_RESTRICT_STREAMING = "isRestrictStreaming";
    private static final String PREFS_AUTH_TOKEN = "authToken";
    private static final String PREFS_LANGUAGE_ID = "languageId";
    private static final String PREFS_COUNTRY_CODE = "countryCode";
    private static final String PREFS_FCM_INSTANCE_ID = "FCMInstanceID";
    private static final String PREFS_RESUME_POSITION = "resumePosition";

    /**
     * clearLoginPref removes each of these keys by name. A new per-user key added here must also
     * be removed there, or it would outlive the logout.
     */
    private static final String PREFS_LOGIN_STATUS = "loginStatus";
    private static final String PREFS_USER_ID = "userId";
    private static final String PREFS_EMAIL_ID = "emailId";
    private static final String PREFS_PASSWORD = "password";
    private static final String PREFS_DISPLAY_NAME = "displayName";
    private static final String PREFS_PROFILE_IMAGE = "profileImage";
    private static final String PREFS_IS_SUBSCRIBED = "isSubscribed";
    private static final String PREFS_LOGIN_HISTORY_ID = "loginHistoryId";
    private static final String PREFS_LOGIN_DATE = "loginDate";
    private static final String PREFS_FREE_USER = "freeUser";

    private final SharedPreferences sharedPreferences;

    private PreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, but all of them open the same named file, so a value set
     * through one instance reads back through any other.
     */
    public static PreferenceManager getPreferenceManager(Context context) {
        return new PreferenceManager(context);
    }

    /** Removes every stored value (each launch starts from a clean state). */
    public void clearSharedPrefs() {
        // After this clear, every getter returns its default until the value is stored again, for
        // example "en" for the language and 0 for each feature flag.
        sharedPreferences.edit().clear().apply();
    }

    /** Removes what was stored at login; feature flags, layout and language stay. */
    public void clearLoginPref() {
        sharedPreferences.edit()
                .remove(PREFS_LOGIN_STATUS)
                .remove(PREFS_USER_ID)
                .remove(PREFS_EMAIL_ID)
                .remove(PREFS_PASSWORD)
                .remove(PREFS_DISPLAY_NAME)
                .remove(PREFS_PROFILE_IMAGE)
                .remove(PREFS_IS_SUBSCRIBED)
                .remove(PREFS_LOGIN_HISTORY_ID)
                .remove(PREFS_LOGIN_DATE)
                .remove(PREFS_FREE_USER)
                .apply();
    }

    private void putInt(String key, int value) {
        // Each write opens its own editor and applies it. apply updates the in-memory values at
        // once and saves to disk in the background, so a getter called right after the setter
        // already sees the new value.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    private void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /* Device layout: 1 = television, 0 = other */
    public void setTvlayoutToPref(int tvLayout) {
        putInt(PREFS_TV_LAYOUT, tvLayout);
    }

    public int getTvlayoutFromPref() {
        // Until the layout is stored, the device reads as 0, which is not a television.
        return sharedPreferences.getInt(PREFS_TV_LAYOUT, 0);
    }

    /* Feature flags: 1 = on */
    public void setLoginFeatureToPref(int loginFeature) {
        putInt(PREFS_LOGIN_FEATURE, loginFeature);
    }

    public int getLoginFeatureFromPref() {
        // The feature flags default to 0, so each feature counts as off until
        // isRegistrationEnabled's values are stored.
        return sharedPreferences.getInt(PREFS_LOGIN_FEATURE, 0);
    }

    public void setfavoriteFeatureToPref(int favoriteFeature) {
        putInt(PREFS_FAVORITE_FEATURE, favoriteFeature);
    }

    public int getfavoriteFeatureFromPref() {
        return sharedPreferences.getInt(PREFS_FAVORITE_FEATURE, 0);
    }

    public void setMylibraryFeatureToPref(int mylibraryFeature) {
        putInt(PREFS_MYLIBRARY_FEATURE, mylibraryFeature);
    }

    public int getMylibraryFeatureFromPref() {
        return sharedPreferences.getInt(PREFS_MYLIBRARY_FEATURE, 0);
    }

    public void setwatchhistoryFeatureToPref(int watchhistoryFeature) {
        putInt(PREFS_WATCHHISTORY_FEATURE, watchhistoryFeature);
    }

    public int getwatchhistoryFeatureFromPref() {
        return sharedPreferences.getInt(PREFS_WATCHHISTORY_FEATURE, 0);
    }

    public int getWatchHistoryFeatureFromPref() {
        // Same key and same value as getwatchhistoryFeatureFromPref; the two getters differ only
        // in capitalisation.
        return getwatchhistoryFeatureFromPref();
    }

    public void setsignupStepToPref(int signupStep) {
        putInt(PREFS_SIGNUP_STEP, signupStep);
    }

    public void setpaymentintegrationPhaseToPref(int phase) {
        putInt(PREFS_PAYMENT_INTEGRATION_PHASE, phase);
    }

    public int getpaymentintegrationPhaseFromPref() {
        return sharedPreferences.getInt(PREFS_PAYMENT_INTEGRATION_PHASE, 0);
    }

    public int getIsRestrictDevice() {
        // When the key is absent, this reads as 0; getIsRestrictStreaming below behaves the same
        // way.
        return sharedPreferences.getInt(PREFS_IS_RESTRICT_DEVICE, 0);
    }

    public int getIsRestrictStreaming() {
        return sharedPreferences.getInt(PREFS_IS_RESTRICT_STREAMING, 0);
    }

    public void setPREFS_AUTH_TOKENPref(String authToken) {
        putString(PREFS_AUTH_TOKEN, authToken);
    }

    /* Language code sent as lang_code */
    public void setLanguageidToPref(String languageId) {
        putString(PREFS_LANGUAGE_ID, languageId);
    }

    public String getLanguageidFromPref() {
        // Until a language is chosen, requests carry "en". clearLoginPref keeps this key, so the
        // chosen language survives a logout.
        return sharedPreferences.getString(PREFS_LANGUAGE_ID, "en");
    }

    public String getCountryCodeFromPref() {
        return sharedPreferences.getString(PREFS_COUNTRY_CODE, "");
    }

    public String getFCMInstanceID() {
        return sharedPreferences.getString(PREFS_FCM_INSTANCE_ID, "");
    }

    public void setResumePosition(int position) {
        putInt(PREFS_RESUME_POSITION, position);
    }

    /* Logged-in user */
    public void setLogInStatusToPref(String loginStatus) {
        putString(PREFS_LOGIN_STATUS, loginStatus);
    }

    public String getLoginStatusFromPref() {
        // Reads "0" both before any login and after clearLoginPref; TestApp.viewer stores "1" for
        // a signed-in viewer.
        return sharedPreferences.getString(PREFS_LOGIN_STATUS, "0");
    }

    public void setUserIdToPref(String userId) {
        // Passing null to putString removes the key, which makes it read back as null, the same as
        // no user; TestApp.signedIn(null) relies on this.
        putString(PREFS_USER_ID, userId);
    }

    /** null when no user is logged in. */
    public String getUseridFromPref() {
        return sharedPreferences.getString(PREFS_USER_ID, null);
    }

    public void setEmailIdToPref(String emailId) {
        putString(PREFS_EMAIL_ID, emailId);
    }

    public String getEmailIdFromPref() {
        return sharedPreferences.getString(PREFS_EMAIL_ID, "");
    }

    public void setPwdToPref(String password) {
        putString(PREFS_PASSWORD, password);
    }

    public void setDispNameToPref(String displayName) {
        putString(PREFS_DISPLAY_NAME, displayName);
    }

    public void setLoginProfImgoPref(String profileImage) {
        putString(PREFS_PROFILE_IMAGE, profileImage);
    }

    /** "1" = subscribed */
    public void setIsSubscribedToPref(String isSubscribed) {
        putString(PREFS_IS_SUBSCRIBED, isSubscribed);
    }

    public String getIsSubscribedFromPref() {
        // The default "0" means that a user with nothing stored counts as not subscribed.
        return sharedPreferences.getString(PREFS_IS_SUBSCRIBED, "0");
    }

    public void setLoginHistIdPref(String loginHistoryId) {
        putString(PREFS_LOGIN_HISTORY_ID, loginHistoryId);
    }

    public String getLoginHistIdFromPref() {
        return sharedPreferences.getString(PREFS_LOGIN_HISTORY_ID, "");
    }

    public String getLoginDateFromPref() {
        return sharedPreferences.getString(PREFS_LOGIN_DATE, "");
    }

    /** "1" = free user */
    public void setFreeuser(String freeuser) {
        putString(PREFS_FREE_USER, freeuser);
    }

    public String getFreeuser() {
        // The default "0" means that a user with nothing stored counts as not a free user.
        return sharedPreferences.getString(PREFS_FREE_USER, "0");
    }
}
