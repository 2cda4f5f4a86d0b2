/*
 * Mutable holder for the five values of a video-details request. Each value is filled through its
 * setter before the request is sent, and any value left unset stays null.
 */
package com.home.tvod.api.model;

/**
 * Request of GetVideoDetailsAsync; every value is sent as a header of the same name.
 */
public class GetVideoDetailsInput {
    private String authToken;
    private String content_uniq_id;
    private String stream_uniq_id;
    private String user_id;
    /**
     * Kept as a string like the other values, so a measured speed has to be turned into text
     * before it is set.
     */
    private String internet_speed;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getContent_uniq_id() {
        return content_uniq_id;
    }

    public void setContent_uniq_id(String content_uniq_id) {
        this.content_uniq_id = content_uniq_id;
    }

    public String getStream_uniq_id() {
        return stream_uniq_id;
    }

    public void setStream_uniq_id(String stream_uniq_id) {
        this.stream_uniq_id = stream_uniq_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getInternet_speed() {
        return internet_speed;
    }

    public void setInternet_speed(String internet_speed) {
        this.internet_speed = internet_speed;
    }
}
