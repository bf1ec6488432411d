/*
 * Paging state of one ReadingListFragment, shared by fetch threads and handler: the adapter and
 * its rows, ids in row order, the next page (starting at 1), the reported total, and the loading
 * and loadedAll flags.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ReadingListState {
	final ReadingListFragment owner;
	SimpleAdapter adapter;
	boolean loadedAll;
	boolean loading;
	int page;
	int total;
	ArrayList<Map<String, String>> items;
	List<String> articleIds;

	ReadingListState(ReadingListFragment owner) {
		this.owner = owner;
		items = new ArrayList<Map<String, String>>();
		articleIds = new ArrayList<String>();
		page = 1;
		total = 0;
		loadedAll = false;
		loading = false;
	}

}
