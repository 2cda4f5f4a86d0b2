/*
 * Carries the result of a video-details lookup as a mutable bean: a status code and message, the
 * playback and license URLs, a resume position, streaming limits, subtitle and resolution lists,
 * and ad-placement settings. Every field starts with a non-null default of 0, an empty string,
 * false or a new empty list. The exception is isStreamingRestricted, which starts true, so a
 * freshly built object reads as restricted until a setter clears it. Getters and setters read and
 * write the fields directly, with no checks or copying, so the object holds exactly what the code
 * filling it stores.
 */
package com.home.tvod.api.model;

import java.util.ArrayList;

public class GetVideoDetailsOutput {
    private int code=0;
    private String status ="";
    private String message="";
    private String videoUrl ="";
    private String thirdparty_url ="";
    private String licenseUrl ="";
    private int played_length=0;
    /**
     * Defaults to true, unlike the other flags. Its accessors are isStreamingRestricted and
     * setStreamingRestricted, so bean-style tools see the property as streamingRestricted.
     */
    private boolean isStreamingRestricted=true;
    private int no_streaming_device=0;
    /**
     * The lists are created empty so getters return a usable list before any setter runs. Nothing
     * here keeps the three subtitle lists, or the two resolution lists, the same length, so any
     * pairing by index depends on the code that fills them.
     */
    private ArrayList<String> subtitleName = new ArrayList<>();
    private ArrayList<String> subtitlePath = new ArrayList<>();
    private ArrayList<String> subtitleLang = new ArrayList<>();
    private ArrayList<String> resolutionFormat = new ArrayList<>();
    private ArrayList<String> resolutionUrls = new ArrayList<>();
    private String defaultResolutionName ="";
    /**
     * Stays 0 unless set, and it is not checked against the size of the resolution lists.
     */
    private int defaultResolutionPosn=0;
    /**
     * The four ad flags start false and are independent of one another; no code here derives one
     * from another.
     */
    private boolean isAdActive =false;
    private boolean isPreRoll =false;
    private boolean isPostRoll =false;
    private boolean isMidRoll =false;
    private ArrayList<String> midRollData = new ArrayList<>();
    private String adID ="";
    private String studioID ="";
    private String adMenu ="";
    private String adNetworkID ="";
    private String adChannelID ="";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThirdparty_url() {
        return thirdparty_url;
    }

    public void setThirdparty_url(String thirdparty_url) {
        this.thirdparty_url = thirdparty_url;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public int getPlayed_length() {
        return played_length;
    }

    public void setPlayed_length(int played_length) {
        this.played_length = played_length;
    }

    public boolean isStreamingRestricted() {
        return isStreamingRestricted;
    }

    /**
     * Writes the field directly; the parameter drops the "is" prefix but the field keeps it.
     */
    public void setStreamingRestricted(boolean streamingRestricted) {
        isStreamingRestricted = streamingRestricted;
    }

    public int getNo_streaming_device() {
        return no_streaming_device;
    }

    public void setNo_streaming_device(int no_streaming_device) {
        this.no_streaming_device = no_streaming_device;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to it changes this object's
     * state.
     */
    public ArrayList<String> getSubtitleName() {
        return subtitleName;
    }

    /**
     * Keeps the reference passed in. Passing null replaces the empty default, and the getter then
     * returns null.
     */
    public void setSubtitleName(ArrayList<String> subtitleName) {
        this.subtitleName = subtitleName;
    }

    public ArrayList<String> getSubtitlePath() {
        return subtitlePath;
    }

    public void setSubtitlePath(ArrayList<String> subtitlePath) {
        this.subtitlePath = subtitlePath;
    }

    public ArrayList<String> getSubtitleLang() {
        return subtitleLang;
    }

    public void setSubtitleLang(ArrayList<String> subtitleLang) {
        this.subtitleLang = subtitleLang;
    }

    public ArrayList<String> getResolutionFormat() {
        return resolutionFormat;
    }

    public void setResolutionFormat(ArrayList<String> resolutionFormat) {
        this.resolutionFormat = resolutionFormat;
    }

    public ArrayList<String> getResolutionUrls() {
        return resolutionUrls;
    }

    public void setResolutionUrls(ArrayList<String> resolutionUrls) {
        this.resolutionUrls = resolutionUrls;
    }

    public String getDefaultResolutionName() {
        return defaultResolutionName;
    }

    public void setDefaultResolutionName(String defaultResolutionName) {
        this.defaultResolutionName = defaultResolutionName;
    }

    public int getDefaultResolutionPosn() {
        return defaultResolutionPosn;
    }

    public void setDefaultResolutionPosn(int defaultResolutionPosn) {
        this.defaultResolutionPosn = defaultResolutionPosn;
    }

    public boolean isAdActive() {
        return isAdActive;
    }

    public void setAdActive(boolean adActive) {
        isAdActive = adActive;
    }

    public boolean isPreRoll() {
        return isPreRoll;
    }

    public void setPreRoll(boolean preRoll) {
        isPreRoll = preRoll;
    }

    public boolean isPostRoll() {
        return isPostRoll;
    }

    public void setPostRoll(boolean postRoll) {
        isPostRoll = postRoll;
    }

    public boolean isMidRoll() {
        return isMidRoll;
    }

    public void setMidRoll(boolean midRoll) {
        isMidRoll = midRoll;
    }

    /**
     * Like the other list getters, this hands back the live list rather than a copy.
     */
    public ArrayList<String> getMidRollData() {
        return midRollData;
    }

    public void setMidRollData(ArrayList<String> midRollData) {
        this.midRollData = midRollData;
    }

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public String getStudioID() {
        return studioID;
    }

    public void setStudioID(String studioID) {
        this.studioID = studioID;
    }

    public String getAdMenu() {
        return adMenu;
    }

    public void setAdMenu(String adMenu) {
        this.adMenu = adMenu;
    }

    public String getAdNetworkID() {
        return adNetworkID;
    }

    public void setAdNetworkID(String adNetworkID) {
        this.adNetworkID = adNetworkID;
    }

    public String getAdChannelID() {
        return adChannelID;
    }

    public void setAdChannelID(String adChannelID) {
        this.adChannelID = adChannelID;
    }
}
