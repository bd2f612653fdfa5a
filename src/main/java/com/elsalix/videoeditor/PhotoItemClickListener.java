/*
 * Handles a tap on a grid image by opening a non-cancelable dialog sized from the screen width and
 * the fragment's thumbHeight. The dialog shows the file name, the image, and share and delete
 * buttons. JPEG and PNG files load directly into the zoom view, GIFs load through Glide into a
 * plain image view, and other types show no image. The share, delete and key listeners get this
 * listener and reach the fragment through its field.
 */
package com.elsalix.videoeditor;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsalix.videoeditor.ffmpeg.SubStringBetween;

/**
 * When user clicks on gridview item open Dialog for photo
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Full screen width in pixels passed in by TabPhoto; the dialog is made 10 pixels narrower.
     */
    private int screenWidth;
    final TabPhoto fragment;

    PhotoItemClickListener(TabPhoto tabPhoto, int width) {
        fragment = tabPhoto;
        screenWidth = width;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        Dialog dialog = new Dialog(fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.photo_layout);
        dialog.setCancelable(false);
        dialog.show();

        // For example, on a 1080-pixel-wide screen the dialog is 1070 wide and thumbHeight tall.
        dialog.getWindow().setLayout(screenWidth - 10,
                fragment.thumbHeight);

        String name = SubStringBetween.subStringBetween(Utils.IMAGEGALLARY.get(position), "/", ".");
        // set body data to dialog
        ImageView imageView;
        TextView textView;
        ImageButton delete, share;
        textView = dialog.findViewById(R.id.tv_header);
        share = dialog.findViewById(R.id.Photo_i_b_share);
        delete = dialog.findViewById(R.id.Photo_i_b_delete);
        Uri uri = Uri.parse(Utils.IMAGEGALLARY.get(position));


        // Names over 20 characters are cut to their first 20 and end with "...".
        if (name.length() > 20) {
            String truncatedText = name.substring(0, 20);
            textView.setText(truncatedText + "...");
        } else {
            textView.setText(name);
        }
        // The extension is everything after the last dot, so "photo.jpeg" gives "jpeg". Matching
        // is case-sensitive, so "JPG" matches neither branch and leaves both image views hidden.
        String extension = uri.toString().substring(
                uri.toString().lastIndexOf(".") + 1);
        if (extension.contains("jpeg") || extension.contains("png") || extension.contains("jpg")) {
            imageView = dialog.findViewById(R.id.zoomImageView);
            imageView.setVisibility(View.VISIBLE);

            // load image from static path into the image view
            imageView.setImageURI(uri);
        } else if (extension.contains("gif")) {
            imageView = dialog.findViewById(R.id.imageView);
            imageView.setVisibility(View.VISIBLE);

            // load image from static path into the image view
            Glide.with(fragment.getActivity())
                    .load(Utils.IMAGEGALLARY.get(position))
                    .placeholder(R.drawable.place)
                    .crossFade()
                    .into(imageView);
        }
        // set on click listener to share button
        share.setOnClickListener(new PhotoShareClickListener(this, uri));
        delete.setOnClickListener(new PhotoDeleteClickListener(this, position, dialog));
        dialog.setOnKeyListener(new PhotoKeyListener(this, dialog));
    }
}
