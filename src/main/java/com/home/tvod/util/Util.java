package com.home.tvod.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.home.tvod.R;
import com.home.tvod.model.DataModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * State shared between the screens (the auth token, the content being played, player and menu
 * selections) and small helpers used all over the app.
 */
public class Util {

    /** Where the player was sent from to an ad. */
    public enum AD_DIRECTED_FROM {
        /**
         * NONE means no ad is pending.
         */
        NONE, POST_ROLL, MID_ROLL
    }

    /** Sent as device_type when a device is registered. */
    public static final String DEVICE_TYPE_ANDROID = "2";
    public static final String emptyString = "";
    /** Application ids for which the language picker is skipped; none for this app. */
    public static final String[] languageSkipAppIDs = {};
    /** Small file downloaded to measure the connection speed. */
    public static final String downloadFileUrl = rootUrl() + "speedtest";

    /** Studio auth token, set by the studio login. */
    public static String authTokenStr = "";
    /** Measured download speed in Mbit/s, e.g. "3.91"; "0" until measured. */
    public static String internet_speed = "0";
    /** Content chosen for playback. */
    public static DataModel dataModel = new DataModel();
    /** DRM licence URL of the content being played; empty when none. */
    public static String ylicence = "";
    public static AD_DIRECTED_FROM adDirectedFrom = AD_DIRECTED_FROM.NONE;
    public static boolean postRollFinished = false;

    public static int devicedetect = 0;
    public static int login = 0;
    public static int favoriteclick = 0;
    public static int isfavorite = 0;
    public static int check_for_subscription = 0;
    public static int playstatus = 0;
    public static boolean playstatus_value = false;
    public static boolean trailerplay = false;

    public static int ccbuttoncheck = 0;
    public static int selected_subtitle = 0;
    public static int selected_audio = 0;
    public static int selected_resolution = 0;
    public static boolean hasMultiAudio = false;
    public static String Audio = "";
    public static String AudioLanguage = "";
    public static int foward = 0;
    public static int backward = 0;
    public static int fowardbuttonclicked = 0;
    /** Length of the video being played, in seconds. */
    public static int totallength = 0;

    public static String regeditext_name = "";
    public static String regeditext_email = "";
    public static String regeditext_password = "";

