package com.home.tvod.player.subtitle_support;

/**
 * A cue time. Parses "hh:mm:ss,mmm" (SRT) and "hh:mm:ss.mmm" or "mm:ss.mmm" (WebVTT) into
 * milliseconds from the start of the video.
 */
public class Time {
    public int mseconds;

    /**
     * Throws NumberFormatException when value is not such a time.
     */
    public Time(String value) {
        // Replacing ',' with '.' lets both formats parse as decimal seconds.
        String[] parts = value.trim().replace(',', '.').split(":");
        if (parts.length < 2 || parts.length > 3) {
            throw new NumberFormatException("Not a cue time: " + value);
        }
        int hours = parts.length == 3 ? Integer.parseInt(parts[0].trim()) : 0;
        int minutes = Integer.parseInt(parts[parts.length - 2].trim());
        double seconds = Double.parseDouble(parts[parts.length - 1].trim());
        // Example: "01:02:03,500" gives 3600000 + 120000 + 3500 = 3723500. Rounding keeps binary
        // fractions from losing a millisecond.
        mseconds = hours * 3600000 + minutes * 60000 + (int) Math.round(seconds * 1000);
    }
}
