/*
 * Runs the add-audio-to-video command off the UI thread for Mp3AddActivity, reading the video
 * path, audio path and output path from it. A progress display opens before the work and closes
 * after it. Then a dialog created as a progress popup is switched to success, and its confirm
 * button opens MainActivity and finishes the activity.
 */
package com.elsalix.videoeditor;

import android.content.Intent;
import android.os.AsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

class VideoToMp3Task extends AsyncTask {
    final Mp3AddActivity activity;

    VideoToMp3Task(Mp3AddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the worker thread; the activity's fields are read at this moment, not when the
        // task was created.
        cmdClass.videoTOaddaudio(activity.videoFileName, activity.musicuri,activity.outputPath);
        return null;
    }

    @Override
    protected void onPostExecute(Object r) {
        // doInBackground always returns null: the command's outcome is not passed back.
        super.onPostExecute(r);
        Utils.CloseProgress();

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.show();
        // The dialog can't be cancelled, so confirm is the only way to leave it.
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setTitleText(activity.getResources().getString(R.string.export_video_info_finish_popup_text_title))
                .setConfirmText(activity.getResources().getString(R.string.export_video_info_finish_ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
                        activity.finish();
                        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                    }
                })
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(activity, activity.getResources().getString(R.string.grt_extracted_wait_set));
    }

}
