package com.callalio.xueyiwork.student.activity;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.bean.WeakSpotGradeAndChapterBean;

import java.util.ArrayList;

class ChapterClickListener implements View.OnClickListener {
    final WeakSpotChapterAdapter adapter;
    final WeakSpotGradeAndChapterBean bean;

    ChapterClickListener(WeakSpotChapterAdapter adapter, WeakSpotGradeAndChapterBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    /**
     * Opens WeakSpotActivity with the chapter id and its category ids. getCategoryIdList must
     * return an ArrayList of Integer, or the cast throws ClassCastException.
     */
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("CHAPTER_ID", this.bean.getId());
        intent.putIntegerArrayListExtra("CATEGORY_ID_LIST",
                (ArrayList) this.bean.getCategoryIdList());
        intent.setClass(this.adapter.activity.context, WeakSpotActivity.class);
        this.adapter.activity.startActivity(intent);
    }
}
