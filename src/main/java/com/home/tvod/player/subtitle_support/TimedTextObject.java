package com.home.tvod.player.subtitle_support;

import java.util.TreeMap;

/**
 * A parsed subtitle file: its cues keyed by start time in milliseconds, so iterating the values
 * goes through them in time order.
 */
public class TimedTextObject {
    public TreeMap<Integer, Caption> captions = new TreeMap<>();

    /**
     * Two cues may start at the same time; the later one is moved to the next free millisecond so
     * neither is lost.
     */
    void addCaption(Caption caption) {
        int key = caption.start.mseconds;
        // Example: three cues starting at 5000 ms are stored at 5000, 5001 and 5002, in the order
        // added.
        while (captions.containsKey(key)) {
            key++;
        }
        captions.put(key, caption);
    }
}
