// Stand-in for the obfuscated AndroidTreeView node view holder com.b.a.a.b.b, which no registry
// serves under this name. It hands on to the served library (com.github.bmelnychuk:atv,
// TreeNode.BaseNodeViewHolder) by subclassing it. Members as used by video/VideoTreeAdapter.
package com.b.a.a.b;

import android.content.Context;
import android.view.View;

import com.unnamed.b.atv.model.TreeNode;

public abstract class b<E> extends TreeNode.BaseNodeViewHolder<E> {
    /** The context the rows are built with. */
    protected Context d_3;

    public b(Context context) {
        super(context);
        d_3 = context;
    }

    /** Builds the row view of a node. */
    public abstract View a(a_2 node, E value);

    /** Told when the node is expanded (true) or collapsed (false). */
    public void a(boolean expanded) {
    }

    @Override
    public View createNodeView(TreeNode node, E value) {
        return a((a_2) node, value);
    }

    @Override
    public void toggle(boolean active) {
        a(active);
    }
}
