// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: a cast member's titles ("movieList" of getCastDetails).
package com.home.apisdk.apiModel;

import org.json.JSONObject;

public class GetCastDetailsOutputModel {

    public static class CastDetails {
        private final String posterUrl, contentTypesId, permalink;

        public CastDetails(JSONObject json) {
            posterUrl = Json.str(json, "poster_url");
            contentTypesId = Json.str(json, "content_types_id");
            permalink = Json.str(json, "permalink");
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public String getContentTypesId() {
            return contentTypesId;
        }

        public String getPermalink() {
            return permalink;
        }
    }
}
