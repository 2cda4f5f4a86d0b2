// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: input of DeleteFavourite.
package com.home.apisdk.apiModel;

public class DeleteFavInputModel {
    private String authTokenStr, isEpisode, loggedInStr, movieUniqueId;

    public String getAuthTokenStr() {
        return authTokenStr;
    }

    public void setAuthTokenStr(String authTokenStr) {
        this.authTokenStr = authTokenStr;
    }

    public String getIsEpisode() {
        return isEpisode;
    }

    public void setIsEpisode(String isEpisode) {
        this.isEpisode = isEpisode;
    }

    public String getLoggedInStr() {
        return loggedInStr;
    }

    public void setLoggedInStr(String loggedInStr) {
        this.loggedInStr = loggedInStr;
    }

    public String getMovieUniqueId() {
        return movieUniqueId;
    }

    public void setMovieUniqueId(String movieUniqueId) {
        this.movieUniqueId = movieUniqueId;
    }
}
