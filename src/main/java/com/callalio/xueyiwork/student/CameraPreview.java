/*
 * Shows the camera preview on this surface, picks a preview size that fits the on-screen area, and
 * hands every frame to the owning activity. The constructor opens the camera and reads its
 * supported sizes. The surface callbacks then attach the display, choose the size and start the
 * preview. surfaceChanged can also be called with a null holder to choose a size without starting.
 * releaseCamera ends the camera's life: after it, only the surface callbacks and capture cope with
 * the missing camera.
 */
package com.callalio.xueyiwork.student;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview of the answer-card scanner (legacy android.hardware.Camera). Every preview frame
 * goes to CameraPreviewTestActivity.onPreviewFrame; the first width*height bytes of an NV21 frame
 * are the gray image the recognition engine reads.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CameraPreview";

    /**
     * Receives every frame through onPreviewFrame; the view never reads frame data itself.
     */
    private final CameraPreviewTestActivity activity;
    private final FitMode fitMode;
    /**
     * Set to null only by releaseCamera. The surface callbacks check for that, capture returns
     * because previewing is then false, and the other methods assume the camera is still open.
     */
    private Camera camera;
    /**
     * Starts as the camera's default size, and frames are reported to the activity with these
     * dimensions.
     */
    private Camera.Size previewSize;
    /**
     * Filled once at construction; indexes given to setPreviewSizeIndex refer to this list, and it
     * stays empty if the camera reports no sizes.
     */
    private List<Camera.Size> previewSizes = new ArrayList<Camera.Size>();
    /**
     * True from startPreview until a stop; applyPreviewSize reads it to restart the preview after
     * a size change.
     */
    private boolean previewing = false;

    // 预览在屏幕上的显示尺寸
    public int displayWidth;
    /**
     * Pixel size the view was laid out at by the last applyPreviewSize; in NoBlank mode it can
     * exceed the given area.
     */
    public int displayHeight;

    public CameraPreview(CameraPreviewTestActivity activity, int cameraIndex, FitMode fitMode, boolean reversedSizes) {
        super(activity);
        this.activity = activity;
        this.fitMode = fitMode;
        // Camera.open throws a RuntimeException when the camera is missing or busy, so
        // construction fails rather than leaving a null camera.
        camera = Camera.open(cameraIndex);
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes != null) {
            previewSizes.addAll(sizes);
        }
        previewSize = camera.getParameters().getPreviewSize();
        // Registered last, so the surface callbacks only ever see a fully built object.
        getHolder().addCallback(this);
    }

    public List<Camera.Size> getSupportedPreivewSizes() {
        return previewSizes;
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            // A failure is only logged, and the preview can still be started later without a
            // display.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay", e);
        }
    }

    /**
     * Picks the supported size closest to the width:height of the area (the largest of those) and
     * lays the preview out in it. Called with a null holder to choose the size automatically; a
     * real surface change also restarts the preview.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Zero sides would divide by zero in the aspect ratio and in the layout scale.
        if (camera == null || width == 0 || height == 0) {
            return;
        }
        Camera.Size best = null;
        double target = (double) width / height;
        for (Camera.Size size : previewSizes) {
            if (best == null) {
                best = size;
                continue;
            }
            double diff = Math.abs((double) size.width / size.height - target);
            double bestDiff = Math.abs((double) best.width / best.height - target);
            // Ratios within 0.01 of each other count as equal, and then the larger area wins. For
            // a 1920x1080 area (target 1.778), 1280x720 and 1920x1080 both differ by about 0, so
            // 1920x1080 wins; 640x480 (1.333, diff 0.444) loses.
            if (diff < bestDiff - 0.01 || (Math.abs(diff - bestDiff) <= 0.01 && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        if (best != null) {
            previewSize = best;
        }
        // Runs even when nothing was chosen, so an empty size list keeps the camera's default
        // size.
        applyPreviewSize(width, height);
        // A null holder only resizes and lays out the view; the caller must start the preview.
        if (holder != null) {
            startPreview();
        }
    }

    // 按索引设置预览尺寸
    public void setPreviewSizeIndex(int index, int width, int height) {
        // Throws IndexOutOfBoundsException for an index outside previewSizes.
        previewSize = previewSizes.get(index);
        applyPreviewSize(width, height);
    }

    private void applyPreviewSize(int width, int height) {
        // The preview size should not change while the preview runs, so the preview is stopped
        // here and restarted at the end only if it was on.
        boolean wasPreviewing = previewing;
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(previewSize.width, previewSize.height);
        camera.setParameters(params);

        // FitToParent: whole preview inside the area; NoBlank: preview covers the area.
        double scaleW = (double) width / previewSize.width;
        double scaleH = (double) height / previewSize.height;
        // For a 1080x1920 area and a 1280x720 preview, scaleW is 0.844 and scaleH is 2.667.
        // FitToParent uses 0.844 and gives 1080x607; NoBlank uses 2.667 and gives 3413x1920.
        double scale = fitMode == FitMode.FitToParent ? Math.min(scaleW, scaleH) : Math.max(scaleW, scaleH);
        displayWidth = (int) (previewSize.width * scale);
        displayHeight = (int) (previewSize.height * scale);
        // Without layout params, for example before the view is added to a parent, only
        // displayWidth and displayHeight change.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = displayWidth;
            lp.height = displayHeight;
            requestLayout();
        }
        if (wasPreviewing) {
            startPreview();
        }
    }

    public void startPreview() {
        // Setting the callback before starting means the first frame already reaches the activity.
        camera.setPreviewCallback(this);
        camera.startPreview();
        previewing = true;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames carry no size, so the current previewSize goes with them; it matches because
        // every size change stops and restarts the preview.
        if (data != null && previewSize != null) {
            activity.onPreviewFrame(data, previewSize.width, previewSize.height);
        }
    }

    /**
     * Asked for when a frame gave no result: refocuses so that the next frames are sharper.
     */
    public void capture() {
        if (!previewing) {
            return;
        }
        try {
            // The null callback means nothing is told when focusing ends. autoFocus reports
            // failures as a RuntimeException, which is only logged so the scan goes on.
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Log.w(TAG, "autoFocus", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops the preview; the camera stays open until releaseCamera.
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void releaseCamera() {
        // Removing the callback first keeps frames from reaching the activity while the camera
        // shuts down.
        camera.setPreviewCallback(null);
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        camera.release();
        // Nothing reopens the camera, so this instance cannot preview again.
        camera = null;
    }
}
