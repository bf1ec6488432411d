// Stand-in for the obfuscated AndroidTreeView tree node com.b.a.a.b.a_2, which no registry serves
// under this name. It hands on to the served library (com.github.bmelnychuk:atv,
// com.unnamed.b.atv.model.TreeNode) by subclassing it. Members as called by
// exercise/CategoryMessageHandler and video/.
package com.b.a.a.b;

import com.unnamed.b.atv.model.TreeNode;

public class a_2 extends TreeNode {

    public a_2(Object value) {
        super(value);
    }

    /** A new root node. */
    public static a_2 a() {
        a_2 root = new a_2(null);
        root.setSelectable(false);
        return root;
    }

    /** Sets the view holder; returns this node. */
    public a_2 a(b<?> holder) {
        setViewHolder(holder);
        return this;
    }

    /** Adds a child; returns this node. */
    public a_2 a(a_2 child) {
        addChild(child);
        return this;
    }

    /** Parent node. */
    public a_2 d() {
        return (a_2) getParent();
    }

    /** True for a leaf. */
    public boolean e() {
        return isLeaf();
    }

    /** The node's value. */
    public Object f() {
        return getValue();
    }
}
