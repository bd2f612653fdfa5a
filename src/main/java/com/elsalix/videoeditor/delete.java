/*
 * Removes the whole VEditor/temp folder, palette included, on a background thread; VIDEOtoGIF
 * starts it once the GIF is written.
 */
package com.elsalix.videoeditor;

import android.os.AsyncTask;

import java.io.File;

class delete extends AsyncTask {

    private Mp3Activity activity;

    delete(Mp3Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Utils.DeleteRecursive(new File(Utils.rootpath + "/VEditor/temp/"));
        return null;
    }

}
