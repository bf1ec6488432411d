/*
 * Wraps a prebuilt SQLite database that is shipped in the app's assets. On first construction the
 * asset file is copied to the app's databases directory, and SQLiteOpenHelper then opens that
 * file. A single shared helper holds one database handle in a field; methods either reassign it
 * from the helper or use it as it stands, so the methods that never assign it need an earlier call
 * to have left an open handle there. Queries turn rows from the homework, question-bank,
 * category-tree, student-answer and video tables into bean objects, and writes report success as
 * booleans. Several video methods close the database when they finish, and the next
 * getWritableDatabase or getReadableDatabase call reopens it.
 */
package com.callalio.xueyiwork.student.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StringSplitter;
import com.callalio.xueyiwork.student.bean.NodeCategory;
import com.callalio.xueyiwork.student.bean.OnlineVideoMsgBean;
import com.callalio.xueyiwork.student.bean.QuesBankBean;
import com.callalio.xueyiwork.student.bean.QuesCategoryBean;
import com.callalio.xueyiwork.student.bean.QuesCategoryTreeBean;
import com.callalio.xueyiwork.student.bean.QuesType;
import com.callalio.xueyiwork.student.bean.ScanAnswer;
import com.callalio.xueyiwork.student.bean.ShiPinBean;
import com.callalio.xueyiwork.student.bean.StudentAnswer;
import com.callalio.xueyiwork.student.bean.StudentWeakSpotBean;
import com.callalio.xueyiwork.student.bean.WeakSpotGradeAndChapterBean;
import com.callalio.xueyiwork.student.famouspaper.PaperTypeItem;
import com.callalio.xueyiwork.student.video.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Only one instance is meant to exist, created through getInstance. Public methods are mostly
 * synchronized on that instance, so calls from different threads run one at a time.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Lazily created shared instance. It keeps the Context passed on the first getInstance call
     * for the life of the process.
     */
    private static DatabaseHelper instance;
    /**
     * Current handle shared by all methods. Some methods assign it before use; others, such as
     * insertScanAnswer and getStudentAnswers, read it directly and depend on an earlier call
     * having set it.
     */
    private SQLiteDatabase database ;
    private final Context context;

    private static final String DB_NAME = "database.db";
    /**
     * An absolute path is passed to SQLiteOpenHelper as the name, so the helper opens exactly this
     * file, which is also where the asset copy is written.
     */
    private static final String DB_FULL_PATH = "/data/data/com.callalio.xueyiwork.student/databases/" + DB_NAME;
    /**
     * On open, SQLiteOpenHelper compares this number with the version stored in the file. A lower
     * stored version makes it call onUpgrade, and a stored version of 0 makes it call onCreate
     * instead.
     */
    private static final int DATABASE_VERSION = 5;


    private DatabaseHelper(Context context) {
        super(context, DB_FULL_PATH, null, DATABASE_VERSION);
        this.context = context;
        // The copy has to happen here, before any getWritableDatabase call. Otherwise
        // SQLiteOpenHelper would create an empty file at the path, and the asset would then never
        // be copied because the file exists.
        checkDatabase();
    }

    private void checkDatabase() {
        // Only the file's existence is checked, so a file that is already present is never
        // replaced by the asset copy.
        if (!isDatabaseCopied()) {
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // Copy failures are only printed and construction continues, so later queries may
                // find the expected tables missing.
                e.printStackTrace();
            }
        }
    }

    private boolean isDatabaseCopied() {
        File dbFile = new File(DB_FULL_PATH);
        return dbFile.exists();
    }

    private void copyDatabaseFromAssets() throws IOException {
        InputStream in = context.getAssets().open(DB_NAME);
        File desFile = new File(DB_FULL_PATH);
        if (!desFile.exists()) {
            // On a fresh install the databases directory may not exist yet, so it is created
            // before the empty target file.
            desFile.getParentFile().mkdirs();
            desFile.createNewFile();
            OutputStream out = new FileOutputStream(DB_FULL_PATH);
            // The asset is copied in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.flush();
            out.close();
            in.close();
        } else {
            // The target already exists here, so the asset stream opened above is closed without
            // copying.
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Class-level synchronization ensures that concurrent first calls construct only one helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Returns every stored scanned answer sheet. An empty table yields an empty list.
     */
    public synchronized List<ScanAnswer> getScanAnswers() {
        if (database == null) {
            // When the field is unset, a handle is taken from a freshly constructed helper on the
            // same path. That helper's constructor runs the asset-copy check again.
            database = new DatabaseHelper(context).getWritableDatabase();
        }

        List<ScanAnswer> scanAnswers = new ArrayList<>();

        String sqlCommand = "select * from ScanAnswer";
        Cursor cursor = database.rawQuery(sqlCommand, null);
        while (cursor.moveToNext()) {
            ScanAnswer scanAnswer = new ScanAnswer();

            // The "" + prefix turns a NULL BankID into the text "null" instead of a null
            // reference.
            String BankID = "" + cursor.getString(cursor.getColumnIndex("BankID"));
            scanAnswer.setBankId(BankID);

            String classId = cursor.getString(cursor.getColumnIndex("ClassId"));
            scanAnswer.setClassId(classId);

            String className = cursor.getString(cursor.getColumnIndex("ClassName"));
            scanAnswer.setClassName(className);

            String homeworkId = cursor.getString(cursor.getColumnIndex("HomeWorkId"));
            scanAnswer.setHomeworkId(homeworkId);

            String studentNumber = cursor.getString(cursor.getColumnIndex("StudentNumber"));
            scanAnswer.setStudentNumber(studentNumber);

            String answer = cursor.getString(cursor.getColumnIndex("Answers"));
            scanAnswer.setAnswers(answer);

            scanAnswers.add(scanAnswer);
        }
        cursor.close();

        return scanAnswers;
    }

    /**
     * This method is not synchronized. It lists the categories whose parent is either of the two
     * fixed ids and attaches the matching question-bank id to each one.
     */
    public List<QuesCategoryBean> getQuesCategories() {

        List<QuesCategoryBean> categoryBeanList = new ArrayList<>();
        if (database == null) {
            database = new DatabaseHelper(context).getWritableDatabase();
        }

        String sqlCommand = "select * from quescategorytree where parentid = ? or parentid = ? ";

        Cursor cursor = database.rawQuery(sqlCommand, new String[]{"999992", "999993"});

        while (cursor.moveToNext()) {
            QuesCategoryBean quesCategoryBean = new QuesCategoryBean();

            // ID and OrderIndex are read as int, converted to text and parsed back, which gives
            // the same int values.
            String id_t = "" + cursor.getInt(cursor.getColumnIndex("ID"));
            String parentId = cursor.getString(cursor.getColumnIndex("ParentID"));
            String category = cursor.getString(cursor.getColumnIndex("Category"));
            String orderIndex_t = "" + cursor.getInt(cursor.getColumnIndex("OrderIndex"));

            int id = Integer.parseInt(id_t);
            int orderIndex = Integer.parseInt(orderIndex_t);

            quesCategoryBean.setId(id);
            quesCategoryBean.setParentId(parentId);

            // The parent decides the prefix. For example, parent "999992" with category X gives
            // "初中X", and that full name is then looked up in QuesBanks.
            if (parentId.equals("999992")) {
                category = "初中" + category;
            } else if (parentId.equals("999993")) {
                category = "高中" + category;
            }


            // The bank is matched by exact name, using the category text after the prefix has been
            // added.
            String sqlCommand2 = "select * from QuesBanks where QuesBank = ?";
            Cursor cursor2 = database.rawQuery(sqlCommand2, new String[]{category});
            // When several banks share the name, the ID of the last row wins. When none match,
            // bankId keeps the bean's default value.
            while (cursor2.moveToNext()) {

                int bankId = cursor2.getInt(cursor2.getColumnIndex("ID"));
                quesCategoryBean.setBankId(bankId);
            }

            quesCategoryBean.setCategory(category);
            quesCategoryBean.setOrderIndex(orderIndex);

            categoryBeanList.add(quesCategoryBean);
        }
        cursor.close();

        return categoryBeanList;
    }

    /**
     * Rows are matched only on HomeWorkId; the other fields of the argument play no part.
     */
    public synchronized boolean hasScanAnswer(ScanAnswer scanAnswer) {
        if (database == null) {
            database = new DatabaseHelper(context).getWritableDatabase();
        }

        String sqlCommand = "select * from ScanAnswer where HomeWorkId = ?";
        Cursor cursor = database.rawQuery(sqlCommand, new String[]{scanAnswer.getHomeworkId()});
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * The insert goes through the shared field, which must already hold an open handle.
     * SQLiteDatabase.insert returns -1 when the row could not be inserted, and that is reported
     * here as false.
     */
    public synchronized boolean insertScanAnswer(ScanAnswer scanAnswer) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("BankID", "" + scanAnswer.getBankId());
        contentValues.put("ClassId", scanAnswer.getClassId());
        contentValues.put("ClassName", scanAnswer.getClassName());
        contentValues.put("HomeWorkId", scanAnswer.getHomeworkId());
        contentValues.put("StudentNumber", scanAnswer.getStudentNumber());
        contentValues.put("Answers", scanAnswer.getAnswers());
        long result = database.insert("ScanAnswer", "RecNo", contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the Answers column of rows with the same HomeWorkId is changed. The method returns true
     * even if no row matched, because the updated row count is not checked.
     */
    public synchronized boolean updateScanAnswer(ScanAnswer scanAnswer) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("Answers", scanAnswer.getAnswers());
            String where = "HomeWorkId = ?";
            String[] whereValue = {scanAnswer.getHomeworkId()};
            long result = database.update("ScanAnswer", cv, where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * String.valueOf turns a null homework id into the text "null", so the delete then matches
     * only rows holding that text.
     */
    public synchronized boolean deleteScanAnswer(ScanAnswer scanAnswer) {
        try {
            String sqlCommand = "delete from ScanAnswer where HomeWorkId = ?";
            database.execSQL(sqlCommand, new Object[]{String.valueOf(scanAnswer.getHomeworkId())});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Columns are read by position (0, 1, 3, 4), so this depends on the NodeCategory column order.
     * Position 2 is skipped, and the node id is filled from the argument instead.
     */
    public synchronized List<QuesCategoryTreeBean> getCategoryTreesByParent(int parentId) {
        List<QuesCategoryTreeBean> quesCategoryTreeBeanList = new ArrayList<>();

        Cursor cursor = database.rawQuery("select * from NodeCategory where parentcategoryId = ? order by OrderNumber", new String[]{String.valueOf(parentId)});
        while (cursor.moveToNext()) {
            QuesCategoryTreeBean quesCategoryTreeBean = new QuesCategoryTreeBean();

            int categoryId = cursor.getInt(0);
            quesCategoryTreeBean.setCategoryId(categoryId);

            // Names may contain the HTML entity "&nbsp;", which is removed for display.
            String categoryName = cursor.getString(1).replace("&nbsp;", "");
            quesCategoryTreeBean.setCategoryName(categoryName);

            // The node id field receives the parentId argument, not a value read from the row.
            quesCategoryTreeBean.setNodeId(parentId);

            String nodeName = cursor.getString(3);
            quesCategoryTreeBean.setNodeName(nodeName);

            String parentCategoryId = cursor.getString(4);
            quesCategoryTreeBean.setParentCategoryId(parentCategoryId);

            quesCategoryTreeBeanList.add(quesCategoryTreeBean);
        }
        cursor.close();

        return quesCategoryTreeBeanList;
    }


    /**
     * Root categories of a node are those whose parentcategoryId holds the literal text 'NULL' or
     * '0'. A real SQL NULL does not match either comparison.
     */
    public synchronized List<QuesCategoryTreeBean> getRootCategoryTrees(int nodeId) {
        List<QuesCategoryTreeBean> quesCategoryTreeBeanList = new ArrayList<>();

        Cursor cursor = database.rawQuery("select * from NodeCategory where nodeId = ? and (parentcategoryId = 'NULL' or parentcategoryId = '0') order by OrderNumber", new String[]{String.valueOf(nodeId)});
        while (cursor.moveToNext()) {
            QuesCategoryTreeBean quesCategoryTreeBean = new QuesCategoryTreeBean();

            int categoryId = cursor.getInt(0);
            quesCategoryTreeBean.setCategoryId(categoryId);

            String categoryName = cursor.getString(1).replace("&nbsp;", "");
            quesCategoryTreeBean.setCategoryName(categoryName);

            quesCategoryTreeBean.setNodeId(nodeId);

            String nodeName = cursor.getString(3);
            quesCategoryTreeBean.setNodeName(nodeName);

            String parentCategoryId = cursor.getString(4);
            quesCategoryTreeBean.setParentCategoryId(parentCategoryId);

            quesCategoryTreeBeanList.add(quesCategoryTreeBean);
        }
        cursor.close();

        return quesCategoryTreeBeanList;
    }

    /**
     * Builds a flat list for display: a grade header row (parent=true) followed by its chapter
     * rows (parent=false), with each chapter row holding the category ids of its weak spots. For
     * example, (g1,c1,k1),(g1,c1,k2),(g1,c2,k3) gives [g1 header, c1 [k1,k2], c2 [k3]]. Because a
     * repeated chapter's id is appended to the last list entry, spots of the same chapter need to
     * be adjacent in the input.
     */
    public List<WeakSpotGradeAndChapterBean> getWeakSpotGradeAndChapters(List<StudentWeakSpotBean> studentWeakSpotBeanList) {
        checkDatabase();

        List<String> gradeIdStrList = new ArrayList<>();
        List<String> chapterIdStrList = new ArrayList<>();
        List<WeakSpotGradeAndChapterBean> gradeAndChapters = new ArrayList<>();


        // This takes the writable handle from this helper, and the transaction groups all the
        // lookups that follow.
        database = getWritableDatabase();
        database.beginTransaction();

        try {
            for (int i = 0; i < studentWeakSpotBeanList.size(); i++) {
                // grade id for a new grade, otherwise the chapter id
                String queryId = "" + studentWeakSpotBeanList.get(i).getGradeId();
                // When the grade has been seen before, queryId switches to the chapter id and only
                // a chapter row is added. A new grade adds its header row and then its first
                // chapter.
                boolean isNewGradeId;
                if (gradeIdStrList.contains(queryId)) {
                    queryId = "" + studentWeakSpotBeanList.get(i).getChapterId();
                    if (chapterIdStrList.contains(queryId)) {
                        // chapter already listed: attach the weak spot to the last entry
                        List<Integer> categoryIdList = gradeAndChapters.get(gradeAndChapters.size() - 1).getCategoryIdList();
                        categoryIdList.add(studentWeakSpotBeanList.get(i).getCategoryId());
                        continue;
                    }
                    chapterIdStrList.add(queryId);
                    isNewGradeId = false;
                } else {
                    gradeIdStrList.add(queryId);
                    isNewGradeId = true;
                }

                // The same query serves for both grade and chapter ids, because both are rows of
                // quescategorytree keyed by id.
                String sqlCommand = "select * from quescategorytree where id = ? order by OrderIndex";
                Cursor cursor = database.rawQuery(sqlCommand, new String[]{queryId});

                if (isNewGradeId) {
                    while (cursor.moveToNext()) {
                        WeakSpotGradeAndChapterBean weakSpotGradeAndChapterBean = new WeakSpotGradeAndChapterBean();
                        int id = cursor.getInt(cursor.getColumnIndex("ID"));
                        int parentId = cursor.getInt(cursor.getColumnIndex("ParentID"));
                        String category = cursor.getString(cursor.getColumnIndex("Category"));

                        weakSpotGradeAndChapterBean.setId(id);
                        weakSpotGradeAndChapterBean.setParentId(parentId);
                        weakSpotGradeAndChapterBean.setCategory(category);
                        weakSpotGradeAndChapterBean.setParent(true);

                        gradeAndChapters.add(weakSpotGradeAndChapterBean);
                    }

                    String chapterId = "" + studentWeakSpotBeanList.get(i).getChapterId();
                    // A chapter id that was already listed under an earlier grade is not added
                    // again, and this spot's category id is not recorded anywhere.
                    if (chapterIdStrList.contains(chapterId)) {
                        continue;
                    }
                    chapterIdStrList.add(chapterId);

                    sqlCommand = "select * from quescategorytree where id = ?";
                    cursor = database.rawQuery(sqlCommand, new String[]{chapterId});

                    while (cursor.moveToNext()) {
                        WeakSpotGradeAndChapterBean weakSpotGradeAndChapterBean = new WeakSpotGradeAndChapterBean();
                        int id = cursor.getInt(cursor.getColumnIndex("ID"));
                        int parentId = cursor.getInt(cursor.getColumnIndex("ParentID"));
                        String category = cursor.getString(cursor.getColumnIndex("Category"));

                        weakSpotGradeAndChapterBean.setId(id);
                        weakSpotGradeAndChapterBean.setParentId(parentId);
                        weakSpotGradeAndChapterBean.setCategory(category);
                        weakSpotGradeAndChapterBean.setParent(false);

                        // The category id list is taken from the new bean and filled in place.
                        // Later spots of the same chapter extend it through the branch at the top
                        // of the loop.
                        List<Integer> categoryIdList = weakSpotGradeAndChapterBean.getCategoryIdList();
                        categoryIdList.add(studentWeakSpotBeanList.get(i).getCategoryId());

                        gradeAndChapters.add(weakSpotGradeAndChapterBean);
                    }

                } else {
                    while (cursor.moveToNext()) {
                        WeakSpotGradeAndChapterBean weakSpotGradeAndChapterBean = new WeakSpotGradeAndChapterBean();
                        int id = cursor.getInt(cursor.getColumnIndex("ID"));
                        int parentId = cursor.getInt(cursor.getColumnIndex("ParentID"));
                        String category = cursor.getString(cursor.getColumnIndex("Category"));

                        weakSpotGradeAndChapterBean.setId(id);
                        weakSpotGradeAndChapterBean.setParentId(parentId);
                        weakSpotGradeAndChapterBean.setCategory(category);
                        weakSpotGradeAndChapterBean.setParent(false);

                        List<Integer> categoryIdList = weakSpotGradeAndChapterBean.getCategoryIdList();
                        categoryIdList.add(studentWeakSpotBeanList.get(i).getCategoryId());

                        gradeAndChapters.add(weakSpotGradeAndChapterBean);
                    }
                }


                cursor.close();

            }

            // If any lookup throws, the transaction ends without being marked successful and the
            // exception reaches the caller.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return gradeAndChapters;
    }

    /**
     * Checks sqlite_master for a table with the trimmed name. Null or empty names, and any query
     * error, give false.
     */
    private boolean tableExists(String tabName) {
        boolean result = false;
        if (tabName == null || tabName.equals("")) {
            return false;
        }
        Cursor cursor = null;
        try {
            // 不要刻意地去关闭这个数据库
            SQLiteDatabase mDatabase = getReadableDatabase();
            // The name is placed directly into the SQL text rather than bound as a parameter.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='" + tabName.trim() + "' ";
            cursor = mDatabase.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when QuesCategoryTree does not exist, and an empty list when the parent has no
     * children. Children come back ordered by OrderIndex, and the &nbsp; entity is removed from
     * their names.
     */
    public synchronized List<QuesCategoryTreeBean> getQuesCategoryTreesByParentId(int parentId) {

        List<QuesCategoryTreeBean> quesCategoryTreeBeanList = null;
        checkDatabase();
        if (tableExists("QuesCategoryTree")) {
            quesCategoryTreeBeanList = new ArrayList<>();
            database = getWritableDatabase();
            database.beginTransaction();
            try {
                String table = "QuesCategoryTree";
                String whereCluse = "ParentID = ?";

                String[] select = null;
                Cursor cursor = null;
                cursor = database.query(table, select, whereCluse, new String[]{"" + parentId}, null, null, "OrderIndex");
                while (cursor.moveToNext()) {
                    QuesCategoryTreeBean quesCategoryTreeBean = new QuesCategoryTreeBean();
                    String category = cursor.getString(cursor.getColumnIndex("Category")).replace("&nbsp;", "");
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    int orderIndex = cursor.getInt(cursor.getColumnIndex("OrderIndex"));

                    quesCategoryTreeBean.setCategoryName(category);
                    quesCategoryTreeBean.setCategoryId(id);
                    quesCategoryTreeBean.setOrderIndex(orderIndex);
                    // The parent id is copied from the argument, since every returned row matched
                    // it.
                    quesCategoryTreeBean.setParentID(parentId);

                    quesCategoryTreeBeanList.add(quesCategoryTreeBean);
                }

                cursor.close();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

        return quesCategoryTreeBeanList;
    }


    /**
     * Returns -1 when the table is missing, when the name is null, empty or "全部", or when no row
     * matches.
     */
    public synchronized int getQuesTypeIdByName(String quesType) {

        int id = -1;
        checkDatabase();
        if (tableExists("QuesType")) {
            if (quesType == null || quesType.equals("全部") || quesType.equals("")) {
                return id;
            }
            database = getWritableDatabase();
            database.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT * FROM QuesType", null);
                // The type is looked up only if QuesType has at least one row. If several rows
                // share the name, the ID of the last one read is returned.
                if (cursor.moveToFirst()) {
                    cursor = database.rawQuery("SELECT ID FROM QuesType where QuesType = ?", new String[]{quesType});
                    while (cursor.moveToNext()) {
                        id = cursor.getInt(cursor.getColumnIndex("ID"));
                    }
                }
                cursor.close();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        return id;
    }

    /**
     * Returns null when the table is missing, when id is 0, or when no row has that ID.
     */
    public synchronized String getQuesTypeNameById(int id) {
        String name = null;
        checkDatabase();
        if (tableExists("QuesType")) {
            if (id == 0) {
                return name;
            }
            database = getWritableDatabase();
            database.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("SELECT QuesType FROM QuesType where ID = ?", new String[]{"" + id});
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex("QuesType"));
                }
                cursor.close();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        return name;
    }

    /**
     * Looks for the column name anywhere in the table's CREATE statement using LIKE '%name%'. The
     * match is case-insensitive for ASCII, and any longer name that contains columnName also
     * counts.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName,
                    "%" + columnName + "%"});
            result = cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            Logger.logError("判断字段", "checkColumnExists..." + e.getMessage());
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Left empty because the schema comes from the copied asset file, not from code.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * Version numbers are ignored, and the RecordIndex column is added only when absent, so
     * running the upgrade on an already-upgraded file changes nothing. SQLiteOpenHelper runs this
     * step inside its own transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!columnExists(db, "QuesCategoryTree", "RecordIndex")) {
            db.execSQL("ALTER TABLE " + "QuesCategoryTree ADD COLUMN " + "RecordIndex TEXT default null");
        }
    }


    /**
     * Applies a batch of category changes in one transaction. Type "1" writes the row with REPLACE
     * INTO, and any other type deletes by CategoryID. Any exception, including one from a null
     * type, returns false, and the whole batch is then rolled back because it was never marked
     * successful.
     */
    public synchronized boolean saveNodeCategories(List<NodeCategory> nodeCategoryList) {
        database = instance.getWritableDatabase();
        try {
            database.beginTransaction();
            for (int i = 0; i < nodeCategoryList.size(); i++) {
                NodeCategory nodeCategory = nodeCategoryList.get(i);

                if (nodeCategory.getType().equals("1")) {
                    String sqlCommand = "REPLACE INTO NodeCategory(CategoryID,CategoryName,NodeID,NodeName,ParentCategoryID,OrderNumber,TeachMaterialID,GradeID)VALUES(?,?,?,?, ?,?,?,?);";
                    database.execSQL(sqlCommand, new Object[]{
                            nodeCategory.getCategoryid(),
                            nodeCategory.getCategoryname(),
                            nodeCategory.getNodeid(),
                            nodeCategory.getNodename(),
                            nodeCategory.getParentcategoryid(),
                            nodeCategory.getOrdernumber(),
                            nodeCategory.getTeachmaterialid(),
                            nodeCategory.getGradeid()
                    });
                } else {
                    database.execSQL("delete from NodeCategory where CategoryID = ?", new Object[]{String.valueOf(nodeCategory.getCategoryid())});
                }

            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * The ID is stored as text. The method returns false when insert reports -1.
     */
    public synchronized boolean insertQuesType(QuesType quesTypeBean) {
        database = instance.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("ID", "" + quesTypeBean.getId());
        cv.put("QuesType", quesTypeBean.getQuesTypeName());
        cv.put("IsSelectType", quesTypeBean.getIsselecttype());
        cv.put("OrderIndex", quesTypeBean.getOrderindex());
        cv.put("HomeWorkQuesPoint", quesTypeBean.getHomeworkquespoint());
        long result = database.insert("QuesType", "RecNo", cv);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces the name and included question types of the bank whose ID matches. It returns true
     * unless an exception is thrown, even when no row matched.
     */
    public synchronized boolean updateQuesBank(QuesBankBean quesBankBean) {
        try {
            database = instance.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("QuesBank", quesBankBean.getQuesBank());
            cv.put("includeQuesType", quesBankBean.getIncludeQuesType());
            String where = "ID = ?";
            String[] whereValue = {"" + quesBankBean.getId()};
            long result = database.update("QuesBanks", cv, where, whereValue);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * An aggregate query returns exactly one row, so moveToLast positions on it and the maximum is
     * returned as text.
     */
    public synchronized String getMaxQuesTypeId() {
        database = instance.getWritableDatabase();

        Cursor cursor = database.rawQuery("select max(ID) from QuesType", null);
        cursor.moveToLast();

        String id = "" + cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * Uses the shared field without assigning it. Both an insert failure (-1) and an exception
     * give false.
     */
    public synchronized boolean insertStudentAnswer(StudentAnswer studentAnswer) {

        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("QuesId", "" + studentAnswer.getQuesId());
        cv.put("QuesAnswer", studentAnswer.getQuesAnswer());
        cv.put("AssignHomeworkId", studentAnswer.getAssignHomeworkId());
        cv.put("StudentId", studentAnswer.getStudentId());
        try {
            long r = database.insert("StudentAnswer", "RecNo", cv);
            if (r != -1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A row is identified by question, assigned homework and student together. The method returns
     * true even when no row matched.
     */
    public synchronized boolean updateStudentAnswer(StudentAnswer studentAnswer) {
        String where = "QuesId = ? and AssignHomeworkId = ? and StudentId = ?";
        try {
            ContentValues cv = new ContentValues();
            cv.put("QuesAnswer", studentAnswer.getQuesAnswer());
            String[] whereValue = {studentAnswer.getQuesId(), studentAnswer.getAssignHomeworkId(), studentAnswer.getStudentId()};
            long result = database.update("StudentAnswer", cv, where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Removes every answer of one student for one assigned homework.
     */
    public synchronized boolean deleteStudentAnswers(String studentId, String homeworkId) {
        String[] whereValue = {studentId, homeworkId};
        try {
            database.execSQL("delete from StudentAnswer where StudentId = ? and AssignHomeworkId = ?", whereValue);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * The student id on each bean is taken from the argument rather than from the row. Errors are
     * printed, and whatever rows were read before the error are returned.
     */
    public synchronized List<StudentAnswer> getStudentAnswers(String studentId, String homeworkId) {
        List<StudentAnswer> studentAnswers = new ArrayList<>();
        String[] whereValue = {studentId, homeworkId};
        try {
            Cursor cursor = database.rawQuery("select * from StudentAnswer where StudentId = ? and AssignHomeworkId = ?", whereValue);
            while (cursor.moveToNext()) {
                StudentAnswer studentAnswer = new StudentAnswer();
                String quesId = cursor.getString(cursor.getColumnIndex("QuesId"));
                String answer = cursor.getString(cursor.getColumnIndex("QuesAnswer"));
                String assignHomeworkId = cursor.getString(cursor.getColumnIndex("AssignHomeworkId"));

                studentAnswer.setQuesId(quesId);
                studentAnswer.setQuesAnswer(answer);
                studentAnswer.setAssignHomeworkId(assignHomeworkId);
                studentAnswer.setStudentId(studentId);

                studentAnswers.add(studentAnswer);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return studentAnswers;
    }

    /**
     * Only the first row with this child name is checked, and its IsTFLocalVideo text must be
     * exactly "true". The false paths close the database, and the next call that takes a handle
     * from the helper reopens it.
     */
    public synchronized boolean isVideoLocalByName(String videoChildName) {
        boolean hasSuccess = false;
        database = instance.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from " + "VideoData" + " where VideoChileName = ?", new String[]{String.valueOf(videoChildName)});

        if (cursor.moveToFirst()) {
            String localS = cursor.getString(cursor.getColumnIndex("IsTFLocalVideo"));
            if ("true".equals(localS)) {
                return true;
            } else {
                hasSuccess = false;
                int count = cursor.getColumnCount();
                database.close();
            }
        } else {
            hasSuccess = false;
            cursor.close();
            database.close();
        }

        return hasSuccess;
    }


    public synchronized void updateVideoDownloadState(int videoId, int childId, boolean isDownloadSuccess) {
        database = instance.getWritableDatabase();
        // Download state is stored as the text "true"/"false". videoId is matched against
        // VideoId and childId against VideoChildId.
        database.execSQL("update " + "VideoData" + " set IsdownLoadSuccess = '" + String.valueOf(isDownloadSuccess) + "' where VideoId = " + videoId + " and VideoChildId = " + childId);
        database.close();
    }

    /**
     * Same check as isVideoLocalByName, keyed by VideoId. Only the first matching row decides the
     * result.
     */
    public synchronized boolean isVideoLocalById(int videoId) {
        boolean hasSuccess = false;
        database = instance.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from " + "VideoData" + " where VideoId = " + videoId + "", null);
        if (cursor.moveToFirst()) {
            String localS = cursor.getString(cursor.getColumnIndex("IsTFLocalVideo"));
            if ("true".equals(localS)) {
                return true;
            } else {
                hasSuccess = false;
                int count = cursor.getColumnCount();
                database.close();
            }
        } else {
            hasSuccess = false;
            cursor.close();
            database.close();
        }
        return hasSuccess;
    }

    /**
     * Children are read in VideoChildId order, and reading stops at the first child not marked
     * "true". So the list holds only the leading run of downloaded parts: with children 1 true, 2
     * false, 3 true, only child 1 is returned. Video-level fields are overwritten by each accepted
     * row, so the last one wins.
     */
    public synchronized ShiPinBean getVideoBean(int videoId) {
        database = instance.getReadableDatabase();
        database.beginTransaction();
        Cursor cursor = database.rawQuery("select * from " + "VideoData" + " where VideoId = " + videoId + " order by VideoChildId asc " + "", null);
        ShiPinBean shiPinBean = new ShiPinBean();
        shiPinBean.setChildvideo(new ArrayList<ShiPinBean.ChildvideoEntity>());
        shiPinBean.setVideoId(videoId);
        while (cursor.moveToNext()) {
            ShiPinBean.ChildvideoEntity childvideoBean = new ShiPinBean.ChildvideoEntity();
            childvideoBean.setId(cursor.getInt(cursor.getColumnIndex("VideoChildId")));
            childvideoBean.setIsDownloadSuccess(cursor.getString(cursor.getColumnIndex("IsDownLoadSuccess")).equals("true"));
            if (!childvideoBean.isDownloadSuccess()) {
                break;
            }
            childvideoBean.setWl(cursor.getInt(cursor.getColumnIndex("VideoTime")));
            // The child file name is built as the VideoPath text, a slash, and the VideoFile text.
            childvideoBean.setVideoFileName(
                    cursor.getString(cursor.getColumnIndex("VideoPath"))
                            + "/" + cursor.getString(cursor.getColumnIndex("VideoFile")
                    ));
            shiPinBean.setCount(cursor.getInt(cursor.getColumnIndex("VideoCount")));
            // VideoSumTime is stored as text and parsed here. A non-numeric value throws
            // NumberFormatException.
            shiPinBean.setWhenlong(Integer.parseInt(cursor.getString(cursor.getColumnIndex("VideoSumTime"))));
            shiPinBean.setSubjectId(cursor.getInt(cursor.getColumnIndex("subjectId")));
            shiPinBean.setVideoFile(cursor.getString(cursor.getColumnIndex("VideoFile")));

            shiPinBean.setVideoPath(cursor.getString(cursor.getColumnIndex("VideoPath")));
            shiPinBean.setIsTFLocalVideo("true".equals(cursor.getString(cursor.getColumnIndex("IsTFLocalVideo"))));
            shiPinBean.getChildvideo().add(childvideoBean);
        }
        cursor.close();
        // The transaction only wraps the reads; afterwards the database is closed.
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
        return shiPinBean;

    }


    /**
     * A child exists when any row has both ids. This method also reassigns the shared field to the
     * helper's writable handle.
     */
    public synchronized boolean hasVideoChild(int videoId, int childId) {
        String tableName = "VideoData";
        database = instance.getWritableDatabase();

        Cursor cursor = database.rawQuery("select * from " + tableName + " where VideoId = " + videoId + " and VideoChildId = " + childId, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }

    }


    /**
     * Inserts each child of the video at the given index that is not yet stored. The existence
     * check runs inside this method's open transaction on the same handle. Download state is
     * stored as the text "true" or "false", so it matches the string comparisons used by the
     * readers.
     */
    public synchronized void saveVideoChildren(List<ShiPinBean> shiPinBeen, int index) {

        database = instance.getWritableDatabase();
        database.beginTransaction();
        List<ShiPinBean.ChildvideoEntity> childvideoEntities = shiPinBeen.get(index).getChildvideo();
        for (int j = 0; j < childvideoEntities.size(); j++) {
            if (!hasVideoChild(shiPinBeen.get(index).getVideoId(), childvideoEntities.get(j).getId())) {
                ContentValues values = new ContentValues();
                values.put("VideoId", shiPinBeen.get(index).getVideoId());
                values.put("VideoChildId", childvideoEntities.get(j).getId());
                values.put("VideoName", shiPinBeen.get(index).getVideoName());
                values.put("VideoSumTime", shiPinBeen.get(index).getWhenlong());
                values.put("VideoChileName", childvideoEntities.get(j).getVideoChileName());
                values.put("VideoTime", childvideoEntities.get(j).getWl());
                values.put("IsDownLoadSuccess", childvideoEntities.get(j).isDownloadSuccess() + "");
                values.put("VideoCount", shiPinBeen.get(index).getCount());
                values.put("gradeId", shiPinBeen.get(index).getGradeId());
                values.put("subjectId", shiPinBeen.get(index).getSubjectId());

                database.insert("VideoData", null, values);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
    }

    /**
     * Same reading rule as getVideoBean, stopping at the first child not marked downloaded. Here,
     * though, each child's file name comes from DownloadManager.buildVideoFileName using the child
     * id and the video id as text.
     */
    public synchronized ShiPinBean getDownloadedVideoBean(int videoId) {
        database = instance.getReadableDatabase();

        database.beginTransaction();
        Cursor cursor = database.rawQuery("select * from " + "VideoData" + " where VideoId = " + videoId + " order by VideoChildId asc " + "", null);
        ShiPinBean shiPinBean = new ShiPinBean();
        shiPinBean.setChildvideo(new ArrayList<ShiPinBean.ChildvideoEntity>());
        shiPinBean.setVideoId(videoId);

        while (cursor.moveToNext()) {
            ShiPinBean.ChildvideoEntity childvideoBean = new ShiPinBean.ChildvideoEntity();
            childvideoBean.setId(cursor.getInt(cursor.getColumnIndex("VideoChildId")));
            childvideoBean.setIsDownloadSuccess(cursor.getString(cursor.getColumnIndex("IsDownLoadSuccess")).equals("true"));
            if (!childvideoBean.isDownloadSuccess()) {
                break;
            }
            childvideoBean.setWl(cursor.getInt(cursor.getColumnIndex("VideoTime")));
            String videoFileName = DownloadManager.buildVideoFileName(childvideoBean.getId(), videoId + "");
            childvideoBean.setVideoFileName(videoFileName);
            shiPinBean.setCount(cursor.getInt(cursor.getColumnIndex("VideoCount")));
            shiPinBean.setWhenlong(Integer.parseInt(cursor.getString(cursor.getColumnIndex("VideoSumTime"))));
            shiPinBean.setSubjectId(cursor.getInt(cursor.getColumnIndex("subjectId")));
            shiPinBean.getChildvideo().add(childvideoBean);
        }
        cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
        return shiPinBean;
    }

    /**
     * Lists the videos for the saved grade and chosen subject that have every part downloaded.
     * group by VideoId keeps one row per video with at least one downloaded part, and
     * isVideoFullyDownloaded then drops any video that still has a part marked 'false'.
     */
    public synchronized List<OnlineVideoMsgBean.CategoryEntity> getDownloadedVideoCategories() {
        database = instance.getReadableDatabase();
        database.beginTransaction();
        List<OnlineVideoMsgBean.CategoryEntity> categoryList = new ArrayList<>();
        int gradeId = 0;
        try {
            // A missing or non-numeric saved grade makes parseInt throw NumberFormatException, so
            // the grade stays 0.
            gradeId = Integer.parseInt(PrefsUtil.getString("xueyistudent_GradeId"));
        } catch (NumberFormatException e) {
            // keep grade 0
        }
        Logger.logError("时间1", System.currentTimeMillis() + "");
        // The subject value from preferences is inserted into the SQL text as it is, without
        // parameter binding.
        Cursor cursor = database.rawQuery("select VideoId, VideoChileName from " + "VideoData" +
                " where gradeId = " + gradeId + " and IsDownLoadSuccess = 'true' and subjectId = " +
                PrefsUtil.getStringValue("xueyistudent_BANKIDChoice") + " group by[VideoId]", null);
        if (cursor.moveToFirst()) {
            do {
                if (isVideoFullyDownloaded(database, cursor.getInt(cursor.getColumnIndex("VideoId")))) {
                    OnlineVideoMsgBean.CategoryEntity category = new OnlineVideoMsgBean.CategoryEntity();
                    category.setId(cursor.getInt(cursor.getColumnIndex("VideoId")));
                    category.setValue(cursor.getString(cursor.getColumnIndex("VideoChileName")));
                    categoryList.add(category);
                }
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        Logger.logError("时间3", System.currentTimeMillis() + ">>>>");
        return categoryList;
    }

    /**
     * Returns true when no row of the video has IsDownLoadSuccess equal to 'false'. Rows holding
     * NULL or any other text therefore count as downloaded.
     */
    private boolean isVideoFullyDownloaded(SQLiteDatabase database, int videoId) {

        Cursor cursor = database.rawQuery("select VideoId from " + "VideoData" +
                " where VideoId = " + videoId + " and IsDownLoadSuccess = 'false'", null);
        boolean isVideoFullyDownloaded = cursor.getCount() > 0 ? false : true;
        cursor.close();

        return isVideoFullyDownloaded;
    }


    /**
     * Returns null when the QuesBanks table is missing. Otherwise every bank is returned, ordered
     * by ID.
     */
    public synchronized List<QuesBankBean> getQuesBanks() {

        List<QuesBankBean> list = null;
        checkDatabase();
        if (tableExists("QuesBanks")) {
            list = new ArrayList<>();
            database = getWritableDatabase();
            database.beginTransaction();
            try {
                Cursor cursor = database.rawQuery("select Eductional,ID,includePaperType,includeQuesAblityLevel,IncludeQuesCategoryTree,includeQuesType,IsClose,OrderIndex,QuesBank,Subject from QuesBanks order by ID asc", null);
                while (cursor.moveToNext()) {
                    QuesBankBean bean = new QuesBankBean();
                    bean.setEductional(cursor.getInt(cursor.getColumnIndex("Eductional")));
                    bean.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                    bean.setIncludePaperType(cursor.getString(cursor.getColumnIndex("includePaperType")));
                    bean.setIncludeQuesAblityLevel(cursor.getString(cursor.getColumnIndex("includeQuesAblityLevel")));
                    bean.setIncludeQuesCategoryTree(cursor.getString(cursor.getColumnIndex("IncludeQuesCategoryTree")));
                    bean.setIncludeQuesType(cursor.getString(cursor.getColumnIndex("includeQuesType")));
                    bean.setIsClose(cursor.getInt(cursor.getColumnIndex("IsClose")));
                    bean.setOrderIndex(cursor.getInt(cursor.getColumnIndex("OrderIndex")));
                    bean.setQuesBank(cursor.getString(cursor.getColumnIndex("QuesBank")));
                    bean.setSubject(cursor.getInt(cursor.getColumnIndex("Subject")));
                    list.add(bean);
                }
                cursor.close();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        return list;
    }


    /**
     * Each id produced by StringSplitter from the "\\$" pattern (a regex for a literal dollar
     * sign) is looked up in PaperType. Ids without a row add nothing, and an id that matches a row
     * but is not a valid integer throws in parseInt. The result keeps the order of the ids.
     */
    public synchronized List<PaperTypeItem> getPaperTypes(String quesTypes) {

        List<PaperTypeItem> list = new ArrayList<>();
        checkDatabase();
        if (tableExists("PaperType")) {

            database = getWritableDatabase();
            database.beginTransaction();
            Cursor cursor = null;

            try {

                List<String> typeStrList = StringSplitter.splitToList("\\$", quesTypes);

                for (String typeId : typeStrList) {
                    Logger.printOut("b---->" + typeId);
                    cursor = database.rawQuery("SELECT PaperType FROM PaperType where ID = ?", new String[]{"" + typeId});
                    while (cursor.moveToNext()) {
                        PaperTypeItem item = new PaperTypeItem();
                        String name = cursor.getString(cursor.getColumnIndex("PaperType"));
                        item.setName(name);
                        item.setId(Integer.parseInt(typeId));
                        list.add(item);
                        Logger.printOut("papertype-->" + name);
                    }
                }
                // Only the cursor from the last lookup is still referenced at this point.
                cursor.close();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        return list;
    }

}
