/*
 * Shows the ringtones of one category, picked from TwoFragment.cat_ring, in a single-column list
 * with a native ad on every fourth row. onCreate reads the category id and calls refresh_check.
 * refresh_check waits for a network through a retry dialog, then runs the makeprofile task. The
 * task's background step refills six public static parallel lists from the JSON reply. Its post
 * step binds ca_ring to categoryvideolistadapter and loads a native ad, whose callback inserts ad
 * rows into every list at the same indices. Touch input is blocked from the start of the task
 * until either ad callback fires.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class categoryactivitylist extends AppCompatActivity {
    /**
     * Parallel lists: index i of each describes the same row. Each ringtone adds one entry to all
     * six. Each ad row adds "ads" to the five string lists and the Ad to ca_ring, so the lists
     * keep equal length. Being static, they outlive this screen and can be read from other
     * classes.
     */
    public static ArrayList<String> ca_title = new ArrayList<>();
    public static ArrayList<String> ca_downloadUrl = new ArrayList<>();
    public static ArrayList<String> ca_downloads = new ArrayList<>();
    public static ArrayList<String> ca_id = new ArrayList<>();
    public static ArrayList<String> ca_catname = new ArrayList<>();
    /**
     * Holds the full JSONObject for each ringtone, or the loaded Ad for an ad row; this list
     * object itself is what the adapter stores.
     */
    public static ArrayList<Object> ca_ring = new ArrayList<>();
    String cat_id;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    ProgressBar spin_kit;
    LinearLayout lnr;
    /**
     * Index into TwoFragment.cat_ring taken from the launching intent; it is 0 when the extra is
     * absent.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoryactivitylist);
        position = getIntent().getIntExtra("position",0);
        lnr=findViewById(R.id.lnr);
        spin_kit = findViewById(R.id.spin_kit);
        mRecyclerView = findViewById(R.id.recycler_viewfirst);
        // The layout manager set here is replaced by a one-column grid once the data arrives.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(categoryactivitylist.this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The cast expects each cat_ring entry to be a JSONObject. A missing catid is only printed
        // and leaves cat_id null, which string concatenation writes into the request URL as the
        // text null.
        JSONObject jsonObject = (JSONObject) TwoFragment.cat_ring.get(position);
        try {
            cat_id = jsonObject.getString("catid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refresh_check();

    }
    /**
     * Only checks that some network is active, not that the server is reachable. With none, a
     * dialog that cannot be cancelled offers Retry, which calls this method again, so the loop
     * lasts until a network appears.
     */
    public void refresh_check()
    {
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null){
            new AlertDialog.Builder(categoryactivitylist.this).setTitle(getResources().getString(R.string.app_name)).setMessage("Please check your internet connection.").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    refresh_check();
                }
            }).show().setCancelable(false);

        }
        else
        {
            new makeprofile().execute();
        }
    }
    /**
     * Fetches the category's ringtones in doInBackground; onPreExecute and onPostExecute run on
     * the main thread around that step.
     */
    private class makeprofile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spin_kit.setVisibility(View.VISIBLE);
            lnr.setVisibility(View.VISIBLE);
            // Blocks all touches on the window. The flag is cleared only in the native ad's
            // onError or onAdLoaded, so the screen stays untouchable until the ad request ends.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        public String doInBackground(String... strings) {
            // The static lists are cleared on the task's own thread. Tasks run one after another,
            // so a task of a recreated screen clears them only after an earlier one has filled them.
            ca_title.removeAll(ca_title);
            ca_downloadUrl.removeAll(ca_downloadUrl);
            ca_downloads.removeAll(ca_downloads);
            ca_id.removeAll(ca_id);
            ca_catname.removeAll(ca_catname);
            ca_ring.removeAll(ca_ring);
            HttpResponse response = null;
            DefaultHttpClient client = new DefaultHttpClient();
            // The category id goes in the query string with start 0 and limit 100; the form body
            // sent is empty.
            HttpPost httpPost = new HttpPost("http://api.mytinyphone.com/getRecentRingtones?start=0&limit=100&categoryId="+cat_id);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // On an IOException, response stays null and parsing is skipped, so the lists stay
                // empty and an empty list is shown.
                response = client.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();

            }
            if (response != null) {
                HttpEntity entity = response.getEntity();
                try {
                    // The reply must be a JSON object with a ringtones array, and each item must
                    // carry title, downloadUrl, downloads, id and catName.
                    JSONObject jsonObject = new JSONObject(EntityUtils.toString(entity).trim());
                    JSONArray jsonArray = jsonObject.getJSONArray("ringtones");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject ringtone = (JSONObject) jsonArray.get(i);
                        String rec_title = ringtone.getString("title");
                        String rec_downloadUrl = ringtone.getString("downloadUrl");
                        String rec_downloads = ringtone.getString("downloads");
                        String rec_id = ringtone.getString("id");
                        String rec_catname = ringtone.getString("catName");
                        // All five reads finish before any add, so a bad item throws before
                        // touching the lists and they stay equal in length. Items before it are
                        // kept; items after it are dropped.
                        ca_title.add(rec_title);
                        ca_downloadUrl.add(rec_downloadUrl);
                        ca_downloads.add(rec_downloads);
                        ca_id.add(rec_id);
                        ca_catname.add(rec_catname);
                        ca_ring.add(ringtone);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on every path, since both exception handlers above only print.
            client.getConnectionManager().shutdown();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A grid with one span lays the rows out as a single column, like the linear manager
            // it replaces.
            GridLayoutManager verticalLayoutManager = new GridLayoutManager(categoryactivitylist.this, 1);
            mRecyclerView.setLayoutManager(verticalLayoutManager);
            // The adapter keeps the static ca_ring list itself, so rows that onAdLoaded inserts
            // later appear after notifyDataSetChanged.
            final categoryvideolistadapter adapter = new categoryvideolistadapter(categoryactivitylist.this, ca_ring);
            mRecyclerView.setAdapter(adapter);
            // The placement id comes from the splash screen's config fetch.
            NativeAd nativeAd = new NativeAd(categoryactivitylist.this, splashscreen.fb_native);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // When the ad fails, the list stays as fetched, without ad rows, and touches
                    // are allowed again.
                    spin_kit.setVisibility(View.INVISIBLE);
                    lnr.setVisibility(View.INVISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A screen that was recreated meanwhile leaves the lists to its new task.
                    if (isDestroyed()) {
                        return;
                    }
                    // The loop bound is re-read as the list grows, and each insert shifts the
                    // rest, so slots 0, 4, 8 and so on hold ads. Example: with 6 ringtones, i=0
                    // inserts (size 7), i=4 inserts (size 8), and the loop stops at 8, giving ad,
                    // r, r, r, ad, r, r, r. With no ringtones, nothing is inserted.
                    for (int i = 0; i < ca_ring.size(); i++) {
                        if (i % 4 == 0) {
                            ca_title.add(i, "ads");
                            ca_downloadUrl.add(i, "ads");
                            ca_downloads.add(i, "ads");
                            ca_id.add(i, "ads");
                            ca_catname.add(i, "ads");
                            // The same Ad object fills every ad slot.
                            ca_ring.add(i, ad);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    spin_kit.setVisibility(View.INVISIBLE);
                    lnr.setVisibility(View.INVISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        }
    }


}
