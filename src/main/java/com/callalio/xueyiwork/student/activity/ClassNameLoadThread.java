/*
 * Loads question categories from the local database into activity.categories on a background
 * thread, then signals the handler: 1 when the result is null or empty, 0 otherwise.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.database.DatabaseHelper;

class ClassNameLoadThread extends Thread {
    final AddTeachMaterialClassName activity;

    ClassNameLoadThread(AddTeachMaterialClassName addTeachMaterialClassName) {
        activity = addTeachMaterialClassName;
    }

    @Override
    public void run() {
        super.run();
        // The field is set before the message is sent, so the handler reads the freshly loaded
        // list.
        activity.categories = DatabaseHelper.getInstance(
                activity.context).getQuesCategories();

        if (activity.categories == null
                || activity.categories.size() <= 0) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(0);
        }
    }
}
