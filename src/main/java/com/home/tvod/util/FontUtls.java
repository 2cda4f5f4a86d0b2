package com.home.tvod.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Applies a font from the app's assets to a text view. The asset path is the value of one of the
 * *_fonts string resources. Each font file is read once and then reused.
 */
public class FontUtls {

    private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

    public static void loadFont(Context context, String fontPath, TextView textView) {
        Typeface typeface = fonts.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            fonts.put(fontPath, typeface);
        }
        textView.setTypeface(typeface);
    }
}
