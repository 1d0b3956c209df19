/*
 * Shows one tone and lets the user preview it and set it as the default ringtone, notification or
 * alarm sound, with the "catposition" extra choosing where the tone comes from. For cat 0 the tone
 * is a raw resource from OneFragment.recipeList and is played by bundledPlayer. For cat 1 it is a
 * JSON entry from categoryactivitylist.ca_ring: makeprofile fetches its title and download URL,
 * ProgressBack downloads the file when it is not already on external storage, and music() plays it
 * through mediaPlayer. The fields mp_down and icon carry download and play state between the click
 * handlers and these tasks. The caller-tone button only opens viewpager, showing an interstitial
 * when ads are on and one has loaded.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click handler and task runs its UI work on the main thread, while the background halves of
 * makeprofile and ProgressBack write title, downloadUrl and ringtoneFile for the main thread to
 * read afterwards.
 */
public class categoryactivity extends AppCompatActivity {

    /**
     * For cat 1 this is an empty, unprepared player that is never started, so onBackPressed and
     * onDestroy can call isPlaying and release on it without a null check.
     */
    private MediaPlayer bundledPlayer;
    /**
     * mp_down is 0 when ringtoneFile exists and mediaPlayer has been given it as a source, and 1
     * when a download is still needed before play or set. position indexes both
     * OneFragment.recipeList and categoryactivitylist.ca_ring.
     */
    int position, mp_down, cat;
    /**
     * spin_kit and lnr are always shown and hidden together, as a busy overlay that goes with
     * FLAG_NOT_TOUCHABLE on the window.
     */
    ProgressBar spin_kit;
    LinearLayout lnr;
    ImageView img;
    TextView txt_ringtone, txt_alarm, txt_notification, txt_callertone;
    /**
     * 0 means paused with the play image shown and 1 means playing with the pause image shown. The
     * set-tone handlers reset it to 0 when they pause playback.
     */
    int icon;
    /**
     * Holds the last path or URI passed to setRingtone.
     */
    String pat;
    /**
     * Used only for cat 1, where it plays the downloaded file once makeprofile or music() has set
     * it as the data source.
     */
    MediaPlayer mediaPlayer;
    String ringtone_id;

