/*
 * Confirm handler for the format dialog: it closes the dialog, falls back to ".avi" when no
 * extension was chosen, and shows a toast when the source path already contains that extension.
 */
package com.elsalix.videoeditor;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

class FormatConfirmListener implements View.OnClickListener {

    private VideoFormateActivity activity;
    private AlertDialog dialog;

    FormatConfirmListener(VideoFormateActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.outputExtension == null) {
            activity.outputExtension = ".avi";
        }

        if(activity.videoFileName.contains(activity.outputExtension)){
            Toast.makeText(activity.getApplicationContext(), R.string.formateerror, Toast.LENGTH_SHORT).show();
        }

    }
}
