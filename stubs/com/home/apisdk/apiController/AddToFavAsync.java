// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST AddToFavourite.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.AddToFavInputModel;
import com.home.apisdk.apiModel.AddToFavOutputModel;

public class AddToFavAsync extends ApiTask {

    public interface AddToFavListener {
        void onAddToFavPreExecuteStarted();

        void onAddToFavPostExecuteCompleted(AddToFavOutputModel addToFavOutputModel, int status, String message);
    }

    private final AddToFavListener listener;

    public AddToFavAsync(AddToFavInputModel input, AddToFavListener listener, Context context) {
        super("AddToFavourite");
        this.listener = listener;
        put("authToken", input.getAuthToken());
        put("user_id", input.getLoggedInStr());
        put("movie_uniq_id", input.getMovie_uniq_id());
        put("isEpisode", input.getIsEpisodeStr());
    }

    @Override
    protected void onPreExecute() {
        listener.onAddToFavPreExecuteStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onAddToFavPostExecuteCompleted(new AddToFavOutputModel(), code, message);
    }
}
