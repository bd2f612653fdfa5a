/*
 * Lets the user gather up to five clips, starting with the one passed in under "videofilename",
 * trim each one in a single K4LVideoTrimmer, and join them into one video. Each clip's path, trim
 * range and frame size share one index across the lists held by videoInfo. videogetDuration fills
 * the size and duration fields that addpathInarray then copies, and updatepathInarray writes the
 * trimmer's range into slot poss before another clip is shown or the merge starts. The next button
 * derives one output size from all frame sizes and starts a chain of AsyncTasks: VIDEOFIXMUX1
 * handles clip 0, VIDEOFIXMUX2 handles each later clip, and VIDEOMerge joins the results, with
 * currentIndex and outputPath passed between them through fields. The delete task empties the temp
 * folder at start and again after a merge.
 */
package com.elsalix.videoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elsalix.videoeditor.ffmpeg.cmdClass;
import com.elsalix.videoeditor.trimvideo.K4LVideoTrimmer;
import com.elsalix.videoeditor.trimvideo.view.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class MergeVideoActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout seekbarlayout;
    /**
     * Frame size of the clip most recently read by videogetDuration. addpathInarray copies it into
     * videoInfo, so videogetDuration must run first.
     */
    private int videowidth;
    private int videoheight;
    private String VideoPath;
    private Uri uri;
    private View vVideoPath1, vVideoPath2, vVideoPath3, vVideoPath4, vVideoPath5;
    private ImageButton btnAddvideo;
    private ImageView doneVideo;
    private ArrayList videoinputpath = new ArrayList();
    private ArrayList videoWidth = new ArrayList();
    String outputSize;

    /**
     * Shared by the tasks in the chain. Each onPreExecute sets it before its doInBackground reads
     * it, first to a temp clip path and last to the final merged file.
     */
    String outputPath;
    /**
     * Index of the clip the task chain is converting. VIDEOFIXMUX1 resets it to 0, and each task's
     * onPostExecute moves it on by one.
     */
    int currentIndex;

    private ImageView videopath1, videopath2, videopath3, videopath4, videopath5;

    private K4LVideoTrimmer mVideoTrimmer;
    private double ratio;
    private ArrayList videoHeight = new ArrayList();
    /**
     * Duration in seconds of the clip last read by videogetDuration. It becomes the clip's initial
     * range end and the trimmer's maximum once cast to int.
     */
    private float maxvalue;
    private ArrayList videomaxvalue = new ArrayList();
    private ArrayList videominvalue = new ArrayList();
    private Handler handler = new Handler();

    /**
     * Set to true just before the gallery opens and back to false when a usable path returns. It
     * is static, so it is one flag shared across all instances.
     */
    static boolean openingGallery = false;

    private float minvalue1;
    /**
     * Index of the clip now shown in the trimmer. updatepathInarray writes the current range to
     * this slot.
     */
    private int poss;
    private String premium;

    /**
     * Holds the parallel per-clip lists (path, range start, range end, width, height) and the list
     * of converted temp files handed to the merge.
     */
    VideoInfo videoInfo = new VideoInfo();
    private String videofilepath;
    private ArrayList cmdinputpath = new ArrayList();
    private SharedPreferences prefs;
    private InterstitialAd mInterstitialAdMob;

    /**
     * This makes the given clip the one shown in the trimmer. poss records its index so that
     * updatepathInarray later writes the trim range to the right slot. The range bar spans this
     * clip's own length.
     */
    private void initobject(String videofilepath, int count) {
        this.poss = count;
        videogetDuration(videofilepath);
        uri = Uri.parse(videofilepath);
        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration((int) maxvalue);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    /**
     * Requests a new interstitial into mInterstitialAdMob, which must already have been created by
     * showAdmobFullAd.
     */
    final void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /**
     * Builds the interstitial with the unit id from resources but does not load it. onCreate
     * stores the result and then calls loadAdmobAd.
     */
    private InterstitialAd showAdmobFullAd() {

        InterstitialAd mInterstitialAd = new InterstitialAd(MergeVideoActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        mInterstitialAd.setAdListener(new AdListener() {

            // Loads the next ad once one is closed, so a later showAdmobInterstitial call can find
            // one ready.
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
        return mInterstitialAd;
    }

    /**
     * Does nothing if no ad has finished loading, so the caller never has to wait for the network.
     */
    final void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Records a newly added clip with range 0 up to its whole length in seconds, plus its frame
     * size. Every value comes from the fields set by the last videogetDuration call.
     */
    public void addpathInarray(String videofilepath) {
        videoInfo.setVideoinputpath(videofilepath);
        videoInfo.setVideominvalue(0);
        videoInfo.setVideomaxvalue((int) maxvalue);
        videoInfo.setVideoWidth(videowidth);
        videoInfo.setVideoHeight(videoheight);
    }

    /**
     * Handles the gallery result. A usable path is checked, recorded, shown in the trimmer and
     * given a thumbnail slot.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 2 is the one btn_addVideo passes to startActivityForResult for the
            // gallery.
            case 2:
                videofilepath = data.getStringExtra("videofilemerge");

                // A path of six characters or fewer is ignored, which leaves openingGallery
                // unchanged.
                if (videofilepath.length() > 6) {
                    openingGallery = false;
                    // This must run before addpathInarray, which copies maxvalue, videowidth and
                    // videoheight from the fields set here. A clip whose metadata or frame cannot
                    // be read is not added.
                    if (!videogetDuration(videofilepath)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.Invalid), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    addpathInarray(videofilepath);

                    // Shows the clip just added, the last entry, so poss now points at its slot.
                    initobject(videoInfo.getVideoinputpath().get(videoInfo.getVideoinputpath().size() - 1).toString(), videoInfo.getVideoinputpath().size() - 1);

                    // Each branch redraws every thumbnail up to the new count and then reveals the
                    // slot just filled. With three clips, for example, slots 1 to 3 are loaded and
                    // vVideoPath3 is made visible.
                    if (videoInfo.getVideoinputpath().size() == 1) {
                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(0).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath1);
                    } else if (videoInfo.getVideoinputpath().size() == 2) {
                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(0).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath1);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(1).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath2);
                        // Slots 2 to 5 become visible only here. Slot 1 is never hidden by this
                        // code.
                        vVideoPath2.setVisibility(View.VISIBLE);
                    } else if (videoInfo.getVideoinputpath().size() == 3) {
                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(0).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath1);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(1).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath2);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(2).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath3);

                        vVideoPath3.setVisibility(View.VISIBLE);
                    } else if (videoInfo.getVideoinputpath().size() == 4) {
                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(0).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath1);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(1).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath2);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(2).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath3);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(3).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath4);
                        vVideoPath4.setVisibility(View.VISIBLE);
                    } else if (videoInfo.getVideoinputpath().size() == 5) {
                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(0).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath1);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(1).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath2);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(2).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath3);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(3).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath4);

                        Glide.with(getApplicationContext())
                                .load(videoInfo.getVideoinputpath().get(4).toString())
                                .placeholder(R.drawable.placeholder)
                                .centerCrop()
                                .into(videopath5);
                        vVideoPath5.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Routes the toolbar's back arrow to the same path as the system back key.
     */
    public void onBackAeroPressed() {
        ImageView back = findViewById(R.id.back_tool);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

    }

    @Override
    public void onBackPressed() {
        // The source video path goes back to EditorActivity, along with the videoNotLoaded flag.
        EditorActivity.videoNotLoaded = true;
        Intent i = new Intent(MergeVideoActivity.this, EditorActivity.class);
        i.putExtra("videofilename", VideoPath);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.activity_close_translate_to_right);
        super.onBackPressed();
    }

    /**
     * One listener serves the next button, the add button and the five thumbnail slots. Each
     * branch saves the range of the clip being left, through updatepathInarray, before anything
     * else.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_next) {

            // Saves the range of the clip now on screen, because the conversion reads every clip's
            // range from videoInfo.
            updatepathInarray(poss);
            Log.e("video min value", "" + videoInfo.getVideominvalue());
            Log.e("video max value", "" + videoInfo.getVideomaxvalue());
            try {
                // Derive the common output size from the collected frame sizes
                int minheight, minWidth, maxheight, maxWidth;
                // Both the minimum and the maximum start from the first clip's value and are then
                // updated over every entry, the first included.
                minWidth = videoInfo.getVideoWidth().get(0);
                maxWidth = videoInfo.getVideoWidth().get(0);
                Iterator iterator1 = videoInfo.getVideoWidth().iterator();
                while (iterator1.hasNext()) {
                    Integer integer = ((Integer) iterator1.next());
                    if (integer < minWidth) {
                        minWidth = integer;
                    }
                    if (integer > maxWidth) {
                        maxWidth = integer;
                    }
                }
                minheight = videoInfo.getVideoHeight().get(0);
                maxheight = videoInfo.getVideoHeight().get(0);
                Iterator iterator2 = videoInfo.getVideoHeight().iterator();
                while (iterator2.hasNext()) {
                    Integer integer = ((Integer) iterator2.next());
                    if (integer < minheight) {
                        minheight = integer;
                    }
                    if (integer > maxheight) {
                        maxheight = integer;
                    }
                }
                // The output size comes from the largest width over the largest height, applied to
                // the smallest side. With widths 1600 and 800 and heights 800 and 400, the ratio
                // is 2.0 and the result is "800x400". With widths 720 and 480 and heights 1280 and
                // 854, the ratio is 0.5625 and the result is "270x480". When the ratio is exactly
                // 1, the smallest width and height are used unchanged.
                ratio = (double) maxWidth / maxheight;
                int width, height;
                if (ratio > 1) {
                    width = (int) (minheight * ratio);
                    height = minheight;
                } else if (ratio < 1) {
                    width = (int) (minWidth * ratio);
                    height = minWidth;
                } else {
                    width = minWidth;
                    height = minheight;
                }

                outputSize = width + "x" + height;

            } catch (ArithmeticException e) {
            }
            // A merge needs at least two clips. With one clip, only a message is shown, even
            // though the output size above has been computed.
            if (videoInfo.getVideoinputpath().size() > 1) {

                new VIDEOFIXMUX1().execute();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.seute), Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.btn_addVideo) {

            // Saves the current clip's range before leaving for the gallery, because the trimmer
            // will show the new clip afterwards.
            updatepathInarray(poss);
            // Pauses playback, through the trimmer's own toggle, so the clip does not keep playing
            // behind the gallery.
            if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                mVideoTrimmer.onClickVideoPlayPause();
            }
            // The limit of five matches the five thumbnail slots that onActivityResult can fill.
            if (videoInfo.getVideoinputpath().size() < 5) {
                Intent in = new Intent(this, GallaryActivity.class);
                openingGallery = true;
                startActivityForResult(in, 2);
                overridePendingTransition(R.anim.open_translate_from_right, R.anim.open_translate_from_right_out);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.thanhu), Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.btn_video1) {

            // Each slot button does something only when its clip exists. It saves the range for
            // poss and then loads its own index into the trimmer.
            if (videoInfo.getVideoinputpath().size() > 0) {
                updatepathInarray(poss);
                initobject(videoInfo.getVideoinputpath().get(0).toString(), 0);
            }

        } else if (v.getId() == R.id.btn_video2) {

            if (videoInfo.getVideoinputpath().size() >= 2) {
                updatepathInarray(poss);
                initobject(videoInfo.getVideoinputpath().get(1).toString(), 1);
            }

        } else if (v.getId() == R.id.btn_video3) {

            if (videoInfo.getVideoinputpath().size() >= 3) {
                updatepathInarray(poss);
                initobject(videoInfo.getVideoinputpath().get(2).toString(), 2);
            }

        } else if (v.getId() == R.id.btn_video4) {

            if (videoInfo.getVideoinputpath().size() >= 4) {
                updatepathInarray(poss);
                initobject(videoInfo.getVideoinputpath().get(3).toString(), 3);
            }
        } else if (v.getId() == R.id.btn_video5) {

            if (videoInfo.getVideoinputpath().size() == 5) {
                updatepathInarray(poss);
                initobject(videoInfo.getVideoinputpath().get(4).toString(), 4);
            }
        }
    }

    /**
     * Sets up the screen with the source clip as clip 0, wires every button to onClick, shows the
     * source in the trimmer and resets the temp folder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black_full));
        }

        // The ad is created and starts loading here, so it has time to be ready by the time a
        // merge finishes.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premium = prefs.getString("AppPremiumAddremove", "");

        VideoPath = getIntent().getStringExtra("videofilename");
        uri = Uri.parse(VideoPath);

        // All lists are emptied before the source is added, so the source clip ends up at index 0
        // and every index stays aligned across the lists.
        videoInfo.clearVideoinputpath();
        videoInfo.clearVideominvalue();
        videoInfo.clearVideomaxvalue();
        videoInfo.clearCmdinputpath();
        videoInfo.clearVideoWidth();
        videoInfo.clearVideoHeight();

        // Fills the size and duration fields that addpathInarray copies on the next line. Its
        // result is not checked here.
        videogetDuration(VideoPath);
        addpathInarray(VideoPath);

        vVideoPath1 = findViewById(R.id.btn_video1);
        vVideoPath2 = findViewById(R.id.btn_video2);
        vVideoPath3 = findViewById(R.id.btn_video3);
        vVideoPath4 = findViewById(R.id.btn_video4);
        vVideoPath5 = findViewById(R.id.btn_video5);
        findViewById(R.id.videolayout);

        videopath1 = vVideoPath1.findViewById(R.id.videothumbnail);
        videopath2 = vVideoPath2.findViewById(R.id.videothumbnail);
        videopath3 = vVideoPath3.findViewById(R.id.videothumbnail);
        videopath4 = vVideoPath4.findViewById(R.id.videothumbnail);
        videopath5 = vVideoPath5.findViewById(R.id.videothumbnail);

        btnAddvideo = findViewById(R.id.btn_addVideo);
        doneVideo = findViewById(R.id.btn_next);

        btnAddvideo.setOnClickListener(this);

        doneVideo.setOnClickListener(this);
        vVideoPath1.setOnClickListener(this);
        vVideoPath2.setOnClickListener(this);
        vVideoPath3.setOnClickListener(this);
        vVideoPath4.setOnClickListener(this);
        vVideoPath5.setOnClickListener(this);

        // After the clear and the single add above, the count is expected to be one, so only the
        // first thumbnail is drawn.
        if (videoInfo.getVideoinputpath().size() == 1) {
            Glide.with(getApplicationContext())
                    .load(videoInfo.getVideoinputpath().get(0).toString())
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .into(videopath1);
        }
        // Shows the last clip, here the source at index 0, which also sets poss to 0.
        initobject(videoInfo.getVideoinputpath().get(videoInfo.getVideoinputpath().size() - 1).toString(), videoInfo.getVideoinputpath().size() - 1);
        onBackAeroPressed();

        // Removes any leftover temp clips and recreates the empty folder before a merge can write
        // into it.
        new delete().execute();

    }

    /**
     * First link of the conversion chain. It shows the progress dialog and converts clip 0 into
     * temp file Vid_0.mp4. VIDEOMerge later closes that dialog.
     */
    private class VIDEOFIXMUX1 extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets the index so that a second press of next starts again from the first clip.
            currentIndex = 0;
            Utils.DisplayProgress(MergeVideoActivity.this, getResources().getString(R.string.setframerateFIX));

            // Temp names follow the clip index, so clip n is written to Vid_n.mp4.
            outputPath = Utils.rootpath + "/VEditor/temp/" + "Vid_" + currentIndex + ".mp4";

            videoInfo.setCmdinputpath(outputPath);

        }

        @Override
        protected String doInBackground(Void... strings) {

            // Converts one clip using its saved range start and end, in whole seconds, and the
            // shared outputSize. The output is then ready to be joined with the others.
            cmdClass.setframerateFIX(videoInfo.getVideoinputpath().get(currentIndex).toString(), "" + videoInfo.getVideominvalue().get(currentIndex), "" + videoInfo.getVideomaxvalue().get(currentIndex), outputSize, outputPath);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Moves the index to clip 1 before VIDEOFIXMUX2 builds its path. onClick only starts
            // the chain with at least two clips, so index 1 exists.
            currentIndex++;
            new VIDEOFIXMUX2().execute();
        }


    }

    /**
     * Handles every clip after the first, one at a time. Each instance starts the next from
     * onPostExecute, so conversions never run at the same time.
     */
    private class VIDEOFIXMUX2 extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            outputPath = Utils.rootpath + "/VEditor/temp/" + "Vid_" + currentIndex + ".mp4";
            // Adds this temp file to the list that VIDEOMerge passes to mergeVideo, in clip order.
            videoInfo.getCmdinputpath().add(outputPath);
        }

        @Override
        protected String doInBackground(Void... strings) {

            cmdClass.setframerateFIX(videoInfo.getVideoinputpath().get(currentIndex).toString(), "" + videoInfo.getVideominvalue().get(currentIndex), "" + videoInfo.getVideomaxvalue().get(currentIndex), outputSize, outputPath);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            currentIndex++;
            // With three clips, indexes 1 and 2 run here. After index 2 the count reaches 3, which
            // is no longer below the size, so the merge starts.
            if (videoInfo.getVideoinputpath().size() > currentIndex) {
                new VIDEOFIXMUX2().execute();
            } else {
                new VIDEOMerge().execute();
            }
        }


    }

    /**
     * Joins all temp clips, in the order they were added, into one file under VEditor/Videos, then
     * reports success.
     */
    private class VIDEOMerge extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The file name carries the current time and date, so each merge gets its own name.
            String format = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            outputPath = Utils.rootpath + "/VEditor/Videos/" + "VidMerge_" + format + ".mp4";
        }

        @Override
        protected String doInBackground(Void... strings) {

            // Reads cmdinputpath, which holds Vid_0 through Vid_n once the chain reaches this
            // point.
            cmdClass.mergeVideo(videoInfo.getCmdinputpath(), outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the progress dialog opened by VIDEOFIXMUX1, which stayed open through every
            // conversion.
            Utils.CloseProgress();

            // The temp clips are no longer needed once the merge has run, so the folder is emptied
            // and recreated.
            new delete().execute();

            // The dialog opens as a progress dialog and becomes a success dialog at the end of the
            // chain. It cannot be cancelled, so it closes only through its confirm button.
            SweetAlertDialog alert = new SweetAlertDialog(MergeVideoActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            alert.show();
            alert.setCancelable(false);

            alert.setTitleText(getResources().getString(R.string.saved))
                    .setConfirmText(getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();

                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                    // The ad is shown after leaving for MainActivity, and only if one has finished
                    // loading.
                    showAdmobInterstitial();
                    overridePendingTransition(R.anim.zoom_in, R.anim.activity_close_translate_to_right);

                }
            })
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    /**
     * Deletes the temp folder off the main thread. onPostExecute then recreates it on the main
     * thread.
     */
    private class delete extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... strings) {

            Utils.DeleteRecursive(new File(Utils.rootpath + "/VEditor/temp/"));
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // mkdir makes only the last folder, so this relies on the VEditor folder under
            // Utils.rootpath already existing.
            if (!new File(Utils.rootpath + "/VEditor/temp/").exists()) {
                new File(Utils.rootpath + "/VEditor/temp/").mkdir();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Replaces the range entries at index poss with Utils.MinTime and Utils.TotalTime, each cast
     * to int. Each remove is followed by an add at the same index, so the list keeps its order and
     * length.
     */
    public void updatepathInarray(int poss) {
        videoInfo.removeVideominvalue(poss);
        videoInfo.addVideominvalue(poss, (int) Utils.MinTime);

        videoInfo.removeVideomaxvalue(poss);
        videoInfo.addVideomaxvalue(poss, (int) Utils.TotalTime);
    }

    /**
     * Reads the clip's length and the size of one decoded frame into videowidth, videoheight and
     * maxvalue, and returns true only when all three were set.
     */
    public boolean videogetDuration(String videopath) {
        // A null path is skipped. On a parse or metadata failure this returns false, and the
        // previous size and duration stay in place.
        if (videopath != null) {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                retriever.setDataSource(getApplicationContext(), Uri.parse(videopath));
                String videolength = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration makes parseLong throw a NumberFormatException, which the
                // IllegalArgumentException catch below takes. A frame that cannot be decoded gives
                // a null bitmap, which the NullPointerException catch takes.
                float videodurationInMillis = Long.parseLong(videolength);
                this.videowidth = retriever.getFrameAtTime().getWidth();
                this.videoheight = retriever.getFrameAtTime().getHeight();
                retriever.release();
                // Converts milliseconds to seconds, keeping the fraction. For example, 90500 ms
                // gives 90.5, and the casts elsewhere turn that into 90.
                this.maxvalue = videodurationInMillis / 1000;
                return true;
            } catch (IllegalArgumentException ex) {
            } catch (NullPointerException e1) {
            } catch (IOException e2) {
            }
        }
        return false;
    }
}
