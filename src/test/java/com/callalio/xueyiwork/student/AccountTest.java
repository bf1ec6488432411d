package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

    private static int serial;

    // ---- 1. update check ----

    @Test
    public void newerVersionShowsUpdateDialogAndCancelGoesOnToLogin() {
        StubServer.Version v = version("9.0", false);
        try {
            AppDriver app = until(new AppDriver().start(), "update dialog", a -> a.describe().contains("发现新版本"));
            assertTrue(app.describe().contains("最新版本：9.0"));
            assertTrue(PrefsUtil.getString("SyncDate").isEmpty()); // the login screen waits for the user's answer
            app.tap("否");
            until(app, "category sync", a -> !PrefsUtil.getString("SyncDate").isEmpty() && a.dialog() == null);
            logIn(app, "student01", "123456");
            assertTrue(on(app, "MainFragAty"));
        } finally {
            remove(v);
        }
    }

    @Test
    public void cancellingForcedUpdateSendsTheExitBroadcast() {
        StubServer.Version v = version("9.1", true);
        try {
            AppDriver app = until(new AppDriver().start(), "update dialog", a -> a.describe().contains("取消更新将无法使用应用程序"));
            app.find("否").performClick();
            // The app's receiver of this broadcast ends the process (System.exit), so the test stops just before it.
            boolean sent = false;
            for (int i = 0; i < 20 && !sent; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                for (Intent in : shadowOf(AppDriver.app()).getBroadcastIntents()) {
                    sent |= "com.callalio.xueyiwork.student.FORCE_UPDATA".equals(in.getAction());
                }
            }
            assertTrue(sent);
            assertEquals("您取消了更新", ShadowToast.getTextOfLatestToast());
            assertTrue(PrefsUtil.getString("SyncDate").isEmpty());
        } finally {
            remove(v);
        }
    }

    // ---- 2. category sync ----

    @Test
    public void categorySyncFillsLocalTablesAndStoresSyncDate() {
        start();
        SQLiteDatabase db = DatabaseHelper.getInstance(AppDriver.app()).getReadableDatabase();
        assertEquals("集合的含义与表示", one(db, "select CategoryName from NodeCategory where CategoryID = 1102"));
        assertEquals("判断题", one(db, "select QuesType from QuesType where ID = 6"));
        assertEquals("1,2,4,6,8", one(db, "select includeQuesType from QuesBanks where ID = 11"));
        assertTrue(PrefsUtil.getString("SyncDate").matches("\\d{4}_\\d{2}_\\d{2}_\\d{2}_\\d{2}_\\d{2}"));
    }

    @Test
    public void nextSyncSendsStoredDateAndAppliesOnlyLaterChanges() {
        start();
        StubServer.Category gone = category("1103", "2"), renamed = category("1104", "1");
        renamed.categoryName = "函数的概念";
        try {
            start();
            SQLiteDatabase db = DatabaseHelper.getInstance(AppDriver.app()).getReadableDatabase();
            assertNull(one(db, "select CategoryName from NodeCategory where CategoryID = 1103"));
            assertEquals("函数的概念", one(db, "select CategoryName from NodeCategory where CategoryID = 1104"));
            assertEquals("集合的含义与表示", one(db, "select CategoryName from NodeCategory where CategoryID = 1102"));
        } finally {
            synchronized (StubServer.get()) {
                StubServer.get().data.categories.remove(gone);
                StubServer.get().data.categories.remove(renamed);
            }
        }
    }

    @Test
    public void unreachableServerEndsTheSync() {
        AppDriver app = declineBind(logIn(start(), newUser("syncpass").userName, "syncpass"));
        Dialog before = ShadowDialog.getLatestDialog();
        StubServer.stop();
        try {
            synced(app.tap("personal_RB").tap("log_out_RL"), before);
        } finally {
            StubServer.start();
        }
    }

    // ---- 3. log in ----

    @Test
    public void logInReachesMainScreen() {
        AppDriver app = logIn(start(), "student01", "123456");
        assertTrue(on(app, "MainFragAty"));
        assertEquals("10001", PrefsUtil.getString("xueyistudent_UserID"));
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        AppDriver app = logIn(start(), "student01", "654321");
        assertTrue(on(app, "LoginActivity"));
        assertTrue(app.describe(), app.describe().contains("登录失败：密码错误"));
    }

    @Test
    public void emptyOrShortInputShowsItsOwnMessage() {
        AppDriver app = start().tap("login_BTN");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        app.type("user_name_ET", "student01").type("pwd_ET", "123").tap("login_BTN");
        assertEquals("密码长度应为6到16位", ShadowToast.getTextOfLatestToast());
        assertTrue(on(app.waitFor(1000), "LoginActivity"));
    }

    @Test
    public void autoLoginLogsInOnNextStart() {
        StubServer.User u = newUser("autopass");
        assertTrue(on(logIn(tick(start(), "auto_login_CB"), u.userName, "autopass"), "MainFragAty"));
        until(new AppDriver().start(), "main screen", a -> on(a, "MainFragAty"));
    }

    /** An auto-login that failed leaves the saved login in the form: a tap on login sends it as it was saved. */
    @Test
    public void failedAutoLoginCanBeRetriedWithTheSavedLogin() {
        StubServer.User u = newUser("retrypass");
        declineBind(logIn(tick(start(), "auto_login_CB"), u.userName, "retrypass"));
        String saved = u.password;
        u.password = md5("changed");
        AppDriver app = until(new AppDriver().start(), "failed auto-login", a -> a.describe().contains("登录失败"));
        u.password = saved;
        app.tap("确定").tap("login_BTN");
        until(app, "main screen", a -> on(a, "MainFragAty"));
    }

    // ---- 4. register ----

    @Test
    public void registerWithSmsCodeThenLogIn() {
        String phone = phone(), name = "reg" + phone.substring(5);
        AppDriver app = start().tap("reg_BTN");
        assertTrue(on(app, "RegisterActivity"));
        app.type("et_PhoneNum", phone).tap("btn_getAuthNum");
        until(app, "SMS code", a -> StubServer.lastSmsCode(phone) != null);
        app.type("et_Num", StubServer.lastSmsCode(phone)).type("et_the_userName", name).type("pwd_ET", "secret1").type("et_pwd_again", "secret1")
                .tap("btn_sumbitReg");
        until(app, "login screen", a -> on(a, "LoginActivity"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        logIn(app, name, "secret1");
        assertTrue(on(app, "MainFragAty"));
    }

    @Test
    public void registerWithWrongCodeShowsServersMessage() {
        String phone = phone(), name = "reg" + phone.substring(5);
        AppDriver app = start().tap("reg_BTN").type("et_PhoneNum", phone).tap("btn_getAuthNum");
        until(app, "SMS code", a -> StubServer.lastSmsCode(phone) != null);
        String wrong = StubServer.lastSmsCode(phone).equals("111111") ? "222222" : "111111";
        app.type("et_Num", wrong).type("et_the_userName", name).type("pwd_ET", "secret1").type("et_pwd_again", "secret1")
                .tap("btn_sumbitReg");
        until(app, "failure", a -> "注册失败验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(on(app, "RegisterActivity"));
        assertNull(user(name));
    }

    // ---- 5. find password ----

    @Test
    public void findPasswordOpensWebPage() {
        AppDriver app = start().tap("no_pwd_TV");
        assertTrue(on(app, "WebAty"));
        assertEquals("https://sso.homework.example/user/mobileFindPassword", app.top().getIntent().getStringExtra("url"));
    }

    // ---- 6. change password ----

    @Test
    public void changePasswordReplacesTheOldOne() {
        StubServer.User u = newUser("oldpass1");
        AppDriver app = declineBind(logIn(start(), u.userName, "oldpass1")).tap("personal_RB").tap("upd_pwd_RL");
        assertTrue(on(app, "UpdatePwdActivity"));
        app.type("now_pwd_ET", "oldpass1").type("new_pwd_ET", "newpass2").type("confirm_pwd_ET", "newpass2").tap("confirm_BTN");
        until(app, "success", a -> on(a, "MainFragAty"));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        AppDriver again = logIn(start(), u.userName, "oldpass1");
        assertTrue(again.describe().contains("登录失败：密码错误"));
        logIn(again.back(), u.userName, "newpass2");
        assertTrue(on(again, "MainFragAty"));
    }

    @Test
    public void changePasswordWithWrongCurrentOneFails() {
        StubServer.User u = newUser("oldpass1");
        AppDriver app = declineBind(logIn(start(), u.userName, "oldpass1")).tap("personal_RB").tap("upd_pwd_RL");
        app.type("now_pwd_ET", "notmine1").type("new_pwd_ET", "newpass2").type("confirm_pwd_ET", "newpass2").tap("confirm_BTN");
        until(app, "failure", a -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(on(app, "UpdatePwdActivity"));
        assertEquals(md5("oldpass1"), u.password);
    }

    @Test
    public void changePasswordKeepsThePasswordsOutOfTheAddress() throws Exception {
        StubServer.User u = newUser("oldpass1");
        AppDriver app = declineBind(logIn(start(), u.userName, "oldpass1")).tap("personal_RB").tap("upd_pwd_RL");
        app.type("now_pwd_ET", "oldpass1").type("new_pwd_ET", "newpass2").type("confirm_pwd_ET", "newpass2");
        StubServer.stop();
        String requestLine;
        try (java.net.ServerSocket server = new java.net.ServerSocket(80, 50, java.net.InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(30000);
            app.tap("confirm_BTN");
            try (java.net.Socket request = server.accept()) {
                requestLine = new java.io.BufferedReader(new java.io.InputStreamReader(request.getInputStream())).readLine();
            }
        } finally {
            StubServer.start();
        }
        assertTrue(requestLine, requestLine.startsWith("POST /User/ChangePassword.aspx?"));
        assertTrue(requestLine, !requestLine.contains("oldpass1") && !requestLine.contains("newpass2"));
    }

    // ---- 7. log out ----

    @Test
    public void logOutReturnsToLoginAndEndsAutoLogin() {
        StubServer.User u = newUser("outpass1");
        AppDriver app = declineBind(logIn(tick(start(), "auto_login_CB"), u.userName, "outpass1"));
        Dialog before = ShadowDialog.getLatestDialog();
        synced(app.tap("personal_RB").tap("log_out_RL"), before);
        AppDriver next = start(); // with auto-login on, it would go on to log in here
        assertEquals("", ((TextView) next.find("user_name_ET")).getText().toString());
    }

    // ---- 8. user sync ----

    @Test
    public void loggedInUserIsRecordedWithThisDevice() {
        StubServer.User u = newUser("devpass1");
        String device = "dev" + u.userId;
        Settings.Secure.putString(AppDriver.app().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        AppDriver app = logIn(start(), u.userName, "devpass1");
        until(app, "device record", a -> !u.devices.isEmpty());
        assertEquals(List.of(device), new ArrayList<String>(u.devices));
    }

    // ---- helpers ----

    @Before
    public void freshProcess() throws Exception {
        // Each test is a new start of the app, but the JVM keeps the app's statics: drop the database helper, so that
        // this start copies the database anew as a new process does (WelcomeAty deletes the file on a first start).
        Field f = DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static AppDriver until(AppDriver app, String what, Predicate<AppDriver> cond) {
        return AppDriver.until(app, what, cond);
    }

    private static boolean on(AppDriver app, String screen) {
        return app.top() != null && app.top().getClass().getSimpleName().equals(screen);
    }

    /** Starts the app and waits until the login screen has run its category sync. */
    private static AppDriver start() {
        Dialog before = ShadowDialog.getLatestDialog();
        return synced(new AppDriver().start(), before);
    }

    /** Waits until a login screen has run its category sync (its progress dialog, shown after before, has closed). */
    private static AppDriver synced(AppDriver app, Dialog before) {
        return until(app, "finished sync", a -> on(a, "LoginActivity") && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static AppDriver logIn(AppDriver app, String name, String password) {
        app.type("user_name_ET", name).type("pwd_ET", password).tap("login_BTN");
        return until(app, "login result", a -> on(a, "MainFragAty") || a.describe().contains("登录失败"));
    }

    /** Ticks a check box (AppDriver.tap falls back to a touch when performClick reports no listener, which unticks it again). */
    private static AppDriver tick(AppDriver app, String id) {
        app.find(id).performClick();
        assertTrue(((CompoundButton) app.find(id)).isChecked());
        return app.waitFor(100);
    }

    /** A new user has no class: the main screen asks to bind one, and the user declines. */
    private static AppDriver declineBind(AppDriver app) {
        return until(app, "bind prompt", a -> a.find("未绑定") != null).tap("未绑定");
    }

    private static StubServer.Version version(String code, boolean force) {
        StubServer.Version v = new StubServer.Version();
        v.product = "020106";
        v.versionCode = code;
        v.info = code + " 测试版";
        v.path = "http://portal.example/Product/Download/020106_" + code + ".apk";
        v.force = force;
        v.type = "1";
        StubServer s = StubServer.start();
        synchronized (s) {
            s.data.versions.add(v);
        }
        return v;
    }

    private static void remove(StubServer.Version v) {
        synchronized (StubServer.get()) {
            StubServer.get().data.versions.remove(v);
        }
    }

    /** A change to a category of the store, dated after any sync date the app has stored. */
    private static StubServer.Category category(String id, String type) {
        StubServer.Category c = new StubServer.Category();
        for (StubServer.Category o : StubServer.get().data.categories) {
            if (o.categoryId.equals(id)) {
                c.categoryName = o.categoryName;
                c.nodeId = o.nodeId;
                c.nodeName = o.nodeName;
                c.parentCategoryId = o.parentCategoryId;
                c.orderNumber = o.orderNumber;
                c.teachMaterialId = o.teachMaterialId;
                c.gradeId = o.gradeId;
            }
        }
        c.categoryId = id;
        c.type = type;
        c.updated = "2099-01-01 00:00:00";
        synchronized (StubServer.get()) {
            StubServer.get().data.categories.add(c);
        }
        return c;
    }

    /** A user of the server's store, made for one test (the store lives across tests). */
    private static StubServer.User newUser(String password) {
        StubServer.User u = AppDriver.newUser("acct");
        u.phone = phone();
        u.password = md5(password);
        return u;
    }

    private static StubServer.User user(String name) {
        synchronized (StubServer.get()) {
            for (StubServer.User u : StubServer.get().data.users) {
                if (u.userName.equals(name)) {
                    return u;
                }
            }
        }
        return null;
    }

    private static String phone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + serial++) % 100000000);
    }

    private static String one(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
