package com.home.tvod.player.subtitle_support;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Parser for SRT files, whose cues are numbered:
 * <pre>
 * 1
 * 00:00:01,000 --> 00:00:04,000
 * text lines
 * (blank line)
 * </pre>
 * A cue starts at its timing line and ends at a blank line, or at the number line of the next cue
 * when the blank line is missing. Lines before the first timing line (a WEBVTT header, notes) are
 * skipped, as are cues whose times cannot be read. Timing lines may carry WebVTT cue settings after
 * the end time; they are ignored.
 */
public class FormatSRT {

    /**
     * Whether a line holding only a number just before a timing line is that cue's number rather
     * than text of the cue before it.
     */
    protected boolean numberedCues() {
        return true;
    }

    /**
     * Reads the whole stream as UTF-8 and closes it. fileName only names the source.
     */
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                // A byte-order mark is removed and each line trimmed, so the first line still
                // matches as a number or timing line. Whitespace-only lines count as blank.
                lines.add(line.replace("\uFEFF", "").trim());
            }
        } finally {
            // The stream is closed through the reader even when reading fails.
            br.close();
        }

        TimedTextObject tto = new TimedTextObject();
        Caption caption = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            if (line.contains("-->")) {
                // A timing line first closes any open cue, so a cue missing both its blank line
                // and its number still ends here.
                add(tto, caption);
                caption = readTiming(line);
            } else if (line.isEmpty() || (numberedCues() && line.matches("\\d+")
                    && i + 1 < lines.size() && lines.get(i + 1).contains("-->"))) {
                add(tto, caption);
                caption = null;
            } else if (caption != null) {
                // Text before the first timing line, or after an unreadable one, is dropped
                // because there is no caption to hold it.
                caption.content = caption.content.isEmpty() ? line : caption.content + "<br />" + line;
            }
        }
        // The last cue is flushed here because the file need not end with a blank line.
        add(tto, caption);
        return tto;
    }

    private static Caption readTiming(String line) {
        int arrow = line.indexOf("-->");
        // The end time is the first word, so "00:00:04.000 align:start" yields only
        // "00:00:04.000".
        String[] endAndSettings = line.substring(arrow + 3).trim().split("\\s+");
        try {
            Caption caption = new Caption();
            caption.start = new Time(line.substring(0, arrow));
            caption.end = new Time(endAndSettings[0]);
            return caption;
        } catch (NumberFormatException e) {
            // A timing line that cannot be read drops its whole cue.
            return null;
        }
    }

    private static void add(TimedTextObject tto, Caption caption) {
        if (caption != null && !caption.content.isEmpty()) {
            tto.addCaption(caption);
        }
    }
}
