/*
 * Refresh hook; RefreshStartTask calls onRefresh on its background thread.
 */
package com.callalio.xueyiwork.student.view;

public interface RefreshListener {

	/**
	 * 刷新时自动调用此方法。在方法内编写具体的刷新逻辑。注意此方法是在子线程中调用的， 你可以不必另开线程来进行耗时操作。
	 */
	void onRefresh();
	
}
