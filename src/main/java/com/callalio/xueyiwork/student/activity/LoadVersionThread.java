package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class LoadVersionThread extends Thread {
    final AddTeachMaterialVersion activity;
    final String subjectId;
    final String categoryId;

    LoadVersionThread(AddTeachMaterialVersion activity, String categoryId, String subjectId) {
        super();
        this.activity = activity;
        this.categoryId = categoryId;
        this.subjectId = subjectId;
    }

    @Override
    public void run() {
        super.run();
        activity.categories = new StudentXmlApi(activity.context).getCategoriesByBank(categoryId, subjectId);
        if (activity.categories != null && activity.categories.size() > 0) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
