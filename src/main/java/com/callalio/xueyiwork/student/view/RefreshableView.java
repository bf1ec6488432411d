/*
 * A vertical LinearLayout that puts an inflated header above its second child, a ListView, and
 * turns downward drags at the top of the list into pull-to-refresh. Move events set the header's
 * topMargin from half the drag distance and switch between the pull and release states; lifting
 * the finger starts RefreshStartTask or HeaderHideTask. Those tasks share this view's header
 * params, hiddenMargin, refreshState and listener through package-private fields. Callers register
 * a listener with setRefreshListener and call onRefreshComplete when the work ends, which stores
 * the time under a per-id preferences key and hides the header.
 */
package com.callalio.xueyiwork.student.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;

public class RefreshableView extends LinearLayout implements View.OnTouchListener {


	/** 
	 * 为了防止不同界面的下拉刷新在上次更新时间上互相有冲突， 使用id来做区分
	 */
	private int refreshKey = -1;

	/**
	 * May stay null, in which case RefreshStartTask skips the refresh call.
	 */
	RefreshListener refreshListener;

	
	/** 下拉状态 */
	private static final int STATUS_PULL_TO_REFRESH = 0;

	
	/** 释放立即刷新状态 */
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	
	/** 刷新中状态 */
	private static final int STATUS_REFRESHING = 2;

	
	/** 刷新完成或未刷新状态 */
	private static final int STATUS_REFRESH_FINISHED = 3;

	
	/** 在被判定为滚动之前用户手指可以移动的最大值。 */
	private int touchSlop;


	private ProgressBar progressBar;

	
	private ImageView arrowView;

	
	private TextView descriptionText;

	
	private TextView updatedAtText;

	
/** 上次更新时间的字符串常量，用于作为SharedPreferences的键值 */
	private static final String UPDATED_AT = "updated_at";

/** 上次更新时间的毫秒值 */
	private long lastUpdateTime;

	/** 下拉头的View */
  View headerView;

	/** 需要去下拉刷新的ListView */
  private ListView listView;

	
	/** 是否可以进行下拉刷新 */
  private boolean pullEnabled;

	
	/** 下拉头的布局参数 */
  ViewGroup.MarginLayoutParams headerParams;

	
	/** 用于保存上次更新时间 */
  private SharedPreferences prefs;

	
	/** 下拉头完全隐藏时的topMargin，即下拉头高度的负值 */
  int hiddenMargin;

  /**
   * Raw screen Y that drag distance is measured from; reset each time pulling becomes enabled.
   */
  private float downY;

	
	/** 当前处理什么状态，可选值有STATUS_PULL_TO_REFRESH, STATUS_RELEASE_TO_REFRESH,
	 * STATUS_REFRESHING 和 STATUS_REFRESH_FINISHED
	 */
  int refreshState;

