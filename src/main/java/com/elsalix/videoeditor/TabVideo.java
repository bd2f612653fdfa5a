/*
 * Shows the saved videos as a list and offers play, edit, rename, share and delete for each entry.
 * onCreateView binds the list to a VideoGallaryAdapter and opens an options dialog on each tap.
 * Those actions look up their file in the shared Utils.VIDEOGALLARY by the tapped position. Play
 * first hands the file to an external viewer; if none exists, it builds a player dialog whose
 * views go into fields that updateTimeTask reads every 100 ms through mHandler. Delete and rename
 * rescan the videos folder into Utils.VIDEOGALLARY and then notify the adapter.
 */
package com.elsalix.videoeditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.elsalix.videoeditor.ffmpeg.SubStringBetween;

import java.io.File;

public class TabVideo extends Fragment {

    private ImageButton imgEdit;
    /**
     * Static, so it refers to the list view of whichever instance ran onCreateView last.
     */
    public static ListView listView;
    VideoGallaryAdapter galleryAdapter;
    /**
     * videoView, playButton, sbVideo, txtDuration and txtTime stay null until the fallback in
     * playeractive fills them. updateTimeTask reads all of them, so it may only be posted after
     * that.
     */
    VideoView videoView;
    ImageButton playButton;
    private CardView cv_wc_screen;
    TextView txtDuration, txtTime;
    SeekBar sbVideo;
    /**
     * Play/pause parity for the built-in player: an odd count means paused and an even count
     * playing. It is reset to 0 each time a player dialog opens.
     */
    int clickCount = 0;
    private Uri uri;
    private int screenHeight, screenWidth;
    AudioManager audioManager;
    /**
     * Height of the built-in player dialog, computed in onCreateView from the display size.
     */
    private int ManualHeight;

    /**
     * Created with the looper of the thread that constructs the fragment, so every tick of
     * updateTimeTask runs on that thread.
     */
    Handler mHandler = new Handler();

    MaterialDialog materialDialog;

