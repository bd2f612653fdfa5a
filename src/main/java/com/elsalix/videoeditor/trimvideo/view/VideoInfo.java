/*
 * Holds one merge's clips as six parallel lists that callers keep aligned by index; nothing here
 * checks that the lists are the same length. Most setters append one value at the end. Only the
 * trim start and trim length lists can also insert or remove at a position. Each getter returns
 * the live list, so a caller's changes go straight into this object.
 */
package com.elsalix.videoeditor.trimvideo.view;

import java.util.ArrayList;

/**
 * The clips of a merge, one entry per clip in each list at the same index: path, trim start and
 * trim length in seconds, frame size. cmdinputpath holds the re-encoded temp file of each clip.
 */
public class VideoInfo {
    /**
     * Index i of every list describes the same clip, so adding, inserting or removing in one list
     * must be matched in the others.
     */
    private final ArrayList<String> videoinputpath = new ArrayList<>();
    private final ArrayList<Integer> videominvalue = new ArrayList<>();
    private final ArrayList<Integer> videomaxvalue = new ArrayList<>();
    private final ArrayList<Integer> videoWidth = new ArrayList<>();
    private final ArrayList<Integer> videoHeight = new ArrayList<>();
    private final ArrayList<String> cmdinputpath = new ArrayList<>();

    public ArrayList<String> getVideoinputpath() {
        return videoinputpath;
    }

    /**
     * Appends rather than replaces, despite the setter name, so calls must follow clip order.
     */
    public void setVideoinputpath(String path) {
        videoinputpath.add(path);
    }

    public void clearVideoinputpath() {
        videoinputpath.clear();
    }

    public ArrayList<Integer> getVideominvalue() {
        return videominvalue;
    }

    public void setVideominvalue(int value) {
        videominvalue.add(value);
    }

    /**
     * Inserting at index shifts every later entry up by one, which changes the clip that each
     * later index refers to.
     */
    public void addVideominvalue(int index, int value) {
        videominvalue.add(index, value);
    }

    /**
     * On a list of Integer, remove(int) removes by position, not by value: removeVideominvalue(2)
     * drops the third clip's start.
     */
    public void removeVideominvalue(int index) {
        videominvalue.remove(index);
    }

    public void clearVideominvalue() {
        videominvalue.clear();
    }

    public ArrayList<Integer> getVideomaxvalue() {
        return videomaxvalue;
    }

    public void setVideomaxvalue(int value) {
        videomaxvalue.add(value);
    }

    public void addVideomaxvalue(int index, int value) {
        videomaxvalue.add(index, value);
    }

    /**
     * Same positional removal as removeVideominvalue; both lists need it for the same index to
     * stay aligned.
     */
    public void removeVideomaxvalue(int index) {
        videomaxvalue.remove(index);
    }

    public void clearVideomaxvalue() {
        videomaxvalue.clear();
    }

    public ArrayList<Integer> getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int width) {
        videoWidth.add(width);
    }

    public void clearVideoWidth() {
        videoWidth.clear();
    }

    public ArrayList<Integer> getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int height) {
        videoHeight.add(height);
    }

    public void clearVideoHeight() {
        videoHeight.clear();
    }

    /**
     * Returns the live list; paths added to it after setCmdinputpath follow the first path.
     */
    public ArrayList<String> getCmdinputpath() {
        return cmdinputpath;
    }

    /** Starts the list anew with this one path; later paths are added through getCmdinputpath. */
    public void setCmdinputpath(String path) {
        cmdinputpath.clear();
        cmdinputpath.add(path);
    }

    public void clearCmdinputpath() {
        cmdinputpath.clear();
    }
}
