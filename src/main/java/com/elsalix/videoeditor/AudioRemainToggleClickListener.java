/*
 * Tapping the time label flips showRemaining, which AudioProgressRunnable reads on its next tick
 * to show remaining or elapsed time.
 */
package com.elsalix.videoeditor;

import android.view.View;

class AudioRemainToggleClickListener implements View.OnClickListener {
    private AudioItemClickListener listener;

    AudioRemainToggleClickListener(AudioItemClickListener audioItemClickListener) {
        listener = audioItemClickListener;
    }

    @Override
    public void onClick(View v) {
        listener.fragment.showRemaining = !listener.fragment.showRemaining;
    }

}
