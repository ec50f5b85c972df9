package com.eltavik.photo_scanning.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for providing all query/add/delete/update functions
 */
public class SqliteOperation {

    private static final String TAG = "SqliteOperation";
    private SqliteHelper databaseHelper;
    private Context context;
    /**
     * These names must match the columns created in SqliteHelper, because the row mappers look
     * columns up by name.
     */
    private final String[] FOLDER_NAME_ORDERS = new String[] { "ModelNum", "FoldersName"};
    private final String[] INFORMATION_ORDERS = new String[] {
            "ModelNum",
            "FoldersName",
            "FullImagePath",
            "ClipImagePath"};


    /**
     * Each operation opens its own database and closes it in finally, so no connection outlives a
     * call. The operations are synchronized: the helper hands every caller the same database, so
     * one thread's close would otherwise end another thread's call (an import runs off the main
     * thread while the screen reloads).
     */
    public SqliteOperation (Context context) {
        this.context = context;
        this.databaseHelper = new SqliteHelper (context);
    }

    /* **********get all **********/
    //This function will get all form the selected table
    //tableString should pass what table do you want to read
    public synchronized List<PhotoPathModel> getAllData (String tableString) {
        // Any table name other than "folderName" is read with the four imagePath columns. Folders
        // come back in ascending ModelNum order and image paths in descending order, newest first.
        // Null is returned both for an empty table and on error, so callers must check for null.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<PhotoPathModel> dataList = null;
        try {
            db = databaseHelper.getReadableDatabase();

            if (tableString.equals("folderName")){
                cursor = db.query (tableString
                        , FOLDER_NAME_ORDERS
                        , null
                        , null
                        , null
                        , null
                        , "ModelNum");

            }else{
                cursor = db.query (tableString
                        , INFORMATION_ORDERS
                        , null
                        , null
                        , null
                        , null
                        , "ModelNum desc");
            }
            if (cursor.getCount () > 0) {

                // Sized to the row count so the list never has to grow.
                dataList = new ArrayList<>(cursor.getCount());

                if (tableString.equals("folderName")){
                    while (cursor.moveToNext ()) {
                        dataList.add (folderNameOrder(cursor));
                    }
                }else{
                    while (cursor.moveToNext ()) {
                        dataList.add (photoPathOrder(cursor));
                    }

                }



            }
        }
        catch (Exception e) {
            Log.e (TAG,  "", e);
            return null;
        }
        finally {
            // The cursor is closed before the database it was read from.
            if (null != cursor) {
                cursor.close ();
            }
            if (null != db) {
                db.close ();
            }
        }
        return dataList;
    }

