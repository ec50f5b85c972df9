/*
 * Shows the photos of one album, named by the "folderName" intent extra, as a three-column grid
 * loaded from the "imagePath" table, and lets the user import, preview, share, move and delete
 * them. Gallery picks are copied on a worker thread into the app's files directory, and each copy
 * is recorded as a row. After each image, a handler message reloads the grid on the main thread.
 * An edit mode, toggled by the edit button, turns item taps into selection toggles, and the
 * selected items are tracked by their positions in numberData. Share, move and delete all work
 * from those positions, so any step that reloads listData must run after the positions have been
 * used.
 */
package com.eltavik.photo_scanning.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.lafonapps.common.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.eltavik.photo_scanning.R;
import com.eltavik.photo_scanning.data.ClearGlideCache;
import com.eltavik.photo_scanning.recycleView.GridAdapter;
import com.eltavik.photo_scanning.recycleView.GridItemDecoration;
import com.eltavik.photo_scanning.sqlite.PhotoPathModel;
import com.eltavik.photo_scanning.sqlite.SqliteOperation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类文件名:  PhotoListActivity
 * 功能说明:  抓取的图片列表
 */
public class PhotoListActivity extends BaseActivity {
    private RecyclerView listRecycleView;
    private LoadingDailog dialog;
    /**
     * Created in initData and used for every query, insert, update and delete against the
     * "imagePath" table.
     */
    private SqliteOperation sqliteOperation;
    /**
     * Column names for inserts, in the same order as the values array passed with them: album
     * name, path of the saved copy, path of the picked original.
     */
    private final String[] INFORMATION_ORDERS = {
            "FoldersName",
            "FullImagePath",
            "ClipImagePath",

    };
    //标题
    private ImageButton backImgBtn;
    private TextView deleteTextBtn;
    private Button editTextBtn;
    private LinearLayout bottomSetting;
    private TextView chooseText;//全选
    private ImageView chooseImg;//全选
    /**
     * True while the grid is in selection mode; set when entering through the edit button and
     * cleared by initDeleteArray.
     */
    private boolean edit_folders;//判断是否进入的删除顺序的界面,默认为否
    private ImageView nullDataImgView;
    private GridAdapter listAdapter;
    private RecyclerView.LayoutManager listLayout;


    private List<PhotoPathModel> listData = new ArrayList<>();
    /**
     * Positions in listData of the selected items, stored as decimal strings so they can be
     * matched and removed by value; they stay valid only until listData is reloaded.
     */
    private ArrayList<String> numberData = new ArrayList<>();
    /**
     * Holders tapped into the selected state, kept so initSelectItems can reset their delete icon;
     * a holder is added on selection and not removed on deselection.
     */
    private List<GridAdapter.ViewHolder> viewHolders = new ArrayList<>();

    private ItemTouchHelper listTouchHelper;
    private ItemTouchHelper.Callback listTouchCall;
    private FrameLayout bannerViewContainer;

