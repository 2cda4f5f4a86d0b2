// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: only the listener of the CheckDevice task; the app implements it but never starts the task.
package com.home.apisdk.apiController;

import com.home.apisdk.apiModel.CheckDeviceOutput;

public class CheckDeviceAsyncTask {

    public interface CheckDeviceListener {
        void onCheckDevicePreExecuteStarted();

        void onCheckDevicePostExecuteCompleted(CheckDeviceOutput checkDeviceOutput, int status, String message);
    }
}
