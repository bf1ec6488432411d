package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.callalio.xueyiwork.student.stubserver.StubServer;
import com.callalio.xueyiwork.student.stubserver.WrongBookApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 6: the wrong-question book, favourites and weak spots, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {
    private static int next = 0;

    /**
     * A spinner tells its listener of a selection only when it changes, after layout, as Android does (Robolectric's
     * default calls the listener on every setSelection, which loops in GradeSpinnerListener's own setSelection).
     */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void fakeSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** A fresh account (password 123456) on the roster of the junior class 302, with the given wrong answers. */
    private static String freshUser(String... wrongQuesIds) {
        StubServer s = StubServer.start();
        StubServer.User u = new StubServer.User();
        synchronized (s) {
            u.userId = "" + (66000 + ++next);
            u.userName = "wb" + u.userId;
            u.password = "e10adc3949ba59abbe56e057f20f883e";
            u.studentId = "" + (86000 + next);
            u.classId = "302";
            s.data.users.add(u);
        }
        for (String q : wrongQuesIds) WrongBookApi.addWrong(u.userId, q, "801", "901");
        return u.userId;
    }

    /** The view with this id on the main screen's page that holds the view named by pageId. */
    private static View onPage(AppDriver app, String pageId, String id) {
        View v = app.top().findViewById(app.top().getResources().getIdentifier(pageId, "id", app.top().getPackageName()));
        while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        return v.findViewById(app.top().getResources().getIdentifier(id, "id", app.top().getPackageName()));
    }

    private static void click(AppDriver app, String pageId, String id) {
        onPage(app, pageId, id).performClick();
        app.waitFor(2000);
    }

    @Test
    public void wrongBookOpensANodesQuestionAndRemovesIt() {
        String userId = freshUser("7001", "7002");
        AppDriver app = new AppDriver().login("wb" + userId, "123456");
        app.tap("wrong_book_RB").waitFor(1000);
        click(app, "category_SP", "basic_btn_title_right_layout");
        click(app, "category_SP", "shuXueLayout");
        assertEquals("人教版  七年级上册", ((Spinner) onPage(app, "category_SP", "category_SP")).getSelectedItem());
        app.tap("第一章 有理数(2题)").tap("正数和负数(1题)").waitFor(2000);
        assertEquals("WrongAndFavoriteBookFragAty", app.top().getClass().getSimpleName());
        app.tap("下列各数中，是负数的是（ ）").waitFor(2000);
        assertEquals(app.describe(), "NewExerciseBookFragAty", app.top().getClass().getSimpleName());
        app.tap("remove_wrong_book_BTN").waitFor(2000);
        assertFalse(WrongBookApi.quesIds(userId, false).contains("7001"));
        assertTrue(WrongBookApi.quesIds(userId, false).contains("7002"));
    }
}
