package com.elsalix.videoeditor;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;

/**
 * Same share action, bound from the normal getView path, using the position captured at binding.
 */
class VideoShareFinalListener implements View.OnClickListener {

    private VideoGallaryAdapter adapter;
    private int position;

    VideoShareFinalListener(VideoGallaryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The stored path goes through the app's FileProvider, as the item dialog's share does,
        // so the receiving app can open it.
        Uri videoUri = FileProvider.getUriForFile(adapter.vContext, adapter.vContext.getPackageName() + ".provider", new File(adapter.videos.get(position)));
        // The chooser offers apps that accept a video, as the item dialog's share does.
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        adapter.vContext.startActivity(Intent.createChooser(sendIntent, "Share Video using"));
    }
}
