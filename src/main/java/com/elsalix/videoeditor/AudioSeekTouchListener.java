/*
 * Forwards each touch on the seek bar to the fragment's seekChange, which seeks only while
 * playing. Returning false lets the bar still handle the drag itself.
 */
package com.elsalix.videoeditor;

import android.view.MotionEvent;
import android.view.View;

class AudioSeekTouchListener implements View.OnTouchListener {
    private AudioItemClickListener listener;

    AudioSeekTouchListener(AudioItemClickListener audioItemClickListener) {
        listener = audioItemClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        listener.fragment.seekChange(v);
        return false;
    }

}
