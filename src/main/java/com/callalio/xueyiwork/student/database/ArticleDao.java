package com.callalio.xueyiwork.student.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.bean.ArticleInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleDao {

    private ArticleDbHelper dbHelper;
    /**
     * Holds the last handle opened by any method; every method reopens it.
     */
    private SQLiteDatabase db;
    private boolean isLogin;
    private String userid;

    /**
     * The user ID is read once, here, and names the database file. A DAO created before an account
     * change keeps using the earlier user's file.
     */
    public ArticleDao(Context context) {
        userid = PrefsUtil.getString("xueyistudent_UserID");
        dbHelper = new ArticleDbHelper(context, userid);
        isLogin = PrefsUtil.getBoolean("xueyistudent_is_login", false);
    }

    /**
     * The article is loaded first because its content is still needed, after the row is gone, to
     * find the files to delete. An unknown ID does nothing.
     */
    public void deleteArticle(String articleID) {
        ArticleInfo mArticleInfo = getArticle(articleID);
        if (mArticleInfo != null) {
            db = dbHelper.getWritableDatabase();
            // This full-table query only checks that the table has at least one row before
            // deleting.
            Cursor cursor = db.rawQuery("select * from article", null);
            if (cursor.moveToFirst()) {
                db.delete("article", "ArticleID=?", new String[]{articleID});
                cursor.close();
                db.close();
                // Files are deleted only after a second lookup confirms the row is gone.
                if (getArticle(articleID) == null) {
                    // 删除文章内容中引用的本地文件
                    String temp = mArticleInfo.getContent();
                    String patternString = "src=\"file://?(.*?)(\"|> |\\s+)";

                    Pattern pattern = Pattern.compile(patternString);
                    Matcher matcher = pattern.matcher(temp);
                    while (matcher.find()) {
                        File file = new File(matcher.group(1));
                        // The delete result is ignored, so files that are already missing are
                        // skipped silently.
                        file.delete();
                    }
                }
            }
        }
    }

    public ArticleInfo getArticle(String articleid) {
        db = dbHelper.getWritableDatabase();
        // Returns the first matching row or null. The passed ID is used as-is for ArticleID rather
        // than read back from the cursor.
        Cursor cursor = db.rawQuery("select * from article where ArticleID=?", new String[]{String.valueOf(articleid)});
        ArticleInfo mArticleInfo;
        if (cursor.moveToNext()) {
            mArticleInfo = new ArticleInfo(cursor.getString(cursor.getColumnIndex("ChannelID")),
                    cursor.getString(cursor.getColumnIndex("ClassID")),
                    articleid,  //id
                    cursor.getString(cursor.getColumnIndex("Title")), //题目
                    cursor.getString(cursor.getColumnIndex("ClassName")), //所属类别
                    cursor.getString(cursor.getColumnIndex("Intro")),
                    cursor.getString(cursor.getColumnIndex("Content")),//内容
                    cursor.getString(cursor.getColumnIndex("AddTime"))); //时间
            cursor.close();
            db.close();
            return mArticleInfo;
        }
        cursor.close();
        db.close();
        return null;
    }

    public List<ArticleInfo> getArticlePage(int curPage, int pageSize) {
        db = dbHelper.getWritableDatabase();
        List<ArticleInfo> articleList = new ArrayList<>();
        // curPage counts from 1, so page 1 starts at offset 0. A short or empty page gives a
        // smaller list, never null.
        Cursor cursor = db.rawQuery("SELECT * FROM article Limit " + pageSize + " Offset " + (curPage - 1) * 10, null);
        ArticleInfo mArticleInfo;
        while (cursor.moveToNext()) {
            mArticleInfo = new ArticleInfo();
            mArticleInfo.setChannelid(cursor.getString(cursor.getColumnIndex("ChannelID")));
            mArticleInfo.setClassid(cursor.getString(cursor.getColumnIndex("ClassID")));
            mArticleInfo.setArticleid(cursor.getString(cursor.getColumnIndex("ArticleID")));
            mArticleInfo.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
            mArticleInfo.setSort(cursor.getString(cursor.getColumnIndex("ClassName")));
            mArticleInfo.setIntro(cursor.getString(cursor.getColumnIndex("Intro")));
            mArticleInfo.setContent(cursor.getString(cursor.getColumnIndex("Content")));
            mArticleInfo.setAddtime(cursor.getString(cursor.getColumnIndex("AddTime")));
            articleList.add(mArticleInfo);
        }
        cursor.close();
        db.close();
        return articleList;
    }

    public void insertArticle(ArticleInfo info) {
        db = dbHelper.getWritableDatabase();
        // REPLACE relies on ArticleID being the primary key: saving an article with an existing ID
        // overwrites that row instead of failing.
        db.execSQL("REPLACE INTO article(ChannelID, ClassID, ArticleID, Title, ClassName, Intro, Content, AddTime) VALUES(?,?,?,?,?,?,?,?)",
                new Object[]{info.getChannelid(), info.getClassid(), info.getArticleid(), info.getTitle(), info.getSort(),
                        info.getIntro(), info.getContent(), info.getAddtime()});
        db.close();
    }

    public int getArticleCount() {
        int index;
        db = dbHelper.getWritableDatabase();
        // Counts by loading every row into a cursor; an empty table gives 0.
        Cursor cursor = db.rawQuery("SELECT * FROM article", null);
        index = cursor.getCount();
        cursor.close();
        db.close();
        return index;
    }

    public void close() {
        db.close();
    }
}
