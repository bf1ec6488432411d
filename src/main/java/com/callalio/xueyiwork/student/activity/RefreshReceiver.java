/*
 * Refreshes lists after a broadcast. The homework action refreshes the new and history homework
 * fragments through their static instances, and the wrong/favourite action resets and reloads that
 * book.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callalio.xueyiwork.student.exercise.HistoryFragment;
import com.callalio.xueyiwork.student.exercise.NewContentFragment;

/**
 * 交卷或移出错题/收藏后通知刷新列表
 */
class RefreshReceiver extends BroadcastReceiver {

    /**
     * Null when built for ExerciseBookFragAty.
     */
    final WrongAndFavoriteBookFragAty wrongAndFavoriteBook;

    /**
     * Keeps no list to reset, so an instance built this way must only be registered for the
     * homework action.
     */
    RefreshReceiver(ExerciseBookFragAty activity) {
        this.wrongAndFavoriteBook = null;
    }

    RefreshReceiver(WrongAndFavoriteBookFragAty activity) {
        this.wrongAndFavoriteBook = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.callalio.newexercisebookfragaty")) {
            // 刷新新作业和历史作业两个页面
            NewContentFragment.instance.refresh();
            HistoryFragment.instance.showHomework();
        } else if (action.equals("com.callalio.xueyiwork.student.wrongandfavoritebook")) {
            wrongAndFavoriteBook.resetAndReload();
        }
    }
}
