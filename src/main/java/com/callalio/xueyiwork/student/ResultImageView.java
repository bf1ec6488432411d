/*
 * Displays the preview bitmap with the recognized cells from ScanHelper.resultInfo drawn over it,
 * and turns touches into an edit of ScanHelper.cropRect. onTouch runs a small state machine in
 * touchMode: 0 idle, 1 one-finger drag, 2 two-finger zoom, 3 after a second finger lifts. In a
 * drag, the finger going down sets the crop's top-left, each move sets its bottom-right and
 * redraws, and the finger lifting fixes the bottom-right unless mode 3 was reached. Zoom mode
 * records finger spacing, a scale ratio and finger positions. onDraw scales every cell rectangle
 * by the factor from ScanHelper.fitRect and outlines it with its character below it.
 */
package com.callalio.xueyiwork.student;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ResultImageView extends ImageView implements View.OnTouchListener {
	/**
	 * Cells whose flag equals this value are drawn blue and the rest red; it stays 0 in this
	 * class.
	 */
	private int selectedIndex = 0;
	private int unusedFlag = 1;

	private Context context;
	
	/**
	 * Boxed so that null can mean there is no earlier distance yet, in which case the next zoom
	 * move yields scale 1.
	 */
	private Float spacing;
	private Float oldSpacing;
	private PointF startPoint;
	private PointF lastPoint;
	private float scale;
	private PointF secondPoint;
	private PointF midPoint;
	private int firstPointerId;
	private int secondPointerId;
	/**
	 * 0 means idle, 1 drag, 2 zoom, and 3 means a second finger was lifted during the gesture.
	 */
	private int touchMode = 0;
	
	public ResultImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setOnTouchListener(this);
    }

    public ResultImageView(Context context){
    	super(context);
    	this.context=context;
        setOnTouchListener(this);
    }
    
    public ResultImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        setOnTouchListener(this);
    }    

    @Override
    public boolean isInEditMode() {
    	return true;
    }
    
	/**
	 * onTouch is registered as this view's own listener and returns true for every event, so the
	 * framework normally does not reach this method while the view is enabled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// MotionEvent reports input details from the touch screen
		// and other input controls.
		
		Log.d("Hello Android", "Got a touch event: " + event.getAction());
		
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ignore touching screen with more than 2 fingers
		PointF point ;
		// Events with three or more fingers are consumed without changing any state.
		if (event.getPointerCount() >= 3) {
			return true ;
		}
		
		// ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// Touch screen pressed
		case MotionEvent.ACTION_DOWN:
			logAction("ACTION_DOWN mode=DRAG");
			// Pointer ids stay fixed for a gesture while indices can shift, so the id is kept for
			// later findPointerIndex lookups.
			firstPointerId = event.getPointerId(0);
			startPoint = new PointF(event.getX(), event.getY());
			touchMode = 1;

			moveRectStart(startPoint);
			
			break;
		// Touch screen finally released
		case MotionEvent.ACTION_UP:
			logAction("ACTION_UP mode=NONE");
			lastPoint = new PointF(event.getX(), event.getY());
			// After mode 3, moves no longer update the crop, and lifting leaves bottom-right where
			// the last drag move put it.
			if (touchMode != 3) {
				moveRectEnd(lastPoint);
			}
			touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			logAction("ACTION_POINTER_UP mode=NONE");
			touchMode = 3;
			// findPointerIndex returns -1 when the pointer with that id is not in this event.
			int secondPointerIndex = event.findPointerIndex(secondPointerId);
			if (secondPointerIndex != -1) {
				secondPoint = new PointF(event.getX(secondPointerIndex), event.getY(secondPointerIndex));
				// Clearing the stored distance makes the next ratio start over at scale 1.
				spacing = null;
			}			
			break;
		// Hold down a finger to move
		case MotionEvent.ACTION_MOVE:
			logAction("ACTION_MOVE");
			if (touchMode == 1) {
				point = new PointF(event.getX(), event.getY());
				// updateRectEnd reads only its second point, so either branch sets the crop's
				// bottom-right to the current touch.
				if (lastPoint != null)
					updateRectEnd(lastPoint, point);
				else
					updateRectEnd(startPoint, point);
				lastPoint = point;
			} else if (touchMode == 2) {
				// Distances of 5 px or less are ignored, which keeps the ratio below from dividing
				// by a near-zero spacing.
				if (spacing(event) > 5f) {
					if (spacing == null) {
						scale = 1f;
					}
					else {
						// The scale is per move and not cumulative: fingers at 100 px and then at
						// 120 px give 120 / 100 = 1.2.
						scale = spacing(event) / spacing;
					}
					spacing = spacing(event);
					int firstPointerIndex = event.findPointerIndex(firstPointerId);
					secondPointerIndex = event.findPointerIndex(secondPointerId);
					if (firstPointerIndex != -1) {
						lastPoint = new PointF(event.getX(firstPointerIndex), event.getY(firstPointerIndex));
						secondPoint = new PointF(event.getX(secondPointerIndex), event.getY(secondPointerIndex));
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			logAction("ACTION_POINTER_DOWN");
			// The finger at index 1 is taken as the second one, and its id is stored so later
			// events can find it.
			secondPointerId = event.getPointerId(1);
			oldSpacing = spacing(event);
			
			secondPoint = new PointF(event.getX(1), event.getY(1));
			// Zoom starts only when the fingers begin more than 5 px apart; otherwise touchMode
			// keeps its value and a drag continues.
			if (oldSpacing > 5f) {
				midPoint = midpoint(event);
				touchMode = 2;
				logAction("mode=ZOOM");
			}
			break;
		}
		return true;
	}
	
    /**
     * Starting Touch Modify Crop rect
     * @param pt
     */
    protected void moveRectStart(PointF pt) {
    	// Raw view coordinates are stored, truncated to int, without the fit factor that onDraw
    	// applies to the bitmap.
    	ScanHelper.cropRect.left 	= (int)pt.x;
		ScanHelper.cropRect.top 	= (int)pt.y;
    }

    /**
     * Ending Touch Modify Crop rect
     * @param pt
     */
    protected void moveRectEnd(PointF pt) {
    	ScanHelper.cropRect.right 	= (int)pt.x;
		ScanHelper.cropRect.bottom 	= (int)pt.y;
    }
	
    /**
     * Update Crop rect during touch modifying
     * @param pStart, pEnd
     */
    protected void updateRectEnd(PointF pStart, PointF pEnd) {
		ScanHelper.cropRect.right	= (int)pEnd.x;
		ScanHelper.cropRect.bottom	= (int)pEnd.y;

		// A redraw is requested after each drag move.
		invalidate();
    }

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//-- Fit to natural area
		Rect rcClip = canvas.getClipBounds();
		// The bitmap's full size is the natural rectangle; its left and top are added as offsets
		// after scaling below.
		Rect rcNatural = new Rect(0, 0, ScanHelper.previewBitmap.getWidth(), ScanHelper.previewBitmap.getHeight());
		// The returned factor is the multiplier that maps result-cell coordinates onto the view
		// below.
		double fFit = ScanHelper.fitRect(rcClip.width(), rcClip.height(), rcNatural);
		
		//-- Create draw tools
		Paint paintRect = new Paint();
		
		paintRect.setColor(Color.RED);
        paintRect.setStyle(Paint.Style.STROKE); 

		Paint paintText = new Paint();
		
		paintText.setColor(Color.BLUE);
		paintText.setStyle(Paint.Style.STROKE); 
		paintText.setStrokeWidth(1); 
		paintText.setAntiAlias(true);
		paintText.setAlpha(255); 
		
		Rect rcBound = new Rect();
		
		// Each cell's character goes into slot 0, and the '\0' in slot 1 makes the pair a
		// one-character string for charsToString.
		char[] szTemp = new char[2];
		szTemp[1] = '\0';
		
		//-- Display real image crop result 
		
		// -- Create text paint
		paintText.setStrokeWidth(5); 
		paintText.setTextSize(60);
		// Integer division happens before scaling: frameIndex 9 with fFit 0.5 gives (9 / 2) * 0.5
		// = 2 px below each cell's bottom for the text baseline.
		int nDelta = (int)((ScanHelper.frameIndex / 2) * fFit);
				
		// There are six groups, k = 0 to 5; group 3 stores ten cells per count, and every other
		// group stores one.
		for(int k = 0; k <= 5; k++){
			int nCount = ScanHelper.resultInfo.counts[k] ;
			if (k != 3){	//-- Draw one cell per count
				for ( int i = 0 ; i < nCount; i++ ) {
					szTemp[0]= ScanHelper.resultInfo.chars[k][i] ;
					
					// A '\0' character marks a cell with nothing to draw.
					if(szTemp[0] != '\0'){
						String szCell = ScanHelper.charsToString(szTemp) ;
					
						Rect rc = new Rect(ScanHelper.resultInfo.rects[k][i]);
						// Cells less than 1 px wide are skipped as empty.
						if (rc.width() < 1)
							continue;

						// With fFit 0.5, a bitmap left edge of 200 becomes rcNatural.left + 100 on
						// screen.
						rc.left = rcNatural.left + (int)( rc.left * fFit);
						rc.top = rcNatural.top + (int)( rc.top * fFit);
						rc.right = rcNatural.left + (int)( rc.right * fFit);
						rc.bottom = rcNatural.top + (int)( rc.bottom * fFit);
						
						paintText.getTextBounds(szCell, 0, szCell.length(), rcBound) ;
						
						paintText.setStyle(Paint.Style.STROKE);
						
						if ( ScanHelper.resultInfo.flags[k][i] == selectedIndex) {
							paintText.setColor(Color.BLUE);
						}else{
							paintText.setColor(Color.RED);
						}
						// The same paint draws the outline in STROKE style and then the text in
						// FILL style, so the style is reset on every cell.
						canvas.drawRect( rc, paintText);
						
						paintText.setStyle(Paint.Style.FILL);

						canvas.drawText(
							szCell, 
							rc.left + rc.width() / 3,
							rc.bottom + nDelta,
							paintText
							);
					}
				}
			}
			else {	//-- Draw ten cells per count
				// Group 3 with a count of 4 walks 40 cells, and it skips cells whose top is under
				// 5 px rather than using the width test.
				int nNum = 10 * nCount;
				
				for ( int i = 0 ; i < nNum; i++ ) {
					szTemp[0]= ScanHelper.resultInfo.chars[k][i] ;
					
					if(szTemp[0] != '\0'){
						String szCell = ScanHelper.charsToString(szTemp) ;
					
						Rect	rc = new Rect(ScanHelper.resultInfo.rects[k][i]);
						if (rc.top < 5)
							continue;

						rc.left = rcNatural.left + (int)( rc.left * fFit);
						rc.top = rcNatural.top + (int)( rc.top * fFit);
						rc.right = rcNatural.left + (int)( rc.right * fFit);
						rc.bottom = rcNatural.top + (int)( rc.bottom * fFit);
						
						paintText.getTextBounds(szCell, 0, szCell.length(), rcBound) ;
						
						paintText.setStyle(Paint.Style.STROKE);
						
						if ( ScanHelper.resultInfo.flags[k][i] == selectedIndex) {
							paintText.setColor(Color.BLUE);
						}else{
							paintText.setColor(Color.RED);
						}
						canvas.drawRect( rc, paintText);
						
						paintText.setStyle(Paint.Style.FILL);

						canvas.drawText(
							szCell, 
							rc.left + rc.width() / 3,
							rc.bottom + nDelta,
							paintText
							);
					}
				}	
			}
		}
	}
	
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Gives the Euclidean distance between pointers 0 and 1: offsets 60 and 80 give 100. The
		// event must carry at least two pointers.
		return FloatMath.sqrt(x * x + y * y);
	}

	private PointF midpoint(MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// Averages the positions of pointers 0 and 1.
		return new PointF(x / 2, y / 2);
	}	
	
	private void logAction(String log){
		Log.d(ResultImageView.class.toString(), log);
	}
}
