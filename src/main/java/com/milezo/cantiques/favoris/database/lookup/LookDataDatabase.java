/*
 * Keeps a single record of two caller-supplied text values, a version and an info string, in its
 * own SQLite database. addRecord empties the table before each insert and always writes id '0' and
 * status '1', so the table holds at most one row. getRecord reads that row back by its fixed id.
 * The remaining column is always written empty.
 */
package com.milezo.cantiques.favoris.database.lookup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LookDataDatabase extends SQLiteOpenHelper {
    private static int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "LookDataData";
    private static String TABLE_NAME = "LookDataTable";
    // columns
    public static String KEY_ID = "id";
    public static String KEY_CT_VER = "ctqVer";
    public static String KEY_CT_INFO = "ctqInfo";
    public static String KEY_CL_STATUS = "clStatus";
    public static String KEY_ITEM_AUTRE1 = "itemAutre1";
    private static String CREATE_TABLE_QUERY = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " TEXT,"
            + KEY_CT_VER + " TEXT," + KEY_CT_INFO + " TEXT," + KEY_ITEM_AUTRE1
            + " TEXT," + KEY_CL_STATUS + " TEXT)";

    public LookDataDatabase(Context context) {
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
    public void addRecord(String ctVer, String ctInfo) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        //adding to the columns
        values.put(KEY_ID, "0");
        values.put(KEY_CT_INFO, ctInfo);
        values.put(KEY_CT_VER, ctVer);
        values.put(KEY_CL_STATUS, "1");
        values.put(KEY_ITEM_AUTRE1, "");

        // run deletion before inserting
        clearAll();
        // insert in table
        database.insert(TABLE_NAME, null, values);
        Log.d("FavDB Music Status", ctVer +" "+ values);
    }

    //remove all records stored in table
    public void clearAll() {
        SQLiteDatabase database = getWritableDatabase();
        // Removes every row but keeps the table, so a later insert needs no onCreate.
        database.execSQL("delete from "+TABLE_NAME);
        Log.d("deleted","deleted_rec");
    }


    // run rawquery to get the stored record
    public Cursor getRecord() {
        SQLiteDatabase database = getReadableDatabase();
        // select the row whose id is '0'
        Cursor cursor = database.rawQuery("select * from " + TABLE_NAME + " where " + KEY_ID + "='0'", null, null);
        return cursor;
    }

}
