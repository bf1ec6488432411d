package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.callalio.xueyiwork.student.stubserver.ReadingApi;
import com.callalio.xueyiwork.student.stubserver.StubServer;
import com.callalio.xueyiwork.student.stubserver.WrongBookApi;

import com.alipay.sdk.g.a_2;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wrong-question book, favourites and weak spots, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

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
        a_2.setAnswer(a_2.UNPAID);
    }

    /** A fresh account (password 123456) on the roster of the junior class 302, with no trial or paid time. */
    private static StubServer.User freshUser() {
        StubServer.User u = AppDriver.newUser("wb");
        u.studentId = "" + (76000 + Integer.parseInt(u.userId));
        u.classId = "302";
        return u;
    }

    /** The view with this id on the main screen's page (of its outer pager) that holds the view named by pageId. */
    private static View onPage(AppDriver app, String pageId, String id) {
        View v = app.top().findViewById(app.top().getResources().getIdentifier(pageId, "id", app.top().getPackageName()));
        View page = null;
        for (; v.getParent() instanceof View; v = (View) v.getParent()) if (v.getParent() instanceof ViewPager) page = v;
        return page.findViewById(app.top().getResources().getIdentifier(id, "id", app.top().getPackageName()));
    }

    /** Picks mathematics with the title bar's subject picker of the main screen's page that holds pageId. */
    private static void pickMath(AppDriver app, String pageId) {
        onPage(app, pageId, "basic_btn_title_right_layout").performClick();
        app.waitFor(600);
        onPage(app, pageId, "shuXueLayout").performClick();
        app.waitFor(3000);
    }

    /** What the shown web views of the screen show (question bodies, answers, explanations). */
    private static String webTexts(View v) {
        if (!v.isShown()) return "";
        if (v instanceof WebView) {
            org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
            return d == null ? "" : d.data + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(webTexts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void wrongBookOpensANodesQuestionsWithAnswerAndRemovesOne() {
        StubServer.User u = freshUser();
        WrongBookApi.addWrong(u.userId, "7001", "801", "901");
        WrongBookApi.addWrong(u.userId, "7003", "801", "901");
        WrongBookApi.addWrong(u.userId, "7002", "801", "901");
        AppDriver app = new AppDriver().login(u.userName, "123456");
        app.tap("wrong_book_RB").waitFor(1000);
        pickMath(app, "category_SP");
        assertEquals("人教版  七年级上册", ((Spinner) onPage(app, "category_SP", "category_SP")).getSelectedItem());
        app.tap("第一章 有理数(3题)").tap("正数和负数(2题)").waitFor(2000);
        assertEquals("WrongAndFavoriteBookFragAty", app.top().getClass().getSimpleName());
        app.tap("下列各数中，是负数的是（ ）").waitFor(2000);
        assertEquals(app.describe(), "NewExerciseBookFragAty", app.top().getClass().getSimpleName());
        assertEquals("1/2", text(app, "ques_page_num_TV"));
        String shown = webTexts(app.top().getWindow().getDecorView());
        assertTrue(shown, shown.contains("答案：C") && shown.contains("解析：小于0的数是负数"));
        app.waitFor(5000).tap("next_BTN").waitFor(1000); // the pager's buttons take one tap in 500 ms (real time)
        assertEquals("2/2", text(app, "ques_page_num_TV"));
        app.waitFor(5000).tap("remove_wrong_book_BTN").waitFor(2000);
        assertEquals("已移出错题本", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("7001", "7002"), WrongBookApi.quesIds(u.userId, false));
        assertEquals("1/1", text(app, "ques_page_num_TV")); // the pager keeps the other one
    }

    @Test
    public void favouriteQuestionsOpenByNodeAndCancelCollect() {
        StubServer.User u = freshUser();
        WrongBookApi.addFavorite(u.userId, "7001");
        WrongBookApi.addFavorite(u.userId, "7004");
        AppDriver app = new AppDriver().login(u.userName, "123456");
        app.tap("favorite_book_RB").waitFor(1000);
        pickMath(app, "favorite_ques_category_SP");
        app.tap("第一章 有理数(1题)").tap("正数和负数(1题)").waitFor(2000);
        app.tap("下列各数中，是负数的是（ ）").waitFor(2000);
        assertEquals("收藏本", text(app, "basic_text_title"));
        assertTrue(webTexts(app.top().getWindow().getDecorView()).contains("答案：C"));
        app.waitFor(5000).tap("favorite_BTN").waitFor(2000);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("7004"), WrongBookApi.quesIds(u.userId, true));
        assertEquals("WrongAndFavoriteBookFragAty", app.top().getClass().getSimpleName()); // the last one: the pager closes
        assertEquals("未获取到数据", text(app, "textExamListTips"));
    }

    @Test
    public void favouriteArticlesComeTenAPageAndOneIsDeleted() {
        StubServer.User u = freshUser();
        for (int id = 5001; id <= 5012; id++) WrongBookApi.addFavoriteArticle(u.userId, "" + id);
        AppDriver app = new AppDriver().login(u.userName, "123456");
        app.tap("favorite_book_RB").waitFor(1000).tap("rb_history_homeworks").waitFor(2000);
        ListView list = (ListView) app.find("view_favorite_collection_LV");
        assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        for (int i = 0; i < 15; i++) { // the user scrolls down to the end
            list.scrollListBy(200);
            app.waitFor(300);
        }
        assertEquals(12, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        app.longPress("《静夜思》赏析").tap("是").waitFor(2000);
        assertEquals(11, ReadingApi.favorites(u.userId).size());
        assertEquals(11, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertNull(app.waitFor(500).find("《静夜思》赏析"));
    }

    @Test
    public void weakSpotsShowTheChapterTreePracticeAndMastering() {
        StubServer.User u = freshUser();
        WrongBookApi.addWrong(u.userId, "7001", "801", "901");
        AppDriver app = new AppDriver().login(u.userName, "123456");
        app.tap("weak_spot_collect_BTN").waitFor(2000);
        app.tap("basic_btn_title_right_layout").waitFor(600).tap("shuXueLayout").waitFor(3000);
        assertNotNull(app.find("七年级上册"));
        app.tap("第一章 有理数").waitFor(3000);
        assertEquals("WeakSpotActivity", app.top().getClass().getSimpleName());
        app.tap("正数和负数").waitFor(1000).tap("正数和负数的意义").waitFor(1000);
        app.tap("ll_show_consolidation").waitFor(5000); // practice needs trial or paid time: the upgrade prompt
        app.tap("立即升级").waitFor(2000);
        assertEquals("ChoosePackageTypeActivity", app.top().getClass().getSimpleName());
        a_2.setAnswer("9000"); // the user pays
        app.tap("type_one_BTN").waitFor(3000);
        assertFalse(u.payDueDate.isEmpty());
        while (!app.top().getClass().getSimpleName().equals("WeakSpotActivity")) app.back();
        app.waitFor(6000).tap("正数和负数的意义").waitFor(1000).tap("ll_show_consolidation").waitFor(5000); // practice on the point
        assertEquals(app.describe(), "NewExerciseBookFragAty", app.top().getClass().getSimpleName());
        String shown = webTexts(app.top().getWindow().getDecorView());
        assertTrue(shown, shown.contains("下列各数中，是负数的是（ ）") && shown.contains("某地早晨气温为-2℃"));
        app.back().waitFor(2000);
        View row = app.find("正数和负数的意义");
        while (((View) row.getParent()).findViewById(R.id.iv_delete_weak) == null) row = (View) row.getParent();
        ((View) row.getParent()).findViewById(R.id.iv_delete_weak).performClick();
        app.waitFor(600).tap("确定").waitFor(3000);
        assertEquals(Arrays.asList("60001"), WrongBookApi.mastered(u.userId));
        assertNull(app.find("正数和负数的意义"));
    }

    @Test
    public void withoutWrongAnswersTheWrongBookSaysSo() {
        StubServer.User u = freshUser();
        StubServer.User other = freshUser();
        WrongBookApi.addWrong(other.userId, "7001", "801", "901");
        AppDriver app = new AppDriver().login(u.userName, "123456");
        app.tap("wrong_book_RB").waitFor(1000);
        pickMath(app, "category_SP");
        assertTrue(onPage(app, "category_SP", "no_wrong_ques_TV").isShown());
        assertNull(app.find("第一章 有理数(1题)"));
    }

}
