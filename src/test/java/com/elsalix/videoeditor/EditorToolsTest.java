/*
 * Runs EditorActivity under Robolectric against a real clip file, checks its playback and seek
 * wiring, then opens the tools at several grid positions, taps done, and inspects the written file
 * with ffprobe and ffmpeg. setUp runs before each test: it grants storage, makes the clip,
 * registers a 4000 ms duration with the metadata retriever and media player shadows, and starts
 * MainActivity. Durations are compared with small tolerances. Picture content is compared by
 * reducing single frames to 16x16 grey bytes with gray and summing their differences with dist, so
 * a reversed or rotated output is judged by which source frame it lies closest to. Every tool test
 * goes through done, which requires the progress dialog and then the success dialog.
 */
package com.elsalix.videoeditor;

import static com.elsalix.videoeditor.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elsalix.videoeditor.ffmpeg.cmdClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * EditorActivity on a 4 s clip: opening, playing and seeking it, the ffmpeg install, and each
 * tool of its grid run through to the file it writes.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

    /**
     * The clip setUp makes for each test; untouchedRangeKeepsTheClipsFractionalEnd replaces it
     * with a 4.6 s one.
     */
    private File clip;

    @Before
    public void setUp() throws Exception {
        grantStorage();
        clip = clip("DCIM/clip.mp4", 4);
        // The retriever shadow is keyed by data source, so the duration is registered under the
        // same path Uri the editor is given; 4000 ms is what must read back as "0:04".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(clip.getPath())), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // Every media player created afterwards reports a 4000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void opensPlaysSeeksAndInstallsFfmpeg() throws Exception {
        EditorActivity editor = editor(new Intent().putExtra("videofilename", clip.getPath()));
        assertEquals("0:04", ((TextView) editor.findViewById(R.id.txtDuration)).getText().toString());
        // The editor installs ffmpeg by copying the bundled asset to FFMPEG, and the copy must
        // match the asset byte for byte.
        assertArrayEquals(editor.getAssets().open("ffmpeg").readAllBytes(), Files.readAllBytes(FFMPEG.toPath()));

        VideoView video = editor.findViewById(R.id.vbVideo);
        // Sets the duration the shadow VideoView reports, which the seek bar's max of 4000 is
        // checked against below.
        shadowOf(video).setDuration(4000);
        editor.findViewById(R.id.play).performClick();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.thumbnail).getVisibility());
        assertEquals(clip.getPath(), shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        // Lets the editor's queued playback updates run before the bar is read.
        idle(100);
        SeekBar bar = editor.findViewById(R.id.sbVide);
        assertEquals(4000, bar.getMax());
        // Touching the middle of a bar whose max is 4000 maps to about 2000 ms, hence the 100 ms
        // tolerance on the seek.
        touch(bar, bar.getWidth() / 2f, bar.getWidth() / 2f);
        assertEquals(2000, video.getCurrentPosition(), 100);
        idle(100);
        // After another update pass the bar has followed the video's position, and the time label
        // shows that position formatted by Utils.milliSecondsToTimer.
        assertEquals(bar.getProgress(), video.getCurrentPosition());
        assertEquals(Utils.milliSecondsToTimer(bar.getProgress()),
                ((TextView) editor.findViewById(R.id.txtTime)).getText().toString());
    }

    @Test
    public void leavingTheEditorStopsItsPlaybackUpdates() throws Exception {
        // A controller is kept here, unlike editor(), so the screen can be paused, stopped and
        // destroyed.
        ActivityController<EditorActivity> screen = Robolectric.buildActivity(EditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("videofilename", clip.getPath())).setup();
        EditorActivity editor = screen.get();
        VideoView video = editor.findViewById(R.id.vbVideo);
        shadowOf(video).setDuration(4000);
        editor.findViewById(R.id.play).performClick();
        idle(100);
        editor.onBackPressed();
        screen.pause().stop().destroy();
        // The seek to 3000 comes after destroy; a progress still at 0 shows that no update task
        // ran afterwards.
        video.seekTo(3000);
        idle(200);
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.sbVide)).getProgress());
    }

    @Test
    public void sharedVideoOpensOrSendsToGallery() throws Exception {
        // The media store stub resolves the content Uri to the clip's path; the loop then checks
        // that a content Uri and a file Uri both lead to that path.
        Media media = mediaStore(clip.getPath());
        for (Uri uri : new Uri[]{Uri.parse("content://media/video/1"), Uri.fromFile(clip)}) {
            EditorActivity editor = editor(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri));
            assertEquals("0:04", ((TextView) editor.findViewById(R.id.txtDuration)).getText().toString());
            // Grid position 5 starts the next tool, whose videofilename extra must be the resolved
            // file path and not the Uri.
            shadowOf((GridView) editor.findViewById(R.id.gvDrawable)).performItemClick(5);
            assertEquals(clip.getPath(), shadowOf(editor).getNextStartedActivity().getStringExtra("videofilename"));
        }

        // With the stub's path cleared, the second content Uri resolves to nothing. The editor
        // must toast Invalid, start GallaryActivity and finish itself.
        media.path = null;
        Intent missing = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/video/2"));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                missing.setClass(RuntimeEnvironment.getApplication(), EditorActivity.class)).setup().get();
        assertEquals(editor.getString(R.string.Invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(GallaryActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void videoToAudio() throws Exception {
        // Grid position 0 extracts audio; the output folder must then hold exactly one
        // Audio_*.mp3.
        done(tool(clip, 0, Mp3Activity.class), R.id.done);
        File[] out = new File(Environment.getExternalStorageDirectory(), "VEditor/Audios").listFiles();
        assertEquals(1, out.length);
        assertTrue(out[0].getName().matches("Audio_.*\\.mp3"));
        String probe = probe(out[0]);
        // The probe text doubles as the failure message, so a failing assertion shows the stream
        // list.
        assertFalse(probe, probe.contains("video"));
        assertTrue(probe, probe.contains("codec_type=audio"));
        assertEquals(4, duration(out[0]), 0.2);
    }

    @Test
    public void reverse() throws Exception {
        cmdClass.fpsfromvideo = 0; // as on a fresh launch: Reverse must read the clip's rate
        Mp3Activity tool = tool(clip, 1, Mp3Activity.class);
        done(tool, R.id.done);
        File out = new File(tool.outputPath);
        assertTrue(out.getName().startsWith("VidReverse_"));
        assertEquals(4, duration(out), 0.2);
        // Reverse is judged by frames: the output's first frame must lie nearer the clip's frame
        // at 3.96 s than at 0, and its last frame the other way round. 3.96 keeps the seek inside
        // the 4 s clip.
        byte[] first = gray(out, 0, "");
        assertTrue(dist(first, gray(clip, 3.96, "")) < dist(first, gray(clip, 0, "")));
        byte[] last = gray(out, 3.96, "");
        assertTrue(dist(last, gray(clip, 0, "")) < dist(last, gray(clip, 3.96, "")));
    }

    @Test
    public void reverseStepsBearCoverArtAndNoFrames() throws Exception {
        editor(new Intent().putExtra("videofilename", clip.getPath()));
        // A one-frame 48x48 PNG that serves as cover art.
        File cover = ffmpeg("DCIM/cover.png", "-f", "lavfi", "-i", "color=c=0x3366cc:s=48x48", "-frames:v", "1");
        // The copy keeps the clip's streams and adds the picture as a second video stream marked
        // attached_pic.
        File art = ffmpeg("DCIM/art.mp4", "-i", clip.getPath(), "-i", cover.getPath(), "-map", "0", "-map", "1",
                "-c", "copy", "-disposition:v:1", "attached_pic");
        cmdClass.fpsfromvideo = 0;
        cmdClass.fpsfrominputvideo(art.getPath());
        // 25 is the rate of the clip's own video stream, so the attached still must not change the
        // rate that is read.
        assertEquals(25, cmdClass.fpsfromvideo, 0);

        cmdClass.totalFPSvideo = 0; // the decode step counted no frames
        // The rename runs on a daemon thread so that a loop that never ends cannot keep the test
        // JVM alive; join waits at most 10 s, and isAlive then tells whether it returned.
        Thread rename = new Thread(() -> cmdClass.renameIMAGES("/VEditor/temp/Reverse/temp/image_%d.jpg",
                "/VEditor/temp/Reverse/temp2/image_%d.jpg"));
        rename.setDaemon(true);
        rename.start();
        rename.join(10000);
        assertFalse(rename.isAlive());
    }

    @Test
    public void trimChosenRange() throws Exception {
        Mp3Activity tool = tool(clip, 2, Mp3Activity.class);
        // Thumb 0 moves to a quarter and thumb 1 to three quarters of the bar; on the 4 s clip
        // that is 1.0 s to 3.0 s, a 2.0 s range.
        drag(tool, R.id.trimmer_range_bar, 0, 0.25f);
        drag(tool, R.id.trimmer_range_bar, 1, 0.75f);
        assertEquals("1.0 3.0 2.0", Utils.MinTime + " " + Utils.MaxTime + " " + Utils.TotalTime);
        done(tool, R.id.done);
        File out = new File(tool.outputPath);
        assertTrue(out.getName().startsWith("VidTrim_"));
        assertEquals(2, duration(out), 0.3);
    }

    @Test
    public void fastAndSlowMotion() throws Exception {
        FastMotionActivity fast = tool(clip, 3, FastMotionActivity.class);
        select(fast.findViewById(R.id.spinner1), 1);
        done(fast, R.id.btnDone);
        assertTrue(fast.outputPath.contains("/VEditor/Videos/VidFast_"));
        // Spinner choice 1 is expected to halve the length on the fast tool (4 s to 2 s) and to
        // double it on the slow tool (4 s to 8 s).
        assertEquals(4 * 0.5, duration(new File(fast.outputPath)), 0.2);

        FastMotionActivity slow = tool(clip, 4, FastMotionActivity.class);
        select(slow.findViewById(R.id.spinner1), 1);
        done(slow, R.id.btnDone);
        assertTrue(slow.outputPath.contains("/VEditor/Videos/VidSlow_"));
        assertEquals(4 * 2.0, duration(new File(slow.outputPath)), 0.2);
    }

    @Test
    public void muteThenMainActivityListsIt() throws Exception {
        Mp3Activity tool = tool(clip, 5, Mp3Activity.class);
        SweetAlertDialog dialog = done(tool, R.id.done);
        File out = new File(tool.outputPath);
        assertTrue(out.getName().startsWith("VidMute_"));
        String probe = probe(out);
        // Muting must leave a video stream and no audio stream at all.
        assertTrue(probe, probe.contains("codec_type=video") && !probe.contains("audio"));
        assertEquals(4, duration(out), 0.2);

        // Confirming the success dialog returns to MainActivity, which is built from that intent
        // so its video tab lists the new file first.
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(1, TabVideo.listView.getAdapter().getCount());
        assertEquals(out.getPath(), Utils.VIDEOGALLARY.get(0));
    }

    @Test
    public void untouchedRangeKeepsTheClipsFractionalEnd() throws Exception {
        clip = clip("DCIM/clip46.mp4", 4.6);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(clip.getPath())), MediaMetadataRetriever.METADATA_KEY_DURATION, "4600");
        // The range bar is left untouched at position 5. A 4.6 s clip cut off at whole seconds
        // would come out near 4.0 s, outside the 0.1 tolerance.
        Mp3Activity tool = tool(clip, 5, Mp3Activity.class);
        done(tool, R.id.done);
        assertEquals(duration(clip), duration(new File(tool.outputPath)), 0.1);
    }

    @Test
    public void captureImages() throws Exception {
        CaptureAutomatic tool = tool(clip, 6, CaptureAutomatic.class);
        select(tool.findViewById(R.id.capture_rate), 1);
        done(tool, R.id.capture_done);
        String[] images = new File(Environment.getExternalStorageDirectory(), "VEditor/Images").list();
        // Capture rate choice 1 is expected to give 2 images per second, so the 4 s clip yields 8
        // files.
        assertEquals(2 * 4, images.length);
        for (String name : images) {
            assertTrue(name, name.matches("Img_.*\\.jpg"));
        }
    }

    @Test
    public void resize() throws Exception {
        FastMotionActivity tool = tool(clip, 7, FastMotionActivity.class);
        select(tool.findViewById(R.id.spinner1), 1);
        done(tool, R.id.btnDone);
        assertTrue(tool.outputPath.contains("/VEditor/Videos/VidResize_"));
        // Resize choice 1 is expected to give 480x320; the two keys are adjacent in the probe
        // output.
        assertTrue(probe(new File(tool.outputPath)).contains("width=480\nheight=320"));
    }

    @Test
    public void gif() throws Exception {
        Mp3Activity tool = tool(clip, 10, Mp3Activity.class);
        done(tool, R.id.done);
        File out = new File(tool.gifPath);
        // GIF output goes to gifPath in the Images folder rather than to outputPath.
        assertTrue(out.getPath().contains("/VEditor/Images/GIF_"));
        String probe = probe(out);
        assertTrue(probe, probe.contains("codec_type=video\nwidth=320\nheight=240"));
        assertEquals(4, duration(out), 0.2);
        // The temp folder is removed after the job, possibly later than the success dialog, so the
        // test waits for that.
        waitFor(() -> !new File(Utils.rootpath, "VEditor/temp").exists());
    }

    @Test
    public void rotate() throws Exception {
        // Candidate filters for the first frame. Indices 0 to 3 match spinner choices 0 to 3:
        // quarter turn clockwise, half turn, quarter turn counterclockwise, mirror. The identity
        // and the vertical flip are extra candidates that a wrong turn would match instead.
        String[] turns = {"transpose=1,", "hflip,vflip,", "transpose=2,", "hflip,", "", "vflip,"};
        for (int choice = 0; choice < 4; choice++) {
            RotateActivity tool = tool(clip, 11, RotateActivity.class);
            select(tool.findViewById(R.id.spinner_editor_rotate_act), choice);
            done(tool, R.id.doneVideo);
            File out = new File(tool.outputPath);
            assertTrue(out.getName().startsWith("VidRotate_"));
            byte[] frame = gray(out, 0, "");
            int closest = 0;
            // The loop picks the candidate nearest the output; a strict less-than keeps the lower
            // index on a tie.
            for (int t = 1; t < turns.length; t++) {
                if (dist(frame, gray(clip, 0, turns[t])) < dist(frame, gray(clip, 0, turns[closest]))) {
                    closest = t;
                }
            }
            assertEquals(choice, closest);
            // Even choices turn by a quarter, so the 320x240 frame becomes 240x320; odd choices
            // keep its shape.
            assertTrue(probe(out).contains(choice % 2 == 0 ? "width=240\nheight=320" : "width=320\nheight=240"));
            // Each pass removes its own output before the next run.
            out.delete();
        }
    }

    @Test
    public void rotateLeftWhileItRunsShowsNoDialogOnTheOldScreen() throws Exception {
        EditorActivity editor = editor(new Intent().putExtra("videofilename", clip.getPath()));
        shadowOf((GridView) editor.findViewById(R.id.gvDrawable)).performItemClick(11);
        ActivityController<RotateActivity> screen = Robolectric.buildActivity(RotateActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup();
        screen.get().findViewById(R.id.doneVideo).performClick();
        // The device is turned while the job runs; the job is over once the tasks' queue runs on.
        screen.recreate();
        AtomicBoolean over = new AtomicBoolean();
        // A marker queued on the serial executor runs only after the tasks queued before it, so
        // `over` turns true once the rotate job's task has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> over.set(true));
        waitFor(over::get);
        // The recreated screen replaced the one that started the job, so no success dialog may
        // appear.
        assertFalse(dialog() instanceof SweetAlertDialog);
    }

    /** Taps done: the progress dialog shows while the job runs, then the success dialog. */
    private static SweetAlertDialog done(Activity tool, int id) throws Exception {
        // The progress dialog must be showing right after the click; saved() then yields the
        // success dialog, by which point the progress dialog must be gone.
        tool.findViewById(id).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        SweetAlertDialog dialog = saved();
        assertFalse(progress.isShowing());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlerType());
        return dialog;
    }

    /** Stream types and sizes, one "key=value" a line. */
    private static String probe(File file) throws Exception {
        // nw=1 drops the section wrappers, so lines such as "width=480" and "height=320" lie next
        // to each other and can be matched as one string.
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "default=nw=1",
                file.getPath());
    }

    /** The frame at the given second, turned by the filter, as 16x16 grey bytes. */
    private static byte[] gray(File file, double at, String filter) throws Exception {
        // The filter string must end with a comma so it chains before the scale step. The raw grey
        // frame is written to stdout, and ISO-8859-1 turns each character back into one byte,
        // giving 16x16 = 256 bytes.
        return run("ffmpeg", "-v", "error", "-ss", "" + at, "-i", file.getPath(), "-vf", filter + "scale=16:16,format=gray",
                "-frames:v", "1", "-f", "rawvideo", "-").getBytes("ISO-8859-1");
    }

    /**
     * Sum of absolute differences between two grey frames, from 0 to 256 x 255 = 65280; a smaller
     * sum means a closer frame.
     */
    private static long dist(byte[] a, byte[] b) {
        assertEquals(256, a.length);
        long d = 0;
        for (int i = 0; i < a.length; i++) {
            // Masking with 255 reads each byte unsigned, so a grey of 200 counts as 200 rather
            // than -56.
            d += Math.abs((a[i] & 255) - (b[i] & 255));
        }
        return d;
    }
}
