/*
 * Fetches the active subscription plans from the server, shows them in a horizontal list, and lets
 * the user either pick one and go to payment or skip to the main screen. onCreate sets up the
 * views and localized texts, then starts AsyncStudioPlans when the network check passes. The task
 * posts to getStudioPlanLists with the auth token header and parses the plans into movieList on a
 * background thread. Its onPostExecute either closes the screen on failure or attaches the list to
 * the recycler view. Focus changes on list items move the selection in movieList, and the
 * activation button reads the focused entry to build the payment intent.
 */
package com.home.tvod.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.tvrecyclerview.TvRecyclerView;

import com.home.tvod.R;
import com.home.tvod.adaptor.PlanAdapter;
import com.home.tvod.model.PlanModel;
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

public class SubscriptionActivityforonestep extends AppCompatActivity {
    /**
     * Holds only the plans whose status is 1, in response order. A list index equals the adapter
     * position, prevPosition and selected_subscription_plan. The background task fills this list
     * before onPostExecute hands the same instance to the adapter.
     */
    ArrayList<PlanModel> movieList = new ArrayList<>();

    private TvRecyclerView mTvRecyclerView;

    PreferenceManager preferenceManager;

    Button activation_plan, skipButton;

    /**
     * These sizes configure the executor built below. Instance fields initialise in textual order,
     * so workQueue at 74 already sees maximumPoolSize as 80 and gets a capacity of 80. The
     * keepAliveTime value is in seconds, as TimeUnit.SECONDS at 76 makes it.
     */
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    /**
     * Index of the item the focus handler last marked selected. It starts at 0 to match the first
     * added plan, which is created with selected set to true.
     */
    int prevPosition = 0;
    /**
     * Set to the id of the first active plan while parsing, then to the id of whichever item gains
     * focus.
     */
    String planId;
    /**
     * Index into movieList that the activation button reads. It is 0 until an item gains focus.
     */
    int selected_subscription_plan = 0;

    String responseStr;
    ImageView backImage;
    LanguagePreference languagePreference;
    HashMap<Integer, ArrayList<PlanModel>> gridhashmap = new HashMap<Integer, ArrayList<PlanModel>>();
    TextView subscriptionTitleTextView;
    /**
     * Static reference set to the current instance in onCreate. It keeps pointing at the most
     * recently created instance.
     */
    public static Activity mactivity;

