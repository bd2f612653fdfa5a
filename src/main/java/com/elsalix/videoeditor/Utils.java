/*
 * Holds static state that screens read and write in turn. It has three path lists filled by the
 * listAll helpers, range times written by the trimmer and read by tasks, and a single progress
 * dialog that DisplayProgress and CloseProgress open and close. Nothing here is reset by these
 * helpers, so a list grows with each listing call unless the caller clears it first.
 */
package com.elsalix.videoeditor;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared between the screens: the gallery lists, the chosen times in seconds and the one
 * progress dialog, plus small file and time helpers.
 */
public class Utils {

    public static ArrayList<String> VIDEOGALLARY = new ArrayList<>();
    public static ArrayList<String> AUDIOGALLARY = new ArrayList<>();
    public static ArrayList<String> IMAGEGALLARY = new ArrayList<>();

    /**
     * Times are in seconds. K4LVideoTrimmer sets MinTime, MaxTime and TotalTime together whenever
     * the range changes.
     */
    public static float MinTime, MaxTime, TotalTime, TotalFastTime, TotalSlowTime, AudioStartTime, AudioTotalTime;
    public static String rootpath;
    public static boolean forAct;
    public static String newRotate;
    public static int SplitVideo;

    /**
     * Only one dialog at a time; it keeps its caller's Context until CloseProgress clears the
     * field.
     */
    private static ProgressDialog progressDialog;

    public static void listAllVideos(File folder) {
        listAll(folder, VIDEOGALLARY);
    }

    public static void listAllAudios(File folder) {
        listAll(folder, AUDIOGALLARY);
    }

    public static void listAllFiles(File folder) {
        listAll(folder, IMAGEGALLARY);
    }

    /**
     * Adds the path of every file directly in folder; a missing folder adds nothing.
     */
    private static void listAll(File folder, ArrayList<String> list) {
        // listFiles returns null for a missing or unreadable folder. Subfolders are skipped, not
        // entered.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                list.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * path is relative to external storage, e.g. "/VEditor/Videos".
     */
    public static void createDirIfNotExists(String path) {
        // mkdirs also creates missing parent folders and returns false, without throwing, when the
        // folder already exists.
        new File(Environment.getExternalStorageDirectory(), path).mkdirs();
    }

    /**
     * Children are deleted first, since a folder must be empty before delete succeeds. A plain
     * file has null children and is deleted at once. The result of delete is not checked.
     */
    public static void DeleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * 170000 gives "2:50", 3725000 gives "1:02:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Rounds down to whole seconds, so 59999 ms shows "0:59".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * For a negative remaining time: -170000 gives "-2:50".
     */
    public static String milliSecondsToTimerReverse(long milliseconds) {
        return (milliseconds < 0 ? "-" : "") + milliSecondsToTimer(Math.abs(milliseconds));
    }

    public static void DisplayProgress(Context context, String message) {
        // Closing first keeps a single dialog open, since replacing the reference would otherwise
        // lose the old one.
        CloseProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void CloseProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
