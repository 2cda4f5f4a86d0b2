// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST isContentAuthorized.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.ValidateUserOutput;

import java.util.Map;

public class GetValidateUserAsynTask extends ApiTask {

    public interface GetValidateUserListener {
        void onGetValidateUserPreExecuteStarted();

        void onGetValidateUserPostExecuteCompleted(ValidateUserOutput validateUserOutput, int status, String message);
    }

    private final GetValidateUserListener listener;

    public GetValidateUserAsynTask(Map<String, String> input, GetValidateUserListener listener, Context context) {
        super("isContentAuthorized");
        this.listener = listener;
        for (Map.Entry<String, String> param : input.entrySet()) put(param.getKey(), param.getValue());
    }

    @Override
    protected void onPreExecute() {
        listener.onGetValidateUserPreExecuteStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onGetValidateUserPostExecuteCompleted(new ValidateUserOutput(), code, message);
    }
}
