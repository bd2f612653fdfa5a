/*
 * Lets the user place one overlay, either typed text turned into a bitmap or a smiley picked from
 * a grid, over a video shown in a trimmer timeline, and then writes a new MP4 with that overlay
 * burned in. The launching intent supplies the video path and a position code: 8 selects the text
 * flow and 12 the smiley flow. The action button opens the matching picker dialog until
 * overlayBitmap is set, and after that it toggles playback. The done button builds a timestamped
 * output path and runs VIDEOtoWATERMARK. On the UI thread that task captures the overlay view,
 * scales it to the video frame size and saves it as a PNG. It then passes the video path, that PNG
 * path and outputPath to cmdClass in the background, and finally shows a success dialog that leads
 * back to MainActivity.
 */
package com.elsalix.videoeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elsalix.videoeditor.ffmpeg.cmdClass;
import com.elsalix.videoeditor.trimvideo.K4LVideoTrimmer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.pedant.SweetAlert.SweetAlertDialog;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is its own OnClickListener, so the done button and the action button share one
 * onClick that branches on the clicked view's id.
 */
public class TouchDragActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Points at the preview TextView inside whichever text dialog was opened last. Its current
     * text, typeface and colour are what the add button draws into overlayBitmap, and each
     * setTextLayout call replaces it.
     */
    TextView overlayText;
    /**
     * Timeline player for the source video. Play state is read through the static
     * K4LVideoTrimmer.mVideoView rather than through this instance.
     */
    private K4LVideoTrimmer mVideoTrimmer;
    /**
     * Stays null until an overlay is added. onClick uses null versus non-null to choose whether
     * the action button opens a picker or toggles playback, and whether the done button starts
     * saving or only shows a toast.
     */
    Bitmap overlayBitmap;

    private RelativeLayout overlayLayout;
    /**
     * Holds the most recent view added by Dragview, which is the view VIDEOtoWATERMARK renders
     * into the overlay PNG.
     */
    View sandboxView;
    private SandboxView sandb;
    /**
     * Mode code taken from the intent, defaulting to 0 when the extra is missing. A value other
     * than 8 or 12 leaves the title and button text as the layout defines them, and the action
     * button then opens no dialog.
     */
    int position;

    private ImageView btnDone;
    Button actionButton;
    String videoPath;
    private TextView titleactivity;
    private Uri uri;

    private SharedPreferences prefs;
    private String premium;

    private SmileyAdapter adp;

    /**
     * Shared by both picker methods, and each call replaces it. The anonymous key and click
     * listeners read this field when they fire, so they dismiss whatever dialog it holds at that
     * moment.
     */
    Dialog dialog;
    /**
     * Set on each done click as hour-minute-second, then an underscore, then day-month-year,
     * joined by hyphens. It becomes part of the output file name.
     */
    public String timeStamp;
    String outputPath;

    /* Full Screen ad(Admob) */
    private InterstitialAd mInterstitialAdMob;

    /* Save Smiley image */
    public static void SaveSmiley(Bitmap finalBitmap) {

        // Writes the bitmap to temp.png in VEditor/temp under the external storage root, creating
        // the folder if needed and deleting any earlier file first. Because PNG is lossless, the
        // quality value 80 has no effect.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/VEditor/temp/");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File file = new File(myDir, "temp.png");
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();

        } catch (Exception e) {

            // Any failure is only printed, so the caller gets no signal that the PNG was not
            // written.
            e.printStackTrace();
        }
    }

    /* View to Bitmap */
    public static Bitmap getBitmapFromView(View view) {
        // Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            // has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            // does not have background drawable, then draw a transparent
            // background on the canvas
            canvas.drawColor(Color.TRANSPARENT);
        // draw the view on the canvas
        view.draw(canvas);
        // return the bitmap
        return returnedBitmap;
    }

    /**
     * Read once, when the activity instance is created, from EditorActivity's static field. Later
     * changes to that field do not reach this instance.
     */
    private float maxDuration = EditorActivity.origionalduration;

    private void initobject() {

        titleactivity = findViewById(R.id.recordTextTitile);

        actionButton = findViewById(R.id.activity_main_good_night_button);
        btnDone = findViewById(R.id.activity_videotrimmer_done_button);

        // set title
        if (position == 8) {
            titleactivity.setText(R.string.add_text);
            actionButton.setText(R.string.add_textlayout);
        } else if (position == 12) {
            titleactivity.setText(R.string.add_smiely);
            actionButton.setText(R.string.add_smileylayout);
        }

        actionButton.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration((int) maxDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }

    }

    // Admob ad interstitial
    final void loadAdmobAd() {
        // Loads a fresh ad into mInterstitialAdMob. It runs once in onCreate and again each time
        // an ad is closed, so an ad can be ready for the next showAdmobInterstitial call.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    // Admob ad interstitial
    private InterstitialAd showAdmobFullAd() {
        // Only creates and configures the interstitial and attaches the reload-on-close listener.
        // It neither loads nor shows the ad; onCreate stores the result and then calls
        // loadAdmobAd.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        interstitialAd.setAdListener(new AdListener() {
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
        return interstitialAd;
    }

    final void showAdmobInterstitial() {
        // If no ad has finished loading yet, this does nothing and the user sees no ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    // set overlay image or text
    public void Dragview(Bitmap bitmap) {

        // Each call adds a new SandboxView for the bitmap to the layid container without removing
        // earlier ones. sandboxView is then repointed at the newest view.
        overlayLayout = findViewById(R.id.layid);

        sandboxView = new SandboxView(TouchDragActivity.this, bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sandboxView.setLayoutParams(params);

        overlayLayout.addView(sandboxView);
    }

    // show Color picker dialog
    public void ShowColorDialog() {
        // Starts with red preselected. OK recolours overlayText, so it affects only the text flow,
        // and cancel leaves the colour unchanged.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(TouchDragActivity.this, Color.RED, true,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        overlayText.setTextColor(color);
                    }

                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
        dialog.show();
    }

    // handle aero button
    public void onBackAeroPressed() {
        // Connects the title bar's back arrow to the same handling as the system Back key.
        ImageView titleBack = findViewById(R.id.imageViewTitleBack);
        titleBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {

        // The done button only proceeds once an overlay exists. Without one, the no_effect toast
        // is shown and nothing is saved.
        if (v.getId() == R.id.activity_videotrimmer_done_button) {

            // if VideoEditor layout isn't empty
            if (overlayBitmap != null) {

                timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());

                // Both bounds at zero is read as no range chosen, so the whole clip from 0 to
                // maxDuration is used. Utils holds these as shared static values.
                if (Utils.MinTime == 0 && Utils.MaxTime == 0) {
                    Utils.MinTime = 0.0f;
                    Utils.MaxTime = maxDuration;
                    Utils.TotalTime = maxDuration;
                }
                // A position other than 8 or 12 leaves outputPath as it was before, which is null
                // on the first save.
                if (position == 8) {
                    outputPath = Utils.rootpath + "/VEditor/Videos/VidWatermark_" + timeStamp + ".mp4";
                } else if (position == 12) {
                    outputPath = Utils.rootpath + "/VEditor/Videos/VidEmoji_" + timeStamp + ".mp4";
                }

                // The task runs on the activity's fields (videoPath, outputPath, sandboxView,
                // position), so these must be set before execute.
                new VIDEOtoWATERMARK(this).execute();
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_effect, Toast.LENGTH_SHORT).show();
            }

        }
        // The two id checks are separate ifs, but a view has one id, so at most one branch runs
        // per click.
        if (v.getId() == R.id.activity_main_good_night_button) {

            if (overlayBitmap != null) {

                // Playback is toggled first and the state is read afterwards. The label then shows
                // pause while the video plays and play while it is stopped.
                mVideoTrimmer.onClickVideoPlayPause();
                if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                    actionButton.setText(R.string.pause);
                } else {
                    actionButton.setText(R.string.play);

                }

            }
            // if video layout is empty ,set textlayout and smileylayout for
            // adding effect
            else {
                if (position == 8) {
                    setTextLayout();
                } else if (position == 12) {
                    setSmileyLayout();
                }
            }
        }
    }

    // set up the status bar, ads, intent data and the video trimmer
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotrimmer);

        // Colouring the status bar needs API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor));
        }

        // init interstitial ad
        mInterstitialAdMob = showAdmobFullAd();
        // Loading begins when the screen opens, which gives the ad time to be ready by the time a
        // save finishes.
        loadAdmobAd();

        // check in-app
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.getString("AppPremiumAddremove", "");

        Intent intent = getIntent();
        // The video path must be present, because it is parsed into the Uri the trimmer plays and
        // is later read by MediaMetadataRetriever and cmdClass.
        videoPath = intent.getStringExtra("videofilename");
        position = intent.getIntExtra("position", 0);
        uri = Uri.parse(videoPath);

        titleactivity = findViewById(R.id.recordTextTitile);

        actionButton = findViewById(R.id.activity_main_good_night_button);
        btnDone = findViewById(R.id.activity_videotrimmer_done_button);

        // set title
        if (position == 8) {
            titleactivity.setText(R.string.add_text);
            actionButton.setText(R.string.add_textlayout);
        } else if (position == 12) {
            titleactivity.setText(R.string.add_smiely);
            actionButton.setText(R.string.add_smileylayout);
        }

        actionButton.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // initialize & config videotrimmer
        mVideoTrimmer = findViewById(R.id.timeLine);
        // The timeline is configured only if the layout contains it. Its maximum is maxDuration
        // truncated to an int, so 12.9 becomes 12.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration((int) maxDuration);
            mVideoTrimmer.setVideoURI(uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }

        // on back aero press
        onBackAeroPressed();

        // set smiley adapter
        adp = new SmileyAdapter(getApplicationContext());

        // if bitmap not null
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
        }

    }

    protected void onResume() {
        super.onResume();
    }

    // when back press
    public void onBackPressed() {
        // Returning sets EditorActivity's static videoNotLoaded flag, then restarts EditorActivity
        // with the same video path and closes this screen with a left-to-right transition.
        EditorActivity.videoNotLoaded = true;
        Intent i = new Intent(this, EditorActivity.class);
        i.putExtra("videofilename", videoPath);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.left2right0, R.anim.left2right2);
        super.onBackPressed();

    }

    // setSmileyLayout and create dialog
    public void setSmileyLayout() {
        // Dialog height depends on orientation: width / 2.1 in landscape and height / 1.5 in
        // portrait. On a 1080x1920 portrait screen that gives height 1280 and width 1070; on a
        // 1920x1080 landscape screen the height is 914.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        int dialogHeight;
        if (width > height) {
            dialogHeight = (int) ((double) width / 2.1);
        } else {
            dialogHeight = (int) ((double) height / 1.5);
        }
        int dialogWidth = (width - 10);
        //
        // Create custom dialog object
        dialog = new Dialog(TouchDragActivity.this);
        // Include dialog.xml file
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_smile);
        // Set dialog title
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // This size replaces the FILL_PARENT layout just set.
        window.setLayout(dialogWidth, dialogHeight);

        GridView gridview = dialog.findViewById(R.id.grid);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen width measured in 100dp units and truncated. For example, 1080 px at density 3.0
        // gives 3.6, which becomes 3 columns; wider screens are capped at 4 columns.
        int dpWidth = (int) (width / (100 * metrics.density));

        int columns;
        if (dpWidth > 4) {
            columns = 4;
        } else {
            columns = dpWidth;
        }
        gridview.setNumColumns(columns);

        // set the smiley adapter on gridview
        gridview.setAdapter(adp);

        dialog.show();
        // The dialog is not cancelable, so Back is handled here. Returning true consumes Back alone;
        // every other key goes on to the dialog's views.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        gridview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The position parameter here is the grid index and hides the activity's position
                // field. It selects the drawable from SmileyAdapter.mThumbIds, which must line up
                // with the adapter's items.
                overlayBitmap = BitmapFactory.decodeResource(getResources(), SmileyAdapter.mThumbIds[position]);
                Dragview(overlayBitmap);
                if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                    actionButton.setText(R.string.pause);
                } else {
                    actionButton.setText(R.string.play);

                }
                // The dialog closes only after a smiley has been picked or Back has been pressed,
                // because it is not cancelable by touching outside it.
                dialog.dismiss();

            }
        });

    }

    // set TextLayout and create dialog
    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("unused")
    public void setTextLayout() {

        // set Dialog size
        Display display = getWindowManager().getDefaultDisplay();
        // Uses the same orientation-based sizing as the smiley dialog, for example 1070x1280 on a
        // 1080x1920 portrait screen.
        int width = display.getWidth();
        int height = display.getHeight();
        int dialogHeight;
        if (width > height) {
            dialogHeight = (int) ((double) width / 2.1);
        } else {
            dialogHeight = (int) ((double) height / 1.5);
        }
        int dialogWidth = (width - 10);
        // Create custom dialog object
        dialog = new Dialog(TouchDragActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Include dialog.xml file
        dialog.setContentView(R.layout.dialog_addtext);
        // Set dialog title
        dialog.setCancelable(false);

        Window window = dialog.getWindow();

        window.setLayout(dialogWidth, dialogHeight);

        // The preview starts with a transparent background, so only the text pixels end up in the
        // overlay bitmap.
        overlayText = dialog.findViewById(R.id.my_text);
        overlayText.setBackgroundColor(Color.TRANSPARENT);

        ImageButton colorBtn = dialog.findViewById(R.id.colorbtn);
        final EditText mEdittext = dialog.findViewById(R.id.etgettext);
        Button setbtn = dialog.findViewById(R.id.btnset);
        Button addbtn = dialog.findViewById(R.id.btnadd);

        // Initialize spinner and set the text style
        final Spinner spinner = dialog.findViewById(R.id.spinnerTypeFace);

        // The font list has eight entries. Index 0 means the default typeface and indexes 1 to 7
        // map to the assets loaded below. The three index chains in this method depend on this
        // order, so all of them must change together.
        final String[] fontNames = { getResources().getString(R.string.font0), getResources().getString(R.string.font1),
                getResources().getString(R.string.font2), getResources().getString(R.string.font3),
                getResources().getString(R.string.font4), getResources().getString(R.string.font5),
                getResources().getString(R.string.font6), getResources().getString(R.string.font7) };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                fontNames);

        // All seven asset fonts are loaded again each time the dialog opens, and the final locals
        // are captured by the adapter and listener below.
        final Typeface anthro = Typeface.createFromAsset(getAssets(), "fonts/anthro.ttf");
        final Typeface gbshinto = Typeface.createFromAsset(getAssets(), "fonts/gbshinto.otf");
        final Typeface hiruko = Typeface.createFromAsset(getAssets(), "fonts/hiruko.ttf");
        final Typeface kosova = Typeface.createFromAsset(getAssets(), "fonts/kosova.ttf");
        final Typeface prida = Typeface.createFromAsset(getAssets(), "fonts/prida.otf");
        final Typeface questrial = Typeface.createFromAsset(getAssets(), "fonts/questrial.ttf");
        final Typeface whatrg = Typeface.createFromAsset(getAssets(), "fonts/whatrg.ttf");

        // adapter that shows each font name in its own typeface
        ArrayAdapter<String> fontAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, fontNames) {

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // Views can be recycled from another row, so index 0 must explicitly reset to the
                // default typeface rather than keep the previous row's font.
                if (position == 0) {
                    ((TextView) view).setTypeface(null);
                }

                if (position == 1) {
                    ((TextView) view).setTypeface(anthro);
                }
                if (position == 2) {
                    ((TextView) view).setTypeface(gbshinto);
                }
                if (position == 3) {
                    ((TextView) view).setTypeface(hiruko);
                }
                if (position == 4) {
                    ((TextView) view).setTypeface(kosova);
                }
                if (position == 5) {
                    ((TextView) view).setTypeface(prida);
                }
                if (position == 6) {
                    ((TextView) view).setTypeface(questrial);
                }
                if (position == 7) {
                    ((TextView) view).setTypeface(whatrg);
                }
                return view;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == 0) {
                    ((TextView) v).setTypeface(null);
                }
                if (position == 1) {
                    ((TextView) v).setTypeface(anthro);
                }
                if (position == 2) {
                    ((TextView) v).setTypeface(gbshinto);
                }
                if (position == 3) {
                    ((TextView) v).setTypeface(hiruko);
                }
                if (position == 4) {
                    ((TextView) v).setTypeface(kosova);
                }
                if (position == 5) {
                    ((TextView) v).setTypeface(prida);
                }
                if (position == 6) {
                    ((TextView) v).setTypeface(questrial);
                }
                if (position == 7) {
                    ((TextView) v).setTypeface(whatrg);
                }

                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(fontAdapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The Spinner also reports its initial selection, so the preview normally begins
                // with index 0, the default typeface.
                if (position == 0) {
                    overlayText.setTypeface(null);
                } else if (position == 1) {
                    overlayText.setTypeface(anthro);
                } else if (position == 2) {
                    overlayText.setTypeface(gbshinto);
                } else if (position == 3) {
                    overlayText.setTypeface(hiruko);
                } else if (position == 4) {
                    overlayText.setTypeface(kosova);
                } else if (position == 5) {
                    overlayText.setTypeface(prida);
                } else if (position == 6) {
                    overlayText.setTypeface(questrial);
                } else if (position == 7) {
                    overlayText.setTypeface(whatrg);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the input clears it, so each tap begins an empty entry.
        mEdittext.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mEdittext.setText("");
            }
        });

        setbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Set only updates the preview. No overlay is created until the add button is
                // pressed.
                overlayText.setText(mEdittext.getText().toString());

            }
        });

        colorBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                ShowColorDialog();

            }
        });

        addbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The matches("") check is true only for a completely empty string, which shows
                // the no_text toast and keeps the dialog open.
                if (mEdittext.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_text),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Before the preview has been laid out its size is zero, and createBitmap
                    // would reject that. In that case the click does nothing and the dialog stays
                    // open.
                    if (overlayText.getWidth() > 0 && overlayText.getHeight() > 0) {

                        // The bitmap takes the preview's current measured size. The entered text
                        // is applied and then drawn into it, and the bitmap becomes the draggable
                        // overlay.
                        overlayBitmap = Bitmap.createBitmap(overlayText.getWidth(), overlayText.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(overlayBitmap);
                        overlayText.setText(mEdittext.getText().toString());
                        overlayText.draw(canvas);

                        Dragview(overlayBitmap);
                        if (K4LVideoTrimmer.mVideoView.isPlaying()) {
                            actionButton.setText(R.string.pause);
                        } else {
                            actionButton.setText(R.string.play);

                        }
                        dialog.dismiss();
                    }

                }

            }

        });

        dialog.show();
        // As in the smiley dialog, Back dismisses this non-cancelable dialog and every other key
        // passes through to its views.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    // use AsyncTask to avoid gui blocking:
    class VIDEOtoWATERMARK extends AsyncTask {

        private TouchDragActivity activity;
        private String timeStamp1;

        VIDEOtoWATERMARK(TouchDragActivity activity) {
            this.activity = activity;

        }

        @Override
        protected Object doInBackground(Object[] params) {

            // Combines the source video with the overlay PNG into outputPath. The result of the
            // call is not checked, so onPostExecute runs after any non-cancelled run.
            cmdClass.videoTOwatermark(videoPath, Utils.rootpath + "/VEditor/temp/" + "temp.png", outputPath);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {

                // A single frame is read only to learn the video's pixel size, which the overlay
                // is scaled to below.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);

                Bitmap tempBitmap = retriever.getFrameAtTime();
                retriever.release();
                // Only the most recently added SandboxView is captured, because each Dragview call
                // replaces the sandboxView field. A view with zero width or height makes
                // createBitmap throw IllegalArgumentException, and a video without a frame gives a
                // null tempBitmap: the catches below then cancel the job, as temp.png is not written.
                Bitmap finalBitmap = TouchDragActivity.getBitmapFromView(sandboxView);
                // The overlay is stretched to exactly the frame size, without keeping its aspect
                // ratio. For example, a 1080x700 view over a 1280x720 video becomes 1280x720 and
                // is scaled without filtering.
                Bitmap resultBitmap = Bitmap.createScaledBitmap(finalBitmap, tempBitmap.getWidth(),
                        tempBitmap.getHeight(), false);
                TouchDragActivity.SaveSmiley(resultBitmap);

            } catch (IllegalArgumentException e) {
                // Cancelling here means AsyncTask does not run doInBackground's result through
                // onPostExecute; it calls onCancelled instead, so no success dialog appears.
                cancel(true);
            } catch (NullPointerException e) {
                cancel(true);
            } catch (IOException e) {
                cancel(true);
            }
            // On failure the user sees a toast and the method returns before any progress dialog
            // is opened.
            if (isCancelled()) {
                Toast.makeText(activity, R.string.message_something_wrong_try_again, Toast.LENGTH_SHORT).show();
                return;
            }

            new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            // This progress dialog stays open until onPostExecute closes it.
            Utils.DisplayProgress(activity, getResources().getString(R.string.progressmsg));

            if (position == 11) {
                outputPath = Utils.rootpath + "/VEditor/Videos/VidWatermark_" + timeStamp + ".mp4";
            }

            if (position == 12) {
                outputPath = Utils.rootpath + "/VEditor/Videos/VidEmoji_" + timeStamp + ".mp4";
            }

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // The progress dialog is closed first. The SweetAlert dialog then opens in progress
            // style and is switched to success style once its title and confirm button are set.
            Utils.CloseProgress();

            SweetAlertDialog pDialog = new SweetAlertDialog(TouchDragActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.show();

            pDialog.setCancelable(false);
            pDialog.setTitleText(getResources().getString(R.string.savemsg))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();

                            // Confirming opens MainActivity, finishes this screen, and then shows
                            // an interstitial only if one has finished loading.
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                            showAdmobInterstitial();
                            overridePendingTransition(R.anim.left2right0, R.anim.left2right2);
                        }
                    }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

        }

    }

}
