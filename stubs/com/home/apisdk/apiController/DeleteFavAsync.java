// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST DeleteFavourite.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.DeleteFavInputModel;
import com.home.apisdk.apiModel.DeleteFavOutputModel;

public class DeleteFavAsync extends ApiTask {

    public interface DeleteFavListener {
        void onDeleteFavPreExecuteStarted();

        void onDeleteFavPostExecuteCompleted(DeleteFavOutputModel deleteFavOutputModel, int status, String message);
    }

    private final DeleteFavListener listener;

    public DeleteFavAsync(DeleteFavInputModel input, DeleteFavListener listener, Context context) {
        super("DeleteFavourite");
        this.listener = listener;
        put("authToken", input.getAuthTokenStr());
        put("user_id", input.getLoggedInStr());
        put("movie_uniq_id", input.getMovieUniqueId());
        put("isEpisode", input.getIsEpisode());
    }

    @Override
    protected void onPreExecute() {
        listener.onDeleteFavPreExecuteStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onDeleteFavPostExecuteCompleted(new DeleteFavOutputModel(), code, message);
    }
}
