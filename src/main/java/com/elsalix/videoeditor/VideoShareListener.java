package com.elsalix.videoeditor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Shares the file at the row position captured when the listener was bound.
 */
class VideoShareListener implements View.OnClickListener {

    private VideoGallaryAdapter adapter;
    private int position;

    VideoShareListener(VideoGallaryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The stored path is parsed as given and sent as EXTRA_STREAM.
        Uri imageUri = Uri.parse((String) adapter.videos.get(position));
        // The chooser offers apps that accept a video, as the item dialog's share does.
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        adapter.vContext.startActivity(Intent.createChooser(sendIntent, "Share Video using"));
    }
}
