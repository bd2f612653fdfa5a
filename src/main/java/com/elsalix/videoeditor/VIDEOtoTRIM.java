/*
 * Runs cmdClass.videoTOtrim on a background thread, writing VidTrim_ plus the activity's timestamp
 * to VEditor/Videos. A progress dialog shows while the command runs, and the completion dialog
 * follows.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

class VIDEOtoTRIM extends AsyncTask {

    private Mp3Activity activity;

    VIDEOtoTRIM(Mp3Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(activity, activity.getResources().getString(R.string.trim_video));
        // The timestamp is set in onClick, so trims started in different seconds get distinct file
        // names.
        activity.outputPath = Utils.rootpath + "/VEditor/Videos/VidTrim_" + activity.timestamp + ".mp4";

    }

    @Override
    protected Object doInBackground(Object[] params) {
        cmdClass.videoTOtrim(activity.videoPath, activity.outputPath);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Utils.CloseProgress();
        activity.intentData(activity.getResources().getString(R.string.trim_video));

    }
}
