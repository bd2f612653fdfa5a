/*
 * Fills a list with the file path of every video MediaStore reports, once in onCreate, and shows
 * it in a grid whose cells take a name from the path and a thumbnail loaded by Glide. The same
 * list backs both the adapter and the click handler, so a position maps to the same path in both.
 * Whether the screen was started for a result decides what a tap does and what back does.
 */
package com.elsalix.videoeditor;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the device's videos from MediaStore. A tap returns the path to MergeVideoActivity when
 * it started this screen for its result, otherwise opens the path in EditorActivity.
 */
public class GallaryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ArrayList<String> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);

        // Only the DATA column is requested, so getString(0) is the file path. With no selection
        // and no sort order, rows come in the provider's own order.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        // query returns null when no media provider answers.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(cursor.getString(0));
            }
            cursor.close();
        }

        GridView grid = findViewById(R.id.gallary_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return videos.size();
            }

            @Override
            public Object getItem(int position) {
                return videos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Recycled cells are refilled. Glide ties each load to the ImageView and
                    // replaces any earlier load for that view, so a reused cell ends with the
                    // newer thumbnail.
                    convertView = LayoutInflater.from(GallaryActivity.this).inflate(R.layout.gallary_item, parent, false);
                }
                String path = videos.get(position);
                ((TextView) convertView.findViewById(R.id.gallary_name)).setText(new File(path).getName());
                Glide.with(GallaryActivity.this).load(path).centerCrop()
                        .into((ImageView) convertView.findViewById(R.id.gallary_thumb));
                return convertView;
            }
        });
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = videos.get(position);
        // getCallingActivity is non-null only when the caller used startActivityForResult.
        if (getCallingActivity() != null) {
            // MergeVideoActivity started this screen with startActivityForResult(in, 2).
            Intent intent = new Intent();
            intent.putExtra("videofilemerge", path);
            setResult(RESULT_OK, intent);
        } else {
            Utils.forAct = true;
            Intent intent = new Intent(this, EditorActivity.class);
            intent.putExtra("videofilename", path);
            startActivity(intent);
        }
        // Both branches finish. In result mode this delivers the result to the caller; in editor
        // mode it takes the grid off the back stack.
        finish();
    }

    @Override
    public void onBackPressed() {
        // In result mode back returns RESULT_CANCELED; otherwise it starts MainActivity before
        // finishing.
        if (getCallingActivity() != null) {
            // MergeVideoActivity reads the extra unconditionally; an empty path adds nothing.
            setResult(RESULT_CANCELED, new Intent().putExtra("videofilemerge", ""));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
