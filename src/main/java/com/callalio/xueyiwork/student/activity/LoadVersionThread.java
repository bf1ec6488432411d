/*
 * Fetches the categories for a bank id and TR type off the main thread and stores them on
 * AddTeachMaterialVersion. It then sends AddVersionHandler 0 for a non-empty list, or 1 for null
 * or empty.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.api.StudentXmlApi;

class LoadVersionThread extends Thread {
    final AddTeachMaterialVersion activity;
    final String trType;
    final String bankId;

    /**
     * The parameters come in the order bankId then trType, the reverse of the field order.
     */
    LoadVersionThread(AddTeachMaterialVersion activity, String bankId, String trType) {
        super();
        this.activity = activity;
        this.bankId = bankId;
        this.trType = trType;
    }

    @Override
    public void run() {
        super.run();
        activity.categories = new StudentXmlApi(activity.context).getCategoriesByBank(bankId, trType);
        if (activity.categories != null && activity.categories.size() > 0) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
