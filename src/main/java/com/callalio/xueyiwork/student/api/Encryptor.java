/*
 * Hashes a string one way by delegating to RegisterActivity.md5, so every caller gets the same
 * digest.
 */
package com.callalio.xueyiwork.student.api;

import com.callalio.xueyiwork.student.activity.RegisterActivity;

/**
 * 单向加密：请求签名和密码均使用注册时的MD5散列
 */
public class Encryptor {

    public static String encrypt(String inStr) {
        return RegisterActivity.md5(inStr);
    }
}
