/*
 * Second GIF pass: runs cmdClass.videoTOgif on the source video and the palette written by
 * VIDEOtoGIFI, writing a GIF_ file under VEditor/Images. When it finishes, it clears the temp
 * folder and reports success.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

class VIDEOtoGIF extends AsyncTask {

    private Mp3Activity activity;

    VIDEOtoGIF(Mp3Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.gifPath = Utils.rootpath + "/VEditor/Images/GIF_" + activity.timestamp + ".gif";

    }

    @Override
    protected Object doInBackground(Object[] params) {
        cmdClass.videoTOgif(activity.videoPath, activity.palettePath, activity.gifPath);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The temp cleanup runs as its own background task, alongside the dialog; the progress
        // dialog closed here was opened by VIDEOtoGIFI.
        new delete(activity).execute();
        Utils.CloseProgress();
        activity.intentData(activity.getResources().getString(R.string.convert_gif));
    }
}
