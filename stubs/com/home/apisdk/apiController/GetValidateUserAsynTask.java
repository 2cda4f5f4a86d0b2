// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: only the listener of the isContentAuthorized task; the app implements it but never starts the task.
package com.home.apisdk.apiController;

import com.home.apisdk.apiModel.ValidateUserOutput;

public class GetValidateUserAsynTask {

    public interface GetValidateUserListener {
        void onGetValidateUserPreExecuteStarted();

        void onGetValidateUserPostExecuteCompleted(ValidateUserOutput validateUserOutput, int status, String message);
    }
}
