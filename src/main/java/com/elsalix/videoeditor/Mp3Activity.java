/*
 * Hosts one single-clip edit, chosen by the integer position extra: 0 audio, 1 reverse, 2 trim, 5
 * mute and 10 GIF. onCreate reads the video path and position, sets up the trimmer view and an
 * interstitial ad. Tapping done stamps a time, fills in a full-clip range in Utils when none was
 * chosen, and starts the matching AsyncTask. The tasks read videoPath and timestamp from this
 * activity and write their output paths back into its package-visible fields. When a task ends it
 * calls intentData, whose confirm button returns to MainActivity.
 */
package com.elsalix.videoeditor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elsalix.videoeditor.trimvideo.K4LVideoTrimmer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Mp3Activity extends AppCompatActivity implements View.OnClickListener {

    private K4LVideoTrimmer mVideoTrimmer;
    private SharedPreferences prefs;

    private Uri uri;

    private InterstitialAd mInterstitialAdMob;
    private int position;
    /**
     * Package-visible so the conversion tasks can read the source path and the file-name
     * timestamp, and can set palettePath, gifPath and outputPath in their onPreExecute before
     * doInBackground uses them.
     */
    String videoPath;
    String timestamp;
    private ImageView doneVideo;
    private TextView textView1;
    private String premium;
    /**
     * Read once, when the activity object is constructed, from the static duration on
     * EditorActivity; it caps the trimmer and becomes the default range end in onClick.
     */
    private float maxDuration = EditorActivity.origionalduration;
    String palettePath;
    String gifPath;
    String outputPath;

    private void initobject() {
        textView1 = findViewById(R.id.textView1);
        // Any position other than 0, 1, 2, 5 or 10 leaves the title as the layout sets it, and the
        // done button then starts no task.
        if (position == 0) textView1.setText(R.string.audio);
        else if (position == 2) textView1.setText(R.string.trim);
        else if (position == 1) textView1.setText(R.string.reverse);
        else if (position == 5) textView1.setText(R.string.mute);
        else if (position == 10) textView1.setText(R.string.gif);
        doneVideo = findViewById(R.id.done);
        doneVideo.setOnClickListener(Mp3Activity.this);

        mVideoTrimmer = findViewById(R.id.trim);

        // The trimmer's limit is maxDuration truncated to int, and it is set before the video URI
        // is handed over.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration((int) maxDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    /**
     * Needs mInterstitialAdMob already built by showAdmobFullAd, which is why onCreate calls them
     * in that order; onAdClosed calls this again so a fresh ad is waiting for the next show.
     */
    final void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Builds the interstitial and attaches a listener, but neither loads nor shows it.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }

            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Shows nothing when the ad has not finished loading, so a quick tap on the dialog simply
     * skips the ad.
     */
    final void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Called when a task ends, with d as the operation label appended to the title. The dialog
     * starts as a spinner and is switched to the success type. Because it cannot be cancelled, its
     * confirm button is the only way out.
     */
    public void intentData(String d) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTitleText(getResources().getString(R.string.surediscard) + " " + d)
                        .setConfirmText(getResources().getString(R.string.oh))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // MainActivity is started and this activity finished before the
                                // interstitial is shown.
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                                showAdmobInterstitial();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        })
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Wires the on-screen back arrow to the same path as the system back key.
     */
    public void onBackAeroPressed() {
        ImageView back = findViewById(R.id.backe);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets EditorActivity's static flag, then reopens it with the same videofilename extra
        // this activity received.
        EditorActivity.videoNotLoaded = true;
        Intent intent = new Intent(Mp3Activity.this, EditorActivity.class);
        intent.putExtra("videofilename", videoPath);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.done) {
            // The pattern puts the time first and the date second, with hyphens between fields, so
            // the stamp fits in a file name without colons or slashes.
            timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());

            // Both bounds at zero means no range was chosen, so the whole clip, 0 to maxDuration, is
            // used.
            if (Utils.MinTime == 0 && Utils.MaxTime == 0) {
                // TotalTime is also set to the full length; for a 12.5 second clip the range
                // becomes 0 to 12.5, with TotalTime 12.5.
                Utils.MinTime = 0;
                Utils.MaxTime = maxDuration;
                Utils.TotalTime = maxDuration;
            }

            // Each task shows its own progress dialog and calls intentData when done; for 10 the
            // task first builds a palette, then chains into the second GIF pass.
            if (position == 0) {
                new VIDEOtoMP3(this).execute();
            } else if (position == 2) {
                new VIDEOtoTRIM(this).execute();
            } else if (position == 1) {
                new VIDEOtoREVERSE(this).execute();
            } else if (position == 5) {
                new VIDEOtoMUTE(this).execute();
            } else if (position == 10) {
                new VIDEOtoGIFI(this).execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3);
        // The ad object must exist before loadAdmobAd, which dereferences it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        // setStatusBarColor exists only from Lollipop, so older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.getString("AppPremiumAddremove", "");
        Intent intent = getIntent();
        // videoPath and position must be read before initobject, which uses position for the title
        // and uri for the trimmer.
        videoPath = intent.getStringExtra("videofilename");
        position = intent.getIntExtra("position", 0);
        uri = Uri.parse(videoPath);
        initobject();
        onBackAeroPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
