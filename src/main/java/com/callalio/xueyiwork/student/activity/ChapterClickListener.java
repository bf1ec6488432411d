/*
 * Click handler for one chapter row in WeakSpotChapterAdapter. The adapter builds a new listener
 * with the row's bean on every bind, so a recycled row always opens the chapter it currently
 * shows, using the collect activity's context to start WeakSpotActivity.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.bean.WeakSpotGradeAndChapterBean;

class ChapterClickListener implements View.OnClickListener {
    final WeakSpotChapterAdapter adapter;
    final WeakSpotGradeAndChapterBean bean;

    ChapterClickListener(WeakSpotChapterAdapter adapter, WeakSpotGradeAndChapterBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    /**
     * Opens WeakSpotActivity with the chapter id and its category ids.
     */
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("CHAPTER_ID", this.bean.getId());
        intent.putIntegerArrayListExtra("CATEGORY_ID_LIST",
                this.bean.getCategoryIdList());
        intent.setClass(this.adapter.activity.context, WeakSpotActivity.class);
        this.adapter.activity.startActivity(intent);
    }
}
