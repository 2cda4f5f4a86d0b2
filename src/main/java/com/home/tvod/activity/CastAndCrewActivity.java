/*
 * Loads and shows the titles linked to one cast member. onCreate reads the permalink and display
 * name from the launching intent. If the network is up, it runs AsyncCastDetails; otherwise it
 * only reveals the no-content text. The task posts to the server in the background and turns each
 * entry of the reply's movieList into a CastDetails model. It hands the list back to the main
 * thread, where a non-empty list fills the grid through CastRelatedAdaptor and an empty one shows
 * the no-content text.
 */
package com.home.tvod.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.home.apisdk.apiModel.GetCastDetailsOutputModel;
import com.home.tvod.R;
import com.home.tvod.adaptor.CastRelatedAdaptor;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Titles of one cast member (extras "permalink" and "Actor_name"), shown as a
 * poster grid; a poster opens the content's details.
 */
public class CastAndCrewActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and later sent by the background task as the permalink request header.
     */
    String permalink;
    TextView title, noDataTextView;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_and_crew);
        permalink = getIntent().getStringExtra("permalink");
        title = (TextView) findViewById(R.id.TITLE);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
        gridView = (GridView) findViewById(R.id.imagesGridView);
        title.setText(getIntent().getStringExtra("Actor_name"));
        noDataTextView.setText(LanguagePreference.getLanguagePreference(this).getTextofLanguage("NO_CONTENT", "There's no matching content found."));
        // Without a connection no request is made, and the no-content text appears straight away.
        if (Util.checkNetwork(this)) {
            new AsyncCastDetails().execute();
        } else {
            noDataTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts to getCastDetails and reads the "movieList" of a "code" 200 answer.
     */
    private class AsyncCastDetails extends AsyncTask<Void, Void, ArrayList<GetCastDetailsOutputModel.CastDetails>> {
        /**
         * Built together with the task object, so show() in onPreExecute and hide() in
         * onPostExecute work on the same indicator.
         */
        ProgressBarHandler progressBarHandler = new ProgressBarHandler(CastAndCrewActivity.this);

        @Override
        protected void onPreExecute() {
            progressBarHandler.show();
        }

        @Override
        protected ArrayList<GetCastDetailsOutputModel.CastDetails> doInBackground(Void... params) {
            ArrayList<GetCastDetailsOutputModel.CastDetails> castDetails = new ArrayList<>();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                // The trimmed root URL is joined directly to the endpoint name, so the root must
                // already end with a path separator.
                HttpPost postRequest = new HttpPost(Util.rootUrl().trim() + "getCastDetails");
                postRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // The token and the permalink travel as headers. The body stays empty even though
                // the content type is form-encoded.
                postRequest.addHeader("authToken", Util.authTokenStr);
                postRequest.addHeader("permalink", permalink);
                HttpResponse response = httpClient.execute(postRequest);
                JSONObject jsonObject = new JSONObject(EntityUtils.toString(response.getEntity()));
                // optInt gives 0 when "code" is missing or not a number, so such a reply is
                // treated like any non-200 answer and the list stays empty.
                if (jsonObject.optInt("code") == 200) {
                    // getJSONArray throws when movieList is absent or not an array. The catch
                    // below absorbs this, so the screen shows the no-content text. If a later
                    // element fails, the entries already added are still returned.
                    JSONArray movieList = jsonObject.getJSONArray("movieList");
                    for (int i = 0; i < movieList.length(); i++) {
                        castDetails.add(new GetCastDetailsOutputModel.CastDetails(movieList.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Never null. Every failure path ends here with whatever was collected, and
            // onPostExecute relies on that when it calls size().
            return castDetails;
        }

        @Override
        protected void onPostExecute(ArrayList<GetCastDetailsOutputModel.CastDetails> castDetails) {
            // Hides the indicator only if it is still up.
            if (progressBarHandler.isShowing()) {
                progressBarHandler.hide();
            }
            if (castDetails.size() > 0) {
                gridView.setAdapter(new CastRelatedAdaptor(CastAndCrewActivity.this, castDetails));
                // Moves focus into the grid so the remote can browse posters at once.
                gridView.requestFocus();
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
