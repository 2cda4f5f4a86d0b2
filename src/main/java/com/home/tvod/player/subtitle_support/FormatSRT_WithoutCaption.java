package com.home.tvod.player.subtitle_support;

/**
 * Parser for subtitle files whose cues carry no numbers (e.g. WebVTT): each cue is its timing
 * line and the text lines up to the next blank line. Unlike FormatSRT, a line holding only a
 * number is always cue text.
 */
public class FormatSRT_WithoutCaption extends FormatSRT {

    @Override
    protected boolean numberedCues() {
        // Here "2" just before a timing line stays text of the previous cue.
        return false;
    }
}
