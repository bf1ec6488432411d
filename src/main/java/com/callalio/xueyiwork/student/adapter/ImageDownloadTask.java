/*
 * Downloads one image referenced in a question's HTML into the image directory, then renders that
 * question's text again so QuesImageGetter can load the file. QuesImageGetter starts one task per
 * missing image, passing the row index and whether the parent body was shown. In the background
 * the file is saved under a name built from the question id and the URL's last path segment.
 * onPostExecute, on the UI thread, then sets the text again using the same getter, unless the
 * adapter's textUpdatable flag has been cleared.
 */
package com.callalio.xueyiwork.student.adapter;

import android.os.AsyncTask;
import android.text.Html;

import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.constant.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageDownloadTask extends AsyncTask<String, Float, Void> {
    final QuesListAdapter adapter;
    private int index;
    private QuesImageGetter imageGetter;
    private boolean useParentBody = false;

    public ImageDownloadTask(QuesListAdapter _adapter, int _index,
                             boolean _useParentBody, QuesImageGetter _getter) {
        this.adapter = _adapter;
        this.index = _index;
        this.imageGetter = _getter;
        this.useParentBody = _useParentBody;
    }

    @Override
    protected Void doInBackground(String... paths) {
        downloadFile(paths);
        return null;
    }

    @Override
    protected void onPostExecute(Void q) {
        super.onPostExecute(q);
        // QuesTouchListener clears this flag when a question is opened, and rows are no longer
        // re-rendered after that.
        if (adapter.textUpdatable) {
            if (useParentBody) {
                // Renders the same body the row was first bound with, so the getter looks up the
                // saved file again.
                adapter.textViews.get(index).setText(Html.fromHtml(
                        adapter.quesList.get(index).getParentQuesBody(), imageGetter, null));
            } else {

                adapter.textViews.get(index).setText(Html.fromHtml(
                        adapter.quesList.get(index).getQuesBody(), imageGetter, null));
            }
            adapter.textViews.get(index).postInvalidate();
        }

    }

    private void downloadFile(String... paths) {
        String url = paths[0];
        // Must match QuesImageGetter's naming; e.g. question id 42 and a URL ending in /img/a.png
        // give "42a.png".
        final String fileName = adapter.quesList.get(index).getId()
                + url.substring(url.lastIndexOf("/") + 1);
        String path = StoragePaths.imageDir;
        if (!(new File(path).exists())) {
            new File(path).mkdirs();
        }
        File file = new File(path, fileName);
        HttpURLConnection httpConnection = null;
        InputStream inputStream = null;
        FileOutputStream outStream = null;
        try {
            URL httpUrl = new URL(url);
            httpConnection = (HttpURLConnection) httpUrl.openConnection();
            // Five-second limits for connecting and for reading; a timeout ends up in the catch
            // below.
            httpConnection.setConnectTimeout(5000);
            httpConnection.setReadTimeout(5000);
            httpConnection.setRequestMethod("GET");
            int code = httpConnection.getResponseCode();
            // Replies other than 200 write no file, so the image stays missing.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.logInfo("WrongAndFavoriteBookListAdapter", code + "");
                return;
            }
            inputStream = httpConnection.getInputStream();
            outStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }

        } catch (Exception e) {
            // Failures are logged and any partly written file is removed; onPostExecute still runs
            // and renders the text again.
            e.printStackTrace();
            file.delete();

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
