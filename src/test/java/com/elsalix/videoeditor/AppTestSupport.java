package com.elsalix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Host set-up shared by the tests: permissions granted as a user would, media files made with the
 * host's ffmpeg and read with ffprobe, the MediaStore, waiting for work that the app runs on
 * background threads, and the taps that reach the editor's tools.
 */
final class AppTestSupport {

    static final File FFMPEG = new File("/data/data/com.elsalix.videoeditor/ffmpeg");

    private AppTestSupport() {
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * A file under external storage, e.g. "VEditor/Videos/clip.mp4", made by ffmpeg with the given
     * arguments before the output path.
     */
    static File ffmpeg(String relativePath, String... args) throws Exception {
        File out = new File(Environment.getExternalStorageDirectory(), relativePath);
        out.getParentFile().mkdirs();
        String[] command = new String[args.length + 5];
        command[0] = "ffmpeg";
        command[1] = "-loglevel";
        command[2] = "error";
        command[3] = "-y";
        System.arraycopy(args, 0, command, 4, args.length);
        command[command.length - 1] = out.getAbsolutePath();
        Process process = new ProcessBuilder(command).inheritIO().start();
        assertTrue("ffmpeg failed for " + relativePath, process.waitFor() == 0);
        return out;
    }

    /**
     * A clip of the given length at 25 fps with a keyframe every second and a sine tone.
     */
    static File clip(String relativePath, double seconds) throws Exception {
        return ffmpeg(relativePath, "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-g", "25", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
    }

    /** What a host tool prints, error output included, one char a byte. */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), "ISO-8859-1");
        process.waitFor();
        return out;
    }

    /** ffprobe's entries of the selected streams ("" for all), a line per section, values comma-separated. */
    static String probe(File file, String streams, String entries) throws Exception {
        return run("ffprobe", "-v", "error", "-select_streams", streams, "-show_entries", entries, "-of", "csv=p=0",
                file.getPath()).trim();
    }

    static double duration(File file) throws Exception {
        return Double.parseDouble(probe(file, "", "format=duration"));
    }

    /**
     * Runs the main looper until the condition holds, while the app's background threads work.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            idle(0);
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The latest dialog, once the main looper has run. */
    static Dialog dialog() {
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    /** The success dialog that a finished job shows, once it shows. */
    static SweetAlertDialog saved() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void select(Spinner spinner, int i) {
        spinner.setSelection(i);
        idle(0);
    }

    /** A finger put down at x = from, moved to x = to and lifted, halfway down the view. */
    static void touch(View view, float from, float to) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    action == MotionEvent.ACTION_DOWN ? from : to, view.getHeight() / 2f, 0));
        }
    }

    /** Drags the thumb at fraction from of the range bar in the container to fraction to. */
    static void drag(Activity activity, int container, float from, float to) throws Exception {
        View bar = ((ViewGroup) activity.findViewById(container)).getChildAt(0);
        waitFor(() -> bar.getWidth() > 0);
        float r = 12 * bar.getResources().getDisplayMetrics().density, w = bar.getWidth() - 2 * r;
        touch(bar, r + from * w, r + to * w);
    }

    /** EditorActivity as the intent starts it, once it has installed ffmpeg. */
    static EditorActivity editor(Intent intent) throws Exception {
        EditorActivity.origionalduration = 0;
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), EditorActivity.class)).setup().get();
        waitFor(FFMPEG::canExecute);
        return editor;
    }

    /** Opens the editor on the clip, taps the grid cell and builds the screen, of the given type, that it starts. */
    static <T extends Activity> T tool(File clip, int cell, Class<T> type) throws Exception {
        EditorActivity editor = editor(new Intent().putExtra("videofilename", clip.getPath()));
        GridView grid = editor.findViewById(R.id.gvDrawable);
        assertTrue(cell < grid.getCount());
        shadowOf(grid).performItemClick(cell);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T tool = Robolectric.buildActivity(type, next).setup().get();
        idle(0);
        return tool;
    }

    /** Registers the MediaStore stand-in, serving the path. */
    static Media mediaStore(String path) {
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        media.path = path;
        return media;
    }

    /**
     * MediaStore as the host gives it: a row whose DATA column is the path (none while it is null),
     * and a record of deletes.
     */
    public static class Media extends ContentProvider {
        String path;
        final List<String> deleted = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        public int delete(Uri uri, String where, String[] args) {
            deleted.add(uri + " " + where + " " + args[0]);
            return 1;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
