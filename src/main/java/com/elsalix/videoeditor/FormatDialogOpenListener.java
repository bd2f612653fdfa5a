/*
 * Click handler that opens the output format dialog by calling the activity's Videoformat method
 * on every tap.
 */
package com.elsalix.videoeditor;

import android.view.View;

class FormatDialogOpenListener implements View.OnClickListener {

    private VideoFormateActivity activity;

    FormatDialogOpenListener(VideoFormateActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.Videoformat();
    }
}
