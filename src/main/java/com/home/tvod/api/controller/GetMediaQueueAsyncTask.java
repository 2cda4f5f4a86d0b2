/*
 * Fetches the items queued before and after a given stream from the getmediaqueue endpoint on a
 * background thread and hands the result to a listener. The caller builds the task with a
 * GetMediaQueueInput and a GetMediaQueueListener, then executes it. onPreExecute notifies the
 * listener and resets the response text and code. doInBackground posts the request and parses the
 * JSON into a GetMediaQueueOutput. onPostExecute passes that output, with the server code and
 * message, back on the UI thread; the fields carry these results from the worker thread to it.
 */
package com.home.tvod.api.controller;

import android.os.AsyncTask;
import android.util.Log;

import com.home.tvod.api.model.GetMediaQueueInput;
import com.home.tvod.api.model.GetMediaQueueOutput;
import com.home.tvod.util.Util;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one request, since AsyncTask allows execute only once per instance; build a
 * new task for each lookup.
 */
public class GetMediaQueueAsyncTask extends AsyncTask<GetMediaQueueInput, Void, Void> {

    private GetMediaQueueInput getMediaQueueInput;
    private GetMediaQueueListener getMediaQueueListener;

    /**
     * Stays null unless the response code is 200, so the listener must cope with a null output for
     * any other code or for a failed request.
     */
    private GetMediaQueueOutput getMediaQueueOutput;

    /**
     * Reset to "" in onPreExecute; if the request throws, it stays "" and the JSON parse below
     * fails, which leaves code at 0.
     */
    private String responseStr = "";
    private String message = "", status = "";
    /**
     * 0 means no usable answer; it is set from the response's code field, and only 200 leads to
     * parsed queue data.
     */
    private int code = 0;

    /**
     * Both callbacks run on the UI thread: the first before the request starts, the second after
     * parsing has finished.
     */
    public interface GetMediaQueueListener {
        void onGetMediaQueuePreExecuteStarted();
        void onGetMediaQueuePostExecuteCompleted(GetMediaQueueOutput getMediaQueueOutput, int code, String message);
    }

    public GetMediaQueueAsyncTask(GetMediaQueueInput getMediaQueueInput, GetMediaQueueListener getMediaQueueListener) {
        this.getMediaQueueInput = getMediaQueueInput;
        this.getMediaQueueListener = getMediaQueueListener;
        Log.v("MUVISDK", "GetMediaQueueAsyncTask Started");
    }

