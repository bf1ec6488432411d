/*
 * Turns a question id, its JSON and an auth key into a 16-character key string, then uses that
 * string as a raw AES key to decrypt bytes, so deriveKey feeds aesDecrypt. Both methods catch
 * their exceptions and only print the stack trace.
 */
package com.callalio.xueyiwork.student.api;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("DefaultLocale")
public class CryptoKit {

    public static String deriveKey(String qid, String qjson, String netAuthkey) {
        // The three inputs are joined with "@" and "_" so the digest depends on all of them; a
        // null input becomes the text "null".
        String joinedString = qid + "@" + qjson + "_" + netAuthkey;
        byte[] digest = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
            md.reset();
            md.update(joinedString.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        assert md != null;
        digest = md.digest();
        StringBuilder sb = new StringBuilder();
        // Each byte is masked to 0..255 and written as two lowercase hex digits, e.g. 0x0A becomes
        // "0a", so every byte adds exactly two characters.
        for (byte b : digest) {
            if (Integer.toHexString(0xFF & b).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & b));
            } else {
                sb.append(Integer.toHexString(0xFF & b));
            }
        }
        // Keeps the first 16 hex characters, which come from the first 8 digest bytes, and
        // uppercases them.
        String key = sb.toString().substring(0, 16).toUpperCase();
        return key;
    }


    public static byte[] aesDecrypt(byte[] encrypted, String keyStr) {
        byte[] decrypted = null;
        try {
            // The 16 hex characters encode to 16 UTF-8 bytes, which gives an AES-128 key.
            byte[] raw = keyStr.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypted = cipher.doFinal(encrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Null on any failure, including a wrong key or bad padding.
        return decrypted;
    }


}
