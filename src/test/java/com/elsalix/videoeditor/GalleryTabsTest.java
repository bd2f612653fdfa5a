/*
 * Drives MainActivity's video, audio and photo tabs and the device gallery through the dialogs
 * their rows open, checking both the files on disk and the intents each action starts. main(page)
 * clears FileProvider's cached roots, grants storage, builds MainActivity and turns the pager to
 * the wanted tab. open and click each perform a tap and return the latest dialog, so calls can be
 * chained from row to dialog to confirmation. Intents are read from the next started activity; for
 * a share, the SEND intent is read from inside the chooser's EXTRA_INTENT. Shared files are
 * compared with FileProvider Uris under the com.elsalix.videoeditor.provider authority. Row
 * positions come from the static lists Utils.VIDEOGALLARY, AUDIOGALLARY and IMAGEGALLARY, which
 * the tabs fill.
 */
package com.elsalix.videoeditor;

import static com.elsalix.videoeditor.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The three tabs of MainActivity over VEditor/Videos, Audios and Images, and GallaryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTabsTest {

    /**
     * Puts a 4 s clip into the folder the video tab lists, and registers 4000 ms under its plain
     * path so the row can show "0:04".
     */
    private static File video() throws Exception {
        File clip = clip("VEditor/Videos/clip.mp4", 4);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        return clip;
    }

    /**
     * Also forgets FileProvider's cached roots: the external storage folder is new in each test,
     * while a device keeps one.
     */
    private static MainActivity main(int page) throws Exception {
        // sCache is private and static, so reflection reaches it. It is cleared before the
        // activity is built so that the first Uri built in this test sees the new storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
        // Runs what the page change posted before callers look up the tab's views.
        idle(0);
        return main;
    }

    /**
     * Returns the first attached fragment of the given type and fails with that type as the
     * message when there is none.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    /** Taps the row at position and returns the dialog it opens. */
    private static Dialog open(AdapterView<?> list, int position) {
        shadowOf(list).performItemClick(position);
        return dialog();
    }

    private static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        return dialog();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /** The intent inside the next started chooser. */
    private static Intent sent(MainActivity main) {
        // A share goes through a chooser, and the real SEND intent sits inside it as EXTRA_INTENT.
        Intent send = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static Uri stream(Intent send) {
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void videoRowShowsNameDurationSizeAndSharesItsFile() throws Exception {
        File clip = video();
        MainActivity main = main(0);
        ListView list = main.findViewById(R.id.listView_);
        View row = list.getChildAt(0);
        assertEquals("clip", text(row, R.id.video_name));
        assertEquals("0:04", text(row, R.id.time_stamp));
        // Size is whole kilobytes by integer division; for example, a 3000-byte file shows "2 KB".
        assertEquals(clip.length() / 1024 + " KB", text(row, R.id.size_stamp));
        // The welcome card hides as soon as one video is listed.
        assertEquals(View.GONE, main.findViewById(R.id.cv_welcome_screen_).getVisibility());
        row.findViewById(R.id.shareView).performClick();
        Intent send = sent(main);
        assertEquals("video/*", send.getType());
        assertEquals(FileProvider.getUriForFile(main, "com.elsalix.videoeditor.provider", clip), stream(send));
    }

    /** A row bound again to a missing or an unreadable video shows that video, its duration unknown. */
    @Test
    public void videoRowReboundToAnUnreadableVideoShowsThatVideo() throws Exception {
        File clip = video();
        MainActivity main = main(0);
        // The retriever shadow is told to throw for this file, so it exists but cannot be read.
        File broken = clip("VEditor/Videos/broken.mp4", 1);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(broken.getPath()), new RuntimeException("setDataSource failed"));
        ListView list = main.findViewById(R.id.listView_);
        View row = list.getChildAt(0);
        File gone = new File(clip.getParent(), "gone.mp4");
        for (File file : new File[]{gone, broken}) {
            // Replacing entry 0 and calling getView with the old row as convertView binds that
            // same row to the new file. The name drops ".mp4", and the size shows "Unknown" only
            // for the file that does not exist.
            Utils.VIDEOGALLARY.set(0, file.getPath());
            list.getAdapter().getView(0, row, list);
            assertEquals(file.getName().replace(".mp4", ""), text(row, R.id.video_name));
            assertEquals("Unknown", text(row, R.id.time_stamp));
            assertEquals(file.exists() ? file.length() / 1024 + " KB" : "Unknown", text(row, R.id.size_stamp));
            row.findViewById(R.id.shareView).performClick();
            assertEquals(FileProvider.getUriForFile(main, "com.elsalix.videoeditor.provider", file), stream(sent(main)));
        }
    }

    /** Play goes to a player app; with none, the built-in dialog plays, seeks, pauses, edits, deletes. */
    @Test
    public void videoPlayHandsToAPlayerElseThePlayerDialogPlaysEditsAndDeletes() throws Exception {
        File clip = video();
        MainActivity main = main(0);
        ListView list = main.findViewById(R.id.listView_);
        // Without activity checking, the ACTION_VIEW intent simply counts as started, so play goes
        // to an outside player.
        click(open(list, 0), R.id.tv_play);
        Intent view = next(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(clip.getPath(), view.getData().getPath());
        assertEquals("video/*", view.getType());

        // With activity checking on, an intent that no activity resolves fails to start, and the
        // tab falls back to its own player dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog player = click(open(list, 0), R.id.tv_play);
        VideoView video = player.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(clip.getPath(), shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        shadow.setDuration(4000);
        // Lets the dialog's update run after the duration is set, so the duration label reads
        // "0:04".
        idle(200);
        assertEquals("0:04", text(player.getWindow().getDecorView(), R.id.txt_duration));
        SeekBar bar = player.findViewById(R.id.seekbar);
        bar.setProgress(2500);
        // setProgress alone does not seek; calling the listener's onStopTrackingTouch is what
        // moves the video to 2500.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(2500, video.getCurrentPosition());
        // The play button toggles the state: the first tap pauses and the second starts again.
        click(player, R.id.videoPlayButton);
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        click(player, R.id.videoPlayButton);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        click(player, R.id.image_preview_edit_button);
        Intent edit = next(main);
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(clip.getPath(), edit.getStringExtra("videofilename"));
        // A fresh player dialog is opened for the more button, whose confirmation dialog is
        // answered positively to delete the file.
        click(click(open(list, 0), R.id.tv_play), R.id.image_preview_more_button);
        click(ShadowDialog.getLatestDialog(), R.id.material_positive);
        assertFalse(clip.exists());
    }

    @Test
    public void videoPlayerClosedWithBackStopsItsTicks() throws Exception {
        video();
        MainActivity main = main(0);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog player = click(open(main.findViewById(R.id.listView_), 0), R.id.tv_play);
        // The back key must both dismiss the player and remove the tab's pending updateTimeTask
        // from mHandler.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
        TabVideo tab = tab(main, TabVideo.class);
        assertFalse(player.isShowing());
        assertFalse(tab.mHandler.hasCallbacks(tab.updateTimeTask));
    }

    /** An empty name changes nothing; a new one renames the file and the row. */
    @Test
    public void videoEditRenameAndShare() throws Exception {
        File clip = video();
        MainActivity main = main(0);
        ListView list = main.findViewById(R.id.listView_);
        click(open(list, 0), R.id.tv_share);
        Intent send = sent(main);
        assertEquals("video/*", send.getType());
        assertEquals(FileProvider.getUriForFile(main, "com.elsalix.videoeditor.provider", clip), stream(send));

        // The empty name goes first; the exists check at the top of the next pass proves it left
        // the file alone. "renamed" then keeps the .mp4 extension in the same folder.
        for (String name : new String[]{"", "renamed"}) {
            assertTrue(clip.exists());
            click(open(list, 0), R.id.tv_rename);
            AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(rename).getView()).setText(name);
            rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
        }
        File renamed = new File(clip.getParent(), "renamed.mp4");
        assertTrue(renamed.exists());
        assertFalse(clip.exists());
        assertEquals("renamed", text(list.getChildAt(0), R.id.video_name));

        click(open(list, 0), R.id.tv_edit);
        Intent edit = next(main);
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(renamed.getPath(), edit.getStringExtra("videofilename"));
    }

    @Test
    public void videoDeleteAsksFirst() throws Exception {
        File clip = video();
        MainActivity main = main(0);
        ListView list = main.findViewById(R.id.listView_);
        // The negative answer keeps the file; the positive one deletes it and empties the list.
        click(click(open(list, 0), R.id.tv_delete), R.id.material_negative);
        assertTrue(clip.exists());
        click(click(open(list, 0), R.id.tv_delete), R.id.material_positive);
        assertFalse(clip.exists());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void audioDialogPlaysPausesSeeksTogglesClosesAndDeletes() throws Exception {
        // A 5 s sine tone; the player shadow is set to report the same 5000 ms.
        File tone = ffmpeg("VEditor/Audios/tone.mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=5");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = main(1);
        ListView list = main.findViewById(R.id.listView);
        Dialog dialog = open(list, 0);
        // The tab keeps its player in mediaPlayer, which is read here to check play and pause.
        MediaPlayer player = tab(main, TabAudio.class).mediaPlayer;
        View root = dialog.getWindow().getDecorView();
        assertEquals("tone", text(root, R.id.tv_header));
        assertTrue(player.isPlaying());
        idle(1000);
        // The label starts by showing elapsed time. After a tap it shows remaining time, so one
        // second later it reads 5 - 2 = 3 s as "-0:03".
        assertEquals("0:01", text(root, R.id.tv_remaingtime));
        click(dialog, R.id.tv_remaingtime);
        idle(1000);
        assertEquals("-0:03", text(root, R.id.tv_remaingtime));
        click(dialog, R.id.iv_play);
        assertFalse(player.isPlaying());
        click(dialog, R.id.iv_play);
        assertTrue(player.isPlaying());
        SeekBar bar = dialog.findViewById(R.id.audioprogress);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and up touch at 70% of the bar's width should land near 3500 of 5000; the
            // check below only requires it to be between 2500 and 5000.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() * 0.7f, 1, 0));
        }
        idle(0);
        assertTrue(bar.getProgress() > 2500 && bar.getProgress() < 5000);
        assertEquals(bar.getProgress(), player.getCurrentPosition());
        // Back must pause the player as well as close the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isPlaying());
        assertFalse(dialog.isShowing());

        // Deleting from the dialog removes the file, and after idle the row is gone too.
        click(open(list, 0), R.id.audio_i_b_delete);
        assertFalse(tone.exists());
        idle(0);
        assertEquals(0, list.getChildCount());
    }

    /** Opening another audio releases the previous player; one the player can't read shows a toast. */
    @Test
    public void audioItemReleasesThePreviousPlayerAndToastsAnUnsupportedFile() throws Exception {
        File tone = ffmpeg("VEditor/Audios/tone.mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=5");
        File bad = ffmpeg("VEditor/Audios/bad.mp3", "-f", "lavfi", "-i", "sine=frequency=440:duration=1");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = main(1);
        // The failure is registered under the FileProvider content Uri, the form in which the tab
        // hands files to the player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(main, FileProvider.getUriForFile(main, "com.elsalix.videoeditor.provider", bad)), new IOException());
        ListView list = main.findViewById(R.id.listView);
        // Positions are looked up in AUDIOGALLARY instead of assuming an order. The first dialog
        // is closed with back before the next one opens.
        open(list, Utils.AUDIOGALLARY.indexOf(tone.getPath())).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MediaPlayer first = tab(main, TabAudio.class).mediaPlayer;
        assertFalse(open(list, Utils.AUDIOGALLARY.indexOf(bad.getPath())).isShowing());
        // The first player must be released, which leaves it in END, even though the second file
        // fails and shows no dialog.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(main.getString(R.string.toast_audio_not_support), ShadowToast.getTextOfLatestToast());
    }

    /** jpg and png show in the ZoomImageView, a gif in the ImageView through Glide. */
    @Test
    public void photoDialogShowsSharesAndDeletes() throws Exception {
        String[] names = {"a.jpg", "b.png", "c.gif"};
        List<File> files = new ArrayList<>();
        for (String name : names) {
            // Each image is one 40x30 red frame written in the format its extension names.
            files.add(ffmpeg("VEditor/Images/" + name, "-f", "lavfi", "-i", "color=c=red:s=40x30", "-frames:v", "1"));
        }
        // No path is returned by this media store stub; its deleted list is checked at the end.
        Media media = mediaStore(null);
        MainActivity main = main(2);
        AdapterView<?> grid = main.findViewById(R.id.GridView);
        for (File file : files) {
            Dialog dialog = open(grid, Utils.IMAGEGALLARY.indexOf(file.getPath()));
            ImageView zoom = dialog.findViewById(R.id.zoomImageView);
            ImageView plain = dialog.findViewById(R.id.imageView);
            boolean gif = file.getName().endsWith("gif");
            assertEquals(gif ? View.GONE : View.VISIBLE, zoom.getVisibility());
            assertEquals(gif ? View.VISIBLE : View.GONE, plain.getVisibility());
            if (gif) {
                // Glide stores its Request as the view's tag, which shows that the GIF load went
                // through Glide.
                assertTrue(plain.getTag() instanceof Request);
            } else {
                // The still images show in the zoom view at their own 40 px width.
                assertEquals(40, zoom.getDrawable().getIntrinsicWidth());
            }
        }
        // The GIF was opened last, so the latest dialog is the one showing it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        File gif = files.get(2);
        click(dialog, R.id.Photo_i_b_share);
        Intent send = sent(main);
        assertEquals("image/*", send.getType());
        assertEquals(gif.getPath(), stream(send).getPath());
        click(dialog, R.id.Photo_i_b_delete);
        assertFalse(gif.exists());
        // Deleting also removes the GIF's entry from the media store's images table, selected by
        // _data equal to its path.
        assertEquals("[content://media/external/images/media _data=? " + gif.getPath() + "]", media.deleted.toString());
        // Two images are left.
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyTabsShowWelcomeCardsThatOpenTheGallery() throws Exception {
        // No files exist, so each of the four welcome cards must be visible, and each tap must
        // start GallaryActivity; MainActivity finishes as well.
        MainActivity main = main(2);
        View[] cards = {main.findViewById(R.id.cv_welcome_screen_), tab(main, TabAudio.class).getView().findViewById(R.id.cv_wc_screen),
                tab(main, TabPhoto.class).getView().findViewById(R.id.cv_wc_screen), main.findViewById(R.id.galararortab)};
        for (View card : cards) {
            assertEquals(View.VISIBLE, card.getVisibility());
            card.performClick();
            assertEquals(GallaryActivity.class.getName(), next(main).getComponent().getClassName());
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void galleryListsDeviceVideosAndOpensTheChosenInEditor() throws Exception {
        File clip = clip("DCIM/clip.mp4", 1);
        // The media store stub lists the 1 s clip in DCIM as a device video.
        mediaStore(clip.getPath());
        GallaryActivity gallery = Robolectric.setupActivity(GallaryActivity.class);
        AdapterView<?> grid = gallery.findViewById(R.id.gallary_grid);
        assertEquals("clip.mp4", text(grid.getChildAt(0), R.id.gallary_name));
        // Tapping the first cell must open the editor with the clip's file path as videofilename.
        shadowOf(grid).performItemClick(0);
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(clip.getPath(), edit.getStringExtra("videofilename"));
    }
}