    /**
     * Ticks every 100 ms while posted. It reposts itself before touching the views, so it keeps
     * running until removeCallbacks is called; the seek bar listener and the player dialog's
     * dismissal do that.
     */
    Runnable updateTimeTask = new Runnable() {

        @Override
        public void run() {
            // Both values are milliseconds of the video, so a position the user drags to can be
            // handed straight to seekTo.
            sbVideo.setProgress(videoView.getCurrentPosition());
            sbVideo.setMax(videoView.getDuration());

            mHandler.postDelayed(this, 100L);

            txtDuration.setText("" + Utils.milliSecondsToTimer(videoView.getDuration()));
            txtTime.setText("" + Utils.milliSecondsToTimer(videoView.getCurrentPosition()));

            // The icon follows the player state on every tick: play_button while playing,
            // pause_button while paused. The play button's click handler sets the same pair.
            if (videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.play_button);
            }
            if (!videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.pause_button);
            }
        }
    };

    private Utils utils = new Utils();

    /**
     * Starts playback and schedules the first tick 100 ms later; from then on the tick reposts
     * itself.
     */
    final void playVideo() {
        videoView.start();

        updateProgressBar();
    }

    final void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 100L);
    }

    /**
     * Asks the user to confirm deleting the gallery entry at position. Only the yes button changes
     * anything.
     */
    public void MaterialDialogOpen(final int position) {
        materialDialog = new MaterialDialog(getActivity());
        materialDialog.setTitle(R.string.delete).
                setMessage(R.string.are_you_sure).
                setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        // On yes, removes the file at that path through Utils.DeleteRecursive. It
                        // then rebuilds the whole list from rootpath plus /VEditor/Videos/ instead
                        // of dropping one entry, and refreshes the adapter.
                        if (Utils.VIDEOGALLARY.contains(Utils.VIDEOGALLARY.get(position))) {
                            Utils.DeleteRecursive(new File(Utils.VIDEOGALLARY.get(position)));
                            Utils.VIDEOGALLARY.clear();
                            Utils.listAllVideos(new File(Utils.rootpath + "/VEditor/Videos/"));
                            galleryAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        materialDialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * Only delegates; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_video, container, false);

        listView = rootView.findViewById(R.id.listView_);
        cv_wc_screen = rootView.findViewById(R.id.cv_welcome_screen_);
        galleryAdapter = new VideoGallaryAdapter(getActivity());
        listView.setAdapter(galleryAdapter);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // The player height is derived once here: half the width in landscape, two thirds of the
        // height in portrait. For 1920x1080 that gives 960, for 1080x1920 it gives 1280.
        if (screenWidth > screenHeight) {
            ManualHeight = screenWidth / 2;
        } else {
            ManualHeight = (int) (screenHeight / 1.5);
        }

        // The welcome card shows only when the gallery is empty, judged at the moment the view is
        // created.
        if (Utils.VIDEOGALLARY.size() > 0) {
            cv_wc_screen.setVisibility(View.GONE);
        } else {
            cv_wc_screen.setVisibility(View.VISIBLE);
        }
        cv_wc_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the video picker and finishes the host activity, so the user does not
                // return to it with back.
                startActivity(new Intent(getActivity(), GallaryActivity.class));
                getActivity().finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // Each tap builds a fresh options dialog. It is not cancelable, so it closes only
                // through one of its own items.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                builder.setView(inflater.inflate(R.layout.dilog_layout, null));

                final AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();

                // The items are looked up after show because an AlertDialog installs its custom
                // view only when it is first shown.
                TextView editItem = dialog.findViewById(R.id.tv_edit);
                TextView renameItem = dialog.findViewById(R.id.tv_rename);
                TextView shareItem = dialog.findViewById(R.id.tv_share);
                TextView deleteItem = dialog.findViewById(R.id.tv_delete);
                TextView cancelItem = dialog.findViewById(R.id.tv_cancel);

                TextView play = dialog.findViewById(R.id.tv_play);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        playeractive(position);
                    }
                });
                editItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The editor receives the file path under the videofilename extra after
                        // Utils.forAct is set, and the host activity is finished.
                        Utils.forAct = true;
                        Intent intent = new Intent(getActivity(), EditorActivity.class);
                        intent.putExtra("videofilename", Utils.VIDEOGALLARY.get(position));
                        startActivity(intent);
                        getActivity().finish();
                    }
                });

                renameItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        final String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VEditor/Videos/";

                        // ext keeps the dot, so clip.mp4 gives .mp4. name is whatever
                        // SubStringBetween returns between / and that extension, and it prefills
                        // the input.
                        final String ext = Utils.VIDEOGALLARY.get(position).substring(Utils.VIDEOGALLARY.get(position).lastIndexOf("."));
                        final String name = SubStringBetween.subStringBetween(Utils.VIDEOGALLARY.get(position), "/", ext);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.rename);
                        builder.setMessage(R.string.enter_new_name);
                        final EditText input = new EditText(getActivity());
                        input.setText(name);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder.setView(input);

                        // Set up the buttons
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // An empty entry does nothing. Otherwise the source is rebuilt
                                // from dir, name and ext and renamed to the typed name with the
                                // same extension. The toast reports the result of renameTo, and
                                // the list is rescanned whether or not it succeeded.
                                if (!input.getText().toString().matches("")) {
                                    File from = new File(dir, name + ext);
                                    File to = new File(dir, input.getText().toString() + ext);
                                    Toast.makeText(getActivity(), from.renameTo(to) ? R.string.complete_op : R.string.message_something_wrong_try_again, Toast.LENGTH_SHORT).show();
                                    Utils.VIDEOGALLARY.clear();
                                    Utils.listAllVideos(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VEditor/Videos/"));
                                    galleryAdapter.notifyDataSetChanged();
                                    dialog.cancel();
                                }

                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                });
                shareItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                        Uri videoUri;
                        // From Android N on (SDK above M), the file is shared as a content URI
                        // from the FileProvider with authority packageName.provider, because file
                        // URIs handed to other apps are rejected there. Older versions get a plain
                        // file URI.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            videoUri = FileProvider.getUriForFile(
                                    getActivity(),
                                    getActivity().getApplicationContext().getPackageName() + ".provider",
                                    new File(Utils.VIDEOGALLARY.get(position)));
                        } else {
                            videoUri = Uri.fromFile(new File(Uri.parse(Utils.VIDEOGALLARY.get(position)).getPath()));
                        }

                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        startActivity(Intent.createChooser(shareIntent, "Share Video using"));

                        dialog.dismiss();

                    }
                });
                deleteItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Delete goes through the confirmation dialog; nothing is removed at this
                        // point.
                        MaterialDialogOpen(position);
                    }
                });
                cancelItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        return rootView;
    }

    /**
     * Tries an external viewer first. Only when no app handles ACTION_VIEW for video does the
     * catch block build the built-in player.
     */
    public void playeractive(final int pos) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            uri = Uri.parse(Utils.VIDEOGALLARY.get(pos));
            intent.setDataAndType(uri, "video/*");
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // No external player available: play the video in a built-in dialog instead

            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Makes the hardware volume keys target the music stream while this activity is in
            // front.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.video_view);
            dialog.setCancelable(false);
            dialog.show();
            // setLayout runs after show. The width leaves a 10 px margin and the height is
            // ManualHeight.
            dialog.getWindow().setLayout(screenWidth - 10, ManualHeight);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The dialog's window brightness is fixed at half while it is shown.
            lp.screenBrightness = 0.5F;
            dialog.getWindow().setAttributes(lp);

            videoView = dialog.findViewById(R.id.videoView);
            playButton = dialog.findViewById(R.id.videoPlayButton);
            imgEdit = dialog.findViewById(R.id.image_preview_edit_button);
            sbVideo = dialog.findViewById(R.id.seekbar);
            txtTime = dialog.findViewById(R.id.txt_time);
            txtDuration = dialog.findViewById(R.id.txt_duration);

            // The display name is the text SubStringBetween returns between / and the first dot.
            // When it is longer than 20 characters it is cut and ... is added, so a 25-character
            // name shows its first 20 characters plus the ellipsis.
            final String name = SubStringBetween.subStringBetween(Utils.VIDEOGALLARY.get(pos), "/", ".");
            TextView vname = dialog.findViewById(R.id.tvname);
            ImageButton more = dialog.findViewById(R.id.image_preview_more_button);

            uri = Uri.parse(Utils.VIDEOGALLARY.get(pos));
            videoView.setVideoURI(uri);

            // A new dialog always starts in the playing state.
            clickCount = 0;
            playVideo();

            if (name.length() > 20) {
                String modifiedname = name.substring(0, 20) + "...";
                vname.setText(modifiedname);
            } else {
                vname.setText(name);
            }
            sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    // Ticks stop while dragging, so updateTimeTask does not pull the thumb back
                    // under the finger.
                    mHandler.removeCallbacks(updateTimeTask);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    // The tick is removed again before reposting, so only one chain is pending.
                    // The bar's millisecond value goes straight to seekTo.
                    mHandler.removeCallbacks(updateTimeTask);
                    videoView.seekTo(sbVideo.getProgress());
                    updateProgressBar();
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount++;
                    // The first press makes the count 1 and pauses. The next press makes it 2 and
                    // resumes through playVideo.
                    if ((clickCount % 2) == 0) {
                        playVideo();
                        playButton.setBackgroundResource(R.drawable.play_button);
                    } else {

                        videoView.pause();
                        playButton.setBackgroundResource(R.drawable.pause_button);

                    }
                }
            });
            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same path as the list's edit item. Dismissing first also stops the ticks
                    // through the dismiss listener.
                    dialog.dismiss();
                    Utils.forAct = true;
                    Intent intent = new Intent(getActivity(), EditorActivity.class);
                    intent.putExtra("videofilename", Utils.VIDEOGALLARY.get(pos));
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The more button closes the player and opens the delete confirmation for this
                    // video.
                    MaterialDialogOpen(pos);
                }
            });

            // The ticks end with the dialog, however it closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mHandler.removeCallbacks(updateTimeTask);
                }
            });
            // Returns true for every key, so the dialog consumes all keys. The volume keys
            // therefore have to be applied by hand through audioManager, once a press (on key
            // down).
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Back pauses and closes the player; closing removes the tick runnable.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        videoView.pause();
                        dialog.dismiss();
                        playButton.setBackgroundResource(R.drawable.play_button);
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                        // FLAG_SHOW_UI makes the system show its volume slider as the level
                        // changes.
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI);
                    }
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI);
                    }
                    return true;
                }
            });
        }

    }
}
