/*
 * Runs the split of the activity's video off the main thread. onPreExecute shows a progress dialog
 * and builds the output path, doInBackground passes videoPath, segmentDuration and that path to
 * cmdClass.videoTOsplit, and onPostExecute closes the progress and shows a completion alert.
 * AsyncTask calls these three in that order, so outputPath is set before the split reads it.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

import java.text.SimpleDateFormat;
import java.util.Date;

class VIDEOtoVIDEOS extends AsyncTask<String, String, String> {
    private SplitVideoActivity activity;

    VIDEOtoVIDEOS(SplitVideoActivity activity) {
        this.activity = activity;
    }

    protected String doInBackground(String... params) {
        cmdClass.videoTOsplit(this.activity.videoPath, this.activity.segmentDuration, this.activity.outputPath);
        return null;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Utils.CloseProgress();
        // Created as a progress-type dialog, then switched to success type once its title, confirm
        // text and dismiss listener are set.
        SweetAlertDialog succesAlert = new SweetAlertDialog(this.activity, SweetAlertDialog.PROGRESS_TYPE);
        succesAlert.show();
        succesAlert.setCancelable(false);
        succesAlert.setTitleText(this.activity.getResources().getString(R.string.splitCompleted)).setConfirmText(this.activity.getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();

            }
        }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(this.activity, this.activity.getResources().getString(R.string.splitvideo));
        String timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
        // The %d is left unformatted and passed to videoTOsplit as written; the timestamp keeps
        // runs started in different seconds apart.
        this.activity.outputPath = Utils.rootpath + "/VEditor/Videos/VidSeries_%d_" + timeStamp + ".mp4";
    }
}
