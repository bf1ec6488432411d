/*
 * Worker loop that runs grayscale recognition on a frame whenever one is marked pending, until it
 * is interrupted or activity.running becomes false. The volatile pending flag is the handoff
 * between setFrame on the caller's thread and this loop. A successful parse submits answers, beeps
 * and pauses, and a negative first ratio sends message 2.
 */
package com.callalio.xueyiwork.student;

import android.util.Log;

class RecognitionThread extends Thread {

	private byte[] frameData;
	private int frameWidth;
	private int frameHeight;
	final CameraPreviewTestActivity activity;
	private volatile boolean pending;

	RecognitionThread(CameraPreviewTestActivity activity) {
		this.activity = activity;
		pending = false;
	}

	/**
	 * Frame fields are written before the volatile pending flag. A thread that then reads pending
	 * as true also sees this frame.
	 */
	public void setFrame(boolean pen, byte[] data, int width, int height) {
		frameData = data;
		frameWidth = width;
		frameHeight = height;
		pending = pen;
	}

	public boolean getPending() {
		return pending;
	}

	@Override
	public void run() {
		super.run();
		while (!Thread.interrupted() && activity.running) {
			if (pending) {
				int[] iLayerInnerRatio = new int[8000];
				int iRecEdgeProperty = 90;
				int[] iDetectRect = new int[4];
				int leftWidth = 0;
				// Detection area is horizontally centred and scaled by scaleRatio
				leftWidth = (int) ((frameWidth - (int) (frameWidth * ScanHelper.scaleRatio)) / 2F);
				iDetectRect[0] = leftWidth;
				iDetectRect[1] = 0;
				iDetectRect[2] = frameWidth - leftWidth;
				iDetectRect[3] = frameHeight;
				ScanHelper.recogEngine.doRecogGrayImg(frameData, frameWidth,
						frameHeight, iDetectRect, iRecEdgeProperty,
						iLayerInnerRatio);
				if (ScanHelper.saveResultImages) {
					ScanHelper.cachedBitmap = ScanHelper.grayToBitmap(frameData, frameWidth,
							frameHeight);
					ScanHelper.saveBitmap(ScanHelper.cachedBitmap, 0, iDetectRect);
				}
				// A negative first entry is treated as a failed detection; any other value goes on
				// to parsing.
				if (iLayerInnerRatio[0] >= 0) {
					if (ScanHelper.isSaving) {
						ScanHelper.cachedBitmap = ScanHelper.grayToBitmap(frameData,
								frameWidth, frameHeight);
						ScanHelper.saveBitmap(ScanHelper.cachedBitmap, 0, iDetectRect);
					}
					ScanHelper.resultInfo.reset();
					ScanHelper.resultInfo.recogOk = ScanHelper.parseResult(iLayerInnerRatio);
					Log.d("m_recogOk=", String.valueOf(ScanHelper.resultInfo.recogOk));
					if (ScanHelper.resultInfo.recogOk == 1) {
						activity.submitAnswers();
						activity.playBeepAndVibrate();
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Pending stays true through recognition and the one-second pause. A caller
					// that checks getPending first therefore will not replace a frame that is
					// still in use.
					pending = false;
				} else {
					pending = false;
					activity.handler.sendEmptyMessage(2);
				}
			}
		}
	}
}
