package com.elsalix.videoeditor;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Lists saved audio files. Player state lives in package-private fields so the dialog listeners
 * can read and change it directly.
 */
public class TabAudio extends Fragment {


    AudioGallaryAdapter adapter;
    private int count2;
    ListView listView;
    private CardView cv_wc_screen;
    AudioManager audioManager;
    MediaPlayer mediaPlayer;
    SeekBar audioSeekBar;
    ImageButton playButton;
    TextView remainingTimeView;
    String remainTime;
    boolean showRemaining;
    /**
     * The parity of clickCount sets the play button's meaning: odd means paused, even means
     * playing. It is reset to 0 each time a dialog opens, and made odd when the track ends.
     */
    int clickCount = 0;
    long finalTime = 0;
    private final Handler handler = new Handler();
    private int ManualHeight;
    long startTime = 0;

    /**
     * method to change audio seek bar
     */
    final void seekChange(View view) {
        // Seeking happens only while playing; touching the bar while paused moves the thumb but
        // not the player.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(((SeekBar) view).getProgress());
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_audio, container, false);
        listView = view.findViewById(R.id.listView);
        cv_wc_screen = view.findViewById(R.id.cv_wc_screen);
        adapter = new AudioGallaryAdapter(getActivity());
        listView.setAdapter(adapter);


        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // The card is shown only when the audio list is empty; tapping it opens the gallery.
        if (Utils.AUDIOGALLARY.size() > 0) {
            cv_wc_screen.setVisibility(View.GONE);
        } else {
            cv_wc_screen.setVisibility(View.VISIBLE);
        }
        cv_wc_screen.setOnClickListener(new AudioBackClickListener(this));


        listView.setOnItemClickListener(new AudioItemClickListener(this));

        return view;
    }

    @SuppressWarnings("deprecation")
    public void startPlayProgressUpdater() {
        // While playing, this posts AudioProgressRunnable every 1000 ms, and that runnable calls
        // back here, so the bar updates once a second. Once playback stops, nothing more is
        // posted; a pause by the user keeps the bar, while a track that ended (clickCount still
        // even) resets it to 0 and makes clickCount odd, so the next tap plays.
        audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());

        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(new AudioProgressRunnable(this), 1000);
        } else if (clickCount % 2 == 0) {
            clickCount++;
            mediaPlayer.pause();
            audioSeekBar.setProgress(0);

        }
    }


}
