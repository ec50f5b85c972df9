package com.eltavik.photo_scanning.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavik.photo_scanning.R;

/**
 * This class is responsible for creating the database if it does not exist, upgrading it
 * if required, and also provides access to the database itself.
 */
public class SqliteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "Gallery.db";
    /**
     * Raising this runs onUpgrade, which drops both tables and loses every stored folder and image
     * path.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_FOLDER = "folderName";
    public static final String TABLE_IMAGE_PATH = "imagePath";
    private final Context context;
    public SqliteHelper (Context context) {
        super (context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * Runs only when the database file does not exist yet. An integer primary key aliases the
     * rowid, so an insert that leaves ModelNum out gets the next free number.
     */
    @Override
    public void onCreate (SQLiteDatabase db) {
        //生成文件夹名称表
        String folder_name = "create table if not exists folderName (ModelNum integer primary  key, FoldersName text)";
        //用户关联文件夹头像与名称的表
        String image_path= "create table if not exists imagePath (ModelNum integer primary key, FoldersName text, FullImagePath text, ClipImagePath text)";

        //创建表
        db.execSQL (folder_name);
        db.execSQL (image_path);
        // The default album, shown first in the album grid.
        db.execSQL ("insert into folderName (FoldersName) values (?)", new Object[]{context.getString (R.string.mu_photos)});
    }

    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {
        //删除表
        String folder_name = "DROP TABLE IF EXISTS " + TABLE_FOLDER;
        String image_path = "DROP TABLE IF EXISTS " + TABLE_IMAGE_PATH;
        db.execSQL (folder_name);
        db.execSQL (image_path);
        //创建表
        onCreate (db);
    }
}
