/*
 * Shows the active subscription plans fetched from the server and lets the user pick one to pay
 * for or skip. onCreate inflates a TV or standard layout based on a stored preference, wires both
 * buttons and, when the network is up, starts AsyncStudioPlans. That task posts to the plan-list
 * endpoint and parses each active plan into a PlanModel in movieList. On the UI thread it then
 * shows the plans in a horizontal TvRecyclerView, or opens PlaybackActivity when there are none.
 * Focus changes update selected_subscription_plan and each plan's selected flag, and the
 * activation button passes that plan's price, currency and id on to PaymentInfoActivity.
 */
package com.home.tvod.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.com.tvrecyclerview.TvRecyclerView;

import com.home.tvod.R;
import com.home.tvod.adaptor.PlanAdapter;
import com.home.tvod.model.PlanModel;
import com.home.tvod.player.PlaybackActivity;
import com.home.tvod.util.FontUtls;
import com.home.tvod.util.LanguagePreference;
import com.home.tvod.util.PreferenceManager;
import com.home.tvod.util.ProgressBarHandler;
import com.home.tvod.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionActivity extends AppCompatActivity {
    private TvRecyclerView mTvRecyclerView;
    /**
     * Static reference assigned in onCreate, so it holds the most recently created instance of
     * this screen.
     */
    public static Activity mactivity;
    Button activation_plan;
    /**
     * Filled on the background thread by AsyncStudioPlans before onPostExecute runs. It is then
     * shared by the adapter, the focus listener and the activation button, which all index it by
     * position.
     */
    ArrayList<PlanModel> movieList = new ArrayList<PlanModel>();
    TextView subscriptionTitleTextView, messageTextView;
    ImageView backImage;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    /**
     * prevPosition is the index whose selected flag was last set, so it can be cleared when focus
     * moves. selected_subscription_plan starts at 0, matching the first plan, which the parser
     * adds already selected.
     */
    int prevPosition = 0, selected_subscription_plan = 0;
    HashMap<Integer, ArrayList<PlanModel>> gridhashmap = new HashMap<Integer, ArrayList<PlanModel>>();
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
            maximumPoolSize);
    String planId;
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize,
            maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
    PreferenceManager preferenceManager;
    LanguagePreference languagePreference;
    ProgressBarHandler progressBarHandler;
    String responseStr;
    Button skipButton;

    /**
     * Both layouts must contain every view id looked up below, because the lookups run whichever
     * layout was inflated; a missing id gives a null view and the later setText or listener call
     * fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        // A stored value of 1 selects the TV layout; any other value uses the standard one.
        if (preferenceManager.getTvlayoutFromPref() == 1) {
            setContentView(R.layout.activity_subscription_tv);
        } else {
            setContentView(R.layout.activity_subscription);
        }
        activation_plan = (Button) findViewById(R.id.activationplan);
        subscriptionTitleTextView = (TextView) findViewById(R.id.subscriptionTitleTextView);
        messageTextView = (TextView) findViewById(R.id.messageTextView);
        mactivity = SubscriptionActivity.this;
        mTvRecyclerView = (TvRecyclerView) findViewById(R.id.tv_recycler_view);
        languagePreference = LanguagePreference
                .getLanguagePreference(SubscriptionActivity.this);
        skipButton = (Button) findViewById(R.id.skipButton);
        backImage = (ImageView) findViewById(R.id.back_image);
        // Labels come from the language preference, with the English text as the fallback when no
        // translation is stored.
        subscriptionTitleTextView.setText(languagePreference
                .getTextofLanguage("SELECT_PLAN", "Select Your Plan"));
        FontUtls.loadFont(SubscriptionActivity.this,
                getResources().getString(R.string.regular_fonts),
                activation_plan);
        FontUtls.loadFont(SubscriptionActivity.this,
                getResources().getString(R.string.regular_fonts),
                skipButton);
        skipButton.setText(languagePreference
                .getTextofLanguage("SKIP_BUTTON_TITLE", "Skip"));
        // With no network the task never starts, so no plan list appears and no error toast is
        // shown.
        if (Util.checkNetwork(SubscriptionActivity.this)) {
            new AsyncStudioPlans().execute();
        }
        // Copies the fields of the plan at selected_subscription_plan into the intent, then
        // finishes this screen so back navigation does not return here. With plans A and B and
        // focus last on B, the index is 1 and B's price, currency and id are sent.
        activation_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(SubscriptionActivity.this,
                        PaymentInfoActivity.class);
                i.putExtra("currencyId", movieList.get(selected_subscription_plan).getPlanCurrencyIdStr());
                i.putExtra("currencyCountryCode", movieList.get(selected_subscription_plan).getCurrencyCountryCodeStr());
                i.putExtra("currencySymbol", movieList.get(selected_subscription_plan).getPlanCurrencySymbolstr());
                i.putExtra("price", movieList.get(selected_subscription_plan).getPurchaseValueStr());
                i.putExtra("selected_plan_id", movieList.get(selected_subscription_plan).getPlanIdStr());
                i.putExtra("finishingallact", "yes");
                startActivity(i);
                finish();
            }
        });
        // Returns to MainActivity, clearing any activities above it, and closes this screen.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SubscriptionActivity.this, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                finish();
            }
        });
    }


    /**
     * Builds a toast from the custom_toast layout instead of the default view, centres it on
     * screen and shows it briefly.
     */
    public void showToast(String message) {
        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView text = (TextView) layout.findViewById(R.id.toastMsg);
        text.setText(message);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Finishes this screen, then suppresses the exit transition so it leaves without animation,
     * before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
        super.onBackPressed();

    }


    /**
     * Fetches and parses the plan list off the UI thread. This task's own responseStr, not the
     * activity's field, carries success or failure to onPostExecute: a null value means the
     * request, parsing or status code failed.
     */
    private class AsyncStudioPlans extends AsyncTask<String, Void, Void> {

        ProgressBarHandler pDialog;
        String permalink;
        String prm;
        String responseStr;
        /**
         * status holds the response-level code; statusstr holds each plan's own status, where 1
         * means the plan is listed.
         */
        int status = 0, statusstr = 0;
        /**
         * These values, all but the trial ones, are emptied at the start of each plan, so a plan
         * missing such a field gets an empty string rather than the value from the previous plan.
         */
        String language_id = "", price = "", isEpisodeStr = "", recurrence = "", frequency = "", studio_id = "", trial_period = "", trial_recurrence = "";
        int isAPV = 0;
        int isPPV = 0;
        int isConverted = 0;
        String movieName = "";
        String id = "",currencyIdStr="",currencyCountryCodeStr="",currencySymbolStr="";
        String movieImageStr = "";

        /**
         * Runs on the UI thread before doInBackground, so the progress indicator is visible for
         * the whole request; onPostExecute hides it.
         */
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(SubscriptionActivity.this);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(String... params) {

            // The endpoint is the shared root URL with the plan-list path appended. The request
            // sends no body, only the auth token header.
            String url = Util.rootUrl().trim() + "getStudioPlanLists".trim();

            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);

                httppost.addHeader("authToken", Util.authTokenStr.trim());

                try {

                    HttpResponse response = httpclient.execute(httppost);

                    // Read the response body into a string
                    responseStr = EntityUtils.toString(response
                            .getEntity());
                    Log.v("ResponseLog", responseStr.toString());
                } catch (ConnectTimeoutException e) {
                    responseStr = null;
                } catch (IOException e) {

                    responseStr = null;
                }


                // A missing or non-numeric "code" makes Integer.parseInt throw. The outer catch
                // then nulls responseStr, which also ends in the error toast.
                JSONObject jsonObj = null;
                if (responseStr != null) {
                    jsonObj = new JSONObject(responseStr);
                    status = Integer.parseInt(jsonObj.optString("code"));
                }

                // A code of zero or below skips parsing but keeps responseStr non-null. movieList
                // stays empty, so onPostExecute opens PlaybackActivity instead of showing an
                // error.
                if (status > 0) {
                    if (status == 200) {
                        // A 200 response without a "plans" array throws here and is handled by the
                        // outer catch as a failure.
                        JSONArray jsonArray = jsonObj.getJSONArray("plans");


                        // Parses each plan separately, so one malformed entry is logged and
                        // skipped without stopping the rest of the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            id = movieImageStr = recurrence = frequency = studio_id = language_id = price = "";
                            currencyIdStr = currencyCountryCodeStr = currencySymbolStr = "";

                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // A field counts as present only when it is non-empty and not the
                                // literal text "null" after trimming; otherwise the value stays
                                // empty.
                                if (jsonObject.has("id") && jsonObject.optString("id").trim() != null && !jsonObject.optString("id").trim().isEmpty() && !jsonObject.optString("id").trim().equals("null") && !jsonObject.optString("id").trim().matches("")) {
                                    id = jsonObject.optString("id");
                                }
                                if (jsonObject.has("name") && jsonObject.optString("name").trim() != null && !jsonObject.optString("name").trim().isEmpty() && !jsonObject.optString("name").trim().equals("null") && !jsonObject.optString("name").trim().matches("")) {
                                    movieImageStr = jsonObject.optString("name");
                                }
                                Log.v("PlanLog","name for plan"+movieImageStr);
                                if (jsonObject.has("recurrence") && jsonObject.optString("recurrence").trim() != null && !jsonObject.optString("recurrence").trim().isEmpty() && !jsonObject.optString("recurrence").trim().equals("null") && !jsonObject.optString("recurrence").trim().matches("")) {
                                    recurrence = jsonObject.optString("recurrence");

                                }
                                if (jsonObject.has("frequency") && jsonObject.optString("frequency").trim() != null && !jsonObject.optString("frequency").trim().isEmpty() && !jsonObject.optString("frequency").trim().equals("null") && !jsonObject.optString("frequency").trim().matches("")) {
                                    frequency = jsonObject.optString("frequency");

                                }
                                if (jsonObject.has("studio_id") && jsonObject.optString("studio_id").trim() != null && !jsonObject.optString("studio_id").trim().isEmpty() && !jsonObject.optString("studio_id").trim().equals("null") && !jsonObject.optString("studio_id").trim().matches("")) {
                                    studio_id = jsonObject.optString("studio_id");
                                }
                                // Unlike the other fields, status is parsed as an integer. A
                                // non-numeric value throws, and the plan is skipped by the catch
                                // below. A missing or blank status becomes 0, which leaves the
                                // plan unlisted.
                                if (jsonObject.has("status") && jsonObject.getString("status").trim() != null && !jsonObject.getString("status").trim().isEmpty() && !jsonObject.getString("status").trim().equals("null") && !jsonObject.getString("status").trim().matches("")) {
                                    statusstr = Integer.parseInt(jsonObject.getString("status"));
                                } else {
                                    statusstr = 0;
                                }
                                if (jsonObject.has("language_id") && jsonObject.optString("language_id").trim() != null && !jsonObject.optString("language_id").trim().isEmpty() && !jsonObject.optString("language_id").trim().equals("null") && !jsonObject.optString("language_id").trim().matches("")) {
                                    language_id = jsonObject.optString("language_id");
                                }
                                if (jsonObject.has("price") && jsonObject.optString("price").trim() != null && !jsonObject.optString("price").trim().isEmpty() && !jsonObject.optString("price").trim().equals("null") && !jsonObject.optString("price").trim().matches("")) {
                                    price = jsonObject.optString("price");
                                }
                                // Trial fields are not reset per plan, so a plan without them
                                // keeps the previous plan's values.
                                if (jsonObject.has("trial_period") && jsonObject.optString("trial_period").trim() != null && !jsonObject.optString("trial_period").trim().isEmpty() && !jsonObject.optString("trial_period").trim().equals("null") && !jsonObject.optString("trial_period").trim().matches("")) {
                                    trial_period = jsonObject.optString("trial_period");
                                }
                                if (jsonObject.has("trial_recurrence") && jsonObject.optString("trial_recurrence").trim() != null && !jsonObject.optString("trial_recurrence").trim().isEmpty() && !jsonObject.optString("trial_recurrence").trim().equals("null") && !jsonObject.optString("trial_recurrence").trim().matches("")) {
                                    trial_recurrence = jsonObject.optString("trial_recurrence");
                                }

                                // A currency object with a blank member resets that value to "",
                                // and a plan with no currency object leaves all three empty.
                                if (jsonObject.has("currency")) {
                                    JSONObject currencyObject = jsonObject.getJSONObject("currency");
                                    if (currencyObject.has("id") && currencyObject.getString("id").trim() != null && !currencyObject.getString("id").trim().isEmpty() && !currencyObject.getString("id").trim().equals("null") && !currencyObject.getString("id").trim().matches("")) {
                                        currencyIdStr = currencyObject.getString("id");
                                    } else {
                                        currencyIdStr = "";
                                    }
                                    if (currencyObject.has("country_code") && currencyObject.getString("country_code").trim() != null && !currencyObject.getString("country_code").trim().isEmpty() && !currencyObject.getString("country_code").trim().equals("null") && !currencyObject.getString("country_code").trim().matches("")) {
                                        currencyCountryCodeStr = currencyObject.getString("country_code");
                                    } else {
                                        currencyCountryCodeStr = "";
                                    }
                                    if (currencyObject.has("symbol") && currencyObject.getString("symbol").trim() != null && !currencyObject.getString("symbol").trim().isEmpty() && !currencyObject.getString("symbol").trim().equals("null") && !currencyObject.getString("symbol").trim().matches("")) {
                                        currencySymbolStr = currencyObject.getString("symbol");
                                    } else {
                                        currencySymbolStr = "";
                                    }
                                }
                                // only active plans are listed; the first listed plan starts out
                                // selected, as selection index 0 points at it
                                if (statusstr == 1) {

                                    if (movieList.isEmpty()) {
                                        planId = id;
                                        movieList.add(new PlanModel(movieImageStr, price, recurrence, frequency, true, studio_id, statusstr, language_id, id,currencyIdStr,currencySymbolStr,trial_period,trial_recurrence,currencyCountryCodeStr));
                                    } else {
                                        movieList.add(new PlanModel(movieImageStr, price, recurrence, frequency, false, studio_id, statusstr, language_id, id,currencyIdStr,currencySymbolStr,trial_period,trial_recurrence,currencyCountryCodeStr));
                                        Log.v("PlanLog", "movieList" + movieList.size());
                                    }
                                }
                            } catch (Exception e) {
                                // The plan is dropped, but plans parsed before it stay in
                                // movieList.
                                Log.v("PlanLog", "plan skipped " + e.toString());
                            }
                        }

                    } else {
                        responseStr = null;
                    }


                }

            } catch (Exception e) {
                Log.v("PlanLog", "exception " + e.toString());
                responseStr = null;
            }


            return null;
        }


        /**
         * Runs on the UI thread after parsing. It chooses between the error toast, the plan list
         * and the playback fallback.
         */
        @Override
        protected void onPostExecute(Void args) {


            // An IllegalArgumentException while hiding the indicator is absorbed and only resets
            // status, so the result handling below still runs.
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog = null;
                }
            } catch (IllegalArgumentException e) {
                status = 0;

            }

            if (responseStr == null) {
                showToast("Error in fetching data");
            } else {
                // A successful response with no active plans falls through to the playback screen,
                // and this activity is left open beneath it.
                if (movieList.size() > 0) {

                    activation_plan.setVisibility(View.VISIBLE);
                    mTvRecyclerView.setVisibility(View.VISIBLE);
                    messageTextView.setVisibility(View.VISIBLE);
                    // A span count of 1 with horizontal orientation lays the plans out as a single
                    // scrolling row.
                    final GridLayoutManager mLayoutManager = new GridLayoutManager(
                            SubscriptionActivity.this, 1);
                    mLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                    mLayoutManager.supportsPredictiveItemAnimations();
                    mTvRecyclerView.setLayoutManager(mLayoutManager);
                    int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.recyclerView_item_space1);
                    mTvRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
                    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
                    mTvRecyclerView.setItemAnimator(itemAnimator);
                    // The adapter receives the same list object, so setSelected calls in the focus
                    // listener show up after notifyDataSetChanged.
                    PlanAdapter mAdapter = new PlanAdapter(SubscriptionActivity.this,
                            movieList, mTvRecyclerView);
                    mTvRecyclerView.setAdapter(mAdapter);
                    mTvRecyclerView.setOnItemStateListener(new TvRecyclerView.OnItemStateListener() {

                        // Clicks are ignored, because selection follows focus rather than item
                        // clicks.
                        @Override
                        public void onItemViewClick(View view, int position) {

                        }

                        // Moves the single selected flag to the focused item. Example: focus goes
                        // from 0 to 2, so item 0 is cleared, prevPosition becomes 2 and item 2 is
                        // set. Focus then returns to 0, and since prevPosition 2 is greater than
                        // 0, item 2 is cleared and prevPosition becomes 0. Focusing position 0
                        // while prevPosition is already 0 clears nothing.
                        @Override
                        public void onItemViewFocusChanged(boolean gainFocus, View itemView, int position) {
                            selected_subscription_plan = position;
                            if (position > 0) {
                                movieList.get(prevPosition).setSelected(false);
                                prevPosition = position;
                            } else if (position == 0 && prevPosition > position) {
                                movieList.get(prevPosition).setSelected(false);
                                prevPosition = position;
                            }
                            planId = movieList.get(position).getPlanIdStr();
                            movieList.get(position).setSelected(true);
                            mAdapter.notifyDataSetChanged();

                        }
                    });

                } else {
                    Intent i = new Intent(SubscriptionActivity.this, PlaybackActivity.class);
                    // Resets the shared ad-origin marker before opening playback.
                    Util.adDirectedFrom = Util.AD_DIRECTED_FROM.NONE;
                    startActivity(i);
                }
            }

        }
    }
    /**
     * Adds equal horizontal padding around every list item, so neighbouring plans end up 2 × space
     * apart and the row ends get one space. Top and bottom offsets stay zero.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        SpaceItemDecoration(int space){
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
