/*
 * Draws a column chart of percentage values over a grid marked 100 down to 0, with a label under
 * each column and one highlighted column. Callers fill the public values, labels and sizeType,
 * call reset, then invalidate. onDraw rebuilds the geometry from the view size on each pass, and
 * on the first pass it may narrow the columns and shift them so the last ones are in view.
 * onTouchEvent scrolls the columns through offsetX, tracks the touched column, and on a tap hands
 * its index to the listener on a new thread.
 */
package com.callalio.xueyiwork.student.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GradeTableView extends View {

	//画笔
	private Paint gridPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint overlayPaint = new Paint();
	private Paint selectedPaint = new Paint();
	private Paint highlightPaint = new Paint();
	private Paint guidePaint = new Paint();
	private Paint selectedTextPaint = new Paint();
	private Paint valueTextPaint = new Paint();
	private Paint barPaint = new Paint();

	/**
	 * When false, onDraw always highlights the last column and handleClick ignores taps.
	 */
	private boolean canClick = false;

	//滑动速度
	private VelocityTracker velocityTracker = null;
    private float xVelocity = 0;
    private float yVelocity = 0;

    //每个栏目的数据
	public String sizeType = "";
	/**
	 * Expected to be 0 to 100. labels needs an entry for each value, and none may be empty,
	 * because onDraw measures each label's first character and the fit step reads labels.get(0).
	 */
	public List<Float> values = new ArrayList<>();
	public List<String> labels = new ArrayList<>();
	/**
	 * -1 means nothing is selected yet, and onDraw then picks the last column.
	 */
	public int selectedIndex = -1;
	/**
	 * The column under the finger during a gesture. It is copied into selectedIndex only on a tap.
	 */
	private int touchedIndex = 0;

	//绘制Y轴线的个数
    private int gridRowCount = 6;
	//Y轴每根线上下空出的留白
    private int verticalPadding = 50;
	//Y轴每根线之间的间隔
    private float rowHeight;
	//绘制Y轴线的长度
    private float chartHeight = 0;
	//控件视图的宽度
    private float viewWidth = 0;
	//柱形的宽度
	private int columnWidth = 60;
	//柱形位置移动的偏移量
    private int offsetX = 0;

	//是够需要调整
	private boolean needsFit = true;

	//是否正在拖动
	private boolean pressed = false;
	private boolean dragging = false;
	/**
	 * Position of the last ACTION_DOWN. handleClick is given this point, not the point where the
	 * finger was lifted.
	 */
	private Point downPoint = new Point();
	/**
	 * The gap between the down x and offsetX, so each move sets offsetX = x - dragStartOffset and
	 * the columns follow the finger exactly.
	 */
	private int dragStartOffset;


	/**
	 * Package-visible so PointClickThread can call it.
	 */
	OnPointClickListener pointClickListener;

	Context mContext;
	float density;

	public GradeTableView(Context context) {
		super(context);
		this.mContext=context;
		density= ScreenUtil.getDensity(context);
		// Turns the 60 dp default into pixels, rounding to nearest: density 1.5 gives 60*1.5+0.5 =
		// 90.5, stored as 90.
		columnWidth=(int) (columnWidth*density+0.5);
		Logger.logDebug("密度3", density + "》》》" + columnWidth);
	}

	public GradeTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
		density= ScreenUtil.getDensity(context);
		columnWidth=(int) (columnWidth*density+0.5);
		Logger.logDebug("密度2", density + "》》》" + columnWidth);
	}

	public GradeTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext=context;
		density= ScreenUtil.getDensity(context);
		columnWidth=(int) (columnWidth*density+0.5);
		Logger.logDebug("密度1", density + "》》》" + columnWidth);
	}

	/**
	 * Clears scroll and size state so the next onDraw fits again. The column width becomes 60 dp
	 * for "small" and 70 dp otherwise.
	 */
	public void reset() {
        xVelocity = 0;
        yVelocity = 0;
		viewWidth = 0;
		chartHeight = 0;
        if (sizeType.equals("small")) {
			columnWidth = 60;
		} else {
			columnWidth = 70;
		}
		columnWidth=(int) (columnWidth*density+0.5);
		offsetX = 0;
        touchedIndex = 0;
		needsFit = true;
	}

	public void setCanClick(boolean flag){
		canClick = flag;
	}

	/**
	 * The paints are set again on every draw. For "small" the text size is 30 px, otherwise 20 px,
	 * and non-small charts reset the column to 70 dp until the first fit is done.
	 */
	protected void onDraw(Canvas canvas) {
		gridPaint.setARGB(0xFF, 140, 155, 150);
		gridPaint.setStrokeWidth(2);

		textPaint.setARGB(0xFF, 140, 155, 150);
		textPaint.setStrokeWidth(2);
		textPaint.setTextSize((int)(16*density+0.5f));
		textPaint.setAntiAlias(true);

		guidePaint.setARGB(0x64, 40, 140, 255);
		guidePaint.setStrokeWidth(4f);
		guidePaint.setAntiAlias(true);

		barPaint.setARGB(200, 26, 130, 255);
		barPaint.setStrokeWidth(8);
		barPaint.setAntiAlias(true);

		barPaint.setAntiAlias(true);

		overlayPaint.setARGB(220, 255, 255, 255);

		selectedPaint.setColor(0xFFFF0000);

		selectedTextPaint.setColor(0xFFFF0000);

		valueTextPaint.setARGB(200, 26, 130, 255);

		highlightPaint.setARGB(200, 255, 255, 0);
		if (sizeType.equals("small")) {
			selectedTextPaint.setTextSize(30);
			valueTextPaint.setTextSize(30);
		} else {
            if (needsFit) {
                columnWidth = 70;
                columnWidth=(int) (columnWidth*density+0.5);
            }
            selectedTextPaint.setTextSize(20);
			valueTextPaint.setTextSize(20);
		}
		// Height minus 50 px top and bottom, split into 6 rows. A 400 px view gives chartHeight
		// 300 and rowHeight 50.
		chartHeight = getHeight() - verticalPadding * 2;
		viewWidth = getWidth();
        rowHeight = chartHeight/gridRowCount;

		// Runs once: if all columns plus the leading axis column reach the right edge, the column
		// becomes the first label's width plus 20 dp, and offsetX is shifted so the last column
		// ends at the edge. With a 1000 px width, 20 values and an 80 px column, offsetX = 1000 -
		// 1680 = -680.
		if (needsFit && columnWidth * values.size() + offsetX + columnWidth >= viewWidth) {
			columnWidth = (int) valueTextPaint.measureText(labels.get(0));
			columnWidth = (int) (columnWidth + 20 * density + 0.5f);
			offsetX = (int) (viewWidth - (columnWidth * values.size() + columnWidth));
			needsFit = false;
		}

		// 绘制画图区域的横线
        for (int i = 0; i < gridRowCount; i++) {
            // The lines sit from rowHeight down to 6*rowHeight, and the bottom line is the
            // columns' baseline.
            canvas.drawLine(0, (i + 1) * rowHeight, viewWidth-10, (i + 1) * rowHeight, gridPaint);
        }

		//绘制柱形
        for (int i = 0; i < values.size(); i++) {
			// With clicking off or no selection, the last column is highlighted.
			if ((selectedIndex == -1) || !canClick) {
                selectedIndex = values.size() - 1;
			}
            // The selected column is drawn in red. A column's drawn width is the width of a sample
            // text, not columnWidth. The label sits below the baseline by its first character's
            // height plus 10 px.
            if (i == selectedIndex) {//按下状态，字红色
				float width = valueTextPaint.measureText("00:00");
				Rect rec = new Rect();
				valueTextPaint.getTextBounds(labels.get(i), 0, 1, rec);
				int h = rec.height();
				canvas.drawRect(getColumnX(i), getBarTop(i), getColumnX(i) + width, rowHeight * gridRowCount, selectedPaint);
				canvas.drawText(labels.get(i), getColumnX(i), rowHeight * gridRowCount + h + 10, selectedTextPaint);
            } else {
				float width = valueTextPaint.measureText("00.00");
				Rect rec = new Rect();
				valueTextPaint.getTextBounds(labels.get(i), 0, 1, rec);
				int h = rec.height();
				canvas.drawRect(getColumnX(i), getBarTop(i), getColumnX(i) + width, rowHeight * gridRowCount, barPaint);
				canvas.drawText(labels.get(i), getColumnX(i), rowHeight * gridRowCount + h + 10, valueTextPaint);
			}
		}
		//左侧覆盖
		canvas.drawRect(0, 0, columnWidth - 5, getHeight(), overlayPaint);

		// 绘制Y轴的数字
        for (int i = 0; i < gridRowCount; i++) {
			// Draws 100, 80, down to 0 at the six lines, with each text baseline 2 px above its
			// line.
			canvas.drawText((100 - 20*i) + "", 10, rowHeight*(i+1)-2, textPaint);
		}
    }

    //获取栏目的x坐标
    private float getColumnX(int index) {
        // Column i starts one column width in, which leaves the first slot for the axis. With
        // width 120 and offsetX -40, index 2 gives 320.
        return columnWidth*(index+1)+offsetX;
    }

    //获取栏目顶部的坐标
    private float getBarTop(int index) {
		// A value of 0 sits 2 px above the baseline so an empty column still shows. Otherwise 100
		// maps to rowHeight, and each point below it moves down 5 rows per 100. With rowHeight 50
		// and value 60: 50 + 0.4*5*50 = 150.
		float y = 0;
		if(values.get(index) == 0)
			y = rowHeight * gridRowCount -2;
		else
			y = rowHeight + (100 - values.get(index)) / 100 * (gridRowCount - 1) * rowHeight;
		return y;
    }

    /**
     * Passing false asks the parent chain not to intercept the rest of this gesture.
     */
    private void setParentCanSliding(boolean sliding) {
        getParent().requestDisallowInterceptTouchEvent(!sliding);
    }

	public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
		int y = (int) event.getY();

		// Any event over the left three quarters of a column marks that column as touched and
		// redraws.
		int idx = getIndexAt(x, y);
		if (idx != -1) {
			//选中的颜色进行改变
			touchedIndex = idx;
			pressed = true;
			invalidate();
		}


		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dragStartOffset = x - offsetX;
			downPoint.x = x;
			downPoint.y = y;
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			dragging = true;

            velocityTracker.addMovement(event);


			// Scrolls only when the columns plus the axis slot are wider than the view. offsetX is
			// kept between 0 and the value that ends the last column 10 px from the right edge.
			if (columnWidth * (values.size() +1 ) > viewWidth) {
				offsetX = x - dragStartOffset;
				if (columnWidth * (values.size() +1) + offsetX < viewWidth-10) {
					offsetX = (int) (viewWidth-10 - columnWidth * (values.size()+1 ));
				} else if (offsetX > 0) {
					offsetX = 0;
				}
				invalidate();
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (dragging) {
				// A drag of more than 5 px either way keeps the old selection. A smaller move
				// counts as a tap at the down point.
				if (x - downPoint.x > 5) {
					touchedIndex = selectedIndex;
				} else if (downPoint.x - x > 5) {
					touchedIndex = selectedIndex;
				} else {
					selectedIndex = touchedIndex;
					handleClick(downPoint.x, downPoint.y);
					Logger.logDebug("j", "j555555555");
				}
				dragging = false;
			} else {
				selectedIndex = touchedIndex;
				handleClick(downPoint.x, downPoint.y);
				Logger.logDebug("j", "j666666666666");
			}
			pressed = false;
			invalidate();

			// 允许父控件拦截子控件onTouch事件
			setParentCanSliding(true);

		}

		// Cancel or outside ends the gesture with no click, puts touchedIndex back to the
		// selection and releases the tracker.
		if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_OUTSIDE)) {
			if (dragging) {
				if (x - downPoint.x > 5) {
					touchedIndex = selectedIndex;
				} else if (downPoint.x - x > 5) {
					touchedIndex = selectedIndex;
				} else {
					touchedIndex = selectedIndex;
					Logger.logDebug("j", "j555555555");
				}
				dragging = false;
			} else {
				touchedIndex = selectedIndex;
				Logger.logDebug("j", "j666666666666");
			}
			pressed = false;
			invalidate();

			setParentCanSliding(true);

            velocityTracker.clear();
            velocityTracker.recycle();

		}

        // Velocity is in px per second. A mostly horizontal gesture keeps the parent from taking
        // it so the chart can scroll, and a mostly vertical one lets the parent intercept.
        this.velocityTracker.computeCurrentVelocity(1000);

        this.xVelocity = this.velocityTracker.getXVelocity();
        this.yVelocity = this.velocityTracker.getYVelocity();

        if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
            setParentCanSliding(false);
        } else {
            setParentCanSliding(true);
        }

		return true;
	}

	/**
	 * The hit area is the left three quarters of each column slot. Returns the first match, or -1.
	 */
	private int getIndexAt(int x, int y) {

		for (int i = 0; i < values.size(); i++) {
			if ((x < columnWidth * (i+1) + offsetX + columnWidth * 3 / 4) && (x > columnWidth * (i+1) + offsetX)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Skips rapid repeat clicks, as judged by ClickUtil, and does nothing when clicking is off.
	 * Its hit area is only two thirds of the slot, so a touch can highlight a column without
	 * firing a click. The listener runs on a new thread, not the UI thread.
	 */
	private void handleClick(int x, int y) {

		if (ClickUtil.isFastClick()) {
			return;
		}
		if (!canClick) {
			return;
		}

		for (int i = 0; i < values.size(); i++) {
			if ((x < columnWidth * (i+1) + offsetX + columnWidth * 2/3) && (x > columnWidth * (i+1) + offsetX)) {
				if ((null != pointClickListener) && isEnabled()) {
					new PointClickThread(this, i).start();
				}
				return;
			}
		}
	}

	public void setOnClickPointListener(OnPointClickListener l) {
		this.pointClickListener = l;
	}

}
