/*
 * Drives editor tools from the main grid on clips that the host's ffmpeg makes, and checks each
 * tool's output file with ffprobe or raw frame pixels. Each test opens the editor, taps one grid
 * cell and builds the screen it starts. The test registers media metadata and the media store row
 * that screen reads, taps through its dialogs and pickers, and waits for the success dialog. It
 * then counts the files whose names carry that tool's prefix. The last test calls cmdClass and
 * ImageViewUtil directly once the editor has installed ffmpeg.
 */
package com.elsalix.videoeditor;

import static com.elsalix.videoeditor.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

/**
 * The tools at grid cells 8, 9 and 12 to 15 of the editor, each run on clips made with ffmpeg, and
 * the cmdClass calls that no screen makes yet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorMoreToolsTest {

    /**
     * Application context, needed to build a Uri-based data source for the metadata shadow.
     */
    private static final Application APP = RuntimeEnvironment.getApplication();

    /**
     * Registers the clip's length and a frame of its size with the media shadow, in the forms the
     * screens read them.
     */
    private static File media(File clip, int ms, int w, int h) {
        // A blank frame; only its width and height reach the screens.
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The shadow matches metadata by exact data source, so a retriever opened with the Uri and
        // one opened with the path string need separate entries.
        for (DataSource ds : new DataSource[]{DataSource.toDataSource(APP, Uri.parse(clip.getPath())), DataSource.toDataSource(clip.getPath())}) {
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
            ShadowMediaMetadataRetriever.addFrame(ds, 1, frame);
        }
        return clip;
    }

    /** The screen at the cell, which the editor tells the clip and the cell. */
    private static <T extends Activity> T open(File clip, int cell, Class<T> screen) throws Exception {
        // tool() has already checked that the started screen has the expected class.
        T tool = tool(clip, cell, screen);
        assertEquals(clip.getPath(), tool.getIntent().getStringExtra("videofilename"));
        // Default -1 makes a missing position extra fail, since no grid cell is -1.
        assertEquals(cell, tool.getIntent().getIntExtra("position", -1));
        return tool;
    }

    @Before
    public void setUp() {
        // Storage is granted before MainActivity is built, so any permission check it makes when
        // created already passes.
        grantStorage();
        Robolectric.setupActivity(MainActivity.class);
    }

    private static File clip() throws Exception {
        // 4000 ms and 320x240 match the 4-second, 320x240 clip that AppTestSupport.clip makes.
        return media(AppTestSupport.clip("DCIM/clip.mp4", 4), 4000, 320, 240);
    }

    /** A grey clip, on which only an overlay shows colour. */
    private static File grey(String name) throws Exception {
        // A plain colour with no audio stream, so any strongly coloured pixel in the output comes
        // from the overlay.
        return media(ffmpeg(name, "-f", "lavfi", "-i", "color=c=gray:s=320x240:d=4:r=25", "-c:v", "libx264",
                "-pix_fmt", "yuv420p"), 4000, 320, 240);
    }

    private static File[] outputs(String prefix) {
        // The prefix picks out one tool's outputs, e.g. "VidMerge_".
        return new File(Environment.getExternalStorageDirectory(), "VEditor/Videos").listFiles((d, n) -> n.startsWith(prefix));
    }

    /** How many pixels of the video's first frame are near the colour. */
    private static int pixels(File video, int colour) throws Exception {
        // Raw rgb24 bytes of the first frame, read as ISO-8859-1 so each char turns back into
        // exactly one byte.
        byte[] b = run("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24",
                "-").getBytes("ISO-8859-1");
        int n = 0;
        // Three bytes per pixel; i + 2 < length skips a trailing partial triple.
        for (int i = 0; i + 2 < b.length; i += 3) {
            // Sum of channel distances under 90: a pixel (20,230,240) scores 20+25+15 = 60 against
            // cyan and counts, while mid grey (128,128,128) scores 382 and does not.
            if (Math.abs((b[i] & 255) - Color.red(colour)) + Math.abs((b[i + 1] & 255) - Color.green(colour))
                    + Math.abs((b[i + 2] & 255) - Color.blue(colour)) < 90) {
                n++;
            }
        }
        return n;
    }

    /** Done on an overlay screen: the one output file written. */
    private static File done(TouchDragActivity drag, String prefix) throws Exception {
        // The overlay must already sit as the first child of the container, or done has nothing to
        // burn in.
        assertTrue(((ViewGroup) drag.findViewById(R.id.layid)).getChildAt(0) instanceof SandboxView);
        idle(0);
        drag.findViewById(R.id.activity_videotrimmer_done_button).performClick();
        // Blocks until the finished job's success dialog shows, so the output file is complete
        // before it is listed.
        saved();
        File[] out = outputs(prefix);
        assertEquals(1, out.length);
        return out[0];
    }

    @Test
    public void afterBackingOutOfMergesPickerTheMainScreensPickerOpensTheEditor() throws Exception {
        File a = clip();
        MergeVideoActivity merge = open(a, 9, MergeVideoActivity.class);
        merge.findViewById(R.id.btn_addVideo).performClick();
        Intent pick = shadowOf(merge).getNextStartedActivityForResult().intent;
        GallaryActivity back = Robolectric.buildActivity(GallaryActivity.class, pick).setup().get();
        shadowOf(back).setCallingActivity(merge.getComponentName());
        back.onBackPressed();
        shadowOf(merge).receiveResult(pick, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.galararortab).performClick();
        // The row is registered before the gallery is built, so its set-up can find the clip.
        mediaStore(a.getPath());
        GallaryActivity gallery = Robolectric.buildActivity(GallaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf((GridView) gallery.findViewById(R.id.gallary_grid)).performItemClick(0);
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(a.getPath(), edit.getStringExtra("videofilename"));
    }

    @Test
    public void mergeJoinsTrimmedClipsAtOneSize() throws Exception {
        File a = clip();
        // A 160x120 clip of 3 seconds, smaller than the first clip and also landscape.
        File b = media(ffmpeg("DCIM/b.mp4", "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=25",
                "-f", "lavfi", "-i", "sine=duration=3", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest"), 3000, 160, 120);
        MergeVideoActivity merge = open(a, 9, MergeVideoActivity.class);
        // With only one clip, next shows the seute toast instead of merging.
        merge.findViewById(R.id.btn_next).performClick();
        assertEquals(merge.getString(R.string.seute), ShadowToast.getTextOfLatestToast());

        merge.findViewById(R.id.btn_addVideo).performClick();
        Intent pick = shadowOf(merge).getNextStartedActivityForResult().intent;
        mediaStore(b.getPath());
        GallaryActivity gallery = Robolectric.buildActivity(GallaryActivity.class, pick).setup().get();
        // Without a calling activity the gallery would have no caller to return its pick to; with
        // one it finishes, as checked below.
        shadowOf(gallery).setCallingActivity(merge.getComponentName());
        shadowOf((GridView) gallery.findViewById(R.id.gallary_grid)).performItemClick(0);
        assertTrue(gallery.isFinishing());
        // Results are delivered by hand, so the picked path reaches merge only through this call.
        shadowOf(merge).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(View.VISIBLE, merge.findViewById(R.id.btn_video2).getVisibility());

        // Clip 1 from second 1 to 4, clip 2 from 0 to 2: five seconds together.
        merge.findViewById(R.id.btn_video1).performClick();
        // The thumb moves from fraction 0 to 0.25 of the 4-second range, so the start is 1 s;
        // below, clip 2's end thumb moves from 1 to 0.67 of 3 s, about 2 s, giving 3 + 2 = 5 s.
        drag(merge, R.id.trimmer_range_bar, 0, 0.25f);
        merge.findViewById(R.id.btn_video2).performClick();
        drag(merge, R.id.trimmer_range_bar, 1, 0.67f);
        merge.findViewById(R.id.btn_next).performClick();
        saved();

        File[] out = outputs("VidMerge_");
        assertEquals(1, out.length);
        assertEquals(5, duration(out[0]), 0.3);
        String sizes = probe(out[0], "v", "frame=width,height");
        // Each line is one frame's "width,height", with any trailing comma stripped; a single
        // distinct line means every frame has the same size.
        assertEquals(1, sizes.lines().map(l -> l.replaceAll(",$", "")).filter(l -> !l.isEmpty()).distinct().count());
        // Landscape clips give a landscape frame, of the smaller clip's height.
        assertTrue(sizes, sizes.startsWith("160,120"));
    }

    @Test
    public void addTextBurnsTheStyledTextIn() throws Exception {
        TouchDragActivity drag = open(grey("DCIM/grey.mp4"), 8, TouchDragActivity.class);
        // Done before any overlay is added shows no_effect and starts no job.
        drag.findViewById(R.id.activity_videotrimmer_done_button).performClick();
        assertEquals(drag.getString(R.string.no_effect), ShadowToast.getTextOfLatestToast());
        drag.actionButton.performClick();
        Dialog text = dialog();
        // Add with an empty field shows no_text.
        text.findViewById(R.id.btnadd).performClick();
        assertEquals(drag.getString(R.string.no_text), ShadowToast.getTextOfLatestToast());
        // The last letter typed on a keyboard reaches the field.
        EditText field = text.findViewById(R.id.etgettext);
        field.setText("Hell");
        // The cursor at 4, the end of "Hell", makes the typed O append.
        field.setSelection(4);
        field.requestFocus();
        // Sent to the dialog, not the field, so the key must be routed to the focused view.
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_O));
        assertEquals("Hello", field.getText().toString());
        Spinner fonts = text.findViewById(R.id.spinnerTypeFace);
        select(fonts, 3);
        // Cyan: the middle of the colour dialog's hue bar.
        text.findViewById(R.id.colorbtn).performClick();
        AlertDialog colours = (AlertDialog) dialog();
        View hue = colours.findViewById(R.id.ambilwarna_viewHue);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN halfway up the bar picks hue 180°, half of the 360° range, which is
        // cyan.
        hue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2f, 0));
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        text.findViewById(R.id.btnset).performClick();
        idle(0);
        assertEquals("Hello", drag.overlayText.getText().toString());
        assertEquals(Color.CYAN, drag.overlayText.getCurrentTextColor());
        // The overlay must use the very Typeface object that the spinner's selected row shows, not
        // an equal copy.
        assertSame(((TextView) fonts.getSelectedView()).getTypeface(), drag.overlayText.getTypeface());
        assertNotNull(drag.overlayText.getTypeface());
        // A second add with text present closes the dialog.
        text.findViewById(R.id.btnadd).performClick();
        assertFalse(text.isShowing());
        File out = done(drag, "VidWatermark_");
        // More than 20 near-cyan pixels can only come from the burned-in text, since the grey
        // frame has none.
        assertTrue(pixels(out, Color.CYAN) > 20);
        // The overlay image is written at the video's frame size, 320x240.
        assertEquals("320,240", probe(new File(Utils.rootpath, "VEditor/temp/temp.png"), "v", "stream=width,height"));
    }

    @Test
    public void addSmileyBurnsTheSmileyIn() throws Exception {
        TouchDragActivity drag = open(grey("DCIM/grey.mp4"), 12, TouchDragActivity.class);
        drag.actionButton.performClick();
        GridView smileys = dialog().findViewById(R.id.grid);
        assertEquals(33, smileys.getAdapter().getCount());
        shadowOf(smileys).performItemClick(0);
        File out = done(drag, "VidEmoji_");
        // Pixels near this colour appear only where the first smiley is drawn over the grey frame.
        assertTrue(pixels(out, 0xF21618) > 20);
    }

    @Test
    public void addSmileyOnAVideoWithoutAFrameRunsNoJob() throws Exception {
        File clip = AppTestSupport.clip("DCIM/clip.mp4", 4);
        // Only a duration is registered, with no frame, so the screen cannot grab a frame to place
        // the smiley on.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(APP, Uri.parse(clip.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        TouchDragActivity drag = open(clip, 12, TouchDragActivity.class);
        drag.actionButton.performClick();
        shadowOf((GridView) dialog().findViewById(R.id.grid)).performItemClick(0);
        idle(0);
        drag.findViewById(R.id.activity_videotrimmer_done_button).performClick();
        idle(0);
        // Done then shows the try-again toast, and the check below proves no job wrote a file.
        assertEquals(drag.getString(R.string.message_something_wrong_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(0, outputs("VidEmoji_").length);
    }

    /** Taps add music and hands back the audio picked from the media store. */
    private static void addMusic(Mp3AddActivity mp3, Uri audio) {
        mp3.findViewById(R.id.addmusic).performClick();
        Intent pick = shadowOf(mp3).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker must ask the media store's external audio collection.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(mp3).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(audio));
    }

    @Test
    public void addMusicPutsTheChosenRangeUnderTheVideo() throws Exception {
        // Six seconds, silent for the first three.
        File tone = ffmpeg("Music/tone.m4a", "-f", "lavfi", "-i", "sine=frequency=440:duration=6",
                "-af", "volume='gte(t,3)':eval=frame", "-c:a", "aac");
        // Every media player reports 6000 ms, which shows as a range end of 0:06.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        mediaStore(tone.getPath());
        // The provider's query ignores the Uri, so this id just has to be a content Uri that leads
        // to the tone's path.
        Uri audio = Uri.parse("content://media/external/audio/media/7");
        Mp3AddActivity mp3 = open(clip(), 13, Mp3AddActivity.class);
        // Done before any music shows message_mp3_didnot_add.
        mp3.findViewById(R.id.done).performClick();
        assertEquals(mp3.getString(R.string.message_mp3_didnot_add), ShadowToast.getTextOfLatestToast());

        addMusic(mp3, audio);
        assertEquals("tone.m4a", ((TextView) mp3.findViewById(R.id.txt_audio_path)).getText().toString());
        assertEquals("0:06", mp3.txtRangeEnd.getText().toString());
        // Playback starts as soon as a track is picked; the play button then toggles it.
        assertTrue(mp3.mediaPlayer.isPlaying());
        mp3.playButton.performClick();
        assertFalse(mp3.mediaPlayer.isPlaying());
        mp3.playButton.performClick();
        assertTrue(mp3.mediaPlayer.isPlaying());
        mp3.seekAudioBar.setProgress(2000);
        long t = SystemClock.uptimeMillis();
        // The touch makes the bar report the change as the user's, so the player seeks to the 2000
        // ms progress.
        mp3.seekAudioBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(0);
        assertEquals(2000, mp3.mediaPlayer.getCurrentPosition());
        mp3.txtTimeSet.performClick();
        // One second of looper time lets the time label update after each tap; taps switch it to
        // and from a form led by a minus sign.
        idle(1000);
        assertTrue(mp3.txtTimeSet.getText().toString().startsWith("-"));
        mp3.txtTimeSet.performClick();
        idle(1000);
        assertFalse(mp3.txtTimeSet.getText().toString().startsWith("-"));
        mp3.findViewById(R.id.removeAudio).performClick();
        // Removing the track stops playback, shows add again and empties the range bar's
        // container.
        assertFalse(mp3.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, mp3.addMusicButton.getVisibility());
        assertEquals(0, mp3.audioRangeContainer.getChildCount());

        // Seconds 3 to 6 of the music, where it sounds.
        addMusic(mp3, audio);
        // The start thumb moves to 0.5 of 6 s, i.e. 3 s, so the chosen range is 3 to 6 s, all
        // after the silence.
        drag(mp3, R.id.audraneView, 0, 0.5f);
        mp3.findViewById(R.id.done).performClick();
        saved();
        File[] out = outputs("VidAddMp3_");
        assertEquals(1, out.length);
        assertEquals(3, Float.parseFloat(probe(out[0], "a", "stream=duration")), 0.2);
        String volume = run("ffmpeg", "-i", out[0].getPath(), "-af", "volumedetect", "-f", "null", "-");
        // The regex pulls the number after "mean_volume: "; above -40 dB shows that sound, not
        // silence, was kept.
        assertTrue(Float.parseFloat(volume.replaceAll("(?s).*mean_volume: (\\S+).*", "$1")) > -40);
    }

    @Test
    public void addMusicTakesAFilesPathAndANewTracksWholeLength() throws Exception {
        File tone = ffmpeg("Music/tone.m4a", "-f", "lavfi", "-i", "sine=duration=6", "-c:a", "aac");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        // With no row in the media store, the screen must take the path from the file Uri itself.
        mediaStore(null);
        Mp3AddActivity mp3 = open(clip(), 13, Mp3AddActivity.class);
        addMusic(mp3, Uri.fromFile(tone));
        assertEquals("tone.m4a", ((TextView) mp3.findViewById(R.id.txt_audio_path)).getText().toString());
        drag(mp3, R.id.audraneView, 0, 0.5f);
        // Removing the track after a drag must not carry that range over to the next track.
        mp3.findViewById(R.id.removeAudio).performClick();
        // The next track, left at its whole length, fills the four seconds of video.
        addMusic(mp3, Uri.fromFile(tone));
        mp3.findViewById(R.id.done).performClick();
        saved();
        assertEquals(4, Float.parseFloat(probe(outputs("VidAddMp3_")[0], "a", "stream=duration")), 0.2);
    }

    /** Opens the format dialog, picks a format and taps its done. */
    private static void chooseFormat(VideoFormateActivity format, int i) {
        format.findViewById(R.id.video_format).performClick();
        // The format dialog uses the support library's AlertDialog, not the framework's.
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) dialog();
        Spinner formats = d.findViewById(R.id.spinnerformat);
        StringBuilder names = new StringBuilder();
        for (int k = 0; k < formats.getCount(); k++) {
            names.append(formats.getItemAtPosition(k)).append(' ');
        }
        // Four containers in this order, each followed by a space.
        assertEquals("avi mp4 mkv vob ", names.toString());
        select(formats, i);
        d.findViewById(R.id.done_text).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void changeFormatWritesTheChosenContainer() throws Exception {
        VideoFormateActivity format = open(clip(), 14, VideoFormateActivity.class);
        // Index 1 is mp4, the source's own container, which shows formateerror.
        chooseFormat(format, 1);
        assertEquals(format.getString(R.string.formateerror), ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        chooseFormat(format, 2);
        // Choosing mkv adds no toast, so the count stays unchanged.
        assertEquals(toasts, ShadowToast.shownToastCount());
        // This is the screen's done, which starts the job; the dialog's done only closes it.
        format.findViewById(R.id.done_text).performClick();
        saved();
        File[] out = outputs("VidFormat_");
        assertEquals(1, out.length);
        assertTrue(out[0].getName().endsWith(".mkv"));
        assertTrue(probe(out[0], "v", "format=format_name").contains("matroska"));
        assertEquals(4, duration(out[0]), 0.2);
    }

    @Test
    public void splitWritesTheChosenNumberOfPieces() throws Exception {
        SplitVideoActivity split = open(clip(), 15, SplitVideoActivity.class);
        split.findViewById(R.id.split).performClick();
        Dialog d = dialog();
        Spinner parts = d.findViewById(R.id.videoformat);
        // Nine choices ending in "10", so index 2 asks for 4 pieces.
        assertEquals(9, parts.getCount());
        assertEquals("10", parts.getItemAtPosition(8));
        select(parts, 2);
        d.findViewById(R.id.done).performClick();
        assertFalse(d.isShowing());
        assertEquals(4, Utils.SplitVideo);
        split.findViewById(R.id.done_imageview).performClick();
        saved();
        File[] out = outputs("VidSeries_");
        // Sorted by name so that out[i] is piece i.
        Arrays.sort(out);
        assertEquals(4, out.length);
        for (int i = 0; i < 4; i++) {
            assertTrue(out[i].getName().matches("VidSeries_" + i + "_.*\\.mp4"));
            // Four equal pieces of a 4-second clip are 1 s each.
            assertEquals(1, Float.parseFloat(probe(out[i], "v", "stream=duration")), 0.1);
        }
    }

    @Test
    public void cmdClassCallsNoScreenMakesAndCentredRects() throws Exception {
        File clip = clip();
        editor(new Intent().putExtra("videofilename", clip.getPath()));
        File dir = Environment.getExternalStorageDirectory();
        // videoTOcrop reads its range from these statics; the 2-second output below depends on
        // them.
        Utils.MinTime = 1;
        Utils.TotalTime = 2;
        File crop = new File(dir, "crop.mp4");
        cmdClass.videoTOcrop(clip.getPath(), 160, 120, 10, 0, crop.getPath());
        assertEquals("160,120", probe(crop, "v", "stream=width,height"));
        assertEquals(2, duration(crop), 0.1);

        // With 4 s at 1 fps, ffmpeg writes img1.png to img4.png, and the pattern path is handed on
        // as is.
        File images = ffmpeg("Pics/img%d.png", "-f", "lavfi", "-i", "color=c=blue:s=64x48:d=4:r=1");
        File music = ffmpeg("Music/tone.m4a", "-f", "lavfi", "-i", "sine=duration=6", "-c:a", "aac");
        File with = new File(dir, "with.mp4"), without = new File(dir, "without.mp4");
        cmdClass.CreateVideoWithMusic("2", images.getPath(), music.getPath(), 4, with.getPath());
        cmdClass.CreateVideoWithoutMusic("1", images.getPath(), without.getPath());
        // The music version has a video and an audio stream, and lasts 2 s; the version without
        // music has video only and lasts 4 s.
        assertEquals("video\naudio", probe(with, "", "stream=codec_type"));
        assertEquals(2, duration(with), 0.3);
        assertEquals("video", probe(without, "", "stream=codec_type"));
        assertEquals(4, duration(without), 0.3);

        // Centre-inside: 2000x1000 scaled by 0.5 fills 1000x500 and is centred 250 down; 1000x2000
        // is centred 250 across. A 200x100 image is not scaled up and sits centred at 400,450.
        assertEquals(new Rect(0, 250, 1000, 750), ImageViewUtil.getBitmapRectCenterInside(2000, 1000, 1000, 1000));
        assertEquals(new Rect(250, 0, 750, 1000), ImageViewUtil.getBitmapRectCenterInside(1000, 2000, 1000, 1000));
        assertEquals(new Rect(400, 450, 600, 550), ImageViewUtil.getBitmapRectCenterInside(200, 100, 1000, 1000));
    }
}
