package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.g.a_2;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;

import com.callalio.xueyiwork.student.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

    private static int users = 0;

    /** A fresh account (password 123456) bound to a junior class (class.json's 302) with a student id of its own. */
    static StubServer.User newStudent() {
        StubServer.User u = AppDriver.newUser("hw5u");
        u.studentId = "" + (77000 + Integer.parseInt(u.userId));
        u.classId = "302";
        u.studentName = "作业" + (++users);
        return u;
    }

    static AppDriver login(StubServer.User u) {
        AppDriver app = new AppDriver().login(u.userName, "123456");
        if (app.dialog() != null) app.back();
        return app;
    }

    /** The home tab shows the server's count of new homework per subject and fetches the banners from the server's URLs. */
    @Test
    public void homeTabShowsNewCountsAndServerBanners() {
        AppDriver app = login(newStudent());
        assertEquals("MainFragAty", app.top().getClass().getSimpleName());
        assertEquals("3", ((android.widget.TextView) app.find("txtShuXue")).getText().toString());
        assertEquals("1", ((android.widget.TextView) app.find("txtYuWen")).getText().toString());
        assertTrue(StubServer.get().toString(), bannerFetched());
    }

    private static boolean bannerFetched() {
        return ((java.util.List<?>) api("imagesServed", StubServer.get())).contains("http://img1.example/recevent/pic/banner1.gif");
    }

    /** Calls a static method of the server's homework area (HomeworkApi is package-private), e.g. what it recorded. */
    static Object api(String method, Object... args) {
        try {
            for (java.lang.reflect.Method m : Class.forName("com.callalio.xueyiwork.student.stubserver.HomeworkApi").getDeclaredMethods())
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                }
            throw new IllegalArgumentException(method);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A field of an object of the server's store (e.g. the homework list of homework.json). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The server's list of homework.json (homeworks, documents) of the running server. */
    static java.util.List<Object> store(String list) {
        return field(api("state", StubServer.get()), list);
    }

    @After
    public void unpaid() {
        a_2.setAnswer(a_2.UNPAID);
    }

    /** The question page the pager shows. */
    static View page(AppDriver app) {
        ViewPager vp = (ViewPager) app.find("paper_detail_viewpager");
        for (int i = 0; i < vp.getChildCount(); i++)
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) return vp.getChildAt(i);
        throw new IllegalStateException("no page shown");
    }

    static View onPage(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = onPage(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the option (or button) of the question page shown. */
    static AppDriver answer(AppDriver app, String text) {
        onPage(page(app), text).performClick();
        return app.waitFor(300);
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Opens 一元二次方程练习 (single choice, multiple choice, self-rated) from the maths exercise book. */
    static AppDriver openHomework(AppDriver app) {
        return app.tap("shuXueLayout").waitFor(3000).tap("一元二次方程练习").waitFor(3000);
    }

    /** Answers the three questions (C; A then C, confirm; rated 优), each moving the pager on, and hands the homework in. */
    static AppDriver doAndSubmit(AppDriver app) {
        answer(app, "C");
        answer(app, "A");
        answer(app, "C");
        answer(app, "确定选择");
        answer(app, "A");
        return app.waitFor(6000).tap("next_BTN").waitFor(3000); // the screen ignores taps within 0.5 s of the last
    }

    /** A subject tile opens its exercise book with the subject's new homework and new documents. */
    @Test
    public void subjectTileOpensExerciseBookWithNewHomeworkAndDocuments() {
        AppDriver app = login(newStudent());
        app.tap("shuXueLayout").waitFor(3000);
        assertEquals("ExerciseBookFragAty", app.top().getClass().getSimpleName());
        assertEquals("数学", ((android.widget.TextView) app.find("basic_btn_title_right_text")).getText().toString());
        assertNotNull(app.find("一元二次方程练习"));
        assertNotNull(app.find("一元二次方程讲义"));
        assertEquals("2", ((android.widget.TextView) app.find("new_document_count_TV")).getText().toString());
    }

    /** The exercise book lists the three new maths homework without its empty view; the third opens after swipes up. */
    @Test
    public void exerciseBookListsNewHomeworkWithoutEmptyViewAndTheThirdOpens() {
        AppDriver app = AppDriver.until(login(newStudent()).tap("shuXueLayout"), "the list", a -> a.find("一元二次方程练习") != null);
        View list = app.find("exercise_book_LV");
        assertFalse(((View) list.getParent()).findViewById(R.id.no_history_homework_LL).isShown());
        for (int i = 0; i < 10 && app.find("整式的加减") == null; i++) app.swipe("exercise_book_LV");
        AppDriver.until(app.tap("整式的加减"), "the third homework", a -> a.find("ques_time_TV") != null && !text(a, "ques_time_TV").isEmpty());
        assertEquals("NewExerciseBookFragAty", app.top().getClass().getSimpleName());
        assertEquals("2024/9/4", text(app, "ques_time_TV")); // the third homework's own date
    }

    /**
     * A pull to refresh of the maths homework, then a drag to the list's end before page 1 is back: the drag starts
     * no second load of page 1, and the list ends with each of the 13 homework once.
     */
    @Test
    public void pullRefreshThenDragToTheEndListsEachHomeworkOnce() throws InterruptedException {
        StubServer.User u = newStudent(); // the server runs from here
        java.util.List<Object> added = addCopies("homeworks", 10, i -> "{homeworkId:" + (900 + i) + ",assignId:'59" + i + "',name:'练习" + i + "'}");
        try {
            AppDriver app = AppDriver.until(login(u).tap("shuXueLayout"), "the list", a -> a.find("一元二次方程练习") != null);
            ListView list = (ListView) app.find("exercise_book_LV");
            AppDriver.drag(list, 5, 800, 8); // pulled down: the refresh loads page 1
            AppDriver.drag(list, list.getHeight() * 0.9f, -list.getHeight() * 15f, 30); // to the end, page 1 not back yet
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getClass().getSimpleName().equals("HomeworkLoadThread2")) t.join(); // the loads end, unhandled
            dragUntil(app, list, "the whole list", l -> l.getFooterViewsCount() == 0); // dropped once all is loaded
            assertEquals("each homework once", 13, rows(list));
        } finally {
            store("homeworks").removeAll(added);
        }
    }

    /** The same for the maths documents: a pull to refresh, then a drag to the end lists each of the 13 once. */
    @Test
    public void pullRefreshThenDragToTheEndListsEachDocumentOnce() {
        StubServer.User u = newStudent(); // the server runs from here
        java.util.List<Object> added = addCopies("documents", 11, i -> "{id:" + (100 + i) + ",docId:" + (800 + i) + ",assId:" + (900 + i) + ",title:'讲义" + i + "'}");
        try {
            AppDriver app = AppDriver.until(login(u).tap("shuXueLayout"), "the book", a -> a.find("document_LL") != null);
            ListView list = ReadingTest.listOf(AppDriver.until(app.tap("document_LL"), "the documents", a -> a.find("一元二次方程讲义") != null).find("一元二次方程讲义"));
            AppDriver.drag(list, 5, 800, 8); // pulled down: the refresh asks for the first page
            AppDriver.drag(list, list.getHeight() * 0.9f, -list.getHeight() * 15f, 30); // to the end, the first page not back yet
            dragUntil(app, list, "13 documents", l -> rows(l) >= 13);
            assertEquals("each document once", 13, rows(list));
        } finally {
            store("documents").removeAll(added);
        }
    }

    /** n copies of the first item of the server's list, each with the fields given (JSON); the caller takes them out again. */
    static java.util.List<Object> addCopies(String list, int n, java.util.function.IntFunction<String> fields) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Object first = store(list).get(0);
        java.util.List<Object> copies = new java.util.ArrayList<>();
        for (int i = 1; i <= n; i++) {
            com.google.gson.JsonObject o = gson.toJsonTree(first).getAsJsonObject();
            gson.fromJson(fields.apply(i), com.google.gson.JsonObject.class).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            copies.add(gson.fromJson(o, first.getClass()));
        }
        store(list).addAll(copies);
        return copies;
    }

    /** Runs the app until cond holds, the user dragging the list up meanwhile, towards its end. */
    static void dragUntil(AppDriver app, ListView list, String what, java.util.function.Predicate<ListView> cond) {
        AppDriver.until(app, what, a -> {
            AppDriver.drag(list, list.getHeight() * 0.9f, list.getHeight() * 0.1f, 8);
            return cond.test(list);
        });
    }

    /** The list's rows, without its header and footer. */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A new document shows its images, one opens zoomable (a pinch scales it), and marking it read is kept by the server. */
    @Test
    public void documentShowsImagesZoomsOneAndIsMarkedRead() {
        StubServer.User u = newStudent();
        AppDriver app = login(u).tap("shuXueLayout").waitFor(3000).tap("document_LL").waitFor(1000);
        app.tap("一元二次方程讲义").waitFor(3000);
        assertEquals("ViewDocumentActivity", app.top().getClass().getSimpleName());
        assertEquals(2, ((android.widget.ListView) app.find("document_LV")).getCount());
        assertNull(app.find("not_get_data_TV"));
        app.tap("document_IV").waitFor(3000);
        ImageView image = (ImageView) app.find("imageView");
        assertNotNull(image.getDrawable()); // fetched from the server's URL
        pinch(image, 100, 200, 300);
        assertEquals(2f, scale(image), 0.01f);
        app.back().tap("update_read_state_LL").waitFor(2000);
        assertEquals("已读", text(app, "update_info_TV"));
        assertTrue((Boolean) api("isRead", StubServer.get(), u.studentId, 701));
    }

    private static void pinch(View v, float x0, float x1, float x1To) {
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = i == 0 ? x0 : x1;
            pc[i].y = 100;
        }
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        pc[1].x = x1To;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float scale(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m[android.graphics.Matrix.MSCALE_X];
    }

    /**
     * The answers kept on the device survive leaving and reopening the homework; handing it in sends them, the
     * server grades them against its key and keeps them, and the homework moves to history with its score (stars).
     */
    @Test
    public void answersSurviveARestartAndTheSubmissionIsGradedIntoHistory() {
        StubServer.User u = newStudent();
        AppDriver app = openHomework(login(u));
        assertEquals("1/3", text(app, "ques_page_num_TV"));
        answer(app, "C");
        answer(app, "确定选择");
        assertEquals("3/3", text(app, "ques_page_num_TV"));
        answer(app, "A"); // self-rated 优, saved on the device
        app.back().tap("一元二次方程练习").waitFor(3000);
        answer(app, "C");
        answer(app, "确定选择");
        app.waitFor(6000).tap("next_BTN").waitFor(3000);
        assertEquals("交卷成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ExerciseBookFragAty", app.top().getClass().getSimpleName());
        Object sub = api("submission", StubServer.get(), u.studentId, "5101");
        assertEquals("优", this.<java.util.Map<Integer, String>>get(sub, "answers").get(1003));
        assertEquals(Integer.valueOf(10), this.<Integer>get(sub, "score"));
        app.tap("rb_history_homeworks").waitFor(2000);
        View row = app.find("一元二次方程练习");
        while (row.findViewById(R.id.imgStar3) == null) row = (View) row.getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgStar3).getVisibility()); // 10 of 20: three stars
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgStar4).getVisibility());
    }

    private <T> T get(Object o, String name) {
        return field(o, name);
    }

    /** A question goes into the favourites once; a second tap is told it is already there. */
    @Test
    public void questionIsCollectedOnceIntoFavourites() {
        StubServer.User u = newStudent();
        AppDriver app = openHomework(login(u)).tap("favorite_BTN").waitFor(2000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue((Boolean) api("isFavorite", StubServer.get(), u.studentId, 1001));
        app.waitFor(6000).tap("favorite_BTN").waitFor(2000);
        assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
    }

    /** A done homework opens in history with its year, its questions by category, and the done homework (mode 4). */
    @Test
    public void historyShowsYearCategoriesAndTheDoneHomework() {
        AppDriver app = doAndSubmit(openHomework(login(newStudent())));
        app.tap("rb_history_homeworks").waitFor(2000).tap("一元二次方程练习").waitFor(3000);
        assertEquals("HistoryExerciseBookFragAty", app.top().getClass().getSimpleName());
        assertEquals("2024", text(app, "year_TV"));
        assertNotNull(app.find("解方程"));
        assertNotNull(app.find("方程的概念"));
        assertEquals("共 3 题，已答 1 题", text(app, "homework_respond_count_TV"));
        app.tap("view_exercise_BTN").waitFor(2000);
        assertEquals("历史作业", text(app, "basic_txt_title_center"));
        assertEquals("1/3", text(app, "ques_page_num_TV"));
    }

    /**
     * Smart push is refused without paid time (the upgrade dialog opens the package screen); after the user pays
     * there, it practises questions of the wrong answers' categories and ends on the result with the counts.
     */
    @Test
    public void smartPushAfterPaymentPractisesWrongCategoriesAndShowsTheResult() {
        StubServer.User u = newStudent();
        AppDriver app = doAndSubmit(openHomework(login(u)));
        app.tap("rb_history_homeworks").waitFor(2000).tap("一元二次方程练习").waitFor(3000);
        app.tap("smart_push_BTN").waitFor(3000);
        assertEquals("立即升级", text(app, "upgrade_BTN"));
        app.tap("upgrade_BTN").waitFor(1000);
        assertEquals("ChoosePackageTypeActivity", app.top().getClass().getSimpleName());
        a_2.setAnswer("9000");
        app.tap("type_one_BTN").waitFor(2000);
        assertFalse(u.payDueDate.isEmpty());
        app.waitFor(6000).tap("smart_push_BTN").waitFor(3000);
        assertEquals("智能推送", text(app, "basic_txt_title_center"));
        assertEquals("1/2", text(app, "ques_page_num_TV")); // 解方程's practice questions, not those of 方程的概念's
        answer(app, "A");
        answer(app, "A");
        app.waitFor(6000).tap("next_BTN").waitFor(2000);
        assertEquals("SmartPushResultActivity", app.top().getClass().getSimpleName());
        assertEquals("答错 2 题", text(app, "wrong_ques_TV"));
    }

    // ---- error paths ----

    /** A homework the server no longer has is refused on hand-in: the failure shows and the homework stays open. */
    @Test
    public void refusedSubmissionShowsFailureAndKeepsTheHomework() {
        StubServer.User u = newStudent();
        AppDriver app = openHomework(login(u));
        java.util.List<Object> homeworks = store("homeworks");
        Object gone = homeworks.remove(0);
        try {
            doAndSubmit(app);
        } finally {
            homeworks.add(0, gone);
        }
        assertEquals("交卷失败", ShadowToast.getTextOfLatestToast());
        assertEquals("NewExerciseBookFragAty", app.top().getClass().getSimpleName());
        assertNull(api("submission", StubServer.get(), u.studentId, "5101"));
    }

    /** A hand-in while offline shows the not-connected toast and leaves the screen usable: once online it goes through. */
    @Test
    public void offlineHandInLeavesTheScreenUsable() {
        StubServer.User u = newStudent();
        AppDriver app = openHomework(login(u));
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) AppDriver.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            doAndSubmit(app);
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(app.find("loading_RL"));
        AppDriver.until(app.tap("next_BTN"), "the submission", a -> api("submission", StubServer.get(), u.studentId, "5101") != null);
    }

    /** New and history documents that can't be fetched end their loading with the failure toast. */
    @Test
    public void unreachableServerEndsTheDocumentLoads() {
        AppDriver app = login(newStudent());
        View history;
        StubServer.stop();
        try {
            AppDriver.until(app.tap("shuXueLayout"), "the new documents' failure", a -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            history = (View) app.tap("rb_history_homeworks").find("history_content_LL").getParent();
            history.findViewById(R.id.document_LL).performClick();
            AppDriver.until(app, "the history documents' failure", a -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
        assertEquals(View.GONE, history.findViewById(R.id.loading_LL).getVisibility());
    }

    /** A document the server no longer has shows "no data" in place of images. */
    @Test
    public void missingDocumentShowsNoData() {
        AppDriver app = login(newStudent()).tap("shuXueLayout").waitFor(3000).tap("document_LL").waitFor(1000);
        java.util.List<Object> documents = store("documents");
        Object gone = documents.remove(0);
        try {
            app.tap("一元二次方程讲义").waitFor(3000);
        } finally {
            documents.add(0, gone);
        }
        assertEquals("未获取到数据", text(app, "not_get_data_TV"));
    }
}
