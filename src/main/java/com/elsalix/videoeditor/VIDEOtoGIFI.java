/*
 * Runs the palette command on a background thread after making sure VEditor/temp exists, then
 * starts VIDEOtoGIF from onPostExecute. As a result, the GIF pass begins only after the palette
 * pass returns, and both passes share one progress dialog.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

import java.io.File;

// First pass of the GIF conversion: builds the palette image used by VIDEOtoGIF
class VIDEOtoGIFI extends AsyncTask {

    private Mp3Activity activity;

    VIDEOtoGIFI(Mp3Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(activity, activity.getResources().getString(R.string.convert_gif));

        File folder1 = new File(Utils.rootpath + "/VEditor/temp/");
        if (!folder1.exists()) {
            folder1.mkdir();
        }

        // The name is fixed, not timestamped; VIDEOtoGIF reads it through this field.
        activity.palettePath = Utils.rootpath + "/VEditor/temp/palette.png";

    }

    @Override
    protected Object doInBackground(Object[] params) {
        cmdClass.videoTOgifI(activity.videoPath, activity.palettePath);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        new VIDEOtoGIF(activity).execute();
    }
}
