/*
 * Lists the shared audio path list as rows. getCount and getView read Utils.AUDIOGALLARY each time
 * they are called, so the list must be filled (for instance by Utils.listAllAudios) before the
 * grid asks for rows. Each row shows a name cut from the path and a size rounded down to whole
 * kilobytes or megabytes.
 */
package com.elsalix.videoeditor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsalix.videoeditor.ffmpeg.SubStringBetween;

import java.io.File;

/**
 * One row per path in Utils.AUDIOGALLARY, showing the file's name and size.
 */
public class AudioGallaryAdapter extends BaseAdapter {

    private Context aContext;

    public AudioGallaryAdapter(Context aContext) {
        this.aContext = aContext;
    }

    @Override
    public int getCount() {
        return Utils.AUDIOGALLARY.size();
    }

    /**
     * Returns the position, not the path, as VideoGallaryAdapter does.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(aContext).inflate(R.layout.audio_gallery_custom, parent, false);
        }
        // The name is the text between the last '/' and the last '.', so the path is expected to
        // have a dot after its last slash.
        String path = Utils.AUDIOGALLARY.get(position);
        ((TextView) convertView.findViewById(R.id.audio_name)).setText(SubStringBetween.subStringBetween(path, "/", "."));

        TextView sizeView = convertView.findViewById(R.id.audio_size);
        // Integer kilobytes, as in VideoGallaryAdapter: over 1024 KB shows MB, 0 shows "Unknown".
        int fileSize = (int) (new File(path).length() / 1024);
        // Example: 3,500,000 bytes is 3417 KB, which is over 1024, so 3417 / 1024 shows "3 MB". A
        // file under 1024 bytes, or a missing one whose length reads 0, rounds to 0 and shows
        // "Unknown".
        if (fileSize > 1024) {
            sizeView.setText(fileSize / 1024 + " MB");
        } else if (fileSize > 0) {
            sizeView.setText(fileSize + " KB");
        } else {
            sizeView.setText("Unknown");
        }
        return convertView;
    }
}
