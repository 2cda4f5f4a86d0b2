package com.home.tvod.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a font from the app's assets to a text view. The asset path is the value of one of the
 * *_fonts string resources.
 */
public class FontUtls {

    /**
     * Each call loads the font from the assets again. A path that names no asset makes
     * createFromAsset throw instead of leaving the old typeface.
     */
    public static void loadFont(Context context, String fontPath, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
    }
}