    /** Base URL of the backend, ending with "/". */
    public static String rootUrl() {
        // This is read on every call, so setting tvod.backend before a request redirects that
        // request.
        return System.getProperty("tvod.backend", "http://127.0.0.1:8088/");
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no network at all. A network that is still connecting
        // counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isValidMail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** True when the text cannot be a person's name: empty, or holding other than letters, spaces, ' . -. */
    public static boolean isInvalidFullname(String name) {
        // The first character must be a letter after trimming. "O'Neil" and "Anne-Marie" pass;
        // "-Ann", "  " and "J2" are invalid.
        return name == null || !name.trim().matches("[\\p{L}][\\p{L} .'-]*");
    }

    /** Reformats a date, e.g. ("yyyy-MM-dd", "MM-dd-yyyy", "2018-05-01") gives "05-01-2018". */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range date rolls over. For
            // example, "2018-13-01" gives "01-01-2019".
            return new SimpleDateFormat(outputFormat, Locale.US).format(new SimpleDateFormat(inputFormat, Locale.US).parse(inputDate));
        } catch (ParseException e) {
            // On a parse failure the input comes back unchanged, so the caller may receive text in
            // the input format.
            return inputDate;
        }
    }

    /**
     * One part of a duration "HH:MM:SS" ("MM:SS" also works): "hour", "min", or "totalSec" for the
     * whole length in seconds.
     */
    public static int getVideoDurationInt(String duration, String part) {
        int hour = 0, min = 0, sec = 0;
        // Parts are taken from the right, so "05:30" is 5 min 30 s. "01:02:03" gives totalSec
        // 3723. The duration must not be null.
        String[] parts = duration.trim().split(":");
        try {
            int n = parts.length;
            sec = Integer.parseInt(parts[n - 1].trim());
            if (n > 1) min = Integer.parseInt(parts[n - 2].trim());
            if (n > 2) hour = Integer.parseInt(parts[n - 3].trim());
        } catch (NumberFormatException e) {
            // A part that is not a number, including "" from an empty duration, makes every part
            // read 0.
            return 0;
        }
        switch (part) {
            case "hour":
                return hour;
            case "min":
                return min;
            default:
                return hour * 3600 + min * 60 + sec;
        }
    }

    /** A played length ("125" or "125.6" seconds) as whole seconds; 0 when it is not a number. */
    public static int toWholeSeconds(String playedLength) {
        try {
            // Casting truncates toward zero, so "125.6" gives 125. "NaN" gives 0 and very large
            // values clamp to Integer.MAX_VALUE.
            return (int) Double.parseDouble(playedLength.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * The mid-roll ad positions, given as a comma separated list of seconds or of "HH:MM:SS"
     * times, as whole seconds in text form (the player compares them with its position in
     * seconds).
     */
    public static ArrayList<String> processMidRollData(String midRollData) {
        ArrayList<String> positions = new ArrayList<String>();
        if (midRollData == null) {
            return positions;
        }
        // Order and duplicates are kept. For example, "30, 00:01:30, null, 95.5" gives ["30",
        // "90", "95"].
        for (String value : midRollData.split(",")) {
            value = value.trim();
            if (value.isEmpty() || value.equals("null")) {
                continue;
            }
            if (value.contains(":")) {
                // A time that is not a number gives "0" here rather than being skipped.
                positions.add(String.valueOf(getVideoDurationInt(value, "totalSec")));
            } else {
                positions.add(String.valueOf(toWholeSeconds(value)));
            }
        }
        return positions;
    }

    /** Stores the texts of the translation object (JSON) as the language's texts. */
    public static void parseLanguage(LanguagePreference languagePreference, String translation, String languageCode) throws JSONException {
        // Invalid JSON throws here, before setTexts, so the stored texts stay as they were.
        JSONObject texts = new JSONObject(translation);
        HashMap<String, String> textMap = new HashMap<String, String>();
        Iterator<String> keys = texts.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String text = texts.isNull(key) ? "" : texts.getString(key);
            // An empty text leaves the English default in place.
            if (!text.trim().isEmpty()) {
                textMap.put(key, text);
            }
        }
        // This replaces all stored texts, so keys dropped above fall back to their defaults.
        languagePreference.setTexts(textMap);
    }

    /** Deletes the subtitle files downloaded for earlier videos (files/SubTitleList). */
    public static void deleteAllSubtitles(Context context) {
        // listFiles is null when the folder does not exist yet. Subfolders that are not empty are
        // not removed, and failed deletes are ignored.
        File[] files = new File(context.getFilesDir(), "SubTitleList").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Manufacturer, model, Android version and screen size, sent as device_info. */
    public static String getDeviceDetails(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The result reads like "<maker> <model>, Android 11 (API 30), 1080x1920". The size is in
        // pixels of the current orientation.
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + "), " + metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** Shows the message in the app's own toast layout, in the middle of the screen. */
    public static void showToast(FragmentActivity activity, String message) {
        // With a null root, the layout's own root layout params are ignored.
        View layout = LayoutInflater.from(activity).inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.toastMsg);
        text.setText(message);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** A message dialog whose button only closes it. */
    public static void showSimpleDismissibleDialog(Context context, String title, String message, String buttonText, boolean cancelable) {
        // With no listener, the button only dismisses, which AlertDialog does anyway.
        showDialog(context, title, message, buttonText, cancelable, null);
    }

    /** A message dialog whose button closes the activity as well. */
    public static void showFinishActivityDialog(final Activity activity, String title, String message, String buttonText, boolean cancelable) {
        showDialog(activity, title, message, buttonText, cancelable, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog has closed by the time this runs.
                activity.finish();
            }
        });
    }

    private static void showDialog(Context context, String title, String message, String buttonText, boolean cancelable,
                                   DialogInterface.OnClickListener onClick) {
        new AlertDialog.Builder(context, R.style.MyAlertDialogStyle)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, onClick)
                .show();
    }
}
