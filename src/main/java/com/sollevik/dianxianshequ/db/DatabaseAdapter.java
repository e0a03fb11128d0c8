/*
 * SQLite helper for one table of keyword strings in dianxianshequ.db. deleteAll followed by
 * inserInfo replaces its rows, and queryInfo reads them back in insertion order. Each method opens
 * the database and closes it before returning, so no connection is held between calls.
 */
package com.sollevik.dianxianshequ.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The search keywords downloaded from the server, in the table keyword.
 */
public class DatabaseAdapter extends SQLiteOpenHelper {
    private static final String TABLE = "keyword";

    private DatabaseAdapter(Context context) {
        super(context.getApplicationContext(), "dianxianshequ.db", null, 1);
    }

    public static DatabaseAdapter getIntance(Context context) {
        // Returns a new helper on every call; the constructor uses the application context so the
        // helper does not hold an activity.
        return new DatabaseAdapter(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, kname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, null, null);
        db.close();
    }

    public void inserInfo(ArrayList<String> items) {
        SQLiteDatabase db = getWritableDatabase();
        // Rows are inserted one by one with no transaction. An empty list writes nothing, and a
        // failed row is skipped, since insert() returns -1 instead of throwing.
        for (String item : items) {
            ContentValues values = new ContentValues();
            values.put("kname", item);
            db.insert(TABLE, null, values);
        }
        db.close();
    }

    public ArrayList<String> queryInfo() {
        ArrayList<String> items = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Ordering by the autoincrement _id returns keywords in the order they were inserted.
        Cursor cursor = db.query(TABLE, new String[]{"kname"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            items.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return items;
    }
}
