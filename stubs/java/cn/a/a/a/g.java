// Stand-in for the obfuscated download library's manager cn.a.a.a.g, which no registry serves.
// It really downloads: each task fetches its URL over HttpURLConnection into dir/fileName on its
// own thread and reports start, progress, finish or failure to its cn.a.a.b.b listener on the
// main thread. Members as called by video/DownloadManager.
package cn.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class g {
    private static g instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> stopped = Collections.synchronizedSet(new HashSet<String>());

    private g() {
    }

    /** The download manager. */
    public static synchronized g a(Context context) {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    /** Starts downloading url to dir/fileName, reporting to listener. */
    public void a(final String url, final String dir, final String fileName, final cn.a.a.b.b listener) {
        stopped.remove(url);
        new Thread() {
            @Override
            public void run() {
                download(url, dir, fileName, listener);
            }
        }.start();
    }

    /** Stops the download of url; the partial file is left where it is. */
    public void b(String url) {
        stopped.add(url);
    }

    private void download(final String url, String dir, final String fileName, final cn.a.a.b.b listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            final int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail(url, listener, status, "HTTP " + status);
                return;
            }
            final int total = conn.getContentLength();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(fileName, url, total);
                }
            });
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            final File file = new File(folder, fileName);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (stopped.contains(url)) {
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.a(percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(file);
                }
            });
        } catch (IOException e) {
            fail(url, listener, -1, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(String url, final cn.a.a.b.b listener, final int code, final String message) {
        if (stopped.contains(url)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(code, message);
            }
        });
    }
}