    /**
     * Stays null until makeprofile.onPostExecute or DownloadFromUrl builds the path from
     * ringtoneFileName().
     */
    File ringtoneFile = null;
    JSONObject jsonObject;
    /**
     * Written on a background thread by makeprofile.doInBackground. If the request or the JSON
     * parse fails, they keep their previous values.
     */
    String title, downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoryactivity);

        icon = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Both extras default to 0 when absent, which selects the bundled-tone path.
        position = getIntent().getIntExtra("position", 0);
        cat = getIntent().getIntExtra("catposition", 0);
        lnr = findViewById(R.id.lnr);
        spin_kit = findViewById(R.id.spin_kit);
        img = findViewById(R.id.img);
        txt_ringtone = findViewById(R.id.txt_ringtone);
        txt_alarm = findViewById(R.id.txt_alarm);
        txt_notification = findViewById(R.id.txt_notification);
        txt_callertone = findViewById(R.id.txt_callertone);

        // Only cat 0 plays a bundled tone. For cat 1, position indexes
        // categoryactivitylist.ca_ring.
        final Recipe recipe = cat == 0 ? OneFragment.recipeList.get(position) : null;

        // MediaPlayer.create returns a player that is already prepared, so the first click can
        // call start() directly.
        bundledPlayer = recipe != null ? MediaPlayer.create(categoryactivity.this, recipe.getRawId()) : new MediaPlayer();
        // With looping on, the preview plays until it is paused, stopped or released.
        bundledPlayer.setLooping(true);

        // ringtone_id is only set for cat 1. For other values it stays null and is never used,
        // since no request is made.
        if (cat == 1) {

            // The entries of ca_ring are cast to JSONObject. Their "id" is used both in the
            // request and in the local file name.
            jsonObject = (JSONObject) categoryactivitylist.ca_ring.get(position);
            try {
                ringtone_id = jsonObject.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Toggles play and pause. For cat 1 with mp_down 1, a click starts the download instead,
        // and music() begins playback when the download finishes.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cat == 0) {
                    if (icon == 0) {
                        icon = 1;
                        bundledPlayer.start();
                        img.setImageResource(R.drawable.gopause);

                    } else {
                        icon = 0;
                        bundledPlayer.pause();
                        img.setImageResource(R.drawable.goplay);
                    }
                } else if (cat == 1) {
                    if (mp_down == 0) {
                        if (icon == 0) {
                            icon = 1;
                            mediaPlayer.start();
                            img.setImageResource(R.drawable.gopause);
                        } else if (icon == 1) {
                            icon = 0;
                            mediaPlayer.pause();
                            img.setImageResource(R.drawable.goplay);
                        }
                    } else {
                        new ProgressBack().execute("");
                    }
                }
            }
        });

        // Sets the default ringtone (setRingtone type 0). The alarm and notification handlers
        // below follow the same steps with types 2 and 1.
        txt_ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cat == 0) {
                    // Bundled tones are set by an android.resource URI built from the raw id,
                    // which setRingtone hands to RingtoneManager without inserting a MediaStore
                    // row.
                    pat = "android.resource://volvo.wide.video.jiyosavancallertunefree/" + recipe.getRawId();
                    setRingtone(pat, 0);
                } else if (cat == 1) {
                    if (mp_down == 0) {

                        // Playback is paused first so that icon and the image stay consistent with
                        // the player.
                        if(mediaPlayer.isPlaying())
                        {
                            mediaPlayer.pause();
                            icon = 0 ;
                            img.setImageResource(R.drawable.goplay);

                        }
                        // ringtoneFile is only known to exist here because mp_down is 0, which is
                        // set only after an existence check or a finished download.
                        pat = ringtoneFile.getAbsolutePath();
                        setRingtone(pat, 0);
                    } else {
                        // Only the download is started here; the tone is not set afterwards, so
                        // the user must tap again once mp_down is 0.
                        new ProgressBack().execute("");
                        Toast.makeText(categoryactivity.this, "Download after set ringtone.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Alarm handler, setRingtone type 2.
        txt_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cat == 0) {
                    pat = "android.resource://volvo.wide.video.jiyosavancallertunefree/" + recipe.getRawId();
                    setRingtone(pat, 2);
                } else if (cat == 1) {
                    if (mp_down == 0) {

                        if(mediaPlayer.isPlaying())
                        {
                            mediaPlayer.pause();
                            icon = 0 ;
                            img.setImageResource(R.drawable.goplay);

                        }
                        pat = ringtoneFile.getAbsolutePath();
                        setRingtone(pat, 2);
                    } else {
                        new ProgressBack().execute("");
                        Toast.makeText(categoryactivity.this, "Download after set ringtone.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Notification handler, setRingtone type 1.
        txt_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cat == 0) {
                    pat = "android.resource://volvo.wide.video.jiyosavancallertunefree/" + recipe.getRawId();
                    setRingtone(pat, 1);
                } else if (cat == 1) {
                    if (mp_down == 0) {

                        if(mediaPlayer.isPlaying())
                        {
                            mediaPlayer.pause();
                            icon = 0 ;
                            img.setImageResource(R.drawable.goplay);

                        }
                        pat = ringtoneFile.getAbsolutePath();
                        setRingtone(pat, 1);
                    } else {
                        new ProgressBack().execute("");
                        Toast.makeText(categoryactivity.this, "Download after set ringtone.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Sets no tone. It shows the busy overlay and calls refresh(), which clears the overlay
        // when it opens viewpager.
        txt_callertone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                spin_kit.setVisibility(View.VISIBLE);
                lnr.setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE blocks every touch on this window until one of the clearFlags
                // calls below runs.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                refresh();

            }
        });

        // On API 23 and up, setActualDefaultRingtoneUri needs WRITE_SETTINGS, which is granted on
        // a system screen rather than by a runtime dialog. setRingtone checks it again.
        checkSystemWritePermission();

        refresh_check();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The players are stopped after super.onBackPressed() has started finishing the activity.
        // onDestroy releases them.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (bundledPlayer.isPlaying()) {
            bundledPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Each player is released exactly once here and must not be used after this point.
        super.onDestroy();
        mediaPlayer.release();
        bundledPlayer.release();
    }

    /**
     * Below API 23 this returns true. From API 23 it returns Settings.System.canWrite, and when
     * that is false it also opens the system screen for granting the permission. The caller does
     * not wait for the result, so the user has to retry the action after granting.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(this);
            if (!retVal) {
                Toast.makeText(this, "Allowed Permission", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }
        return retVal;
    }

    /**
     * The argument is selects the kind of tone: 0 ringtone, 1 notification, 2 alarm. For any other
     * value no IS_ flag is put, type stays TYPE_RINGTONE, and no toast is shown. For example, is 5
     * replaces the default ringtone silently.
     */
    public void setRingtone(String pat, int is) {
        if (!checkSystemWritePermission()) {
            return;
        }
        File file = new File(pat);
        ContentValues values = new ContentValues();
        // The DATA column records the absolute path and TITLE records the last path segment. For
        // "/x/Song12.mp3", TITLE is "Song12.mp3".
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        if (is == 0) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        } else if (is == 1) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        } else if (is == 2) {
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
        }
        // The MediaStore audio table is chosen from the file's path.
        Uri ringtoneUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // A bundled tone's android.resource URI is set as it is. For a file each call inserts a new
        // row, so setting the same file twice leaves two entries.
        Uri newUri = pat.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE) ? Uri.parse(pat) : getContentResolver().insert(ringtoneUri, values);
        // Maps is to the RingtoneManager type in the same way as the IS_ flags above: 1 to
        // notification, 2 to alarm, anything else to ringtone.
        int type = RingtoneManager.TYPE_RINGTONE;
        if (is == 1) {
            type = RingtoneManager.TYPE_NOTIFICATION;
        } else if (is == 2) {
            type = RingtoneManager.TYPE_ALARM;
        }
        // Replaces the system default for that type with newUri. This is the write that needs the
        // WRITE_SETTINGS check done at the top.
        RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);

        if (is == 0) {
            Toast.makeText(this, "successfully set Ringtone", Toast.LENGTH_SHORT).show();
        } else if (is == 1) {
            Toast.makeText(this, "successfully set Notification", Toast.LENGTH_SHORT).show();
        } else if (is == 2) {
            Toast.makeText(this, "successfully set Alarm", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With no active network, shows a non-cancelable dialog whose Retry button calls this method
     * again, so the screen waits until a network exists. With a network, cat 1 starts makeprofile,
     * while cat 0 needs no request.
     */
    public void refresh_check() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(categoryactivity.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please check your internet connection.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh_check();
                        }
                    }).show();
            alertDialog.setCancelable(false);
        } else {
            if (cat == 1) {
                new makeprofile().execute();
            }
        }
    }

    /**
     * Fetches the title and download URL for ringtone_id. It then checks whether that file is
     * already saved and, if it is, prepares mediaPlayer from it.
     */
    private class makeprofile extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();

            // The overlay stays up and touches stay blocked until onPostExecute.
            spin_kit.setVisibility(View.VISIBLE);
            lnr.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }

        /**
         * Posts a form carrying message=ringtone_id and reads the fields "downloadUrl" and "title"
         * from the JSON reply. Every failure is only logged, and the method always returns null.
         */
        public String doInBackground(String... arg0) {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("http://api.mytinyphone.com/getById?id=" + ringtone_id + "&itemType=ringtones");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("message", ringtone_id));
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpResponse response = null;
            try {
                response = httpClient.execute(httpPost);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                HttpEntity entity = response.getEntity();

                try {
                    // The reply body is trimmed before parsing so that surrounding whitespace does
                    // not break the JSON parse.
                    JSONObject item = new JSONObject(EntityUtils.toString(entity).trim());
                    downloadUrl = item.getString("downloadUrl");
                    title = item.getString("title");

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not the request succeeded, freeing the client's connections.
            httpClient.getConnectionManager().shutdown();
            return null;
        }

        /**
         * Builds the expected file path from title and ringtone_id. If the file exists, it is
         * prepared and mp_down becomes 0; otherwise mp_down becomes 1 so the first play or set
         * click downloads it.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            ringtoneFile = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Jiyosavan/" + getString(R.string.app_name), ringtoneFileName());

            if (ringtoneFile.exists()) {
                mp_down = 0;
                try {
                    // mediaPlayer is still idle here, since it has had no earlier source.
                    // prepare() is synchronous on the main thread.
                    mediaPlayer.setDataSource(String.valueOf(ringtoneFile));
                    mediaPlayer.prepare();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                mp_down = 1;
            }
            // Hides the overlay and re-enables touches, whether or not the request succeeded.
            lnr.setVisibility(View.INVISIBLE);
            spin_kit.setVisibility(View.INVISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Uses the same network check and Retry dialog as refresh_check. With ads off, it opens
     * viewpager. With ads on and an interstitial loaded, it opens viewpager and then shows the ad.
     * With ads on and nothing loaded, it retries every second while the overlay stays up.
     */
    private void refresh() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(categoryactivity.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please check your internet connection.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh();
                        }
                    }).show();
            alertDialog.setCancelable(false);
        } else {
            // splashscreen.ads and splashscreen.interstitialAd are static state that this screen
            // only reads.
            if (!splashscreen.ads) {
                spin_kit.setVisibility(View.INVISIBLE);
                lnr.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Intent intent = new Intent(categoryactivity.this, viewpager.class);
                startActivity(intent);
            } else if (splashscreen.interstitialAd.isAdLoaded()) {
                spin_kit.setVisibility(View.INVISIBLE);
                lnr.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Intent intent = new Intent(categoryactivity.this, viewpager.class);
                startActivity(intent);
                splashscreen.interstitialAd.show();
            } else if (splashscreen.ads) {
                // Ad not loaded yet; check again in a second
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the one-second polling once the activity is finishing, so the
                        // Handler does not keep running refresh on a closed screen.
                        if (!isFinishing()) {
                            refresh();
                        }
                    }
                }, 1000);
            } else {
                spin_kit.setVisibility(View.INVISIBLE);
                lnr.setVisibility(View.INVISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Intent intent = new Intent(categoryactivity.this, viewpager.class);
                startActivity(intent);
            }

        }
    }

    /**
     * Called on the main thread after a download. Preparing a local file synchronously is expected
     * to be quick. When the file plays, this marks it as cached (mp_down 0).
     */
    public void music() {

        try {
            mediaPlayer.setDataSource(String.valueOf(ringtoneFile));
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // The file could not be played, so it stays marked as still to download.
            mediaPlayer.reset();
            return;
        }
        // Reached only when prepare succeeded, so start() is called on a prepared player.
        mediaPlayer.start();

        img.setImageResource(R.drawable.gopause);

        // icon 1 matches the pause image just set. mp_down 0 lets later clicks play, pause and set
        // tones from ringtoneFile without downloading again.
        icon = 1;
        mp_down = 0;
    }

    /**
     * Downloads the tone on a background thread and then plays it through music() on the main
     * thread, keeping the overlay up in between.
     */
    private class ProgressBack extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            spin_kit.setVisibility(View.VISIBLE);
            lnr.setVisibility(View.VISIBLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Toast.makeText(categoryactivity.this, "Your mp3 is Downloading......", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The file name "a" only appears in the log; the file on disk is named by
            // ringtoneFileName().
            DownloadFromUrl(downloadUrl, "a");

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            music();
            // DownloadFromUrl reports failure only to the log, so the download counts as complete
            // when music() could play the file.
            Toast.makeText(categoryactivity.this, mp_down == 0 ? "mp3 is Complete Downloaded" + ringtoneFile : "mp3 Download failed", Toast.LENGTH_SHORT).show();
            // Clears the overlay and the touch block set in onPreExecute, whatever the download's
            // outcome.
            lnr.setVisibility(View.INVISIBLE);
            spin_kit.setVisibility(View.INVISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }

    /**
     * Joins title, ringtone_id and ".mp3", and getName() keeps only the part after the last
     * separator. For example, title "Rock/Pop" with id "17" gives "Rock/Pop17.mp3", which becomes
     * "Pop17.mp3", so the file always lands directly in the folder.
     */
    private String ringtoneFileName() {
        return new File(title + ringtone_id + ".mp3").getName();
    }

    /**
     * Runs on ProgressBack's background thread. It makes sure the folder exists, reads the whole
     * response into memory, and writes it to ringtoneFile. Errors are only logged and followed by
     * a media scan request.
     */
    public void DownloadFromUrl(String fileUrl, String fileName) {

        try {
            File rootPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Jiyosavan/" + getString(R.string.app_name));
            // The return value of mkdirs is not checked, so a folder that already exists is fine.
            rootPath.mkdirs();
            URL url = new URL(fileUrl);
            // Sets the shared ringtoneFile, which music() and the set-tone handlers read later on
            // the main thread.
            ringtoneFile = new File(rootPath, ringtoneFileName());

            try {

                // Used only to log how long the download took.
                long startTime = System.currentTimeMillis();
                Log.d("VideoManager", "download begining");
                Log.d("VideoManager", "download url:" + url);
                Log.d("VideoManager", "downloaded file name:" + fileName);
            /* Open a connection to that URL. */

                URLConnection ucon = url.openConnection();

            /*
             * Define InputStreams to read from the URLConnection.
             */
                InputStream is = ucon.getInputStream();
                // The whole body is read into memory before anything is written. A failed read
                // therefore leaves no partial file at ringtoneFile.
                BufferedInputStream bis = new BufferedInputStream(is);

            /*
             * Read bytes to the Buffer until there is nothing more to read(-1).
             */
                ByteArrayBuffer baf = new ByteArrayBuffer(50);

                // Reads one byte per call from the buffered stream. ByteArrayBuffer grows past its
                // initial capacity of 50 as bytes are appended.
                int current = 0;
                while ((current = bis.read()) != -1) {
                    baf.append(current);
                }
                bis.close();

                // try-with-resources closes the file even if write throws. That IOException then
                // reaches the catch below.
                try (FileOutputStream fos = new FileOutputStream(ringtoneFile)) {
                    fos.write(baf.toByteArray());
                }
                // Integer division gives whole seconds, so 2500 ms is logged as 2 sec.
                Log.d("VideoManager", "download ready in"
                        + ((System.currentTimeMillis() - startTime) / 1000) + " sec");
            } catch (IOException e) {
                // On failure a media scan is still requested for ringtoneFile, so any file already
                // at that path is indexed.
                Log.d("VideoManager", "Error: " + e);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(ringtoneFile));
                sendBroadcast(intent);
            }
        } catch (IOException e1) {
            // This path covers a malformed URL, such as a null downloadUrl. As above, the scan is
            // requested for ringtoneFile, which makeprofile has set.
            Log.d("VideoManager", "Error: " + e1);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(ringtoneFile));
            sendBroadcast(intent);
        }
    }
}
