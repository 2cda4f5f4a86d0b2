// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: one search match ("search" item); name and poster are for the search grid cells.
package com.home.apisdk.apiModel;

import org.json.JSONObject;

public class Search_Data_otput {
    private final String name, permalink, content_types_id, posterForTv;

    public Search_Data_otput(JSONObject json) {
        name = Json.str(json, "name");
        permalink = Json.str(json, "permalink");
        content_types_id = Json.str(json, "content_types_id");
        posterForTv = Json.str(json, "posterForTv");
    }

    public String getName() {
        return name;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getContent_types_id() {
        return content_types_id;
    }

    public String getPosterForTv() {
        return posterForTv;
    }
}
