/*
 * Handles a tap on an audio list entry. It swaps the fragment's MediaPlayer for one on the chosen
 * file, opens a non-cancelable dialog with the name, seek bar and time label, and starts playback.
 * Each control's listener it creates (seek touch, play/pause, delete, time toggle, keys) gets this
 * listener and reaches the fragment through its field, so all of them read and write the same
 * player and views. Playback state lives in the fragment, so opening a new dialog replaces the
 * player that every other listener uses.
 */
package com.elsalix.videoeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elsalix.videoeditor.ffmpeg.SubStringBetween;

import java.io.File;

/**
 * When user clicks on listview item open Dialog and play the audio
 */
class AudioItemClickListener implements AdapterView.OnItemClickListener {
    final TabAudio fragment;

    AudioItemClickListener(TabAudio tabAudio) {
        fragment = tabAudio;
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        fragment.audioManager = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        fragment.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // setting volume control stream for the mediaPlayer.
        // The previous dialog's player is done with: release it and its wake lock.
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.release();
        }
        // Above Android 6.0 (M) the player gets a content URI from FileProvider under the package
        // name plus ".provider"; older releases get a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            fragment.mediaPlayer = MediaPlayer.create(fragment.getActivity(), FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getApplicationContext()
                    .getPackageName() + ".provider", new File(Utils.AUDIOGALLARY.get(position))));
        } else {
            fragment.mediaPlayer = MediaPlayer.create(fragment.getActivity(), Uri.fromFile(new File(Utils.AUDIOGALLARY.get(position))));
        }

        // A partial wake lock keeps the CPU running during playback with the screen off. A file
        // the player can't read leaves it null: the try below then shows the unsupported toast.
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.setWakeMode(fragment.getActivity(), PowerManager.PARTIAL_WAKE_LOCK);
            fragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        Dialog dialog = new Dialog(fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.audio_layout);
        // Cancel is off, so the dialog closes only through the back-key listener, the delete
        // button or the failure path below.
        dialog.setCancelable(false);
        dialog.show();
        TextView textView;
        ImageButton deleteButton;
        // set body data to dialog

        String name = SubStringBetween.subStringBetween(Utils.AUDIOGALLARY.get(position), "/", ".");
        textView = dialog.findViewById(R.id.tv_header);
        deleteButton = dialog.findViewById(R.id.audio_i_b_delete);
        fragment.remainingTimeView = dialog.findViewById(R.id.tv_remaingtime);
        fragment.playButton = dialog.findViewById(R.id.iv_play);


        if (Utils.AUDIOGALLARY.get(position) != null) {

            // Names over 20 characters show their first 20 plus "...mp3", so a 25-character name
            // shows 20 characters and the fixed suffix whatever the file type.
            if (name.length() > 20) {
                String nameString = name.substring(0, 20);
                textView.setText(nameString + "...mp3");
            } else {
                textView.setText(name);
            }
            // seekbar
            fragment.audioSeekBar = dialog.findViewById(R.id.audioprogress);
            try {
                fragment.finalTime = fragment.mediaPlayer.getDuration();
                fragment.startTime = fragment.mediaPlayer.getCurrentPosition();
                // The bar's range is the track length in milliseconds, so its progress values are
                // player positions.
                fragment.audioSeekBar.setMax(fragment.mediaPlayer.getDuration());

                // a new dialog always starts in the playing state
                fragment.clickCount = 0;
                fragment.mediaPlayer.start();
                // Starts the once-a-second loop that moves the bar and updates the time label
                // while playing.
                fragment.startPlayProgressUpdater();

                fragment.playButton.setBackgroundResource(R.drawable.pause);
                fragment.audioSeekBar.setOnTouchListener(new AudioSeekTouchListener(this)
                );
                fragment.playButton.setOnClickListener(new AudioPlayPauseClickListener(this)
                );
                deleteButton.setOnClickListener(new AudioDeleteClickListener(this, position, dialog)
                );
                fragment.remainingTimeView.setOnClickListener(new AudioRemainToggleClickListener(this)
                );
                dialog.setOnKeyListener(new AudioKeyListener(this, dialog));
            } catch (NullPointerException e) {
                // Dismissing is needed because the dialog is not cancelable and would otherwise
                // stay open with no working player.
                dialog.dismiss();
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.toast_audio_not_support), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
