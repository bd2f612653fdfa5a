/*
 * List adapter that shows one row per path in Utils.VIDEOGALLARY: a Glide thumbnail, a shortened
 * file name, the duration read with MediaMetadataRetriever, the file size and a share button.
 * getView inflates a row, caches its views in a VideoGallaryViewHolder tag, then fills it. If
 * reading the metadata throws, a fallback retries with an empty header map and shows "Unknown" for
 * a missing duration. Every row of one adapter shares one retriever instance, so getView relies on
 * being called from one thread, as list adapters are on the UI thread.
 */
package com.elsalix.videoeditor;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.elsalix.videoeditor.ffmpeg.SubStringBetween;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoGallaryAdapter extends BaseAdapter {

    /**
     * Holds the shared list of paths itself.
     */
    ArrayList<String> videos = Utils.VIDEOGALLARY;
    Context vContext;
    /**
     * One retriever reused for every row; each setDataSource call replaces the previous source.
     */
    private MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();

    public VideoGallaryAdapter(Context vContext) {
        this.vContext = vContext;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the path; the path is videos.get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Set either from a freshly inflated row or from a recycled view's tag.
        VideoGallaryViewHolder holder = null;
        try {
            // The inner try swallows StringIndexOutOfBoundsException and keeps whatever the row
            // already shows; other runtime errors go to the outer fallback.
            try {

                // Screen size drives row size: full width and a fifth of the height, so a
                // 1080x1920 screen gives rows 1080 wide and 384 tall.
                DisplayMetrics metrics = vContext.getResources().getDisplayMetrics();
                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;
                // Only a newly inflated row gets layout params, padding and a holder; a recycled
                // convertView already carries its holder as the tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(vContext).inflate(R.layout.video_gallery_custom, parent, false);
                    holder = new VideoGallaryViewHolder();

                    try {
                        convertView.setLayoutParams(new AbsListView.LayoutParams(widthPixels,
                                heightPixels / 5));
                        convertView.setPadding(1, 1, 1, 5);
                        holder.thumbnailView = convertView.findViewById(R.id.videoThumbnailimageView);

                        holder.shareView = convertView.findViewById(R.id.shareView);

                        holder.nameView = convertView.findViewById(R.id.video_name);
                        holder.durationView = convertView.findViewById(R.id.time_stamp);

                        holder.sizeView = convertView.findViewById(R.id.size_stamp);


                        // The tag lets later recycles fetch the holder with getTag instead of
                        // repeating findViewById.
                        convertView.setTag(holder);
                    } catch (IllegalArgumentException | StringIndexOutOfBoundsException ignored) {
                    } catch (RuntimeException e) {
                        // row setup failed: fill in the details directly and skip the thumbnail
                        metaRetriever.setDataSource(String.valueOf(videos.get(position)), new HashMap());

                        String dur = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                        String videoname = SubStringBetween.subStringBetween(videos.get(position), "/", ".");
                        // Names over 22 characters are cut to the first 19 plus "..", so a
                        // 30-character name becomes 21 characters.
                        if (videoname.length() > 22) {
                            videoname = videoname.substring(0, 19) + "..";
                        }

                        holder.nameView.setText(videoname);
                        holder.durationView.setText(Utils.milliSecondsToTimer(Long.parseLong(dur)));
                        int fileSize = (int) (new File(videos.get(position)).length() / 1024);
                        if (fileSize <= 1024) {
                            holder.sizeView.setText(fileSize > 0 ? fileSize + " KB" : "Unknown");
                        } else {
                            holder.sizeView.setText(fileSize / 1024 + " MB");
                        }
                        // This branch shares through VideoShareListener while the normal path uses
                        // VideoShareFinalListener; both send the file through the FileProvider.
                        holder.shareView.setOnClickListener(new VideoShareListener(this, position));
                        return convertView;
                    }
                }
                // For a new row this reads back the holder set above; for a recycled one, the
                // holder from its earlier inflate.
                holder = (VideoGallaryViewHolder) convertView.getTag();

                // This call passes no header map; the fallback below retries with an empty
                // HashMap.
                metaRetriever.setDataSource(String.valueOf(videos.get(position)));

                String dur = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                String videoname = SubStringBetween.subStringBetween(videos.get(position), "/", ".");
                if (videoname.length() > 22) {
                    videoname = videoname.substring(0, 19) + "..";
                }


                holder.nameView.setText(videoname);
                // Duration is in milliseconds; a missing value makes parseLong throw
                // NumberFormatException, which the outer handler takes.
                holder.durationView.setText(Utils.milliSecondsToTimer(Long.parseLong(dur)));
                // Size in whole KB by integer division; up to 1024 KB prints KB, above that whole
                // MB, e.g. 5,300,000 bytes is 5175 KB and prints 5 MB.
                int fileSize = (int) (new File(videos.get(position)).length() / 1024);
                if (fileSize > 1024) {
                    holder.sizeView.setText(fileSize / 1024 + " MB");

                } else {
                    // Zero KB, from a file under 1024 bytes or one that does not exist, shows
                    // "Unknown".
                    if (fileSize > 0 && fileSize <= 1024) {
                        holder.sizeView.setText(fileSize + " KB");
                    } else {
                        holder.sizeView.setText("Unknown");
                    }
                }
                // The listener keeps this position, so a tap shares the path at that index when
                // clicked.
                holder.shareView.setOnClickListener(new VideoShareFinalListener(this, position));

            } catch (StringIndexOutOfBoundsException ignored) {
            }
        } catch (RuntimeException e) {
            // retry reading the metadata with an empty header map; a video that fails again shows
            // its own name, size and share target with an "Unknown" duration
            String dur = null;
            try {
                metaRetriever.setDataSource(String.valueOf(videos.get(position)), new HashMap());
                dur = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (RuntimeException again) {
            }

            String videoname = SubStringBetween.subStringBetween(videos.get(position), "/", ".");
            if (videoname.length() > 22) {
                videoname = videoname.substring(0, 19) + "..";
            }

            holder.nameView.setText(videoname);
            holder.durationView.setText(dur == null ? "Unknown" : Utils.milliSecondsToTimer(Long.parseLong(dur)));
            int fileSize = (int) (new File(videos.get(position)).length() / 1024);
            if (fileSize > 1024) {
                holder.sizeView.setText(fileSize / 1024 + " MB");
            } else if (fileSize > 0) {
                holder.sizeView.setText(fileSize + " KB");
            } else {
                holder.sizeView.setText("Unknown");
            }
            holder.shareView.setOnClickListener(new VideoShareFinalListener(this, position));
        }
        // Every path except the early return in the setup-failure branch reaches here, so new and
        // recycled rows alike get the thumbnail; centerCrop fills the image view and crossFade
        // fades it in.
        Glide.with(this.vContext)
                .load(videos.get(position))
                .centerCrop()
                .crossFade()
                .into(holder.thumbnailView);
        return convertView;
    }


}
