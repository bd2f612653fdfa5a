/*
 * Runs the slow-motion edit for FastMotionActivity as an AsyncTask. onPreExecute calls
 * Utils.DisplayProgress, names the output from the owner's timeStamp, then turns selectedIndex
 * into a setpts filter in the owner's speedFilter and scales Utils.TotalTime into
 * Utils.TotalSlowTime. doInBackground hands input, filter and output to cmdClass.videoTOslow.
 * onPostExecute calls Utils.CloseProgress and then intentDataI.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

class SlowTask extends AsyncTask{

    private FastMotionActivity owner;

    SlowTask(FastMotionActivity owner) {
        this.owner = owner;
    }

    private String doInBackground() {
        cmdClass.videoTOslow(owner.videoFileName , owner.speedFilter , owner.outputPath);

        return null;
    }
    private void onPostExecute(String result) {
        super.onPostExecute(result);
        Utils.CloseProgress();
        owner.intentDataI(owner.getResources().getString(R.string.txt_slowmotion));
    }

    /**
     * Reads the speedFilter and outputPath that onPreExecute stored on the owner before this ran.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        cmdClass.videoTOslow(owner.videoFileName , owner.speedFilter , owner.outputPath);

        return null;    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Utils.CloseProgress();
        owner.intentDataI(owner.getResources().getString(R.string.txt_slowmotion));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(owner, owner.getResources().getString(R.string.txt_slowmotion));
        // Naming the output before choosing the filter is harmless, since doInBackground reads
        // both only later.
        owner.outputPath = Utils.rootpath + "/VEditor/Videos/VidSlow_"+owner.timeStamp+".mp4";

        // A setpts factor above 1 slows the video down; the expected length grows by the same factor
        if(owner.selectedIndex == 0){
            owner.speedFilter = "setpts=1.5*PTS";
            Utils.TotalSlowTime = (float) (Utils.TotalTime * 1.5);
        }
        else if(owner.selectedIndex == 1){
            // For example, a 10-second range on this row gives "setpts=2.0*PTS" and a
            // TotalSlowTime of 20.0.
            owner.speedFilter = "setpts=2.0*PTS";
            Utils.TotalSlowTime = (float) (Utils.TotalTime * 2.0);
        }
        else if(owner.selectedIndex == 2){
            owner.speedFilter = "setpts=2.5*PTS";
            Utils.TotalSlowTime = (float) (Utils.TotalTime * 2.5);
        }

        else if(owner.selectedIndex == 3){
            owner.speedFilter = "setpts=3.0*PTS";
            Utils.TotalSlowTime = (float) (Utils.TotalTime * 3.0);
        }
        else if(owner.selectedIndex == 4){
            owner.speedFilter = "setpts=3.5*PTS";
            Utils.TotalSlowTime = (float) (Utils.TotalTime * 3.5);
        }
        else if(owner.selectedIndex == 5){
            owner.speedFilter = "setpts=4.0*PTS";
            Utils.TotalSlowTime = (float) (Utils.TotalTime * 4.0);
        }
    }
}
