/*
 * Stores user-made song entries in one SQLite table of text columns and gives the app row-level
 * operations on it. The open helper creates the table the first time the database is opened. Each
 * operation then takes its own readable or writable handle from the helper. A row counts as a
 * favourite only while its status column holds '1': insertRecord sets that value, markRemoved
 * overwrites it with '_', and the two update methods leave it unchanged. Reads return raw cursors,
 * and the caller must close them.
 */
package com.milezo.cantiques.rec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RecDatabaseHelper extends SQLiteOpenHelper
{

    private static String DATABASE_NAME = "RecData";
    /**
     * The version is 1, so onCreate runs only when no database file named RecData exists yet.
     */
    private static int DATABASE_VERSION = 1;
    private static String TABLE_NAME = "RecTable";
    /**
     * The column names are public so that the activity can find cursor columns by name. Every
     * column, id included, is stored as TEXT.
     */
    public static String COLUMN_ID = "id";
    public static String COLUMN_NUMBER = "itemNumber";
    public static String COLUMN_TITLE = "itemTitle";
    public static String COLUMN_BOOK = "itemBook";
    public static String COLUMN_URL_MSC = "itemUrlMsc";
    public static String COLUMN_SONG = "itemSong";
    public static String COLUMN_REFRAIN = "itemRefrain";
    public static String COLUMN_AUTHOR = "itemAuteur";
    public static String COLUMN_GAMME = "itemGamme";
    public static String COLUMN_REFERENCE = "itemReference";
    public static String COLUMN_TYPE = "itemType";
    public static String COLUMN_STATUS = "recStatus";

    private static String CREATE_TABLE_SQL;

    static
    {
        // No primary key or uniqueness is declared. Inserting the same id twice therefore gives
        // two rows, and the id-based updates below change both of them.
        CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME +
                "(" + COLUMN_ID + " TEXT," +
                COLUMN_NUMBER + " TEXT," +
                COLUMN_TITLE + " TEXT," +
                COLUMN_BOOK + " TEXT," +
                COLUMN_URL_MSC + " TEXT," +
                COLUMN_SONG + " TEXT," +
                COLUMN_REFRAIN + " TEXT," +
                COLUMN_AUTHOR + " TEXT," +
                COLUMN_GAMME + " TEXT," +
                COLUMN_REFERENCE + " TEXT," +
                COLUMN_TYPE + " TEXT," +
                COLUMN_STATUS + " TEXT)";
    }


    public RecDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Runs once, when the helper opens a database that has no stored version yet.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public Cursor queryAll()
    {
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_NAME;
        // The third argument is a cancellation signal; null means the query cannot be cancelled.
        // The caller owns and closes the returned cursor.
        return db.rawQuery(selectQuery, null, null);
    }

    public Cursor queryFavorites()
    {
        SQLiteDatabase db = getReadableDatabase();
        // Compares with the text '1', which is what insertRecord stores. Rows blanked by
        // markRemoved hold '_' and are left out.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_STATUS + " ='1'";
        return db.rawQuery(selectQuery, null, null);
    }

    public void clearAll()
    {
        SQLiteDatabase dbDelete = getWritableDatabase();
        // SQLite matches table names without regard to case, so this empties RecTable while the
        // file and the table itself stay in place.
        dbDelete.execSQL("delete from recTable");
    }


    /**
     * The id comes from the caller and is not generated here. Book is fixed to 'rec', and the
     * music URL and refrain are set to empty text. Status is set to '1' so the row shows up in
     * queryFavorites. Gamme, reference and type are never put, so they stay NULL.
     */
    public void insertRecord(String newId, String numberData, String titleData, String songData, String authorData)
    {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_ID, newId);
        contentValues.put(COLUMN_NUMBER, numberData);
        contentValues.put(COLUMN_TITLE, titleData);
        contentValues.put(COLUMN_BOOK, "rec");
        contentValues.put(COLUMN_SONG, songData);
        contentValues.put(COLUMN_URL_MSC, "");
        contentValues.put(COLUMN_REFRAIN, "");
        contentValues.put(COLUMN_AUTHOR, authorData);
        contentValues.put(COLUMN_STATUS, "1");

        db.insert(TABLE_NAME, null, contentValues);
        Log.d("FavDB Status", titleData + ", favstatus - " + songData + " - . " + contentValues);
    }


    public void updateRecord(String idSql, String modTitle, String modSong, String modAuthor)
    {
        SQLiteDatabase dbUpdate = getWritableDatabase();
        // Values are bound through placeholders. Straight apostrophes are first turned into
        // typographic ones, so "l'ami" is stored as "l’ami". A null title, song or author throws
        // at replace before anything is written.
        dbUpdate.execSQL("UPDATE " + TABLE_NAME +
                " SET " + COLUMN_TITLE + " = ?, " +
                COLUMN_SONG + " = ?, " +
                COLUMN_AUTHOR + " = ?" +
                " WHERE id = ?",
                new Object[]{modTitle.replace("'", "’"), modSong.replace("'", "’"), modAuthor.replace("'", "’"), idSql});
        Log.d("renamed", idSql.toString());
    }

    /**
     * Matches the row on its id column with idNumber, so a changed title is saved too.
     */
    public void updateRecordByTitle(String idNumber, String modTitle, String modSong, String modAuthor)
    {
        SQLiteDatabase dbUpdate = getWritableDatabase();
        // Runs the same statement as updateRecord, but takes the id column from COLUMN_ID instead
        // of writing it out.
        dbUpdate.execSQL("UPDATE " + TABLE_NAME +
                " SET " + COLUMN_TITLE + " = ?, " +
                COLUMN_SONG + " = ?, " +
                COLUMN_AUTHOR + " = ?" +
                " WHERE " + COLUMN_ID + " = ?",
                new Object[]{modTitle.replace("'", "’"), modSong.replace("'", "’"), modAuthor.replace("'", "’"), idNumber});
        Log.d("renamed", idNumber.toString());
    }

    public void markRemoved(String markId)
    {
        SQLiteDatabase dbRemove = getWritableDatabase();
        // Blanks the row instead of deleting it. Status '_' drops it from queryFavorites, while
        // queryAll still returns it.
        dbRemove.execSQL("UPDATE " + TABLE_NAME +
                " SET " + COLUMN_TITLE + " = '_', " +
                COLUMN_SONG + " = '_', " +
                COLUMN_AUTHOR + " = '_', " +
                COLUMN_STATUS + " = '_'" +
                " WHERE id = ?",
                new Object[]{markId});
        Log.d("remove", markId.toString());
    }

}
