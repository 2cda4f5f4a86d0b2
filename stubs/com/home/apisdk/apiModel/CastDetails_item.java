// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: one cast member ("cast_detail" item).
package com.home.apisdk.apiModel;

import org.json.JSONObject;

public class CastDetails_item {
    private final String actorName, actor_permalink, image_link;

    public CastDetails_item(JSONObject json) {
        actorName = Json.str(json, "celeb_name");
        actor_permalink = Json.str(json, "permalink");
        image_link = Json.str(json, "celeb_image");
    }

    public String getActorName() {
        return actorName;
    }

    public String getActor_permalink() {
        return actor_permalink;
    }

    public String getImage_link() {
        return image_link;
    }
}
