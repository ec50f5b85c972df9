package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image picker library. It hands the pick on to the system's picker: an image
 * pick intent that allows several images, whose result returns to the calling activity, and turns
 * the returned Uris into file paths.
 */
public final class PictureSelector {

    /** The limit of the last opened picker; results past it are dropped. */
    private static int maxSelectNum = Integer.MAX_VALUE;
    /** Looks up the paths of the picked content Uris. */
    private static ContentResolver contentResolver;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        contentResolver = activity.getApplicationContext().getContentResolver();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel();
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null && result.size() < maxSelectNum) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    /** A file Uri holds its path; a media content Uri is looked up in the media store. */
    private static String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public class PictureSelectionModel {

        public PictureSelectionModel theme(int themeStyleId) {
            return this;
        }

        public PictureSelectionModel maxSelectNum(int maxSelectNum) {
            PictureSelector.maxSelectNum = maxSelectNum;
            return this;
        }

        public PictureSelectionModel imageSpanCount(int imageSpanCount) {
            return this;
        }

        public PictureSelectionModel selectionMode(int selectionMode) {
            return this;
        }

        public PictureSelectionModel previewImage(boolean previewImage) {
            return this;
        }

        public PictureSelectionModel isCamera(boolean isCamera) {
            return this;
        }

        public PictureSelectionModel compress(boolean compress) {
            return this;
        }

        public PictureSelectionModel isGif(boolean isGif) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