    @Override
    protected Void doInBackground(GetMediaQueueInput... params) {
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(Util.rootUrl().trim() + "getmediaqueue".trim());

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        // Each input value is sent as a request header, not in a form body.
        httpPost.addHeader("authToken", getMediaQueueInput.getAuthToken());
        httpPost.addHeader("stream_uniq_id", getMediaQueueInput.getStream_uniq_id());
        httpPost.addHeader("country", getMediaQueueInput.getCountry());
        httpPost.addHeader("lang_code", getMediaQueueInput.getLang_code());
        httpPost.addHeader("content_info", getMediaQueueInput.getContent_info());

        try {
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity httpEntity = response.getEntity();

            responseStr = EntityUtils.toString(httpEntity);

            Log.v("MUVISDK", "RES => " + responseStr);
        } catch (IOException e) {
            status = "";
            message = "";
            code = 0;
            e.printStackTrace();
        }

        if (null != responseStr) {
            try {
                JSONObject res = new JSONObject(responseStr);

                // Missing keys fall back to 0 and empty text, so a response without a code is
                // handled like a failure.
                code = res.optInt("code", 0);
                message = res.optString("msg", "");
                status = res.optString("status", "");

                if (200  == code) {

                    getMediaQueueOutput = new GetMediaQueueOutput();

                    // The next item counts as present only when its content_title is non-empty; an
                    // empty or missing title sets hasNextMedia false and stores no next data.
                    JSONObject jsonObject_nextMediaInfo = res.optJSONObject("next_media_info");

                    String content_title_next = jsonObject_nextMediaInfo.optString("content_title", "");

                    if( !content_title_next.equals("")) {

                        getMediaQueueOutput.setHasNextMedia(true);

                        JSONObject jsonObject = res.getJSONObject("next_media_info");

                        String _content_title, _content_types_id, _content_uniq_id, _stream_uniq_id, _default_poster, _description, _duration, _episode_no, _season_no;

                        // isNull is checked first because optString returns the text "null" for a
                        // JSON null; this way both missing and null fields become empty strings.
                        if(jsonObject.isNull("content_title")) { _content_title = ""; } else { _content_title = jsonObject.optString("content_title", ""); }
                        if(jsonObject.isNull("content_types_id")) { _content_types_id = ""; } else { _content_types_id = jsonObject.optString("content_types_id", ""); }
                        if(jsonObject.isNull("content_uniq_id")) { _content_uniq_id = ""; } else { _content_uniq_id = jsonObject.optString("content_uniq_id", ""); }
                        if(jsonObject.isNull("stream_uniq_id")) { _stream_uniq_id = ""; } else { _stream_uniq_id = jsonObject.optString("stream_uniq_id", ""); }
                        if(jsonObject.isNull("default_poster")) { _default_poster = ""; } else { _default_poster = jsonObject.optString("default_poster", ""); }
                        if(jsonObject.isNull("description")) { _description = ""; } else { _description = jsonObject.optString("description", ""); }
                        if(jsonObject.isNull("duration")) { _duration = ""; } else { _duration = jsonObject.optString("duration", ""); }
                        if(jsonObject.isNull("episode_no")) { _episode_no = ""; } else { _episode_no = jsonObject.optString("episode_no", ""); }
                        if(jsonObject.isNull("season_no")) { _season_no = ""; } else { _season_no = jsonObject.optString("season_no", ""); }

                        // The nine values go to the MediaQueueData constructor in this order;
                        // reordering the arguments would swap fields.
                        GetMediaQueueOutput.MediaQueueData mediaQueueData = new GetMediaQueueOutput.MediaQueueData(_content_title, _content_types_id, _content_uniq_id, _stream_uniq_id, _default_poster, _description, _duration, _episode_no, _season_no);

                        getMediaQueueOutput.setNextMediaData(mediaQueueData);

                    } else {
                        getMediaQueueOutput.setHasNextMedia(false);
                    }

                    // Same rule as for the next item, applied to previous_media_info: an empty
                    // content_title means no previous item.
                    JSONObject jsonObject_prevMediaInfo = res.optJSONObject("previous_media_info");

                    String content_title_prev = jsonObject_prevMediaInfo.optString("content_title", "");

                    if( !content_title_prev.equals("")) {

                        getMediaQueueOutput.setHasPrevMedia(true);

                        JSONObject jsonObject = res.getJSONObject("previous_media_info");

                        String _content_title, _content_types_id, _content_uniq_id, _stream_uniq_id, _default_poster, _description, _duration, _episode_no, _season_no;

                        if(jsonObject.isNull("content_title")) { _content_title = ""; } else { _content_title = jsonObject.optString("content_title", ""); }
                        if(jsonObject.isNull("content_types_id")) { _content_types_id = ""; } else { _content_types_id = jsonObject.optString("content_types_id", ""); }
                        if(jsonObject.isNull("content_uniq_id")) { _content_uniq_id = ""; } else { _content_uniq_id = jsonObject.optString("content_uniq_id", ""); }
                        if(jsonObject.isNull("stream_uniq_id")) { _stream_uniq_id = ""; } else { _stream_uniq_id = jsonObject.optString("stream_uniq_id", ""); }
                        if(jsonObject.isNull("default_poster")) { _default_poster = ""; } else { _default_poster = jsonObject.optString("default_poster", ""); }
                        if(jsonObject.isNull("description")) { _description = ""; } else { _description = jsonObject.optString("description", ""); }
                        if(jsonObject.isNull("duration")) { _duration = ""; } else { _duration = jsonObject.optString("duration", ""); }
                        if(jsonObject.isNull("episode_no")) { _episode_no = ""; } else { _episode_no = jsonObject.optString("episode_no", ""); }
                        if(jsonObject.isNull("season_no")) { _season_no = ""; } else { _season_no = jsonObject.optString("season_no", ""); }

                        GetMediaQueueOutput.MediaQueueData mediaQueueData = new GetMediaQueueOutput.MediaQueueData(_content_title, _content_types_id, _content_uniq_id, _stream_uniq_id, _default_poster, _description, _duration, _episode_no, _season_no);

                        getMediaQueueOutput.setPrevMediaData(mediaQueueData);

                    } else {
                        getMediaQueueOutput.setHasPrevMedia(false);
                    }

                } // code end

            } catch (JSONException e) {
                // A body that is not JSON, including the empty text left by a failed request, ends
                // here and resets code to 0; an output already built before the error is still
                // handed to the listener.
                status = "";
                message = "";
                code = 0;
                e.printStackTrace();
            }

        } // Valid Response

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The listener is called before responseStr and code are reset.
        getMediaQueueListener.onGetMediaQueuePreExecuteStarted();
        responseStr = "";
        code = 0;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Passes message but not status; status is parsed but never forwarded.
        getMediaQueueListener.onGetMediaQueuePostExecuteCompleted(getMediaQueueOutput, code, message);
    }
}
