/*
 * A mutable value holder with one getter/setter pair per field and no logic. Each getter returns
 * exactly what its setter last stored, with nothing validated or derived. There is only the
 * default constructor, so unset fields read as null, 0 or false.
 */
package com.home.tvod.player;

/**
 * One video-log entry, handed from PlaybackFragment.VideoLog() to the task that posts it.
 */
public class Logmodel {
    /**
     * Ids are kept as strings, and each stays null until its setter is called.
     */
    private String episodeId;
    private String log_temp_id;
    private String movieId;
    /**
     * The three int fields start at 0, so a position that was never set cannot be told apart from
     * one that was set to 0.
     */
    private int player_start_time;
    private int playerPosition;
    private String videoLogId;
    private String watchStatus;
    private int resumeposition;
    /**
     * This flag is false until setStream_restricted(true) is called, whatever restrict_stream_id
     * holds.
     */
    private boolean stream_restricted;
    private String restrict_stream_id;

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getLog_temp_id() {
        return log_temp_id;
    }

    public void setLog_temp_id(String log_temp_id) {
        this.log_temp_id = log_temp_id;
    }

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public int getPlayer_start_time() {
        return player_start_time;
    }

    public void setPlayer_start_time(int player_start_time) {
        this.player_start_time = player_start_time;
    }

    public int getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(int playerPosition) {
        this.playerPosition = playerPosition;
    }

    public String getVideoLogId() {
        return videoLogId;
    }

    public void setVideoLogId(String videoLogId) {
        this.videoLogId = videoLogId;
    }

    public String getWatchStatus() {
        return watchStatus;
    }

    public void setWatchStatus(String watchStatus) {
        this.watchStatus = watchStatus;
    }

    public int getResumeposition() {
        return resumeposition;
    }

    public void setResumeposition(int resumeposition) {
        this.resumeposition = resumeposition;
    }

    public boolean isStream_restricted() {
        return stream_restricted;
    }

    public void setStream_restricted(boolean stream_restricted) {
        this.stream_restricted = stream_restricted;
    }

    public String getRestrict_stream_id() {
        return restrict_stream_id;
    }

    public void setRestrict_stream_id(String restrict_stream_id) {
        this.restrict_stream_id = restrict_stream_id;
    }
}
