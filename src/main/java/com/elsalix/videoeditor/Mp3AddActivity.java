/*
 * Lets the user pick an audio track from the device's media store, preview it with play, pause and
 * seek controls, choose a start-to-end range on a range bar, and then export the video named by
 * the "videofilename" extra with that track through VideoToMp3Task. The picker reply turns the
 * chosen track into a file path, builds a MediaPlayer and a fresh RangeSeekBarAudio, starts
 * playback and wires the controls. A once-per-second Handler loop keeps the seek bar and time
 * label in step while the player runs. The chosen audio range is shared in seconds through static
 * fields of Utils, and the done button fills in whole lengths when they are still zero. The export
 * task reads videoFileName, musicuri and outputPath straight off this activity, so they must be
 * set before it starts.
 */
package com.elsalix.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elsalix.videoeditor.ffmpeg.RangeSeekBarAudio;
import com.elsalix.videoeditor.trimvideo.K4LVideoTrimmer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Mp3AddActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Progress and max are in milliseconds of the audio player.
     */
    SeekBar seekAudioBar;
    Button addMusicButton;
    private TextView txtAudioPath;
    ImageButton playButton;
    private ImageButton btnRemoveAudio;
    LinearLayout audioPanel;
    LinearLayout audioRangeContainer;
    LinearLayout audioInfoLayout;
    private ImageView doneVideo;
    TextView txtRangeStart;
    TextView txtRangeEnd;
    TextView txtTimeSet;
    /**
     * Set by taps on txtTimeSet; each progress tick shows the remaining time when true and the
     * elapsed time when false.
     */
    boolean showRemainingTime;
    /**
     * Counts play button presses and goes back to 0 when the track is removed.
     */
    int playToggleCount;
    /**
     * End of the picked track in whole seconds, and the top of its range bar; 0 until a track has
     * loaded.
     */
    private float audioEnd;
    private float audioStart;
    int timeToggleCount;
    /**
     * Track length in milliseconds, read when playback starts.
     */
    private long finalTime;
    /**
     * Bound to the looper of the thread that constructs the activity, where the progress ticks
     * run.
     */
    private final Handler handlerAudio;
    /**
     * Video length copied from EditorActivity when the activity is built; it is passed, cut to an
     * int, to the timeline and used as the full video range on export.
     */
    private float maxDuration;
    private Uri uri;
    /**
     * videoFileName is the video path from the intent, musicuri the file path of the chosen audio
     * or null when none is set, and remainTime the last remaining-time text.
     */
    String videoFileName, musicuri, remainTime;
    MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, refreshed on each progress tick.
     */
    long startTime;
    /**
     * Request code for the audio picker, checked in onActivityResult.
     */
    public final int LOAD_AUDIO_GALLARY;
    /**
     * Target file built by the done button and read by VideoToMp3Task.
     */
    String outputPath;

    private K4LVideoTrimmer mVideoTrimmer;

    private String premium;
    private SharedPreferences prefs;

    /**
     * Fields are set here, before onCreate runs; maxDuration copies whatever EditorActivity holds
     * at this moment, and the MediaPlayer made here has no source until a track is picked.
     */
    public Mp3AddActivity()
    {
        this.audioStart = 0.0f;
        this.playToggleCount = 0;
        this.timeToggleCount = 0;
        this.finalTime = 0L;
        this.handlerAudio = new Handler();
        this.maxDuration = EditorActivity.origionalduration;
        this.mediaPlayer = new MediaPlayer();
        this.startTime = 0L;
        this.LOAD_AUDIO_GALLARY = 1;
    }

    /**
     * Handles the picker's reply: a path for the track, a new player, a new range bar, playback
     * started and the controls wired. Any other request code, or a cancelled pick, only reaches
     * the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ((requestCode == LOAD_AUDIO_GALLARY) && (resultCode == Activity.RESULT_OK))
        {
            // Turns the picked content URI into a file path; when it can't be resolved the result
            // is null, and the player and labels keep their old values.
            this.musicuri = getRealPathFromURI(getApplicationContext(), data.getData());
            this.addMusicButton.setVisibility(View.GONE);
            this.audioInfoLayout.setVisibility(View.VISIBLE);
            try
            {
                if (this.musicuri != null) {

                      // MediaPlayer.create returns null when the file cannot be opened. The
                      // NullPointerException from getDuration is caught below, and the second try
                      // block fails the same way, so no controls get wired. The player it replaces
                      // is released first.
                      if (this.mediaPlayer != null) {
                          this.mediaPlayer.release();
                      }
                      this.mediaPlayer = MediaPlayer.create(this.getApplicationContext(), Uri.parse(this.musicuri));
                    // Takes the name after the last slash. A 25-character name is shown as its
                    // first 20 characters plus "...mp3", names of up to 20 characters are shown
                    // whole, and an empty name (a path ending in a slash) clears the label.
                    String filename =musicuri.substring(musicuri.toString().lastIndexOf("/") + 1);
                    if(filename.length() > 20){
                        filename = filename.substring(0, 20) + "...mp3";
                        this.txtAudioPath.setText(filename);
                    }else if(filename.length() > 0 && filename.length() <=30) {
                        this.txtAudioPath.setText(filename);
                    }else {
                        this.txtAudioPath.setText("");
                    }
                      // getDuration is in milliseconds and the int division drops the fraction, so
                      // a 185432 ms track gives audioEnd 185 and the end label is given 185000 ms.
                      this.audioEnd = (this.mediaPlayer.getDuration() / 1000);
                    this.txtRangeEnd.setText(Utils.milliSecondsToTimer((long)(1000.0F * this.audioEnd)));

                }
            }

            catch (StringIndexOutOfBoundsException e)
            {

                Toast.makeText(getApplicationContext(), R.string.message_something_wrong_try_again,Toast.LENGTH_SHORT).show();
            }
            catch (NumberFormatException e)
            {
            }
            catch (NullPointerException e)
            {

                Toast.makeText(getApplicationContext(), R.string.message_something_wrong_try_again,Toast.LENGTH_SHORT).show();
            }
            // The range bar works in seconds, from 0 to audioEnd. A new bar spans the whole track,
            // so the range of a track removed before is dropped.
            RangeSeekBarAudio audioRange=new RangeSeekBarAudio(Float.valueOf(0.0F),Float.valueOf(this.audioEnd), this);
            // Start 0 and length audioEnd, in seconds, so the whole track is selected until the
            // bar is moved.
            Utils.AudioStartTime = 0.0F;
            Utils.AudioTotalTime = this.audioEnd;
            audioRange.setOnRangeSeekBarChangeListener(new RangeSeekBarAudio.OnRangeSeekBarChangeListener2<Float>()
            {
                public void onRangeSeekBarValuesChanged(RangeSeekBarAudio bar, Float minValue, Float maxValue)
                {
                    // For a bar moved to 10.5 and 40, the start becomes 10.5 and the length 29.5,
                    // and the labels are given 10500 and 40000 ms.
                    Utils.AudioStartTime =  minValue;
                    Utils.AudioTotalTime = (maxValue - minValue);

                    txtRangeStart.setText(Utils.milliSecondsToTimer((long)(1000.0F * minValue.floatValue())));
                    txtRangeEnd.setText(Utils.milliSecondsToTimer((long)(maxValue.floatValue() * 1000.0F)));

                }
            });
            // onCreate never looks up this container, so it is found here before the bar is added.
            this.audioRangeContainer=findViewById(R.id.audraneView);
            this.audioRangeContainer.addView(audioRange);
            try
            {
                // The seek bar's scale is milliseconds, the same unit that getCurrentPosition and
                // seekTo use.
                this.seekAudioBar.setMax(this.mediaPlayer.getDuration());
                this.finalTime = this.mediaPlayer.getDuration();
                this.startTime = this.mediaPlayer.getCurrentPosition();
                this.mediaPlayer.start();
                this.playButton.setBackgroundResource(R.drawable.icon_audio_media_pause);
                // Starts the per-second loop, which keeps going only while the player is playing.
                startPlayProgressUpdater();
                this.seekAudioBar.setOnTouchListener(new View.OnTouchListener()
                {
                    public boolean onTouch(View view, MotionEvent event)
                    {
                        seekChange(view);
                        // Returning false lets the SeekBar still move its own thumb; because the
                        // listener runs before the bar handles the event, the progress that
                        // seekChange reads is the value from before this event moves it.
                        return false;
                    }
                });

                this.playButton.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                       playToggleCount=(1 + playToggleCount);
                        int id;
                        // pauses a playing track, plays a paused or finished one
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            seekAudioBar.setProgress(mediaPlayer.getCurrentPosition());
                            id=R.drawable.icon_audio_media_play;
                        }else{
                            mediaPlayer.start();
                            // The tick loop ends once playback stops, so it is restarted with each
                            // play.
                            startPlayProgressUpdater();
                            id=R.drawable.icon_audio_media_pause;
                        }
                        playButton.setBackgroundResource(id);
                    }
                });

                this.btnRemoveAudio.setOnClickListener(new View.OnClickListener()
                {
                    @SuppressLint("WrongConstant")
                    public void onClick(View view)
                    {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }

                        // A null musicuri is what makes the done button refuse to export. The
                        // play button follows the player's state, not the count of its presses.
                        musicuri= null;
                        playToggleCount=0;
                        // Dropping the bar stops the next pick from stacking a second one in the
                        // container; the player is only paused here and is released when the next
                        // track is loaded.
                        audioRangeContainer.removeAllViews();
                        audioPanel.setVisibility(View.GONE);
                        audioInfoLayout.setVisibility(View.GONE);
                        addMusicButton.setVisibility(View.VISIBLE);

                    }
                });

                this.txtTimeSet.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        timeToggleCount=(1 + timeToggleCount);
                        // An odd tap count shows the remaining time and an even one the elapsed
                        // time; the label changes on the next tick.
                        if ((timeToggleCount % 2) != 0) {

                            showRemainingTime=true;
                        }else{

                            showRemainingTime=false;
                        }

                    }
                });

            }
            catch (NumberFormatException e)
            {

            }
            catch (NullPointerException e)
            {

                Toast.makeText(getApplicationContext(), R.string.message_something_wrong_try_again,Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same setup as the picker reply, run for a musicuri that is already set: a fresh player, the
     * name label, a range bar over the whole track, playback and the control listeners. With a
     * null musicuri the old player and audioEnd are used again.
     */
    @SuppressLint("WrongConstant")
    private void initAudioDetails(){
        this.addMusicButton.setVisibility(View.GONE);
        this.audioInfoLayout.setVisibility(View.VISIBLE);
        try
        {
            if (this.musicuri != null) {

                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
                this.mediaPlayer = MediaPlayer.create(this.getApplicationContext(), Uri.parse(this.musicuri));
                String filename =musicuri.substring(musicuri.toString().lastIndexOf("/") + 1);
                if(filename.length() > 20){
                    filename = filename.substring(0, 20) + "...mp3";
                    this.txtAudioPath.setText(filename);
                }else if(filename.length() > 0 && filename.length() <=30) {
                    this.txtAudioPath.setText(filename);
                }else {
                    this.txtAudioPath.setText("");
                }
                this.audioEnd = (this.mediaPlayer.getDuration() / 1000);
                this.txtRangeEnd.setText(Utils.milliSecondsToTimer((long)(1000.0F * this.audioEnd)));

            }
        }

        catch (StringIndexOutOfBoundsException e)
        {

            Toast.makeText(getApplicationContext(), R.string.message_something_wrong_try_again,Toast.LENGTH_SHORT).show();
        }
        catch (NumberFormatException e)
        {
        }
        catch (NullPointerException e)
        {

            Toast.makeText(getApplicationContext(), R.string.message_something_wrong_try_again,Toast.LENGTH_SHORT).show();
        }
        RangeSeekBarAudio audioRange=new RangeSeekBarAudio(Float.valueOf(0.0F),Float.valueOf(this.audioEnd), this);
        Utils.AudioStartTime = 0.0F;
        Utils.AudioTotalTime = this.audioEnd;
        audioRange.setOnRangeSeekBarChangeListener(new RangeSeekBarAudio.OnRangeSeekBarChangeListener2<Float>()
        {
            public void onRangeSeekBarValuesChanged(RangeSeekBarAudio bar, Float minValue, Float maxValue)
            {
                Utils.AudioStartTime =  minValue;
                Utils.AudioTotalTime = (maxValue - minValue);

                txtRangeStart.setText(Utils.milliSecondsToTimer((long)(1000.0F * minValue.floatValue())));
                txtRangeEnd.setText(Utils.milliSecondsToTimer((long)(maxValue.floatValue() * 1000.0F)));

            }
        });
        this.audioRangeContainer=findViewById(R.id.audraneView);
        this.audioRangeContainer.addView(audioRange);
        try
        {
            this.seekAudioBar.setMax(this.mediaPlayer.getDuration());
            this.finalTime = this.mediaPlayer.getDuration();
            this.startTime = this.mediaPlayer.getCurrentPosition();
            this.mediaPlayer.start();
            this.playButton.setBackgroundResource(R.drawable.icon_audio_media_pause);
            startPlayProgressUpdater();
            this.seekAudioBar.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View view, MotionEvent event)
                {
                    seekChange(view);
                    return false;
                }
            });

            this.playButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    playToggleCount=(1 + playToggleCount);
                    int id;
                    // pauses a playing track, plays a paused or finished one
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        seekAudioBar.setProgress(mediaPlayer.getCurrentPosition());
                        id=R.drawable.icon_audio_media_play;
                    }else{
                        mediaPlayer.start();
                        startPlayProgressUpdater();
                        id=R.drawable.icon_audio_media_pause;
                    }
                    playButton.setBackgroundResource(id);
                }
            });

            this.btnRemoveAudio.setOnClickListener(new View.OnClickListener()
            {
                @SuppressLint("WrongConstant")
                public void onClick(View view)
                {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }

                    musicuri= null;
                    playToggleCount=0;
                    audioRangeContainer.removeAllViews();
                    audioPanel.setVisibility(View.GONE);
                    audioInfoLayout.setVisibility(View.GONE);
                    addMusicButton.setVisibility(View.VISIBLE);

                }
            });

            this.txtTimeSet.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    timeToggleCount=(1 + timeToggleCount);
                    if ((timeToggleCount % 2) != 0) {

                        showRemainingTime=true;
                    }else{

                        showRemainingTime=false;
                    }

                }
            });

        }
        catch (NumberFormatException e)
        {

        }
        catch (NullPointerException e)
        {

            Toast.makeText(getApplicationContext(), R.string.message_something_wrong_try_again,Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Looks up the same views and wires the timeline and the done and add buttons as onCreate
     * does; audioRangeContainer is not among them.
     */
    private void initobject(){

        this.audioPanel=findViewById(R.id.audioeffect);
        this.audioInfoLayout=findViewById(R.id.aditional_audio_info);
        this.addMusicButton=findViewById(R.id.addmusic);
        this.txtTimeSet=findViewById(R.id.totalTime);
        this.playButton=findViewById(R.id.playAudio);
        this.txtAudioPath=findViewById(R.id.txt_audio_path);
        this.btnRemoveAudio=findViewById(R.id.removeAudio);
        this.seekAudioBar=findViewById(R.id.backgrondMusicBar);
        this.txtRangeStart=findViewById(R.id.startTime);
        this.txtRangeEnd=findViewById(R.id.endTime);

        this.doneVideo=findViewById(R.id.done);

        this.mVideoTrimmer = findViewById(R.id.timeLine);
        if (this.mVideoTrimmer != null)
        {
            this.mVideoTrimmer.setMaxDuration((int)this.maxDuration);
            this.mVideoTrimmer.setVideoURI(this.uri);
            this.mVideoTrimmer.setVideoInformationVisibility(true);
        }
        this.doneVideo.setOnClickListener(this);
        this.addMusicButton.setOnClickListener(this);

    }



    /**
     * Moves playback to the bar's progress in milliseconds; a touch while paused moves only the
     * bar.
     */
    final void seekChange(View view)
    {
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.seekTo(((SeekBar) view).getProgress());
        }
    }

    /**
     * Puts the player position on the seek bar and, while playing, schedules itself one second
     * later, which forms the loop; each tick also refreshes the time label.
     */
    @SuppressLint("WrongConstant")
    public void startPlayProgressUpdater()
    {
        try
        {
            this.seekAudioBar.setProgress(this.mediaPlayer.getCurrentPosition());
            if (this.mediaPlayer.isPlaying())
            {
                this.handlerAudio.postDelayed(new Runnable(){
                    public void run()
                    {
                        // Rescheduling comes first, so the next tick is queued before the label
                        // work; once the player has stopped, this call instead pauses it and sets
                        // the bar to 0.
                        startPlayProgressUpdater();
                        startTime = mediaPlayer.getCurrentPosition();

                        // Position minus duration is negative, e.g. 30000 - 200000 = -170000;
                        // every minus sign is stripped from the text and one is put back in front,
                        // so the label shows exactly one.
                        remainTime=Utils.milliSecondsToTimerReverse(mediaPlayer.getCurrentPosition()-mediaPlayer.getDuration());
                        String noMinusRemainTime=remainTime.replaceAll("-","");

                        if(showRemainingTime){
                            txtTimeSet.setText("-"+noMinusRemainTime);
                        }else{
                            txtTimeSet.setText(Utils.milliSecondsToTimer(startTime));
                        }
                        // Covers a track that ends on its own: the icon returns to play without a
                        // button press.
                        if (!mediaPlayer.isPlaying()) {
                            playButton.setBackgroundResource(R.drawable.icon_audio_media_play);
                        }
                    }
                }, 1000);

            }else {
                // Reached whenever playback is not running, the end of the track included; the bar
                // goes back to 0.
                this.mediaPlayer.pause();
                this.seekAudioBar.setProgress(0);
            }
        }
        catch (NumberFormatException e)
        {
        }
        catch (NullPointerException e)
        {

            Toast.makeText(getApplicationContext(), R.string.message_something_wrong_try_again,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the _data column of the first row the content URI returns;
     * MediaStore.Images.Media.DATA names the same column that audio rows use. With no row, a URI
     * whose path is an existing file is added to the audio store and that path is returned;
     * otherwise the result is null.
     */
    public String getRealPathFromURI(Context context, Uri contentUri)
    {

        String path = null;
        Cursor mCursor = null;
        try
        {
            // loadInBackground runs the query on the calling thread, which here is the UI thread.
            mCursor = new CursorLoader(getApplicationContext(), contentUri,new String[] { MediaStore.Images.Media.DATA }, null, null, null).loadInBackground();
            if ((mCursor != null) && (mCursor.moveToFirst()))
            {
                int column_index = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                mCursor.moveToFirst();
                path = mCursor.getString(column_index);
                return path;
            }
            if (!new File(contentUri.getPath()).exists()) {
                return null;
            }


            // not in the media store yet: register the file and use its path
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, contentUri.getPath());
            context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
            return contentUri.getPath();
        }
        catch (NullPointerException e)
        {
        }
        finally
        {
            // Closes the cursor on every exit, the early returns included.
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return path;
    }

    /**
     * Sets maxDuration to the duration metadata of videoFileName in seconds, e.g. "12345" ms gives
     * 12.345; a source the retriever rejects leaves maxDuration as it was.
     */
    public void videogetDuration()
    {
        MediaMetadataRetriever mediaMetadataRetriever=new MediaMetadataRetriever();
        try{
               mediaMetadataRetriever.setDataSource(getApplicationContext(), Uri.parse(videoFileName));
               String timevalue=mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
               maxDuration=Long.parseLong(timevalue)/1000.0F;
        }catch (IllegalArgumentException e){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_addmusic);

        // Color status bar for devices newer than KitKat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }


        this.prefs= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.getString("AppPremiumAddremove", "");
        // Path of the video being edited; it is also handed back to EditorActivity on back and
        // used by the export task.
        this.videoFileName=getIntent().getStringExtra("videofilename");

        this.uri = Uri.parse(this.videoFileName);

        this.audioPanel=findViewById(R.id.audioeffect);
        this.audioInfoLayout=findViewById(R.id.aditional_audio_info);
        this.addMusicButton=findViewById(R.id.addmusic);
        this.txtTimeSet=findViewById(R.id.totalTime);
        this.playButton=findViewById(R.id.playAudio);
        this.txtAudioPath=findViewById(R.id.txt_audio_path);
        this.btnRemoveAudio=findViewById(R.id.removeAudio);
        this.seekAudioBar=findViewById(R.id.backgrondMusicBar);
        this.txtRangeStart=findViewById(R.id.startTime);
        this.txtRangeEnd=findViewById(R.id.endTime);

        this.doneVideo=findViewById(R.id.done);

        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null)
        {
            // The timeline gets maxDuration cut to an int, so 12.9 becomes 12.
            mVideoTrimmer.setMaxDuration((int)this.maxDuration);
            mVideoTrimmer.setVideoURI(this.uri);
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
        this.doneVideo.setOnClickListener(this);
        this.addMusicButton.setOnClickListener(this);
        // Wires the toolbar's back arrow to onBackPressed.
        onBackAeroPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The progress ticks read the player, so they stop before it is released.
        handlerAudio.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    public void onBackAeroPressed()
    {
        ImageView backButton = findViewById(R.id.back_aero);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                onBackPressed();

            }
        });
    }

    /**
     * Pauses the track, marks EditorActivity to reload its video and starts it with the same
     * videofilename before finishing this screen; the NullPointerException guard covers a missing
     * player.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
        }
        catch (NullPointerException e)
        {
        }

        EditorActivity.videoNotLoaded = true;
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("videofilename", this.videoFileName);
        startActivity(intent);
        this.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        super.onBackPressed();
    }

    /**
     * Handles the add-music and done buttons, the two views given this listener.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {

        if(view.getId() == R.id.addmusic) {

            try
            {
                // Opens the system picker over external audio; the choice comes back in
                // onActivityResult with request code LOAD_AUDIO_GALLARY.
                Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, LOAD_AUDIO_GALLARY);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.message_something_wrong_try_again,Toast.LENGTH_SHORT).show();
            }
        }else if(view.getId() == R.id.done)
        {
            try
            {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                }
            } catch (NullPointerException e) {
            }
            // Time first, then day, month and year, joined with dashes and an underscore, so no
            // colon or slash reaches the file name.
            String time = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            outputPath=Utils.rootpath+"/VEditor/Videos/VidAddMp3"+"_"+time+".mp4";

            // no range chosen: use the whole video and the whole audio
            if ((Utils.MinTime == 0.0F) && (Utils.MaxTime == 0.0F))
            {
                Utils.MinTime = 0.0F;
                Utils.MaxTime = maxDuration;
                Utils.TotalTime = maxDuration;
            }
            if ((Utils.AudioStartTime == 0.0F) && (Utils.AudioTotalTime == 0.0F))
            {
                Utils.AudioStartTime =  0.0F;
                Utils.AudioTotalTime = audioEnd;
            }

            if(musicuri !=null){
                // outputPath is set above, before the task reads it from this activity.
                new VideoToMp3Task(this).execute();
            }else{
                Toast.makeText(getApplicationContext(), R.string.message_mp3_didnot_add,Toast.LENGTH_SHORT).show();
            }

        }
    }

}
