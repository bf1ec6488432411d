// Stand-in for the obfuscated download library's listener base class cn.a.a.b.b, which no
// registry serves. Every callback is a no-op the subclasses (video/DownloadCallback,
// DownloadCallback2) override; the stand-in downloader cn.a.a.a.g calls them on the main thread.
package cn.a.a.b;

import java.io.File;

public class b {

    /** Download started: file name, URL, total size in bytes (-1 when unknown). */
    public void a(String fileName, String url, int totalSize) {
    }

    /** Progress in percent. */
    public void a(int progress) {
    }

    /** Download finished; the downloaded file. */
    public void a(File file) {
    }

    /** Download failed: HTTP status (or -1) and message. */
    public void a(int code, String message) {
    }
}
