// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: input of AddToFavourite.
package com.home.apisdk.apiModel;

public class AddToFavInputModel {
    private String authToken, loggedInStr, movie_uniq_id, isEpisodeStr;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getLoggedInStr() {
        return loggedInStr;
    }

    public void setLoggedInStr(String loggedInStr) {
        this.loggedInStr = loggedInStr;
    }

    public String getMovie_uniq_id() {
        return movie_uniq_id;
    }

    public void setMovie_uniq_id(String movie_uniq_id) {
        this.movie_uniq_id = movie_uniq_id;
    }

    public String getIsEpisodeStr() {
        return isEpisodeStr;
    }

    public void setIsEpisodeStr(String isEpisodeStr) {
        this.isEpisodeStr = isEpisodeStr;
    }
}
