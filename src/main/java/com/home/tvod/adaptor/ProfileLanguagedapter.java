/*
 * Lists the available languages in a HorizontalGridView, and when one is clicked, fetches that
 * language's translation strings and restarts the main flow. Binding scrolls the grid toward the
 * saved language code. A click stores the new code in preferences. GetTranslateLanguageAsync then
 * posts that code as a header, passes the returned translation object to Util.parseLanguage, and
 * opens MainActivity or AuthenticationActivity depending on whether a user id is stored. If the
 * request or the parsing fails, the previous code is written back. The isclick flag is set in
 * onPreExecute and cleared when the progress bar is hidden, and while it is set, clicks do not
 * start another request.
 */
package com.home.tvod.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.home.tvod.activity.AuthenticationActivity;
import com.home.tvod.activity.MainActivity;
import com.home.tvod.model.LanguageModel;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLanguagedapter extends RecyclerView.Adapter<GridElementAdapter2.SimpleViewHolder> {
    private List<String> elements;
    private Context context;
    private int layoutResourceId;
    PreferenceManager preferenceManager;
    LanguagePreference languagePreference;
    ProgressBarHandler progressBarHandler;
    GetTranslateLanguageAsync getTranslateLanguageAsync;
    HorizontalGridView chGrid;
    boolean isclick = false;
    private ArrayList<LanguageModel> data = new ArrayList<LanguageModel>();
    /**
     * Stays false until an item whose code equals the saved language id has been bound; after
     * that, binds stop auto-scrolling.
     */
    boolean is_default_lang_selected = false;
    /**
     * The language id that was in effect before the last click, written back into preferences when
     * the request or its parsing fails.
     */
    String previousLanguageId;

    /**
     * The context must be an Activity, because onCreateViewHolder casts it to get a
     * LayoutInflater.
     */
    public ProfileLanguagedapter(Context context, int layoutResourceId, ArrayList<LanguageModel> data, HorizontalGridView chGrid) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.chGrid = chGrid;
        preferenceManager = PreferenceManager.getPreferenceManager(context);
        languagePreference = LanguagePreference.getLanguagePreference(context);
        progressBarHandler = new ProgressBarHandler(context);
    }

    @Override

    public GridElementAdapter2.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ((Activity) context).getLayoutInflater()
                .inflate(layoutResourceId, parent, false);
        return new GridElementAdapter2.SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GridElementAdapter2.SimpleViewHolder holder, final int position) {
        final LanguageModel item = data.get(position);

        // Until the saved language has been found, each bind smooth-scrolls toward the item being
        // bound. Once the saved code matches, the grid jumps straight to that item and takes
        // focus.
        if (!is_default_lang_selected) {
            chGrid.smoothScrollToPosition(position);
        }
        if (preferenceManager.getLanguageidFromPref() != null && preferenceManager.getLanguageidFromPref().equals(data.get(position).getLcode())) {
            is_default_lang_selected = true;
            chGrid.scrollToPosition(position);
            chGrid.requestFocus();
        }
        holder.title.setText(item.getLanguage());
        holder.videoImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (!isclick) {

                    // The code is saved before the request because doInBackground reads the
                    // lang_code header from preferences; a failed request puts the previous one back.
                    previousLanguageId = preferenceManager.getLanguageidFromPref();
                    preferenceManager.setLanguageidToPref(item.getLcode());
                    getTranslateLanguageAsync = new ProfileLanguagedapter.GetTranslateLanguageAsync();
                    getTranslateLanguageAsync.execute();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class GetTranslateLanguageAsync extends AsyncTask<Void, Void, String> {
        private String responseStr;
        int status;
        private String resultJsonString = "";

        @Override
        protected String doInBackground(Void... params) {
            // The request has no body: the chosen language travels only in the lang_code header,
            // and the token travels in authToken.
            String url = Util.rootUrl().trim() + "textTranslation".trim();
            try {
                // getting source content
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost postRequest = new HttpPost(url);
                postRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                postRequest.addHeader("authToken", Util.authTokenStr);
                postRequest.addHeader("lang_code", preferenceManager.getLanguageidFromPref());

                try {
                    // A failed request is silently caught, which leaves responseStr null. No JSON
                    // is then parsed and status stays 0, and onPostExecute treats that as a
                    // network error.
                    HttpResponse response = httpClient.execute(postRequest);
                    responseStr = EntityUtils.toString(response.getEntity());
                    responseStr = responseStr.trim();
                } catch (Exception e) {
                }
                if (responseStr != null) {
                    JSONObject parentObj = new JSONObject(responseStr);
                    // getJSONObject throws when translation is missing, so code is never read and
                    // status stays 0; a non-numeric code also gives 0.
                    resultJsonString = parentObj.getJSONObject("translation").toString();
                    try {
                        status = Integer.parseInt(parentObj.optString("code"));
                    } catch (Exception ex) {
                        status = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultJsonString;
        }

        @Override
        protected void onPostExecute(String resultJsonString) {
            super.onPostExecute(resultJsonString);
            // Example: code 200 applies the translation, while code 404 or no response restores
            // previousLanguageId and shows a Network Error toast.
            if (status > 0) {
                if (status == 200) {
                    try {
                        // Passes the translation JSON together with the code stored at click time.
                        Util.parseLanguage(languagePreference, resultJsonString, preferenceManager.getLanguageidFromPref());

                        // Clearing isclick and opening the next screen both happen only inside
                        // this check, so they run only while the progress bar is still showing.
                        if (progressBarHandler != null && progressBarHandler.isShowing()) {
                            progressBarHandler.hide();
                            isclick = false;
                            if (preferenceManager.getUseridFromPref() != null) {
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, AuthenticationActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                context.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        // A translation that fails to parse restores the previous code without
                        // showing a toast.
                        e.printStackTrace();
                        preferenceManager.setLanguageidToPref(previousLanguageId);
                        if (progressBarHandler != null && progressBarHandler.isShowing()) {
                            progressBarHandler.hide();
                            isclick = false;
                        }
                    }
                } else {
                    preferenceManager.setLanguageidToPref(previousLanguageId);
                    if (progressBarHandler != null && progressBarHandler.isShowing()) {
                        progressBarHandler.hide();
                        isclick = false;
                        Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                preferenceManager.setLanguageidToPref(previousLanguageId);
                if (progressBarHandler != null && progressBarHandler.isShowing()) {
                    progressBarHandler.hide();
                    isclick = false;
                    Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before the background work starts, so a click that
            // arrives during the request is ignored.
            isclick = true;
            progressBarHandler.show();
        }
    }
}
