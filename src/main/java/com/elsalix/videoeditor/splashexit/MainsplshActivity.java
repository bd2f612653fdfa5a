/*
 * Shows the splash layout and waits for its start button. Both ways off this screen finish it, so
 * going back from MainActivity does not return here.
 */
package com.elsalix.videoeditor.splashexit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elsalix.videoeditor.MainActivity;
import com.elsalix.videoeditor.R;

/**
 * Launcher screen: Start opens MainActivity, back leaves the app.
 */
public class MainsplshActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainsplshActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
