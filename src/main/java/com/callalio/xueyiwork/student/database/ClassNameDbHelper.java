/*
 * Serves a class-category table from a prebuilt SQLite file shipped in the app's assets.
 * initDatabase must run before getClassNames. When downclassname.db is absent, initDatabase
 * creates an empty database and overwrites it with the asset database1.db, so the schema comes
 * from that file rather than from onCreate. getClassNames then lists the Cl_Class rows under a
 * given parent ID.
 */
package com.callalio.xueyiwork.student.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.callalio.xueyiwork.student.bean.ClassNameInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ClassNameDbHelper extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase db;

    /**
     * Checks the path directly instead of opening the database, because opening it through the
     * helper would create the file.
     */
    private boolean databaseFileExists() {
        File dbFile = context.getDatabasePath("downclassname.db");
        return dbFile.exists();
    }

    private void copyInitialDatabase() throws IOException {
        InputStream dbInputStream = context.getAssets().open("database1.db");
        OutputStream dbOutputStream = new FileOutputStream(context.getDatabasePath("downclassname.db"));

        byte[] buffer = new byte[1024];
        int size = 0;
        // read returns -1 at end of stream, which ends the loop. Each write copies only the bytes
        // actually read.
        while ((size = dbInputStream.read(buffer)) > 0) {
            dbOutputStream.write(buffer, 0, size);
        }
        dbOutputStream.flush();
        dbOutputStream.close();
        dbInputStream.close();
    }

    public ClassNameDbHelper(Context context) {
        super(context, "downclassname.db", null, 1);
        this.context = context;
    }

    /**
     * Left empty because the tables come from the asset file copied in initDatabase, not from SQL
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void initDatabase() {
        try {
            ClassNameDbHelper helper = new ClassNameDbHelper(context);
            if (!helper.databaseFileExists()) {
                // Opening once creates the database file and its directory, so copyInitialDatabase
                // has a path to write to. The handle is closed before the copy overwrites the
                // file.
                db = helper.getWritableDatabase();
                db.close();
                helper.copyInitialDatabase();
            }
        } catch (SQLException e) {
            Log.e("log_tag", "Can not open database");
        } catch (IOException e) {
            Log.e("log_tag", "Can not copy initial database");
        }
    }

    public List<ClassNameInfo> getClassNames(int parentId) {
        db = getWritableDatabase();
        // An unknown parentId gives an empty list.
        Cursor cursor = db.rawQuery("SELECT * FROM Cl_Class where ParentID=?", new String[]{String.valueOf(parentId)});
        List<ClassNameInfo> classNameList = new ArrayList<ClassNameInfo>();
        while (cursor.moveToNext()) {
            ClassNameInfo mClassNameInfo = new ClassNameInfo();
            mClassNameInfo.setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
            // Integer columns become strings by concatenation; for example, ClassID 7 becomes "7".
            mClassNameInfo.setChannelID(cursor.getInt(cursor.getColumnIndex("ChannelID")) + "");
            mClassNameInfo.setChild(cursor.getInt(cursor.getColumnIndex("Child")) + "");
            mClassNameInfo.setClassID(cursor.getInt(cursor.getColumnIndex("ClassID")) + "");
            mClassNameInfo.setOrderID(cursor.getInt(cursor.getColumnIndex("OrderID")) + "");
            mClassNameInfo.setParentID(cursor.getInt(cursor.getColumnIndex("ParentID")) + "");
            classNameList.add(mClassNameInfo);
        }
        cursor.close();
        db.close();
        return classNameList;
    }
}
