/*
 * Offers one of four edits on a single video, chosen by the integer "position" extra. onCreate
 * sets the labels and spinner rows for that edit and loads the clip into the trimmer view, and the
 * spinner records the chosen row in selectedIndex. Pressing Done stamps the time and starts the
 * matching task. The task reads selectedIndex, timeStamp, videoFileName and the screen size from
 * this activity, and writes its filter and outputPath back into it. The fast, slow and resize
 * tasks then call intentDataI, which passes outputPath on to MainActivity.
 */
package com.elsalix.videoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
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
import com.elsalix.videoeditor.trimvideo.K4LVideoTrimmer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class FastMotionActivity extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Created in onCreate by showAdmobFullAd before the first load. loadAdmobAd dereferences it,
     * so that order must hold.
     */
    private InterstitialAd mInterstitialAdMob;
    private SharedPreferences prefs;
    private  String premium ;

    private ImageView doneVideo;
    private Uri uri;
    private Spinner spinner;
    /**
     * videoFileName is the input path or URI string from the intent, and onBackPressed hands it
     * back. timeStamp is set on each Done tap. outputPath is written by whichever task runs.
     */
    String videoFileName , timeStamp, outputPath;
    private int position;
    /**
     * Copied from a static field on EditorActivity when the activity object is built, and
     * videogetDuration can overwrite it in seconds. It serves as the trimmer limit and as the
     * whole-clip end when no range is set.
     */
    private float maxDuration = EditorActivity.origionalduration;
    private TextView textView1;
    private TextView txtlable;
    /**
     * Row labels for the current edit. The tasks read only the row index, so each label list and
     * its task's filter table must stay in the same order.
     */
    private String[] spinnerarray;
    private K4LVideoTrimmer mVideoTrimmer;
    /**
     * Row chosen in the spinner, 0 until a selection event arrives. The tasks read it in
     * onPreExecute to pick a filter.
     */
    int selectedIndex;
    /**
     * Display size in pixels, taken during setup. ResizeTask uses it for the last resize row.
     */
    int screenWidth,screenHeight;
    /**
     * Filled by the tasks in onPreExecute and read back in their doInBackground. speedFilter is
     * shared by the fast and slow tasks.
     */
    String speedFilter, rotateFilter, resizeFilter;

    /**
     * Sets up the labels, spinner, trimmer and screen size the same way onCreate does, but without
     * the window, ad, intent and back-arrow steps. position, uri and maxDuration must already be
     * set before it runs.
     */
    @SuppressLint("ResourceType")
    private void initobject() {

        spinner = findViewById(R.id.spinner1);
        textView1 = findViewById(R.id.textView1);
        txtlable = findViewById(R.id.txtlable);

        // position: 3 = fast motion, 4 = slow motion, 11 = rotate, 7 = resize
        if (position == 3) {
            textView1.setText(R.string.fast_motion_video_msg);
            txtlable.setText(R.string.select_timefast);
            spinnerarray = new String[]{"1.5x","2x","3x","4x","5x","6x"};
        }
        else if (position == 4){
            textView1.setText(R.string.slow_motion_video_msg);
            txtlable.setText(R.string.select_timeslow);
            spinnerarray = new String[]{"1/2x","1/3x","1/4x","1/5x","1/6x"};
        }
        else if (position == 11){
            textView1.setText(R.string.rotate_video_msg);
            txtlable.setText(R.string.select_them);
            spinnerarray = new String[]{"90", "180", "270","MiR\u042foR"};
        }
        else if (position == 7){
            textView1.setText(R.string.resize_video_msg);
            txtlable.setText(R.string.resolution);
            spinnerarray = new String[]{"240x120", "480x320", "840x420", "1080x720","120x240", "320x480", "420x840", "720x1080",getResources().getString(R.string.default_size)};
        }


        doneVideo =  findViewById(R.id.btnDone);
        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            // The cast drops the fraction, so a 12.5-second clip gives the trimmer a 12-second
            // limit.
            mVideoTrimmer.setMaxDuration((int) maxDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
        doneVideo.setOnClickListener(this);

        // Display.getWidth and getHeight return the display size in pixels, which is kept for the
        // screen-size resize row.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,spinnerarray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Spinner positions 0 to 8 map one-to-one onto selectedIndex. A higher position keeps the
        // previous value.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0){
                    selectedIndex = 0;
                }
              else if (pos == 1){
                    selectedIndex = 1;
                }
                else if (pos == 2){
                    selectedIndex = 2;
                }
                else if (pos == 3){
                    selectedIndex = 3;
                }
                else if (pos == 4){
                    selectedIndex = 4;
                }
                else if (pos == 5){
                    selectedIndex = 5;
                }
                else if (pos == 6){
                    selectedIndex = 6;
                }
                else if (pos == 7){
                    selectedIndex = 7;
                }
                else if (pos == 8){
                    selectedIndex = 8;
                }
          }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    // With no row selected, the tasks fall back to their first row.
                    selectedIndex = 0;
                }
            });

      }
    /**
     * Requests a fresh ad into mInterstitialAdMob. It runs once at start and again from
     * onAdClosed, so a new ad is ready after each one is shown.
     */
    final void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }
    /**
     * Only builds the interstitial, with the unit id from resources and a listener; it neither
     * loads nor shows it. onCreate stores the result in mInterstitialAdMob.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                // Reloading after each close lets the next showAdmobInterstitial call find a
                // loaded ad.
                loadAdmobAd();
            }

            public void onAdOpened() {
            }

        });

        return interstitialAd;
    }

    /**
     * Does nothing unless an ad has finished loading, so calling it early is harmless.
     */
    final void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();

        }
    }

    /**
     * Shows a completion dialog that cannot be cancelled. Confirming it opens EditorActivity with
     * outputPath as the "videofilename" extra and closes this screen.
     */
    public void intentData( String title){


        // Built as a progress dialog, given its title and OK text, then switched to the success
        // type, so the user sees a finished state with an OK button.
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.setTitleText(getResources().getString(R.string.txt_completed)+" "+title)
                .setConfirmText(getResources().getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), EditorActivity.class);
                        intent.putExtra("videofilename",outputPath);
                        startActivity(intent);
                        FastMotionActivity.this.finish();
                        FastMotionActivity.this.overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.slide_bottom_to_top);
                    }
                })
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }
    /**
     * Same dialog as intentData, but confirming it opens MainActivity and then tries to show the
     * interstitial. outputPath must already hold the finished task's output file.
     */
    public void intentDataI( String title){
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.setTitleText(getResources().getString(R.string.txt_completed)+" "+title)
                .setConfirmText(getResources().getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("videofilename",outputPath);
                        startActivity(intent);
                        FastMotionActivity.this.finish();
                        // Runs after finish(); the ad appears only if one is loaded.
                        showAdmobInterstitial();
                        FastMotionActivity.this.overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.slide_bottom_to_top);

                    }
                })
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }
    /**
     * Wires the header back arrow to onBackPressed, so the arrow returns to the editor the same
     * way as the system back key. onCreate calls it once, after the layout is set.
     */
    public void onBackAeroPressed() {
        ImageView header = findViewById(R.id.ivback);
        header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Static flag on EditorActivity, set before returning to it. videoFileName, not
        // outputPath, is passed back, so the editor gets the clip it sent here.
        EditorActivity.videoNotLoaded = true;
        Intent intent = new Intent(this,  EditorActivity.class);
        intent.putExtra("videofilename",videoFileName);
        startActivity(intent);
        FastMotionActivity.this.finish();
        FastMotionActivity.this.overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.slide_bottom_to_top);
        super.onBackPressed();
    }

    /**
     * Handles only the Done button. It fills in a whole-clip range when none was chosen, takes a
     * timestamp for the output name and starts the task for position. Any other position starts
     * nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btnDone){
            // No range chosen: process the whole clip
            if (Utils.MinTime==0 && Utils.MaxTime == 0){
                Utils.MinTime = 0;
                Utils.MaxTime = maxDuration;
                // The fast and slow tasks multiply TotalTime. For example, a 30-second clip on the
                // 1.5x row gives 30 × 0.667 ≈ 20.0 seconds.
                Utils.TotalTime=  maxDuration;
            }
            // Hours-minutes-seconds, then day-month-year. The tasks read it in onPreExecute, which
            // execute() runs on this thread before returning, so it must be set before the task
            // starts. Two taps within one second give the same name.
            timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            if (position == 3) {
                new FastTask(this).execute();
            }

            else if (position == 4){
                new SlowTask(this).execute();
            }


            else if (position == 11){
              new RotateTask(this).execute();
            }
            else if (position == 7){
                new ResizeTask(this).execute();
            }

        }
    }

    /**
     * Order matters here. The layout must be set before any findViewById, the intent extras read
     * before the labels and spinner are filled, and the ad object created before loadAdmobAd.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastmotion);
        // setStatusBarColor exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccentDark));
        }
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.getString("AppPremiumAddremove", "");

        Intent intent = getIntent();
        // The same string is the file path the tasks process and, through Uri.parse, the trimmer's
        // video source.
        videoFileName = intent.getStringExtra("videofilename");
        // Defaults to 0 when the extra is absent, and 0 matches none of the branches below.
        position = intent.getIntExtra("position", 0);
        uri = Uri.parse(videoFileName);

        spinner = findViewById(R.id.spinner1);
        textView1 = findViewById(R.id.textView1);
        txtlable = findViewById(R.id.txtlable);


        // position: 3 = fast motion, 4 = slow motion, 11 = rotate, 7 = resize
        if (position == 3) {
            textView1.setText(R.string.fast_motion_video_msg);
            txtlable.setText(R.string.select_timefast);
            spinnerarray = new String[]{"1.5x","2x","3x","4x","5x","6x"};
        }
        else if (position == 4){
            textView1.setText(R.string.slow_motion_video_msg);
            txtlable.setText(R.string.select_timeslow);
            spinnerarray = new String[]{"1/2x","1/3x","1/4x","1/5x","1/6x"};
        }
        else if (position == 11){
            textView1.setText(R.string.rotate_video_msg);
            txtlable.setText(R.string.select_them);
            spinnerarray = new String[]{"90", "180", "270","MiR\u042foR"};
        }
        else if (position == 7){
            textView1.setText(R.string.resize_video_msg);
            txtlable.setText(R.string.resolution);
            spinnerarray = new String[]{"240x120", "480x320", "840x420", "1080x720","120x240", "320x480", "420x840", "720x1080",getResources().getString(R.string.default_size)};
        }


        doneVideo =  findViewById(R.id.btnDone);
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

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,spinnerarray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos == 0){
                    selectedIndex = 0;
                }
                else if (pos == 1){
                    selectedIndex = 1;
                }
                else if (pos == 2){
                    selectedIndex = 2;
                }
                else if (pos == 3){
                    selectedIndex = 3;
                }
                else if (pos == 4){
                    selectedIndex = 4;
                }
                else if (pos == 5){
                    selectedIndex = 5;
                }
                else if (pos == 6){
                    selectedIndex = 6;
                }
                else if (pos == 7){
                    selectedIndex = 7;
                }
                else if (pos == 8){
                    selectedIndex = 8;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                selectedIndex = 0;
            }
        });
        onBackAeroPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * The metadata duration is in milliseconds and is stored in seconds, so 12500 becomes 12.5. A
     * null file name leaves maxDuration unchanged. Missing metadata makes parseLong throw
     * NumberFormatException, which the IllegalArgumentException clause catches. That clause also
     * leaves maxDuration unchanged.
     */
    public void videogetDuration() {
        try {
            if(videoFileName != null){
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(String.valueOf(videoFileName));
                long duration = Long.parseLong( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();
                maxDuration = (duration/1000f);
            }
        }catch(IllegalArgumentException | NullPointerException | IOException e){

        }catch(RuntimeException e){
            // Retry using the overload that takes a header map. If that fails too, maxDuration is
            // left unchanged.
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(String.valueOf(videoFileName), new HashMap<String, String>());
                long duration = Long.parseLong( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();
                maxDuration = (duration/1000f);
            } catch (RuntimeException | IOException e2) {
            }
        }
    }

}
