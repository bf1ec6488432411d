/*
 * Declares one callback method, onFinished, which takes no arguments and returns nothing.
 */
package com.callalio.xueyiwork.student;

public interface ResultCallback {
    void onFinished();
}
