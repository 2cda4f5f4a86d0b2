/*
 * Holds one episode row of a season listing: names and story text, image and TV poster URLs,
 * season and episode numbers, a stream ID, a third-party URL, two duration strings and a published
 * flag. Everything is a String, filled in by a single eleven-argument constructor and changeable
 * by setters. No value is parsed or checked here.
 */
package com.home.tvod.model;

public class SeasonItem {
    /**
     * These ten fields have package visibility, so other classes in the model package can read or
     * change them without the accessors; only isMediaPublished is private.
     */
    String SeasonContentName;
    String SeasonStory;
    String ImageUrl;
    String SeasonNo;
    String EpisodeNo;
    String EpisodeStreamUniqueId;
    String EpisodeThirdPartyUrl;
    /**
     * Both durations stay text; turning them into a progress ratio is left to the caller.
     */
    String video_duration;
    String video_duration_progress;
    String Posterfortvurl;
    /**
     * Kept as a String rather than a boolean, so callers compare its text. The accepted values are
     * not defined here.
     */
    private String isMediaPublished;

    public String getPosterfortvurl() {
        return Posterfortvurl;
    }

    public void setPosterfortvurl(String posterfortvurl) {
        Posterfortvurl = posterfortvurl;
    }

    public String getVideo_duration_progress() {
        return video_duration_progress;
    }

    public void setVideo_duration_progress(String video_duration_progress) {
        this.video_duration_progress = video_duration_progress;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getEpisodeStreamUniqueId() {
        return EpisodeStreamUniqueId;
    }

    public void setEpisodeStreamUniqueId(String episodeStreamUniqueId) {
        EpisodeStreamUniqueId = episodeStreamUniqueId;
    }

    public String getEpisodeThirdPartyUrl() {
        return EpisodeThirdPartyUrl;
    }

    public void setEpisodeThirdPartyUrl(String episodeThirdPartyUrl) {
        EpisodeThirdPartyUrl = episodeThirdPartyUrl;
    }

    public void setSeasonNo(String seasonNo) {
        SeasonNo = seasonNo;
    }

    /**
     * With eleven String parameters, a swapped argument compiles without error. The order is name,
     * story, image URL, season, episode, stream ID, third-party URL, duration, progress, TV poster
     * URL, published flag.
     */
    public SeasonItem(String seasonContentName, String seasonStory, String imageUrl, String seasonNo, String episodeNo, String episodeStreamUniqueId, String episodeThirdPartyUrl, String video_duration, String video_duration_progress, String posterfortvurl, String ismediapublished) {
        SeasonContentName = seasonContentName;
        SeasonStory = seasonStory;
        ImageUrl = imageUrl;
        SeasonNo = seasonNo;
        EpisodeNo = episodeNo;
        EpisodeStreamUniqueId = episodeStreamUniqueId;
        EpisodeThirdPartyUrl = episodeThirdPartyUrl;
        this.video_duration = video_duration;
        this.video_duration_progress = video_duration_progress;
        Posterfortvurl = posterfortvurl;
        this.isMediaPublished = ismediapublished;
    }

    public String getEpisodeNo() {
        return EpisodeNo;
    }

    public void setEpisodeNo(String episodeNo) {
        EpisodeNo = episodeNo;
    }

    public String getSeasonContentName() {
        return SeasonContentName;
    }

    public void setSeasonContentName(String seasonContentName) {
        SeasonContentName = seasonContentName;
    }

    public String getSeasonStory() {
        return SeasonStory;
    }

    public void setSeasonStory(String seasonStory) {
        SeasonStory = seasonStory;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getSeasonNo() {
        return SeasonNo;
    }

    public String getIsMediaPublished() {
        return isMediaPublished;
    }

    public void setIsMediaPublished(String isMediaPublished) {
        this.isMediaPublished = isMediaPublished;
    }
}
