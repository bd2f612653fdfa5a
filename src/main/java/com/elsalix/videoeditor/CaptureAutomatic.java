/*
 * Shows the chosen video with a timeline and a rate picker. On Done it runs one ffmpeg command in
 * a background task that writes the image series, with a progress dialog while it runs and a
 * success dialog after. The output pattern is built once per click from the current time, and the
 * %d in it is left for the command to number the images. Back, whether from the back button or the
 * system, sets EditorActivity.videoNotLoaded and reopens EditorActivity with the same path.
 */
package com.elsalix.videoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsalix.videoeditor.ffmpeg.cmdClass;
import com.elsalix.videoeditor.trimvideo.K4LVideoTrimmer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Editor tool 6: saves the whole video as JPEG images, the chosen number per second, to
 * VEditor/Images as Img_ plus the click timestamp and a running number.
 */
public class CaptureAutomatic extends AppCompatActivity implements View.OnClickListener {

    String videoPath;
    private Spinner spinner;
    /**
     * Read when the activity object is created, from the duration EditorActivity holds at that
     * moment. The timeline cuts it to whole seconds, so 12.8 gives a bar from 0 to 12.
     */
    private float maxDuration = EditorActivity.origionalduration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        videoPath = getIntent().getStringExtra("videofilename");

        K4LVideoTrimmer mVideoTrimmer = findViewById(R.id.timeLine);
        mVideoTrimmer.setMaxDuration((int) maxDuration);
        mVideoTrimmer.setVideoURI(Uri.parse(videoPath));
        mVideoTrimmer.setVideoInformationVisibility(true);

        spinner = findViewById(R.id.capture_rate);
        // The rates are strings, and the selected one goes unchanged into the command: "5" asks
        // for five images per second.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                new String[]{"1", "2", "5", "10"});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        findViewById(R.id.capture_done).setOnClickListener(this);
        findViewById(R.id.capture_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_done) {
            // The stem uses only dashes and an underscore and is fixed at click time, so two
            // clicks within one second build the same pattern.
            String timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            new VIDEOtoIMAGES(spinner.getSelectedItem().toString(),
                    Utils.rootpath + "/VEditor/Images/Img_" + timestamp + "_%d.jpg").execute();
        } else {
            onBackPressed();
        }
    }

    /**
     * Same success dialog as Mp3Activity: OK returns to MainActivity.
     */
    public void intentData(String d) {
        // The dialog is shown as a progress spinner first and becomes a success alert through the
        // last call of the chain, after the title, button and listener are set. With cancel turned
        // off, only OK closes it.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setTitleText(getResources().getString(R.string.surediscard) + " " + d)
                .setConfirmText(getResources().getString(R.string.oh))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // OK starts MainActivity and finishes this screen, so after a capture the
                        // user does not return to the editor.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                })
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    @Override
    public void onBackPressed() {
        EditorActivity.videoNotLoaded = true;
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("videofilename", videoPath);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Runs ffmpeg off the UI thread; rate is the number of images per second.
     */
    private class VIDEOtoIMAGES extends AsyncTask<Void, Void, Void> {

        private String rate, outputPath;

        VIDEOtoIMAGES(String rate, String outputPath) {
            this.rate = rate;
            this.outputPath = outputPath;
        }

        @Override
        protected void onPreExecute() {
            // DisplayProgress replaces any dialog it was already showing, and the CloseProgress in
            // onPostExecute closes this one.
            Utils.DisplayProgress(CaptureAutomatic.this, getResources().getString(R.string.capture_title));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread; onPostExecute runs on the UI thread once this call
            // returns.
            cmdClass.videoTOimageseries(videoPath, rate, outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Utils.CloseProgress();
            intentData(getResources().getString(R.string.capture_title));
        }
    }
}
