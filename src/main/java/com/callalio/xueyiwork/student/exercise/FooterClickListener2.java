/*
 * Footer button handler: clears loadedAll, which failure messages set, and fetches the not yet
 * advanced page again.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;

class FooterClickListener2 implements View.OnClickListener {
	final ReadingListFragment owner;

	FooterClickListener2(ReadingListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.state.loadedAll = false;
		new FetchArticlesThread(owner, 0, false).start();
	}

}
