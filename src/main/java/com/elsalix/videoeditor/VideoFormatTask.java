/*
 * Background job that converts the loaded video to the chosen container. onPreExecute shows a wait
 * spinner and builds the output path from the storage root, a time stamp and the activity's
 * outputExtension. doInBackground(Object[]) hands the source and output paths to
 * cmdClass.videoTOchangeformat. onPostExecute closes the spinner and shows a success dialog whose
 * button leads back to MainActivity. The task reads and writes the activity's package fields
 * rather than taking parameters.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

import java.text.SimpleDateFormat;
import java.util.Date;

class VideoFormatTask extends AsyncTask {

    /**
     * Also read by FormatDoneClickListener, which finishes this activity from the success dialog.
     */
    final VideoFormateActivity activity;

    VideoFormatTask(VideoFormateActivity activity) {
        this.activity = activity;
    }

    private String doInBackground() {
        cmdClass.videoTOchangeformat(activity.videoFileName, activity.outputPath);
        return null;
    }

    private void onPostExecute(String aVoid) {
        super.onPostExecute(aVoid);
        Utils.CloseProgress();

        // Created as a progress dialog, then switched to the success type once its texts and
        // confirm listener are set.
        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.setTitleText(activity.getResources().getString(R.string.successformatvideo))
                .setConfirmText(activity.getResources().getString(R.string.done))
                .setConfirmClickListener(new FormatDoneClickListener(this))
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    @Override
    protected Object doInBackground(Object[] voids) {
        cmdClass.videoTOchangeformat(activity.videoFileName, activity.outputPath);
        return null;
    }

    @Override
    protected void onPostExecute(Object aVoid) {
        super.onPostExecute(aVoid);
        Utils.CloseProgress();

        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.setTitleText(activity.getResources().getString(R.string.successformatvideo))
                .setConfirmText(activity.getResources().getString(R.string.done))
                .setConfirmClickListener(new FormatDoneClickListener(this))
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(activity, activity.getResources().getString(R.string.pleaseWait));
        // Hyphenated hour-minute-second, then day-month-year, so outputs made in different seconds
        // get different names.
        String timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());

        // Written to the activity before doInBackground runs, which reads it back as the
        // converter's output path; a null outputExtension would end the name in "null".
        activity.outputPath = Utils.rootpath + "/VEditor/Videos/VidFormat_" + timeStamp
                + activity.outputExtension;
    }
}