    ProgressBarHandler progressBarHandler;
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
            maximumPoolSize);
    Executor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize,
            maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);

    public SubscriptionActivityforonestep() {
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow, since those look up
        // views inside it.
        setContentView(R.layout.activity_subscription);
        activation_plan = (Button) findViewById(R.id.activationplan);
        subscriptionTitleTextView = (TextView) findViewById(R.id.subscriptionTitleTextView);
        mactivity = this;

        mTvRecyclerView = (TvRecyclerView) findViewById(R.id.tv_recycler_view);
        languagePreference = LanguagePreference.getLanguagePreference(this);
        skipButton = (Button) findViewById(R.id.skipButton);
        preferenceManager = PreferenceManager.getPreferenceManager(this);
        backImage = (ImageView) findViewById(R.id.back_image);
        // The localized title falls back to "Select Your Plan" when no translation exists, and "
        // :" is appended in either case.
        subscriptionTitleTextView.setText(languagePreference
                .getTextofLanguage("SELECT_PLAN", "Select Your Plan") + " :");

        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts),
                activation_plan);
        FontUtls.loadFont(this, getResources().getString(R.string.regular_fonts),
                skipButton);
        skipButton.setText(languagePreference.getTextofLanguage(
                "SKIP_BUTTON_TITLE",
                "Skip"));

        // Without a network connection no request is made, so movieList stays empty.
        if(Util.checkNetwork(this)) {
            new AsyncStudioPlans().execute();
        }

        activation_plan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // All extras come from movieList at selected_subscription_plan. The button only
                // becomes visible after a load that listed at least one plan, so movieList is never
                // empty here.
                Intent intent = new Intent(SubscriptionActivityforonestep.this, PaymentInfoActivity.class);

                intent.putExtra("currencyId", movieList.get(selected_subscription_plan).getPlanCurrencyIdStr());
                intent.putExtra("currencyCountryCode", movieList.get(selected_subscription_plan).getCurrencyCountryCodeStr());
                intent.putExtra("currencySymbol", movieList.get(selected_subscription_plan).getPlanCurrencySymbolstr());
                intent.putExtra("price", movieList.get(selected_subscription_plan).getPurchaseValueStr());
                intent.putExtra("selected_plan_id", movieList.get(selected_subscription_plan).getPlanIdStr());
                // This screen is not finished here, so returning from payment comes back to the
                // plan list.
                startActivity(intent);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
                // NO_ANIMATION suppresses the transition. finish() then drops this screen as well.
                Intent successNavigationIntent = new Intent(SubscriptionActivityforonestep.this, MainActivity.class);
                successNavigationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                successNavigationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(successNavigationIntent);
                finish();
            }
        });
    }

    /**
     * One-shot loader with three steps: onPreExecute shows a progress indicator, doInBackground
     * fetches and parses, and onPostExecute builds the list or leaves the screen. The per-plan
     * values live in fields and are reused across loop iterations. Its own responseStr shadows the
     * activity's field of the same name. The value "0" in responseStr is the failure marker that
     * onPostExecute checks.
     */
    private class AsyncStudioPlans extends AsyncTask<String, Void, Void> {
        int status;
        /**
         * Status of the plan currently being parsed. It is reset to 0 whenever the plan has no
         * usable "status" value.
         */
        int statusstr = 0;
        String responseStr;

        String language_id = "";
        String price = "";
        String isEpisodeStr = "";
        int isAPV = 0;
        int isPPV = 0;
        int isConverted = 0;
        String permalink;
        String movieName = "", movieImageStr = "";
        String recurrence = "", frequency = "";
        String studio_id = "";
        String prm;
        String trial_period = "";
        String trial_recurrence = "";
        String currencyIdStr = "";
        String currencyCountryCodeStr = "";
        String currencySymbolStr = "";
        ProgressBarHandler pDialog;
        String id = "";

        @Override

        protected Void doInBackground(String... arg0) {
            // The endpoint URL is the root URL from Util with the method name appended.
            String url = Util.rootUrl().trim() + "getStudioPlanLists".trim();
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                post.addHeader("authToken", Util.authTokenStr.trim());
                try {

                    HttpResponse response = client.execute(post);
                    responseStr = EntityUtils.toString(response.getEntity());
                    Log.v("PlanNetwork", responseStr.toString());
                } catch (ConnectTimeoutException e) {
                    // On a connect timeout the "0" assignment is posted to the UI thread and not
                    // made here. If it has not run yet, responseStr is still null at 188, so
                    // parsing is skipped and status keeps its default 0. onPostExecute later sees
                    // either "0" or null, and it maps null to "0" too.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            responseStr = "0";
                        }
                    });
                } catch (IOException e) {
                    // After an IOException, new JSONObject("0") at 189 throws because "0" is not a
                    // JSON object. The outer catch at 327 then sets "0" again.
                    responseStr = "0";
                }
                JSONObject jsonchild = null;
                if (responseStr != null) {
                    jsonchild = new JSONObject(responseStr);
                    // A missing or non-numeric "code" makes optString return "" or text that
                    // parseInt rejects. The NumberFormatException reaches the outer catch, which
                    // marks the load failed.
                    status = Integer.parseInt(jsonchild.optString("code"));
                }
                // A code of 200 parses the plans, and any other positive code marks the load
                // failed. A code of zero or below leaves responseStr as the raw body.
                // onPostExecute then takes the success path with whatever movieList holds.
                if (status > 0) {
                    if (status == 200) {
                        // A response without a "plans" array throws here. The outer catch handles
                        // it, so no plans are added and the load counts as failed.
                        JSONArray jsonPlansArrayObject = jsonchild.getJSONArray("plans");
                        // The per-plan fields are fields of the task, not loop locals, so each
                        // plan starts by emptying all but the trial ones. A plan missing "name",
                        // "price" or similar gets an empty string instead of the previous plan's
                        // value.
                        for (int i = 0, planCntStr = jsonPlansArrayObject.length(); i < planCntStr; i++) {
                            id = movieImageStr = recurrence = frequency = studio_id = language_id = price = "";
                            currencyIdStr = currencyCountryCodeStr = currencySymbolStr = "";
                            // An exception while parsing one plan drops only that plan. The catch
                            // logs it, and the loop moves on to the next entry.
                            try {
                                JSONObject jsonPlanObject = jsonPlansArrayObject.getJSONObject(i);
                                // A field is taken only when it is present, non-blank after
                                // trimming and not the literal text "null". The untrimmed value is
                                // what gets stored. Otherwise the value cleared at the start of
                                // the loop stays, for example an id of "  " leaves id as "".
                                if (jsonPlanObject.has("id")
                                        && jsonPlanObject.optString("id").trim() != null && !jsonPlanObject.optString("id").trim().isEmpty()
                                        && !jsonPlanObject.optString("id").trim().equals("null") && !jsonPlanObject.optString("id").trim().matches("")) {
                                    id = jsonPlanObject.optString("id");
                                }

                                if (jsonPlanObject.has("name")
                                        && jsonPlanObject.optString("name").trim() != null && !jsonPlanObject.optString("name").trim().isEmpty()
                                        && !jsonPlanObject.optString("name").trim().equals("null") && !jsonPlanObject.optString("name").trim().matches("")) {
                                    movieImageStr = jsonPlanObject.optString("name");
                                }

                                Log.v("PlanList", "name for plan" + movieImageStr);
                                if (jsonPlanObject.has("recurrence")
                                        && jsonPlanObject.optString("recurrence").trim() != null && !jsonPlanObject.optString("recurrence").trim().isEmpty()
                                        && !jsonPlanObject.optString("recurrence").trim().equals("null") && !jsonPlanObject.optString("recurrence").trim().matches("")) {
                                    recurrence = jsonPlanObject.optString("recurrence");
                                }

                                if (jsonPlanObject.has("frequency")
                                        && jsonPlanObject.optString("frequency").trim() != null && !jsonPlanObject.optString("frequency").trim().isEmpty()
                                        && !jsonPlanObject.optString("frequency").trim().equals("null") && !jsonPlanObject.optString("frequency").trim().matches("")) {
                                    frequency = jsonPlanObject.optString("frequency");
                                }

                                if (jsonPlanObject.has("studio_id")
                                        && jsonPlanObject.optString("studio_id").trim() != null && !jsonPlanObject.optString("studio_id").trim().isEmpty()
                                        && !jsonPlanObject.optString("studio_id").trim().equals("null") && !jsonPlanObject.optString("studio_id").trim().matches("")) {
                                    studio_id = jsonPlanObject.optString("studio_id");
                                }

                                // The status text must parse as an integer. For example "1" gives
                                // 1, but a value like "active" throws, and the inner catch drops
                                // the plan.
                                if (jsonPlanObject.has("status")
                                        && jsonPlanObject.getString("status").trim() != null && !jsonPlanObject.getString("status").trim().isEmpty()
                                        && !jsonPlanObject.getString("status").trim().equals("null") && !jsonPlanObject.getString("status").trim().matches("")) {
                                    statusstr = Integer.parseInt(jsonPlanObject.getString("status"));
                                } else {
                                    statusstr = 0;
                                }

                                if (jsonPlanObject.has("language_id")
                                        && jsonPlanObject.optString("language_id").trim() != null && !jsonPlanObject.optString("language_id").trim().isEmpty()
                                        && !jsonPlanObject.optString("language_id").trim().equals("null") && !jsonPlanObject.optString("language_id").trim().matches("")) {
                                    language_id = jsonPlanObject.optString("language_id");
                                }

                                if (jsonPlanObject.has("price")
                                        && jsonPlanObject.optString("price").trim() != null && !jsonPlanObject.optString("price").trim().isEmpty()
                                        && !jsonPlanObject.optString("price").trim().equals("null") && !jsonPlanObject.optString("price").trim().matches("")) {
                                    price = jsonPlanObject.optString("price");
                                }

                                if (jsonPlanObject.has("trial_period")
                                        && jsonPlanObject.optString("trial_period").trim() != null && !jsonPlanObject.optString("trial_period").trim().isEmpty()
                                        && !jsonPlanObject.optString("trial_period").trim().equals("null") && !jsonPlanObject.optString("trial_period").trim().matches("")) {
                                    trial_period = jsonPlanObject.optString("trial_period");
                                }

                                if (jsonPlanObject.has("trial_recurrence")
                                        && jsonPlanObject.optString("trial_recurrence").trim() != null && !jsonPlanObject.optString("trial_recurrence").trim().isEmpty()
                                        && !jsonPlanObject.optString("trial_recurrence").trim().equals("null") && !jsonPlanObject.optString("trial_recurrence").trim().matches("")) {
                                    trial_recurrence = jsonPlanObject.optString("trial_recurrence");
                                }

                                // If a plan has no "currency" object, all three currency fields
                                // stay empty.
                                boolean find_c = jsonPlanObject.has("currency");
                                if (find_c) {
                                    // If "currency" is present but not a JSON object,
                                    // getJSONObject throws, and the whole plan is skipped by the
                                    // inner catch.
                                    JSONObject jsonCurrencyObject = jsonPlanObject.getJSONObject("currency");
                                    if (jsonCurrencyObject.has("id")
                                            && jsonCurrencyObject.getString("id").trim() != null && !jsonCurrencyObject.getString("id").trim().isEmpty()
                                            && !jsonCurrencyObject.getString("id").trim().equals("null") && !jsonCurrencyObject.getString("id").trim().matches("")) {
                                        currencyIdStr = jsonCurrencyObject.getString("id");
                                    } else {
                                        currencyIdStr = "";
                                    }

                                    if (jsonCurrencyObject.has("country_code")
                                            && jsonCurrencyObject.getString("country_code").trim() != null && !jsonCurrencyObject.getString("country_code").trim().isEmpty()
                                            && !jsonCurrencyObject.getString("country_code").trim().equals("null") && !jsonCurrencyObject.getString("country_code").trim().matches("")) {
                                        currencyCountryCodeStr = jsonCurrencyObject.getString("country_code");
                                    } else {
                                        currencyCountryCodeStr = "";
                                    }

                                    if (jsonCurrencyObject.has("symbol")
                                            && jsonCurrencyObject.getString("symbol").trim() != null && !jsonCurrencyObject.getString("symbol").trim().isEmpty()
                                            && !jsonCurrencyObject.getString("symbol").trim().equals("null") && !jsonCurrencyObject.getString("symbol").trim().matches("")) {
                                        currencySymbolStr = jsonCurrencyObject.getString("symbol");
                                    } else {
                                        currencySymbolStr = "";
                                    }
                                }


                                // Only plans whose status is exactly 1 are added. The first plan
                                // added starts out selected and sets planId, even when earlier
                                // array entries were inactive.
                                if (statusstr == 1) {

                                    if (movieList.isEmpty()) {
                                        planId = id;
                                        movieList.add(new PlanModel(movieImageStr, price,
                                                recurrence, frequency, true, studio_id, statusstr, language_id, id, currencyIdStr, currencySymbolStr, trial_period, trial_recurrence, currencyCountryCodeStr));
                                    } else {
                                        movieList.add(new PlanModel(movieImageStr, price,
                                                recurrence, frequency, false, studio_id

                                                , statusstr, language_id, id, currencyIdStr, currencySymbolStr, trial_period, trial_recurrence, currencyCountryCodeStr));

                                        Log.v("PlanList", "movieList" + movieList.size());
                                    }

                                }
                            } catch (Exception e) {
                                Log.v("PlanList", "plan skipped " + e.toString());
                            }
                        }
                    } else {
                        responseStr = "0";
                    }
                }
            } catch (Exception e) {
                Log.v("PlanList", "exception " + e.toString());
                responseStr = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // doInBackground can finish with responseStr still null, for example after a timeout
            // whose posted assignment has not run. Treating null as "0" makes that a failure.
            if (responseStr == null) {
                responseStr = "0";
            }
            // Every failure path above leaves "0" here. The screen is then closed through
            // onBackPressed, which returns to the previous screen.
            if (responseStr.trim().equals("0")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

                onBackPressed();
            } else {
                pDialog.hide();
                // The activation button is shown only when at least one active plan was parsed.
                // This is what guarantees a valid index in its click handler.
                activation_plan.setVisibility(movieList.isEmpty() ? View.GONE : View.VISIBLE);

                mTvRecyclerView.setVisibility(View.VISIBLE);
                // One span with horizontal orientation gives a single row that scrolls sideways,
                // with one plan per column.
                GridLayoutManager gridLayout = new GridLayoutManager(SubscriptionActivityforonestep.this, 1);
                gridLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                gridLayout.supportsPredictiveItemAnimations();
                mTvRecyclerView.setLayoutManager(gridLayout);
                // The decoration adds this space on both the left and right of every item.
                // Neighbouring plans therefore end up 2 × space apart.
                int space = getResources().getDimensionPixelSize(R.dimen.recyclerView_item_space1);

                mTvRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
                DefaultItemAnimator animator = new DefaultItemAnimator();
                mTvRecyclerView.setItemAnimator(animator);
                // The adapter receives the same movieList instance. setSelected calls in the focus
                // handler show up once notifyDataSetChanged rebinds the items.
                final PlanAdapter mAdapter = new PlanAdapter(SubscriptionActivityforonestep.this, movieList, mTvRecyclerView);
                mTvRecyclerView.setAdapter(mAdapter);
                mTvRecyclerView
                        .setOnItemStateListener(new TvRecyclerView.OnItemStateListener() {
                            @Override
                            public void onItemViewClick(View view, int position) {

                            }

                            @Override
                            public void onItemViewFocusChanged(boolean gainFocus,
                                                               View itemView, int position) {
                                // The handler moves the selected flag from prevPosition to the
                                // focused item. Trace from 0 to 2: position > 0, so the flag at 0
                                // is cleared, prevPosition becomes 2 and item 2 is marked. Back to
                                // 0: prevPosition 2 > 0, so item 2 is cleared and prevPosition
                                // becomes 0. Focusing 0 while prevPosition is already 0 clears
                                // nothing and only re-marks item 0.
                                selected_subscription_plan = position;
                                if (position > 0) {
                                    movieList.get(prevPosition).setSelected(false);
                                    prevPosition = position;
                                } else if (position == 0) {
                                    if (prevPosition > position) {
                                        movieList.get(prevPosition).setSelected(false);
                                        prevPosition = position;
                                    }
                                }
                                planId = movieList.get(position).getPlanIdStr();
                                movieList.get(position).setSelected(true);

                                // A full rebind redraws every item, so both the old and the new
                                // selection states appear at once.
                                mAdapter.notifyDataSetChanged();
                            }
                        });
            }
        }

        /**
         * This runs on the UI thread before doInBackground. It creates pDialog, which
         * onPostExecute hides on success.
         */
        protected void onPreExecute() {
            pDialog = new ProgressBarHandler(SubscriptionActivityforonestep.this);
            pDialog.show();
        }
    }
    @Override
    public void onBackPressed() {
        // overridePendingTransition(0, 0) right after finish() turns off the exit animation.
        // super.onBackPressed() is still called after that.
        finish();
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    /**
     * Adds horizontal spacing around each list item. Top and bottom offsets are left at their
     * defaults.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.right = space;

        }
    }

}
