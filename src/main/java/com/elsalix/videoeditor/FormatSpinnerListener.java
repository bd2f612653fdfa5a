/*
 * Writes the spinner choice into the activity's outputExtension as a dotted suffix, so position 1
 * of {"avi", "mp4", "mkv", "vob"} gives ".mp4"; when nothing is selected it resets to ".avi".
 */
package com.elsalix.videoeditor;

import android.view.View;
import android.widget.AdapterView;

class FormatSpinnerListener implements AdapterView.OnItemSelectedListener {

    private VideoFormateActivity activity;

    private String[] formats;

    FormatSpinnerListener(VideoFormateActivity activity, String[] formats) {
        this.activity = activity;
        this.formats = formats;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.outputExtension = "." + formats[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        activity.outputExtension = ".avi";
    }
}
