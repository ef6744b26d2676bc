package com.example.jiayouzhan.FlowLayout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history of one user name, kept in SQLite on the device. Adding a record that is already
 * there moves it to the top; lists come newest first. Every change is reported to the
 * NotifyDataChanged listener, if one is set.
 */
public class RecordsDao {
    private static final String DB_NAME = "search_records.db";
    private static final String TABLE = "records";

    private final RecordsOpenHelper helper;
    private final String username;
    private NotifyDataChanged notifyDataChanged;

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    public RecordsDao(Context context, String username) {
        this.helper = new RecordsOpenHelper(context.getApplicationContext());
        this.username = username;
    }

    /** Stores the record as the newest one of this user (removing an older copy of it). */
    public synchronized void addRecords(String record) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, record});
            ContentValues values = new ContentValues();
            values.put("username", username);
            values.put("keyword", record);
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        changed();
    }

    /** Up to number records of this user, newest first. */
    public synchronized List<String> getRecordsByNumber(int number) {
        List<String> records = new ArrayList<>();
        if (number <= 0) {
            return records;
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"keyword"}, "username = ?",
                new String[]{username}, null, null, "_id DESC", String.valueOf(number));
        try {
            while (cursor.moveToNext()) {
                records.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public synchronized void deleteRecord(String record) {
        helper.getWritableDatabase().delete(TABLE, "username = ? AND keyword = ?", new String[]{username, record});
        changed();
    }

    /** Removes every record of this user. */
    public synchronized void deleteUsernameAllRecords() {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
        changed();
    }

    public synchronized void closeDatabase() {
        helper.close();
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        this.notifyDataChanged = null;
    }

    private void changed() {
        NotifyDataChanged listener = notifyDataChanged;
        if (listener != null) {
            listener.notifyDataChanged();
        }
    }

    private static class RecordsOpenHelper extends SQLiteOpenHelper {
        RecordsOpenHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, keyword TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
