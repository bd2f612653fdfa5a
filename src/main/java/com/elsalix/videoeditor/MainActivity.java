/*
 * Hosts the home screen: a three-tab ViewPager, a gallery button and a full-screen AdMob
 * interstitial. The interstitial is built and loaded in onCreate and reloads itself each time it
 * is closed. Storage work runs through initialization, which creates the VEditor folders and then
 * refills the shared Utils lists and counters by scanning those folders. Initialization runs
 * directly below Android M; from M on it runs once storage permission is granted, either at
 * startup or in onRequestPermissionsResult.
 */
package com.elsalix.videoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elsalix.videoeditor.splashexit.MainsplshActivity;

import java.io.File;

public class MainActivity extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener {

    /**
     * This must match the length of Titles, since both are handed to ViewPagerAdapter.
     */
    private int Numboftabs = 3;
    //Text Strings in the tabs
    private String[] Titles = new String[]{"Videos Creation", "Audios Creation", "Photos Creation"};
    private ViewPagerAdapter adapter;
    private ImageView videogallery;
    private SharedPreferences prefs;
    private AsyncTask mRegisterTask;
    // The request code used to ask for external storage permissions.
    private int REQ_EXTERNAL = 4;
    // The Layout of this Activity.
    private View mLayout;
    private ViewPager pager;
    private InterstitialAd mInterstitialAdMob;
    private Toolbar toolbar;
    private SlidingTabLayout tabs;

    private String removeAds;
    private IabBroadcastReceiver mBroadcastReceiver;

    /**
     * Creates the interstitial without loading or showing it. The close callback starts a new
     * load, so a later showAdmobInterstitial call can find a loaded ad.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd fullAd = new InterstitialAd(MainActivity.this);
        fullAd.setAdUnitId(getString(R.string.interstial_full_screen));
        fullAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });

        return fullAd;
    }

    /**
     * This needs mInterstitialAdMob to be assigned already, and onCreate assigns it on the line
     * before its first call.
     */
    final void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    final void showAdmobInterstitial() {

        // If no ad has finished loading yet, this does nothing rather than waiting.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestexternalPermission() {
        // Asks for write and read storage in that order under REQ_EXTERNAL, and the answer arrives
        // in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                REQ_EXTERNAL);
    }

    /**
     * Resets all shared gallery state before rescanning: it empties the three lists, zeroes the
     * five timing totals and sets rootpath to the external storage root.
     */
    public void clearandstorearray() {

        Utils.VIDEOGALLARY.clear();
        Utils.AUDIOGALLARY.clear();
        Utils.IMAGEGALLARY.clear();

        Utils.AudioStartTime = 0;
        Utils.AudioTotalTime = 0;
        Utils.TotalFastTime = 0;
        Utils.TotalSlowTime = 0;
        Utils.TotalTime = 0;
        Utils.rootpath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
        // Each category is scanned from its own folder under the storage root: videos, then
        // audios, then images.
        Utils.listAllVideos(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VEditor/Videos/"));

        Utils.listAllAudios(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VEditor/Audios/"));

        Utils.listAllFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VEditor/Images/"));


    }

    public void createFolders() {
        Utils.createDirIfNotExists("/VEditor/Audios");
        Utils.createDirIfNotExists("/VEditor/Images");
        Utils.createDirIfNotExists("/VEditor/Videos");
    }

    public void initialization() {
        // The folders are created before the scan so the three directories passed to the list
        // methods exist.
        createFolders();

        clearandstorearray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onBackPressed() {

        // Back does not simply close this screen: it opens MainsplshActivity and then finishes
        // this activity.
        startActivity(new Intent(MainActivity.this, MainsplshActivity.class));
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);

        toolbar = findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);


        // The ad is created before loadAdmobAd is called, because loadAdmobAd dereferences
        // mInterstitialAdMob.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();


        mLayout = findViewById(R.id.layout_main);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The returned value is discarded here.
        prefs.getString("AppPremiumAddremove", "");

        // Assigning ViewPager View and setting the adapter
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // Assigning the Sliding Tab Layout View
        tabs = findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This makes the tabs Space Evenly in Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return R.color.tabsScrollColor;
            }
        });

        tabs.setBackgroundColor(Color.WHITE);
        tabs.setSelectedIndicatorColors(Color.RED);
        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);


        videogallery = findViewById(R.id.galararortab);
        // The click starts GallaryActivity, shows the interstitial only if one is loaded, and then
        // finishes this activity.
        videogallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), GallaryActivity.class));
                showAdmobInterstitial();
                finish();
            }
        });


        SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = wmbPreference.edit();
        // When the key is absent the read defaults to true, so the block runs on the very first
        // launch. It then stores false and sets AppPremiumAddremove to "free", and commit writes
        // both synchronously.
        boolean isFirstRun = wmbPreference.getBoolean("isFirstTime", true);
        if (isFirstRun) {
            editor.putBoolean("isFirstTime", false);
            editor.putString("AppPremiumAddremove", "free");
            editor.commit();

            float textSize = getResources().getDimension(R.dimen.testsize);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setColor(Color.RED);
        }


        // Runtime permissions are not requested below M. On M and above, whichever branch is
        // taken, storage is requested when either storage permission is missing, and
        // initialization runs when both are held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initialization();
        } else if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) && ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initialization();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                initialization();
            } else {
                requestexternalPermission();
            }

        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestexternalPermission();
            } else {
                initialization();
            }
        }

    }





    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for any other request code are passed to the superclass untouched.
        if (requestCode != REQ_EXTERNAL) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Initialization runs only when two results come back and the first one, for write access,
        // is granted. Any other outcome shows a short Snackbar on mLayout, and the folders are not
        // created or scanned.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initialization();

        } else {
            Snackbar.make(mLayout, R.string.permission_storage_not_granted,
                    Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void receivedBroadcast() {
    }
}
