/*
 * Runs cmdClass.videoTOmute on a background thread, writing VidMute_ plus the activity's timestamp
 * to VEditor/Videos. A progress dialog shows while the command runs, and the completion dialog
 * follows.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

class VIDEOtoMUTE extends AsyncTask {

    private Mp3Activity activity;

    VIDEOtoMUTE(Mp3Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(activity, activity.getResources().getString(R.string.mute_video));
        activity.outputPath = Utils.rootpath + "/VEditor/Videos/VidMute_" + activity.timestamp + ".mp4";

    }

    @Override
    protected Object doInBackground(Object[] params) {
        cmdClass.videoTOmute(activity.videoPath, activity.outputPath);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Utils.CloseProgress();
        activity.intentData(activity.getResources().getString(R.string.mute_video));

    }
}
