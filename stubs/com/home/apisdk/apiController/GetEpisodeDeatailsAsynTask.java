// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST getEpisodeDetails.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.Episode_Details_input;
import com.home.apisdk.apiModel.Episode_Details_output;

public class GetEpisodeDeatailsAsynTask extends ApiTask {

    public interface GetEpisodeDetailsListener {
        void onGetEpisodeDetailsPreExecuteStarted();

        void onGetEpisodeDetailsPostExecuteCompleted(Episode_Details_output episode_details_output, int status, int statusCode, String message, String muviUniqId);
    }

    private final GetEpisodeDetailsListener listener;

    public GetEpisodeDeatailsAsynTask(Episode_Details_input input, GetEpisodeDetailsListener listener, Context context) {
        super("getEpisodeDetails");
        this.listener = listener;
        put("authToken", input.getAuthtoken());
        put("permalink", input.getPermalink());
        put("user_id", input.getUserid());
        put("series_number", input.getSeries_number());
        put("limit", input.getLimit());
    }

    @Override
    protected void onPreExecute() {
        listener.onGetEpisodeDetailsPreExecuteStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onGetEpisodeDetailsPostExecuteCompleted(new Episode_Details_output(json), code, code, message, json.optString("muvi_uniq_id", ""));
    }
}
