package com.elsalix.videoeditor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * method to listen key event on audio
 */
class AudioKeyListener implements DialogInterface.OnKeyListener {
    private AudioItemClickListener listener;
    private Dialog dialog;

    AudioKeyListener(AudioItemClickListener audioItemClickListener, Dialog dialog) {
        listener = audioItemClickListener;
        this.dialog=dialog;
    }

    /**
     * Returns true for every key, so the dialog consumes all keys. That is why volume up and down
     * are applied here by hand to the music stream, with the system volume UI shown, once a press
     * (on key down).
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener.fragment.mediaPlayer.isPlaying()) {
                    listener.fragment.mediaPlayer.pause();
                }
                // Uses the dialog field, not the parameter. Back pauses first because the dialog
                // is not cancelable and only closes here.
                this.dialog.dismiss();
            }

            // To increase media volume.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                listener.fragment.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }

            // To decrease media volume.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                listener.fragment.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }

            return true;
        }


}
