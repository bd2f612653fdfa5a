/*
 * Starts GallaryActivity from the audio tab's host activity, then finishes that host so it leaves
 * the back stack.
 */
package com.elsalix.videoeditor;

import android.content.Intent;
import android.view.View;

class AudioBackClickListener implements View.OnClickListener {
    private TabAudio fragment;

    AudioBackClickListener(TabAudio tabAudio) {
        fragment = tabAudio;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), GallaryActivity.class));
        fragment.getActivity().finish();
    }

}
