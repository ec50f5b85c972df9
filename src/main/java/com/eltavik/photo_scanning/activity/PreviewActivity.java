/*
 * Shows the photos of one folder, read from a SQLite table, in a horizontal list that opens at a
 * given position, and lets the user step through them and turn, crop, filter, share or delete the
 * current one. The field position marks the current photo and is used by every action. listData is
 * the list the GridAdapter draws; it is refilled in place from the database on resume and after a
 * turned image is written. Turns stay on the in-memory row until the edit button is tapped again.
 * Then a worker thread rotates the clip-image file, overwrites it through saveImage and posts to
 * the handler, which reloads the rows on the main thread. Filter mode swaps the list for a GPU
 * image view and writes each newly chosen filter's render back to the same file.
 */
package com.eltavik.photo_scanning.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lafonapps.common.base.BaseActivity;
import com.eltavik.photo_scanning.R;
import com.eltavik.photo_scanning.data.ClearGlideCache;
import com.eltavik.photo_scanning.recycleView.FilterAdapter;
import com.eltavik.photo_scanning.recycleView.GridAdapter;
import com.eltavik.photo_scanning.service.EffectService;
import com.eltavik.photo_scanning.sqlite.PhotoPathModel;
import com.eltavik.photo_scanning.sqlite.SqliteOperation;
import com.eltavik.photo_scanning.utils.FilterEffect;
import com.eltavik.photo_scanning.utils.GPUImageFilterTools;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * 预览图片
 */
public class PreviewActivity extends BaseActivity {

    private Button lastImg, nextImg, editBtn;

    //顺序调整列表
    private RecyclerView listRecycleView;
    private RecyclerView.LayoutManager listLayout;
    /**
     * Rows of the current folder, shared with listAdapter, which is built on this same list
     * object, so it must be refilled in place rather than replaced while the adapter is alive.
     */
    private List<PhotoPathModel> listData = new ArrayList<>();
    private GridAdapter listAdapter;
    private SqliteOperation sqliteOperation;
    private LinearLayout contentLinear, cutLinear, filterLinear, deleteLinear, shareLinear;

    //底部工具栏
    private HListView bottomToolBar;

    //获取图片旋转数
    private int bitmapRoate;
    /**
     * Index in listData of the photo the actions work on. It is changed only by the last and next
     * buttons, and starts from the "position" extra.
     */
    private int position;
    /**
     * True while edit mode is on, that is, while the turn, crop, filter, delete and share tools
     * are visible and the last and next buttons are hidden.
     */
    private boolean showBottomSet;
    /**
     * True while filter mode is showing. The next click then redraws the list.
     */
    private boolean showBottomBar;
    /**
     * Set when a turn or a resume runs out of memory. Once set, the crop screen is no longer
     * opened.
     */
    private boolean isOOM;

    //装载原图像的Bitmap
    private GPUImageView gpuImageView;
    /**
     * Bitmap decoded for filter mode. It is recycled at the next click or on destroy.
     */
    private Bitmap smallImageBackgroud;

    private FrameLayout bannerViewContainer;

    /**
     * 存放文件夹名字
     */
    private String foldersName;

