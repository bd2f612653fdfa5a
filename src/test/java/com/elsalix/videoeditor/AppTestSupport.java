package com.elsalix.videoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Host set-up shared by the tests: permissions granted as a user would, media files made with the
 * host's ffmpeg, and waiting for work that the app runs on background threads.
 */
final class AppTestSupport {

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
    static File clip(String relativePath, int seconds) throws Exception {
        return ffmpeg(relativePath, "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:v", "libx264", "-g", "25", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
    }

    /**
     * Runs the main looper until the condition holds, while the app's background threads work.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
