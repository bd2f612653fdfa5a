/*
 * Screen for changing a video's container format. onCreate reads the source path from the
 * "videofilename" extra, loads it into the trimmer preview, and wires the format button, the back
 * arrow and the done text. The format button opens a dialog whose spinner sets outputExtension.
 * Tapping done fills the shared Utils time range when it is unset and starts VideoFormatTask,
 * which reads videoFileName and outputExtension and writes outputPath back here. Going back
 * restarts EditorActivity with the same file name.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsalix.videoeditor.trimvideo.K4LVideoTrimmer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFormateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null until VideoFormatTask.onPreExecute sets it; the task's doInBackground then reads it as
     * the output file.
     */
    String outputPath;
    private K4LVideoTrimmer mVideoTrimmer;
    /**
     * Source path from the launching intent; it is also parsed as the preview URI and sent back to
     * EditorActivity.
     */
    String videoFileName;
    /**
     * Copied from EditorActivity's static field when this activity is constructed; used as the
     * preview's maximum and as the default end of the range.
     */
    private float maxDuration = EditorActivity.origionalduration;
    private TextView doneVideo;
    private Button format;
    private int position;
    private Uri uri;
    private String premium;
    private SharedPreferences prefs;
    private String timeStamp;
    /**
     * Dotted extension such as ".mp4", set by FormatSpinnerListener or defaulted to ".avi" by
     * FormatConfirmListener; VideoFormatTask appends it to the output path.
     */
    String outputExtension;

    /**
     * Has to run after setContentView, since it looks up views in the inflated layout, and after
     * uri is set, which it hands to the trimmer.
     */
    private void initobject() {
        doneVideo = findViewById(R.id.done_text);
        doneVideo.setOnClickListener(this);

        mVideoTrimmer = findViewById(R.id.timeLine1);
        if (mVideoTrimmer != null) {
            // set maximum duration / default total duration
            mVideoTrimmer.setMaxDuration((int) maxDuration);
            mVideoTrimmer.setVideoURI(uri);

            // hide / show video information display
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    /**
     * Builds a fresh dialog on each call, so every opening gets a new spinner and new listeners
     * bound to this activity.
     */
    @SuppressLint("ResourceType")
    public void Videoformat() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ContactDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View aspectlayout = inflater.inflate(R.layout.videoformat, null);
        builder.setView(aspectlayout);
        final AlertDialog dialog = builder.create();

        // FormatSpinnerListener indexes this same array by spinner position, so the adapter and
        // the listener have to share it in the same order.
        final String[] items = {"avi", "mp4", "mkv", "vob"};

        Spinner lblItemSpinner = aspectlayout.findViewById(R.id.spinnerformat);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        lblItemSpinner.setAdapter(adapter);

        lblItemSpinner.setOnItemSelectedListener(new FormatSpinnerListener(this, items));
        Button done = aspectlayout.findViewById(R.id.done_text);

        // The listener receives the dialog so it can dismiss it on confirm.
        done.setOnClickListener(new FormatConfirmListener(this, dialog));

        dialog.show();

    }

    public void onBackAeroPressed() {
        // Only installs the click listener; going back happens when the arrow is tapped.
        ImageView backbutton = findViewById(R.id.goback);
        backbutton.setOnClickListener(new BackButtonListener(this));

    }

    @Override
    public void onBackPressed() {

        // Static flag shared with EditorActivity, set before the new instance is started.
        EditorActivity.videoNotLoaded = true;

        Intent in = new Intent(this, EditorActivity.class);
        // Passes the file back under the same "videofilename" key this screen reads in onCreate.
        in.putExtra("videofilename", videoFileName);
        startActivity(in);
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

        // Only the activity's own done text is routed here; the dialog's done button has its own
        // FormatConfirmListener.
        switch (v.getId()) {


            case R.id.done_text:


                SimpleDateFormat format = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
                format.format(new Date());

                // Both bounds at 0 means no range was picked, so the whole video is used:
                // maxDuration = 12000 gives Min 0, Max 12000 and Total 12000.
                if (Utils.MinTime == 0 && Utils.MaxTime == 0) {

                    Utils.MinTime = 0;
                    Utils.MaxTime = maxDuration;
                    Utils.TotalTime = maxDuration;
                }


                // Runs the conversion off the main thread; the task builds the output path from
                // outputExtension when it starts.
                new VideoFormatTask(this).execute();


                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_format_layout);
        // Status bar colouring needs API 21, so older devices keep the theme's default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }


        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.getString("AppPremiumAddremove", "");

        Intent in = getIntent();
        videoFileName = in.getStringExtra("videofilename");
        in.getIntExtra("position", 0);
        // Parsed from the plain path; initobject below hands it to the trimmer, so this has to
        // come first.
        uri = Uri.parse(videoFileName);
        initobject();


        format = findViewById(R.id.video_format);
        format.setOnClickListener(new FormatDialogOpenListener(this));


        // Wires the back arrow in the layout to onBackPressed.
        onBackAeroPressed();

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

}
