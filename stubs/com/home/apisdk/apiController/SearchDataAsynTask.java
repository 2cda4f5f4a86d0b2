// Replacement for the maker's SDK task (not served by any registry), written from the app's callers: POST searchData.
package com.home.apisdk.apiController;

import android.content.Context;

import com.home.apisdk.apiModel.Search_Data_input;
import com.home.apisdk.apiModel.Search_Data_otput;

import org.json.JSONArray;

import java.util.ArrayList;

public class SearchDataAsynTask extends ApiTask {

    public interface SearchDataListener {
        void onSearchDataPreexecute();

        void onSearchDataPostExecuteCompleted(ArrayList<Search_Data_otput> search_data_otputs, int code, int itemCount, String message);
    }

    private final SearchDataListener listener;

    public SearchDataAsynTask(Search_Data_input input, SearchDataListener listener, Context context) {
        super("searchData");
        this.listener = listener;
        put("authToken", input.getAuthToken());
        put("q", input.getQ());
        put("limit", input.getLimit());
        put("lang_code", input.getLanguage_code());
    }

    @Override
    protected void onPreExecute() {
        listener.onSearchDataPreexecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        ArrayList<Search_Data_otput> list = new ArrayList<>();
        JSONArray search = json.optJSONArray("search");
        for (int i = 0; search != null && i < search.length(); i++)
            if (search.optJSONObject(i) != null) list.add(new Search_Data_otput(search.optJSONObject(i)));
        listener.onSearchDataPostExecuteCompleted(list, code, list.size(), message);
    }
}
