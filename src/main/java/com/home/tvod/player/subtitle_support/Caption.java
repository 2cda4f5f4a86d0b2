package com.home.tvod.player.subtitle_support;

/**
 * One subtitle cue: shown from start to end; content is the cue text with its lines joined by
 * "<br />", ready for Html.fromHtml.
 */
public class Caption {
    public Time start;
    public Time end;
    /**
     * A cue whose content stays empty is never added by FormatSRT.
     */
    public String content = "";
}
