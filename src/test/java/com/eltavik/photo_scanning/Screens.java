package com.eltavik.photo_scanning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.eltavik.photo_scanning.sqlite.SqliteOperation;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What a person does on the screens: taps, dialog choices, and the files and rows they act on. */
final class Screens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the app's worker threads and image loads run until the condition holds, for 5 s at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The stream Uris of the share the activity sent: one ACTION_SEND_MULTIPLE of images. */
    static ArrayList<Uri> shared(Activity activity) {
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("image/*", sent.getType());
        return sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    static View item(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static void press(int which) {
        tap(dialog().getButton(which));
    }

    static void ok() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void choose(int position) {
        ListView list = dialog().getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Adds an album row, as the album screen's add dialog does. */
    static void album(SqliteOperation db, String name) {
        db.insertData("folderName", new String[]{"FoldersName"}, new String[]{name});
    }

    /** Adds a photo row with its two files, as an import does. */
    static File photo(SqliteOperation db, File dir, String album, String name) throws Exception {
        File full = jpeg(new File(dir, name + "_full.jpg"), 40, 20);
        File clip = jpeg(new File(dir, name + ".jpg"), 40, 20);
        db.insertData("imagePath", new String[]{"FoldersName", "FullImagePath", "ClipImagePath"},
                new String[]{album, full.getPath(), clip.getPath()});
        return clip;
    }
}
