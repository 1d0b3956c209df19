/*
 * Shows a grid of twelve image tiles that all behave the same way. Tapping any tile shows the
 * loading overlay (lnr with spin_kit), blocks touches on the window and calls refresh(), which
 * decides when to open complet. refresh() first needs an active network; without one it shows a
 * Retry dialog that cannot be cancelled and calls refresh() again. With a network, it opens
 * complet at once when splashscreen.ads is false. Otherwise it waits, checking once a second,
 * until splashscreen.interstitialAd is loaded, then opens complet and shows the ad. Each path that
 * opens complet first hides the overlay and clears the touch block, so the grid works again when
 * the user comes back.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class viewpager extends AppCompatActivity {


    /**
     * Container of the loading overlay; it is made visible together with spin_kit and hidden
     * together with it.
     */
    LinearLayout lnr;
    /**
     * Spinner shown while refresh() waits for a network or an ad; hidden again just before complet
     * is started.
     */
    ProgressBar spin_kit;
    /**
     * The twelve tappable tiles. They carry no per-tile data, so every tile leads to the same
     * refresh() flow.
     */
    ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        lnr = findViewById(R.id.lnr);
        spin_kit = findViewById(R.id.spin_kit);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);
        img7 = findViewById(R.id.img7);
        img8 = findViewById(R.id.img8);
        img9 = findViewById(R.id.img9);
        img10 = findViewById(R.id.img10);
        img11 = findViewById(R.id.img11);
        img12 = findViewById(R.id.img12);

        // Same handler as the other eleven tiles: show the overlay, then block input before
        // refresh() runs so that repeat taps cannot start a second refresh() loop.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE makes this window ignore all touches. It stays set until a
                // branch of refresh() that opens complet clears it.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Called last, so the overlay is already visible if refresh() has to wait for the
                // network or the ad.
                refresh();
            }
        });

        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        img8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        img9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        img10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        img11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });

        // Last tile; its handler matches the ones above, so any change to the tap flow has to be
        // made in all twelve.
        img12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refresh();
            }
        });
    }

    /**
     * Runs on the main thread, called from a tile tap, from the dialog's Retry button or from the
     * one-second Handler callback. It can run many times for a single tap, and it ends only when
     * complet is started.
     */
    private void refresh() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active NetworkInfo means there is no default network at all. A connected but slow
        // network still takes the branches below.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            // The touch block stays in place here. The dialog is a separate window, so its Retry
            // button can still be pressed, and each press repeats the whole check from the top.
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name)).setMessage("Please check your internet connection.").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    viewpager.this.refresh();
                }
            }).show().setCancelable(false);
            // Stops here so that no navigation or ad check happens without a network; the dialog's
            // Retry button is the only way forward.
            return;
        } else if (!splashscreen.ads) {
            // With ads switched off, nothing needs to load. The overlay is hidden and touches are
            // restored before navigating, so the grid is usable on return.
            spin_kit.setVisibility(View.INVISIBLE);
            lnr.setVisibility(View.INVISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Intent intent = new Intent(viewpager.this, complet.class);
            startActivity(intent);
        } else {
            // Reached only when splashscreen.ads is true; the result of isAdLoaded() decides
            // between navigating now and polling again.
            if (splashscreen.interstitialAd.isAdLoaded()) {

                spin_kit.setVisibility(View.INVISIBLE);
                lnr.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Intent intent = new Intent(viewpager.this, complet.class);
                // complet is started before the interstitial is shown; both calls happen in this
                // same step.
                startActivity(intent);
                splashscreen.interstitialAd.show();
            } else {

                // The Handler uses the looper of the main thread that calls refresh(). A tap
                // followed by three seconds without the ad loading gives three more refresh()
                // calls at 1000 ms intervals.
                if (splashscreen.ads) {
                    // Ad not loaded yet; check again after a second.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-entering refresh() rechecks connectivity too, so losing the
                            // network while waiting switches to the retry dialog. Polling stops
                            // once the screen is left.
                            if (!isFinishing()) {
                                refresh();
                            }
                        }
                    }, 1000);

                } else {
                    // Same exit as the no-ads branch: hide the overlay, restore touches, then open
                    // complet without showing an interstitial.
                    spin_kit.setVisibility(View.INVISIBLE);
                    lnr.setVisibility(View.INVISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Intent intent = new Intent(viewpager.this, complet.class);
                    startActivity(intent);
                }
            }

        }
    }


}
