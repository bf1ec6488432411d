/*
 * Drives the My textbooks screens, the four-screen add flow and the manual homework choice against
 * the stub server. Each test checks both what the screens show and what the server then holds.
 * Accounts come from newStudent, and textbooks a student already owns are put on the server
 * directly through has. textbooksOnServer reads the server's XML list back for the assertions.
 * login waits out the login screen's update toast and category sync before typing, and
 * openTextbooks goes on from there to the personal tab's textbook list.
 */
package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.callalio.xueyiwork.student.stubserver.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My textbooks, adding one, and the manual homework choice (store: stubs/server/textbook.json). */
@RunWith(RobolectricTestRunner.class)
public class TextbookTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

    /**
     * The count is shared by all tests of the class, so each account gets its own display name:
     * 教材1, 教材2 and so on.
     */
    private static int users = 0;

    /** A fresh account (password 123456) with a student id of its own, bound to class.json's class 302 or to none (""). */
    static StubServer.User newStudent(String classId) {
        StubServer.User u = AppDriver.newUser("tb8u");
        // A class-bound student's id is 88000 plus the numeric user id, so user 12 gets 88012;
        // parseInt throws if the user id is not a number. An unbound student gets an empty id.
        u.studentId = classId.length() > 0 ? "" + (88000 + Integer.parseInt(u.userId)) : "";
        u.classId = classId;
        u.studentName = "教材" + (++users);
        return u;
    }

    /** Asks the replacement server as another client of the student would (the app's own endpoints). */
    static String server(String path) {
        // Reads the stub server's whole reply as UTF-8; try-with-resources closes the stream.
        try (InputStream in = new URL("http://homework.example" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure becomes unchecked, so the helpers and tests need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** The student already has this textbook (added on another device). */
    static void has(String studentId, int bankId, int materialId, int gradeId) {
        // The XML reply must contain a success element of true, otherwise the setup itself fails
        // the test.
        assertTrue(server("/student/AddStudentTeachmaterials.aspx?studentid=" + studentId + "&bankId=" + bankId
                + "&teachmaterialid=" + materialId + "&gradeid=" + gradeId + "&trtype=1").contains("<success>true</success>"));
    }

    static String textbooksOnServer(StubServer.User u) {
        // Returns the raw XML list, which the tests search for teachmaterialid and gradeid
        // elements.
        return server("/student/GetTRListByStudentID.aspx?studentid=" + u.studentId);
    }

    static AppDriver login(StubServer.User u) {
        AppDriver app = new AppDriver().start();
        // the login screen's update check (its toast), then its category sync (a progress dialog), may be slow
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) app.waitFor(500);
        // Waits at least three rounds (1.5 s) and then goes on while a dialog is open, 20 s at
        // most in all.
        for (int i = 0; i < 40 && (i < 3 || app.dialog() != null); i++) app.waitFor(500);
        app.type("user_name_ET", u.userName).type("pwd_ET", "123456").tap("login_BTN").waitFor(3000);
        // A dialog still open after login is dismissed with Back, so the main screen is on top.
        if (app.dialog() != null) app.back();
        return app;
    }

    static AppDriver openTextbooks(StubServer.User u) {
        return login(u).tap("personal_RB").tap("my_teach_material_RL").waitFor(2000);
    }

    /** The textbooks show grouped by subject; a long press, confirmed, deletes one on the server. */
    @Test
    public void myTextbooksBySubjectAndLongPressDeletes() {
        StubServer.User u = newStudent("302");
        // Two subjects: bank 2, material 201 shows under 数学教材, and bank 3, material 301 shows
        // under 英语教材 as 外研版.
        has(u.studentId, 2, 201, 2011);
        has(u.studentId, 3, 301, 3011);
        AppDriver app = openTextbooks(u);
        assertEquals("MyTeachMaterialActivity", app.top().getClass().getSimpleName());
        assertNotNull(app.find("数学教材"));
        assertNotNull(app.find("英语教材"));
        assertNotNull(app.find("外研版"));

        // The long press asks for confirmation; confirming removes only material 301, both on
        // screen and on the server.
        app.longPress("外研版");
        assertEquals("确定删除该教材吗？", ((TextView) app.find("message")).getText().toString());
        app.tap("确定").waitFor(2000);
        assertNull(app.find("英语教材"));
        assertNull(app.find("外研版"));
        assertNotNull(app.find("数学教材"));
        assertFalse(textbooksOnServer(u).contains("<teachmaterialid>301</teachmaterialid>"));
        assertTrue(textbooksOnServer(u).contains("<teachmaterialid>201</teachmaterialid>"));
    }

    /** Textbooks that can't be fetched: the loading bar goes and the empty view shows. */
    @Test
    public void unreachableServerShowsNoTextbooks() {
        AppDriver app = login(newStudent("302")).tap("personal_RB");
        // With the server stopped the fetch fails; the finally restarts it so later tests can
        // reach it.
        StubServer.stop();
        try {
            // Waits until the loading bar is gone before looking for the empty view.
            AppDriver.until(app.tap("my_teach_material_RL"), "the empty view", a -> a.find("loading_PB") == null);
            assertNotNull(app.find("no_teach_message_LL"));
        } finally {
            StubServer.start();
        }
    }

    /** Resource type, stage and subject, version, book: the new textbook is kept, shows in the list and the add screens close. */
    @Test
    public void addTextbookThroughTheFourScreens() {
        StubServer.User u = newStudent("302");
        AppDriver app = openTextbooks(u);
        // A new student has no textbooks yet, so the empty message shows first.
        assertNotNull(app.find("尚未添加教材"));

        app.tap("btn_add_teach_material").waitFor(1500).tap("同步练习").waitFor(1500);
        assertEquals("AddTeachMaterialClassName", app.top().getClass().getSimpleName());
        // The junior maths stage lists only its own versions, not the senior 高中数学人教A版.
        app.tap("初中数学").waitFor(1500);
        assertNotNull(app.find("初中数学人教版"));
        assertNotNull(app.find("初中数学北师大版"));
        assertNull(app.find("高中数学人教A版"));
        app.tap("初中数学北师大版").waitFor(1500).tap("七年级下册").waitFor(2000);

        // Choosing the book ends the flow: the success toast shows, the add screens close, and the
        // server keeps material 202 with grade 2022.
        assertEquals("添加教材成功", ShadowToast.getTextOfLatestToast());
        assertEquals("MyTeachMaterialActivity", app.top().getClass().getSimpleName());
        assertNotNull(app.find("数学教材"));
        assertNotNull(app.find("北师大版"));
        assertNotNull(app.find("七年级下册"));
        assertTrue(textbooksOnServer(u).contains("<teachmaterialid>202</teachmaterialid><teachmaterialname>初中数学北师大版</teachmaterialname>"
                + "<gradeid>2022</gradeid>"));
    }

    /** A textbook the student already has is refused by the server: the failure toast, and the book screen stays. */
    @Test
    public void addingATextbookTwiceFails() {
        StubServer.User u = newStudent("302");
        // Pre-adds exactly the textbook that the flow below picks (202, grade 2022), so the server
        // refuses the second add.
        has(u.studentId, 2, 202, 2022);
        AppDriver app = openTextbooks(u);
        app.tap("btn_add_teach_material").waitFor(1500).tap("同步练习").waitFor(1500)
                .tap("初中数学").waitFor(1500).tap("初中数学北师大版").waitFor(1500).tap("七年级下册").waitFor(2000);
        assertEquals("添加教材失败", ShadowToast.getTextOfLatestToast());
        // On refusal the book screen stays on top.
        assertEquals("AddTeachMaterialBook", app.top().getClass().getSimpleName());
    }

    /** Choose a textbook and a teacher's homework; the choice goes to the server and the question choice opens. */
    @Test
    public void manualChoiceGoesOnToChoosingQuestions() {
        StubServer.User u = newStudent("302");
        // The manual choice lists this textbook's homeworks, and tapping 集合 单元练习 must pass 7001
        // on.
        has(u.studentId, 11, 31, 10);
        AppDriver app = login(u);
        // The activity is started by class name from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is set.
        AppDriver.app().startActivity(new Intent().setClassName(AppDriver.app(), "com.callalio.xueyiwork.student.activity.ManualChooseActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.waitFor(2000);
        assertEquals("ManualChooseActivity", app.top().getClass().getSimpleName());
        assertNotNull(app.find("【同步练习】 高中数学人教A版  必修1"));
        assertNotNull(app.find("函数及其表示 同步练习"));

        app.tap("集合 单元练习").waitFor(2000);
        assertEquals("CorrectSetActivity", app.top().getClass().getSimpleName());
        // getIntExtra returns the default -1 when the extra is missing, so 7001 proves the id was
        // passed.
        assertEquals(7001, app.top().getIntent().getIntExtra("TR_HOMEWORK_ID", -1));
    }

    /** A student bound to no class gets the bind prompt; joining for scanning without a class is refused. */
    @Test
    public void manualChoiceWithoutClassIsRefusedScanning() {
        StubServer.User u = newStudent("");
        AppDriver app = login(u);
        app.tap("未绑定"); // the main screen's own bind prompt: not now
        has(com.callalio.xueyiwork.student.api.PrefsUtil.getString("xueyistudent_Student_Id"), 11, 31, 10); // the id the app got at login
        AppDriver.app().startActivity(new Intent().setClassName(AppDriver.app(), "com.callalio.xueyiwork.student.activity.ManualChooseActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.waitFor(2000).tap("集合 单元练习");
        // Without a class, the tap asks the student to bind one; 立即绑定 is then refused with the
        // no-permission toast, and the choice screen stays on top.
        assertEquals("您还没有绑定班级", ((TextView) app.find("message")).getText().toString());
        app.tap("立即绑定").waitFor(2000);
        assertEquals("没有扫描权限", ShadowToast.getTextOfLatestToast());
        assertEquals("ManualChooseActivity", app.top().getClass().getSimpleName());
    }
}