  /**
   * Last state recorded in onTouch; updateHeaderView redraws only when refreshState differs from
   * it.
   */
  private int previousState;

 
  /**
   * Limits the header setup in onLayout to the first layout pass that reports a change.
   */
  private boolean initialized;


	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshState = STATUS_REFRESH_FINISHED;
		previousState = refreshState;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
		arrowView = (ImageView) headerView.findViewById(R.id.arrow);
		descriptionText = (TextView) headerView.findViewById(R.id.description);
		updatedAtText = (TextView) headerView.findViewById(R.id.updated_at);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		updateUpdatedAtText();
		setOrientation(VERTICAL);
		// Index 0 puts the header first, so the ListView from the layout file becomes child 1,
		// which onLayout reads.
		addView(headerView, 0);


	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && !initialized) {
			// Header height is only known after layout, which is why this runs here; a 60 px
			// header gives hiddenMargin -60, placing it fully above the visible area.
			hiddenMargin = -headerView.getHeight();
			headerParams = (MarginLayoutParams) headerView.getLayoutParams();
			headerParams.topMargin = hiddenMargin;
			// The second child must be a ListView, or this cast fails.
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
			initialized = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs first because it decides pullEnabled and may reset downY for this very event.
		setIsAbleToPull(event);
		if (pullEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
					downY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
					int distance = (int) (event.getRawY() - downY);
					// Returning false leaves the touch to the list, for upward drags while the
					// header is hidden and for any drag shorter than touchSlop.
					if ((distance <= 0 && headerParams.topMargin <= hiddenMargin) || distance < touchSlop) {
						return false;
					}
					if (refreshState != STATUS_REFRESHING) {
						// The state is chosen from the margin set by the previous move event, so
						// it trails the finger by one event.
						if (headerParams.topMargin > 0) {
							refreshState = STATUS_RELEASE_TO_REFRESH;
						} else {
							refreshState = STATUS_PULL_TO_REFRESH;
						}
						// Example: with hiddenMargin -60, a 100 px drag gives 50 - 60 = -10 (still
						// pull); a 150 px drag gives 75 - 60 = 15, so the next move switches to
						// release.
						headerParams.topMargin = (distance / 2) + hiddenMargin;
						headerView.setLayoutParams(headerParams);
					}
				break;
			default:
				// Any other action, such as up or cancel, ends the gesture: release starts the
				// refresh animation, pull hides the header, other states do nothing.
				if (refreshState == STATUS_RELEASE_TO_REFRESH) {
					new RefreshStartTask(this).execute();
				} else if (refreshState == STATUS_PULL_TO_REFRESH) {
					new HeaderHideTask(this).execute();
				}
				break;
			}
			
			// While pulling, the event is consumed and the list's pressed and focus state cleared
			// so no item is highlighted; previousState records what the header now shows.
			if (refreshState == STATUS_PULL_TO_REFRESH || refreshState == STATUS_RELEASE_TO_REFRESH) {
				updateHeaderView();
				listView.setPressed(false);
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(false);
				previousState = refreshState;
				return true;
			}
		}
		return false;
	}
	

	/**
	 * 设置刷新监听器。实现该监听器并在{@link RefreshListener#onRefresh()}方法中去执行加载刷新的逻辑。
	 * @param refreshListener 实现了{@link RefreshListener}接口的任意类
	 * @param id 用于标识调用刷新监听器的类。
	 */
	public void setRefreshListener(RefreshListener refreshListener, int id) {
		this.refreshListener = refreshListener;
		refreshKey = id;
	}
	
	/**
	 * 通知刷新控件刷新完成。当外部逻辑中加载刷新逻辑结束，需要调用此方法去刷新界面显示并且恢复到初始状态。
	 */
	public void onRefreshComplete() {
		refreshState = STATUS_REFRESH_FINISHED;
		// Key is "updated_at" plus refreshKey, e.g. "updated_at5" for id 5; commit writes
		// synchronously.
		prefs.edit().putLong(UPDATED_AT + refreshKey, System.currentTimeMillis()).commit();
		new HeaderHideTask(this).execute();
	}
	
	/**
	 * 根据当前ListView的滚动状态来设定 {@link #pullEnabled} 的值， 记录当前是否可以下拉去刷新。
	 * @param event
	 */
	private void setIsAbleToPull(MotionEvent event) {
		View firstChild = listView.getChildAt(0);
		if (firstChild != null) {
			// Pulling is allowed only when item 0 is first visible and its top sits exactly at 0.
			if (listView.getFirstVisiblePosition() == 0 && firstChild.getTop() == 0) {
				if (!pullEnabled) {
					// When pulling first becomes enabled, the drag origin restarts at this event.
					downY = event.getRawY();
				}
				pullEnabled = true;
			} else {
				// Once the list has scrolled away from the top, the header snaps straight back to
				// hidden.
				if (headerParams.topMargin != hiddenMargin) {
					headerParams.topMargin = hiddenMargin;
					headerView.setLayoutParams(headerParams);
				}
				pullEnabled = false;
			}
		} else {
			// An empty list has no first child and always allows pulling.
			pullEnabled = true;
		}
	}
	
	/**
	 * 更新下拉头中的信息。
	 */
	final void updateHeaderView() {
		// Skipping unchanged states keeps repeated move events from restarting the arrow
		// animation; the finished state only refreshes the time text.
		if (previousState != refreshState) {
			if (refreshState == STATUS_PULL_TO_REFRESH) {
				descriptionText.setText(getResources().getString(R.string.pull_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (refreshState == STATUS_RELEASE_TO_REFRESH) {
				descriptionText.setText(getResources().getString(R.string.release_to_refresh));
				arrowView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (refreshState == STATUS_REFRESHING) {
				descriptionText.setText(getResources().getString(R.string.refreshing));
				progressBar.setVisibility(View.VISIBLE);
				arrowView.clearAnimation();
				arrowView.setVisibility(View.GONE);
			}
			updateUpdatedAtText();
		}
	}
	
	/**
	 * 进行或反向进行箭头的旋转动画
	 */
	private void rotateArrow() {
		float pivotX = arrowView.getWidth() / 2f;
		float pivotY = arrowView.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		// Pull turns the arrow 180 to 360 degrees and release 0 to 180; setFillAfter keeps the
		// final angle until the next switch.
		if (refreshState == STATUS_PULL_TO_REFRESH) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (refreshState == STATUS_RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		arrowView.startAnimation(animation);
	}
	
	/**
	 * 把距上次更新的时间显示到界面上。时间单位可以是分钟、小时、天、月和年，只显示不超过间隔时间的最大单位。
	 */
	private void updateUpdatedAtText() {
		String updateAtValue;
		// -1 means nothing has been stored yet for this key.
		lastUpdateTime = prefs.getLong(UPDATED_AT + refreshKey, -1);
		long currentTime = System.currentTimeMillis();
		long timePassed = currentTime - lastUpdateTime;

		long minute = 60 * 1000;
		long hour = 60 * minute;
		long day = 24 * hour;
		long month = 30 * day;
		// Months count as 30 days and a year as 12 such months, i.e. 360 days.
		long year = 12 * month;
		
		if (lastUpdateTime == -1) {
			updateAtValue = getResources().getString(R.string.not_updated_yet);
		} else if (timePassed < 0) {
			updateAtValue = getResources().getString(R.string.time_error);
		} else if (timePassed < minute) {
			updateAtValue = getResources().getString(R.string.updated_just_now);
		} else if (timePassed < hour) {
			long multiple = timePassed / minute;
			String unit = "分钟";
			updateAtValue = String.format(getResources().getString(R.string.updated_at), multiple + unit);
		} else if (timePassed < day) {
			// Integer division truncates: 90 minutes gives 90 / 60 = 1 hour.
			long multiple = timePassed / hour;
			String unit = "小时";
			updateAtValue = String.format(getResources().getString(R.string.updated_at), multiple + unit);
		} else if (timePassed < month) {
			long multiple = timePassed / day;
			String unit = "天";
			updateAtValue = String.format(getResources().getString(R.string.updated_at), multiple + unit);
		} else if (timePassed < year) {
			long multiple = timePassed / month;
			String unit = "个月";
			updateAtValue = String.format(getResources().getString(R.string.updated_at), multiple + unit);
		} else {
			long multiple = timePassed / year;
			String unit = "年";
			updateAtValue = String.format(getResources().getString(R.string.updated_at), multiple + unit);
		}
		
		updatedAtText.setText(updateAtValue);
	}
	
	/**
	 * 使当前线程睡眠指定的毫秒数。
	 * 
	 * @param time
	 *            指定当前线程睡眠多久，以毫秒为单位
	 */
	final void sleep(int time) {
		try {
			// An interrupt ends the sleep early; the stack trace is printed and the caller carries
			// on.
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
