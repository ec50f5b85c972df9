/*
 * Shows the photo albums as a two-column grid loaded from the SQLite tables folderName and
 * imagePath, and lets the user open, add, rename, move, share and delete them. Each load or
 * refresh builds one PhotoPathModel per folder row into listData, using the first image row's clip
 * path as the cover, and the list indexes are the grid positions. An edit toggle switches item
 * taps from opening PhotoListActivity to selecting positions. Those positions are kept as text in
 * numberData and read by the share, move and delete actions. Every database write is followed by
 * refreshOrderList or initDeleteArray, which rebuild listData from the tables and redraw the grid.
 */
package com.eltavik.photo_scanning.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lafonapps.common.base.BaseActivity;
import com.eltavik.photo_scanning.R;
import com.eltavik.photo_scanning.data.ClearGlideCache;
import com.eltavik.photo_scanning.recycleView.GridAdapter;
import com.eltavik.photo_scanning.recycleView.GridItemDecoration;
import com.eltavik.photo_scanning.sqlite.PhotoPathModel;
import com.eltavik.photo_scanning.sqlite.SqliteOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity {
    private Button addFolderBtn, deleteTextBtn, editTextBtn;
    private ImageButton backImgBtn;
    private TextView chooseText;
    private ImageView chooseImg;
    private RecyclerView listRecycleView;
    private RecyclerView.LayoutManager listLayout;
    private GridAdapter listAdapter;
    private ItemTouchHelper.Callback listTouchCall;
    private ItemTouchHelper listTouchHelper;
    /**
     * One model per row of the folderName table, in query order. An index here is the grid
     * position the adapter shows the folder at, and it is the value stored in numberData.
     */
    private List<PhotoPathModel> listData = new ArrayList<>();
    /**
     * Selected grid positions in decimal text, such as "2", in the order they were chosen. Taps
     * and select-all never add position 0, so a full selection has listData.size() - 1 entries.
     */
    private ArrayList<String> numberData = new ArrayList<>();
    private SqliteOperation sqliteOperation;
    /**
     * Holders of items selected by tap, kept so initSelectItems can reset their delete image.
     * Select-all does not add to this list.
     */
    private List<GridAdapter.ViewHolder> viewHolders = new ArrayList<>();
    /**
     * True while in edit mode. It makes item taps toggle selection instead of opening the folder,
     * and it suppresses the more-button dialog.
     */
    private boolean edit_folders;
    private LinearLayout bottomSetting;
    private FrameLayout bannerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before translucentStatusBar, which adjusts the first child of the
        // content view and skips that step when there is none. initView must run before initData,
        // which uses the RecyclerView and the database helper it creates, and initAction attaches
        // to that same RecyclerView.
        setContentView(R.layout.activity_gallery);
        /***设置半透明状态栏*/
        translucentStatusBar(this, false);
        initView();
        initData();
        initAction();
    }

    public void onClick(View view) {
        // Dispatches by view id. Each branch reads or resets the selection kept in numberData and
        // the select flags on the models in listData.
        switch (view.getId()) {
            case R.id.back_edit:
                finish();
                break;
            case R.id.edit_folders:
                // Leaving edit mode hides the selection marks and restores the back and add
                // buttons; initDeleteArray then clears the selection and reloads from the
                // database. Entering edit mode first clears any leftover selection, so the count
                // starts from zero.
                if (isEdit_folders()) {
                    setEdit_folders(false);
                    listAdapter.setHideImg(true);
                    backImgBtn.setVisibility(View.VISIBLE);
                    addFolderBtn.setVisibility(View.VISIBLE);
                    bottomSetting.setVisibility(View.GONE);
                    deleteTextBtn.setVisibility(View.GONE);
                    editTextBtn.setText(getString(R.string.edit));
                    initDeleteArray();
                } else {
                    setEdit_folders(true);
                    listAdapter.setHideImg(false);
                    backImgBtn.setVisibility(View.GONE);
                    addFolderBtn.setVisibility(View.GONE);
                    deleteTextBtn.setVisibility(View.VISIBLE);
                    editTextBtn.setText(getString(R.string.complete));
                    initSelectItems();
                    listAdapter.notifyDataSetChanged();
                    bottomSetting.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.add_folder:
                addFolderGiveName();
                break;
            /**分享多图*/
            case R.id.share:
                // For each selected folder, collects the clip image of every image row that is an
                // existing regular file. A folder whose query returns null adds nothing, and the
                // share starts even if the collected list ends up empty.
                if (numberData.size() > 0) {
                    //定一个file链表
                    List<File> fileList = new ArrayList<File>();
                    //遍历每一个选中相册item
                    for (int i = 0; i < numberData.size(); i++) {
                        // numberData holds positions as text, so each one is parsed back to an
                        // index into listData.
                        int num = Integer.parseInt(numberData.get(i));
                        //根据每个文件夹名称查询数据库文件
                        List<PhotoPathModel> paths = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{listData.get(num).getFoldersname()});
                        if (paths != null) {
                            //遍历每一个文件夹里的照片路径，判断路径文件是否存在
                            for (int j = 0; j < paths.size(); j++) {
                                File file = new File(paths.get(j).getClipImage());
                                if (file.isFile() && file.exists()) {
                                    fileList.add(file);
                                }
                            }
                        }
                    }
                    //开始分享图片
                    shareMultiplePictureToTimeLine(fileList);
                }
                break;
            //全选或者取消全选
            case R.id.chooseFull:
                // Works as a toggle. Anything short of every row but the default album at
                // position 0, which a tap never selects either, selects all of those rows, and a
                // full selection is cleared.
                if (numberData.size() != listData.size() - 1) {
                    numberData.clear();
                    for (int i = 1; i < listData.size(); i++) {
                        listData.get(i).setSelect(true);
                        numberData.add(String.valueOf(i));
                    }
                    // The label is the checked string followed by the count in parentheses, e.g.
                    // (3) after selecting all of four folders.
                    deleteTextBtn.setText(getString(R.string.checked) + "(" + numberData.size() + ")");
                    chooseImg.setImageResource(R.mipmap.ic_cancel_select_all);
                    chooseText.setText(getString(R.string.cancel_all));
                    listAdapter.notifyDataSetChanged();
                } else {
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
            //移动到其他相册文件夹中
            case R.id.moveToAnotherFolder:
                // Moving needs at least one selected folder. The dialog itself lists every folder,
                // including the selected ones.
                if (numberData.size() > 0) {
                    moveToAnotherListFiles();
                }
                break;
            case R.id.delete:
                // The confirmation opens even with nothing selected, and its message ends with the
                // count, e.g. (2)?
                deleteText(null, getString(R.string.whether_delete) + "(" + numberData.size() + ")?");
                break;
            default:
                break;
        }
    }

    private void initView() {
        listRecycleView = findViewById(R.id.folder_list);
        //设置GridLayoutManger之间的间隔边距
        listRecycleView.addItemDecoration(new GridItemDecoration(this, 0, 2));
        sqliteOperation = new SqliteOperation(this);
        backImgBtn = findViewById(R.id.back_edit);
        addFolderBtn = findViewById(R.id.add_folder);
        deleteTextBtn = findViewById(R.id.deleteText_btn);
        editTextBtn = findViewById(R.id.edit_folders);
        chooseText = findViewById(R.id.chooseFull_text);
        chooseImg = findViewById(R.id.chooseFull_img);
        bottomSetting = findViewById(R.id.bottom_setting);
    }

    private void initData() {
        //查询数据库相册文件夹表
        List<PhotoPathModel> folders = sqliteOperation.getAllData("folderName");
        //循环遍历表数据
        for (int i = 0; folders != null && i < folders.size(); i++) {
            // Each folder gets a new model with its ModelNum and name. Its cover is the clip path
            // of the first image row filed under that name, or an empty string when the image
            // query returns null.
            PhotoPathModel photoPathModel = new PhotoPathModel();
            photoPathModel.setModelNum(folders.get(i).getModelNum());
            photoPathModel.setFoldersname(folders.get(i).getFoldersname());
            List<PhotoPathModel> paths = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{folders.get(i).getFoldersname()});
            if (paths == null) {
                photoPathModel.setClipImage("");
            } else {
                photoPathModel.setClipImage(paths.get(0).getClipImage());
            }
            listData.add(photoPathModel);
        }
        if (listData != null) {
            // Two columns. The adapter also receives the width and height of the default display.
            listLayout = new GridLayoutManager(this, 2);
            listRecycleView.setLayoutManager(listLayout);
            WindowManager wm = this.getWindowManager();
            listAdapter = new GridAdapter(this, listData,
                    R.layout.list_items, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            listRecycleView.setAdapter(listAdapter);
            listAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(GridAdapter.ViewHolder view, int position) {
                    // In edit mode a tap toggles the position in numberData and the model's select
                    // flag. Position 0 is never selected, and tapping it leaves the selection as
                    // it was.
                    if (isEdit_folders()) {
                        boolean viewClick = theViewIsSelected(numberData, position);
                        if (viewClick || position == 0) {
                            if (position != 0) {
                                // The argument is a String, so this is List.remove(Object). For
                                // position 2 it drops the entry equal to "2", not the element at
                                // index 2.
                                numberData.remove(String.valueOf(position));
                                deleteTextBtn.setText(getString(R.string.checked) + "(" + numberData.size() + ")");
                                listData.get(position).setSelect(false);
                            }
                        } else {
                            numberData.add(String.valueOf(position));
                            // Only newly selected holders are stored. Deselecting by tap leaves
                            // the holder in viewHolders until initSelectItems clears it.
                            viewHolders.add(view);
                            deleteTextBtn.setText(getString(R.string.checked) + "(" + numberData.size() + ")");
                            listData.get(position).setSelect(true);
                        }
                        // With four folders, three selected positions equal listData.size() - 1,
                        // so every selectable folder is chosen and the toggle offers cancel-all.
                        if (numberData.size() == listData.size() - 1) {
                            chooseImg.setImageResource(R.mipmap.ic_cancel_select_all);
                            chooseText.setText(getString(R.string.cancel_all));
                        } else {
                            chooseImg.setImageResource(R.mipmap.ic_select_all);
                            chooseText.setText(getString(R.string.select_all));
                        }
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // Outside edit mode a tap opens the folder, passing its name under the
                        // folderName extra with request code 1004.
                        PhotoPathModel dataModel = listData.get(position);
                        Intent intent = new Intent(GalleryActivity.this, PhotoListActivity.class);
                        intent.putExtra("folderName", dataModel.getFoldersname());
                        startActivityForResult(intent, 1004);
                    }
                }

                @Override
                public void onItemMoreImageBtton(final int position) {
                    // The rename/delete dialog is offered only outside edit mode.
                    if (!isEdit_folders()) {
                        moreBtnClickShowAlertDialog(position);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        }
    }

    /**
     * 移动到其他相册文件夹中
     */
    private void moveToAnotherListFiles() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The choices are every folder name in grid order, so the clicked index matches both items
        // and listData.
        final String[] items = new String[listData.size()];
        for (int i = 0; i < listData.size(); i++) {
            items[i] = listData.get(i).getFoldersname();
        }
        builder.setNegativeButton(getString(R.string.cancle), null)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Moves images, not folders. Each image row of each selected folder is
                        // updated by its ModelNum to carry the chosen name, and the source folder
                        // rows stay in folderName. listData is not changed inside the loop, so the
                        // parsed positions keep naming the same folders.
                        for (int i = 0; i < numberData.size(); i++) {
                            int num = Integer.parseInt(numberData.get(i));
                            List<PhotoPathModel> paths = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{listData.get(num).getFoldersname()});
                            if (paths != null) {
                                for (int j = 0; j < paths.size(); j++) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("FoldersName", items[which]);
                                    sqliteOperation.updataModel("imagePath", contentValues, "ModelNum = ?", new String[]{String.valueOf(paths.get(j).getModelNum())});
                                }
                            }
                        }
                        // Clears the selection, resets the count label and reloads the grid so the
                        // covers match where the images now are.
                        initDeleteArray();
                    }
                }).show();
    }

    /**
     * 弹出对话框给相册文件夹命名
     */
    private void addFolderGiveName() {
        View view = LayoutInflater.from(this).inflate(R.layout.edt_text_dialog, null);
        final EditText edit = view.findViewById(R.id.edit_change_name);
        edit.setHint("请输入相册名字..");
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String result = edit.getText().toString();
                        // Empty input still creates a folder, named from the gallery string plus
                        // the current folder count; with 3 folders the suffix is " 3", or the next
                        // number that no folder has yet.
                        if (result.length() > 0) {
                            //添加相册文件夹
                            sqliteOperation.insertData("folderName", new String[]{"FoldersName"}, new String[]{result});
                        } else {
                            int number = listData.size();
                            // A non-null result means some folder already has the candidate name,
                            // so the number is raised until an unused name is found.
                            while (sqliteOperation.getWhereDataModel("folderName", "FoldersName = ?", new String[]{getString(R.string.gallery) + " " + number}) != null) {
                                number++;
                            }
                            sqliteOperation.insertData("folderName", new String[]{"FoldersName"}, new String[]{getString(R.string.gallery) + " " + number});
                        }
                        refreshOrderList();
                    }
                })
                .setNegativeButton(getString(R.string.cancle), null).show();
        // The colours are set after show() because AlertDialog creates its buttons only when it is
        // shown; before that, getButton returns null.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.themeColor));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorGray));
    }

    /**
     * more按钮对话框
     */
    private void moreBtnClickShowAlertDialog(final int positon) {
        // Item 0 renames and item 1 deletes the folder at the given position.
        new AlertDialog.Builder(this).setItems(new String[]{"重命名", "删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        modificationFolderName(positon);
                        break;
                    case 1:
                        deleteFolders(positon, getString(R.string.whether_delete));
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * 修改相册文件名字
     */
    private void modificationFolderName(final int positon) {
        View view = LayoutInflater.from(this).inflate(R.layout.edt_text_dialog, null);
        final EditText edit = view.findViewById(R.id.edit_change_name);
        // The hint shows the current name. Only non-empty input renames; an empty entry closes the
        // dialog with no change.
        edit.setHint(listData.get(positon).getFoldersname());
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(getString(R.string.modify), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String result = edit.getText().toString();
                        if (result.length() > 0) {
                            //修改相册名字
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("FoldersName", result);
                            // The folder row is matched by ModelNum and the image rows by the old
                            // name read from listData. refreshOrderList must come after both
                            // updates, because it rebuilds listData and the old name would be
                            // gone.
                            sqliteOperation.updataModel("folderName", contentValues, "ModelNum = ?", new String[]{String.valueOf(listData.get(positon).getModelNum())});
                            sqliteOperation.updataModel("imagePath", contentValues, "FoldersName = ?", new String[]{listData.get(positon).getFoldersname()});
                            refreshOrderList();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancle), null).show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.themeColor));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorGray));
    }

    /**
     * 删除相册文件夹
     */
    private void deleteFolders(final int positon, final String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the folder's files, then its image rows, then its own row by
                        // ModelNum. A folder whose image query returns null loses only its folder
                        // row.
                        List<PhotoPathModel> paths = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{listData.get(positon).getFoldersname()});
                        if (paths != null) {
                            for (int j = 0; j < paths.size(); j++) {
                                deleteFile(paths.get(j));
                            }
                            sqliteOperation.accurateDeletOrder("imagePath", "FoldersName = ?", new String[]{listData.get(positon).getFoldersname()});
                        }
                        sqliteOperation.accurateDeletOrder("folderName", "ModelNum = ?", new String[]{String.valueOf(listData.get(positon).getModelNum())});
                        refreshOrderList();
                    }
                })
                .setNegativeButton(getString(R.string.cancle), null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.themeColor));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorGray));
    }

    /**
     * 确认删除选中的相册文件夹
     */
    private void deleteText(final String title, final String message) {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // deleteFileAndItems reads numberData, so it must run before
                        // initSelectItems clears it. initDeleteArray then resets the label and
                        // reloads the grid from the tables.
                        deleteFileAndItems();
                        initSelectItems();
                        initDeleteArray();
                    }
                })
                .setNegativeButton(getString(R.string.cancle), null).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.themeColor));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorGray));
    }

    /**
     * 初始化删除数组
     */
    private void initDeleteArray() {
        // Ends a selection by resetting the count label to (0), dropping the selection and
        // reloading from the database. initSelectItems runs before refreshOrderList because it
        // indexes listData by the stored positions, and the reload replaces those models.
        deleteTextBtn.setText(getString(R.string.checked) + "(0)");
        initSelectItems();
        refreshOrderList();
    }

    /**
     * 初始化事件触摸滑动
     */
    private void initAction() {
        // Swiping to either horizontal side is enabled and dragging is off, both in the flags and
        // for long press, so onMove has no drag to handle.
        listTouchCall = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //关闭拖动，打开左右侧滑
                int dragFlags = 0;
                int swipeFlags = ItemTouchHelper.END | ItemTouchHelper.START;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return true;
            }

            // onSwiped and the drawing callbacks below have empty bodies. A swipe therefore leaves
            // listData unchanged, and the empty onChildDraw replaces the default drawing that
            // would shift the item.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            }
        };
        listTouchHelper = new ItemTouchHelper(listTouchCall);
        listRecycleView.setItemAnimator(new DefaultItemAnimator());
        listTouchHelper.attachToRecyclerView(listRecycleView);
    }

    private void refreshOrderList() {
        // listData is cleared and refilled rather than replaced, so the field keeps pointing to
        // the list passed to the GridAdapter constructor. New models are created, so select flags
        // set on the old ones do not carry over.
        if (listData != null) {
            listData.clear();
            List<PhotoPathModel> list = new ArrayList<>();
            List<PhotoPathModel> folders = sqliteOperation.getAllData("folderName");
            for (int i = 0; folders != null && i < folders.size(); i++) {
                PhotoPathModel photoPathModel = new PhotoPathModel();
                photoPathModel.setModelNum(folders.get(i).getModelNum());
                photoPathModel.setFoldersname(folders.get(i).getFoldersname());
                // Same cover rule as initData: the first image row's clip path, or empty when the
                // query returns null.
                List<PhotoPathModel> paths = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{folders.get(i).getFoldersname()});
                if (paths == null) {
                    photoPathModel.setClipImage("");
                } else {
                    photoPathModel.setClipImage(paths.get(0).getClipImage());
                }
                list.add(photoPathModel);
            }
            listData.addAll(list);
        } else {
            initData();
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 使状态栏透明
     */
    static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        // This activity calls it with false, which takes the translucent branch below.
        Window window = activity.getWindow();
        //允许绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //首先设置Activity的状态栏透明
        if (hideStatusBarBackground) {
            //全透明模式，取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置状态栏为透明
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            //让布局延伸到状态栏下
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //恢复默认的系统UI显示
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        /**如果为全透明模式或者半透明模式，设置ContentView*/
        //获取ContentView
        ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        //获取ContentView的子View
        View mChildView = mContentView.getChildAt(0);
        // Turning off fitsSystemWindows on the layout root and requesting insets again lets the
        // content draw under the status bar instead of being padded below it.
        if (mChildView != null) {
            //注意不是设置ContentView的FitsSystemWindows，而是设置ContentView的第一个子View
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    /**
     * 判断View在数组中是否存在
     */
    public boolean theViewIsSelected(ArrayList<String> list, int clickView) {
        // Compares the text of each entry with the position, e.g. "3" for 3. A null list counts as
        // not selected.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String view = list.get(i);
                if (view.equals(String.valueOf(clickView))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 初始化选中的Items到正常状态
     */
    private void initSelectItems() {
        // Restores the unselected image on each stored holder, then clears the select flag at each
        // stored position. Every entry in numberData must still be a valid index into listData
        // here. Both lists are emptied at the end.
        for (int i = 0; i < viewHolders.size(); i++) {
            ImageView imageView = viewHolders.get(i).getDeleteImg();
            imageView.setImageResource(R.mipmap.image_nor);
            viewHolders.get(i).setDeleteImg(imageView);
        }
        for (int j = 0; j < numberData.size(); j++) {
            listData.get(Integer.parseInt(numberData.get(j))).setSelect(false);
        }
        numberData.clear();
        viewHolders.clear();
    }

    /**
     * 删除选中的相册文件夹以及其中的图片数据
     */
    private void deleteFileAndItems() {
        // listData is not changed inside the loop, so each parsed position keeps naming the same
        // folder until the caller reloads.
        for (int i = 0; i < numberData.size(); i++) {
            int num = Integer.parseInt(numberData.get(i));
            List<PhotoPathModel> paths = sqliteOperation.getWhereDataModel("imagePath", "FoldersName = ?", new String[]{listData.get(num).getFoldersname()});
            if (paths != null) {
                for (int j = 0; j < paths.size(); j++) {
                    deleteFile(paths.get(j));
                }
                sqliteOperation.accurateDeletOrder("imagePath", "FoldersName = ?", new String[]{listData.get(num).getFoldersname()});
            }
            // The folder row is removed even when its image query returned null.
            sqliteOperation.accurateDeletOrder("folderName", "ModelNum = ?", new String[]{String.valueOf(listData.get(Integer.parseInt(numberData.get(i))).getModelNum())});
        }
    }

    /**
     * 删除原始图片以及剪切图片
     */
    private void deleteFile(PhotoPathModel dataModel) {
        File clipFile = new File(dataModel.getClipImage());
        File fullFile = new File(dataModel.getFullImage());
        // Missing files are skipped. The result of delete is not checked, so the caller removes
        // the database rows either way. A clip path outside the app's files is the picked
        // original, which stays.
        if ((clipFile.isFile()) && (clipFile.exists()) && clipFile.getAbsolutePath().startsWith(getFilesDir().getAbsolutePath() + File.separator)) {
            //删除图片文件
            clipFile.delete();
        }
        // Unlike the clip, the full image has no location check and is deleted wherever it lies.
        if ((fullFile.isFile()) && (fullFile.exists())) {
            //删除图片文件
            fullFile.delete();
        }
    }

    /**
     * 分享多张图片
     */
    private void shareMultiplePictureToTimeLine(List<File> files) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The action set in the constructor is replaced by ACTION_SEND_MULTIPLE, which carries the
        // list of file URIs under EXTRA_STREAM. The intent is started directly, and no chooser is
        // built here.
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (File f : files) {
            imageUris.add(Uri.fromFile(f));
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        startActivity(intent);
    }

    public void setEdit_folders(boolean edit_folders) {
        this.edit_folders = edit_folders;
    }

    public boolean isEdit_folders() {
        return edit_folders;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the grid is loaded twice on start. It runs again
        // each time the activity returns to the front, such as coming back from PhotoListActivity.
        if (listData != null) {
            refreshOrderList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RecyclerView field is dropped. The cache is then cleared on a new thread, which
        // holds this activity as its context until it finishes.
        if (listRecycleView != null) {
            listRecycleView = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ClearGlideCache clearGlideCache = new ClearGlideCache();
                /**清空当前APP所有图片缓存*/
                clearGlideCache.clearImageAllCache(GalleryActivity.this);
            }
        }).start();
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looks the container up once and returns the cached view on later calls.
        if (bannerViewContainer == null) {
            bannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return bannerViewContainer;
    }
}
