/*
 * Stores search keywords per username in the records table of records.db and reads them back
 * newest first, by descending _id. Every write ends in notifyChanged, which calls the one listener
 * set through setNotifyDataChanged, if there is one. The helper opens the database on each call,
 * and closeDatabase releases it.
 */
package com.zaldavik.f2b.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history of one user in a local SQLite database. A keyword searched again moves to the
 * front instead of being stored twice.
 */
public class RecordsDao {

    private static final String DB_NAME = "records.db";
    private static final String TABLE = "records";

    private final RecordsHelper helper;
    private final String username;
    private NotifyDataChanged notifyDataChanged;

    public RecordsDao(Context context, String username) {
        this.helper = new RecordsHelper(context);
        this.username = username;
    }

    /**
     * Deleting before inserting gives a repeated keyword a new, larger _id, so it is read back
     * first. For example, after a then b, searching a again reads back a, b instead of b, a, a.
     */
    public void addRecords(String keyword) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", keyword);
        db.insert(TABLE, null, values);
        notifyChanged();
    }

    /**
     * The newest n keywords, most recent first.
     */
    public List<String> getRecordsByNumber(int n) {
        List<String> records = new ArrayList<>();
        // n becomes the query's LIMIT. _id order stands for recency because an AUTOINCREMENT key
        // is never reused, even after rows are deleted.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"keyword"},
                "username = ?", new String[]{username}, null, null, "_id DESC", String.valueOf(n));
        try {
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return records;
    }

    public void deleteRecord(String keyword) {
        helper.getWritableDatabase().delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        notifyChanged();
    }

    /**
     * Clears this user's history only.
     */
    public void deleteUsernameAllRecords() {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
        notifyChanged();
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        notifyDataChanged = null;
    }

    public void closeDatabase() {
        helper.close();
    }

    /**
     * Runs after the write has returned, so a listener that queries again sees the new state.
     */
    private void notifyChanged() {
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }

    /**
     * Called after every change of the stored history.
     */
    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    private static class RecordsHelper extends SQLiteOpenHelper {

        RecordsHelper(Context context) {
            // This is version 1. onCreate builds the table on first open, and onUpgrade is empty,
            // so a higher version number would leave the table as it is.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, keyword TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
