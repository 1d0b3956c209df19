/*
 * Turns a list that mixes ringtone JSONObjects and a loaded native Ad into two kinds of rows.
 * getItemViewType picks the row kind by checking whether an item is an Ad, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. Tapping a ringtone row runs
 * refresh, which waits for a network and then opens categoryactivity with the row's index, showing
 * the shared interstitial first when ads are on. The adapter reads the list it was given directly,
 * so changes made by its owner show up once it is notified.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class categoryvideolistadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object the caller passed in; any item that is not an Ad is cast to JSONObject
     * when bound.
     */
    private ArrayList<Object> ringlist;
    private Context context;
    /**
     * Bound to the looper of the thread that builds the adapter; it schedules refresh retries
     * while the interstitial loads.
     */
    private final Handler handler = new Handler();

    private static final int RINGTONE = 0;
    private static final int NATIVE_AD = 1;

    categoryvideolistadapter(Context context, ArrayList<Object> ringlist) {
        this.ringlist = ringlist;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return ringlist.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Ad rows get the ad layout; every other view type falls through to the ringtone layout.
        if (viewType == NATIVE_AD) {
            View view = inflater.inflate(R.layout.ad_item, parent, false);
            return new NativeAdViewHolder(view);
        }
            View view = inflater.inflate(R.layout.gridviewvalue, parent, false);

            return new MyViewHolder1(view);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case RINGTONE:
                final MyViewHolder1 myViewHolder1 = (MyViewHolder1)holder;
                TextView txttitle = myViewHolder1.txttitle;
                RelativeLayout rel = myViewHolder1.rel;
                // The title comes from the JSONObject's title key. When the key is missing, the
                // error is only printed and the text keeps whatever the recycled view last showed.
                JSONObject jsonObject = (JSONObject) ringlist.get(position);
                try {
                    txttitle.setText(jsonObject.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each bind sets a new listener, replacing the one a recycled view held. The
                // position is fixed at bind time and counts ad rows; it matches indices in
                // categoryactivitylist's parallel lists, since ads are inserted into all of them
                // at the same slots.
                rel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refresh(position);
                    }
                });
                break;
            case NATIVE_AD:
                final NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                NativeAd nativeAd = (NativeAd) ringlist.get(position);
                AdIconView adIconView = nativeAdViewHolder.adIconView;
                TextView tvAdTitle = nativeAdViewHolder.tvAdTitle;
                TextView tvAdBody = nativeAdViewHolder.tvAdBody;
                Button btnCTA = nativeAdViewHolder.btnCTA;
                LinearLayout adChoicesContainer = nativeAdViewHolder.adChoicesContainer;
                MediaView mediaView = nativeAdViewHolder.mediaView;
                TextView sponsoredLabel = nativeAdViewHolder.sponsorLabel;

                tvAdTitle.setText(nativeAd.getAdvertiserName());
                tvAdBody.setText(nativeAd.getAdBodyText());
                btnCTA.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Without this, recycled ad views would collect one more AdChoices view on every
                // bind.
                adChoicesContainer.removeAllViews();

                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);

                adChoicesContainer.addView(adChoicesView);

                // Register the CTA button and media view to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(btnCTA);
                clickableViews.add(mediaView);

                // The whole item view is registered as the ad view, but only the CTA button and
                // media view respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdViewHolder.container, mediaView, adIconView, clickableViews);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any Ad instance makes an ad row; every other item is treated as a ringtone.
        if (ringlist.get(position) instanceof Ad) {
            return NATIVE_AD;
        }
        return RINGTONE;
    }

    /**
     * Caches the title text and the clickable row layout of a ringtone item.
     */
    private static class MyViewHolder1 extends RecyclerView.ViewHolder {
        TextView txttitle;
        RelativeLayout rel;

        MyViewHolder1(View view) {
            super(view);
            rel = view.findViewById(R.id.rel);
            txttitle = view.findViewById(R.id.txt);
        }
    }

    /**
     * Looks up the ad item's subviews once per inflated view, so binding does no lookups.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        AdIconView adIconView;
        TextView tvAdTitle;
        TextView tvAdBody;
        Button btnCTA;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView sponsorLabel;
        View container;

        NativeAdViewHolder(@NonNull View container) {
            super(container);
            this.container = container;

            adIconView = container.findViewById(R.id.adIconView);
            tvAdTitle = container.findViewById(R.id.tvTitle);
            tvAdBody = container.findViewById(R.id.tvAdBody);
            btnCTA = container.findViewById(R.id.btnCTA);
            adChoicesContainer = container.findViewById(R.id.adChoicesContainer);
            mediaView = container.findViewById(R.id.mediaView);
            sponsorLabel = container.findViewById(R.id.sponsored_label);
        }
    }
    /**
     * The network check and retry dialog work as in categoryactivitylist.refresh_check. With a
     * network, if ads are off, categoryactivity opens at once. If the interstitial is loaded, the
     * screen opens and the ad is shown over it. Otherwise this method is retried every second
     * until the ad is ready or the activity is finishing.
     */
    private void refresh(final int position)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null){
            new android.support.v7.app.AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.app_name)).setMessage("Please check your internet connection.").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    refresh(position);
                }
            }).show().setCancelable(false);
        }
        else {
            if (!splashscreen.ads) {
                // The tapped index and a catposition of 1 are passed as extras.
                Intent intent = new Intent(context, categoryactivity.class);
                intent.putExtra("position", position);
                intent.putExtra("catposition", 1);
                context.startActivity(intent);

            } else if (splashscreen.interstitialAd.isAdLoaded()) {
                Intent intent = new Intent(context, categoryactivity.class);
                intent.putExtra("position", position);
                intent.putExtra("catposition", 1);
                context.startActivity(intent);
                // The screen is started first so the interstitial appears above it; dismissing the
                // ad reloads it through the splash screen's listener.
                splashscreen.interstitialAd.show();
            } else {
                if (splashscreen.ads) {
                    // One wait at a time: a later tap replaces the one still waiting.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Example: an ad that loads 2.5 seconds after the tap is picked up by
                            // the third retry, at about 3 seconds. The cast needs the adapter to
                            // be built with an Activity context.
                            if (!((Activity) context).isFinishing()) {
                                refresh(position);
                            }
                        }
                    }, 1000);
                } else {
                    Intent intent = new Intent(context, categoryactivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("catposition", 1);
                    context.startActivity(intent);
                }
            }
        }

    }

}
