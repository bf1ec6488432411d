/*
 * Pans and pinch-zooms the activity's imageView through its image matrix. mode tracks the gesture:
 * 0 idle, 1 one-finger drag, 2 two-finger zoom. When a gesture starts, savedMatrix snapshots the
 * view's matrix. Each move copies it into currentMatrix before applying the offset or scale
 * measured from the start, so changes never compound across events. currentMatrix is set on the
 * view after every event.
 */
package com.callalio.xueyiwork.student.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

final class ImageMatrixTouchListener implements View.OnTouchListener {
    final ViewCurrentImageActivity activity;
    // 不同状态的表示：
    private int mode;
    /**
     * Base matrix that each move rebuilds from.
     */
    private Matrix savedMatrix;
    // 进行缩放：
    private float lastSpacing;
    /**
     * Where the first finger went down; drag offsets are measured from it.
     */
    private PointF startPoint;
    private Matrix currentMatrix;
    /**
     * Zoom center, fixed at pinch start; it is set only when the fingers start more than 10 apart.
     */
    private PointF midPoint;

    ImageMatrixTouchListener(ViewCurrentImageActivity activity) {
        this.activity = activity;
        this.mode = 0;
        this.startPoint = new PointF();
        this.currentMatrix = new Matrix();
        this.savedMatrix = new Matrix();
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the current gesture.
            case MotionEvent.ACTION_POINTER_UP:
                this.mode = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                this.mode = 1;
                this.savedMatrix.set(this.activity.imageView.getImageMatrix());
                this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == 1) {
                    float dx = motionEvent.getX() - this.startPoint.x;
                    float dy = motionEvent.getY() - this.startPoint.y;
                    this.currentMatrix.set(this.savedMatrix);
                    this.currentMatrix.postTranslate(dx, dy);
                } else {
                    if (this.mode == 2) {
                        float newSpacing = spacing(motionEvent);
                        if (newSpacing > 10.0f) {
                            // Example: fingers 100 apart at pinch start and 150 apart now give a
                            // scale of 1.5 around midPoint.
                            float scale = newSpacing / this.lastSpacing;
                            this.currentMatrix.set(this.savedMatrix);
                            this.currentMatrix.postScale(scale, scale,
                                    this.midPoint.x, this.midPoint.y);
                        }
                    }
                    break;
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.mode = 2;
                this.lastSpacing = spacing(motionEvent);
                if (this.lastSpacing > 10.0f) {
                    this.midPoint = midPoint(motionEvent);
                    this.savedMatrix.set(this.activity.imageView
                            .getImageMatrix());
                }
                break;

            default:
                break;
        }
        this.activity.imageView.setImageMatrix(this.currentMatrix);
        // Returning true consumes the event, which a touch listener needs so that the rest of the
        // gesture's events keep arriving.
        return true;
    }

    // 中点，两指距离：
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(1) - motionEvent.getX(0);
        float y = motionEvent.getY(1) - motionEvent.getY(0);
        return FloatMath.sqrt(x * x + y * y);
    }

    private PointF midPoint(MotionEvent motionEvent) {
        float x = (motionEvent.getX(1) + motionEvent.getX(0)) / 2.0f;
        float y = (motionEvent.getY(1) + motionEvent.getY(0)) / 2.0f;

        return new PointF(x, y);
    }
}
