/*
 * Deletes the image at a grid position when the dialog's delete button is tapped. It deletes the
 * file, rebuilds the shared image list from the images folder, gives the grid a fresh adapter and
 * closes the dialog.
 */
package com.elsalix.videoeditor;

import android.app.Dialog;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class PhotoDeleteClickListener implements View.OnClickListener {

    private int position;
    private PhotoItemClickListener listener;
    private Dialog dialog;

    PhotoDeleteClickListener(PhotoItemClickListener photoItemClickListener, int position, Dialog dialog) {
        listener = photoItemClickListener;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (Utils.IMAGEGALLARY.contains(Utils.IMAGEGALLARY.get(position))) {
            // Removing the MediaStore row whose DATA column equals the path keeps the system media
            // index from listing a file that no longer exists.
            listener.fragment.getActivity().getContentResolver()
                    .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{Utils.IMAGEGALLARY.get(position)});
            File file = new File(Utils.IMAGEGALLARY.get(position));

            Utils.DeleteRecursive(file);
            // Cleared first so the rescan refills the list without the old entries.
            Utils.IMAGEGALLARY.clear();

            Utils.listAllFiles(new File(Utils.rootpath + "/VEditor/Images/"));

            listener.fragment.adapter = new ImageGallaryAdapter(listener.fragment.getActivity());
            listener.fragment.gridView.setAdapter(listener.fragment.adapter);
            dialog.dismiss();
        }
    }
}
