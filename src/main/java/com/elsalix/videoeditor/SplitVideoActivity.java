/*
 * Lets the user choose how many parts to split a video into and then starts the split. onCreate
 * reads the video path from the launching intent, binds the trimmer timeline to the duration taken
 * from EditorActivity, and wires the split button and the done image. The split button opens a
 * dialog whose spinner sets partCount and whose Done button derives segmentDuration and
 * Utils.SplitVideo. The done image then fills the Utils time bounds if they are unset and runs
 * VIDEOtoVIDEOS, which reads videoPath, segmentDuration and outputPath from this activity, so the
 * dialog has to be confirmed first for a nonzero segment length.
 */
package com.elsalix.videoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsalix.videoeditor.trimvideo.K4LVideoTrimmer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SplitVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView doneVideo;
    /**
     * Length of each part, in the same units as EditorActivity.origionalduration, truncated to a
     * whole number.
     */
    int segmentDuration;
    /**
     * Part count chosen in the dialog spinner, from 2 to 10.
     */
    int partCount;
    private Button splitButton;
    private SharedPreferences prefs;
    private String premium;
    String videoPath;
    private String timeStamp;
    private int position;
    private Uri uri;
    private Spinner spinner;
    /**
     * Filled by VIDEOtoVIDEOS.onPreExecute just before its background step reads it.
     */
    String outputPath;
    /**
     * Read once when the activity object is constructed, so a later change to
     * EditorActivity.origionalduration is not seen here; it is cast to int for the trimmer.
     */
    private float maxDuration = EditorActivity.origionalduration;
    private K4LVideoTrimmer mVideoTrimmer;

    private void initobject() {
        doneVideo = findViewById(R.id.done_imageview);
        doneVideo.setOnClickListener(this);
        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration((int) maxDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);

        }
    }


    /**
     * Routes the on-screen back view to onBackPressed so both ways back behave the same; it needs
     * the layout set first because it looks the view up.
     */
    public void onBackAeroPressed() {
        findViewById(R.id.back_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplitVideoActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Set before EditorActivity is relaunched with the same path under the "videofilename" key
        // it was launched with.
        EditorActivity.videoNotLoaded = true;
        Intent intent = new Intent(SplitVideoActivity.this, EditorActivity.class);
        intent.putExtra("videofilename", videoPath);
        startActivity(intent);
        finish();
        // Called after finish so this activity slides out to the bottom while the editor appears
        // without animation.
        overridePendingTransition(R.anim.anim_nothing,
                R.anim.slide_out_bottom);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done_imageview) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
            sdf.format(new Date());
            // When both bounds are still 0, the whole clip is used, from 0 to maxDuration.
            // segmentDuration is set only by the split dialog's Done button.
            if (Utils.MinTime == 0 && Utils.MaxTime == 0) {
                Utils.MinTime = 0;
                Utils.MaxTime = maxDuration;
                Utils.TotalTime = maxDuration;
            }
            // Runs in the background; its onPreExecute writes outputPath on this activity before
            // doInBackground reads it.
            new VIDEOtoVIDEOS(this).execute();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.split_video);
        // setStatusBarColor exists only from API 21, hence the version check; older devices keep
        // the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBar1));
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.getString("AppPremiumAddremove", "");

        Intent intent = this.getIntent();
        // The extra must be present, since it is parsed into the trimmer's URI and also handed
        // back to EditorActivity on back.
        videoPath = intent.getStringExtra("videofilename");
        intent.getIntExtra("position", 0);
        uri = Uri.parse(videoPath);
        doneVideo = findViewById(R.id.done_imageview);
        doneVideo.setOnClickListener(this);
        mVideoTrimmer = findViewById(R.id.timeLine);
        // The trimmer is set up only when the layout holds a view with R.id.timeLine.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration((int) maxDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);

        }
        this.splitButton = findViewById(R.id.split);


        this.splitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                splitVideo();
            }
        });
        // Must run after setContentView so the back view can be found.
        onBackAeroPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("ResourceType")
    public void splitVideo() {
        // A new dialog and spinner are built on every press, so partCount is set again by whatever
        // the spinner reports each time.
        final AlertDialog.Builder builder = new AlertDialog.Builder(SplitVideoActivity.this, R.style.AppCompatDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.select_split_count, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        spinner = view.findViewById(R.id.videoformat);
        final String[] array = new String[]{"2", "3", "4", "5", "6", "7", "8", "9", "10"};
        final Button done = view.findViewById(R.id.done);
        TextView duration = view.findViewById(R.id.duration);
        // The label shows the duration truncated to an int, so 95.7 appears as 95.
        duration.setText(getResources().getString(R.string.totalDuration) + (int) EditorActivity.origionalduration);
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SplitVideoActivity.this.spinner.setAdapter(adapter);
        SplitVideoActivity.this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Spinner position p maps to partCount p + 2, matching the labels in array; for
            // example, position 3 shows "5" and sets 5.
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                if (position == 0) {
                    SplitVideoActivity.this.partCount = 2;
                } else if (position == 1) {
                    SplitVideoActivity.this.partCount = 3;
                } else if (position == 2) {
                    SplitVideoActivity.this.partCount = 4;
                } else if (position == 3) {
                    SplitVideoActivity.this.partCount = 5;
                } else if (position == 4) {
                    SplitVideoActivity.this.partCount = 6;
                } else if (position == 5) {
                    SplitVideoActivity.this.partCount = 7;
                } else if (position == 6) {
                    SplitVideoActivity.this.partCount = 8;
                } else if (position == 7) {
                    SplitVideoActivity.this.partCount = 9;
                } else if (position == 8) {
                    partCount = 10;
                }

            }


            // Falls back to the smallest choice, two parts.
            public void onNothingSelected(AdapterView parent) {
                partCount = 2;
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Truncating division. For example, a duration of 95.0 split into 4 parts gives
                // 23.75, stored as 23. The last 3 seconds then fall outside the four full
                // segments, and Utils.SplitVideo keeps the 4 full segments.
                segmentDuration = (int) (EditorActivity.origionalduration / partCount);
                // Guards the division on the next line. When the duration is shorter than
                // partCount, segmentDuration truncates to 0: 7.0 into 10 parts gives 0.7, stored
                // as 0, and Utils.SplitVideo keeps its previous value.
                if (segmentDuration > 0) {

                    // Recomputed from the truncated length, so it can exceed partCount. For
                    // example, 10.0 into 6 parts gives segmentDuration 1, and 10.0 / 1 stores 10.
                    Utils.SplitVideo = (int) (EditorActivity.origionalduration / segmentDuration);
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }
}
