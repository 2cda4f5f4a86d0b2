// Replacement for part of the maker's SDK (not served by any registry), written from the app's callers: the backend call shared by the tasks.
package com.home.apisdk.apiController;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POSTs the task's values as a form to the backend (root from the system property "tvod.backend") + endpoint,
 * and keeps the JSON answer with its "code" and "msg".
 * On any failure the answer stays empty, the code 0 and the message "".
 */
abstract class ApiTask extends AsyncTask<Void, Void, Void> {
    private final String endpoint;
    private final Map<String, String> params = new LinkedHashMap<>();
    JSONObject json = new JSONObject();
    int code;
    String message = "";

    ApiTask(String endpoint) {
        this.endpoint = endpoint;
    }

    void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            String root = System.getProperty("tvod.backend", "http://127.0.0.1:8088/");
            HttpURLConnection connection = (HttpURLConnection) new URL(root + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.append(body.length() > 0 ? "&" : "").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
            in.close();
            connection.disconnect();
            JSONObject answer = new JSONObject(text.toString("UTF-8"));
            code = answer.optInt("code", 0);
            message = answer.optString("msg", "");
            json = answer;
        } catch (Exception e) {
            Log.e("apisdk", endpoint + " failed", e);
        }
        return null;
    }
}
