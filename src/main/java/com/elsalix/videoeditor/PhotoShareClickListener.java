package com.elsalix.videoeditor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * When user clicks on the photo to share
 */
class PhotoShareClickListener implements View.OnClickListener {

    private Uri uri;
    private PhotoItemClickListener listener;

    PhotoShareClickListener(PhotoItemClickListener photoItemClickListener, Uri uri) {
        listener = photoItemClickListener;
        this.uri = uri;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, listener.fragment
                .getActivity()
                .getResources().getString(R.string.photoshare_tab_photoShare));
        // The stored URI was parsed from a plain path, so getPath gives that path back and the
        // file URI is rebuilt from it.
        Uri fileUri = Uri.fromFile(new File(uri.getPath()));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        listener.fragment.startActivity(Intent.createChooser(intent,
                "Share Image using"));

    }
}
