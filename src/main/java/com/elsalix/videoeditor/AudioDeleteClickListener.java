/*
 * Deletes the audio file at a list position when the dialog's delete button is tapped. It then
 * rebuilds the shared audio list from the audio folder, gives the fragment's list view a fresh
 * adapter and closes the dialog.
 */
package com.elsalix.videoeditor;

import android.app.Dialog;
import android.view.View;

import java.io.File;

/**
 * When user clicks on the dialog to delete audio
 */
class AudioDeleteClickListener implements View.OnClickListener {
    private AudioItemClickListener listener;
    private int position;
    private Dialog dialog;

    AudioDeleteClickListener(AudioItemClickListener audioItemClickListener, int position, Dialog dialog) {
        listener = audioItemClickListener;
        this.position = position;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        // Pausing first stops playback of a file that is about to be deleted.
        if (listener.fragment.mediaPlayer.isPlaying()) {
            listener.fragment.mediaPlayer.pause();
        }
        if (Utils.AUDIOGALLARY.contains(Utils.AUDIOGALLARY.get(position))) {
            File file = new File(Utils.AUDIOGALLARY.get(position));
            Utils.DeleteRecursive(file);
            // Clearing first keeps the old entries, including the deleted path, out of the
            // rescanned list.
            Utils.AUDIOGALLARY.clear();
            Utils.listAllAudios(new File(Utils.rootpath +"/VEditor/Audios/"));
            // A new adapter makes the list view show the rescanned entries.
            listener.fragment.adapter = new AudioGallaryAdapter(listener.fragment.getActivity());
            listener.fragment.listView.setAdapter(listener.fragment.adapter);
            dialog.dismiss();
        }
    }
}
