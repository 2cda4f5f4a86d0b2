/*
 * Mutable bean for the playback state of one title: ad settings, purchase flags, stream
 * identifiers, resolution choices and descriptive text. Accessors do no validation and no copying.
 * A list passed to a setter or taken from a getter is shared with the model, so a change made on
 * either side shows on the other. Flags such as isPPV, isAPV and the roll settings are plain ints,
 * so their meaning rests on the values callers store.
 */
package com.home.tvod.model;

import java.util.ArrayList;

/**
 * The title being played, shared through Util.dataModel between the detail screens and the player.
 * Every field starts with a non-null default (like GetVideoDetailsOutput), so a trailer model that
 * sets only a few fields still gives empty lists and text to the player.
 */
public class DataModel {
    /**
     * These two default-resolution fields are public and have no accessors, so code reads and
     * writes them directly. The name starts empty and the position starts at 0.
     */
    public String defaultResolutionName = "";
    public int defaultResolutionPosn = 0;
    /**
     * Int flags and ids all start at 0, so a model that is never filled in reports 0 for each of
     * them.
     */
    private int adNetworkId = 0;
    private int contentTypesId = 0;
    private String episode_id = "";
    private int isAPV = 0;
    private int isConverted = 0;
    private int isPPV = 0;
    private int midRoll = 0;
    /**
     * Mid-roll positions are held as strings. The list stays non-null unless null is passed to its
     * setter.
     */
    private ArrayList<String> midRollPositions = new ArrayList<>();
    private String movieUniqueId = "";
    private int playPos = 0;
    private int postRoll = 0;
    private int preRoll = 0;
    /**
     * resolutionFormat and resolutionUrl are separate lists. Nothing here keeps them the same
     * length, so code that pairs them by index has to check both sizes.
     */
    private ArrayList<String> resolutionFormat = new ArrayList<>();
    private ArrayList<String> resolutionUrl = new ArrayList<>();
    /**
     * A boxed Integer, unlike the other int fields. It starts at 0, but a null passed to
     * setRestrictStreamID would be stored and would throw NullPointerException wherever it is
     * unboxed to int.
     */
    private Integer restrictStreamID = 0;
    private String season_id = "";
    private int streamingDevices = 0;
    private String streamUniqueId = "";
    /**
     * Starts empty. YoutubePlayer returns this value as its video address, so it has to be set
     * before that player opens.
     */
    private String thirdPartyUrl = "";
    private String videoStory = "";
    private String videoTitle = "";
    private String videoUrl = "";
    /**
     * Follows the bean convention for booleans: the getter is isStreamingRestricted() and the
     * setter is setStreamingRestricted().
     */
    private boolean isStreamingRestricted = false;
    private String adDetails = "";
    private String censorRating = "";
    private String channel_id = "";
    private int isFreeContent = 0;
    private String posterImageId = "";
    private String purchase_type = "";
    private String videoDuration = "";
    private String videoGenre = "";
    private String videoReleaseDate = "";

    public int getAdNetworkId() {
        return adNetworkId;
    }

    public void setAdNetworkId(int adNetworkId) {
        this.adNetworkId = adNetworkId;
    }

    public int getContentTypesId() {
        return contentTypesId;
    }

    public void setContentTypesId(int contentTypesId) {
        this.contentTypesId = contentTypesId;
    }

    public String getEpisode_id() {
        return episode_id;
    }

    public void setEpisode_id(String episode_id) {
        this.episode_id = episode_id;
    }

    public int getIsAPV() {
        return isAPV;
    }

    public void setIsAPV(int isAPV) {
        this.isAPV = isAPV;
    }

    public int getIsConverted() {
        return isConverted;
    }

    public void setIsConverted(int isConverted) {
        this.isConverted = isConverted;
    }

    public int getIsPPV() {
        return isPPV;
    }

    public void setIsPPV(int isPPV) {
        this.isPPV = isPPV;
    }

