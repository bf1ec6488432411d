/*
 * Defines the schema of a per-user article database named after the user ID. It holds an article
 * table keyed by ArticleID and a history_article table that adds a ScanTime column.
 */
package com.callalio.xueyiwork.student.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArticleDbHelper extends SQLiteOpenHelper {

    public ArticleDbHelper(Context context,String userid) {
        // Uses schema version 1. Each distinct userid gets its own file; for example, user 42 uses
        // 42_downclassname.db.
        super(context, userid + "_downclassname.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("创建数据库----------->");
        // ArticleID is the primary key here, which makes ArticleDao's REPLACE INTO overwrite a row
        // instead of duplicating it. history_article has no key, so repeated rows are allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS article(ChannelID int, ClassID int,"
                + "ArticleID int not null primary key, Title varchar(20) not null, ClassName varchar(20),"
                + "Intro Text, Content TEXT, AddTime varchar(20),  Hits varchar(10))");

        db.execSQL("CREATE TABLE IF NOT EXISTS history_article(ChannelID varchar(10), ClassID varchar(10),"
                + "ArticleID varchar(10) not null, Title varchar(20) not null, ClassName varchar(20),Intro Text,"
                + "Content text, ScanTime text ,AddTime text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are renamed before onCreate runs, because its CREATE TABLE IF NOT EXISTS
        // would otherwise find the old tables and create nothing.
        db.execSQL("ALTER TABLE article RENAME TO temparticle");
        db.execSQL("ALTER TABLE history_article RENAME TO historyarticle");
        onCreate(db);
        db.execSQL("INSERT INTO article SELECT ChannelID varchar(10), ClassID varchar(10),"
                + "ArticleID varchar(10) not null, Title varchar(20) not null, ClassName varchar(20),"
                + "Intro Text, Content TEXT, AddTime varchar(20),  Hits varchar(10) ProductId FROM temparticle");
        db.execSQL("INSERT INTO history_article SELECT ChannelID varchar(10), ClassID varchar(10),"
                + "ArticleID varchar(10) not null, Title varchar(20) not null, ClassName varchar(20),"
                + "Intro Text, Content text, ScanTime text, AddTime text ProductId FROM historyarticle");
        db.execSQL("DROP TABLE temparticle");
        db.execSQL("DROP TABLE histroyarticle");
    }

}
