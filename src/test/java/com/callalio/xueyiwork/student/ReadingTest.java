package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.callalio.xueyiwork.student.stubserver.ReadingApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The information tab, reading lists, an article, collecting it, local favourites, a web page. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

    /** Logs in as the demo user, passes the bind-class question and opens the information tab. */
    private static AppDriver information() {
        AppDriver app = new AppDriver().login("student01", "123456");
        if (app.dialog() != null) app.tap("未绑定");
        return app.tap("information_RB");
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static ListView listOf(View row) {
        Object p = row.getParent();
        while (!(p instanceof ListView)) p = ((View) p).getParent();
        return (ListView) p;
    }

    private static boolean favourite(String articleId) {
        for (ReadingApi.Favorite f : ReadingApi.favorites("10001")) if (f.articleId.equals(articleId)) return true;
        return false;
    }

    @Test
    public void subjectTileOpensItsTabsAndPagedArticleList() {
        AppDriver app = information().tap("btnSubjectReadingYW").waitFor(1500);
        assertEquals("SubjectReadingList", app.top().getClass().getSimpleName());
        assertNotNull(app.find("名著导读"));
        assertNotNull(app.find("作文指导"));
        assertNotNull(app.find("古诗文阅读")); // class 101 has sub-classes on the device
        app.tap("古诗文").waitFor(1000);
        ListView list = listOf(app.find("《静夜思》赏析"));
        assertEquals("古诗文赏读", ((TextView) ((View) app.find("《静夜思》赏析").getParent()).findViewById(R.id.lblAListClassName)).getText().toString());
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        // the user scrolls to the end: the second page comes
        list.setSelection(list.getCount() - 2); // the last article (the footer under it is not selectable)
        // the frame that Robolectric doesn't run here
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.waitFor(1500);
        assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void examGuideTileShowsNoSuchInformationForAnEmptyClass() {
        AppDriver app = information().tap("btnExamGuideZK").waitFor(1500);
        assertNotNull(app.find("中考动态"));
        assertNotNull(app.find(AppDriver.app().getString(R.string.no_such_information)));
    }

    @Test
    public void subClassOpensItsOwnReadingList() {
        AppDriver app = information().tap("btnSubjectReadingYW").waitFor(1500).tap("现代文阅读").waitFor(1500);
        assertEquals("SubjectReadingListClassify", app.top().getClass().getSimpleName());
        assertEquals("名著导读", text(app, "basic_text_title"));
        assertNotNull(app.find("文言实词的积累方法"));
        assertNotNull(app.find("记叙文阅读的四个要素"));
        app.tap("记叙文阅读的四个要素").waitFor(1500);
        assertEquals("记叙文阅读的四个要素", text(app, "lblArticleTitle"));
    }

    @Test
    public void readingListsComeBackWhenTheDeviceTurns() {
        AppDriver app = information().tap("btnSubjectReadingYW").waitFor(1500).tap("古诗文").waitFor(1000).rotate();
        AppDriver.until(app, "the subject's list again", a -> a.find("《静夜思》赏析") != null);
        app.tap("现代文阅读").waitFor(1500).rotate();
        AppDriver.until(app, "the class's list again", a -> a.find("记叙文阅读的四个要素") != null);
        assertEquals("SubjectReadingListClassify", app.top().getClass().getSimpleName());
    }

    @Test
    public void readsAnArticleCollectsItAndCancels() {
        AppDriver app = information().tap("btnSubjectReadingYW").waitFor(1500).tap("古诗文").waitFor(1000)
                .tap("《春晓》赏析").waitFor(1500);
        assertEquals("ViewArticle", app.top().getClass().getSimpleName());
        assertEquals("古诗文赏读", text(app, "lblArticleType"));
        assertEquals("2016-09-02 08:30:00", text(app, "lblArticleTime"));
        String html = shadowOf((WebView) app.find("wvArticle")).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("孟浩然的《春晓》") && html.contains("src=\"http://img1.example/2016/09/poem2.jpg\""));
        assertEquals("收藏", text(app, "lblArticleCollect"));

        app.tap("lblArticleCollect").waitFor(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("取消收藏", text(app, "lblArticleCollect"));
        assertTrue(favourite("5002"));

        app.tap("lblArticleCollect").waitFor(1000);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", text(app, "lblArticleCollect"));
        assertTrue(!favourite("5002"));
    }

    @Test
    public void collectedArticleIsKeptInLocalFavourites() {
        AppDriver app = information().tap("btnSubjectReadingYW").waitFor(1500).tap("古诗文").waitFor(1000)
                .tap("《静夜思》赏析").waitFor(1500).tap("lblArticleCollect").waitFor(1000).back();
        app.tap("收藏资讯").waitFor(500);
        assertEquals("ViewFavorite", app.top().getClass().getSimpleName());
        app.tap("《静夜思》赏析").waitFor(1500);
        assertEquals("ViewArticle", app.top().getClass().getSimpleName());
        assertEquals("《静夜思》赏析", text(app, "lblArticleTitle"));
        app.back();
        app.find("《静夜思》赏析").performLongClick();
        app.waitFor(300).tap("删除收藏").tap("是");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(app.find("《静夜思》赏析"));
    }

    @Test
    public void forgottenPasswordLinkOpensItsPageAndThePageClosesIt() throws Exception {
        AppDriver app = new AppDriver().start().waitFor(5000).tap("no_pwd_TV");
        assertEquals("WebAty", app.top().getClass().getSimpleName());
        WebView web = (WebView) app.find("webContent");
        assertEquals("https://sso.homework.example/user/mobileFindPassword", shadowOf(web).getLastLoadedUrl());
        Object js = shadowOf(web).getJavascriptInterface("jsObjectClose");
        js.getClass().getMethod("close", String.class).invoke(js, "");
        app.waitFor(300);
        assertEquals("LoginActivity", app.top().getClass().getSimpleName());
    }
}
