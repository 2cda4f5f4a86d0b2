package com.home.tvod.api.model;

/**
 * Request of GetMediaQueueAsyncTask; every value is sent as a header of the same name.
 */
public class GetMediaQueueInput {
    /**
     * Getters only; the task reads each value to build a request header of the same name.
     */
    private String authToken;
    private String stream_uniq_id;
    private String country;
    private String lang_code;
    private String content_info;

    public String getAuthToken() {
        return authToken;
    }

    public String getStream_uniq_id() {
        return stream_uniq_id;
    }

    public String getCountry() {
        return country;
    }

    public String getLang_code() {
        return lang_code;
    }

    public String getContent_info() {
        return content_info;
    }
}
