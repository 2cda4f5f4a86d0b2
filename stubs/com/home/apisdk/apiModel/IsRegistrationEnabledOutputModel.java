// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: feature flags of the studio.
package com.home.apisdk.apiModel;

import org.json.JSONObject;

public class IsRegistrationEnabledOutputModel {
    private final int is_login, has_favourite, isMylibrary, isWatchHistory;

    public IsRegistrationEnabledOutputModel(JSONObject json) {
        is_login = Json.num(json, "is_login");
        has_favourite = Json.num(json, "has_favourite");
        isMylibrary = Json.num(json, "isMylibrary");
        isWatchHistory = Json.num(json, "isWatchHistory");
    }

    public int getIs_login() {
        return is_login;
    }

    public int getHas_favourite() {
        return has_favourite;
    }

    public int getIsMylibrary() {
        return isMylibrary;
    }

    public int getIsWatchHistory() {
        return isWatchHistory;
    }
}
