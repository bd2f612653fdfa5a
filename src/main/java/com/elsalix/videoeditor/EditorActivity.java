/*
 * Shows one chosen video with a thumbnail, a tap-to-play preview and a seek bar, plus a grid of
 * tools that each open another activity with the video's path. onCreate checks storage
 * permissions, then initpermission finds the path from a share intent or the "videofilename"
 * extra. When a path is found, initOnjects wires the views, reads the duration and starts a
 * background task that copies the ffmpeg asset and makes it executable. During playback, mHandler
 * runs updateTimeTask every 100 ms until a seek drag or onDestroy removes it. Picking a tool
 * finishes this activity and shows an interstitial ad if one has loaded; onResume requests a fresh
 * ad on every resume.
 */
package com.elsalix.videoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.elsalix.videoeditor.Adapter.backgroundAdapter;
import com.elsalix.videoeditor.ffmpeg.FileMover;

import java.io.File;
import java.io.IOException;

public class EditorActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener  {

    /**
     * Static, so all instances share it. initpermission sets it true once a path is found. The
     * first tap or play click then gives the VideoView its URI and clears the flag, so the video
     * loads on first use and only once.
     */
    public static boolean videoNotLoaded;
    private static final String TAG = "EditorActivity";
    private Utils utils;
    SeekBar sbVideo;
    TextView  txtTime, txtDuration;
    VideoView vvVideo;
    ImageButton playButton;
    ImageView thumbnail;
    Uri videoUri;
    private backgroundAdapter adp;
    private GridView gvDrawable;
    private SharedPreferences prefs;
    private String premium;
    View mLayout;
    private LinearLayout bannerLayout, frameLayout;
    private InterstitialAd interstitialAdFB;

    /**
     * Request code sent by requestexternalPermission and matched in onRequestPermissionsResult;
     * results with any other code go to the superclass.
     */
    private int REQ_EXTERNAL = 201;
    private String ADMOB_AD_UNIT_ID;

    /**
     * Shared by the video touch listener and the play button, so both toggle one state. An odd
     * count plays and an even count pauses: the first tap makes it 1 and plays, the second makes
     * it 2 and pauses.
     */
    int clickCount = 0;

    /**
     * Entry 0 names both the asset that libraryAdd opens and the file it writes under the app's
     * data directory.
     */
    public String[] libraryAssets = {"ffmpeg"};
    private MediaMetadataRetriever retriever;
    private String VideoPath;


    /**
     * Duration in seconds, set by videogetDuration and turned back into milliseconds for the
     * duration label.
     */
    public static float origionalduration;


    /**
     * Called only from initpermission, after VideoPath is known to be non-null.
     */
    private void initOnjects() {


        vvVideo = findViewById(R.id.vbVideo);
        playButton = findViewById(R.id.play);
        sbVideo = findViewById(R.id.sbVide);
        txtTime = findViewById(R.id.txtTime);
        txtDuration = findViewById(R.id.txtDuration);
        gvDrawable = findViewById(R.id.gvDrawable);

        thumbnail = findViewById(R.id.thumbnail);

        // Parsed once and kept so both play listeners can load the same URI on first use.
        videoUri = Uri.parse(VideoPath);
        adp = new backgroundAdapter(getApplicationContext());
        gvDrawable.setAdapter(adp);

        // Must run before the next line, which reads origionalduration; for example, 12.5 becomes
        // 12500 ms for milliSecondsToTimer.
        videogetDuration();

        txtDuration.setText(String.valueOf( Utils.milliSecondsToTimer((long) (origionalduration * 1000))));

        sbVideo.setOnSeekBarChangeListener(this);

        // Returns false, so the touch is not consumed and the VideoView still gets its own
        // handling of the event.
        vvVideo.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                clickCount++;
                if (videoNotLoaded) {
                    thumbnail.setVisibility(View.INVISIBLE);
                    vvVideo.setVideoURI(videoUri);
                    videoNotLoaded = false;
                }

                // Even count after the increment means this touch pauses and shows the play icon
                // again.
                if ((clickCount % 2) == 0) {

                    vvVideo.pause();
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.exo_controls_play);

                } else {
                    playVideo();
                    playButton.setVisibility(View.GONE);
                }

