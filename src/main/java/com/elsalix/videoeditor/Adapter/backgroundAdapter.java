/*
 * Feeds a grid a fixed list of sixteen tool labels. Each cell shows one string resource, and both
 * getItem and getItemId answer with the position itself, so a click handler works from the index
 * alone and the order of LABELS fixes which tool each cell means.
 */
package com.elsalix.videoeditor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elsalix.videoeditor.R;

/**
 * The editor's grid of tools, in the order EditorActivity.onItemClick expects.
 */
public class backgroundAdapter extends BaseAdapter {

    /**
     * Position i shows LABELS[i]. Moving or inserting an entry shifts the meaning of every later
     * index for any code that switches on the position.
     */
    private static final int[] LABELS = {
            R.string.audio, R.string.reverse, R.string.trim, R.string.txt_fastmotion,
            R.string.txt_slowmotion, R.string.mute, R.string.capture_title, R.string.resize_video_msg,
            R.string.add_text, R.string.tool_merge, R.string.gif, R.string.rotate_video_msg,
            R.string.add_smiely, R.string.tool_music, R.string.tool_format, R.string.tool_split
    };

    private Context context;

    public backgroundAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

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
        // A recycled cell is reused as it is, and only its label text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.background_cell, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tool_label)).setText(LABELS[position]);
        return convertView;
    }
}
