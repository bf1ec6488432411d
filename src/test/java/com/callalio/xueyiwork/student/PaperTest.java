/*
 * Exercises the famous-paper screens against the stub server: choosing a grade and a subject, the
 * paged paper list, the filter screen, downloading a paper, and opening it. The helpers chain
 * login, the home button, grade and subject ids, and confirm, so most tests begin on
 * FamousExamListAty for one bank. Assertions read rows straight from the list's adapter, spinner
 * entries, toasts, PaperApi's per-paper download count, and PaperFileChecker for the paper file on
 * the device.
 */
package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.callalio.xueyiwork.student.famouspaper.PaperFileChecker;
import com.callalio.xueyiwork.student.stubserver.PaperApi;
import com.callalio.xueyiwork.student.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Famous exam papers — subject, list, filters, download, taking the paper. */
@RunWith(RobolectricTestRunner.class)
public class PaperTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

    /** Logs in as the demo user, passes the bind-class question, taps the home tab's famous-paper button. */
    private static AppDriver chooseSubject() {
        AppDriver app = new AppDriver().login("student01", "123456");
        // Here the bind-class dialog is dismissed by the text of its button rather than by id.
        if (app.dialog() != null) app.tap("未绑定");
        return app.tap("famousPaper_BTN").waitFor(500);
    }

    /** Chooses a grade and a subject and confirms: the paper list of that bank. */
    private static AppDriver paperList(String grade, String subject) {
        // Grade and subject are view id names on the choice screen; the 1500 ms wait covers the
        // list request after confirming.
        return chooseSubject().tap(grade).tap(subject).tap("sure_BTN").waitFor(1500);
    }

    private static ListView list(AppDriver app) {
        return (ListView) app.top().findViewById(R.id.listExamListResult);
    }

    /** The titles of the list's rows (all of them, shown or not). */
    private static String titles(AppDriver app) {
        ListView list = list(app);
        StringBuilder sb = new StringBuilder();
        // Builds every row through the adapter, including rows never laid out, so the text covers
        // the whole list. Footers are taken off the end and headers are not subtracted, so the
        // list must have none. Three papers give three lines, each ending in a newline.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.textUnifiedExamListItemTitle)).getText()).append('\n');
        }
        return sb.toString();
    }

    /** The user picks the entry with this text. */
    private static void select(Spinner spinner, String text) {
        // Every matching entry is selected in turn, so the last match wins. If no entry has the
        // text, the selection stays where it was and the assertion fails.
        for (int i = 0; i < spinner.getCount(); i++) if (text.equals(spinner.getItemAtPosition(i).toString())) spinner.setSelection(i);
        assertEquals(text, spinner.getSelectedItem().toString());
    }

    @Test
    public void homeButtonOpensSubjectChoiceAndItsBank() {
        AppDriver app = chooseSubject();
        assertEquals("FamousChooseSubjectAty", app.top().getClass().getSimpleName());
        app.tap("senior_three_TV").tap("sure_BTN");
        assertEquals("请选择学科", ShadowToast.getTextOfLatestToast()); // no subject yet
        app.tap("tv_shuxue").tap("sure_BTN").waitFor(1500);
        assertEquals("FamousExamListAty", app.top().getClass().getSimpleName());
        // 高三 + 数学 = the senior maths bank: its papers only
        assertEquals("2016年全国高考数学真题（北京卷）\n2015年江苏高考数学真题\n2016年广东高三数学模拟题\n", titles(app));
    }

    @Test
    public void pagedListShowsTitleYearAndArea() {
        AppDriver app = paperList("junior_three_TV", "tv_shuxue");
        ListView list = list(app);
        // The first page brings 10 papers; year and area are read from the same row item as the
        // title.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = app.find("2016年上海中考数学真题");
        View item = (View) row.getParent();
        assertEquals("2016年", ((TextView) item.findViewById(R.id.textUnifiedExamListItemYear)).getText().toString());
        assertEquals("上海", ((TextView) item.findViewById(R.id.textUnifiedExamListItemArea)).getText().toString());
        // the user scrolls to the end: the second page comes, and that is all
        list.setSelection(list.getCount() - 2); // the last paper (the footer under it is not selectable)
        // Measuring and laying out at the list's current size performs the layout pass that a real
        // scroll would bring.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        app.waitFor(1500);
        // 12 = 10 + the 2 papers of page two. No footer is left once the list has reached its end.
        assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(0, list.getFooterViewsCount());
        assertTrue(titles(app).endsWith("2013年浙江初三数学期末试卷\n"));
    }

    @Test
    public void filtersOfTheChosenBankReloadTheList() {
        // filterLayout opens the setup screen for the bank already chosen, so the type spinner
        // holds the senior bank's five entries.
        AppDriver app = paperList("senior_three_TV", "tv_shuxue").tap("filterLayout").waitFor(500);
        assertEquals("FamousExamSetupAty", app.top().getClass().getSimpleName());
        Spinner type = (Spinner) app.find("spnFamousExamSetupTypeSelect");
        // the senior bank's paper types (not the first bank's: no 中考真题)
        assertEquals(5, type.getCount());
        assertEquals("高考真题", type.getItemAtPosition(1));
        // The type is chosen by position 1 and the year by its text; only one senior maths paper
        // matches 高考真题 in 2016.
        type.setSelection(1);
        select((Spinner) app.find("spnFamousExamSetupYearSelect"), "2016");
        app.tap("btnFamousExamSetupSelectConfirm").waitFor(1500);
        assertEquals("FamousExamListAty", app.top().getClass().getSimpleName());
        assertEquals("2016年全国高考数学真题（北京卷）\n", titles(app));
        // a province with no such paper: the empty tip
        app.tap("filterLayout").waitFor(500);
        // Confirming with the province 江苏 reloads the list with no paper, so the tips view shows
        // the empty message.
        select((Spinner) app.find("spnFamousExamSetupProviceSelect"), "江苏");
        app.tap("btnFamousExamSetupSelectConfirm").waitFor(1500);
        assertEquals("亲，木有找到你想要的信息。", ((TextView) app.find("textExamListTips")).getText().toString().trim());
    }

    @Test
    public void downloadedPaperOpensAtOnceNextTime() {
        AppDriver app = paperList("junior_three_TV", "tv_shuxue");
        // The paper file is checked with the ids 2 and 30202 both before and after the download.
        // The download counter proves that the second open reads the file instead of fetching it
        // again.
        assertFalse(PaperFileChecker.paperFileExists(app.top(), "2", "30202"));
        app.tap("2016年上海中考数学真题").waitFor(1500);
        assertTrue(ShadowToast.showedToast("试卷下载完成!"));
        assertEquals("PaperExaminationAty", app.top().getClass().getSimpleName());
        assertEquals(1, PaperApi.downloads("30202"));
        assertTrue(PaperFileChecker.paperFileExists(app.top(), "2", "30202"));
        // The title bar's left area goes back to the list without removing the downloaded file.
        app.tap("basic_btn_title_left_layout").waitFor(500);
        assertEquals("FamousExamListAty", app.top().getClass().getSimpleName());
        app.tap("2016年上海中考数学真题").waitFor(1000);
        assertEquals("PaperExaminationAty", app.top().getClass().getSimpleName());
        assertEquals(1, PaperApi.downloads("30202")); // no second download
    }

    @Test
    public void downloadShowsProgressAndCanBeCancelled() {
        AppDriver app = paperList("senior_three_TV", "tv_shuxue");
        StubServer server = StubServer.get();
        // The tap and the cancel both happen inside the block, while the download request is still
        // unanswered. After the block ends, the 1500 ms wait lets any late reply arrive, and the
        // file must still not exist.
        synchronized (server) { // a slow network: the server answers nothing meanwhile
            app.tap("2016年全国高考数学真题（北京卷）").waitFor(300);
            assertEquals("下载试卷", ((TextView) app.find("alertTitle")).getText().toString());
            app.tap("取消下载");
            assertEquals("取消下载!", ShadowToast.getTextOfLatestToast());
            assertNull(app.dialog());
        }
        app.waitFor(1500);
        assertEquals("FamousExamListAty", app.top().getClass().getSimpleName());
        assertFalse(PaperFileChecker.paperFileExists(app.top(), "11", "31101"));
    }

    @Test
    public void takingThePaperStopsWhereItsKeyIsBlanked() {
        AppDriver app = paperList("junior_three_TV", "tv_shuxue").tap("2016年北京中考数学真题").waitFor(2000);
        assertEquals("PaperExaminationAty", app.top().getClass().getSimpleName());
        assertEquals("名校试卷", ((TextView) app.find("basic_text_title")).getText().toString());
        // the paper's XML is encrypted with a key derived from blanked strings (CryptoKit.deriveKey): the loader can't
        // read it, the loading dialog closes and the screen shows the load failure, with no question pages
        assertNull(app.dialog());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // A null adapter on the question pager means that no question page was ever built.
        assertNull(((ViewPager) app.top().findViewById(R.id.paper_detail_viewpager)).getAdapter());
    }
}
