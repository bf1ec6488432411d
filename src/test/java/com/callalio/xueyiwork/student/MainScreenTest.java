package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.g.a_2;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.d;

/** The main screen, the class, the account and payment, and push messages, driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

    @After
    public void unpaid() {
        a_2.setAnswer(a_2.UNPAID);
    }

    /** A fresh account in the replacement server's store (password 123456), bound to no class. */
    static StubServer.User newUser() {
        return AppDriver.newUser("main4u");
    }

    /** A fresh account already bound (in the server's store) to a student of class 302 (class.json). */
    static StubServer.User boundUser(String studentId, String name) {
        StubServer.User u = newUser();
        u.classId = "302";
        u.studentId = studentId;
        u.studentName = name;
        return u;
    }

    static AppDriver until(AppDriver app, String what, Predicate<AppDriver> cond) {
        return AppDriver.until(app, what, cond);
    }

    /** Logs in from the app's start and waits for the main screen's student info (an unbound account: the bind prompt). */
    static AppDriver logIn(StubServer.User u) {
        AppDriver app = new AppDriver().login(u.userName, "123456");
        return until(app, "student info", a -> screen(a).equals("MainFragAty") && PrefsUtil.getString("xueyistudent_isBind").length() > 0
                && (u.classId.length() > 0 || a.dialog() != null));
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static String str(int id, Object... args) {
        return AppDriver.app().getString(id, args);
    }

    static String screen(AppDriver app) {
        return app.top().getClass().getSimpleName();
    }

    static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void mainScreenTabsSwitchAndDoubleBackSendsToBackground() {
        StubServer.User u = boundUser("5101", "陈小华");
        AppDriver app = logIn(u);
        assertEquals("MainFragAty", screen(app));
        ViewPager pager = (ViewPager) app.top().findViewById(R.id.myfavorite_frag_pager);
        String[] tabs = {"exercise_book_RB", "wrong_book_RB", "favorite_book_RB", "information_RB", "personal_RB"};
        for (int i = tabs.length - 1; i >= 0; i--) {
            app.tap(tabs[i]);
            assertEquals(tabs[i], i, pager.getCurrentItem());
            assertTrue(tabs[i], ((RadioButton) app.top().findViewById(
                    app.top().getResources().getIdentifier(tabs[i], "id", app.top().getPackageName()))).isChecked());
        }
        Activity main = app.top();
        pressBack(main);
        app.waitFor(300);
        assertEquals(str(R.string.exit_program), ShadowToast.getTextOfLatestToast());
        assertTrue(!shadowOf(main).isTaskMovedToBack());
        pressBack(main);
        app.waitFor(300);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void unboundAccountGetsBindPromptThatOpensBindScreen() {
        StubServer.User u = newUser();
        AppDriver app = logIn(u);
        assertNotNull(app.dialog());
        assertEquals(str(R.string.you_not_bind), text(app, "message"));
        app.tap(str(R.string.bind_at_once));
        assertEquals("RegisterBindClassActivity", screen(app));
        assertEquals(str(R.string.bindclass_str), text(app, "basic_text_title"));
    }

    @Test
    public void boundAccountGetsNoBindPrompt() {
        StubServer.User u = boundUser("5102", "周小燕");
        AppDriver app = logIn(u);
        assertEquals("MainFragAty", screen(app));
        assertEquals(null, app.dialog());
    }

    @Test
    public void bindToClassShowsInMyClass() {
        StubServer.User u = newUser();
        AppDriver app = logIn(u);
        app.tap(str(R.string.bind_at_once));
        app.type("class_no_ET", "c301").type("stu_no_ET", "01").tap("ok_BTN");
        until(app, "main screen", a -> screen(a).equals("MainFragAty"));
        assertEquals(str(R.string.bind_class_success), ShadowToast.getTextOfLatestToast());
        assertEquals("MainFragAty", screen(app));
        assertEquals("301", u.classId);
        app.tap("personal_RB").tap("my_class_RL");
        assertEquals("MyClassActivity", screen(app));
        assertEquals("张小明", text(app, "real_name_TV"));
        assertEquals("第一中学", text(app, "school_name_TV"));
        assertEquals("高一1班", text(app, "class_name_TV"));
    }

    @Test
    public void unreachableServerEndsTheBindWithItsFailure() {
        AppDriver app = logIn(newUser());
        app.tap(str(R.string.bind_at_once));
        app.type("class_no_ET", "c301").type("stu_no_ET", "01");
        StubServer.stop();
        try {
            until(app.tap("ok_BTN"), "the failure", a -> str(R.string.bind_class_failure).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
        assertNull(app.dialog());
        assertEquals("RegisterBindClassActivity", screen(app));
    }

    @Test
    public void wrongClassNumberShowsServerMessage() {
        StubServer.User u = newUser();
        AppDriver app = logIn(u);
        app.tap(str(R.string.bind_at_once));
        app.type("class_no_ET", "C999").type("stu_no_ET", "01").tap("ok_BTN");
        until(app, "server's message", a -> "班级号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("班级号不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("RegisterBindClassActivity", screen(app));
        assertEquals("", u.classId);
    }

    @Test
    public void leaveClassThenTemporaryIdAndStageChoice() {
        StubServer.User u = boundUser("5101", "陈小华");
        AppDriver app = logIn(u);
        app.tap("personal_RB").tap("my_class_RL");
        assertEquals("陈小华", text(app, "real_name_TV"));
        app.tap("exit_class_BTN");
        assertEquals(str(R.string.sure_to_exit_class), text(app, "message"));
        app.tap("button1");
        until(app, "stage choice", a -> a.find(str(R.string.choose_junior_or_senior)) != null);
        assertEquals("", u.classId);
        assertTrue(u.studentId, u.studentId.startsWith("9"));
        assertEquals(str(R.string.choose_junior_or_senior), text(app, "message"));
        app.tap(str(R.string.junior_high_school));
        assertEquals(null, app.dialog());
        assertEquals("", text(app, "real_name_TV"));
        assertEquals("", text(app, "class_name_TV"));
    }

    @Test
    public void myAccountShowsNameMemberTypeAndValidity() {
        StubServer.User u = newUser(); // no trial or paid time: validity ends at the account's creation
        AppDriver app = logIn(u);
        app.tap(str(R.string.not_bind));
        app.tap("personal_RB").tap("my_account_RL");
        assertEquals("MyAccountActivity", screen(app));
        assertEquals(str(R.string.user_name, u.userName), text(app, "user_name_TV"));
        assertEquals(str(R.string.regular_member), text(app, "serve_type_TV"));
        assertEquals(str(R.string.period_of_validity, u.createDate), text(app, "valid_time_TV"));
        assertEquals(str(R.string.upgrade_at_once), text(app, "upgrade_BTN"));
    }

    @Test
    public void packagesShowAndAnUnpaidAnswerGrantsNothing() {
        StubServer.User u = newUser();
        AppDriver app = logIn(u);
        app.tap(str(R.string.not_bind));
        app.tap("personal_RB").tap("my_account_RL").tap("upgrade_BTN");
        until(app, "packages", a -> a.find("price1_TV") != null && text(a, "price1_TV").length() > 0);
        assertEquals("1年期+", text(app, "year1_TV"));
        assertEquals("2月", text(app, "month1_TV"));
        assertEquals("98", text(app, "price1_TV"));
        assertEquals("内含：200个普通点+50高级点", text(app, "type_one_TV"));
        assertEquals("", text(app, "year2_TV"));
        assertEquals("58", text(app, "price2_TV"));
        app.tap("type_two_BTN");
        until(app, "payment answer", a -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("支付"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("ChoosePackageTypeActivity", screen(app));
        assertEquals("", u.payDueDate);
    }

    @Test
    public void paidAnswerIsRecordedByServerAndAccountShowsIt() {
        StubServer.User u = newUser();
        AppDriver app = logIn(u);
        app.tap(str(R.string.not_bind));
        app.tap("personal_RB").tap("my_account_RL").tap("upgrade_BTN");
        until(app, "packages", a -> a.find("price1_TV") != null && text(a, "price1_TV").length() > 0);
        a_2.setAnswer("9000");
        app.tap("type_one_BTN");
        until(app, "paid account", a -> a.dialog() == null && screen(a).equals("MyAccountActivity")
                && str(R.string.senior_member).equals(text(a, "serve_type_TV")));
        Calendar due = Calendar.getInstance();
        due.add(Calendar.YEAR, 1);
        due.add(Calendar.MONTH, 2);
        String paidUntil = new SimpleDateFormat("yyyy/M/d").format(due.getTime());
        assertEquals(paidUntil, u.payDueDate);
        assertEquals("MyAccountActivity", screen(app));
        assertEquals(str(R.string.senior_member), text(app, "serve_type_TV"));
        assertEquals(str(R.string.period_of_validity, paidUntil), text(app, "valid_time_TV"));
        assertEquals(str(R.string.continue_buy), text(app, "upgrade_BTN"));
    }

    @Test
    public void meTabRowsOpenTheirScreensAndUpdateRowChecks() {
        StubServer.User u = boundUser("5102", "周小燕");
        AppDriver app = logIn(u);
        app.tap("personal_RB");
        String[][] rows = {{"my_account_RL", "MyAccountActivity"}, {"my_class_RL", "MyClassActivity"},
                {"my_teach_material_RL", "MyTeachMaterialActivity"}, {"my_message_RL", "MyMessageActivity"},
                {"upd_pwd_RL", "UpdatePwdActivity"}};
        for (String[] row : rows) {
            app.tap(row[0]).waitFor(500);
            assertEquals(row[1], screen(app));
            app.top().finish();
            app.waitFor(300);
            assertEquals("MainFragAty", screen(app));
        }
        ShadowToast.reset();
        app.tap("app_upd_RL");
        until(app, "update check", a -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("现在使用的是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The broadcast the push service sends to the app's receiver. */
    static void push(String action) {
        Intent i = new Intent(action);
        i.addCategory(AppDriver.app().getPackageName());
        i.putExtra(d.x, 1);
        AppDriver.app().sendBroadcast(i);
    }

    @Test
    public void receivedNoticeLightsBadges() {
        StubServer.User u = boundUser("5102", "周小燕");
        AppDriver app = logIn(u);
        View mainBadge = app.top().findViewById(R.id.mymsgnew_IV);
        View meBadge = app.top().findViewById(R.id.newmsg_IV);
        push(d.f);
        until(app, "badge", a -> mainBadge.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mainBadge.getVisibility());
        assertEquals(View.VISIBLE, meBadge.getVisibility());
    }

    @Test
    public void openedNoticeGoesToMessagesWhenLoggedIn() {
        StubServer.User u = boundUser("5102", "周小燕");
        AppDriver app = logIn(u);
        push(d.g);
        until(app, "messages", a -> screen(a).equals("MyMessageActivity"));
    }

    @Test
    public void openedNoticeWhenLoggedOutGoesToLoginThenMessages() {
        StubServer.User u = boundUser("5102", "周小燕");
        AppDriver app = new AppDriver().start().waitFor(5000);
        assertEquals("LoginActivity", screen(app));
        push(d.g);
        until(app, "login from the notice", a -> "message".equals(a.top().getIntent().getStringExtra("from")) && a.find("user_name_ET") != null);
        assertEquals("LoginActivity", screen(app));
        app.type("user_name_ET", u.userName).type("pwd_ET", "123456").tap("login_BTN");
        until(app, "messages", a -> screen(a).equals("MyMessageActivity"));
    }

    @Test
    public void finishedUpdateDownloadIsHandedToTheInstaller() {
        StubServer s = StubServer.start();
        StubServer.Version v = new StubServer.Version();
        v.product = "020106";
        v.versionCode = "9.9";
        v.info = "9.9";
        v.type = "1";
        v.path = "http://portal.example/Product/Download/020106_9.9.apk";
        synchronized (s) {
            s.data.versions.add(v);
        }
        try {
            AppDriver app = new AppDriver().start().waitFor(5000);
            assertEquals("LoginActivity", screen(app));
            Activity login = app.top();
            until(app, "update offer", a -> a.dialog() != null && a.find("alertTitle") != null);
            assertEquals("发现新版本", text(app, "alertTitle"));
            app.tap("是");
            until(app, "finished download", a -> "下载完成!".equals(ShadowToast.getTextOfLatestToast()));
            Intent install = null;
            for (ShadowActivity.IntentForResult r; (r = shadowOf(login).getNextStartedActivityForResult()) != null; ) {
                if (Intent.ACTION_VIEW.equals(r.intent.getAction())) install = r.intent;
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().getPath().endsWith("xueyiandroid9.9.apk"));
        } finally {
            synchronized (s) {
                s.data.versions.remove(v);
            }
        }
    }
}