    /**
     * Created with no Looper, so it binds to the thread that builds the activity, the main thread,
     * and lets the import thread trigger a reload of listData and the grid there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                //这里处理 查询数据后的逻辑
                refreshOrderList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        // Runs after setContentView because it reads the first child of the content view; with
        // false it keeps a translucent status bar.
        translucentStatusBar(this, false);
        //初始化
        initView();
        //数据处理界面
        initData();
        //Action实现界面
        initAction();
        //导入图片时的等待提示
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(this)
                .setCancelable(false)
                .setCancelOutside(false).setShowMessage(true)
                .setMessage(getString(R.string.waitMinute));
        // Built here but only shown from onActivityResult, which can run only after onCreate has
        // finished.
        dialog = loadBuilder.create();

    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_edit:
                finish();
                break;
            case R.id.share://分享图片
                // With nothing selected the share button does nothing; each selected position is
                // parsed back to an int and its clip path read from listData.
                if (numberData.size() > 0) {
                    List<File> fileList = new ArrayList<>();
                    for (int i = 0; i < numberData.size(); i++) {
                        int number = Integer.parseInt(numberData.get(i));
                        File file = new File(listData.get(number).getClipImage());
                        // Paths that no longer name an existing regular file are skipped, so the
                        // share list can be shorter than the selection.
                        if (file.isFile() && file.exists()) {
                            fileList.add(file);
                        }
                    }
                    shareMultiplePictureToTimeLine(fileList);
                }

                break;
            case R.id.chooseFull://全选
                // Works as a toggle: if not every item is selected, all are selected; if the
                // counts match, all are cleared. For example, with 5 items and 2 selected,
                // numberData becomes "0" to "4" and the counter shows 5.
                if (numberData.size() != listData.size()) {
                    numberData.clear();
                    for (int i = 0; i < listData.size(); i++) {
                        listData.get(i).setSelect(true);
                        numberData.add(String.valueOf(i));
                    }
                    deleteTextBtn.setText(getString(R.string.checked) + "(" + numberData.size() + ")");
                    chooseImg.setImageResource(R.mipmap.ic_cancel_select_all);
                    chooseText.setText(getString(R.string.cancel_all));
                    listAdapter.notifyDataSetChanged();
                } else {
                    // Positions are cleared first, so the counter set below shows 0.
                    numberData.clear();
                    for (int i = 0; i < listData.size(); i++) {
                        listData.get(i).setSelect(false);
                    }
                    deleteTextBtn.setText(getString(R.string.checked) + "(" + numberData.size() + ")");
                    chooseImg.setImageResource(R.mipmap.ic_select_all);
                    chooseText.setText(getString(R.string.select_all));
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.moveToAnotherFolder://移动
                if (numberData.size() > 0) {
                    moveToAnotherListFiles();
                }
                break;
            case R.id.delete://删除
                // The count in the confirmation message is the number of selected items; nothing
                // is removed until the dialog's positive button is pressed.
                if (numberData.size() > 0) {
                    deleteText(null, getString(R.string.whether_delete) + "(" + numberData.size() + ")?");
                }

                break;
            case R.id.edit_imagePath:
                // A second press leaves edit mode through initDeleteArray; edit mode can only be
                // entered while the album has at least one photo.
                if (isEdit_folders()) {
                    initDeleteArray();

                } else {
                    if (listData != null && listData.size() > 0) {
                        setEdit_folders(true);
                        bottomSetting.setVisibility(View.VISIBLE);
                        listAdapter.setHideImg(false);
                        backImgBtn.setVisibility(View.GONE);
                        deleteTextBtn.setVisibility(View.VISIBLE);
                        editTextBtn.setText(getString(R.string.complete));
                        // Clears any selection left over, so the new edit session starts with a
                        // counter of 0.
                        initSelectItems();
                        listAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.add_imagePath:
                // Opens the gallery picker for up to nine still images, with no camera, GIFs or
                // compression; the result returns to onActivityResult with CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(9)
                        .imageSpanCount(3)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .isCamera(false)
                        .compress(false)
                        .isGif(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the picker request is handled; the preview launched with code 1004 falls to
            // default, and onResume reloads the list when the activity comes back.
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Shown on the main thread before the copy work starts, and left showing until
                    // the last image has been processed.
                    dialog.show();
                    final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Decoding, writing and inserting run off the main thread. Each picked image
                    // is written as a new JPEG in the private "dhj_Photos" folder and gets one
                    // row.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < selectList.size(); i++) {
                                String fullPath = imagePath(0, "dhj_Photos", "MT", i);
                                saveImage(BitmapFactory.decodeFile(selectList.get(i).getPath()), fullPath);
                                // The three values line up with INFORMATION_ORDERS: the album from
                                // the intent, the new copy's path, and the picked original's path.
                                sqliteOperation.insertData("imagePath", INFORMATION_ORDERS,
                                        new String[]{getIntent().getStringExtra("folderName"),
                                                fullPath, selectList.get(i).getPath()});
                                // One reload message is sent per image, so the grid fills in while
                                // the import runs; with three picks the list is reloaded three
                                // times.
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                                // The dialog is closed inside the loop on the last index, after
                                // that image's row has been inserted and its message sent.
                                if (i == selectList.size() - 1) {
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            }
                        }
                    }).start();
                }
                // Runs for any result code of the picker request, including a cancelled pick, and
                // clears the picker library's cache files.
                PictureFileUtils.deleteCacheDirFile(this);
                break;

            default:
                break;
        }
    }

    //保存文件到指定路径
    public boolean saveImage(Bitmap bmp, String imagePath) {
        // 首先保存图片
        File file = new File(imagePath);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The image is written as JPEG at quality 100. Any I/O error makes the method return
            // false, and the stream is closed either way.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // Reached only when compress and flush have returned without an exception.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //图片路径
    private String imagePath(int style, String folders, String name, int number) {
        String saveDir = "";
        if (style == 0) {
            // Style 0, the only one used here, puts the folder under the app's private files
            // directory; other values use the external storage root.
            saveDir = getFilesDir() + "/" + folders;
        } else {
            saveDir = Environment.getExternalStorageDirectory() + "/" + folders;
        }
        File dir = new File(saveDir);
        if (!dir.exists()) {
            // mkdir creates only the last level, which is enough here because the files directory
            // itself already exists.
            dir.mkdir();
        }
        // The pattern gives date, then seconds and milliseconds: thirteen digits in all.
        SimpleDateFormat t = new SimpleDateFormat("yyyyMMddssSSS");
        // For name "MT" and number 2 the result is "MT", the thirteen-digit stamp, then "MT2.jpg";
        // the number keeps names apart when images in one batch share a stamp.
        String filname = name + t.format(new Date()) + name + number + ".jpg";
        return saveDir + "/" + filname;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        listRecycleView = findViewById(R.id.image_gride);
        // Spacing for three columns, matching the GridLayoutManager span set in initData.
        listRecycleView.addItemDecoration(new GridItemDecoration(this, 0, 3));
        backImgBtn = findViewById(R.id.back_edit);
        deleteTextBtn = findViewById(R.id.delete_text);
        editTextBtn = findViewById(R.id.edit_imagePath);
        bottomSetting = findViewById(R.id.bottom_setting);
        chooseText = findViewById(R.id.chooseFull_text);
        chooseImg = findViewById(R.id.chooseFull_img);
        nullDataImgView = findViewById(R.id.nullData_img);
    }

    /**
     * 界面初始化数据
     */
    private void initData() {

        sqliteOperation = new SqliteOperation(this);
        // Only rows whose FoldersName equals the album passed in the intent are loaded.
        listData = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?",
                new String[]{getIntent().getStringExtra("folderName")});
        // A null result leaves the grid without a layout manager or adapter and shows the empty
        // image; refreshOrderList later builds them by calling initData again while listData is
        // still null.
        if (listData != null) {
            nullDataImgView.setVisibility(View.GONE);
            //界面的布局管理(这里显示3列)
            listLayout = new GridLayoutManager(this, 3);
            listRecycleView.setLayoutManager(listLayout);
            WindowManager wm = this.getWindowManager();
            // The adapter is given the default display's width and height along with the row list
            // and item layout.
            listAdapter = new GridAdapter(this, listData, R.layout.gride_items, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            listRecycleView.setAdapter(listAdapter);
            //条目点击监听
            listAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(GridAdapter.ViewHolder view, int position) {
                    //编辑状态下切换选中,否则进入预览
                    if (isEdit_folders()) {
                        // In edit mode a tap toggles the position in numberData and the item's
                        // select flag, then updates the counter and the select-all label.
                        boolean viewClick = theViewIsSelected(numberData, position);
                        if (!viewClick) {
                            numberData.add(String.valueOf(position));
                            viewHolders.add(view);
                            listData.get(position).setSelect(true);
                        } else {
                            // Removes by String value, not by index, so the entry for this
                            // position is dropped wherever it sits in the list.
                            numberData.remove(String.valueOf(position));
                            listData.get(position).setSelect(false);
                        }
                        deleteTextBtn.setText(getString(R.string.checked) + "(" + numberData.size() + ")");
                        // The select-all control switches to "cancel all" only when every item is
                        // selected, so a later tap on it clears the selection.
                        if (numberData.size() == listData.size()) {
                            chooseImg.setImageResource(R.mipmap.ic_cancel_select_all);
                            chooseText.setText(getString(R.string.cancel_all));
                        } else {
                            chooseImg.setImageResource(R.mipmap.ic_select_all);
                            chooseText.setText(getString(R.string.select_all));
                        }
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // Outside edit mode a tap opens PreviewActivity with the row's model
                        // number, album name and grid position.
                        PhotoPathModel dataModel = listData.get(position);
                        Intent intent = new Intent(PhotoListActivity.this, PreviewActivity.class);
                        intent.putExtra("model_number", dataModel.getModelNum());
                        intent.putExtra("folders_name", dataModel.getFoldersname());
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 1004);
                    }


                }

                @Override
                public void onItemLongClick(View view, int position) {

                }

                @Override
                public void onItemMoreImageBtton(int position) {


                }
            });


        } else {
            nullDataImgView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 实现类
     */
    private void initAction() {
        //初始化CallHelper的类
        listTouchCall = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                // No drag directions are allowed; swiping is allowed towards the start or the end
                // only.
                return makeMovementFlags(0, ItemTouchHelper.START |
                        ItemTouchHelper.END);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder
                    viewHolder, RecyclerView.ViewHolder target) {


                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            //判断是否可以长按移动
            @Override
            public boolean isLongPressDragEnabled() {

                // Long-press drag is off, so items cannot be reordered by holding them.
                return false;
            }

            //判断是否可以滑动
            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            //item选中状态变化的时候的回调
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int
                    actionState) {
            }

            // These empty drawing overrides replace the callback's default, which would otherwise
            // translate the item view by dX and dY while it is swiped.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder
                    viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder
                    viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            }
        };
        //创建ItemTouchHelper
        listTouchHelper = new ItemTouchHelper(listTouchCall);
        listRecycleView.setItemAnimator(new DefaultItemAnimator());
        // 将RecyclerView和listTouchHelper绑定
        listTouchHelper.attachToRecyclerView(listRecycleView);
    }

    /**
     * 设置状态栏背景状态
     *
     * @param activity                   需要设置的activity
     * @param hideStatusBarBackground    是否隐藏状态栏深色阴影背景
     */
    static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        // 由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // True removes the translucent flag, makes the bar transparent from Lollipop on and lays
        // content out under it; the call in onCreate takes the false branch.
        if (hideStatusBarBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        }
        // The first child of the content view is the root of the layout set by setContentView, so
        // this must run after that call; with no child nothing is changed.
        ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    /**
     * 创建"删除提醒Dialog"
     */


    private void deleteText(String title, String message) {
        // Confirming deletes the files and rows of all selected items, then leaves edit mode and
        // reloads; cancelling keeps both the selection and edit mode.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFileAndItems();
                        initDeleteArray();
                    }
                })
                .setNegativeButton(getString(R.string.cancle), null)
                .show();

        // getButton returns the buttons only once the dialog has been shown, so the colours are
        // set after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.themeColor));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorGray));
    }

    /**
     * 批量删除
     */

    private void deleteFileAndItems() {

        // Every selected position is resolved against listData before any reload, so positions
        // still point at the rows the user picked; the list is refreshed only afterwards, in
        // initDeleteArray.
        for (int i = 0; i < numberData.size(); i++) {
            int num = Integer.parseInt(numberData.get(i));
            deleteFile(num);
            // Rows are matched by model number, not by grid position.
            sqliteOperation.accurateDeletOrder("imagePath", "ModelNum = ?",
                    new String[]{String.valueOf(listData.get(num).getModelNum())});
        }

    }

    /**
     * 界面删除时调用
     *
     * @param position
     */
    private void deleteFile(int position) {
        PhotoPathModel dataModel = listData.get(position);
        File clipFile = new File(dataModel.getClipImage());
        File fullFile = new File(dataModel.getFullImage());
        // A missing file is skipped, and the result of delete is not checked. A clip path outside
        // the app's files is the picked original, which stays.
        if (clipFile.isFile() && clipFile.exists() && clipFile.getAbsolutePath().startsWith(getFilesDir().getAbsolutePath() + File.separator)) {
            clipFile.delete();
        }
        if (fullFile.isFile() && fullFile.exists()) {
            fullFile.delete();
        }
    }

    /**
     * 删除数据处理
     */
    private void initDeleteArray() {


        // Leaves edit mode: restores the back button and edit label, hides the bottom bar and the
        // selection icons, clears the selection, then reloads the album.
        setEdit_folders(false);
        chooseImg.setImageResource(R.mipmap.ic_select_all);
        chooseText.setText(getString(R.string.select_all));
        bottomSetting.setVisibility(View.GONE);
        listAdapter.setHideImg(true);
        backImgBtn.setVisibility(View.VISIBLE);
        deleteTextBtn.setVisibility(View.GONE);
        editTextBtn.setText(getString(R.string.edit));
        // Must come before refreshOrderList, since it clears select flags through positions that
        // are valid only in the current listData.
        initSelectItems();
        refreshOrderList();
    }

    /**
     * 刷新数据
     */
    private void refreshOrderList() {
        if (listData != null) {
            // The list is refilled in place, so the list object that was handed to GridAdapter
            // stays the one holding the data.
            listData.clear();
            List<PhotoPathModel> list = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?",
                    new String[]{getIntent().getStringExtra("folderName")});
            // A null result shows the empty image and hides the bottom bar, leaving listData
            // empty.
            if (list != null) {
                //刷新数据
                listData.addAll(list);
                nullDataImgView.setVisibility(View.GONE);
            } else {
                nullDataImgView.setVisibility(View.VISIBLE);
                bottomSetting.setVisibility(View.GONE);
            }
        } else {
            // listData is null only when the first load found nothing; initData then repeats the
            // query and builds the grid if rows now exist.
            initData();
        }
        // An album that is still empty has no adapter yet.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 执行项恢复为初始状态
     */
    private void initSelectItems() {

        // Resets the delete icon on every holder tapped since the last reset, then clears each
        // selected item's flag and both lists; the counter ends at 0.
        for (int i = 0; i < viewHolders.size(); i++) {
            ImageView imageView = viewHolders.get(i).getDeleteImg();
            imageView.setImageResource(R.mipmap.image_nor);
            viewHolders.get(i).setDeleteImg(imageView);
        }
        for (int i = 0; i <
                numberData.size(); i++) {
            listData.get(Integer.parseInt(numberData.get(i))).setSelect(false);
        }
        numberData.clear();
        viewHolders.clear();
        deleteTextBtn.setText(getString(R.string.checked) + "(" + numberData.size() + ")");

    }

    /**
     * 判断点击的View是否已经被选中
     *
     * @param list
     * @param clickView
     * @return
     */
    public boolean theViewIsSelected(ArrayList<String> list, int clickView) {
        // Compares the stored strings with the decimal form of the position, so "12" matches 12; a
        // null list counts as not selected.
        boolean itemViewSelect = false;//数组中是否含该控件
        if (list != null) {
            for (int i = 0; i <
                    list.size(); i++) {
                String view = list.get(i);
                if (view.equals(String.valueOf(clickView))) {
                    itemViewSelect = true;
                    break;

                }
            }
        }
        return itemViewSelect;
    }

    /**
     * 分享多张照片
     */
    private void shareMultiplePictureToTimeLine(List<File> files) {
        // The action is replaced by ACTION_SEND_MULTIPLE on the next line, so even a single file
        // is sent as a list in EXTRA_STREAM.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (File f : files) {
            // Each URI is a file: URI built from the file's path.
            imageUris.add(Uri.fromFile(f));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(intent);
    }

    /**
     * 移动到其他文件夹
     */
    private void moveToAnotherListFiles() {
        // Each row returned from the "folderName" table supplies one choice in the list.
        List<PhotoPathModel> folderNames = sqliteOperation.getAllData("folderName");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Declared final so the click listener can map the chosen index i back to its album name.
        final String items[] = new String[folderNames.size()];
        for (int i = 0; i < folderNames.size(); i++) {
            items[i] = folderNames.get(i).getFoldersname();

        }
        builder.setNegativeButton(getString(R.string.cancle), null)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ContentValues contentValues = new ContentValues();
                        // Each selected row gets the chosen album in FoldersName, matched by model
                        // number; rows moved elsewhere drop out of this grid on the reload below.
                        contentValues.put("FoldersName", items[i]);
                        for (int j = 0; j <
                                numberData.size(); j++) {
                            sqliteOperation.updataModel("imagePath", contentValues, "ModelNum = ?",
                                    new String[]{String.valueOf(listData.get(Integer.parseInt(numberData.get(j))).getModelNum())});
                        }
                        // Runs before refreshOrderList because it reads listData by the old
                        // positions; edit mode stays on, with an empty selection.
                        initSelectItems();
                        refreshOrderList();

                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while the first load found nothing; otherwise the list is reloaded from the
        // database each time the activity returns to the foreground, including after
        // PreviewActivity.
        if (listData != null) {
            refreshOrderList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ClearGlideCache clearGlideCache = new ClearGlideCache();
        clearGlideCache.clearImageAllCache(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listRecycleView != null) {
            listRecycleView = null;
        }

        // On destroy, the cache clear runs on a separate thread instead of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ClearGlideCache clearGlideCache = new ClearGlideCache();
                clearGlideCache.clearImageAllCache(PhotoListActivity.this);
            }
        }).start();
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // The view is looked up once and the result kept for later calls.
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;

    }

    public boolean isEdit_folders() {
        return edit_folders;
    }

    public void setEdit_folders(boolean edit_folders) {
        this.edit_folders = edit_folders;
    }
}
