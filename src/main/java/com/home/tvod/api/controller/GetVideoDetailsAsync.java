/*
 * Requests playback details for one stream from the getVideoDetails endpoint on a background
 * thread and delivers them to a listener as a GetVideoDetailsOutput. onPreExecute notifies the
 * listener and resets the response text and code. doInBackground posts the request and closes the
 * client. It then parses stream URLs, resume position, device limits, subtitles, ad settings and
 * resolutions into the output. onPostExecute returns that output with the server code and message
 * on the UI thread. The list fields collect subtitle and resolution entries during the parse and
 * are handed to the output as they stand.
 */
package com.home.tvod.api.controller;

import android.os.AsyncTask;
import android.util.Log;

import com.home.tvod.api.model.GetVideoDetailsInput;
import com.home.tvod.api.model.GetVideoDetailsOutput;
import com.home.tvod.util.Util;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetVideoDetailsAsync extends AsyncTask<GetVideoDetailsInput, Void, Void> {

    private GetVideoDetailsInput getVideoDetailsInput;
    private GetVideoDetailsListener getVideoDetailsListener;
    private String responseStr = "";
    private String message = "", status = "";
    private int code = 0;

    private GetVideoDetailsOutput getVideoDetailsOutput;

    /**
     * Three parallel lists: index i in each holds the language name, url and code of the same
     * subtitle entry.
     */
    private ArrayList<String> SubTitleName = new ArrayList<>();
    private ArrayList<String> FakeSubTitlePath = new ArrayList<>();
    private ArrayList<String> SubTitleLanguage = new ArrayList<>();

    /**
     * Parallel to ResolutionUrl: index i pairs a display label with the url of that resolution.
     */
    private ArrayList<String> ResolutionFormat = new ArrayList<>();
    private ArrayList<String> ResolutionUrl = new ArrayList<>();

    private ArrayList<String> midRollData= new ArrayList<>();

    public interface GetVideoDetailsListener {
        void onGetVideoDetailsPreExecuteStarted();
        void onGetVideoDetailsPostExecuteCompleted(GetVideoDetailsOutput getVideoDetailsOutput, int code, String message);
    }

    public GetVideoDetailsAsync(GetVideoDetailsInput getVideoDetailsInput, GetVideoDetailsListener getVideoDetailsListener) {
        this.getVideoDetailsInput = getVideoDetailsInput;
        this.getVideoDetailsListener = getVideoDetailsListener;
    }

    @Override
    protected Void doInBackground(GetVideoDetailsInput... params) {

        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(Util.rootUrl().trim() + "getVideoDetails".trim());

        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // Each input value is sent as a request header rather than in a form body.
        httpPost.addHeader("authToken", getVideoDetailsInput.getAuthToken());
        httpPost.addHeader("content_uniq_id", getVideoDetailsInput.getContent_uniq_id());
        httpPost.addHeader("stream_uniq_id", getVideoDetailsInput.getStream_uniq_id());
        httpPost.addHeader("user_id", getVideoDetailsInput.getUser_id());
        httpPost.addHeader("internet_speed", getVideoDetailsInput.getInternet_speed());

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
        // Runs whether or not the request failed, and releases the client's connections before
        // parsing starts.
        httpClient.getConnectionManager().shutdown();

        // Created before parsing, so the listener always gets an output object, even when the
        // request or the parse fails; fields not reached before a failure keep their defaults.
        getVideoDetailsOutput = new GetVideoDetailsOutput();

        String _vidUrl, _licenseUrl, _thirdparty_url;
        boolean isStreamingRestricted = false;
        int no_streaming_device = 0;

        if (null != responseStr) {
            try {
                JSONObject res = new JSONObject(responseStr);

                code = res.optInt("code", 0);
                message = res.optString("msg", Util.emptyString);
                status = res.optString("status", Util.emptyString);

                // Code, message and status are copied into the output whenever the body parses as
                // JSON, including answers other than 200.
                getVideoDetailsOutput.setCode(code);
                getVideoDetailsOutput.setMessage(message);
                getVideoDetailsOutput.setStatus(status);

                if (200 == code) {

                    // isNull comes first because optString would return the text "null" for a JSON
                    // null; both missing and null values get the default.
                    if(res.isNull("videoUrl")) { _vidUrl = Util.emptyString; } else { _vidUrl = res.optString("videoUrl", Util.emptyString); }
                    if(res.isNull("thirdparty_url")) { _thirdparty_url = Util.emptyString; } else { _thirdparty_url = res.optString("thirdparty_url", Util.emptyString); }
                    if(res.isNull("licenseUrl")) { _licenseUrl = Util.emptyString; } else { _licenseUrl = res.optString("licenseUrl", Util.emptyString); }
                    String played_length;
                    {  if(res.isNull("played_length")) { played_length = "0"; } else { played_length = res.optString("played_length","0"); }}
                    int streaming_restriction;
                    {  if(res.isNull("streaming_restriction")) { streaming_restriction = 0; } else { streaming_restriction = res.optInt("streaming_restriction",0); }}
                    {  if(res.isNull("no_streaming_device")) { no_streaming_device = 0; } else { no_streaming_device = res.optInt("no_streaming_device",0); }}

                    getVideoDetailsOutput.setVideoUrl(_vidUrl);
                    getVideoDetailsOutput.setThirdparty_url(_thirdparty_url);
                    getVideoDetailsOutput.setLicenseUrl(_licenseUrl);

                    // A missing played_length gives "0", so the position becomes 0; a value of
                    // "125" becomes 125.
                    if (!played_length.matches("")) {
                        getVideoDetailsOutput.setPlayed_length(Integer.parseInt(played_length));
                    }

                    // Only the value 1 marks streaming as restricted; 0, 2 or a missing field all
                    // give false.
                    isStreamingRestricted = streaming_restriction==1;

                    getVideoDetailsOutput.setStreamingRestricted(isStreamingRestricted);
                    getVideoDetailsOutput.setNo_streaming_device(no_streaming_device);

                    JSONArray subtitle = res.optJSONArray("subTitle");

                    // Entries are read in array order, and a missing language, url or code adds an
                    // empty string in that slot, so the three lists keep the same length.
                    if (null != subtitle) {
                        if (subtitle.length() > 0) {
                            for (int i = 0; i < subtitle.length(); i++) {
                                SubTitleName.add(subtitle.getJSONObject(i).optString("language").trim());
                                FakeSubTitlePath.add(subtitle.getJSONObject(i).optString("url").trim());
                                SubTitleLanguage.add(subtitle.getJSONObject(i).optString("code").trim());
                            }
                        }
                    }

                    getVideoDetailsOutput.setSubtitleName(SubTitleName);
                    getVideoDetailsOutput.setSubtitlePath(FakeSubTitlePath);
                    getVideoDetailsOutput.setSubtitleLang(SubTitleLanguage);



                    // Ad fields are set only when adsDetails is present; otherwise the output
                    // keeps its defaults for them.
                    if (res.has("adsDetails")) {


                        JSONObject adsDetails = res.getJSONObject("adsDetails");

                        String adActive;
                        {  if(adsDetails.isNull("adActive")) { adActive = "0"; } else { adActive = adsDetails.optString("adActive","0"); }}

                        JSONArray adNetwork = adsDetails.optJSONArray("adNetwork");

                        if(null != adNetwork) {
                            if (adNetwork.length() > 0) {

                                // Every network item writes to the same output setters, so after
                                // the loop the output holds the last item's values; two items with
                                // ids 5 and 9 leave AdID as 9.
                                for (int m = 0; m < adNetwork.length(); m++) {
                                    JSONObject item = adNetwork.optJSONObject(m);


                                    String id;
                                    {  if(item.isNull("id")) { id = "0"; } else { id = item.optString("id","0"); }}

                                    String studio_id;
                                   {  if(item.isNull("studio_id")) { studio_id = "0"; } else { studio_id = item.optString("studio_id","0"); }}

                                    String menu;
                                    {  if(item.isNull("menu")) { menu = "0"; } else { menu = item.optString("menu","0"); }}

                                    String ad_network_id;
                                    {  if(item.isNull("ad_network_id")) { ad_network_id = "0"; } else { ad_network_id = item.optString("ad_network_id","0"); }}

                                    String channel_id;
                                    {  if(item.isNull("channel_id")) { channel_id = "0"; } else { channel_id = item.optString("channel_id","0"); }}


                                    getVideoDetailsOutput.setAdID(id);
                                    getVideoDetailsOutput.setStudioID(studio_id);
                                    getVideoDetailsOutput.setAdMenu(menu);

                                    // A blank ad_network_id is skipped, so a network id set by an
                                    // earlier item stays in place.
                                    if (!ad_network_id.trim().matches("")) {
                                        getVideoDetailsOutput.setAdNetworkID(ad_network_id);
                                    }

                                    getVideoDetailsOutput.setAdChannelID(channel_id);
                                }
                            }

                        }


                        // Without adsTime the ad times read as absent: no pre-, mid- or post-roll.
                        JSONObject adTime = adsDetails.optJSONObject("adsTime");
                        if (null == adTime) adTime = new JSONObject();

                        int start;
                        {  if(adTime.isNull("start")) { start = 0; } else { start = adTime.optInt("start",0); }}

                        int mid;
                        {  if(adTime.isNull("mid")) { mid = 0; } else { mid = adTime.optInt("mid",0); }}

                        int end;
                        {  if(adTime.isNull("end")) { end = 0; } else { end = adTime.optInt("end",0); }}

                        String midroll_values;
                        {  if(adTime.isNull("midroll_values")) { midroll_values = Util.emptyString; } else { midroll_values = adTime.optString("midroll_values",Util.emptyString); }}


                        // adActive "1" gives true and "0" gives false; a missing value reads as
                        // "0".
                        if (!adActive.matches("")) {
                            getVideoDetailsOutput.setAdActive(Integer.valueOf(adActive)==1);
                        }

                        // Each ad position is on only when its value is exactly 1.
                        getVideoDetailsOutput.setPreRoll(start==1);
                        getVideoDetailsOutput.setMidRoll(mid==1);
                        getVideoDetailsOutput.setPostRoll(end==1);
                        getVideoDetailsOutput.setMidRollData(Util.processMidRollData(midroll_values));



                    } // adsDetails end

                    // Each label gets "p" appended except BEST, so "720" becomes "720p"; the url
                    // at the same index belongs to that label.
                    JSONArray videoDetails = res.optJSONArray("videoDetails");
                    if (null != videoDetails) {

                        if (videoDetails.length() > 0) {
                            for (int i = 0; i < videoDetails.length(); i++) {
                                if(videoDetails.getJSONObject(i).optString("resolution").trim().equals("BEST")){
                                    ResolutionFormat.add(videoDetails.getJSONObject(i).optString("resolution").trim());
                                }else {
                                    ResolutionFormat.add(videoDetails.getJSONObject(i).optString("resolution").trim() + "p");
                                }
                                ResolutionUrl.add(videoDetails.getJSONObject(i).optString("url").trim());
                            }
                        }
                    }

                    getVideoDetailsOutput.setResolutionFormat(ResolutionFormat);
                    getVideoDetailsOutput.setResolutionUrls(ResolutionUrl);

                    String videoResolution;
                    {  if(res.isNull("videoResolution")) { videoResolution = Util.emptyString; } else { videoResolution = res.optString("videoResolution","").trim(); }}
                    // The default resolution gets the same labelling so indexOf can match it:
                    // "480" becomes "480p" and matches the entry built from "480".
                    if(!videoResolution.equals("BEST")){
                        videoResolution +="p";
                    }
                    // indexOf returns -1 when the default is not among the listed resolutions, and
                    // that -1 is stored as the default position.
                    int defaultpos = ResolutionFormat.indexOf(videoResolution);

                    getVideoDetailsOutput.setDefaultResolutionName(videoResolution);
                    getVideoDetailsOutput.setDefaultResolutionPosn(defaultpos);

                } // code end

            } catch (JSONException e) {
                // code is reset to 0 for the listener, but the value already stored in the output
                // by setCode keeps what the server sent.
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
        getVideoDetailsListener.onGetVideoDetailsPreExecuteStarted();
        responseStr = "";
        code = 0;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The output passed here is never null, unlike in the media queue task, so the listener
        // reads the result from code and message.
        getVideoDetailsListener.onGetVideoDetailsPostExecuteCompleted(getVideoDetailsOutput, code, message);
    }

}
