// Replacement for part of the maker's SDK (not served by any registry), written from the app's callers: JSON reading shared by the models.
package com.home.apisdk.apiModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

final class Json {
    private Json() {
    }

    /** The value as text, "" when missing or null; an array becomes its items joined by ", ". */
    static String str(JSONObject o, String key) {
        Object v = o == null ? null : o.opt(key);
        if (v == null || v == JSONObject.NULL) return "";
        if (v instanceof JSONArray) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < ((JSONArray) v).length(); i++)
                s.append(i > 0 ? ", " : "").append(((JSONArray) v).optString(i));
            return s.toString();
        }
        return v.toString();
    }

    static int num(JSONObject o, String key) {
        return o == null ? 0 : o.optInt(key, 0);
    }

    /** The objects of an array (never null). */
    static ArrayList<JSONObject> list(JSONObject o, String key) {
        ArrayList<JSONObject> l = new ArrayList<>();
        JSONArray a = o == null ? null : o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++)
            if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }
}
