package com.elsalix.videoeditor.ffmpeg;

public class SubStringBetween {

    /**
     * The text between the last before and the last after: ("/x/clip.mp4", "/", ".mp4") gives
     * "clip".
     */
    public static String subStringBetween(String text, String before, String after) {
        return text.substring(text.lastIndexOf(before) + before.length(), text.lastIndexOf(after));
    }
}
