/*
 * Toggles playback from the dialog's play button by bumping the fragment's clickCount. An odd
 * count pauses and shows the play icon; an even count resumes and restarts the progress loop.
 */
package com.elsalix.videoeditor;

import android.view.View;

/**
 * Method is used to play or pause audio
 */
class AudioPlayPauseClickListener implements View.OnClickListener {
    private AudioItemClickListener listener;

    AudioPlayPauseClickListener(AudioItemClickListener audioItemClickListener) {
        listener = audioItemClickListener;
    }

    @Override
    public void onClick(View v) {
        listener.fragment.clickCount++;
        /*
         * Update the SeekProgress.
         */
        if ((listener.fragment.clickCount % 2) != 0) {
            listener.fragment.mediaPlayer.pause();
            // The bar is set to the paused position here because the progress loop stops posting
            // once playback stops.
            listener.fragment.audioSeekBar.setProgress(listener.fragment.mediaPlayer.getCurrentPosition());
            listener.fragment.playButton.setBackgroundResource(R.drawable.play);
        } else {
            listener.fragment.mediaPlayer.start();
            listener.fragment.startPlayProgressUpdater();
            listener.fragment.playButton.setBackgroundResource(R.drawable.pause);
        }
    }

}
