// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: the episodes of one season.
package com.home.apisdk.apiModel;

import org.json.JSONObject;

import java.util.ArrayList;

public class Episode_Details_output {
    private final ArrayList<Episode> episodeArray = new ArrayList<>();

    public Episode_Details_output(JSONObject json) {
        for (JSONObject episode : Json.list(json, "episode")) episodeArray.add(new Episode(episode));
    }

    public ArrayList<Episode> getEpisodeArray() {
        return episodeArray;
    }

    public static class Episode {
        private final String episode_title, episode_story, poster_url, series_number, episode_number, movie_stream_uniq_id,
                thirdparty_url, video_duration, watch_duration, movieUrlForTv, isMediaPublished;

        public Episode(JSONObject json) {
            episode_title = Json.str(json, "episode_title");
            episode_story = Json.str(json, "episode_story");
            poster_url = Json.str(json, "poster_url");
            series_number = Json.str(json, "series_number");
            episode_number = Json.str(json, "episode_number");
            movie_stream_uniq_id = Json.str(json, "movie_stream_uniq_id");
            thirdparty_url = Json.str(json, "thirdparty_url");
            video_duration = Json.str(json, "video_duration");
            watch_duration = Json.str(json, "watch_duration");
            movieUrlForTv = Json.str(json, "movieUrlForTv");
            isMediaPublished = Json.str(json, "isMediaPublished");
        }

        public String getEpisode_title() {
            return episode_title;
        }

        public String getEpisode_story() {
            return episode_story;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public String getSeries_number() {
            return series_number;
        }

        public String getEpisode_number() {
            return episode_number;
        }

        public String getMovie_stream_uniq_id() {
            return movie_stream_uniq_id;
        }

        public String getThirdparty_url() {
            return thirdparty_url;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getWatch_duration() {
            return watch_duration;
        }

        public String getMovieUrlForTv() {
            return movieUrlForTv;
        }

        public String getIsMediaPublished() {
            return isMediaPublished;
        }
    }
}
