/*
 * Runs the rotate edit for FastMotionActivity as an AsyncTask. onPreExecute calls
 * Utils.DisplayProgress, picks a transpose chain from the owner's selectedIndex and names the
 * output. doInBackground hands these to cmdClass.videoTOrotate. Its onPostExecute only calls
 * Utils.CloseProgress: unlike the other tasks, it opens no completion dialog and leaves the
 * activity on screen.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

class RotateTask extends AsyncTask {

    private FastMotionActivity owner;

    RotateTask(FastMotionActivity owner) {
        this.owner = owner;
    }

    private String doInBackground() {
        cmdClass.videoTOrotate(owner.videoFileName , owner.rotateFilter , owner.outputPath);

        return null;
    }
    private void onPostExecute(String result) {
        super.onPostExecute(result);
        Utils.CloseProgress();
    }

    /**
     * rotateFilter and outputPath come from onPreExecute, which runs before this.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        cmdClass.videoTOrotate(owner.videoFileName , owner.rotateFilter , owner.outputPath);

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        Utils.CloseProgress();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(owner, owner.getResources().getString(R.string.txt_rotatevideo));

        // ffmpeg transpose filters for the 90, 180, 270 and mirror entries
        if(owner.selectedIndex == 0){
            owner.rotateFilter = "transpose=1";
        }
        else if(owner.selectedIndex == 1){
            // Two quarter turns in a row give the 180 entry.
            owner.rotateFilter = "transpose=1,transpose=1";
        }
        else if(owner.selectedIndex == 2){
            owner.rotateFilter = "transpose=2";
        }

        else if(owner.selectedIndex == 3){
            owner.rotateFilter = "transpose=0,transpose=1";
        }

        // A selectedIndex above 3 leaves rotateFilter as it was.
        owner.outputPath = Utils.rootpath + "/VEditor/Videos/VidRotate_"+owner.timeStamp+".mp4";
    }
}
