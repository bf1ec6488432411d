/*
 * Gives each favourite row a one-entry context menu for removing it. The menu is built here, but
 * the click is handled by the activity.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.ContextMenu;
import android.view.View;

import com.callalio.xueyiwork.student.R;

/**
 * 资讯收藏列表的上下文菜单：删除收藏
 */
class FavoriteContextMenuListener implements View.OnCreateContextMenuListener {

    /**
     * Used only to look up the localised menu title.
     */
    final ViewFavorite activity;

    FavoriteContextMenuListener(ViewFavorite activity) {
        this.activity = activity;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The chosen item is handled by ViewFavorite.onContextItemSelected.
        menu.add(0, 0, 0, activity.getString(R.string.delete_collect));
    }
}
