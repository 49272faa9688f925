/*
 * Holds an immutable record of one audio file. Every field is final and set once by the
 * constructor, and only the name, path and duration have getters.
 */
package com.telreno.snail.ffmpeg.music;

import java.io.Serializable;

/**
 * A piece of music on the device, as the media store lists it (duration in ms).
 */
public class Music implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String path;
    private final String album;
    private final String artist;
    private final long size;
    /**
     * Milliseconds held in an int, which can count up to about 24.8 days before it overflows.
     */
    private final int duration;

    public Music(String name, String path, String album, String artist, long size, int duration) {
        this.name = name;
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.size = size;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }
}
