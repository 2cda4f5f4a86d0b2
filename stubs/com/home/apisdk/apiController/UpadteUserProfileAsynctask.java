// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST updateUserProfile.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.Update_UserProfile_Input;
import com.home.apisdk.apiModel.Update_UserProfile_Output;

public class UpadteUserProfileAsynctask extends ApiTask {

    public interface Update_UserProfileListener {
        void onUpdateUserProfilePreExecuteStarted();

        void onUpdateUserProfilePostExecuteCompleted(Update_UserProfile_Output update_userProfile_output, int status, String message);
    }

    private final Update_UserProfileListener listener;

    public UpadteUserProfileAsynctask(Update_UserProfile_Input input, Update_UserProfileListener listener, Context context) {
        super("updateUserProfile");
        this.listener = listener;
        put("authToken", input.getAuthToken());
        put("user_id", input.getUser_id());
        put("name", input.getName());
        put("password", input.getPassword());
        put("current_password", input.getCurrent_password());
    }

    @Override
    protected void onPreExecute() {
        listener.onUpdateUserProfilePreExecuteStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onUpdateUserProfilePostExecuteCompleted(new Update_UserProfile_Output(), code, message);
    }
}
