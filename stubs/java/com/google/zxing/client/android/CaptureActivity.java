// Stand-in for the ZXing scanner app's CaptureActivity (com.google.zxing.client.android), which
// no registry serves; the camera is a device. It takes a picture from a file in place of the
// camera: qrcode.png in the app's external files dir, decodes the QR code in it with the served
// com.google.zxing:core, and hands the text on as the "QRCODE" extra to
// activity.CorrectSetActivity, the screen that reads it. Nothing decoded: a toast and finish.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.callalio.xueyiwork.student.activity.CorrectSetActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(new File(getExternalFilesDir(null), "qrcode.png").getPath());
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = new Intent(this, CorrectSetActivity.class);
        intent.putExtra("QRCODE", text);
        startActivity(intent);
        finish();
    }

    static String decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // Decodes one still image with MultiFormatReader, trying every format it supports, and
            // any failure to find a code becomes null. ZXing's own CaptureActivity instead decodes
            // camera preview frames again and again until one yields a code, so here a single
            // unreadable file ends the scan.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
