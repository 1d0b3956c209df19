/*
 * Starts the app: after checking for a network, it fetches ad placement ids from a config server
 * into public static fields and builds a shared interstitial ad. refresh_check blocks touches and
 * starts makeprofile. Its background step posts a package name and reads four ids; its post step
 * creates and loads interstitialAd. The first load or error callback opens MainActivity once, and
 * a load also shows the ad. The static ads flag, interstitialAd and the ids are what other screens
 * read to decide whether to show ads.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class splashscreen extends AppCompatActivity {
    private final String TAG = splashscreen.class.getSimpleName();
    /**
     * Shared across screens; the adapter checks isAdLoaded on it and shows it before opening a
     * ringtone.
     */
    public static InterstitialAd interstitialAd;
    // Set by the interstitial's first callback, before MainActivity opens. A process that starts on
    // a later screen has no interstitial, so it goes on without ads.
    public static boolean ads=false;
    /**
     * The placement ids are filled by the config fetch, and each stays null if the reply is
     * missing or fails before its key.
     */
    public static String fb_interstitial;
    public static String fb_native;
    public static String rewarded;
    public static String fb_medium_rectangle;

    ProgressBar spin_kit;
    int mainOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        // mainOpened guards against starting MainActivity more than once. Load and error callbacks
        // keep firing later, because every dismissal reloads the ad.
        mainOpened=0;
        // Hides the status bar while the splash shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        spin_kit = findViewById(R.id.spin_kit);

        // The ad SDK is initialized before onPostExecute builds any ad object.
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        refresh_check();

    }
    /**
     * Same retry loop as the list screen: with no active network, an uncancellable dialog calls
     * this method again. Otherwise touches are blocked until the first interstitial callback.
     */
    public void refresh_check()
    {
        ConnectivityManager cm = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null){
            new AlertDialog.Builder(splashscreen.this).setTitle(getResources().getString(R.string.app_name)).setMessage("Please check your internet connection.").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    refresh_check();
                }
            }).show().setCancelable(false);

        }
        else
        {
            spin_kit.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            new makeprofile().execute();
        }
    }
    private class makeprofile extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            HttpResponse response = null;
            DefaultHttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("http://adconfig.example/addmob_admin/api.php");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The server is asked for the config of a fixed package_name form field.
            nameValuePairs.add(new BasicNameValuePair("package_name", "volvo.wide.video.jiyosavancallertunefree"));
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                // An IOException leaves response null, so every id keeps its previous value, which
                // is null on a first launch.
                response = client.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();

            }
            if(response!=null)
            {
                HttpEntity entity = response.getEntity();
                try {
                    JSONObject jsonObject = new JSONObject(EntityUtils.toString(entity).trim());

                    // Keys are read in this order, and a JSONException at one key leaves that key
                    // and the ones after it unset, while earlier ones keep their new values.
                    // Example: a reply without rewarded sets only fb_interstitial and fb_native.
                    fb_interstitial=jsonObject.getString("fb_interstitial");
                    fb_native=jsonObject.getString("fb_native");
                    rewarded=jsonObject.getString("rewarded");
                    fb_medium_rectangle=jsonObject.getString("fb_medium_rectangle");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            client.getConnectionManager().shutdown();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread whether or not the fetch succeeded, so fb_interstitial may
            // still be null here.
            interstitialAd = new InterstitialAd(splashscreen.this, fb_interstitial);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                    Log.e(TAG, "Interstitial ad displayed.");
                }

                // Reloading after each dismissal keeps an ad ready for the next ringtone tap, and
                // the reload's own onAdLoaded or onError updates ads again.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    interstitialAd.loadAd();
                    Log.e(TAG, "Interstitial ad dismissed.");
                }

                // Any failure, including a failed reload later on, sets ads to false, so the
                // adapter then opens ringtones without waiting for an ad.
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    ads=false;
                    if(mainOpened==0) {
                        mainOpened = 1;
                        spin_kit.setVisibility(View.INVISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Intent intent = new Intent(splashscreen.this, MainActivity.class);
                        startActivity(intent);
                    }
                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                    // The ad is shown only on the first load, right after MainActivity starts, so
                    // it covers that screen. Later loads only set ads to true and wait for the
                    // adapter to show them.
                    ads=true;
                    if(mainOpened==0) {
                        mainOpened=1;
                        spin_kit.setVisibility(View.INVISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Intent intent = new Intent(splashscreen.this, MainActivity.class);
                        startActivity(intent);
                        // Show the ad
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            });

            interstitialAd.loadAd();
        }
    }
}
