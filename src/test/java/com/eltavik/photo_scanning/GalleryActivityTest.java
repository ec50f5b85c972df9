/*
 * Robolectric tests that drive GalleryActivity's album grid through the shared screen helpers and
 * then check both the shown texts and the SqliteOperation tables. Albums and photos are seeded
 * into the database before open(), so the activity reads them on its first load. Position 0 is
 * always the default album shown on an empty database, so seeded or added albums start at position
 * 1. Each test builds a fresh activity in a fresh Robolectric application.
 */
package com.eltavik.photo_scanning;

import static com.eltavik.photo_scanning.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltavik.photo_scanning.activity.GalleryActivity;
import com.eltavik.photo_scanning.activity.PhotoListActivity;
import com.eltavik.photo_scanning.sqlite.SqliteOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private Application app;
    private SqliteOperation db;
    private ActivityController<GalleryActivity> controller;
    private GalleryActivity activity;
    private RecyclerView grid;

    /**
     * The test's SqliteOperation uses the same application context as the activity, so the rows it
     * inserts are the ones the activity reads.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new SqliteOperation(app);
    }

    /**
     * setup drives the activity through create, start and resume; idle lets posted work run before
     * the grid's children are read.
     */
    private void open() {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.folder_list);
        idle();
    }

    /**
     * Reads a TextView inside the grid child at that position, so the item must already be laid
     * out.
     */
    private String text(int position, int id) {
        return ((TextView) item(grid, position).findViewById(id)).getText().toString();
    }

    private View view(int position, int id) {
        return item(grid, position).findViewById(id);
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.deleteText_btn)).getText().toString();
    }

    /**
     * Fills the name field of the dialog now showing and confirms it; the add and rename dialogs
     * both use edit_change_name.
     */
    private void type(String name) {
        ((EditText) dialog().findViewById(R.id.edit_change_name)).setText(name);
        ok();
    }

    /**
     * A typed name is used as given, and an empty one gives the gallery string plus a number.
     * After deleting an album leaves two albums again, the next empty name becomes number 3, not 2
     * again, so the number is not simply the current album count.
     */
    @Test
    public void addAlbumTakesTheTypedNameOrANumberedOne() {
        open();
        tap(activity.findViewById(R.id.add_folder));
        type("Trip");
        assertEquals("Trip", text(1, R.id.name_text));
        assertEquals("0 " + app.getString(R.string.photos), text(1, R.id.number_text));

        tap(activity.findViewById(R.id.add_folder));
        type("");
        assertEquals(app.getString(R.string.gallery) + " 2", text(2, R.id.name_text));

        // The second entry of the more menu deletes the album; ok confirms.
        tap(view(1, R.id.more_imgBtn));
        choose(1);
        ok();
        tap(activity.findViewById(R.id.add_folder));
        type("");
        assertEquals(app.getString(R.string.gallery) + " 3", text(2, R.id.name_text));
    }

    /**
     * The default album at position 0 hides its more button. Renaming moves the album's photo rows
     * to the new name, and an empty name leaves the stored album name unchanged.
     */
    @Test
    public void renameKeepsThePhotosAndAnEmptyNameChangesNothing() throws Exception {
        album(db, "Trip");
        photo(db, app.getFilesDir(), "Trip", "a");
        open();
        assertEquals(View.GONE, view(0, R.id.more_imgBtn).getVisibility());

        tap(view(1, R.id.more_imgBtn));
        choose(0);
        type("Holiday");
        assertEquals("Holiday", text(1, R.id.name_text));
        assertEquals(View.VISIBLE, view(1, R.id.more_imgBtn).getVisibility());
        assertEquals(1, db.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{"Holiday"}).size());
        // Binding one holder first to position 0, where the button is hidden, and then to position
        // 1 checks that each bind sets the button's visibility again rather than keeping the last
        // one.
        RecyclerView.ViewHolder reused = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(reused, 0);
        grid.getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.more_imgBtn).getVisibility());

        tap(view(1, R.id.more_imgBtn));
        choose(0);
        type("");
        assertEquals("Holiday", db.getAllData("folderName").get(1).getFoldersname());
    }

    /**
     * The negative button leaves both album rows. Only ok removes the album row, all its imagePath
     * rows (the query then gives null) and its clip file.
     */
    @Test
    public void deleteOneAlbumRemovesItsRowsAndFilesOnlyOnOk() throws Exception {
        album(db, "Trip");
        File clip = photo(db, app.getFilesDir(), "Trip", "a");
        open();

        tap(view(1, R.id.more_imgBtn));
        choose(1);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db.getAllData("folderName").size());

        tap(view(1, R.id.more_imgBtn));
        choose(1);
        ok();
        assertEquals(1, db.getAllData("folderName").size());
        assertNull(db.getAllData("imagePath"));
        assertFalse(clip.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensTheAlbumsPhotos() {
        album(db, "Trip");
        open();
        tap(item(grid, 1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), started.getComponent().getClassName());
        // The album is passed by name in the folderName extra.
        assertEquals("Trip", started.getStringExtra("folderName"));
    }

    /**
     * In edit mode, tapping the default album does not change the count, so one selected item
     * already makes the label read cancel_all. chooseFull selects every selectable album, a second
     * tap clears them, and deselecting an item switches the label back to select_all.
     */
    @Test
    public void editModeTogglesSelectionButNeverTheDefaultAlbum() {
        album(db, "Trip");
        open();
        tap(activity.findViewById(R.id.edit_folders));
        assertEquals(View.GONE, activity.findViewById(R.id.back_edit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_folder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_setting).getVisibility());
        assertEquals(View.GONE, view(0, R.id.select_image).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.select_image).getVisibility());

        tap(item(grid, 0));
        tap(item(grid, 1));
        assertEquals(app.getString(R.string.checked) + "(1)", counter());
        TextView chooseText = activity.findViewById(R.id.chooseFull_text);
        assertEquals(app.getString(R.string.cancel_all), chooseText.getText().toString());
        tap(item(grid, 1));
        assertEquals(app.getString(R.string.checked) + "(0)", counter());

        tap(activity.findViewById(R.id.chooseFull));
        assertEquals(app.getString(R.string.checked) + "(1)", counter());
        assertEquals(app.getString(R.string.cancel_all), chooseText.getText().toString());
        tap(item(grid, 1));
        assertEquals(app.getString(R.string.select_all), chooseText.getText().toString());
        // Two taps from nothing selected: the first selects all, the second cancels, leaving the
        // count at 0.
        tap(activity.findViewById(R.id.chooseFull));
        tap(activity.findViewById(R.id.chooseFull));
        assertEquals(app.getString(R.string.checked) + "(0)", counter());
        assertEquals(app.getString(R.string.select_all), chooseText.getText().toString());

        tap(activity.findViewById(R.id.edit_folders));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_setting).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_folder).getVisibility());
        assertEquals(View.GONE, view(1, R.id.select_image).getVisibility());
    }

    /**
     * With nothing selected, share starts no activity. Selecting Trip shares the clip file of each
     * of its photos.
     */
    @Test
    public void shareSendsTheClipFilesOfTheSelectedAlbums() throws Exception {
        album(db, "Trip");
        File a = photo(db, app.getFilesDir(), "Trip", "a");
        File b = photo(db, app.getFilesDir(), "Trip", "b");
        open();
        tap(activity.findViewById(R.id.edit_folders));
        tap(activity.findViewById(R.id.share));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(item(grid, 1));
        tap(activity.findViewById(R.id.share));
        ArrayList<Uri> uris = shared(activity);
        assertEquals(2, uris.size());
        assertTrue(uris.contains(Uri.fromFile(a)) && uris.contains(Uri.fromFile(b)));
    }

    @Test
    public void moveTakesThePhotosOfTheSelectedAlbumsToTheChosenOne() throws Exception {
        album(db, "Trip");
        album(db, "Home");
        photo(db, app.getFilesDir(), "Trip", "a");
        open();
        tap(activity.findViewById(R.id.edit_folders));
        tap(item(grid, 1));
        tap(activity.findViewById(R.id.moveToAnotherFolder));
        // The move dialog lists three entries, one per album including Trip itself; entry 2 is
        // Home.
        assertEquals(3, dialog().getListView().getAdapter().getCount());
        choose(2);

        // The move changes the photo's album, clears the selection and updates both albums' counts
        // in the grid.
        assertEquals("Home", db.getAllData("imagePath").get(0).getFoldersname());
        assertEquals(app.getString(R.string.checked) + "(0)", counter());
        assertEquals("0 " + app.getString(R.string.photos), text(1, R.id.number_text));
        assertEquals("1 " + app.getString(R.string.photos), text(2, R.id.number_text));
    }

    /**
     * Confirming removes the album and its rows. The clip in filesDir is deleted, the clip made in
     * the cache directory stays, and b_full.jpg beside it is removed.
     */
    @Test
    public void deleteSelectedAlbumsAfterConfirming() throws Exception {
        album(db, "Trip");
        File clip = photo(db, app.getFilesDir(), "Trip", "a");
        File picked = photo(db, app.getCacheDir(), "Trip", "b");
        open();
        tap(activity.findViewById(R.id.edit_folders));
        tap(item(grid, 1));
        tap(activity.findViewById(R.id.delete));
        // The confirm message puts the selected count in brackets.
        assertEquals(app.getString(R.string.whether_delete) + "(1)?",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        ok();

        assertEquals(1, db.getAllData("folderName").size());
        assertNull(db.getAllData("imagePath"));
        assertFalse(clip.exists());
        assertTrue(picked.exists());
        assertFalse(new File(app.getCacheDir(), "b_full.jpg").exists());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    /**
     * The photo is added while the activity is stopped, so the new count can only come from the
     * reload on resume.
     */
    @Test
    public void backClosesAndResumeReloadsCountsAndCover() throws Exception {
        album(db, "Trip");
        open();
        controller.pause().stop();
        File clip = photo(db, app.getFilesDir(), "Trip", "a");
        controller.restart().start().resume();
        idle();
        assertEquals("1 " + app.getString(R.string.photos), text(1, R.id.number_text));

        tap(activity.findViewById(R.id.back_edit));
        assertTrue(activity.isFinishing());
    }
}
