/*
 * Runs the resize edit for FastMotionActivity as a typed AsyncTask. onPreExecute calls
 * Utils.DisplayProgress with the title plus a confirmation note, maps the owner's selectedIndex to
 * a scale filter and names the output. doInBackground hands these to cmdClass.videoTOresize.
 * onPostExecute calls Utils.CloseProgress and then intentDataI.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

class ResizeTask extends AsyncTask<Void, Void, String> {
    private FastMotionActivity owner;

    ResizeTask(FastMotionActivity owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Utils.DisplayProgress(owner, owner.getResources().getString(R.string.txt_resizevideo)+"\n\n"+owner.getResources().getString(R.string.resize_video_confirm));
        // Rows 0 to 7 turn each "WxH" spinner label into "scale=W:H" in the same order. An index
        // above 8 leaves resizeFilter as it was.
        if(owner.selectedIndex == 0){
            owner.resizeFilter = "scale=240:120";
        }
        else if(owner.selectedIndex == 1){
            owner.resizeFilter = "scale=480:320";
        }
        else if(owner.selectedIndex == 2){
            owner.resizeFilter = "scale=840:420";
        }
        else if(owner.selectedIndex == 3){
            owner.resizeFilter = "scale=1080:720";
        }
        else if(owner.selectedIndex == 4){
            owner.resizeFilter = "scale=120:240";
        }
        else if(owner.selectedIndex == 5){
            owner.resizeFilter = "scale=320:480";
        }
        else if(owner.selectedIndex == 6){
            owner.resizeFilter = "scale=420:840";
        }
        else if(owner.selectedIndex == 7){
            owner.resizeFilter = "scale=720:1080";
        }
        else if(owner.selectedIndex == 8){
            // Last entry: scale to the device screen size
            owner.resizeFilter = "scale=" + owner.screenWidth+":"+owner.screenHeight;
        }
        owner.outputPath = Utils.rootpath + "/VEditor/Videos/VidResize_"+owner.timeStamp+".mp4";
    }
    protected String doInBackground(Void... params) {
        cmdClass.videoTOresize(owner.videoFileName , owner.resizeFilter , owner.outputPath);

        return null;
    }
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Utils.CloseProgress();
        owner.intentDataI(owner.getResources().getString(R.string.txt_resizevideo));

    }
}
