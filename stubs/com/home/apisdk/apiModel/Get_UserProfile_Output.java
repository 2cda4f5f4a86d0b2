// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: a viewer's profile.
package com.home.apisdk.apiModel;

import org.json.JSONObject;

public class Get_UserProfile_Output {
    private final String display_name, email, isSubscribed;

    public Get_UserProfile_Output(JSONObject json) {
        display_name = Json.str(json, "display_name");
        email = Json.str(json, "email");
        isSubscribed = Json.str(json, "isSubscribed");
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getEmail() {
        return email;
    }

    public String getIsSubscribed() {
        return isSubscribed;
    }
}