    /**
     * Created with the activity on the main thread, so messages posted from worker threads make
     * refreshOrderList run on the main thread. Only what 0 is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                refreshOrderList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        translucentStatusBar(this, false);
        initView();
        initData();
        initRecycleData();
        // The Glide cache is cleared off the main thread, and onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ClearGlideCache clearGlideCache = new ClearGlideCache();
                clearGlideCache.clearImageAllCache(PreviewActivity.this);
            }
        }).start();
    }

    /**
     * 底部工具栏一些初始化
     */
    private void initFilterToolBar() {
        // Memory and disk caching are both skipped so the clip image is decoded fresh from its
        // file, even if saveImage has just overwritten it. Glide delivers onResourceReady on the
        // main thread.
        Glide.with(this).load(listData.get(position).getClipImage()).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                smallImageBackgroud = resource;
                gpuImageView.setImage(resource);
                final List<FilterEffect> filters= EffectService.getInst().getLocalFilters();
                final FilterAdapter adapter=new FilterAdapter(PreviewActivity.this, filters,resource);
                // The first local filter is applied as the default look, so getLocalFilters must
                // return at least one entry.
                GPUImageFilter filter = GPUImageFilterTools.createFilterForType(PreviewActivity.this, filters.get(0).getType());
                try {
                    gpuImageView.setFilter(filter);
                    bottomToolBar.setAdapter(adapter);
                } catch (OutOfMemoryError e) {
                    Toast.makeText(PreviewActivity.this, "内存不足", Toast.LENGTH_SHORT).show();
                }
                bottomToolBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int filterPosition, long id) {
                        // Tapping the filter that is already selected does nothing, so the file is
                        // not captured or rewritten again.
                        if(adapter.getSelectFilter()!=filterPosition){
                            adapter.setSelectFilter(filterPosition);
                            GPUImageFilter filter = GPUImageFilterTools.createFilterForType(PreviewActivity.this, filters.get(filterPosition).getType());
                            gpuImageView.setFilter(filter);
                            GPUImageFilterTools.FilterAdjuster mFilterAdjuster=new GPUImageFilterTools.FilterAdjuster(filter);
                            if(mFilterAdjuster.canAdjust()){

                            }
                            // capture() waits for the GPU view to render the frame, so the capture
                            // and the file write run on a worker thread. The saved file then
                            // becomes the filtered image of this item, the one shown now.
                            final int index = position;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        saveImage(gpuImageView.capture(), index);
                                    } catch (OutOfMemoryError e) {
                                        e.getLocalizedMessage();
                                    } catch (InterruptedException e) {
                                        e.getLocalizedMessage();
                                    }
                                }
                            }).start();
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        listRecycleView = findViewById(R.id.preview_recycle);
        editBtn = findViewById(R.id.edit_imagePath);
        lastImg = findViewById(R.id.last_img);
        nextImg = findViewById(R.id.next_img);
        contentLinear = findViewById(R.id.content);
        cutLinear = findViewById(R.id.cut);
        filterLinear = findViewById(R.id.filter);
        deleteLinear = findViewById(R.id.delete);
        shareLinear = findViewById(R.id.share);
        bottomToolBar = findViewById(R.id.list_tools);
        gpuImageView=findViewById(R.id.gpu_image_view);
        gpuImageView.setVisibility(View.GONE);
    }

    private void initData() {
        foldersName = getIntent().getStringExtra("folders_name");
        // With no "position" extra the first photo is shown.
        position = getIntent().getIntExtra("position", 0);
        sqliteOperation = new SqliteOperation(this);
        listData = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{foldersName});

        // The ends are dimmed, not disabled. With 5 photos and position 4 only next is dimmed;
        // with a single photo both are dimmed.
        if (position == 0) {
            lastImg.setAlpha(0.4f);
        }
        if (position == listData.size() - 1) {
            nextImg.setAlpha(0.4f);
        }
    }


    private void initRecycleData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listRecycleView.setLayoutManager(linearLayoutManager);
        WindowManager wm=this.getWindowManager();
        listAdapter = new GridAdapter(this, listData, R.layout.grid_preview, wm.getDefaultDisplay().getWidth() ,wm.getDefaultDisplay().getHeight());
        listRecycleView.setAdapter(listAdapter);

        // Jumps without animation to the photo the screen was opened on.
        listRecycleView.scrollToPosition(position);
        // All three callbacks are empty, so taps and long presses on list items have no effect.
        listAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(GridAdapter.ViewHolder view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemMoreImageBtton(int position) {

            }
        });
    }

    private void refreshOrderList() {
        // Clearing and refilling keeps the list object the adapter holds, so notifyDataSetChanged
        // redraws the fresh rows. A null result from the query leaves the list empty.
        if (listData != null) {
            listData.clear();
            List<PhotoPathModel> list = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{foldersName});
            if (list != null) {
                listData.addAll(list);
            }
        } else {
            initData();
        }
        listAdapter.notifyDataSetChanged();
    }


    public void onClick(View view) {
        // Every click first leaves filter mode and shows the list again.
        bottomToolBar.setVisibility(View.GONE);
        gpuImageView.setVisibility(View.GONE);
        listRecycleView.setVisibility(View.VISIBLE);
        // After filter mode the rows are redrawn, because a filter choice may have rewritten the
        // shown file.
        if(showBottomBar) {
            listAdapter.notifyDataSetChanged();
            showBottomBar=false;
        }
        // The filter bitmap is only needed while filter mode is visible, and that mode has just
        // been hidden.
        if (smallImageBackgroud != null && !smallImageBackgroud.isRecycled()) { //释放不必要的资源
            smallImageBackgroud.recycle();
            smallImageBackgroud = null;
        }
        switch (view.getId()) {
            case R.id.back_edit:
                if (isShowBottomSet())
                    finishText(null, getString(R.string.whether_give_up));
                else
                    finish();
                showBottomBar=false;
                break;
            case R.id.share:
                // Shares only the current photo's clip image.
                shareMultiplePictureToTimeLine(new File(listData.get(position).getClipImage()));
                showBottomBar=false;
                break;
            case R.id.delete:
                delelteText(getString(R.string.whether_delete));
                showBottomBar=false;
                break;
            case R.id.edit_imagePath:
                if (isShowBottomSet()) {
                    // The worker keeps the photo being completed, so a last or next tap meanwhile
                    // moves neither its read nor its write to another photo.
                    final int index = position;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Reads the turn stored on the in-memory row by the content
                                // button. A turn of 0 means the photo was not turned, and the file
                                // is left untouched.
                                bitmapRoate = listData.get(index).getRotate();
                                if (bitmapRoate != 0) {
                                    Bitmap dragBitmap = BitmapFactory.decodeFile(listData.get(index).getClipImage());
                                    Matrix matrix = new Matrix();
                                    // 270 becomes -90, which gives the same final orientation. A
                                    // turn of 360 stays nonzero and is still written.
                                    if (bitmapRoate == 270) {
                                        bitmapRoate = -90;
                                    }
                                    matrix.setRotate(bitmapRoate);
                                    // createBitmap with the matrix returns a rotated copy. For a
                                    // turn of 90, a 400x300 image comes back as 300x400. The
                                    // filter flag smooths the result.
                                    dragBitmap = Bitmap.createBitmap(dragBitmap, 0, 0, dragBitmap.getWidth(), dragBitmap.getHeight(), matrix, true);

                                    saveImage(dragBitmap, index);
                                    if (dragBitmap != null && !dragBitmap.isRecycled())
                                        dragBitmap.recycle();
                                    // Reloads the rows, whose turn is 0 again, to show the turned file.
                                    handler.sendEmptyMessage(0);
                                }
                            } catch (OutOfMemoryError e) {
                                // Running out of memory while rotating closes the screen instead
                                // of writing the file.
                                PreviewActivity.this.finish();
                            }
                        }}).start();

                    // The tools are hidden at once on the main thread. This does not wait for the
                    // worker to finish writing.
                    setShowBottomSet(false);
                    editBtn.setText(getString(R.string.edit));
                    lastImg.setVisibility(View.VISIBLE);
                    nextImg.setVisibility(View.VISIBLE);
                    contentLinear.setVisibility(View.GONE);
                    cutLinear.setVisibility(View.GONE);
                    filterLinear.setVisibility(View.GONE);
                    deleteLinear.setVisibility(View.GONE);
                    shareLinear.setVisibility(View.GONE);
                } else {
                    // Enters edit mode: shows the tools and hides the last and next buttons until
                    // complete is tapped.
                    setShowBottomSet(true);
                    editBtn.setText(getString(R.string.complete));
                    lastImg.setVisibility(View.GONE);
                    nextImg.setVisibility(View.GONE);
                    contentLinear.setVisibility(View.VISIBLE);
                    cutLinear.setVisibility(View.VISIBLE);
                    filterLinear.setVisibility(View.VISIBLE);
                    deleteLinear.setVisibility(View.VISIBLE);
                    shareLinear.setVisibility(View.VISIBLE);
                }
                showBottomBar=false;
                break;
            case R.id.last_img:
                // At the first photo the tap is ignored. Moving back from 1 to 0 restores next and
                // dims last.
                if (position > 0) {
                    position--;
                    listRecycleView.smoothScrollToPosition(position);
                    nextImg.setAlpha(1.0f);
                    if (position == 0)
                        lastImg.setAlpha(0.4f);
                }
                break;
            case R.id.next_img:
                // Same as last_img, mirrored for the end of the list.
                if (position < listData.size() - 1) {
                    position++;
                    listRecycleView.smoothScrollToPosition(position);
                    lastImg.setAlpha(1.0f);
                    if (position == listData.size() - 1)
                        nextImg.setAlpha(0.4f);
                }
                break;
            case R.id.content:
                try {
                    // Each tap adds 90 to the row's turn, wrapping past 360 back to 90. From 0,
                    // successive taps give 90, 180, 270, 360, then 90.
                    bitmapRoate=listData.get(position).getRotate() + 90;
                    if(bitmapRoate>360)
                        bitmapRoate=90;
                    // The turn is only kept in memory here. The adapter redraws with it, and the
                    // file is rewritten when edit mode completes.
                    listData.get(position).setRotate(bitmapRoate);
                    listAdapter.notifyDataSetChanged();
                } catch (OutOfMemoryError e) {
                    isOOM = true;
                    Toast.makeText(this, "内存占用过高", Toast.LENGTH_SHORT).show();
                    finish();
                }
                showBottomBar=false;
                break;
            case R.id.cut:
                showBottomBar=false;
                // After an out-of-memory failure the crop screen is not opened.
                if (!isOOM) {
                    Intent intent = new Intent(PreviewActivity.this, CroppActivity.class);
                    // The crop screen gets only the row's model number and finds the photo from
                    // it.
                    intent.putExtra("model_number", listData.get(position).getModelNum());
                    startActivity(intent);
                }
                break;
            case R.id.filter:
                // Filter mode hides the list and shows the GPU view and the filter strip. The
                // image is loaded asynchronously by initFilterToolBar.
                bottomToolBar.setVisibility(View.VISIBLE);
                listRecycleView.setVisibility(View.GONE);
                gpuImageView.setVisibility(View.VISIBLE);
                initFilterToolBar();
                showBottomBar=true;
                break;
        }

    }

    /**
     * Overwrites the clip image of the item at index with the bitmap as JPEG at quality 100. The
     * finally block always recycles bmp, even on failure, so callers must not draw or reuse it
     * afterwards. Returns false if the file cannot be opened or written.
     */
    public boolean saveImage(Bitmap bmp, int index) {
        File file = new File(listData.get(index).getClipImage());
        // FileOutputStream truncates the existing file. The try-with-resources block closes the
        // stream on success and on failure.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bmp != null && !bmp.isRecycled())
                bmp.recycle();
        }
        return false;
    }

    private void shareMultiplePictureToTimeLine(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The action set by the constructor is replaced, so the intent is sent as a multiple share
        // carrying a one-element list.
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<>();
        // A file scheme Uri of the clip image is placed in EXTRA_STREAM.
        imageUris.add(Uri.fromFile(file));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(intent);
    }


    /**
     * 删除图片
     *
     * @param message
     */
    private void delelteText(String message) {
        final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SqliteOperation sqliteOperation = new SqliteOperation(PreviewActivity.this);
                // Deletes every row of the imagePath table that shares the current photo's model
                // number. The screen closes only if deletion reports success; otherwise just the
                // dialog closes.
                boolean isdelete = sqliteOperation.accurateDeletOrder("imagePath", "ModelNum = ?", new String[]{String.valueOf(listData.get(position).getModelNum())});
                if (isdelete)
                    finish();
            }
        }).setNegativeButton(getString(R.string.cancle), null).show();
        // The buttons are looked up after show(), because an AlertDialog creates them only when it
        // is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.themeColor));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorGray));

    }

    /**
     * 是否退出
     *
     * @param title
     * @param message
     */
    private void finishText(String title, String message) {

        // Not cancelable, so back or an outside tap cannot dismiss it; the user must choose. The
        // title argument is not used.
        final AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving discards turns made in this edit session, since they were never
                        // written to a file.
                        PreviewActivity.this.finish();
                    }
                }).setNegativeButton(getString(R.string.cancle), null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.themeColor));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorGray));
    }

    /**
     * 设置透明或半透明状态栏
     *
     * @param activity
     * @param hideStatusBarBackground
     */
    static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        // 添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (hideStatusBarBackground) {
            //如果为全透明模式，取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置状态栏为透明
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            //让内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            //如果为半透明模式，添加设置Window半透明的Flag
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统状态栏处于可见状态
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        //view不根据系统窗口来调整自己的布局
        ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        // Child 0 of the content view is the layout root set by setContentView. onCreate therefore
        // calls this after setContentView; called earlier, the child would be null and this step
        // skipped.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads the list from the database each time the screen returns, for example after
            // CroppActivity. Turns not yet written to a file live only in memory, so they are kept.
            List<PhotoPathModel> turned = new ArrayList<>(listData);
            // The saved copy holds the old row objects, so their turns survive the list being
            // cleared and refilled.
            refreshOrderList();
            // Old and new rows are matched by model number. Rows removed from the database are not
            // brought back, and new rows keep their stored turn. This also runs right after
            // onCreate, reloading the list once more.
            for (PhotoPathModel old : turned) {
                for (PhotoPathModel row : listData) {
                    if (row.getModelNum() == old.getModelNum())
                        row.setRotate(old.getRotate());
                }
            }
        } catch (OutOfMemoryError e) {
            isOOM = true;
            Toast.makeText(this, "内存占用过高", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the Glide cache again on its own thread, as onCreate does.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ClearGlideCache clearGlideCache = new ClearGlideCache();
                clearGlideCache.clearImageAllCache(PreviewActivity.this);

            }
        }).start();
        if (smallImageBackgroud != null && !smallImageBackgroud.isRecycled()) { //释放不必要的资源
            smallImageBackgroud.recycle();
            smallImageBackgroud = null;
            gpuImageView=null;
        }
        if (listRecycleView != null) {
            listRecycleView=null;
        }

    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looked up once and then reused on later calls.
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }

    /**
     * Sets the edit-mode flag read by the back and edit buttons.
     */
    public void setShowBottomSet(boolean showBottomSet) {
        this.showBottomSet = showBottomSet;
    }

    public boolean isShowBottomSet() {
        return showBottomSet;
    }

}
