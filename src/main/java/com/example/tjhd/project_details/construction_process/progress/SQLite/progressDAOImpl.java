/*
 * Stores progress report drafts in a local SQLite database, one JSON string per key. Each public
 * method opens its own database connection and closes it before returning, so calls need no set-up
 * order beyond constructing the object.
 */
package com.example.tjhd.project_details.construction_process.progress.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Keeps progress report drafts that failed to upload in SQLite, one per key. */
public class progressDAOImpl {
    /**
     * The table has two text columns: key is the primary key and json holds the draft.
     */
    private static final String TABLE = "progress";
    private Helper mHelper;

    public progressDAOImpl(Context context) {
        mHelper = new Helper(context);
    }

    public void addProgress(String key, String json) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("json", json);
        // replace inserts a new row, or overwrites the existing row with the same key, so saving
        // again for the same key leaves only the latest draft.
        db.replace(TABLE, null, values);
        db.close();
    }

    public progressInfo getProgress(String key) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select json from " + TABLE + " where key = ?", new String[]{key});
        // When no row matches, json is null; the returned progressInfo is still non-null.
        String json = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return new progressInfo(key, json);
    }

    public boolean isExists(String key) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select key from " + TABLE + " where key = ?", new String[]{key});
        // The result is true only when the query returned at least one row.
        boolean exists = cursor.moveToFirst();
        cursor.close();
        db.close();
        return exists;
    }

    public void deleteProgress_min(String key) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.delete(TABLE, "key = ?", new String[]{key});
        db.close();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // The database file is progress.db at schema version 1; the table is created the first
            // time the database is opened.
            super(context, "progress.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Making key the primary key is what lets replace in addProgress keep at most one
            // draft per key.
            db.execSQL("create table " + TABLE + " (key text primary key, json text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
