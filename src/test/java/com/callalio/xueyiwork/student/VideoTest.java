/*
 * Drives the video features end to end against the stub server. They are the course video gate and
 * its payment, the category tree, and clip downloads into StoragePaths.videoPathDir with their
 * VideoData rows. The course player, the streaming player and school videos are covered too. Most
 * tests chain login, paidList (which pays through the gate and opens a grade and subject's list),
 * rowTap on a tree row's play or download icon, and player, which reaches the course player over
 * mobile data. Tests that change a VideoApi clip, which all tests share, restore it in finally.
 * one reads a single value from the app's database to check download state.
 */
package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alipay.sdk.g.a_2;
import com.callalio.xueyiwork.student.constant.StoragePaths;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.stubserver.StubServer;
import com.callalio.xueyiwork.student.stubserver.VideoApi;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The videos, from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

    /**
     * Tests that set the answer to 9000 before paying would otherwise leave it set for the next
     * test.
     */
    @After
    public void unpaid() {
        a_2.setAnswer(a_2.UNPAID);
    }

    // ---- 1. course videos behind the membership gate ----

    @Test
    public void courseVideosOpenOnlyAfterAPaymentTheUsersOwnCallMade() {
        StubServer.User u = newUser(true);
        // Grade, subject, then sure: the unpaid account is stopped at the gate.
        AppDriver app = login(u).tap("video_BTN").tap("junior_one_TV").tap("tv_shuxue").tap("sure_BTN").waitFor(2000);
        assertEquals("WatchVideoActivity", screen(app)); // behind the gate: the upgrade dialog
        assertEquals("立即升级", text(app, "upgrade_BTN"));
        // After giving up, sure brings the gate back for the upgrade button tapped next.
        app.tap("give_up_upgrade_BTN").tap("sure_BTN").waitFor(2000);
        app.tap("upgrade_BTN").waitFor(1000);
        assertEquals("ChoosePackageTypeActivity", screen(app));
        // The answer must be set before type_one_BTN starts the payment.
        a_2.setAnswer("9000");
        app.tap("type_one_BTN").waitFor(2000);
        assertFalse(u.payDueDate.isEmpty()); // the server recorded the payment
        // After paying, the app returns to the grade and subject screen, and sure now opens the
        // list.
        assertEquals("WatchVideoActivity", screen(app));
        app.tap("sure_BTN").waitFor(3000);
        assertEquals("ShiPinListFoldAty", screen(app));
        String list = app.describe();
        // Junior maths chapters show and the English unit does not, so the list follows the chosen
        // subject.
        assertTrue(list, list.contains("第一章 有理数") && list.contains("第二章 整式的加减") && !list.contains("Unit 1"));
    }

    @Test
    public void sureWithoutGradeOrSubjectAsksForThem() {
        AppDriver app = login(newUser(true)).tap("video_BTN").tap("sure_BTN");
        // The grade is asked for first, then the subject, each with a toast; no dialog opens.
        assertEquals(AppDriver.app().getString(R.string.please_choose_grade), ShadowToast.getTextOfLatestToast());
        app.tap("senior_one_TV").tap("sure_BTN");
        assertEquals(AppDriver.app().getString(R.string.please_choose_subject), ShadowToast.getTextOfLatestToast());
        assertNull(app.dialog());
    }

    // ---- 2. the category tree and clip downloads ----

    @Test
    public void categoryTreeOfTheChosenGradeExpandsAndCollapses() {
        AppDriver app = paidList(newUser(true), "senior_one_TV", "tv_shuxue");
        assertTrue(app.describe().contains("第一章 集合与函数概念"));
        // Child rows are absent while a chapter is collapsed, and each tap on the chapter toggles
        // them.
        assertNull(app.find("1.1 集合"));
        app.tap("第一章 集合与函数概念").waitFor(500);
        assertTrue(app.find("1.1 集合").isShown());
        app.tap("第一章 集合与函数概念").waitFor(500);
        assertNull(app.find("1.1 集合"));
    }

    @Test
    public void downloadKeepsTheClipsInTheVideoFolderAndVideoData() throws Exception {
        AppDriver app = paidList(newUser(true), "junior_one_TV", "tv_shuxue");
        app.tap("第一章 有理数");
        rowTap(app, "1.1 正数和负数", R.id.video_download);
        assertTrue(app.describe().contains("下载会产生一定的流量费用")); // mobile data: asked first
        app.tap("继续").waitFor(3000);
        assertEquals("该视频已下载完，可直接播放 ^_^", ShadowToast.getTextOfLatestToast());
        // Video 101 has two clips, stored as 101/101_1.mp4 and 101/101_2.mp4, and each has a
        // VideoData row marked true.
        for (int clip = 1; clip <= 2; clip++) {
            File f = new File(StoragePaths.videoPathDir + "101/101_" + clip + ".mp4");
            assertTrue(f.getPath(), f.exists());
            assertEquals("true", one("select IsDownLoadSuccess from VideoData where VideoId = 101 and VideoChildId = " + clip));
        }
        // The second clip's row carries the video's title in VideoChileName.
        assertEquals("1.1 正数和负数", one("select VideoChileName from VideoData where VideoId = 101 and VideoChildId = 2"));
    }

    @Test
    public void aClipTheServerLacksOffersARetryThatFinishesTheDownload() {
        // clips.get(2) is video 102's third clip, id 13 in the queries below. It is marked missing
        // only after the list has opened, and it is reset in finally before the retry.
        VideoApi.Clip lost = VideoApi.video(102).clips.get(2);
        AppDriver app = paidList(newUser(true), "junior_one_TV", "tv_shuxue");
        app.tap("第一章 有理数");
        lost.missing = true;
        try {
            rowTap(app, "1.2 有理数", R.id.video_download);
            app.tap("继续").waitFor(3000);
            assertTrue(app.describe(), app.describe().contains("下载出错，是否重新尝试下载？"));
            ProgressDialog progress = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
            // The dialog counts clips: 3 in all, with 2 done before the missing one.
            assertEquals(3, progress.getMax());
            assertEquals(2, progress.getProgress()); // two of the three clips came
            assertEquals("true", one("select IsDownLoadSuccess from VideoData where VideoId = 102 and VideoChildId = 12"));
            assertEquals("false", one("select IsDownLoadSuccess from VideoData where VideoId = 102 and VideoChildId = 13"));
        } finally {
            lost.missing = false;
        }
        // With the clip back, 是 retries and finishes the download, and clip 13's row turns true.
        app.tap("是").waitFor(3000);
        assertEquals("该视频已下载完，可直接播放 ^_^", ShadowToast.getTextOfLatestToast());
        assertEquals("true", one("select IsDownLoadSuccess from VideoData where VideoId = 102 and VideoChildId = 13"));
    }

    @Test
    public void cancelDeletesThePartOfTheClipThatCame() throws Exception {
        VideoApi.Clip first = VideoApi.video(102).clips.get(0); // clip id 11
        // The old value is kept so the finally can restore the shared clip for later tests.
        int wl = first.wl;
        first.wl = 200000; // 20 MB, still coming in when the user cancels
        try {
            AppDriver app = paidList(newUser(true), "junior_one_TV", "tv_shuxue");
            // Deleting all three files ensures clip 11's file can only come from this download.
            for (int clip = 11; clip <= 13; clip++) new File(StoragePaths.videoPathDir + "102/102_" + clip + ".mp4").delete(); // not downloaded yet
            cancelWhileComing(app, new File(StoragePaths.videoPathDir + "102/102_11.mp4"));
        } finally {
            first.wl = wl;
        }
    }

    @Test
    public void cancelKeepsAClipThatWasAlreadyInTheFolder() throws Exception {
        VideoApi.Clip second = VideoApi.video(102).clips.get(1); // clip id 12
        int wl = second.wl;
        second.wl = 200000;
        try {
            AppDriver app = paidList(newUser(true), "junior_one_TV", "tv_shuxue");
            // there is a file already in the folder before the download starts, and part is clip
            // 12, whose download gets cancelled.
            File there = new File(StoragePaths.videoPathDir + "102/102_11.mp4"), part = new File(StoragePaths.videoPathDir + "102/102_12.mp4");
            there.getParentFile().mkdirs();
            Files.write(there.toPath(), new byte[] {1}); // kept from an earlier download
            part.delete();
            // Cancelling must delete only the unfinished clip 12 and leave the earlier file.
            cancelWhileComing(app, part);
            assertTrue(there.exists());
        } finally {
            second.wl = wl;
        }
    }

    /** Downloads 1.2 有理数 and cancels while only part of the clip in progress (its file part) has come: the part goes. */
    static void cancelWhileComing(AppDriver app, File part) throws InterruptedException {
        app.tap("第一章 有理数");
        rowTap(app, "1.2 有理数", R.id.video_download);
        app.find("继续").performClick();
        // Waits until the progress dialog with its cancel button is on screen.
        AppDriver.until(app, "the progress dialog", a -> a.find("取消下载") != null);
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) { // the downloader's reports to the app wait for this lock: the clip stays unfinished
            // Polls with 1 ms waits, up to 30000 of them (about 30 s), until the part file has
            // bytes.
            for (int i = 0; i < 30000 && part.length() == 0; i++) queue.wait(1);
            assertTrue("part of " + part.getName() + " came", part.length() > 0);
            // The cancel happens while the lock is still held, so the clip is still unfinished,
            // and its part must then be gone.
            app.tap("取消下载");
            assertFalse(part.exists());
        }
    }

    @Test
    public void offlineOnlyADownloadedVideoPlaysFromTheVideoFolder() throws Exception {
        AppDriver app = paidList(newUser(true), "junior_one_TV", "tv_shuxue");
        app.tap("第一章 有理数");
        rowTap(app, "1.1 正数和负数", R.id.video_download);
        app.tap("继续").waitFor(3000);
        ConnectivityManager cm = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null); // the device goes offline
        // 1.2 was never downloaded, so offline it is refused with a toast and the list stays on
        // top.
        rowTap(app, "1.2 有理数", R.id.video_play);
        assertEquals("视频未下载完整，暂时无法播放", ShadowToast.getTextOfLatestToast());
        assertEquals("ShiPinListFoldAty", screen(app));
        rowTap(app, "1.1 正数和负数", R.id.video_play);
        app.waitFor(1000);
        assertEquals("ActivityVideoOnline", screen(app));
        assertEquals("01:30", text(app, "video_total_time_TV"));
        // The player reads 101_1.mp4 from the video folder; the 60 and 30 given for the two clips
        // add up to the 90 s shown as 01:30.
        assertArrayEquals(VideoApi.clipBytes(101, 1, 60), Files.readAllBytes(new File(video(app).getVideoPath()).toPath()));
    }

    // ---- 3. the course video player ----

    @Test
    public void playerDecryptsTheClipsAndPlaysThemInOrder() throws Exception {
        AppDriver app = player(newUser(true), "1.1 正数和负数");
        assertEquals("1.1 正数和负数", text(app, "video_title_TV"));
        assertEquals("01:30", text(app, "video_total_time_TV"));
        ShadowVideoView video = video(app);
        assertTrue(video.getVideoPath().endsWith("/101_1.mp4"));
        // The played file's bytes equal VideoApi.clipBytes for the clip, which is the decrypted
        // content the test name refers to.
        assertArrayEquals(VideoApi.clipBytes(101, 1, 60), Files.readAllBytes(new File(video.getVideoPath()).toPath()));
        // Robolectric's VideoView never prepares by itself, so the test fires onPrepared to start
        // playback.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        app.waitFor(500);
        assertTrue(((VideoView) app.top().findViewById(R.id.video_online_view)).isPlaying());
        assertNull(app.find("video_loading_PB"));
        video.getOnCompletionListener().onCompletion(null); // the first clip has played to its end
        app.waitFor(3000);
        // On completion the player moves on to the second clip, 101_2.mp4.
        assertTrue(video.getVideoPath(), video.getVideoPath().endsWith("/101_2.mp4"));
        assertArrayEquals(VideoApi.clipBytes(101, 2, 30), Files.readAllBytes(new File(video.getVideoPath()).toPath()));
    }

    @Test
    public void playPauseAndTheControlsHidingAfterFiveSeconds() {
        AppDriver app = player(newUser(true), "1.1 正数和负数");
        video(app).getOnPreparedListener().onPrepared(new MediaPlayer());
        VideoView view = (VideoView) app.top().findViewById(R.id.video_online_view);
        // The play button toggles: the first tap pauses and the second resumes.
        app.tap("video_play_IV");
        assertFalse(view.isPlaying());
        app.tap("video_play_IV");
        assertTrue(view.isPlaying());
        // Six seconds without input is past the five-second hide, after which both control bars
        // are gone.
        app.waitFor(6000);
        assertNull(app.find("video_bottom_LL"));
        assertNull(app.find("video_top_LL"));
    }

    @Test
    public void seekingToTheSecondMinutePlaysTheSecondClip() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // the device's zone is half an hour off a whole hour
        try {
            AppDriver app = player(newUser(true), "1.1 正数和负数");
            video(app).getOnPreparedListener().onPrepared(new MediaPlayer());
            app.waitFor(1000);
            // 0.8 of 90 s is 72 s (01:12), which is past clip 1's 60 s, so clip 2 must play.
            drag(app.top().findViewById(R.id.video_seek_SB), 0.1f, 0.8f); // to 01:12 of 01:30
            app.waitFor(3000);
            assertTrue(video(app).getVideoPath(), video(app).getVideoPath().endsWith("/101_2.mp4"));
            // With the zone at +5:30, any zone offset in the formatting would shift the minutes,
            // so "01:" and 01:30 show the times are formatted as plain durations.
            assertEquals("01:", text(app, "video_play_time_TV").substring(0, 3));
            assertEquals("01:30", text(app, "video_total_time_TV"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aVerticalSwipeOnTheLeftHalfChangesTheBrightness() {
        AppDriver app = player(newUser(true), "1.1 正数和负数");
        View view = app.top().findViewById(R.id.video_online_view);
        // x = 20 keeps both swipes on the left half; the upward swipe from 600 to 200 comes first.
        swipe(view, 20, 600, 20, 200); // up
        float up = app.top().getWindow().getAttributes().screenBrightness;
        swipe(view, 20, 200, 20, 500); // down
        float down = app.top().getWindow().getAttributes().screenBrightness;
        // Brightness must be set above 0 by the up swipe and must fall after the down swipe.
        assertTrue(up + " then " + down, up > 0 && down < up);
    }

    @Test
    public void aBadClipIsDeletedAndDownloadedAgain() throws Exception {
        AppDriver app = paidList(newUser(true), "junior_one_TV", "tv_shuxue");
        app.tap("第一章 有理数");
        rowTap(app, "1.1 正数和负数", R.id.video_download);
        app.tap("继续").waitFor(3000);
        File clip = new File(StoragePaths.videoPathDir + "101/101_1.mp4");
        Files.write(clip.toPath(), new byte[] {1, 2, 3}); // the stored clip got damaged
        rowTap(app, "1.1 正数和负数", R.id.video_play);
        // Playing still asks about mobile data first, and then the damaged clip makes the player
        // report a load failure.
        app.tap("继续").waitFor(2000);
        assertEquals("ActivityVideoOnline", screen(app));
        assertTrue(app.describe(), app.describe().contains("视频加载失败，是否重新加载？"));
        // Reloading downloads clip 1 again, so its bytes match once more and its row stays true.
        app.tap("重新加载").waitFor(3000);
        assertTrue(video(app).getVideoPath().endsWith("/101_1.mp4"));
        assertArrayEquals(VideoApi.clipBytes(101, 1, 60), Files.readAllBytes(new File(video(app).getVideoPath()).toPath()));
        assertEquals("true", one("select IsDownLoadSuccess from VideoData where VideoId = 101 and VideoChildId = 1"));
    }

    @Test
    public void aBadLaterClipIsDownloadedAgainAndTheFirstStaysDownloaded() throws Exception {
        AppDriver app = paidList(newUser(true), "junior_one_TV", "tv_shuxue");
        app.tap("第一章 有理数");
        rowTap(app, "1.1 正数和负数", R.id.video_download);
        // Waits for the finished-download toast rather than a fixed time.
        AppDriver.until(app.tap("继续"), "the download", a -> "该视频已下载完，可直接播放 ^_^".equals(ShadowToast.getTextOfLatestToast()));
        Files.write(new File(StoragePaths.videoPathDir + "101/101_2.mp4").toPath(), new byte[] {1, 2, 3}); // the second clip got damaged
        rowTap(app, "1.1 正数和负数", R.id.video_play);
        AppDriver.until(app.tap("继续"), "the first clip", a -> video(a).getVideoPath() != null);
        // Ending clip 1 moves the player to the damaged clip 2, which is downloaded again.
        video(app).getOnCompletionListener().onCompletion(null);
        AppDriver.until(app, "the second clip again", a -> video(a).getVideoPath().endsWith("/101_2.mp4"));
        // Clip 1's row is still true after clip 2's repair.
        assertEquals("true", one("select IsDownLoadSuccess from VideoData where VideoId = 101 and VideoChildId = 1"));
    }

    @Test
    public void theStreamingPlayerPlaysTheVideoItIsGiven() {
        AppDriver app = login(newUser(true));
        app.top().startActivity(new Intent(app.top(), com.callalio.xueyiwork.student.video.ActivityVideoOnlineYanQi.class)
                .putExtra("videoPath", "http://homework.example/video/school/3002-1.mp4"));
        app.waitFor(500);
        assertEquals("ActivityVideoOnlineYanQi", screen(app));
        assertEquals("http://homework.example/video/school/3002-1.mp4", video(app).getVideoPath());
        assertTrue(app.find("video_loading_PB").isShown());
        // 125000 ms is 2 min 5 s, shown as 02:05 once the video is prepared.
        video(app).setDuration(125000);
        video(app).getOnPreparedListener().onPrepared(new MediaPlayer());
        app.waitFor(500);
        assertNull(app.find("video_loading_PB"));
        assertEquals("02:05", text(app, "video_total_time_TV"));
        // One tap on play while playing pauses the video.
        app.tap("video_play_IV");
        assertFalse(((VideoView) app.top().findViewById(R.id.video_online_view)).isPlaying());
    }

    // ---- 4. school videos ----

    @Test
    public void schoolVideosOfATeacherPlayFromTheirUrlAfterTheMobileDataPrompt() {
        AppDriver app = login(newUser(true)).tap("video_BTN").tap("school_video_RB").waitFor(1000);
        String teachers = app.describe();
        // Only teachers of school 501 are listed, each with their subjects in brackets.
        assertTrue(teachers, teachers.contains("王老师（初中数学、初中物理）") && teachers.contains("刘老师（初中英语）"));
        assertFalse(teachers.contains("孙老师")); // another school's
        // Typing 刘 filters the list; clear_BTN brings the full list back before 王老师 is tapped.
        app.type("search_teacher_ET", "刘");
        assertNull(app.find("王老师（初中数学、初中物理）"));
        app.tap("clear_BTN").tap("王老师（初中数学、初中物理）").waitFor(2000);
        assertEquals("SchoolVideoListActivity", screen(app));
        assertTrue(app.describe().contains("【初中数学】有理数的加法"));
        // The first row's play button; because the network is not WiFi, the player asks before
        // streaming.
        app.tap("video_play_IV").waitFor(1000); // the first row's
        assertEquals("VideoPlayerActivity", screen(app));
        assertTrue(app.describe(), app.describe().contains("当前不是WiFi网络，继续将消耗流量"));
        app.tap("继续播放").waitFor(500);
        assertNull(app.dialog());
        // Once continued, the VideoView gets the row's video address as its URI.
        assertEquals("http://homework.example/video/school/3001-1.mp4",
                shadowOf((VideoView) app.top().findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void anAccountWithoutSchoolVideosSeesNoTeachers() {
        // An account with sflag false sees the school tab's empty text and no teachers.
        AppDriver app = login(newUser(false)).tap("video_BTN").tap("school_video_RB").waitFor(1000);
        assertTrue(app.find("no_get_data_TV").isShown());
        assertNull(app.find("王老师（初中数学、初中物理）"));
    }

    // ---- 5. the second grade and subject screen ----

    @Test
    public void chooseVideoLevelOpensAndKeepsTheGate() {
        AppDriver app = login(newUser(true));
        // The activity is started from the current activity, so no NEW_TASK flag is needed.
        app.top().startActivity(new Intent(app.top(), com.callalio.xueyiwork.student.activity.ChooseVideoLevelActivity.class));
        app.waitFor(500);
        assertEquals("ChooseVideoLevelActivity", screen(app));
        app.tap("junior_one_TV").tap("tv_yingyu").tap("sure_BTN").waitFor(2000);
        app.tap("upgrade_BTN").waitFor(1000);
        a_2.setAnswer("9000");
        app.tap("type_one_BTN").waitFor(2000);
        // After paying, the app returns to ChooseVideoLevelActivity, and sure then opens the
        // English list.
        assertEquals("ChooseVideoLevelActivity", screen(app));
        app.tap("sure_BTN").waitFor(3000);
        assertEquals("ShiPinListFoldAty", screen(app));
        assertTrue(app.describe().contains("Unit 1 My name's Gina"));
    }

    // ---- helpers ----

    /** A fresh account (password 123456) of school 501, with or without school videos, bound to no class, never paid. */
    static StubServer.User newUser(boolean schoolVideos) {
        StubServer.User u = AppDriver.newUser("video11u");
        // School 501 is the one whose teachers the school video test expects.
        u.schoolId = "501";
        u.sflag = schoolVideos;
        return u;
    }

    /** Starts the app, waits for the login screen's category sync, logs in as u and leaves the class binding for later. */
    static AppDriver login(StubServer.User u) {
        AppDriver app = new AppDriver().start().waitFor(5000);
        // Waits up to 100 rounds of 200 ms (20 s) while the category sync dialog is open.
        for (int i = 0; i < 100 && app.dialog() != null; i++) app.waitFor(200);
        app.type("user_name_ET", u.userName).type("pwd_ET", "123456").tap("login_BTN").waitFor(3000);
        // Taps the binding prompt's not_bind choice, found by its string resource.
        return app.tap(AppDriver.app().getString(R.string.not_bind));
    }

    /** Logs in, pays from the video gate's upgrade dialog and opens the course video list of a grade and subject. */
    static AppDriver paidList(StubServer.User u, String grade, String subject) {
        AppDriver app = login(u).tap("video_BTN").tap(grade).tap(subject).tap("sure_BTN").waitFor(2000);
        // The same gate as in the course test: upgrade, set the answer to 9000, pay with the first
        // package, then sure opens the list.
        app.tap("upgrade_BTN").waitFor(1000);
        a_2.setAnswer("9000");
        app.tap("type_one_BTN").waitFor(2000);
        return app.tap("sure_BTN").waitFor(3000);
    }

    /** Opens the player of a video of junior-one maths (first chapter) over mobile data. */
    static AppDriver player(StubServer.User u, String video) {
        AppDriver app = paidList(u, "junior_one_TV", "tv_shuxue").tap("第一章 有理数");
        rowTap(app, video, R.id.video_play);
        // 继续 answers the mobile-data prompt, and three seconds let the player load.
        return app.tap("继续").waitFor(3000);
    }

    /** Taps the icon (play or download) of the tree row that shows text. */
    static void rowTap(AppDriver app, String text, int icon) {
        ((View) app.find(text).getParent()).findViewById(icon).performClick();
        // The icon is looked up in the text view's parent, the row itself, and then clicked; the
        // 500 ms let the click's result show.
        app.waitFor(500);
    }

    /** A finger's drag along a seek bar, from and to a fraction of its width. */
    static void drag(View bar, float from, float to) {
        // Touches run along the bar's vertical middle, with down, move and up 100 ms apart; on a
        // 1000 px bar, 0.1 to 0.8 goes from x 100 to x 800.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
    }

    /** A finger's swipe on a view, from (x1, y1) to (x2, y2), in four moves. */
    static void swipe(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // The moves go in quarter steps: 600 to 200 passes 500, 400, 300 and 200, 50 ms apart, and
        // the up comes at 250 ms.
        for (int i = 1; i <= 4; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    static ShadowVideoView video(AppDriver app) {
        // The course player's VideoView as its Robolectric shadow, used to read its path and to
        // fire its listeners.
        return shadowOf((VideoView) app.top().findViewById(R.id.video_online_view));
    }

    static String screen(AppDriver app) {
        return app.top().getClass().getSimpleName();
    }

    static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    static String one(String sql) {
        // Runs raw SQL on the app's own database and returns the first column of the first row, or
        // null when no row matches; the cursor is closed in finally.
        Cursor c = DatabaseHelper.getInstance(AppDriver.app()).getReadableDatabase().rawQuery(sql, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
