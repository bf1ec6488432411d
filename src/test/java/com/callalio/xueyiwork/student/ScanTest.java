package com.callalio.xueyiwork.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: scanning answer cards (QR code, choosing questions, the camera and OCR, uploading, the scan result). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private static int users;

    /** A fresh user of the replacement server (password 123456). */
    private static String newUser() {
        StubServer s = StubServer.start();
        StubServer.User u = new StubServer.User();
        u.userId = "" + (19000 + ++users);
        u.userName = "scan" + u.userId;
        u.password = "e10adc3949ba59abbe56e057f20f883e";
        s.data.users.add(u);
        return u.userName;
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
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    /**
     * A picture of a one-row answer card as a 640x480 camera frame sees it (the RecogEngineEng stand-in's card): the
     * card fills the middle 15% strip; bars open the boxes at the cells bars; marks[i] = {cell, bubble 1..10}.
     */
    static String cardPicture(int[] bars, int[][] marks) throws Exception {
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
        File f = File.createTempFile("card", ".png");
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
        assertEquals(app.top().getString(R.string.select_ques), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        app.tap("1").tap("3").tap("next_BTN").waitFor(2000);
        assertEquals("101^103", ScanApi.homeworksOf(userId(app), "7001"));
        assertEquals("CameraPreviewTestActivity", app.top().getClass().getSimpleName());
    }

    /** Waits (up to a minute of app time) until a toast with the text has shown, whatever toasts came after it. */
    private static boolean toastShown(AppDriver app, String text) {
        for (int i = 0; i < 120 && !ShadowToast.showedToast(text); i++) app.waitFor(500);
        return ShadowToast.showedToast(text);
    }

    /** Scans a QR code, chooses all questions, scans the card marked B, AC, A, 10, C and uploads it with Back. */
    private static AppDriver scanAndUploadCard() throws Exception {
        AppDriver app = scanQrCode().tap("check_all_LL").tap("next_BTN").waitFor(10000);
        CameraPreviewTestActivity scanner = (CameraPreviewTestActivity) app.top();
        // questions 1..5 take cells 0, 1-2, 3, 4-5 (a 12-point mark: two digits), 6; marked B, AC, A, 10, C
        app.camera(cardPicture(new int[]{0, 1, 3, 4, 6}, new int[][]{{0, 2}, {1, 1}, {2, 3}, {3, 1}, {4, 2}, {5, 1}, {6, 3}}));
        assertTrue(toastShown(app, " B AC A 10 C"));
        scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        scanner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        boolean uploaded = toastShown(app, "扫描结果上传完成");
        scanner.running = false; // its recognition thread ends with the screen
        assertTrue(uploaded);
        return app;
    }

    @Test
    public void scannedCardShowsItsAnswersAndBackUploadsThemForGrading() throws Exception {
        scanAndUploadCard();
        assertEquals("101=B:5 102=AC:6 103=A:3 104=:10 105=C:0",
                ScanApi.scansOf(com.callalio.xueyiwork.student.api.UserSession.getStudentId()));
    }

    @Test
    public void uploadedCardIsAnOfflineHomeworkWhoseScanResultCanBeCorrected() throws Exception {
        AppDriver app = scanAndUploadCard().waitFor(2000);
        System.out.println(app.describe());
        app.tap("shuXueLayout").waitFor(3000);
        System.out.println(app.describe());
        app.tap("rb_history_homeworks").waitFor(3000);
        System.out.println(app.describe());
        app.tap("imgRight").waitFor(3000);
        System.out.println(app.describe());
        assertEquals("ScanResultActivity", app.top().getClass().getSimpleName());
        app.tap("C").tap("option_D_CB").tap("sure_change_BTN").waitFor(3000);
        System.out.println(app.describe());
        assertEquals("101=B:5 102=AC:6 103=A:3 104=:10 105=D:5",
                ScanApi.scansOf(com.callalio.xueyiwork.student.api.UserSession.getStudentId()));
    }
}
