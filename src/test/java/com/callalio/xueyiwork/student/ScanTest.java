package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.callalio.xueyiwork.student.stubserver.ScanApi;
import com.callalio.xueyiwork.student.stubserver.StubServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Scanning answer cards (QR code, choosing questions, the camera and OCR, uploading, the scan result). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @After
    public void endApp() {
        AppDriver.end();
    }

    /** A fresh user of the replacement server (password 123456). */
    private static String newUser() {
        return AppDriver.newUser("scan").userName;
    }

    /** A picture file in target/scan-pictures (kept for the start command's start/scan.txt). */
    private static File picture(String name) {
        File dir = new File("target/scan-pictures");
        dir.mkdirs();
        return new File(dir, name);
    }

    /** A picture of the QR code with the text. */
    static String qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File f = picture("qrcode.png");
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    /**
     * A picture of a one-row answer card as a 640x480 camera frame sees it (the RecogEngineEng stand-in's card): the
     * card fills the middle 15% strip; bars open the boxes at the cells bars; marks[i] = {cell, bubble 1..10}.
     */
    static String cardPicture(String name, int[] bars, int[][] marks) throws Exception {
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 640, 480);
        g.setColor(Color.BLACK);
        for (int cell : bars) {
            g.fillRect(272, cell * 30, 8, 30);
        }
        for (int[] m : marks) {
            g.fillRect(272 + m[1] * 8, m[0] * 30, 8, 30);
        }
        g.dispose();
        File f = picture(name);
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    /** The phone is on vibrate (the scanner then only vibrates, no beep). */
    @org.junit.Before
    public void vibrate() {
        ((android.media.AudioManager) AppDriver.app().getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
    }

    /** Logs in as a fresh user and scans the QR code of the teacher's homework 7001 from the home tab. */
    private static AppDriver scanQrCode() throws Exception {
        AppDriver app = new AppDriver().login(newUser(), "123456").tap("未绑定"); // no class yet: not now
        return app.camera(qrPicture("11^9001^0^7001^1")).tap("扫描答题卡").waitFor(2000);
    }

    private static String userId(AppDriver app) {
        return com.callalio.xueyiwork.student.api.PrefsUtil.getString("xueyistudent_UserID");
    }

    @Test
    public void qrCodeOpensTheTeachersQuestionsAndTheChosenOnesMakeTheHomework() throws Exception {
        AppDriver app = scanQrCode();
        assertEquals("CorrectSetActivity", app.top().getClass().getSimpleName());
        for (String n : new String[]{"1", "2", "3", "4", "5"}) {
            assertNotNull(n, app.find(n));
        }
        app.tap("next_BTN");
        assertTrue(ShadowToast.showedToast(app.top().getString(R.string.select_ques)));
        openScanner(app.tap("1").tap("3")).running = false; // its recognition thread ends with the screen
        assertEquals("101^103", ScanApi.homeworksOf(userId(app), "7001"));
    }

    /** Waits (up to a minute of app time) until a toast with the text has shown, whatever toasts came after it. */
    private static boolean toastShown(AppDriver app, String text) {
        for (int i = 0; i < 120 && !ShadowToast.showedToast(text); i++) app.waitFor(500);
        return ShadowToast.showedToast(text);
    }

    /**
     * Goes on with the chosen questions and waits until the scanner has loaded them (its loading dialog closes) and
     * reads the camera's frames; a frame that comes before is dropped.
     */
    private static CameraPreviewTestActivity openScanner(AppDriver app) {
        AppDriver.until(app.tap("next_BTN"), "the scanner reading frames",
                a -> a.top() instanceof CameraPreviewTestActivity && ((CameraPreviewTestActivity) a.top()).frameProcessor != null);
        return (CameraPreviewTestActivity) app.top();
    }

    /** Scans a QR code, chooses all questions, scans the card marked B, AC, A, 10, C and uploads it with Back. */
    private static AppDriver scanAndUploadCard() throws Exception {
        AppDriver app = scanQrCode();
        CameraPreviewTestActivity scanner = openScanner(app.tap("check_all_LL"));
        try {
            // questions 1..5 take cells 0, 1-2, 3, 4-5 (a 12-point mark: two digits), 6; marked B, AC, A, 10, C
            app.camera(cardPicture("card.png", new int[]{0, 1, 3, 4, 6}, new int[][]{{0, 2}, {1, 1}, {2, 3}, {3, 1}, {4, 2}, {5, 1}, {6, 3}}));
            assertTrue(toastShown(app, " B AC A 10 C"));
            scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(toastShown(app, "扫描结果上传完成"));
        } finally {
            scanner.running = false; // its recognition thread ends with the screen
        }
        return app;
    }

    @Test
    public void qrCodeOfAHomeworkTheServerLacksShowsTheFailure() throws Exception {
        AppDriver app = new AppDriver().login(newUser(), "123456").tap("未绑定");
        app.camera(qrPicture("11^9001^0^7999^1")).tap("扫描答题卡").waitFor(2000);
        assertEquals("CorrectSetActivity", app.top().getClass().getSimpleName());
        assertTrue(ShadowToast.showedToast(app.top().getString(R.string.get_big_homework_list_failure)));
    }

    @Test
    public void aFrameWithoutACardStoresNothingAndBackClosesTheScannerWithoutUploading() throws Exception {
        AppDriver app = scanQrCode();
        CameraPreviewTestActivity scanner = openScanner(app.tap("check_all_LL"));
        try {
            AppDriver.until(app.camera(cardPicture("blank.png", new int[0], new int[0][])), "the white page read", // a white page
                    a -> !scanner.frameProcessor.getPending());
            scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            AppDriver.until(app, "the scanner closed", a -> scanner.isFinishing());
        } finally {
            scanner.running = false;
        }
        assertEquals("", ScanApi.scansOf(com.callalio.xueyiwork.student.api.UserSession.getStudentId()));
    }

    @Test
    public void scannedCardShowsItsAnswersAndBackUploadsThemForGrading() throws Exception {
        scanAndUploadCard();
        assertEquals("101=B:5 102=AC:6 103=A:3 104=:10 105=C:0",
                ScanApi.scansOf(com.callalio.xueyiwork.student.api.UserSession.getStudentId()));
    }

    @Test
    public void uploadedCardIsAnOfflineHomeworkWhoseScanResultCanBeCorrected() throws Exception {
        AppDriver app = scanAndUploadCard().waitFor(2000).tap("shuXueLayout").waitFor(3000).tap("rb_history_homeworks").waitFor(3000);
        View row = app.find("集合 单元练习");
        assertEquals("线下作业", ((TextView) ((View) row.getParent()).findViewById(R.id.hwstartdate)).getText().toString());
        app.tapIn("集合 单元练习", "imgRight").waitFor(3000); // the row's scan result button
        assertEquals("ScanResultActivity", app.top().getClass().getSimpleName());
        assertEquals("1 .", ((TextView) app.find("ques_number_TV")).getText().toString());
        assertEquals("B", ((TextView) app.find("scan_result_TV")).getText().toString());
        app.tap("B").tap("option_A_CB").tap("sure_change_BTN").waitFor(3000); // corrected to A: graded again, 0 points
        assertEquals("A", ((TextView) app.find("scan_result_TV")).getText().toString());
        assertEquals("101=A:0 102=AC:6 103=A:3 104=:10 105=C:0",
                ScanApi.scansOf(com.callalio.xueyiwork.student.api.UserSession.getStudentId()));
    }

    /** A correction the server takes, whose reload then finds no server: the screen keeps the rows it had and shows the empty text. */
    @Test
    public void correctionWhoseReloadFailsKeepsTheRowsItHad() throws Exception {
        AppDriver app = AppDriver.until(scanAndUploadCard(), "the subjects", a -> a.find("shuXueLayout") != null).tap("shuXueLayout");
        AppDriver.until(app, "the history tab", a -> a.find("rb_history_homeworks") != null).tap("rb_history_homeworks");
        AppDriver.until(app, "the homework row", a -> a.find("集合 单元练习") != null).tapIn("集合 单元练习", "imgRight");
        AppDriver.until(app, "the scan result", a -> a.find("scan_result_TV") != null);
        Thread.sleep(500); // the app drops a tap within 500 ms (wall clock) of the one before
        app.tap("B").tap("option_A_CB");
        StubServer.stop();
        try {
            try (java.net.ServerSocket up = new java.net.ServerSocket(80, 50, java.net.InetAddress.getByName("127.0.0.1"))) {
                app.tap("sure_change_BTN");
                try (java.net.Socket update = up.accept()) { // read the update whole, then accept it as the server does
                    java.io.DataInputStream in = new java.io.DataInputStream(update.getInputStream());
                    String head = "";
                    for (int c; !head.endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) head += (char) c;
                    assertTrue(head, head.toLowerCase().contains("updatescanresult"));
                    java.util.regex.Matcher length = java.util.regex.Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                    in.readFully(new byte[length.find() ? Integer.parseInt(length.group(1)) : 0]);
                    String reply = "<result><success>true</success></result>";
                    update.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: "
                            + reply.length() + "\r\nConnection: close\r\n\r\n" + reply).getBytes("UTF-8"));
                }
            } // then no server answers the reload
            AppDriver.until(app, "the failed reload's empty text", a -> a.find("未获取到数据") != null);
        } finally {
            StubServer.start();
        }
        assertEquals("ScanResultActivity", app.top().getClass().getSimpleName());
        assertEquals("B", ((TextView) app.find("scan_result_TV")).getText().toString()); // the rows it had
    }

    @Test
    public void engineScreensOpenWhenTheHostStartsThem() {
        ScanHelper.sizeLevel = 48; // a new process's table (a scan before in this JVM resized it)
        ScanHelper.resultData = new int[112];
        AppDriver app = new AppDriver().start().waitFor(5000);
        AppDriver.app().startActivity(new android.content.Intent(AppDriver.app(), MainActivity.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        app.waitFor(300);
        assertEquals("MainActivity", app.top().getClass().getSimpleName());
        assertNotNull(app.find("32")); // the standard table's problem count
        app.tap("标准答案");
        assertEquals("SettingEnglishDigitActivity", app.top().getClass().getSimpleName());
        assertEquals("32", ((android.widget.TextView) app.find("txtProblem")).getText().toString());
        app.tap("btnOk");
        assertEquals("MainActivity", app.top().getClass().getSimpleName());
        AppDriver.app().startActivity(new android.content.Intent(AppDriver.app(), OCRResultActivity.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        app.waitFor(300);
        assertEquals("OCRResultActivity", app.top().getClass().getSimpleName());
        assertEquals("PageNo = 0", ShadowToast.getTextOfLatestToast());
    }

    /** A size picked from the answer table's menu, then Cancel: the problem count stays as it was. */
    @Test
    public void cancelKeepsTheProblemCount() {
        AppDriver app = new AppDriver().start().waitFor(5000);
        AppDriver.app().startActivity(new android.content.Intent(AppDriver.app(), MainActivity.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        app.waitFor(300).tap("标准答案");
        org.robolectric.Shadows.shadowOf(app.top()).clickMenuItem(R.id.mnuItemLine4);
        app.tap("btnCancel");
        assertEquals("MainActivity", app.top().getClass().getSimpleName());
        assertEquals(32, ScanHelper.sizeLevel);
    }
}
