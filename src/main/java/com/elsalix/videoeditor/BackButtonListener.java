/*
 * Click handler that routes a tap on its view to VideoFormateActivity.onBackPressed, the same path
 * the system back key takes.
 */
package com.elsalix.videoeditor;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    private VideoFormateActivity activity;

    BackButtonListener(VideoFormateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();

    }
}