                return false;

            }
        });

        // Same toggle as the touch listener, counting into the same clickCount, so taps on the
        // video and clicks on the button alternate as one sequence.
        playButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View v) {
                        clickCount++;
                        if (videoNotLoaded) {
                            thumbnail.setVisibility(View.INVISIBLE);
                            vvVideo.setVideoURI(videoUri);
                            videoNotLoaded = false;
                        }

                        if ((clickCount % 2) == 0) {
                            vvVideo.pause();
                            playButton.setVisibility(View.VISIBLE);
                            playButton.setBackgroundResource(R.drawable.exo_controls_play);
                        } else {
                            playVideo();
                            playButton.setVisibility(View.GONE);
                        }
                    }
                });

        gvDrawable.setOnItemClickListener(this);
        utils = new Utils();

        // Resets the shared Utils time values to 0 for this video.
        Utils.MinTime = 0;
        Utils.MaxTime = 0;
        Utils.TotalTime = 0;


        // libraryAdd copies a file and waits for chmod, so it runs on the AsyncTask background
        // thread rather than the main thread.
        new LibraryBackTask(this).execute();
    }


    /**
     * Runs only once storage access is settled: directly from onCreate, or from
     * onRequestPermissionsResult after a grant.
     */
    @SuppressLint("WrongConstant")
    private void initpermission() {

        Utils.rootpath = (new File(Environment.getExternalStorageDirectory().getAbsolutePath())).toString();

        Intent intents = getIntent();
        Bundle extras = intents.getExtras();




        // For a share intent, the file path is read from the media DATA column. If the query
        // returns no cursor, the URI's own path is used; if the cursor has no rows, VideoPath
        // stays null and the invalid-path branch below runs.
        if (Intent.ACTION_SEND.equals(intents.getAction())) {




            if (extras.containsKey(Intent.EXTRA_STREAM)) {

                Uri uri = intents.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    String[] filePathColumn = {MediaStore.Video.Media.DATA};

                    // Get the cursor
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if ( cursor != null ) {
                        if ( cursor.moveToFirst() ) {
                            try {
                                // If reading the column throws IllegalStateException, the URI's
                                // own path is used instead.
                                VideoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            } catch (IllegalStateException e) {
                                VideoPath = uri.getPath();
                            }
                        }
                        cursor.close();
                    } else {
                        VideoPath = uri.getPath();
                    }
                }
            }
        } else {
            // Screens inside the app pass the path under "videofilename", the same key onItemClick
            // sends on to each tool.
            VideoPath = intents.getStringExtra("videofilename");
        }
        // Wires the back arrow whether or not a path was found.
        onBackAeroPressed();

        if (VideoPath != null) {

            initOnjects();
            // Glide draws a center-cropped frame of the file as a placeholder; the first tap or
            // play click hides it.
            Glide.with(getApplicationContext()).load(VideoPath).centerCrop().into(thumbnail);

            videoNotLoaded = true;
            Utils.newRotate = "";

        } else {

            // With no path, the user is told, sent to the gallery screen, and this activity is
            // finished.
            Toast.makeText(this, R.string.Invalid, Toast.LENGTH_LONG).show();

            startActivity(new Intent(getApplicationContext(), GallaryActivity.class));
            finish();
            overridePendingTransition(R.anim.image_slide, R.anim.out_image_slide);

        }
    }



    /**
     * Builds a new interstitial on each call, using the unit id from resources. Only errors are
     * logged; showFBInterstitial later checks isAdLoaded before showing.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.facebook_ad_unit_id));

        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("abc","abc"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAdFB.loadAd();
    }

    /**
     * Starting playback also starts the 100 ms progress polling.
     */
    final void playVideo() {
        vvVideo.start();
        updateProgressBar();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestexternalPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                REQ_EXTERNAL);
    }

    /**
     * Returns silently when no ad is loaded, so choosing a tool never waits on the ad.
     */
    private void showFBInterstitial() {
        // Check if interstitialAd has been loaded successfully
        if(interstitialAdFB == null || !interstitialAdFB.isAdLoaded()) {
            return;
        }
        // Show the ad
        interstitialAdFB.show();
    }

    /**
     * Schedules the first tick 100 ms from now; updateTimeTask then reposts itself.
     */
    private void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * True only when there is an active network that is connected or connecting; false when there
     * is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    Handler mHandler = new Handler();

    /**
     * Sets the seek bar max to the duration in milliseconds, so progress equals the playback
     * position in milliseconds. It reposts itself before updating the labels, and the chain stops
     * only through removeCallbacks.
     */
    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {

            sbVideo.setProgress(vvVideo.getCurrentPosition());
            sbVideo.setMax(vvVideo.getDuration());
            mHandler.postDelayed(this, 100);

            txtDuration.setText(""+Utils.milliSecondsToTimer(vvVideo.getDuration()));
            txtTime.setText(""+Utils.milliSecondsToTimer(vvVideo.getCurrentPosition()));
        }
    };

    /**
     * Copies the asset only when the target file is missing, but runs chmod 755 on every call.
     * IOException and InterruptedException are printed and not rethrown, so the caller gets no
     * failure signal.
     */
    public void libraryAdd() {

        File f = new File("/data/data/com.elsalix.videoeditor/ffmpeg");
        if(!f.exists())
        {
            try {
                new FileMover(getAssets().open(libraryAssets[0]), "/data/data/com.elsalix.videoeditor/" + libraryAssets[0]).moveIt();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            java.lang.Process p = new ProcessBuilder("/system/bin/chmod", "755", "/data/data/com.elsalix.videoeditor/ffmpeg").start();
            try {
                // Waits for chmod to exit so the mode is set before the task finishes; destroy
                // then releases the process.
                p.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            p.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Points the toolbar back arrow at onBackPressed, so the arrow and the system back key behave
     * the same.
     */
    public void onBackAeroPressed() {

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Opens MainActivity and finishes this one instead of returning to whatever screen started it.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // Window status bar color can only be set from Lollipop on; older versions keep the
        // theme's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }


        findViewById(R.id.banner_container);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.getString("AppPremiumAddremove", "");


        mLayout = findViewById(R.id.main_layout);

        // Below Android M, permissions are granted at install, so loading starts at once. From M
        // on, both storage permissions must already be granted; otherwise a request is made and
        // loading waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initpermission();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initpermission();
        } else {
            requestexternalPermission();
        }

        findViewById(R.id.bphide);

    }


    /**
     * Raw AsyncTask whose background step runs libraryAdd and returns null as its result.
     */
    private class LibraryBackTask extends AsyncTask {

        private LibraryBackTask(EditorActivity activity) {
            super();
        }

        protected Object doInBackground(Object[] params) {
            return LibraryBackTask.this.libraryAddInBackground();
        }

        private String libraryAddInBackground() {

            libraryAdd();

            return null;
        }
    }


    /**
     * Relies on setMediaRetriver, which ignores a failed setDataSource. In that case the retriever
     * has no source, extractMetadata gives null, and the NumberFormatException branch sets the
     * duration to 0.
     */
    public void videogetDuration() {
        try {
            setMediaRetriver();
            // The parsed value is divided by 1000.0f, e.g. 12500 gives 12.5f. If extractMetadata
            // returns null, parseLong throws NumberFormatException, which is caught and sets
            // origionalduration to 0, so no earlier video's length is shown for this one.
            origionalduration = (Long.parseLong(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0f);
            this.retriever.release();

        } catch (NumberFormatException e) {
            origionalduration = 0;
        } catch (Resources.NotFoundException e) {

        } catch (IOException e) {
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a new interstitial on each resume so one can be ready when a tool is chosen.
        loadFBInterstitialAd();
    }




    protected void onDestroy() {

        // Runs before super.onDestroy. The progress updates that playVideo started stop here.
        Utils.CloseProgress();
        mHandler.removeCallbacks(updateTimeTask);

        super.onDestroy();
    }


    /**
     * Each handled position sends VideoPath under "videofilename", the key the tool screens share
     * with initpermission.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Grid positions 0 to 15 each open a tool activity; position 11 sends no "position"
        // extra. Any other index returns without leaving the screen.
        if (position == 0) {

            intent = new Intent(EditorActivity.this, Mp3Activity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 1) {

            intent = new Intent(EditorActivity.this, Mp3Activity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);
        } else if (position == 2) {

            intent = new Intent(EditorActivity.this, Mp3Activity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 3) {

            intent = new Intent(EditorActivity.this, FastMotionActivity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 4) {

            intent = new Intent(EditorActivity.this, FastMotionActivity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 5) {

            intent = new Intent(EditorActivity.this, Mp3Activity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 6) {

            intent = new Intent(EditorActivity.this, CaptureAutomatic.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 7) {

            intent = new Intent(EditorActivity.this, FastMotionActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("videofilename", VideoPath);
            startActivity(intent);

        } else if (position == 8) {

            intent = new Intent(EditorActivity.this, TouchDragActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("videofilename", VideoPath);
            startActivity(intent);

        } else if (position == 9) {

            intent = new Intent(EditorActivity.this, MergeVideoActivity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 10) {

            intent = new Intent(EditorActivity.this, Mp3Activity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 11) {

            // Runs the same finish, ad and transition steps as the shared tail below, then returns
            // so they don't run twice.
            intent = new Intent(EditorActivity.this, RotateActivity.class);
            intent.putExtra("videofilename", VideoPath);
            startActivity(intent);
            finish();
            showFBInterstitial();

            overridePendingTransition( R.anim.image_anim,  R.anim.image_out_anim);
            return;
        } else if (position == 12) {

            intent = new Intent(EditorActivity.this, TouchDragActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("videofilename", VideoPath);
            startActivity(intent);

        } else if (position == 13) {

            intent = new Intent(EditorActivity.this, Mp3AddActivity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 14) {

            intent = new Intent(EditorActivity.this, VideoFormateActivity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else if (position == 15) {

            intent = new Intent(EditorActivity.this, SplitVideoActivity.class);
            intent.putExtra("videofilename", VideoPath);
            intent.putExtra("position", position);
            startActivity(intent);

        } else {
            return;
        }
        // Reached by positions 0 to 10 and 12 to 15 after their startActivity. The transition
        // override comes after startActivity and finish.
        finish();
        showFBInterstitial();
        overridePendingTransition( R.anim.image_anim,  R.anim.image_out_anim);
    }


    /**
     * Left empty: the position is applied only when the drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling while the user drags, so updateTimeTask doesn't move the thumb under their
        // finger.
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        mHandler.removeCallbacks(updateTimeTask);
        // Progress is in milliseconds because updateTimeTask set max to the duration; a thumb at
        // 3000 seeks to 3 s. Polling restarts after the seek.
        vvVideo.seekTo(sbVideo.getProgress());

        updateProgressBar();
    }

    /**
     * Replaces the retriever on every call. A RuntimeException from setDataSource, such as for a
     * path it can't open, is ignored, leaving a retriever with no source.
     */
    public void setMediaRetriver() {
        try {
            this.retriever = new MediaMetadataRetriever();
            this.retriever.setDataSource(getApplicationContext(), Uri.parse(this.VideoPath));

        } catch (RuntimeException e) {

        }
    }



    /**
     * Handles only REQ_EXTERNAL. It needs exactly two results and checks only the first, the write
     * permission, before loading. On denial, a snackbar is shown and the activity stays without
     * loading a video.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {


        if (requestCode != REQ_EXTERNAL) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initpermission();
        } else {
            Snackbar.make(mLayout, R.string.permission_not_granted, Snackbar.LENGTH_SHORT).show();
        }
    }


}
