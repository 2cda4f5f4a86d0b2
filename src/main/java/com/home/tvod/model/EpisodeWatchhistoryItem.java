/*
 * Holds one watch-history episode entry as seven strings, all supplied together to the constructor
 * and each replaceable through its own setter. Nothing is parsed or checked, so durations, IDs and
 * the series number stay text exactly as given, and null stays null.
 */
package com.home.tvod.model;

public class EpisodeWatchhistoryItem {

    private String episodetitle;

    private String posterurl;

    private String episodeid;

    private String seriesnumber;

    private String episodestory;

    /**
     * The watch duration and the video duration are both plain strings. Any progress calculation
     * or comparison between them needs parsing by the caller, in whatever format the source
     * provides.
     */
    private String episodewatchduration;

    private String episodevideoduration;

    public String getEpisodetitle() {
        return episodetitle;
    }

    public void setEpisodetitle(String episodetitle) {
        this.episodetitle = episodetitle;
    }

    public String getPosterurl() {
        return posterurl;
    }

    public void setPosterurl(String posterurl) {
        this.posterurl = posterurl;
    }

    public String getEpisodeid() {
        return episodeid;
    }

    public void setEpisodeid(String episodeid) {
        this.episodeid = episodeid;
    }

    public String getSeriesnumber() {
        return seriesnumber;
    }

    public void setSeriesnumber(String seriesnumber) {
        this.seriesnumber = seriesnumber;
    }

    public String getEpisodestory() {
        return episodestory;
    }

    public void setEpisodestory(String episodestory) {
        this.episodestory = episodestory;
    }

    public String getEpisodewatchduration() {
        return episodewatchduration;
    }

    public void setEpisodewatchduration(String episodewatchduration) {
        this.episodewatchduration = episodewatchduration;
    }

    public String getEpisodevideoduration() {
        return episodevideoduration;
    }

    public void setEpisodevideoduration(String episodevideoduration) {
        this.episodevideoduration = episodevideoduration;
    }

    /**
     * All seven parameters are Strings, so the compiler will not catch a swapped pair. The order
     * is title, poster URL, ID, series number, story, watch duration, video duration.
     */
    public EpisodeWatchhistoryItem(String episodetitle, String posterurl, String episodeid, String seriesnumber, String episodestory, String episodewatchduration, String episodevideoduration) {

        this.episodetitle = episodetitle;
        this.posterurl = posterurl;
        this.episodeid = episodeid;
        this.seriesnumber = seriesnumber;
        this.episodestory = episodestory;
        this.episodewatchduration = episodewatchduration;
        this.episodevideoduration = episodevideoduration;
    }
}
