// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: one movie or series ("movie" object of getContentDetails).
package com.home.apisdk.apiModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ContentDetailsOutput {
    private final String name, story, genre, releaseDate, videoDuration, rating, banner, poster, posterForTv, muviUniqId,
            movieStreamUniqId, thirdPartyUrl, trailerUrl, isFreeContent, isMediaPublished, isEpisode, censorRating, permalink;
    private final int contentTypesId, isPpv, isApv, isConverted, is_favorite;
    private final String[] season;
    private final ArrayList<CastDetails_item> castList = new ArrayList<>();

    public ContentDetailsOutput(JSONObject movie) {
        name = Json.str(movie, "name");
        story = Json.str(movie, "story");
        genre = Json.str(movie, "genre");
        releaseDate = Json.str(movie, "release_date");
        videoDuration = Json.str(movie, "video_duration");
        rating = Json.str(movie, "rating");
        banner = Json.str(movie, "banner");
        poster = Json.str(movie, "poster");
        posterForTv = Json.str(movie, "posterForTv");
        muviUniqId = Json.str(movie, "muvi_uniq_id");
        movieStreamUniqId = Json.str(movie, "movie_stream_uniq_id");
        thirdPartyUrl = Json.str(movie, "thirdparty_url");
        trailerUrl = Json.str(movie, "trailerUrl");
        isFreeContent = Json.str(movie, "isFreeContent");
        isMediaPublished = Json.str(movie, "isMediaPublished");
        isEpisode = Json.str(movie, "isEpisode");
        censorRating = Json.str(movie, "censorRating");
        permalink = Json.str(movie, "permalink");
        contentTypesId = Json.num(movie, "content_types_id");
        isPpv = Json.num(movie, "is_ppv");
        isApv = Json.num(movie, "is_advance");
        isConverted = Json.num(movie, "is_converted");
        is_favorite = Json.num(movie, "is_favorite");
        JSONArray seasons = movie == null ? null : movie.optJSONArray("season");
        season = new String[seasons == null ? 0 : seasons.length()];
        for (int i = 0; i < season.length; i++) season[i] = seasons.optString(i);
        for (JSONObject cast : Json.list(movie, "cast_detail")) castList.add(new CastDetails_item(cast));
    }

    public String getName() {
        return name;
    }

    public String getStory() {
        return story;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getRating() {
        return rating;
    }

    public String getBanner() {
        return banner;
    }

    public String getPoster() {
        return poster;
    }

    public String getPosterForTv() {
        return posterForTv;
    }

    public String getMuviUniqId() {
        return muviUniqId;
    }

    public String getMovieStreamUniqId() {
        return movieStreamUniqId;
    }

    public String getThirdPartyUrl() {
        return thirdPartyUrl;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public String getIsFreeContent() {
        return isFreeContent;
    }

    public String getIsMediaPublished() {
        return isMediaPublished;
    }

    public String getIsEpisode() {
        return isEpisode;
    }

    public String getCensorRating() {
        return censorRating;
    }

    public String getPermalink() {
        return permalink;
    }

    public int getContentTypesId() {
        return contentTypesId;
    }

    public int getIsPpv() {
        return isPpv;
    }

    public int getIsApv() {
        return isApv;
    }

    public int getIsConverted() {
        return isConverted;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public String[] getSeason() {
        return season;
    }

    public ArrayList<CastDetails_item> getCastList() {
        return castList;
    }
}
