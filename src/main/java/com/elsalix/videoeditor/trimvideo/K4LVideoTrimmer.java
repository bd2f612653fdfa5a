package com.elsalix.videoeditor.trimvideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.elsalix.videoeditor.R;
import com.elsalix.videoeditor.Utils;
import com.elsalix.videoeditor.ffmpeg.RangeSeekBarAudio;

/**
 * The video of a tool screen with a range bar under it. The chosen range, in whole seconds, is
 * kept in Utils.MinTime, Utils.MaxTime and Utils.TotalTime for the tasks to read; a range that
 * ends at the end of the bar ends at the clip's exact length.
 */
public class K4LVideoTrimmer extends LinearLayout {
    /** The player of the trimmer created last. */
    public static VideoView mVideoView;
    private final ViewGroup mRangeBarContainer;
    private final TextView mRangeText;
    private int mBarEnd;
    private float mClipLength;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);
        mVideoView = findViewById(R.id.trimmer_video);
        mRangeBarContainer = findViewById(R.id.trimmer_range_bar);
        mRangeText = findViewById(R.id.trimmer_range_text);
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayPause();
            }
        });
        // Before Android 8 VideoView does not pass touches on to its click listener.
        mVideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });
    }

    /** Puts a new range bar from 0 to seconds on the screen, with the whole clip chosen. */
    public void setMaxDuration(int seconds) {
        mBarEnd = seconds;
        mClipLength = seconds;
        RangeSeekBarAudio<Integer> rangeBar = new RangeSeekBarAudio<>(0, seconds, getContext());
        rangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBarAudio.OnRangeSeekBarChangeListener2<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> bar, Integer minValue, Integer maxValue) {
                setRange(minValue, maxValue);
            }
        });
        mRangeBarContainer.removeAllViews();
        mRangeBarContainer.addView(rangeBar);
        setRange(0, seconds);
    }

    private void setRange(int minSeconds, int maxSeconds) {
        float maxTime = maxSeconds == mBarEnd ? mClipLength : maxSeconds;
        Utils.MinTime = minSeconds;
        Utils.MaxTime = maxTime;
        Utils.TotalTime = maxTime - minSeconds;
        mRangeText.setText(Utils.milliSecondsToTimer(minSeconds * 1000L) + " - "
                + Utils.milliSecondsToTimer((long) (maxTime * 1000)));
    }

    /** Shows the clip and reads its exact length; an unreadable length leaves the bar's end. */
    public void setVideoURI(Uri uri) {
        mVideoView.setVideoURI(uri);
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(getContext(), uri);
            mClipLength = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
        } catch (RuntimeException e) {
        }
        if (Utils.MaxTime == mBarEnd) {
            setRange((int) Utils.MinTime, mBarEnd);
        }
    }

    public void setVideoInformationVisibility(boolean visible) {
        mRangeText.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Starts the video if it is paused, pauses it if it is playing. */
    public void onClickVideoPlayPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
    }
}
