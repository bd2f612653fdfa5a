/*
 * Builds a new clip from the source's frames through four cmdClass calls on a background thread:
 * it reads the frame rate, decodes frames to numbered JPEGs, moves them from one temp folder to
 * another, then encodes the images at that rate into VEditor/Videos. onPreExecute builds the
 * folder tree first, and the result dialog appears once encoding returns.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

import java.io.File;

class VIDEOtoREVERSE extends AsyncTask {

    private Mp3Activity activity;

    VIDEOtoREVERSE(Mp3Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(activity, activity.getResources().getString(R.string.reverse_video) + "\n" + activity.getResources().getString(R.string.secs));


        // Folders are made parent first, since mkdir creates one level and does nothing when the
        // parent is missing.
        File folder1 = new File(Utils.rootpath + "/VEditor/temp/");
        if (!folder1.exists()) {
            folder1.mkdir();
        }

        File folder2 = new File(Utils.rootpath + "/VEditor/temp/Reverse/");
        if (!folder2.exists()) {
            folder2.mkdir();
        }

        File folder3 = new File(Utils.rootpath + "/VEditor/temp/Reverse/temp/");
        if (!folder3.exists()) {
            folder3.mkdir();
        }
        File folder4 = new File(Utils.rootpath + "/VEditor/temp/Reverse/temp2/");
        if (!folder4.exists()) {
            folder4.mkdir();
        }

        activity.outputPath = Utils.rootpath + "/VEditor/Videos/VidReverse_" + activity.timestamp + ".mp4";

    }

    @Override
    protected Object doInBackground(Object[] params) {
        String output = Utils.rootpath + "/VEditor/temp/Reverse/temp/image_%d.jpg";
        cmdClass.fpsfrominputvideo(activity.videoPath);
        cmdClass.decodeimageFROMvideo(activity.videoPath, output);
        cmdClass.renameIMAGES("/VEditor/temp/Reverse/temp/image_%d.jpg", "/VEditor/temp/Reverse/temp2/image_%d.jpg");
        // fpsfromvideo is read only after fpsfrominputvideo has run on the same video, and is
        // turned into a string for the encoder; the renameIMAGES paths carry no Utils.rootpath
        // prefix, unlike the other paths here.
        cmdClass.encodeMuteREVERSEvideoSam(cmdClass.fpsfromvideo + "", Utils.rootpath + "/VEditor/temp/Reverse/temp2/image_%d.jpg", activity.outputPath);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        Utils.CloseProgress();
        activity.intentData(activity.getResources().getString(R.string.reverse_video));

    }
}
