package com.luck.picture.lib.entity;

/**
 * Stand-in for the image picker's result entry: one picked file.
 */
public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
