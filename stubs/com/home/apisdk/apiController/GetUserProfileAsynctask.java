// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST getUserProfile.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.Get_UserProfile_Input;
import com.home.apisdk.apiModel.Get_UserProfile_Output;

public class GetUserProfileAsynctask extends ApiTask {

    public interface Get_UserProfileListener {
        void onGet_UserProfilePreExecuteStarted();

        void onGet_UserProfilePostExecuteCompleted(Get_UserProfile_Output get_userProfile_output, int status, String response, String message);
    }

    private final Get_UserProfileListener listener;

    public GetUserProfileAsynctask(Get_UserProfile_Input input, Get_UserProfileListener listener, Context context) {
        super("getUserProfile");
        this.listener = listener;
        put("authToken", input.getAuthToken());
        put("user_id", input.getUser_id());
        put("email", input.getEmail());
        put("lang_code", input.getLang_code());
    }

    @Override
    protected void onPreExecute() {
        listener.onGet_UserProfilePreExecuteStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onGet_UserProfilePostExecuteCompleted(new Get_UserProfile_Output(json), code, json.toString(), message);
    }
}
