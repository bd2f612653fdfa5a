/*
 * Shows a picked video on a trim timeline, lets the user choose a rotation or mirror from a
 * spinner, and runs an FFmpeg command that writes the result to a new file. The Done button fills
 * in the shared Utils trim range if none was chosen, stamps the time and starts a VIDEOtoROTATE
 * task. That task turns the chosen spinner index into a transpose filter on the UI thread, builds
 * the output path and runs the command on a worker thread. It then closes the progress dialog and
 * shows a success dialog that opens MainActivity with the output path. An interstitial ad is
 * loaded at start, reloaded after each close and shown only if ready.
 */
package com.elsalix.videoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elsalix.videoeditor.ffmpeg.cmdClass;
import com.elsalix.videoeditor.trimvideo.K4LVideoTrimmer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RotateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Parsed from the "videofilename" extra in onCreate and given to the trimmer as its video
     * source.
     */
    private Uri uri;
    String videoFileName;
    String timeStamp;
    private int position;
    private ImageView doneVideo;
    //**************** Trim Video *****************//
    private K4LVideoTrimmer mVideoTrimmer;
    /**
     * Copied from EditorActivity's static field when this activity object is built. It caps the
     * trimmer and is the default end of the range when none is picked.
     */
    private float maxDuration = EditorActivity.origionalduration;
    //**************** Trim Video End*****************//
    private String premium;
    private SharedPreferences prefs;
    private String[] spinnerarray;
    private Spinner spinner;
    private TextView textView1;
    private TextView txtlable;
    private int screenHeight;
    private int screenWidth;
    private InterstitialAd mInterstitialAdMob;
    String outputPath;
    /**
     * Built in onPreExecute from rotation and read by the worker thread, so it must be set before
     * the command runs.
     */
    String transposeFilter;
    /**
     * Index of the chosen spinner entry, from 0 to 3. Stays 0, the first entry, until the spinner
     * reports a choice.
     */
    int rotation;

    @SuppressLint("ResourceType")
    private void initobject() {
        spinner = findViewById(R.id.spinner_editor_rotate_act);
        textView1 = findViewById(R.id.textexttitle);
        txtlable = findViewById(R.id.tv_rotate_label);
        textView1.setText(R.string.VideoRotation);
        txtlable.setText(R.string.ROTATE_VIDEO_TO);
        // Four entries. An entry's index is the value stored in rotation.
        spinnerarray = new String[]{"90", "180", "270", "MiR\u042foR"};
        doneVideo = findViewById(R.id.doneVideo);

        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration((int) maxDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }

        doneVideo.setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerarray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedview, int position, long id) {
                if (position == 0) {
                    rotation = 0;
                } else if (position == 1) {
                    rotation = 1;
                } else if (position == 2) {
                    rotation = 2;
                } else if (position == 3) {
                    rotation = 3;
                } else if (position == 4) {
                    rotation = 4;
                } else if (position == 5) {
                    rotation = 5;
                } else if (position == 6) {
                    rotation = 6;
                } else if (position == 7) {
                    rotation = 7;
                } else if (position == 8) {
                    rotation = 8;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                rotation = 0;
            }
        });
    }

    /**
     * Reads the extras, sets up the trimmer, spinner and buttons, and loads the first ad.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mms_video_rotate_aero);

        // Setting the status bar colour needs API 21 or higher, so older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        // The ad object must exist before loadAdmobAd runs, because that method calls it directly.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An empty string is returned when the key was never saved.
        premium = prefs.getString("AppPremiumAddremove", "");
        Intent intent = getIntent();
        videoFileName = intent.getStringExtra("videofilename");
        position = intent.getIntExtra("position", 0);
        // The same string is used twice: parsed here as a Uri for the trimmer, and passed as plain
        // text to the FFmpeg command. The extra must be present for the parse to work.
        uri = Uri.parse(videoFileName);
        spinner = findViewById(R.id.spinner_editor_rotate_act);
        textView1 = findViewById(R.id.textexttitle);
        txtlable = findViewById(R.id.tv_rotate_label);
        textView1.setText(R.string.VideoRotation);
        txtlable.setText(R.string.ROTATE_VIDEO_TO);
        spinnerarray = new String[]{"90", "180", "270", "MiR\u042foR"};
        doneVideo = findViewById(R.id.doneVideo);

        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            // The cast drops the fraction, so a 12.7 s clip gets a limit of 12.
            mVideoTrimmer.setMaxDuration((int) maxDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }

        doneVideo.setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerarray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedview, int position, long id) {
                // The spinner index is stored unchanged as rotation. Only indices 0 to 3 exist,
                // because the list holds four entries.
                if (position == 0) {
                    rotation = 0;
                } else if (position == 1) {
                    rotation = 1;
                } else if (position == 2) {
                    rotation = 2;
                } else if (position == 3) {
                    rotation = 3;
                } else if (position == 4) {
                    rotation = 4;
                } else if (position == 5) {
                    rotation = 5;
                } else if (position == 6) {
                    rotation = 6;
                } else if (position == 7) {
                    rotation = 7;
                } else if (position == 8) {
                    rotation = 8;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // Falls back to the first entry.
                rotation = 0;
            }
        });

        // Wires the back arrow in the layout to the same path as the system Back key.
        onBackAeroPressed();
    }

    /**
     * Starts an async load. showAdmobInterstitial shows the ad only once the load has finished.
     */
    final void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Builds and configures the interstitial but does not show it.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitial = new InterstitialAd(RotateActivity.this);
        interstitial.setAdUnitId(getString(R.string.admob_full_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                // Loads a fresh ad as soon as one is closed, so a later showAdmobInterstitial has
                // one ready.
                RotateActivity.this.loadAdmobAd();
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        return interstitial;
    }

    final void showAdmobInterstitial() {
        // If no ad has loaded yet, nothing is shown and the flow goes on.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) mInterstitialAdMob.show();

    }

    /**
     * The dialog starts as a spinner and is switched to the success type at the end of the builder
     * chain. Because it cannot be cancelled, the confirm button is the only way out. That button
     * opens MainActivity with outputPath, then finishes this screen.
     */
    public void intentData(String message) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(RotateActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.setTitleText(getResources().getString(R.string.FILESAVEDSUCCESS) + " " + message)
                .setConfirmText(getResources().getString(R.string.OK))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("videofilename", outputPath);
                        startActivity(intent);
                        finish();
                        showAdmobInterstitial();
                        RotateActivity.this.overridePendingTransition(R.anim.move_next_trans_in, R.anim.move_prev_trans_out);
                    }
                })
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    public void onBackAeroPressed() {
        ImageView imgBackAero = findViewById(R.id.imgBack);
        imgBackAero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Sets EditorActivity's static flag before relaunching it with the unchanged input file
        // name.
        EditorActivity.videoNotLoaded = true;
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("videofilename", videoFileName);

        startActivity(intent);
        finish();
        this.overridePendingTransition(R.anim.move_next_trans_in, R.anim.move_prev_trans_out);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog of a rotation still running while this screen's window is
        // still there.
        Utils.CloseProgress();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.doneVideo) {

            // Both bounds at zero means no range was picked, so the whole clip, 0 to maxDuration, is
            // used.
            if (Utils.MinTime == 0 && Utils.MaxTime == 0) {
                Utils.MinTime = 0f;
                Utils.MaxTime = maxDuration;
                Utils.TotalTime = maxDuration;
            }


            // Hyphens and an underscore keep the name free of path characters. Two taps within the
            // same second give the same name.
            timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy")
                    .format(new Date());
            // Each tap starts a new task. The task reads timeStamp, rotation and the file name
            // from this activity.
            new VIDEOtoROTATE(this).execute();

        }
    }

    /**
     * Static nested task that holds the activity explicitly. It writes transposeFilter and
     * outputPath into the activity in onPreExecute, and doInBackground then reads them.
     */
    static class VIDEOtoROTATE extends AsyncTask {

        private RotateActivity activity;

        VIDEOtoROTATE(RotateActivity activity) {
            this.activity = activity;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread, so the progress dialog is up before any work starts.
            Utils.DisplayProgress(activity, activity.getResources().getString(R.string.PROGRESS_DIALOG_ROTATE_TXT));

            // Maps each index to FFmpeg transpose steps. 0 is one clockwise quarter turn (90), 1
            // is two of them (180), 2 is one counter-clockwise turn (270), and 3 chains a
            // transpose-with-flip and a clockwise turn, which leaves a mirror with no net turn.
            if (this.activity.rotation == 0) {
                activity.transposeFilter = "transpose=1";
            } else if (this.activity.rotation == 1) {
                activity.transposeFilter = "transpose=1,transpose=1";
            } else if (this.activity.rotation == 2) {
                activity.transposeFilter = "transpose=2";
            } else if (this.activity.rotation == 3) {
                activity.transposeFilter = "transpose=0,transpose=1";
            }
            // Produces, for example, rootpath + "/VEditor/Videos/VidRotate_" + timeStamp + ".mp4".
            this.activity.outputPath = Utils.rootpath + "/VEditor/Videos/" + "VidRotate" + "_" + this.activity.timeStamp + ".mp4";
        }

        private String doInBackground() {

            cmdClass.videoTOrotate(activity.videoFileName, activity.transposeFilter, activity.outputPath);

            return null;
        }

        private void onPostExecute(String str) {
            super.onPostExecute(str);
            Utils.CloseProgress();
            activity.intentData(activity.getResources().getString(R.string.PROGRESS_DIALOG_ROTATE_TXT));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs the FFmpeg command on the worker thread with the input name and the filter and
            // path set in onPreExecute.
            cmdClass.videoTOrotate(activity.videoFileName, activity.transposeFilter, activity.outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            // Runs on the UI thread after the command, so the progress dialog is closed before the
            // result dialog opens. A screen closed or destroyed meanwhile, e.g. by turning the
            // device, has no window for them: its onDestroy closed the progress dialog.
            super.onPostExecute(object);
            if (!activity.isFinishing() && !activity.getSupportFragmentManager().isDestroyed()) {
                Utils.CloseProgress();
                activity.intentData(activity.getResources().getString(R.string.PROGRESS_DIALOG_ROTATE_TXT));
            }
        }


    }


}
