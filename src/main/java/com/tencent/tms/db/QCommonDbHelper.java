/*
 * Wraps one SQLite database of two identically shaped tables behind uri-addressed query, insert
 * and delete. getUri maps a type to its table uri, and each call maps the uri's last segment back
 * to a table name before touching the database. There is one helper per process, built on the
 * application context.
 */
package com.tencent.tms.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The statistics store: table stat (type 0, rows reported in batches) and table stat_opt (type 1,
 * rows reported as soon as Wi-Fi allows). Rows are addressed by the uri of their table.
 */
public class QCommonDbHelper extends SQLiteOpenHelper {
    public static final String AUTHORITY = "com.tencent.tms.qcommon";
    private static final String DB_NAME = "qcommon.db";
    private static final int DB_VERSION = 1;
    private static final String[] TABLES = { "stat", "stat_opt" };

    private static QCommonDbHelper sInstance;

    private QCommonDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized QCommonDbHelper getDbHelper(Context context) {
        if (sInstance == null) {
            sInstance = new QCommonDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /** content://AUTHORITY/stat for type 0, content://AUTHORITY/stat_opt for type 1. */
    public static Uri getUri(int type) {
        // Any type other than 1 maps to stat; for example 0, 2 and -1 all give the stat uri.
        return Uri.parse("content://" + AUTHORITY + "/" + TABLES[type == 1 ? 1 : 0]);
    }

    private static String getTable(Uri uri) {
        String table = uri.getLastPathSegment();
        for (String t : TABLES) {
            if (t.equals(table)) {
                return t;
            }
        }
        // Only the last path segment is checked, not the authority; a segment outside TABLES
        // throws, so only the two known names reach the database calls.
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // IF NOT EXISTS lets onUpgrade rerun this without failing on tables that already
            // exist.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "stat_key TEXT, stat_value TEXT, stat_data_type TEXT, stat_module_version TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps existing tables and rows as they are and only creates tables that are
        // missing.
        onCreate(db);
    }

    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        return getReadableDatabase().query(getTable(uri), columns, selection, selectionArgs, null, null, sortOrder);
    }

    public long insert(Uri uri, ContentValues values) {
        // Returns the new row id, or -1 when SQLite's insert fails.
        return getWritableDatabase().insert(getTable(uri), null, values);
    }

    public int delete(Uri uri, String where, String[] whereArgs) {
        return getWritableDatabase().delete(getTable(uri), where, whereArgs);
    }
}
