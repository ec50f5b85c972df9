/*
 * Shows a saved photo, lets the user drag a crop rectangle over it, and on confirm writes the
 * cropped part back over the same file. onCreate looks up the imagePath row whose ModelNum equals
 * the model_number extra, decodes that row's clip image once and hands it to CropView. CropView
 * keeps the dragged rectangle in view coordinates. On crop_ok, getCropRect maps that rectangle
 * back into the bitmap's pixels, and the activity saves the region as a JPEG over the clip image
 * before finishing.
 */
package com.eltavik.photo_scanning.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lafonapps.common.base.BaseActivity;
import com.eltavik.photo_scanning.R;
import com.eltavik.photo_scanning.sqlite.PhotoPathModel;
import com.eltavik.photo_scanning.sqlite.SqliteOperation;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 裁剪图片: shows the clip image of the imagePath row given by extra model_number; the user drags a
 * crop rectangle over it, and confirming writes that part over the clip image file. Back closes
 * with no change.
 */
public class CroppActivity extends BaseActivity {

    /**
     * The row whose clip image path is both the source read in onCreate and the file overwritten
     * on confirm.
     */
    private PhotoPathModel photo;
    /**
     * Decoded once in onCreate; getCropRect's coordinates index this bitmap's pixels, so it must
     * be the same bitmap CropView shows.
     */
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropp);
        List<PhotoPathModel> rows = new SqliteOperation(this).getWhereDataModel("imagePath", "ModelNum = ?",
                new String[]{String.valueOf(getIntent().getIntExtra("model_number", -1))});
        // A null result means no row matched. Finishing before photo and bitmap are set stops
        // onClick from running against empty fields, and the return is needed because finish does
        // not end onCreate.
        if (rows == null) {
            finish();
            return;
        }
        photo = rows.get(0);
        bitmap = BitmapFactory.decodeFile(photo.getClipImage());
        cropView = findViewById(R.id.crop_view);
        cropView.setImageBitmap(bitmap);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_edit:
                finish();
                break;
            case R.id.crop_ok:
                // This is null when the user never dragged or the rectangle misses the image; then
                // nothing is written, but the screen still closes.
                Rect crop = cropView.getCropRect();
                if (crop != null) {
                    // The crop is already clipped to the bitmap's bounds by getCropRect, so this
                    // region always lies inside the bitmap.
                    Bitmap part = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
                    // The file is truncated and rewritten in place at JPEG quality 100; if writing
                    // fails, the trace is printed and the screen closes anyway.
                    try (FileOutputStream fos = new FileOutputStream(photo.getClipImage())) {
                        part.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The image with the crop rectangle the user drags over it, from where the finger goes down to
     * where it is now.
     */
    public static class CropView extends ImageView {

        /**
         * Kept normalised (left <= right, top <= bottom) in view coordinates, including padding.
         */
        private final RectF dragRect = new RectF();
        private float startX, startY;
        private final Paint paint = new Paint();

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN moves the anchor; later move and up events stretch the rectangle
            // from it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            }
            // min/max keep the rectangle positive whichever way the finger goes: an anchor at
            // (100,80) and a finger at (40,200) give (40,80,100,200).
            dragRect.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                    Math.max(startX, event.getX()), Math.max(startY, event.getY()));
            invalidate();
            // Returning true claims the gesture, so the view keeps getting the move and up events.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A tap without moving leaves zero width, and isEmpty skips drawing it.
            if (!dragRect.isEmpty()) {
                canvas.drawRect(dragRect, paint);
            }
        }

        /** The dragged rectangle in the bitmap's pixels, inside its bounds; null when none is set. */
        Rect getCropRect() {
            if (dragRect.isEmpty() || getDrawable() == null) {
                return null;
            }
            // Inverting the image matrix turns content coordinates back into drawable coordinates;
            // padding is removed first because the image matrix applies inside the padding.
            Matrix toImage = new Matrix();
            getImageMatrix().invert(toImage);
            RectF inImage = new RectF(dragRect);
            inImage.offset(-getPaddingLeft(), -getPaddingTop());
            toImage.mapRect(inImage);
            Bitmap shown = ((BitmapDrawable) getDrawable()).getBitmap();
            // This converts drawable units to bitmap pixels. For example, a bitmap 2000 px wide
            // whose drawable reports 1000 gives a scale of 2.
            float scale = (float) shown.getWidth() / getDrawable().getIntrinsicWidth();
            Rect crop = new Rect(Math.round(inImage.left * scale), Math.round(inImage.top * scale),
                    Math.round(inImage.right * scale), Math.round(inImage.bottom * scale));
            // intersect clips the rectangle to the bitmap and returns false if they do not
            // overlap; a rectangle left empty after rounding also gives null.
            return crop.intersect(0, 0, shown.getWidth(), shown.getHeight()) && !crop.isEmpty() ? crop : null;
        }
    }
}
