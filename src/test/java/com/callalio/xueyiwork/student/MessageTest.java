/*
 * Drives the student app under Robolectric against the stub server to check the teachers' message
 * screens and the listening homework player. Each test logs in through AppDriver, moves by tapping
 * view id names or visible texts, and then asserts on several things: the top activity's class
 * name, texts, toasts, and MessageApi's list of message ids stored for student 10001. Network
 * trouble is produced in two ways: stopping the stub server and holding port 80 with a socket that
 * drops its one connection, or clearing the active NetworkInfo. Audio never plays for real;
 * ShadowMediaPlayer is given a duration for each data source before the app opens it. The
 * listening test runs with WaitingClock so that sleeps on background threads follow the emulated
 * clock.
 */
package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callalio.xueyiwork.student.activity.ListeningActivity;
import com.callalio.xueyiwork.student.bean.HomeworkListeningBean;
import com.callalio.xueyiwork.student.bean.ListeningBean;
import com.callalio.xueyiwork.student.bean.MessageBean;
import com.callalio.xueyiwork.student.constant.StoragePaths;
import com.callalio.xueyiwork.student.stubserver.MessageApi;
import com.callalio.xueyiwork.student.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/** Teachers' messages (the list, a teacher's thread, voice messages) and listening homework. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @After
    public void endApp() {
        // JUnit runs this after every test, whether it passed or failed, so each test's own
        // AppDriver session is ended before the next test logs in.
        AppDriver.end();
    }

    /**
     * Base of every listening track URL; track() prefixes each path with it, and the full string
     * is also the key under which the streamed media info is registered.
     */
    static final String HOST = "http://homework.example";

    /** Each test starts from the store's files: the server's memory (read, deleted messages) is fresh. */
    @Before
    public void freshServer() {
        StubServer.stop();
    }

    /** Logs in as the demo student and passes the bind-class prompt by. */
    private static AppDriver login() {
        AppDriver app = new AppDriver().login("student01", "123456");
        // The bind-class prompt is only handled when a dialog is showing; button2 is the framework
        // id of an AlertDialog's negative button, so tapping it declines the prompt and carries
        // on.
        if (app.dialog() != null) app.tap("button2");
        return app;
    }

    /**
     * Goes through the personal tab to the my-message row and checks by simple class name that
     * MyMessageActivity is on top, so every caller starts from the teachers' list.
     */
    private AppDriver messages() {
        AppDriver app = login();
        app.tap("personal_RB").tap("my_message_RL").waitFor(2000);
        assertEquals("MyMessageActivity", app.top().getClass().getSimpleName());
        return app;
    }

    /** The user scrolls the list until the row of the teacher (or with the text) shows. */
    private static AppDriver scrollTo(AppDriver app, int listId, String text) {
        // Scans every adapter position, not only the rows laid out, and skips items that are not
        // MessageBean. A row matches when its name or its comment equals the text. Every match
        // calls setSelection, so with several matches the last one stays selected. The short wait
        // afterwards lets the list bring the selected row into view before the caller taps it by
        // text.
        ListView list = (ListView) app.top().findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof MessageBean && (text.equals(((MessageBean) o).getName()) || text.equals(((MessageBean) o).getComment()))) {
                list.setSelection(i);
            }
        }
        return app.waitFor(100);
    }

    private AppDriver thread(String teacher) {
        // The teacher's name is used twice: to find the row and as the text to tap. The detail
        // screen's class name then confirms that the thread opened.
        AppDriver app = scrollTo(messages(), R.id.view_message_LV, teacher).tap(teacher).waitFor(2000);
        assertEquals("MyMessageDetailActivity", app.top().getClass().getSimpleName());
        return app;
    }

    private static void longPress(View v) {
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
    }

    @Test
    public void listShowsNewestMessageOfEachTeacherAndClearsTheBadge() {
        // The badge is checked twice: lit before the list is opened, and gone after going back.
        // This means that opening the list is what marks the messages read on the server.
        AppDriver app = login().tap("personal_RB").waitFor(2000);
        assertNotNull("unread messages light the badge", app.find("newmsg_IV"));
        app.tap("my_message_RL").waitFor(2000);
        assertEquals("我的消息", ((TextView) app.find("basic_text_title")).getText().toString());
        assertNotNull(app.find("【语音】")); // 赵老师's newest is a voice message
        scrollTo(app, R.id.view_message_LV, "王老师");
        assertNotNull(app.find("第三题的思路是对的，再检查一下计算。")); // 王老师's newest, not the older ones
        assertNull(app.find("这周的作业记得按时交。"));
        app.back().waitFor(2000);
        assertNull("read messages clear the badge", app.find("newmsg_IV"));
    }

    @Test
    public void deletingATeacherRowDeletesTheirMessages() {
        // Confirming deletes the whole teacher row. On the server, both of 赵老师's messages (ids 30
        // and 29) are gone. Reopening the list from the personal page shows that the server no
        // longer lists the teacher, not just the adapter.
        AppDriver app = messages();
        longPress(app.find("赵老师"));
        assertNotNull(app.find("确认删除?"));
        app.tap("是").waitFor(2000);
        assertNull(app.find("赵老师"));
        assertNotNull(app.find("王老师"));
        assertFalse(MessageApi.messageIds("10001").contains("30"));
        assertFalse(MessageApi.messageIds("10001").contains("29"));
        app.back().tap("my_message_RL").waitFor(2000);
        assertNull("the server no longer lists the teacher", app.find("赵老师"));
    }

    @Test
    public void threadPagesAndLoadsMoreOnScroll() {
        AppDriver app = thread("李老师");
        assertEquals("李老师", ((TextView) app.find("basic_text_title")).getText().toString());
        ListView list = (ListView) app.top().findViewById(R.id.exercise_book_LV);
        // The number of messages is the adapter count minus header and footer views. The first
        // page holds 20, and the newest, exercise 25, is among them.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertNotNull(app.find("第25次练习已批改，请查看错题。"));
        // The last message sits at count − 2, just above the loading footer. Selecting it starts
        // the next page, and the selection is repeated once the page has arrived.
        list.setSelection(list.getCount() - 2); // the user scrolls to the last row
        app.waitFor(2000);
        list.setSelection(list.getCount() - 2);
        app.waitFor(300);
        // 25 = 20 from page one plus the 5 left on page two, ending with exercise 1.
        assertEquals(25, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertNotNull(app.find("第1次练习已批改，请查看错题。"));
    }

    @Test
    public void failedLoadOffersRetryAndPullRefreshReloads() throws Exception {
        AppDriver app = messages();
        StubServer.stop();
        try (java.net.ServerSocket down = new java.net.ServerSocket(80, 50, java.net.InetAddress.getByName("127.0.0.1"))) {
            scrollTo(app, R.id.view_message_LV, "王老师").tap("王老师"); // the request reaches a server that answers nothing
            AppDriver.until(app, "the loading footer", a -> a.find("正在加载…") != null);
            down.accept().close(); // and drops it
        }
        AppDriver.until(app, "加载失败", a -> a.find("加载失败") != null);
        // The server comes back only after the failure text shows, so the tap on listfoot_btn is
        // the retry, and its result must be page 1.
        StubServer.start();
        AppDriver.until(app.tap("listfoot_btn"), "page 1", a -> a.find("第三题的思路是对的，再检查一下计算。") != null);
        assertNull(app.find("加载失败"));

        ListView list = (ListView) app.top().findViewById(R.id.exercise_book_LV);
        // A pull-to-refresh drag from y 5 down to y 400 over 200 ms. All three events share the
        // down time t, taken from the app's uptime, so the list treats them as one gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
        app.waitFor(2000);
        // Page 1 holds three messages. A refresh that appended instead of replacing would give 6
        // rows.
        assertEquals("page 1 again, no doubles", 3,
                list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void offlineStartLoadsOnPullRefreshOnceOnline() {
        AppDriver app = messages();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.top().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The real NetworkInfo is saved first so that the same object can be restored later. While
        // it is null, opening the thread only shows the no-network toast and loads no message.
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollTo(app, R.id.view_message_LV, "王老师").tap("王老师").waitFor(1000);
        assertEquals("网络未连接，请检查网络设置", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(app.find("第三题的思路是对的，再检查一下计算。"));
        shadowOf(cm).setActiveNetworkInfo(online);
        ListView list = (ListView) app.top().findViewById(R.id.exercise_book_LV);
        long t = SystemClock.uptimeMillis();
        // With the network back, only a pull-to-refresh loads the thread. The same downward drag
        // as in the retry test triggers it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
        app.waitFor(2000);
        assertNotNull(app.find("第三题的思路是对的，再检查一下计算。"));
    }

    @Test
    public void voiceMessageIsDownloadedThenPlays() throws Exception {
        // The cached file is deleted so that the first tap has to download it. Its media info
        // (4000 ms long, no preparation delay) is registered under the local path, which playback
        // opens.
        File local = new File(StoragePaths.msgAudioDir + "wang-0302.mp3");
        local.delete();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        AppDriver app = thread("王老师");
        View voice = (View) app.find("4\"").getParent(); // its length from the server
        // The frame takes the taps. The speaking animation on imgPlayUrl's background shows
        // whether the message is playing.
        View frame = voice.findViewById(R.id.voiceFramelayout);
        AnimationDrawable speaking = (AnimationDrawable) voice.findViewById(R.id.imgPlayUrl).getBackground();
        frame.performClick();
        app.waitFor(2000);
        assertTrue(local.exists());
        // The first four bytes, read as ASCII, must be the RIFF tag of a WAV file. This shows the
        // saved bytes are the server's audio, not an empty file.
        assertEquals("RIFF", new String(Files.readAllBytes(local.toPath()), 0, 4, "US-ASCII"));
        assertTrue("plays", speaking.isRunning());
        // The stop is asserted without any wait: a tap during playback stops the animation at
        // once.
        frame.performClick();
        assertFalse("a second tap stops it", speaking.isRunning());
        frame.performClick();
        app.waitFor(1000);
        assertTrue("plays the downloaded file again", speaking.isRunning());
        // Playback restarted 1000 ms earlier, so 1000 + 4000 passes the 4000 ms duration, and the
        // animation must have stopped at the end of the file.
        app.waitFor(4000);
        assertFalse("stops at its end", speaking.isRunning());
    }

    @Test
    public void deletingOneMessageOfAThread() {
        // Only the long-pressed message, id 31, goes: the thread and its other message stay, both
        // on screen and on the server.
        AppDriver app = thread("陈老师");
        longPress(app.find("期中考试范围：第一到第四单元。"));
        app.tap("是").waitFor(2000);
        assertNull(app.find("期中考试范围：第一到第四单元。"));
        assertNotNull(app.find("复习时注意第二单元的语法。"));
        assertFalse(MessageApi.messageIds("10001").contains("31"));
    }

    // ---- listening ----

    /** SystemClock.sleep off the main thread waits for the app's clock (the host's clock only moves in waitFor). */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class WaitingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            // On the main looper the paused clock is advanced by the requested time and the call
            // returns, so the UI thread never blocks.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
                return;
            }
            // Any other thread polls every 5 ms of real time until the emulated uptime reaches the
            // target, which only moves when the test calls waitFor. For example, a worker sleeping
            // 1000 ms at uptime 5000 returns once waitFor has pushed uptime to 6000. An interrupt
            // ends the wait early.
            long until = SystemClock.uptimeMillis() + ms;
            while (SystemClock.uptimeMillis() < until) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static ListeningBean track(int row, String name, String path) {
        // One track is 3000 ms long with a 200 ms preparation delay. It is registered both for its
        // URL, for streaming, and for the file named after it in audioDir, which is the downloaded
        // copy. Any such file is deleted, so playing a track always downloads it again.
        ListeningBean b = new ListeningBean();
        b.setRowNum(row);
        b.setListeningName(name);
        b.setListeningPath(HOST + path);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HOST + path), new ShadowMediaPlayer.MediaInfo(3000, 200));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StoragePaths.audioDir + name), new ShadowMediaPlayer.MediaInfo(3000, 200));
        new File(StoragePaths.audioDir + name).delete();
        return b;
    }

    private static int icon(AppDriver app) {
        // Reads the resource id that the button's current background was created from; this is how
        // the test tells the pause icon from the play icon.
        return shadowOf(app.find("start_pause_BTN").getBackground()).getCreatedFromResId();
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    @Config(shadows = WaitingClock.class)
    public void listeningPlaysPausesAndMovesOnThroughTheTracks() {
        AppDriver app = login();
        List<ListeningBean> tracks = new ArrayList<ListeningBean>();
        tracks.add(track(1, "第一节 问路", "/audio/listening/unit1-part1.mp3"));
        tracks.add(track(2, "第二节 购物", "/audio/listening/unit1-part2.mp3"));
        tracks.add(track(3, "第三节 天气", "/audio/listening/unit1-part3.mp3"));
        HomeworkListeningBean homework = new HomeworkListeningBean();
        homework.setHomeworkName("Unit 1 听力");
        homework.setListeningBeanList(tracks);
        // The homework object goes in as the HOMEWORK_LISTENING extra, started straight from the
        // current top activity instead of through the home screens.
        app.top().startActivity(new Intent(app.top(), ListeningActivity.class).putExtra("HOMEWORK_LISTENING", homework));
        app.waitFor(500);
        assertEquals("Unit 1 听力", text(app, "homework_name_TV"));
        assertEquals("共 3 个，正在播放第 1 个", text(app, "audio_info_TV"));

        app.tap("start_pause_BTN");
        assertNotNull("no Wi-Fi: asks first", app.find("当前不是WiFi网络，继续将消耗流量"));
        app.tap("继续播放").waitFor(1000);
        assertEquals("第一节 问路", text(app, "audio_name_TV"));
        assertEquals(R.drawable.btn_pause_bg, icon(app));
        // 00:03 is the 3000 ms duration from track(), shown as minutes and seconds.
        assertEquals("00:03", text(app, "total_time_TV"));

        app.tap("start_pause_BTN");
        assertEquals("paused", R.drawable.btn_play_voice_bg, icon(app));
        // Track 1 played about 800 ms before the pause (1000 ms wait minus the 200 ms
        // preparation). Another 2500 ms passes its 3000 ms end, and the player moves on to track
        // 2.
        app.tap("start_pause_BTN").waitFor(2500);
        assertEquals(R.drawable.btn_pause_bg, icon(app));
        assertEquals("on to the next track at the end", "第二节 购物", text(app, "audio_name_TV"));
        assertEquals("共 3 个，正在播放第 2 个", text(app, "audio_info_TV"));
        assertTrue("the played track was downloaded", new File(StoragePaths.audioDir + "第一节 问路").exists());

        app.tap("next_audio_BTN").waitFor(1000);
        assertEquals("第三节 天气", text(app, "audio_name_TV"));
        // On the last track, next does not move. The toast is read straight away with no wait,
        // because no track change is pending.
        app.tap("next_audio_BTN");
        assertEquals("当前已是最后一个音频", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.tap("prev_audio_BTN").waitFor(1000);
        assertEquals("第二节 购物", text(app, "audio_name_TV"));

        // Stop leaves the player on track 2 and returns the button to the play icon.
        app.tap("stop_BTN");
        assertEquals(R.drawable.btn_play_voice_bg, icon(app));
    }
}
