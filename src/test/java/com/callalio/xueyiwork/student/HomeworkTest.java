package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.callalio.xueyiwork.student.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    private static int users = 0;

    /** A fresh account (password 123456) bound to a junior class (class.json's 302) with a student id of its own. */
    static StubServer.User newStudent() {
        StubServer s = StubServer.start();
        synchronized (s) {
            int max = 10000;
            for (StubServer.User o : s.data.users) max = Math.max(max, Integer.parseInt(o.userId));
            StubServer.User u = new StubServer.User();
            u.userId = "" + (max + 1);
            u.userName = "hw5u" + (++users);
            u.password = "e10adc3949ba59abbe56e057f20f883e";
            u.studentId = "" + (77000 + max + 1);
            u.classId = "302";
            u.studentName = "作业" + users;
            s.data.users.add(u);
            return u;
        }
    }

    static AppDriver login(StubServer.User u) {
        AppDriver app = new AppDriver().login(u.userName, "123456");
        if (app.dialog() != null) app.back();
        return app;
    }

    /** Job 1: the home tab shows the server's count of new homework per subject and fetches the banners from the server's URLs. */
    @Test
    public void homeTabShowsNewCountsAndServerBanners() {
        AppDriver app = login(newStudent());
        assertEquals("MainFragAty", app.top().getClass().getSimpleName());
        assertEquals("3", ((android.widget.TextView) app.find("txtShuXue")).getText().toString());
        assertEquals("1", ((android.widget.TextView) app.find("txtYuWen")).getText().toString());
        assertTrue(StubServer.get().toString(), bannerFetched());
    }

    private static boolean bannerFetched() {
        try {
            java.lang.reflect.Method m = Class.forName("com.callalio.xueyiwork.student.stubserver.HomeworkApi")
                    .getDeclaredMethod("imagesServed", StubServer.class);
            m.setAccessible(true);
            return ((java.util.List<?>) m.invoke(null, StubServer.get())).contains("http://dev.manage.example/recevent/pic/banner1.gif");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Job 2: a subject tile opens its exercise book with the subject's new homework and new documents. */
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
}
