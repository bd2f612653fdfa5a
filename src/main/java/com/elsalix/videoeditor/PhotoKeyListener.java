/*
 * Closes the photo dialog on the back key and returns true for every key, so the dialog consumes
 * all key events while open, volume keys included.
 */
package com.elsalix.videoeditor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class PhotoKeyListener implements DialogInterface.OnKeyListener {
    private PhotoItemClickListener listener;
    private Dialog dialog;

    PhotoKeyListener(PhotoItemClickListener photoItemClickListener, Dialog dialog) {
        listener = photoItemClickListener;
        this.dialog=dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
        }
        return true;
    }

}
