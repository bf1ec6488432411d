/*
 * Decrypts an encrypted segment file into a cache file block by block. The AES key is derived from
 * the video id and segment id through computeMd5Key. Callers pass the stored file as src and a
 * cacheDir path as des, then play des when true comes back.
 */
package com.callalio.xueyiwork.student.video;

import android.util.Log;

import com.callalio.xueyiwork.student.api.CryptoKit;
import com.callalio.xueyiwork.student.api.FileUtil;
import com.callalio.xueyiwork.student.api.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VideoFileCrypto {
    /**
     * Size in bytes of each encrypted block read from the source; the last block may be shorter.
     */
    public static int blockSize = 1000016;

    /**
     * @param src 原地址
     * @param des 目的地址
     */
    public static boolean decryptFile(String src, String des, int varId, int secId) {
        boolean decrypt = true;
        Logger.logDebug("测试", "videoID:   " + varId + "   id:  " + secId + "  file   " + des);
        try {
            // If des already exists, nothing is read and true is returned, so an existing cache
            // file counts as already decrypted.
            if (!FileUtil.fileExists(des)) {
                RandomAccessFile raf = new RandomAccessFile(src, "r");
                // Ceiling division: a 2,500,000-byte file gives 2499999 / 1000016 + 1 = 3 blocks.
                // A zero-length file still gives one empty block.
                int blocks = ((int) raf.length() - 1) / blockSize + 1;
                File file = new File(des);
                if (file.exists()) {
                    file.delete();
                }
                // Opened in append mode after any old copy is deleted, so the decrypted blocks are
                // written one after another in order.
                FileOutputStream fos = new FileOutputStream(file, true);
                for (int i = 0; i < blocks; i++) {
                    byte[] encrypted;
                    int offset = 0;
                    //判断是否是最后一块long没有存满，如果是最后一块，那么存入字节的长度为文件长度减去最后一块之前的长度
                    if (i == blocks - 1) {
                        // The last block takes the remainder: 2,500,000 − 2 × 1,000,016 = 499,968
                        // bytes.
                        offset = (int) (raf.length() - (blockSize * i));
                    } else {
                        offset = blockSize;
                    }
                    encrypted = new byte[offset];
                    raf.read(encrypted, 0, encrypted.length);
                    byte[] in = CryptoKit.aesDecrypt(encrypted, computeMd5Key("KEY_SALT_PLACEHOLDER_" + varId
                            + "_" + secId));
                    // A block that fails to decrypt stops the whole job and removes the partial
                    // output before returning false.
                    if (in == null) {
                        fos.flush();
                        fos.close();
                        FileUtil.deleteFile(des);
                        decrypt = false;
                        return decrypt;
                    }
                    fos.write(in);
                }
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            // Any exception, including a missing src, also deletes des and yields false.
            FileUtil.deleteFile(des);
            e.printStackTrace();
            decrypt = false;
        }
        return decrypt;
    }

    /**
     * 计算md5，返回十六进制串的前16位（大写）
     */
    public static String computeMd5Key(String plaintext) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(plaintext.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            Log.i("dev", "NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte b[] = md.digest();

        StringBuilder sb = new StringBuilder();
        for (byte aB : b) {
            if (Integer.toHexString(aB & 0xff).length() == 1) {
                sb.append("0").append(Integer.toHexString(aB & 0xff));
            } else {
                sb.append(Integer.toHexString(aB & 0xff));
            }
        }
        // Each digest byte becomes two lowercase hex digits (0x0a becomes "0a"), giving 32
        // characters. The first 16, from the first 8 bytes, are uppercased.
        return sb.toString().substring(0, 16).toUpperCase();
    }

}
