/*
 * Runs cmdClass.videoTOmp3 on a background thread to write an Audio_ .aac file under
 * VEditor/Audios. After the progress dialog closes, it renames that file to .mp3 and shows the
 * completion dialog.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class VIDEOtoMP3 extends AsyncTask {

    private Mp3Activity activity;

    VIDEOtoMP3(Mp3Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(activity, activity.getResources().getString(R.string.merge));
        activity.outputPath = Utils.rootpath + "/VEditor/Audios/Audio_" + activity.timestamp + ".aac";
    }

    @Override
    protected Object doInBackground(Object[] params) {
        cmdClass.videoTOmp3(activity.videoPath, activity.outputPath);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Utils.CloseProgress();
        File file = new File(activity.outputPath);
        // The new name takes a second timestamp made at completion, so it can differ from
        // activity.timestamp used for the .aac name, and outputPath still holds the .aac path
        // afterwards.
        String timestamp1 = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
        file.renameTo(new File(Utils.rootpath + "/VEditor/Audios/Audio_" + timestamp1 + ".mp3"));
        activity.intentData(activity.getResources().getString(R.string.merge));

    }
}
