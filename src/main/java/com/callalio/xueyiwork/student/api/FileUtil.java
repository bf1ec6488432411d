/*
 * File helpers: existence checks that treat a null path as absent, deletion of single files and
 * whole trees, a rough web-link test, and zip extraction. Extraction only writes entries whose
 * resolved path lies under the target directory.
 */
package com.callalio.xueyiwork.student.api;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件工具类
 */
public class FileUtil {

    public static boolean exists(String path) {
        // A null path returns false instead of reaching the File constructor.
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean localFileExists(String path) {
        return exists(path);
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only plain files are deleted; a directory or a missing path returns false.
        return file.isFile() && file.delete();
    }

    /** 删除目录及其下所有文件 */
    public static boolean deleteDir(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because a directory is only deleted once it is empty; their
                // results are ignored, and the return value reflects only the top path.
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** 文本中是否含有网址链接 */
    public static boolean containsLink(String text) {
        return text != null && (text.contains("http://") || text.contains("https://") || text.contains("www."));
    }

    /** 将zip文件解压到目录destDir */
    public static void unzip(File zip, String destDir) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                // Entries whose canonical path does not start with destDir's canonical path are
                // skipped without error.
                if (!target.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent directories are made here as well, because a file entry may come before
                // its directory entry or have none.
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read returns -1 at the end of the entry.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
            }
        } finally {
            // The zip is closed even when an entry fails and the IOException propagates.
            zipFile.close();
        }
    }
}
