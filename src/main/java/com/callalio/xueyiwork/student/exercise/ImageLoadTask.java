/*
 * Downloads one image on a background thread into the shared image directory. The file is named
 * from the question id plus the URL's last path segment. Afterwards, if the owning fragment is
 * still alive, it re-renders the stored HTML into the TextView through the given image getter. The
 * URL arrives as the first execute() argument. Failures are only printed, and the re-render runs
 * whether or not the download succeeded.
 */
package com.callalio.xueyiwork.student.exercise;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.constant.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageLoadTask extends AsyncTask<String, Integer, Void> {
    private QuesDetail quesDetail;
    private QuesImageGetter imageGetter;
    final QuestionInfoFragment fragment;
    private TextView textView;
    /**
     * HTML passed to Html.fromHtml again once the download ends.
     */
    private String content;

    public ImageLoadTask(QuestionInfoFragment fragment, TextView textView, QuesDetail quesDetail, QuesImageGetter imageGetter, String content) {
        this.fragment = fragment;
        this.textView = textView;
        this.quesDetail = quesDetail;
        this.imageGetter = imageGetter;
        this.content = content;
    }

    @Override
    protected Void doInBackground(String... params) {
        downloadImage(params);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // isActive is cleared in the fragment's onDestroy, so a download that finishes after the
        // page is gone leaves the view untouched.
        if (fragment.isActive) {
            textView.setText(Html.fromHtml(content, imageGetter, null));
            textView.postInvalidate();
        }
    }

    /**
     * For example, id 12 and ".../img/a.png" give "12a.png". A URL with no slash makes lastIndexOf
     * return -1, so the whole URL is appended.
     */
    private void downloadImage(String... imgUrl) {

        String httpUrl = imgUrl[0];
        String fileName = quesDetail.getId()
                + httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
        String directory = StoragePaths.imageDir;
        if (!(new File(directory)).exists()) {
            (new File(directory)).mkdirs();
        }
        File file = new File(directory, fileName);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(httpUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both connect and read give up after 5000 ms, and the timeout exception lands in the
            // catch below.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            // Any status other than 200 opens no file and writes nothing.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
