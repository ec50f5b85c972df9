/*
 * Robolectric tests that drive PreviewActivity, the RecyclerView over one album's photos, through
 * taps, dialogs and a CroppActivity launch, then check the shown position, arrow alpha, tool
 * visibility and the JPEG files on disk. setUp adds the album Trip, each test adds photo rows
 * whose clip files are 40x20 JPEGs, and open() starts the activity at a row position. Edits finish
 * off the test thread, so checks after them poll with waitFor, which sleeps and advances the main
 * looper, instead of reading at once. Most checks read the first fully visible page and its
 * drag_image view.
 */
package com.eltavik.photo_scanning;

import static com.eltavik.photo_scanning.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavik.photo_scanning.activity.CroppActivity;
import com.eltavik.photo_scanning.activity.PreviewActivity;
import com.eltavik.photo_scanning.sqlite.PhotoPathModel;
import com.eltavik.photo_scanning.sqlite.SqliteOperation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    private Application app;
    private SqliteOperation db;
    /**
     * Kept so tests can pause and resume the activity, and replaced on every open().
     */
    private ActivityController<PreviewActivity> controller;
    private PreviewActivity activity;
    private RecyclerView pager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new SqliteOperation(app);
        // What a phone tells the app about its GPU, so that GPUImageView can be made.
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Every test's photos go into this album, and rows() and open() query it by the same name.
        album(db, "Trip");
    }

    /**
     * Inserts p0, p1, ... in order but puts each clip first, so photos(2) gives [p1.jpg, p0.jpg];
     * the tests expect list index i to be the photo at pager position i, as
     * shareSendsTheCurrentPhoto does when it opens position 1 and expects p0.jpg.
     */
    private List<File> photos(int count) throws Exception {
        List<File> clips = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            clips.add(0, photo(db, app.getFilesDir(), "Trip", "p" + i));
        }
        return clips;
    }

    private List<PhotoPathModel> rows() {
        // When no row matches, the result is null rather than an empty list, as
        // deleteRemovesThePhotoOnlyAfterOk asserts.
        return db.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{"Trip"});
    }

    private void open(int position) {
        // The model number comes from the row at the same position, so open() needs at least
        // position + 1 rows.
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("folders_name", "Trip")
                .putExtra("position", position).putExtra("model_number", rows().get(position).getModelNum());
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.preview_recycle);
        // Gives posted layout and image loads one second of looper time before the test reads the
        // pager.
        idle();
    }

    private void click(int id) {
        tap(activity.findViewById(id));
    }

    private float alpha(int id) {
        return activity.findViewById(id).getAlpha();
    }

    private int shown() {
        // Gives -1 when no page is fully visible, and shownImage() then fails on the missing
        // holder.
        return ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private ImageView shownImage() {
        return item(pager, shown()).findViewById(R.id.drag_image);
    }

    private static int width(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the header, so width() stays cheap inside polling loops; BitmapFactory sets
        // outWidth to -1 when the file can't be decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        return bounds.outWidth;
    }

    @Test
    public void opensAtThePositionAndStepsBetweenTheEnds() throws Exception {
        photos(3);
        open(1);
        assertEquals(1, shown());
        // At position 1 of 3 the back arrow is still fully opaque.
        assertEquals(1f, alpha(R.id.last_img), 0);
        click(R.id.next_img);
        assertEquals(2, shown());
        // The forward arrow dims to 0.4 on the last page, and a further tap keeps position 2.
        assertEquals(0.4f, alpha(R.id.next_img), 0.001);
        click(R.id.next_img);
        assertEquals(2, shown());
        click(R.id.last_img);
        click(R.id.last_img);
        // Three taps from position 2 stop at 0, and the back arrow dims there instead.
        click(R.id.last_img);
        assertEquals(0, shown());
        assertEquals(0.4f, alpha(R.id.last_img), 0.001);
        assertEquals(1f, alpha(R.id.next_img), 0);

        // Deletes every row except the one at position 0, so reopening shows a single photo with
        // both arrows dimmed.
        db.accurateDeletOrder("imagePath", "ModelNum <> ?", new String[]{String.valueOf(rows().get(0).getModelNum())});
        open(0);
        assertEquals(0.4f, alpha(R.id.last_img), 0.001);
        assertEquals(0.4f, alpha(R.id.next_img), 0.001);
    }

    @Test
    public void editShowsTheToolsAndCompleteHidesThem() throws Exception {
        photos(1);
        open(0);
        click(R.id.edit_imagePath);
        // Edit mode shows these five tools, hides the forward arrow and relabels the edit button
        // to the complete string.
        for (int id : new int[]{R.id.content, R.id.cut, R.id.filter, R.id.delete, R.id.share}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.next_img).getVisibility());
        assertEquals(app.getString(R.string.complete), ((TextView) activity.findViewById(R.id.edit_imagePath)).getText());

        click(R.id.edit_imagePath);
        assertEquals(View.GONE, activity.findViewById(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_img).getVisibility());
    }

    @Test
    public void rotateTurnsTheShownPhotoAndCompleteWritesTheTurnOnce() throws Exception {
        final File clip = photos(1).get(0);
        open(0);
        click(R.id.edit_imagePath);
        click(R.id.content);
        assertEquals(90f, shownImage().getRotation(), 0);
        click(R.id.content);
        assertEquals(180f, shownImage().getRotation(), 0);
        click(R.id.content);
        click(R.id.content);
        click(R.id.content);
        // Five taps in all run 90, 180, 270, then past 360 back to 90, so the turn is kept modulo
        // 360 and never reaches 450.
        assertEquals(90f, shownImage().getRotation(), 0);
        // The pending turn has to survive pause and resume, since no file has been written yet.
        controller.pause().resume();
        idle();
        assertEquals(90f, shownImage().getRotation(), 0);

        click(R.id.edit_imagePath);
        // Complete turns the 40x20 clip file itself a quarter turn, so it becomes 20 wide, and the
        // view's rotation returns to 0.
        waitFor(() -> width(clip) == 20);
        assertEquals(20, width(clip));
        waitFor(() -> shownImage().getRotation() == 0f);
        assertEquals(0f, shownImage().getRotation(), 0);

        // Entering and leaving edit mode with no taps must not write again: another quarter turn
        // would make the width 40. There is no condition to poll, so a fixed sleep gives any write
        // time to land.
        click(R.id.edit_imagePath);
        click(R.id.edit_imagePath);
        Thread.sleep(300);
        assertEquals(20, width(clip));
    }

    @Test
    public void completeThenNextTurnsOnlyTheEditedPhoto() throws Exception {
        List<File> clips = photos(2);
        // Makes the photo at position 0 1600x800, so its turn shows up as width 800 while position
        // 1 stays 40 wide.
        final File edited = jpeg(clips.get(0), 1600, 800);
        open(0);
        click(R.id.edit_imagePath);
        click(R.id.content);
        click(R.id.edit_imagePath);
        // Moving to the next page right after complete must still turn only the photo that was
        // edited, not the one shown when the write ends.
        click(R.id.next_img);
        waitFor(() -> width(edited) == 800);
        assertEquals(800, width(edited));
        assertEquals(40, width(clips.get(1)));
    }

    @Test
    public void aRecycledPageShowsOnlyItsNewPhoto() throws Exception {
        List<File> clips = photos(2);
        // Position 0 gets a 1600-wide bitmap, so a late load for it can be told apart from
        // position 1's 40-wide one.
        jpeg(clips.get(0), 1600, 800);
        open(0);
        RecyclerView.ViewHolder page = pager.getAdapter().createViewHolder(pager, 0);
        pager.getAdapter().bindViewHolder(page, 0);
        // Rebinding one holder from position 0 to 1 copies how the pager reuses a page. After the
        // sleep gives position 0's load time to arrive, the image must still hold position 1's
        // photo.
        pager.getAdapter().bindViewHolder(page, 1);
        final ImageView image = page.itemView.findViewById(R.id.drag_image);
        waitFor(() -> image.getDrawable() != null);
        Thread.sleep(1000);
        idle();
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void cropWritesTheDraggedPartAndBackKeepsTheFile() throws Exception {
        File clip = photos(1).get(0);
        open(0);
        click(R.id.edit_imagePath);
        click(R.id.cut);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CroppActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen receives the photo's model number from its database row.
        assertEquals(rows().get(0).getModelNum(), crop.getIntExtra("model_number", -1));

        CroppActivity cropper = Robolectric.buildActivity(CroppActivity.class, crop).setup().get();
        idle();
        ImageView cropView = cropper.findViewById(R.id.crop_view);
        // Corners in bitmap pixels of the 40x20 clip; mapPoints turns them into view coordinates,
        // so the drag selects 10..30 by 5..15, which is 20x10.
        float[] corners = {10, 5, 30, 15};
        cropView.getImageMatrix().mapPoints(corners);
        long now = SystemClock.uptimeMillis();
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, corners[2], corners[3], 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, corners[2], corners[3], 0));
        tap(cropper.findViewById(R.id.crop_ok));
        assertTrue(cropper.isFinishing());
        assertEquals(20, width(clip));
        assertEquals(10, BitmapFactory.decodeFile(clip.getPath()).getHeight());

        // Resuming makes the preview load the clip file again, now 20 pixels wide.
        controller.pause().resume();
        idle();
        waitFor(() -> shownImage().getDrawable() != null
                && ((BitmapDrawable) shownImage().getDrawable()).getBitmap().getWidth() == 20);
        assertEquals(20, ((BitmapDrawable) shownImage().getDrawable()).getBitmap().getWidth());

        // A second crop screen opened with the same intent leaves through back_edit, and the file
        // stays 20 wide.
        CroppActivity back = Robolectric.buildActivity(CroppActivity.class, crop).setup().get();
        tap(back.findViewById(R.id.back_edit));
        assertTrue(back.isFinishing());
        assertEquals(20, width(clip));
    }

    @Test
    public void filterBarListsTheFiltersAndSetsTheChosenToneCurve() throws Exception {
        photos(1);
        open(0);
        click(R.id.edit_imagePath);
        click(R.id.filter);
        final ViewGroup bar = activity.findViewById(R.id.list_tools);
        waitFor(() -> ((ViewGroup) bar.getChildAt(0)).getChildCount() > 0);
        ViewGroup row = (ViewGroup) bar.getChildAt(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Fifteen filter items, with Original first and selected and Ambiguous second; the
        // thumbnail is 40 wide, the clip's full width.
        assertEquals(15, row.getChildCount());
        assertEquals(app.getString(R.string.original), ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getText());
        assertEquals(app.getString(R.string.ambiguous), ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1)).getText());
        ImageView thumbnail = (ImageView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals(40, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        assertTrue(row.getChildAt(0).isSelected());

        tap(row.getChildAt(1));
        // The row is read again after the tap because a data change can make the bar rebuild its
        // item views.
        row = (ViewGroup) bar.getChildAt(0);
        assertTrue(row.getChildAt(1).isSelected());
        assertFalse(row.getChildAt(0).isSelected());
        // Choosing item 1 puts a tone curve filter on gpu_image_view; the control points are
        // private, so they are read by reflection.
        GPUImageToneCurveFilter filter = (GPUImageToneCurveFilter) ((GPUImageView) activity.findViewById(R.id.gpu_image_view)).getFilter();
        // aimei.acv lifts the composite curve's mid-tone from 128 to 140.
        PointF[] composite = ReflectionHelpers.getField(filter, "rgbCompositeControlPoints");
        assertEquals(3, composite.length);
        assertEquals(140 / 255f, composite[1].y, 0.001);
    }

    @Test
    public void deleteRemovesThePhotoOnlyAfterOk() throws Exception {
        photos(1);
        open(0);
        click(R.id.edit_imagePath);
        click(R.id.delete);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the dialog keeps the row and the screen open; OK deletes the row and finishes
        // the activity.
        assertEquals(1, rows().size());
        assertFalse(activity.isFinishing());

        click(R.id.delete);
        ok();
        assertNull(rows());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheCurrentPhoto() throws Exception {
        File clip = photos(2).get(1);
        open(1);
        click(R.id.edit_imagePath);
        click(R.id.share);
        ArrayList<Uri> uris = shared(activity);
        // The share holds exactly one file Uri, the clip at the shown position 1, which is p0.jpg.
        assertEquals(1, uris.size());
        assertEquals(Uri.fromFile(clip), uris.get(0));
    }

    @Test
    public void backClosesAtOnceOutsideEditModeAndAfterOkInIt() throws Exception {
        photos(1);
        open(0);
        click(R.id.back_edit);
        assertTrue(activity.isFinishing());

        open(0);
        click(R.id.edit_imagePath);
        click(R.id.back_edit);
        // In edit mode back asks first, and the activity finishes only after OK.
        assertFalse(activity.isFinishing());
        ok();
        assertTrue(activity.isFinishing());
    }
}
