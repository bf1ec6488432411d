/*
 * Declares a one-method, no-argument update hook, onUpdate.
 */
package com.callalio.xueyiwork.student.view;

public interface UpdateCallback {
    void onUpdate();
}
