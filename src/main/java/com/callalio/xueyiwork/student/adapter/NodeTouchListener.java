/*
 * Gives each tree row its pressed highlight and its tap action. Down and move paint the pressed
 * look, while up and cancel restore the normal background, and up also acts on the node. A row
 * without children opens the consolidation dialog for that node, and a row with children toggles
 * its expansion through the adapter. Rows titled "0" use the disabled colour set.
 */
package com.callalio.xueyiwork.student.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.TreeNode;

/**
 * Handles both the pressed highlight and the tap for a row.
 */
class NodeTouchListener implements View.OnTouchListener {
    final KnowledgeTreeAdapter adapter;
    final String title;
    final TreeNode node;
    final int position;

    NodeTouchListener(KnowledgeTreeAdapter adapter, String title, TreeNode node, int position) {
        this.adapter = adapter;
        this.title = title;
        this.node = node;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The "0" title check matches getView, which paints such rows with the disabled
                // background.
                if(title.equals("0")) {
                    v.setBackgroundColor(adapter.context.getResources().getColor(R.color.knowledge_list_item_bg_disable_pressed));
                } else {
                    v.setBackgroundResource(R.drawable.listview_item_pressed);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Any up event restores the background and acts, even after a move that ended away
                // from where it started.
                v.setBackgroundColor(adapter.context.getResources().getColor(title.equals("0")?R.color.knowledge_list_item_bg_disable:R.color.knowledge_list_item_bg));
                // A null or empty child list means a leaf; the dialog opens for the node now at
                // the bound position in visibleNodes, not for the node captured at bind time.
                if(node.getChildrens() == null || node.getChildrens().size() <= 0) {
                    adapter.showConsolidationDialog(adapter.visibleNodes.get(position).getCurId());
                    break;
                }
                adapter.toggleExpanded(position);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(title.equals("0")) {
                    v.setBackgroundColor(adapter.context.getResources().getColor(R.color.knowledge_list_item_bg_disable_pressed));
                } else {
                    v.setBackgroundResource(R.drawable.listview_item_pressed);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                v.setBackgroundColor(adapter.context.getResources().getColor(title.equals("0")?R.color.knowledge_list_item_bg_disable:R.color.knowledge_list_item_bg));
                break;
            }
        }
        // Returning true consumes every event, so the view's own click handling, including the
        // ExpandClickListener set in getView, does not run; taps act only through ACTION_UP.
        return true;
    }
}
