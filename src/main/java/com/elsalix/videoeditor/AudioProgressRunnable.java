package com.elsalix.videoeditor;

class AudioProgressRunnable implements Runnable {
    private TabAudio fragment;

    AudioProgressRunnable(TabAudio tabAudio) {
        fragment = tabAudio;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void run() {
        // Update the audio progress on the seekbar and schedule the next update.
        fragment.startPlayProgressUpdater();
        fragment.startTime = fragment.mediaPlayer.getCurrentPosition();
        /*
         * Remaining time as a formatted string.
		 */
        fragment.remainTime = Utils.milliSecondsToTimerReverse(fragment.mediaPlayer
                .getCurrentPosition() - fragment.mediaPlayer.getDuration());
        String remain = fragment.remainTime.replaceAll("-", "");

        /*
         * Update the remaining time for Media Player.
		 */
        if (fragment.showRemaining) {
            fragment.remainingTimeView.setText("-" + remain);
        } else {
            fragment.remainingTimeView.setText(Utils.milliSecondsToTimer(fragment.startTime));
        }
        // Restores the play icon whenever playback has stopped, including at the end of the track.
        if (!fragment.mediaPlayer.isPlaying()) {
            fragment.playButton
                    .setBackgroundResource(R.drawable.play);

        }
    }

}
