package com.elsalix.videoeditor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class TabPhoto extends Fragment {


    ImageGallaryAdapter adapter;
    GridView gridView;
    int thumbHeight;
    private CardView cv_wc_screen;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tab_photo, container, false);
// set view for fragment...
        gridView = view.findViewById(R.id.GridView);
        cv_wc_screen = view.findViewById(R.id.cv_wc_screen);
// find how many 100dp columns fit the screen width
        int columnCount = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / (getResources()
                .getDisplayMetrics().density * 100));
        if (columnCount > 4) {
            columnCount = 4;
        }
        // set number of column in the gridview
        gridView.setNumColumns(columnCount);
// set Image Adapter for GridView
        adapter = new ImageGallaryAdapter(getActivity());
        gridView.setAdapter(adapter);


        // find the height of window
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Dialog height for a photo: width / 2.1 in landscape, height / 1.5 in portrait. A
        // 1080x1920 portrait screen gives 1280 px.
        if (width > height) {
            thumbHeight = (int) (width / 2.1);

        } else {
            thumbHeight = (int) (height / 1.5);

        }

        // when no image is found

        if (Utils.IMAGEGALLARY.size() > 0) {

            // The card is shown only when no image was found; tapping it opens the gallery.
            cv_wc_screen.setVisibility(View.GONE);
        } else {
            cv_wc_screen.setVisibility(View.VISIBLE);
        }
        cv_wc_screen.setOnClickListener(new PhotoBackClickListener(this)
        );


        // The screen width is passed so each photo dialog can size itself to it.
        gridView.setOnItemClickListener(new PhotoItemClickListener(this, width)

        );

        return view;
    }


}
