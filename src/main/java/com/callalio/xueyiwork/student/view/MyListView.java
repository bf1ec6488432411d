/*
 * Touch handling drives a four-state header. A press at the top records downY, moves push the
 * header into view at half finger speed and switch between the pull and release states around
 * headerHeight, and lifting the finger either starts a refresh or hides the header. refreshState
 * keeps a second refresh from starting while one runs, and the header stays open until
 * onRefreshComplete or onLoadComplete resets it.
 */
package com.callalio.xueyiwork.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;

/**
 * ListView with a pull-down header: pulling the first item down past the header height and
 * releasing calls the RefreshCallback; onRefreshComplete/onLoadComplete hide the header again.
 * Load-more footers are added by the owners through addFooterView.
 */
public class MyListView extends ListView {

	/** 下拉状态 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	/** 释放立即刷新状态 */
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	/** 刷新中状态 */
	private static final int STATUS_REFRESHING = 2;
	/** 刷新完成或未刷新状态 */
	private static final int STATUS_REFRESH_FINISHED = 3;

	private View headerView;
	private ProgressBar progressBar;
	private ImageView arrowView;
	private TextView descriptionText;
	private int headerHeight;
	/**
	 * Starts in the finished state, so the first downward pull also cancels the list's own pressed
	 * state.
	 */
	private int refreshState = STATUS_REFRESH_FINISHED;
	/**
	 * -1 means no pull start has been recorded; any value of 0 or more is the Y where the pull
	 * began.
	 */
	private float downY = -1;
	private RefreshCallback refreshListener;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, false);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
		arrowView = (ImageView) headerView.findViewById(R.id.arrow);
		descriptionText = (TextView) headerView.findViewById(R.id.description);
		// An UNSPECIFIED spec lets the header report its natural height before any layout pass,
		// and the negative padding that hides it needs that height.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// 下拉头默认隐藏在顶部之上
		headerView.setPadding(0, -headerHeight, 0, 0);
		// Added with null data and not selectable, so the header never acts as a clickable list
		// item.
		addHeaderView(headerView, null, false);
	}

	public void setonRefreshListener(RefreshCallback listener) {
		this.refreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull start is recorded only when the list is scrolled to its top.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Covers a list that reaches the top in the middle of the gesture; the pull then
			// starts from that point.
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				downY = ev.getY();
			}
			if (downY >= 0 && refreshState != STATUS_REFRESHING && refreshListener != null) {
				// 下拉头以手指一半的速度移动
				int distance = (int) (ev.getY() - downY) / 2;
				if (distance > 0 && getFirstVisiblePosition() == 0) {
					if (refreshState == STATUS_REFRESH_FINISHED) {
						// 开始下拉时取消列表自身的按下状态，避免松手时触发点击
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					headerView.setPadding(0, distance - headerHeight, 0, 0);
					updateHeaderView(distance >= headerHeight ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH);
					// Keeps the header row in view while its padding grows.
					setSelection(0);
					// Consuming the move keeps the list from scrolling under the pull.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// The release state is only entered in the move branch that requires a listener, so
			// refreshListener is set here.
			if (refreshState == STATUS_RELEASE_TO_REFRESH) {
				// Zero padding shows the whole header while the refresh runs.
				headerView.setPadding(0, 0, 0, 0);
				updateHeaderView(STATUS_REFRESHING);
				refreshListener.onCallback();
				return true;
			} else if (refreshState == STATUS_PULL_TO_REFRESH) {
				// A pull released short of the threshold just hides the header again, without a
				// refresh.
				hideHeader();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updateHeaderView(int state) {
		// Skipping an unchanged state avoids resetting the text and icons on every move event.
		if (state == refreshState) {
			return;
		}
		refreshState = state;
		if (state == STATUS_PULL_TO_REFRESH) {
			descriptionText.setText(getResources().getString(R.string.pull_to_refresh));
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else if (state == STATUS_RELEASE_TO_REFRESH) {
			descriptionText.setText(getResources().getString(R.string.release_to_refresh));
			arrowView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else if (state == STATUS_REFRESHING) {
			descriptionText.setText(getResources().getString(R.string.refreshing));
			arrowView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This bypasses updateHeaderView, so the text and icons keep their last state until the next
	 * pull sets them.
	 */
	private void hideHeader() {
		refreshState = STATUS_REFRESH_FINISHED;
		headerView.setPadding(0, -headerHeight, 0, 0);
	}

	/**
	 * 刷新结束后调用，隐藏下拉头。
	 */
	public void onRefreshComplete() {
		// Same action as onLoadComplete; either completion closes the header and allows the next
		// pull.
		hideHeader();
	}

	/**
	 * 一页数据加载完成后调用，隐藏下拉头。
	 */
	public void onLoadComplete() {
		hideHeader();
	}
}
