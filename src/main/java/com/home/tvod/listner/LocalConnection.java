package com.home.tvod.listner;

import android.content.Context;

/**
 * Holds the listener that receives home image callbacks.
 **/

public class LocalConnection {
    /**
     * Only one listener is held at a time; each registration replaces the previous one.
     */
    static HomeImageListner myconn;

    /**
     * This is a Initiate Method which will set the listener interface to
     * This class
     **/

    public static void registerApp(HomeImageListner conn) {
        // Stores the listener without checking for null, so passing null clears it.
        myconn = conn;
    }


    /**
     * Callback to be implemented by the receiver of home image links.
     **/

    public interface HomeImageListner {
        void LinkImage(Context context, String player);
    }
}
