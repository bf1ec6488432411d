/*
 * Refresh callback for the wrong and favorite question list; it restarts paging from page 1 and
 * clears the paging flags.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.view.RefreshCallback;

class WrongBookCallback implements RefreshCallback {
    final WrongAndFavoriteBookFragAty activity;

    WrongBookCallback(WrongAndFavoriteBookFragAty activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        activity.curPage = 1;
        // loadData runs before the flags below are reset, so it sees their earlier values.
        activity.loadData();
        activity.hasNextPage = true;
        activity.firstLoad = true;
        activity.loading = false;
        activity.reachedEnd = false;
    }
}
