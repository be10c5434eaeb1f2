/*
 * Wraps one SQLiteDatabase for a subclass that supplies its name, version and SQL. open must be
 * called before anything else: it builds a SQLiteOpenHelper and keeps the writable database. That
 * helper runs the create statements on a new database and the upgrade statements when the stored
 * version is lower. insert passes its values as ContentValues, delete binds them as arguments, and
 * query turns each row into a map keyed by column name.
 */
package com.dalberel.molin.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's databases: the subclass names the database, its version and its SQL; this
 * class opens it and runs inserts, queries and deletes with their values as parameters.
 */
public abstract class SqliteHelper {
    private final Context context;
    /**
     * Null until open is called; insert, query and delete all use it.
     */
    private SQLiteDatabase database;

    protected SqliteHelper(Context context) {
        this.context = context;
    }

    protected abstract int getVersion(Context context);

    protected abstract String getDatabaseName(Context context);

    protected abstract String[] getCreateTableSql(Context context);

    protected abstract String[] getUpgradeSql(Context context);

    /**
     * getWritableDatabase creates or upgrades the file as needed before it returns.
     */
    public void open() {
        database = new SQLiteOpenHelper(context, getDatabaseName(context), null, getVersion(context)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : getCreateTableSql(context)) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The same upgrade statements run whatever oldVersion is, so going from 1 to 3 and
                // from 2 to 3 do the same thing.
                for (String sql : getUpgradeSql(context)) {
                    db.execSQL(sql);
                }
            }
        }.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Integer and Long values are stored as numbers and null as NULL. Anything else goes in as its
     * toString text, so a Double 1.5 is sent as "1.5". Returns the new row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    public long insert(String table, Map<String, Object> values) {
        ContentValues row = new ContentValues();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                row.putNull(e.getKey());
            } else if (v instanceof Integer) {
                row.put(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                row.put(e.getKey(), (Long) v);
            } else {
                row.put(e.getKey(), v.toString());
            }
        }
        return database.insert(table, null, row);
    }

    /**
     * Each row comes back as column name to value: INTEGER columns as Integer, REAL as Double,
     * TEXT as String and NULL as null.
     */
    public List<HashMap<String, Object>> query(String sql, String[] args) {
        List<HashMap<String, Object>> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                HashMap<String, Object> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Object value;
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            value = cursor.getInt(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            value = cursor.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_NULL:
                            value = null;
                            break;
                        default:
                            value = cursor.getString(i);
                    }
                    // Column names are the keys, so two result columns with the same name leave
                    // only the later value in the map.
                    row.put(cursor.getColumnName(i), value);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Deletes the rows where every named column equals its value.
     */
    public int delete(String table, String[] columns, String[] values) {
        // Builds "a=? AND b=?" for columns {a, b}. The values bind in the same order, so both
        // arrays must be the same length. With no columns the clause is empty and the delete has
        // no condition.
        StringBuilder where = new StringBuilder();
        for (String column : columns) {
            where.append(where.length() == 0 ? "" : " AND ").append(column).append("=?");
        }
        // Returns how many rows were deleted.
        return database.delete(table, where.toString(), values);
    }
}
