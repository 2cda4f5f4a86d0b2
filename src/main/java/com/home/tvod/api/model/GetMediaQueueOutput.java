/*
 * Holds the outcome of a media-queue lookup. Two flags tell whether a next and a previous item
 * exist, and one MediaQueueData per direction carries that item's details as plain strings. Only
 * setters are declared, and each is independent of the others.
 */
package com.home.tvod.api.model;

/**
 * Result of GetMediaQueueAsyncTask: whether a next and a previous item exist, and their data.
 */
public class GetMediaQueueOutput {
    /**
     * Both flags start false, so an instance the parser never touches reports neither a next nor a
     * previous item.
     */
    private boolean hasNextMedia = false;
    private boolean hasPrevMedia = false;
    /**
     * Null until set. Since the setters are independent, a flag set to true does not by itself
     * mean the matching data was stored.
     */
    private MediaQueueData nextMediaData;
    private MediaQueueData prevMediaData;

    public void setHasNextMedia(boolean hasNextMedia) {
        this.hasNextMedia = hasNextMedia;
    }

    public void setHasPrevMedia(boolean hasPrevMedia) {
        this.hasPrevMedia = hasPrevMedia;
    }

    public void setNextMediaData(MediaQueueData nextMediaData) {
        this.nextMediaData = nextMediaData;
    }

    public void setPrevMediaData(MediaQueueData prevMediaData) {
        this.prevMediaData = prevMediaData;
    }

    /**
     * One queued item as the server describes it; the fields keep the server's key names.
     */
    public static class MediaQueueData {
        /**
         * Every value, numeric ones included, is kept as the string the server sent. The final
         * fields make each entry unchangeable once constructed.
         */
        public final String content_title;
        public final String content_types_id;
        public final String content_uniq_id;
        public final String stream_uniq_id;
        public final String default_poster;
        public final String description;
        public final String duration;
        public final String episode_no;
        public final String season_no;

        public MediaQueueData(String content_title, String content_types_id, String content_uniq_id, String stream_uniq_id, String default_poster,
                              String description, String duration, String episode_no, String season_no) {
            this.content_title = content_title;
            this.content_types_id = content_types_id;
            this.content_uniq_id = content_uniq_id;
            this.stream_uniq_id = stream_uniq_id;
            this.default_poster = default_poster;
            this.description = description;
            this.duration = duration;
            this.episode_no = episode_no;
            this.season_no = season_no;
        }
    }
}
