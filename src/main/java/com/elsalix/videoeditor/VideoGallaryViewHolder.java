/*
 * Caches a gallery row's views so recycled rows skip repeated findViewById lookups.
 */
package com.elsalix.videoeditor;

import android.widget.ImageView;
import android.widget.TextView;

class VideoGallaryViewHolder {
    ImageView thumbnailView,shareView;
    TextView durationView,nameView;
    TextView sizeView;
}
