/*
 * Supplies an AdapterView with one square ImageView per entry of the static resource-ID array.
 * getCount reports the array length, and getView builds or reuses a view and sets its image from
 * the entry at the requested position.
 */
package com.elsalix.videoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SmileyAdapter extends BaseAdapter {
    public Context context;

    /**
     * Resource IDs in display order, each passed to setImageResource. Position i in getView shows
     * entry i, so reordering this array reorders the items, and its length sets getCount.
     */
    public static Integer[] mThumbIds = {
            2131165374,
            2131165385,
            2131165396,
            2131165401,
            2131165402,
            2131165403,
            2131165404,
            2131165405,
            2131165406,
            2131165375,
            2131165376,
            2131165377,
            2131165378,
            2131165379,
            2131165380,
            2131165381,
            2131165382,
            2131165383,
            2131165384,
            2131165386,
            2131165387,
            2131165388,
            2131165389,
            2131165390,
            2131165391,
            2131165392,
            2131165393,
            2131165394,
            2131165395,
            2131165397,
            2131165398,
            2131165399,
            2131165400
    };



    public SmileyAdapter(Context c) {
        context = c;
    }

    @Override
    public int getCount() {
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A null convertView means no recycled view is offered, so a new ImageView is built with a
        // fixed 200 by 200 pixel size, centred scaling and 10 pixel padding; a recycled view
        // already carries these settings.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            imageView = (ImageView) convertView;
        }

        // Runs on both paths so a reused view drops its old image; position must be below getCount
        // or the array index throws.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
