/*
 * Callback telling a host whether PersonalFragment currently shows unread notices.
 */
package com.callalio.xueyiwork.student.exercise;

/**
 * 通知状态监听器
 */
public interface OnNewMessageStateListener {

    void onNewMessageStateChanged(boolean isNew);

}
