/*
 * Paging and row data for one ArticleListFragment, shared by its handler, load thread and
 * listeners.
 */
package com.callalio.xueyiwork.student.exercise;

import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ArticleListState {
	/**
	 * Page size used to derive the per-page row count and the page count from the server total.
	 */
	static final int EACH_PAGE_ARTICLE_COUNT = 10;
	
	final ArticleListFragment fragment;

	/** 资料列表适配器 */
	SimpleAdapter adapter;
	/**
	 * Row maps keyed by the adapter's column names; the adapter reads this list directly.
	 */
	ArrayList<Map<String, String>> items;
	
	// identifiers used to locate the article when onItemClicks
	List<String> articleIds;
	
	// next page number
	int nextPage;
	// total article count
	int totalCount;
	// if a end is reached
	boolean exhausted;
	// if it is loading state
	boolean loading;

	ArticleListState(ArticleListFragment fragment) {
		this.fragment = fragment;
		items = new ArrayList<Map<String, String>>();
		articleIds = new ArrayList<String>();
		nextPage = 1;
		totalCount = 0;
		exhausted = false;
		loading = false;
	}

}
