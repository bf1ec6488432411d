/*
 * Opens WrongAndFavoriteBookFragAty for one node when clicked. It sends the node id under the same
 * NODE_ID extra that ChapterClickListener uses for chapters, plus the adapter's mode as
 * FROM_WHICH.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.xueyiwork.student.activity.WrongAndFavoriteBookFragAty;
import com.callalio.xueyiwork.student.bean.NodeBean;

class NodeClickListener implements View.OnClickListener {

	final ChapterExpandableAdapter owner;

	private NodeBean node;

	public NodeClickListener(ChapterExpandableAdapter adapter, NodeBean node) {
		this.owner = adapter;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		i.setClass(owner.context, WrongAndFavoriteBookFragAty.class);
		i.putExtra("NODE_ID", node.getNodeId());
		// mode is read at click time, not when the listener is created.
		i.putExtra("FROM_WHICH", owner.mode);
		owner.context.startActivity(i);
	}

}
