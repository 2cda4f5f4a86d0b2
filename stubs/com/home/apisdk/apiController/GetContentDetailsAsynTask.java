// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST getContentDetails.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.ContentDetailsInput;
import com.home.apisdk.apiModel.ContentDetailsOutput;

public class GetContentDetailsAsynTask extends ApiTask {

    public interface GetContentDetailsListener {
        void onGetContentDetailsPreExecuteStarted();

        void onGetContentDetailsPostExecuteCompleted(ContentDetailsOutput contentDetailsOutput, int status, String message);
    }

    private final GetContentDetailsListener listener;

    public GetContentDetailsAsynTask(ContentDetailsInput input, GetContentDetailsListener listener, Context context) {
        super("getContentDetails");
        this.listener = listener;
        put("authToken", input.getAuthToken());
        put("permalink", input.getPermalink());
        put("user_id", input.getUser_id());
        put("lang_code", input.getLanguage());
    }

    @Override
    protected void onPreExecute() {
        listener.onGetContentDetailsPreExecuteStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onGetContentDetailsPostExecuteCompleted(new ContentDetailsOutput(json.optJSONObject("movie")), code, message);
    }
}
