/*
 * Background thread that builds the weak-spot tree for one chapter from the local database and
 * posts what 1 to the activity's handler when done. It walks up to three levels of question
 * categories under chapterId and marks as shown every category whose id string is in
 * activity.categoryIds, together with its ancestors. It then flattens the shown nodes into
 * activity.treeNodes for WeakSpotHandler to draw. Children come from one of three helper queries,
 * chosen by level and by whether an earlier query found anything.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.os.Message;

import com.callalio.xueyiwork.student.bean.QuesCategoryTreeBean;
import com.callalio.xueyiwork.student.bean.TreeNodeResource;
import com.callalio.xueyiwork.student.database.DatabaseHelper;

import java.util.ArrayList;

class WeakSpotTreeLoader extends Thread {
    private Context context;
    final WeakSpotActivity activity;

    public WeakSpotTreeLoader(WeakSpotActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void run() {
        TreeNodeResource node;
        super.run();
        DatabaseHelper helper = DatabaseHelper.getInstance(this.context);
        // Both lists start empty on each run, so a rerun never appends to an earlier tree, and an
        // empty category set still posts an empty tree.
        this.activity.checkedStates = new ArrayList<>();
        this.activity.treeNodes = new ArrayList<>();
        // A chapter with no children from this query falls back to getRootCategoryTrees and a
        // two-level tree; otherwise the tree may reach three levels.
        this.activity.categories = helper.getQuesCategoryTreesByParentId(this.activity.chapterId);
        if (this.activity.categories == null || this.activity.categories.size() == 0) {
            this.activity.categories = helper.getRootCategoryTrees(this.activity.chapterId);
            if (this.activity.categories == null
                    || this.activity.categories.size() == 0) {
                // No categories at all: sends what 1 with an empty tree and returns.
                Message message = new Message();
                message.what = 1;
                this.activity.handler.sendMessage(message);
                return;
            }
            // Two-level case: each root's children come from getCategoryTreesByParent; roots
            // without children are never marked shown.
            for (QuesCategoryTreeBean categoryBean : this.activity.categories) {
                categoryBean.quesCategoryTreeBeanList = helper
                        .getCategoryTreesByParent(categoryBean.getCategoryId());
                if (categoryBean.quesCategoryTreeBeanList == null
                        || categoryBean.quesCategoryTreeBeanList.size() == 0) {
                    continue;
                }
                for (QuesCategoryTreeBean bean2 : categoryBean
                        .quesCategoryTreeBeanList) {
                    // Ids are compared as strings, so category id 42 matches only the entry "42";
                    // a match also marks the parent so the child has a visible path.
                    if (this.activity.categoryIds.contains(bean2.getCategoryId() + "")) {
                        categoryBean.setShow(true);
                        bean2.setShow(true);
                    }
                }
            }
        } else {
            // Three-level case: each top category first tries getQuesCategoryTreesByParentId for
            // its children.
            for (QuesCategoryTreeBean category : this.activity.categories) {
                category.quesCategoryTreeBeanList = helper.getQuesCategoryTreesByParentId(category
                        .getCategoryId());
                if (category.quesCategoryTreeBeanList == null
                        || category.quesCategoryTreeBeanList.size() == 0) {
                    // With no direct children, the category's root categories become its children,
                    // and each of those may have grandchildren.
                    category.quesCategoryTreeBeanList = helper.getRootCategoryTrees(category
                            .getCategoryId());
                    if (category.quesCategoryTreeBeanList != null
                            && category.quesCategoryTreeBeanList.size() != 0) {
                        for (QuesCategoryTreeBean bean2 : category
                                .quesCategoryTreeBeanList) {
                            // Grandchildren come from getCategoryTreesByParent; when there are
                            // none, the child itself is matched against categoryIds.
                            bean2.quesCategoryTreeBeanList = helper
                                    .getCategoryTreesByParent(bean2.getCategoryId());
                            if (bean2.quesCategoryTreeBeanList != null
                                    && bean2.quesCategoryTreeBeanList.size() != 0) {
                                for (QuesCategoryTreeBean bean3 : bean2
                                        .quesCategoryTreeBeanList) {
                                    if (this.activity.categoryIds.contains(bean3.getCategoryId()
                                            + "")) {
                                        // A matched grandchild marks its whole path: the top
                                        // category, the child and itself.
                                        category.setShow(true);
                                        bean2.setShow(true);
                                        bean3.setShow(true);
                                    }
                                }
                            } else if (this.activity.categoryIds.contains(bean2.getCategoryId() + "")) {
                                // A matching child with no grandchildren marks itself and its top
                                // category.
                                category.setShow(true);
                                bean2.setShow(true);
                            }
                        }
                    }
                } else {
                    // Children found directly take their grandchildren from getRootCategoryTrees,
                    // and only those grandchildren are matched here.
                    for (QuesCategoryTreeBean bean2 : category
                            .quesCategoryTreeBeanList) {
                        bean2.quesCategoryTreeBeanList = helper.getRootCategoryTrees(bean2
                                .getCategoryId());
                        if (bean2.quesCategoryTreeBeanList != null
                                && bean2.quesCategoryTreeBeanList.size() != 0) {
                            for (QuesCategoryTreeBean bean3 : bean2
                                    .quesCategoryTreeBeanList) {
                                if (this.activity.categoryIds.contains(bean3.getCategoryId() + "")) {
                                    category.setShow(true);
                                    bean2.setShow(true);
                                    bean3.setShow(true);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Flattens shown nodes depth-first, each right after its parent. The first argument is the
        // parent's id, or chapterId for top-level nodes. "&nbsp;" is removed from names.
        for (QuesCategoryTreeBean categoryBean : this.activity.categories) {
            if (categoryBean.isShow()) {
                node = new TreeNodeResource(this.activity.chapterId + "", categoryBean.getCategoryId()
                        + "", categoryBean.getCategoryName().replace("&nbsp;", ""),
                        "", 0, 0, 0, true, null, null);
                this.activity.treeNodes.add(node);
            }
            // Being shown does not gate the walk below: a hidden category's shown children are
            // still added, with the hidden id as their parent.
            if (categoryBean.quesCategoryTreeBeanList != null) {
                for (QuesCategoryTreeBean bean2 : categoryBean
                        .quesCategoryTreeBeanList) {
                    if (bean2.isShow()) {
                        node = new TreeNodeResource(categoryBean.getCategoryId() + "", bean2.getCategoryId()
                                + "", bean2.getCategoryName().replace("&nbsp;", ""), "", 0, 0, 0, true,
                                null, null);
                        this.activity.treeNodes.add(node);
                    }
                    if (bean2.quesCategoryTreeBeanList != null) {
                        for (QuesCategoryTreeBean bean3 : bean2
                                .quesCategoryTreeBeanList) {
                            if (bean3.isShow()) {
                                node = new TreeNodeResource(bean2.getCategoryId() + "", bean3
                                        .getCategoryId()
                                        + "", bean3.getCategoryName().replace("&nbsp;", ""), "",
                                        0, 0, 0, true, null, null);
                                this.activity.treeNodes.add(node);
                            }
                        }
                    }
                }
            }
        }
        // Sent only after treeNodes is fully built, since WeakSpotHandler reads the list when it
        // handles this message.
        Message message = new Message();
        message.what = 1;
        this.activity.handler.sendMessage(message);
    }
}
