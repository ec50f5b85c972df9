package com.luck.picture.lib.config;

/**
 * Stand-in for the image picker's media types: the picker here offers images only.
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
