package com.home.tvod.api.model;

/**
 * Request of GetMediaQueueAsyncTask; every value is sent as a header of the same name.
 */
public class GetMediaQueueInput {
    private String authToken;
    private String stream_uniq_id;
    private String country;
    private String lang_code;
    private String content_info;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getStream_uniq_id() {
        return stream_uniq_id;
    }

    public void setStream_uniq_id(String stream_uniq_id) {
        this.stream_uniq_id = stream_uniq_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLang_code() {
        return lang_code;
    }

    public void setLang_code(String lang_code) {
        this.lang_code = lang_code;
    }

    public String getContent_info() {
        return content_info;
    }

    public void setContent_info(String content_info) {
        this.content_info = content_info;
    }
}
