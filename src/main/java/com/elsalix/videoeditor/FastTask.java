/*
 * Runs the fast-motion edit for FastMotionActivity as an AsyncTask. onPreExecute calls
 * Utils.DisplayProgress, turns the owner's selectedIndex into a setpts filter and an expected
 * length in Utils.TotalFastTime, and names the output from the owner's timeStamp. doInBackground
 * hands input, filter and output to cmdClass.videoTOfast. onPostExecute calls Utils.CloseProgress
 * and then the owner's intentDataI.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

class FastTask extends AsyncTask{
    private FastMotionActivity owner;

    FastTask(FastMotionActivity owner) {
        this.owner = owner;
    }

    private String doInBackground() {
        cmdClass.videoTOfast(owner.videoFileName , owner.speedFilter , owner.outputPath);

        return null;
    }
    private void onPostExecute(String result) {
        super.onPostExecute(result);
        Utils.CloseProgress();
        owner.intentDataI(owner.getResources().getString(R.string.txt_fastmotion));
    }

    /**
     * speedFilter and outputPath were stored on the owner by onPreExecute, which AsyncTask always
     * runs first.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        cmdClass.videoTOfast(owner.videoFileName , owner.speedFilter , owner.outputPath);

        return null;    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Utils.CloseProgress();
        owner.intentDataI(owner.getResources().getString(R.string.txt_fastmotion));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(owner, owner.getResources().getString(R.string.txt_fastmotion));

        // A setpts factor below 1 speeds the video up; the expected length shrinks by the same factor
        if(owner.selectedIndex == 0){
            // 1.5x row: a 30-second range gives TotalFastTime 30 × 0.667 ≈ 20.0.
            owner.speedFilter = "setpts=0.667*PTS";
            Utils.TotalFastTime = (float) (Utils.TotalTime * 0.667);
        }
        else if(owner.selectedIndex == 1){
            owner.speedFilter = "setpts=0.5*PTS";
            Utils.TotalFastTime = (float) (Utils.TotalTime * 0.5);
        }
        else if(owner.selectedIndex == 2){
            owner.speedFilter = "setpts=0.333*PTS";
            Utils.TotalFastTime = (float) (Utils.TotalTime * 0.333);
        }

        else if(owner.selectedIndex == 3){
            owner.speedFilter = "setpts=0.25*PTS";
            Utils.TotalFastTime = (float) (Utils.TotalTime * .25);
        }
        else if(owner.selectedIndex == 4){
            owner.speedFilter = "setpts=0.2*PTS";
            Utils.TotalFastTime = (float) (Utils.TotalTime * .2);
        }
        else if(owner.selectedIndex == 5){
            owner.speedFilter = "setpts=0.1667*PTS";
            Utils.TotalFastTime = (float) (Utils.TotalTime * .1667);
        }

        // A selectedIndex above 5 leaves speedFilter and TotalFastTime as they were.
        owner.outputPath = Utils.rootpath + "/VEditor/Videos/VidFast_"+owner.timeStamp+".mp4";
    }
}
