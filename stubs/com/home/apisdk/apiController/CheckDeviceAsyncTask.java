// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST CheckDevice.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.CheckDeviceOutput;

import java.util.Map;

public class CheckDeviceAsyncTask extends ApiTask {

    public interface CheckDeviceListener {
        void onCheckDevicePreExecuteStarted();

        void onCheckDevicePostExecuteCompleted(CheckDeviceOutput checkDeviceOutput, int status, String message);
    }

    private final CheckDeviceListener listener;

    public CheckDeviceAsyncTask(Map<String, String> input, CheckDeviceListener listener, Context context) {
        super("CheckDevice");
        this.listener = listener;
        for (Map.Entry<String, String> param : input.entrySet()) put(param.getKey(), param.getValue());
    }

    @Override
    protected void onPreExecute() {
        listener.onCheckDevicePreExecuteStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onCheckDevicePostExecuteCompleted(new CheckDeviceOutput(), code, message);
    }
}
