// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST isRegistrationEnabled.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.IsRegistrationEnabledInputModel;
import com.home.apisdk.apiModel.IsRegistrationEnabledOutputModel;

public class IsRegistrationEnabledAsynTask extends ApiTask {

    public interface IsRegistrationenabledListener {
        void onIsRegistrationenabledPreExecuteStarted();

        void onIsRegistrationenabledPostExecuteCompleted(IsRegistrationEnabledOutputModel isRegistrationEnabledOutputModel, int statusCode, String message);
    }

    private final IsRegistrationenabledListener listener;

    public IsRegistrationEnabledAsynTask(IsRegistrationEnabledInputModel input, IsRegistrationenabledListener listener, Context context) {
        super("isRegistrationEnabled");
        this.listener = listener;
        put("authToken", input.getAuthToken());
    }

    @Override
    protected void onPreExecute() {
        listener.onIsRegistrationenabledPreExecuteStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onIsRegistrationenabledPostExecuteCompleted(new IsRegistrationEnabledOutputModel(json), code, message);
    }
}
