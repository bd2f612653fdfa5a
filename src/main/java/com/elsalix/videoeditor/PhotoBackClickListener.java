/*
 * Starts GallaryActivity from the photo tab's host activity, then finishes that host so it leaves
 * the back stack.
 */
package com.elsalix.videoeditor;

import android.content.Intent;
import android.view.View;

class PhotoBackClickListener implements View.OnClickListener {
    private TabPhoto fragment;

    PhotoBackClickListener(TabPhoto tabPhoto) {
        fragment = tabPhoto;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), GallaryActivity.class));
        fragment.getActivity().finish();
    }
}
