/*
 * Stores favourite items in one SQLite table, which SQLiteOpenHelper creates through onCreate the
 * first time the database is opened. addFavorite inserts a row with a status given by the caller.
 * removeFavorite sets a row's status to '0' rather than deleting it, and getActiveFavorites
 * returns only rows whose status is '1', so a removed item stays in the table but drops out of the
 * active list. getFavorite finds rows by id whatever their status, and clearFavorites deletes
 * every row. Every column, including the status, is TEXT.
 */
package com.milezo.cantiques.favoris.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Using SQL lite to create favourite database
 */
public class FavoritesDatabase extends SQLiteOpenHelper {
    private static int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "FavoriteData";
    private static String TABLE_NAME = "FavoriteTable";
    // columns
    public static String KEY_ID = "id";
    /**
     * Public column names let code that reads the returned cursors look values up by name.
     */
    public static String KEY_ITEM_NUMBER = "itemNumber";
    public static String KEY_ITEM_TITLE = "itemTitle";
    public static String KEY_ITEM_BOOK = "itemBook";
    public static String KEY_ITEM_SONG = "itemSong";
    public static String KEY_ITEM_REFRAIN = "itemRefrain";
    public static String KEY_ITEM_URL_MSC= "itemUrlMsc";
    public static String KEY_F_STATUS = "fStatus";
    // create query
    private static String CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " TEXT,"
            + KEY_ITEM_NUMBER + " TEXT," + KEY_ITEM_TITLE + " TEXT," + KEY_ITEM_BOOK
            + " TEXT," + KEY_ITEM_SONG + " TEXT," + KEY_ITEM_REFRAIN + " TEXT," + KEY_ITEM_URL_MSC + " TEXT,"
             + KEY_F_STATUS + " TEXT)";

    // constructor
    public FavoritesDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create table query execution
        db.execSQL(CREATE_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // add data function
    public void addFavorite(String id, String itemNumber, String itemTitle, String itemBook, String fStatus) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        //adding to the columns
        values.put(KEY_ID, id); // id
        values.put(KEY_ITEM_NUMBER, itemNumber); // itemnumber
        values.put(KEY_ITEM_TITLE, itemTitle); // item title
        values.put(KEY_ITEM_BOOK, itemBook);
        // Song, music URL and refrain are always stored as empty strings here; only id, number,
        // title, book and status come from the caller.
        values.put(KEY_ITEM_SONG, "");
        values.put(KEY_ITEM_URL_MSC, "");
        values.put(KEY_ITEM_REFRAIN, ""); // song chorus
        values.put(KEY_F_STATUS, fStatus); // 0 or 1 for favorite
        // insert in table
        database.insert(TABLE_NAME, null, values);
        Log.d("FavDB Status", itemTitle + ", favstatus - " +fStatus+" - . "+ values);
    }

    // query the rows with the given id
    public Cursor getFavorite(String id) {
        SQLiteDatabase database = getReadableDatabase();
        // A null entry in selectionArgs cannot be bound. Comparing a column with NULL through = is
        // never true in SQL, so this branch returns an empty cursor.
        if (id == null) {
            return database.rawQuery("select * from " + TABLE_NAME + " where " + KEY_ID + "=null", null, null);
        }
        Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + KEY_ID + "=?", new String[]{id}, null);
        return cursor;

    }

    /**
     * Removing a favorite by setting its status to 0
     * UPDATE FavoriteTable SET fStatus = '0' WHERE id = ?
     */
    public void removeFavorite (String id) {
        SQLiteDatabase database = getWritableDatabase();
        // The row is kept with status '0', so getActiveFavorites leaves it out but getFavorite
        // still finds it; an id with no matching row changes nothing.
        database.execSQL("UPDATE "+TABLE_NAME+" SET  "+ KEY_F_STATUS +" ='0' WHERE " + KEY_ID+"=?", new Object[]{id});
        Log.d("remove", id.toString());
    }

    //remove all favorites stored in table
    public void clearFavorites() {
        SQLiteDatabase database = getWritableDatabase();
        // SQLite table names are case-insensitive, so this matches FavoriteTable and deletes every
        // row, active or not.
        database.execSQL("delete from favoriteTable");
    }

    // run rawquery to get values
    public Cursor getActiveFavorites() {
        SQLiteDatabase database = getReadableDatabase();
        // select rows whose status is '1'
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_F_STATUS +" ='1'", null, null);
        return cursor;
    }
}
