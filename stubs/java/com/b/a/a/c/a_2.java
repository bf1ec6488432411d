// Stand-in for the obfuscated AndroidTreeView view com.b.a.a.c.a_2, which no registry serves
// under this name. It hands on to the served library (com.github.bmelnychuk:atv,
// com.unnamed.b.atv.view.AndroidTreeView) by subclassing it. Members as called by
// exercise/CategoryMessageHandler.
package com.b.a.a.c;

import android.content.Context;
import android.view.View;

import com.unnamed.b.atv.view.AndroidTreeView;

public class a_2 extends AndroidTreeView {

    public a_2(Context context, com.b.a.a.b.a_2 root) {
        super(context, root);
    }

    /** Turns the expand/collapse animation on or off. */
    public void a(boolean animate) {
        setDefaultAnimation(animate);
    }

    /** The tree's view. */
    public View a() {
        return getView();
    }
}
