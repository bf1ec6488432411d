/*
 * Declares a one-method, no-argument callback hook, onCallback.
 */
package com.callalio.xueyiwork.student.view;

public interface RefreshCallback {
    void onCallback();
}
