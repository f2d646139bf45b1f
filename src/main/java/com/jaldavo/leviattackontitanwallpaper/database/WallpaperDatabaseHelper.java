/*
 * Stores favourite wallpapers as image names in one SQLite table and reads them back as
 * ItemWallpaperFavourite objects. Each add, remove and query method gets the helper's writable
 * database itself, so a caller only needs to construct the helper. Add and remove close the
 * connection when they finish. The nested DatabaseManager enum holds one process-wide helper and
 * connection, and its closed flag tells callers whether init must run again.
 */
package com.jaldavo.leviattackontitanwallpaper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldavo.leviattackontitanwallpaper.model.ItemWallpaperFavourite;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDatabaseHelper extends SQLiteOpenHelper {


    /**
     * Raising this version makes onUpgrade drop the table and recreate it empty, so every saved
     * favourite is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "favourite_wallpaper";
    private static final String TABLE_NAME = "tbl_favorite_wallpaper";
    private static final String KEY_ID = "id";
    private static final String KEY_IMAGE_URL = "imageName";

    public WallpaperDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_IMAGE_URL + " TEXT" + ")";
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * Only imageName is written and SQLite fills in the id. The table has no unique constraint, so
     * adding the same name twice stores two rows.
     */
    public void AddtoFavorite(ItemWallpaperFavourite favourite) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_IMAGE_URL, favourite.getImageUrl());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Rows come back in ascending id order. Column 0 is the id, read as text and parsed to an int,
     * and column 1 is imageName. An empty table gives an empty list, not null.
     */
    public List<ItemWallpaperFavourite> getAllData() {
        List<ItemWallpaperFavourite> dataList = new ArrayList<ItemWallpaperFavourite>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY " + KEY_ID + " ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ItemWallpaperFavourite favourite = new ItemWallpaperFavourite();
                favourite.setId(Integer.parseInt(cursor.getString(0)));
                favourite.setImageUrl(cursor.getString(1));
                dataList.add(favourite);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    /**
     * A non-empty result means that image is already a favourite.
     */
    public List<ItemWallpaperFavourite> getFavRow(String imageName) {
        List<ItemWallpaperFavourite> dataList = new ArrayList<ItemWallpaperFavourite>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE imageName=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The name is bound as an argument rather than spliced into the SQL. String.valueOf turns
        // a null name into the text "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(imageName)});
        if (cursor.moveToFirst()) {
            do {
                ItemWallpaperFavourite favourite = new ItemWallpaperFavourite();
                favourite.setId(Integer.parseInt(cursor.getString(0)));
                favourite.setImageUrl(cursor.getString(1));
                dataList.add(favourite);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    public void RemoveFav(ItemWallpaperFavourite favourite) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by imageName rather than by id, so every row with that name goes, duplicates
        // included.
        db.delete(TABLE_NAME, KEY_IMAGE_URL + " = ?", new String[]{String.valueOf(favourite.getImageUrl())});
        db.close();
    }

    /**
     * Single-instance holder of one helper and one connection. isDbClosed starts true, so the
     * first init opens the database.
     */
    public enum DatabaseManager {
        INSTANCE;

        WallpaperDatabaseHelper dbHelper;
        private SQLiteDatabase db;
        private boolean isDbClosed = true;

        /**
         * Each call builds a new helper, but a connection is opened only while the flag says
         * closed. A repeated init keeps the existing connection.
         */
        public void init(Context context) {
            dbHelper = new WallpaperDatabaseHelper(context);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        /**
         * Guarded by the flag, so a second call does nothing until init opens the database again.
         */
        public void closeDatabase() {
            if (!isDbClosed && db != null) {
                isDbClosed = true;
                db.close();
                dbHelper.close();
            }
        }
    }

}