    /* **********get x data from database **********/
    //This function will get x datas form the selected table
    //(tableString should pass what table do you want to read
    //whereStatement is the condition for compare colomn
    //whereData select what collum you compared)
    public synchronized List<PhotoPathModel> getWhereDataModel (String tableString
            , String whereStatement
            , String[] whereData) {
        // Split by table the same way as getAllData. Each ? in whereStatement is bound in order
        // from whereData, and a null whereStatement matches every row. Null comes back both when
        // no row matches and on error.
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = databaseHelper.getReadableDatabase ();

            if (tableString.equals("folderName")){
                cursor = db.query (tableString
                        , FOLDER_NAME_ORDERS
                        , whereStatement
                        , whereData
                        , null
                        , null
                        , "ModelNum"
                        , null);
            }else{
                cursor = db.query (tableString
                        , INFORMATION_ORDERS
                        , whereStatement
                        , whereData
                        , null
                        , null
                        , "ModelNum desc"
                        , null);
            }
            if (cursor.getCount() > 0) {
                List<PhotoPathModel> dataModelList = new ArrayList<>(cursor.getCount());
                if (tableString.equals("folderName")){
                    while (cursor.moveToNext ()) {
                        dataModelList.add (folderNameOrder(cursor));
                    }
                    return dataModelList;
                }else{
                    while (cursor.moveToNext ()) {
                        dataModelList.add (photoPathOrder(cursor));
                    }
                    return dataModelList;

                }

            }
        }
        catch (Exception e) {
            // The error is logged and the caller gets null.
            Log.e (TAG,  "", e);
        }
        finally {
            if (null != cursor) {
                cursor.close ();
            }
            if (null != db) {
                db.close ();
            }
        }
        return null;
    }
    /* **********insert data to database **********/
    public synchronized boolean insertData (String tableString
            , String[] databaseColumn
            , String[] addContents){

        // Columns and values pair by index. A shorter addContents throws inside the loop, which
        // lands in the catch and returns false. Every value is stored as text.
        SQLiteDatabase db = null;
        try{
            db = databaseHelper.getWritableDatabase();

            db.beginTransaction();

            ContentValues contentValues = new ContentValues();
            for (int n = 0; n < databaseColumn.length; n++){
                contentValues.put(databaseColumn[n], addContents[n]);
            }

            //do insert
            db.insertOrThrow(tableString, null, contentValues);


            // Reached only if the insert did not throw. The return below still runs finally, where
            // endTransaction commits. Any exception skips this line, so endTransaction rolls back
            // instead.
            db.setTransactionSuccessful();

            return true;

        }catch (SQLiteConstraintException e){
            // A duplicate ModelNum ends up here: the row is not written and false is returned.
            Log.e(TAG,  "", e);
        }
        catch (Exception e) {
            Log.e(TAG,  "", e);
        }
        finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
        return false;
    }

    /* **********delete accurate data from db table**********/
    //This function will delet you select data
    //(dataString should pass what table do you want to delet
    //orderString is the condition for compare colomn
    //contensString select what collum you compared)
    public synchronized boolean accurateDeletOrder (String tableString
            , String whereString
            , String[] whereContentString) {
        // True means only that nothing threw. The deleted count is not checked, so a filter that
        // matches no row still returns true. A null whereString deletes every row.
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase ();
            db.beginTransaction ();
            db.delete (tableString
                    , whereString
                    , whereContentString);

            db.setTransactionSuccessful ();

            return true;
        }
        catch (Exception e) {
            Log.e (TAG,  "", e);
        }
        finally {
            if (null != db) {
                db.endTransaction ();
                db.close ();
            }
        }
        return false;
    }

    /* **********updata data to exit model **********/
    //This function will updata you select data
    //(dataString should pass what table do you want to update
    //ContentValues is the updata data you want
    //orderString is the condition for compare colomn
    //contensString select what collum you compared)
    public synchronized boolean updataModel (String tableString
            , ContentValues updataContentValues
            , String whereString
            , String[] whereContentString) {
        // As with delete, true is returned even when zero rows changed. A null whereString updates
        // every row.
        SQLiteDatabase db = null;
        try {
            db = databaseHelper.getWritableDatabase ();
            db.beginTransaction ();
            db.update (tableString
                    , updataContentValues
                    , whereString
                    , whereContentString);


            db.setTransactionSuccessful ();

            return true;
        }
        catch (Exception e) {
            Log.e (TAG,  "", e);
        }
        finally {
            if (null != db) {
                db.endTransaction ();
                db.close ();
            }
        }
        return false;
    }
    /* **********folderNameOrder**********/
    private PhotoPathModel folderNameOrder(Cursor cursor){
        // getColumnIndex needs the column in the query's projection. This mapper fits
        // FOLDER_NAME_ORDERS, so the image path fields stay null.
        PhotoPathModel photoPathModel = new PhotoPathModel();
        photoPathModel.setModelNum(cursor.getInt(cursor.getColumnIndex("ModelNum")));
        photoPathModel.setFoldersname(cursor.getString(cursor.getColumnIndex("FoldersName")));
        return photoPathModel;
    }
    /* **********photoPathOrder**********/
    private PhotoPathModel photoPathOrder(Cursor cursor){
        // Needs all four INFORMATION_ORDERS columns in the cursor.
        PhotoPathModel photoPathModel = new PhotoPathModel();
        photoPathModel.setModelNum(cursor.getInt(cursor.getColumnIndex("ModelNum")));
        photoPathModel.setFoldersname(cursor.getString(cursor.getColumnIndex("FoldersName")));
        photoPathModel.setFullImage(cursor.getString(cursor.getColumnIndex("FullImagePath")));
        photoPathModel.setClipImage(cursor.getString(cursor.getColumnIndex("ClipImagePath")));
        return photoPathModel;
    }
}
