/*
 * Keeps device records in the SQLite table device of device.db as the DeviceDatabase store.
 * getAll() reads every row into DefaultDeviceData objects. save() looks the id up first and then
 * updates or inserts, and delete() removes by id. close() is inherited from SQLiteOpenHelper. The
 * methods that take a DeviceData cast it to DefaultDeviceData, so any other DeviceData type throws
 * ClassCastException.
 */
package d.c.a.a.a.b.b0.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class DefaultDeviceDatabase extends SQLiteOpenHelper implements DeviceDatabase {

    public DefaultDeviceDatabase(Context context) {
        // Version 1 of device.db; onUpgrade runs when this number is raised and leaves the schema
        // unchanged.
        super(context, "device.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the key that save() and delete() match on. UNIQUE makes a second insert of the
        // same id fail, which is why save() checks for the id first. This class never reads _id.
        db.execSQL("CREATE TABLE device ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL UNIQUE,"
                + "name TEXT NOT NULL,"
                + "password TEXT,"
                + "type TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public List<DeviceData> getAll() {
        AppLog.debug("DefaultDeviceDatabase", "getDeviceDataList()");

        List<DeviceData> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("device", null, null, null, null, null, null);
            // moveToFirst() is false on an empty table, so the loop is skipped and an empty list,
            // not null, is returned.
            if (cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String pwd = cursor.getString(cursor.getColumnIndex("password"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    list.add(new DefaultDeviceData(id, name, pwd, type));
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed even when the query or a read throws; the helper's database
            // stays open for later calls.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * <p>
     * 有则更新，没有就保存。
     */
    @Override
    public void save(DeviceData data) {
        AppLog.debug("DefaultDeviceDatabase", "save(" + data + ")");

        Cursor cursor = null;
        boolean existed;
        try {
            // The existence check finishes and its cursor is closed before any write starts.
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query("device", new String[]{"id"}, "id=?", new String[]{((DefaultDeviceData) data).id}, null, null, null);
            int count = cursor.getCount();
            existed = count > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();

        DefaultDeviceData d = (DefaultDeviceData) data;
        // The name column is NOT NULL, and a scanned device may have no name.
        values.put("name", d.name == null ? "" : d.name);
        values.put("password", d.password);
        values.put("type", d.type);
        // id goes into the values only on insert; on update it is the match key and stays as it
        // is. Example: saving ("A1","Lock",null,"x") and then ("A1","Door","p","x") inserts one
        // row and then rewrites its name, password and type.
        if (!existed) {
            values.put("id", d.id);
        }

        if (existed) {
            SQLiteDatabase db = getWritableDatabase();
            db.update("device", values, "id=?", new String[]{d.id});
        } else {
            SQLiteDatabase db = getWritableDatabase();
            db.insert("device", null, values);
        }
    }

    @Override
    public void delete(DeviceData data) {
        AppLog.debug("DefaultDeviceDatabase", "delete(" + data + ")");

        SQLiteDatabase db = getWritableDatabase();
        // Since id is UNIQUE, at most one row goes; an unknown id deletes nothing and raises no
        // error.
        db.delete("device", "id=?", new String[]{((DefaultDeviceData) data).id});
    }

}