    public int getMidRoll() {
        return midRoll;
    }

    public void setMidRoll(int midRoll) {
        this.midRoll = midRoll;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes the model.
     */
    public ArrayList<String> getMidRollPositions() {
        return midRollPositions;
    }

    /**
     * Keeps the caller's list by reference. Passing null replaces the empty default, and the
     * getter then returns null.
     */
    public void setMidRollPositions(ArrayList<String> midRollPositions) {
        this.midRollPositions = midRollPositions;
    }

    public String getMovieUniqueId() {
        return movieUniqueId;
    }

    public void setMovieUniqueId(String movieUniqueId) {
        this.movieUniqueId = movieUniqueId;
    }

    public int getPlayPos() {
        return playPos;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public int getPostRoll() {
        return postRoll;
    }

    public void setPostRoll(int postRoll) {
        this.postRoll = postRoll;
    }

    public int getPreRoll() {
        return preRoll;
    }

    public void setPreRoll(int preRoll) {
        this.preRoll = preRoll;
    }

    public ArrayList<String> getResolutionFormat() {
        return resolutionFormat;
    }

    /**
     * Stored by reference, like the other list setters, so later changes to the caller's list show
     * up in the model.
     */
    public void setResolutionFormat(ArrayList<String> resolutionFormat) {
        this.resolutionFormat = resolutionFormat;
    }

    public ArrayList<String> getResolutionUrl() {
        return resolutionUrl;
    }

    /**
     * Same reference rule as the format list. Set both lists when the resolutions change, so that
     * neither holds stale entries.
     */
    public void setResolutionUrl(ArrayList<String> resolutionUrl) {
        this.resolutionUrl = resolutionUrl;
    }

    /**
     * Returns the boxed value; assigning it to an int unboxes it, and that fails if null was
     * stored.
     */
    public Integer getRestrictStreamID() {
        return restrictStreamID;
    }

    public void setRestrictStreamID(Integer restrictStreamID) {
        this.restrictStreamID = restrictStreamID;
    }

    public String getSeason_id() {
        return season_id;
    }

    public void setSeason_id(String season_id) {
        this.season_id = season_id;
    }

    public int getStreamingDevices() {
        return streamingDevices;
    }

    public void setStreamingDevices(int streamingDevices) {
        this.streamingDevices = streamingDevices;
    }

    public String getStreamUniqueId() {
        return streamUniqueId;
    }

    public void setStreamUniqueId(String streamUniqueId) {
        this.streamUniqueId = streamUniqueId;
    }

    public String getThirdPartyUrl() {
        return thirdPartyUrl;
    }

    public void setThirdPartyUrl(String thirdPartyUrl) {
        this.thirdPartyUrl = thirdPartyUrl;
    }

    public String getVideoStory() {
        return videoStory;
    }

    public void setVideoStory(String videoStory) {
        this.videoStory = videoStory;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isStreamingRestricted() {
        return isStreamingRestricted;
    }

    public void setStreamingRestricted(boolean streamingRestricted) {
        isStreamingRestricted = streamingRestricted;
    }

    /**
     * The setters from here down assign their value as given, with no check, so null or empty text
     * is stored unchanged.
     */
    public void setAdDetails(String adDetails) {
        this.adDetails = adDetails;
    }

    public void setCensorRating(String censorRating) {
        this.censorRating = censorRating;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setIsFreeContent(int isFreeContent) {
        this.isFreeContent = isFreeContent;
    }

    public void setPosterImageId(String posterImageId) {
        this.posterImageId = posterImageId;
    }

    public void setPurchase_type(String purchase_type) {
        this.purchase_type = purchase_type;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoGenre(String videoGenre) {
        this.videoGenre = videoGenre;
    }

    public void setVideoReleaseDate(String videoReleaseDate) {
        this.videoReleaseDate = videoReleaseDate;
    }
}
