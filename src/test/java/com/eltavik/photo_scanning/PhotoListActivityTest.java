/*
 * Robolectric tests for PhotoListActivity opened on the Trip album that setUp creates. Photos are
 * seeded as imagePath rows and files through the screen helpers before open. Tests check the grid,
 * the edit bar, started intents and the database after each gesture. Grid order follows the query
 * order: the photo inserted last is item 0.
 */
package com.eltavik.photo_scanning;

import static com.eltavik.photo_scanning.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltavik.photo_scanning.activity.PhotoListActivity;
import com.eltavik.photo_scanning.activity.PreviewActivity;
import com.eltavik.photo_scanning.sqlite.PhotoPathModel;
import com.eltavik.photo_scanning.sqlite.SqliteOperation;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoListActivityTest {

    private Application app;
    private SqliteOperation db;
    private PhotoListActivity activity;
    private RecyclerView grid;

    /**
     * Each test starts with a Trip album row, so open("Trip") always names an existing album.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new SqliteOperation(app);
        album(db, "Trip");
    }

    private void open(String album) {
        Intent intent = new Intent(app, PhotoListActivity.class).putExtra("folderName", album);
        activity = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.image_gride);
        idle();
    }

    /**
     * The adapter can be null when the album has no photos, which counts as zero items.
     */
    private int items() {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.delete_text)).getText().toString();
    }

    /**
     * The query gives null, not an empty list, when the album has no photos.
     */
    private List<PhotoPathModel> photos(String album) {
        return db.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{album});
    }

    @Test
    public void showsTheAlbumsPhotosOrTheEmptyImage() throws Exception {
        open("Trip");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nullData_img).getVisibility());
        assertEquals(0, items());

        photo(db, app.getFilesDir(), "Trip", "a");
        photo(db, app.getFilesDir(), "Trip", "b");
        open("Trip");
        assertEquals(View.GONE, activity.findViewById(R.id.nullData_img).getVisibility());
        assertEquals(2, items());
    }

    /**
     * A cancelled pick adds nothing. An OK result carrying two URIs in its ClipData shows a
     * progress dialog, while the copying finishes off the main thread.
     */
    @Test
    public void importCopiesEachPickedImageIntoTheAlbum() throws Exception {
        open("Trip");
        tap(activity.findViewById(R.id.add_imagePath));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(photos("Trip"));

        File a = jpeg(new File(app.getCacheDir(), "picked/a.jpg"), 40, 20);
        File b = jpeg(new File(app.getCacheDir(), "picked/b.jpg"), 40, 20);
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Polls for up to 100 × 50 ms (5 s) until both rows exist, then waits 200 ms and idles so
        // the main thread can apply the refresh and dismiss the dialog.
        for (int i = 0; i < 100 && (photos("Trip") == null || photos("Trip").size() < 2); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        idle();
        List<PhotoPathModel> rows = photos("Trip");
        assertEquals(2, rows.size());
        for (PhotoPathModel row : rows) {
            File copy = new File(row.getFullImage());
            // Each picked file is copied into filesDir/dhj_Photos at its original 40 px width,
            // while the clip image keeps the picked path.
            assertEquals(new File(app.getFilesDir(), "dhj_Photos"), copy.getParentFile());
            assertEquals(40, BitmapFactory.decodeFile(copy.getPath()).getWidth());
        }
        // b, picked last, comes first in the query order.
        assertEquals(b.getPath(), rows.get(0).getClipImage());
        assertEquals(a.getPath(), rows.get(1).getClipImage());
        assertEquals(2, items());
        assertEquals(View.GONE, activity.findViewById(R.id.nullData_img).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * With no photos, the edit button does not open the bottom bar. With photos, taps toggle each
     * item, and chooseFull selects all and then clears all.
     */
    @Test
    public void editModeOnlyWithPhotosAndTapsToggleTheSelection() throws Exception {
        open("Trip");
        tap(activity.findViewById(R.id.edit_imagePath));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_setting).getVisibility());

        photo(db, app.getFilesDir(), "Trip", "a");
        photo(db, app.getFilesDir(), "Trip", "b");
        open("Trip");
        tap(activity.findViewById(R.id.edit_imagePath));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_setting).getVisibility());
        assertEquals(View.VISIBLE, item(grid, 0).findViewById(R.id.select_image).getVisibility());
        TextView chooseText = activity.findViewById(R.id.chooseFull_text);

        tap(item(grid, 0));
        tap(item(grid, 1));
        assertEquals(app.getString(R.string.checked) + "(2)", counter());
        assertEquals(app.getString(R.string.cancel_all), chooseText.getText().toString());
        tap(item(grid, 1));
        assertEquals(app.getString(R.string.checked) + "(1)", counter());
        // Once not every photo is selected, the label returns to select_all.
        assertEquals(app.getString(R.string.select_all), chooseText.getText().toString());

        tap(activity.findViewById(R.id.chooseFull));
        assertEquals(app.getString(R.string.checked) + "(2)", counter());
        tap(activity.findViewById(R.id.chooseFull));
        assertEquals(app.getString(R.string.checked) + "(0)", counter());

        tap(activity.findViewById(R.id.edit_imagePath));
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_setting).getVisibility());
        assertEquals(View.GONE, item(grid, 0).findViewById(R.id.select_image).getVisibility());
    }

    @Test
    public void shareSendsTheSelectedPhotosClipFiles() throws Exception {
        photo(db, app.getFilesDir(), "Trip", "a");
        File b = photo(db, app.getFilesDir(), "Trip", "b");
        open("Trip");
        tap(activity.findViewById(R.id.edit_imagePath));
        tap(item(grid, 0));
        tap(activity.findViewById(R.id.share));

        ArrayList<Uri> uris = shared(activity);
        assertEquals(1, uris.size());
        // Item 0 is b, the photo inserted last, so only b's clip file is shared.
        assertEquals(Uri.fromFile(b), uris.get(0));
    }

    @Test
    public void moveTakesTheSelectedPhotosToTheChosenAlbum() throws Exception {
        album(db, "Home");
        photo(db, app.getFilesDir(), "Trip", "a");
        photo(db, app.getFilesDir(), "Trip", "b");
        open("Trip");
        tap(activity.findViewById(R.id.edit_imagePath));
        tap(item(grid, 0));
        tap(activity.findViewById(R.id.moveToAnotherFolder));
        // Three entries: the default album, Trip and Home; entry 2 is Home.
        assertEquals(3, dialog().getListView().getAdapter().getCount());
        choose(2);

        assertEquals(1, photos("Home").size());
        // The moved photo leaves Trip's grid.
        assertEquals(1, items());
    }

    /**
     * Delete with nothing selected shows no dialog. Items 0 and 1 are c and b, so confirming
     * deletes those two rows, and a is the row that remains.
     */
    @Test
    public void deleteRemovesTheSelectedPhotosAfterConfirming() throws Exception {
        photo(db, app.getFilesDir(), "Trip", "a");
        File b = photo(db, app.getFilesDir(), "Trip", "b");
        File picked = photo(db, app.getCacheDir(), "Trip", "c");
        open("Trip");
        tap(activity.findViewById(R.id.edit_imagePath));
        tap(activity.findViewById(R.id.delete));
        assertNull(dialog());

        tap(item(grid, 0));
        tap(item(grid, 1));
        tap(activity.findViewById(R.id.delete));
        assertEquals(app.getString(R.string.whether_delete) + "(2)?",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        ok();

        assertEquals(1, photos("Trip").size());
        assertFalse(b.exists());
        // c's clip file in the cache directory is kept while its c_full.jpg is removed. After
        // deleting, edit mode ends and the back button shows again.
        assertTrue(picked.exists());
        assertFalse(new File(app.getCacheDir(), "c_full.jpg").exists());
        assertEquals(1, items());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_setting).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_edit).getVisibility());
    }

    @Test
    public void tapOpensThePreviewAtThatPhoto() throws Exception {
        photo(db, app.getFilesDir(), "Trip", "a");
        photo(db, app.getFilesDir(), "Trip", "b");
        open("Trip");
        tap(item(grid, 1));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        // The preview gets the row's ModelNum, the album name under folders_name, and the tapped
        // grid position.
        assertEquals(photos("Trip").get(1).getModelNum(), started.getIntExtra("model_number", -1));
        assertEquals("Trip", started.getStringExtra("folders_name"));
        assertEquals(1, started.getIntExtra("position", -1));
    }
}
