/*
 * Shows the image paths held in the shared Utils.IMAGEGALLARY list as a grid of square
 * Glide-loaded thumbnails. getCount reads the live list size, and getView sizes each cell from the
 * screen width and then binds the image path at that position.
 */
package com.elsalix.videoeditor;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageGallaryAdapter extends BaseAdapter {

    static class ViewHolder{
        ImageView imageView;
    }


    private Activity vContext;
    /**
     * This holds a reference to the shared static list, not a copy, so entries added or cleared
     * through Utils show up at the next getCount or getView.
     */
    private ArrayList<String> imagegallary = Utils.IMAGEGALLARY;
    public ImageGallaryAdapter(Activity context) {
        this.vContext = context;
    }

    public int getCount() {
        return imagegallary.size();
    }

    public Object getItem(int position) {
        // This returns the position itself rather than the image path, so callers must index
        // imagegallary to get the path.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        DisplayMetrics displaymetrics = vContext.getResources().getDisplayMetrics();
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        // The column count is the display width in dp divided by 100, capped at 4. For example,
        // 1080 px at density 3 gives 1080 / 300 = 3.6, which truncates to 3, so each cell is 360 x
        // 360 px.
        int numbercol = (int) (vContext.getWindowManager().getDefaultDisplay().getWidth() / (vContext.getResources().getDisplayMetrics().density * 100.0f));
        if (numbercol > 4) {
            numbercol = 4;
        }

        if(convertView == null){
            convertView = LayoutInflater.from(vContext).inflate(R.layout.imagegallrayadapter, parent, false);
            viewholder = new ViewHolder();
            // The size and padding are set only when a view is inflated, and recycled views keep
            // the size they were first given.
            convertView.setLayoutParams(new ViewGroup.LayoutParams((width / numbercol), width / numbercol));
            convertView.setPadding(1, 1, 1, 1);

            viewholder.imageView = convertView.findViewById(R.id.image);
            convertView.setTag(viewholder);
        }else{
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Every bind reloads the image, showing the placeholder until it arrives.
        Glide.with(vContext).load(this.imagegallary.get(position)).placeholder(R.drawable.dummyimages).crossFade().into(viewholder.imageView);

        return convertView;
    }


}
