/*
 * Loads the downloaded video categories from the local database into the fragment and reports the
 * outcome to the fragment's handler: message 3 when there are none, message 2 when there are some.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.database.DatabaseHelper;

class CategoryLoader implements Runnable {
    final OnlineVideoFragment owner;
    final DatabaseHelper source;

    CategoryLoader(OnlineVideoFragment fragment, DatabaseHelper instance) {
        owner = fragment;
        source = instance;
    }

    @Override
    public void run() {
        // isLoading stops overlapping runs; CategoryMessageHandler clears it again in cases 2 and
        // 3.
        if (!owner.isLoading) {
            owner.isLoading = true;
            owner.categories = source.getDownloadedVideoCategories();
            if (owner.categories.size() == 0) {
                owner.handler.obtainMessage(3).sendToTarget();
            } else {
                owner.handler.obtainMessage(2).sendToTarget();
            }
        }
    }
}
