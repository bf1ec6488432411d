/*
 * Supplies images to Html.fromHtml. Each img source is read as a local file path, a placeholder
 * resource is used when loading fails, and the drawable gets bounds scaled by screen density but
 * checked against a maximum width. Html calls getDrawable once per image tag and draws the
 * drawable at the bounds set here.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.callalio.xueyiwork.student.R;

final class ScaledImageGetter implements Html.ImageGetter {

    /**
     * Used to read the density, convert dp and load the placeholder.
     */
    final Context context;

    /**
     * Pixel width the scaled image is checked against; TextHelper passes the display width.
     */
    final int maxWidth;

    ScaledImageGetter(Context context, int width) {
        this.context = context;
        maxWidth = width;
    }

    @Override
    public Drawable getDrawable(String source) {

        Drawable drawable = null;
        int width = 0;
        int height = 0;

        if (source.startsWith("file://")) {
            source = source.replace("file://", "");
        }
        try {
            drawable = Drawable.createFromPath(source);

            if(drawable == null){
                // createFromPath returns null for a missing or undecodable file, so the
                // placeholder keeps a drawable to size.
                drawable = context.getResources().getDrawable(R.drawable.no_img);
            }

            float density = ScreenUtil.getDensity(context);

            // Low density keeps intrinsic size and halves it only when the width reaches maxWidth
            // minus 12dp.
            if (density < 1.5) {

                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();

                if (width >= maxWidth - ScreenUtil.dpToPx(context, 12.0f)) {
                    width = drawable.getIntrinsicWidth() / 2;
                    height = drawable.getIntrinsicHeight() / 2;
                }

            } else if (density >= 1.5 && density <= 2.0) {
                // Higher densities multiply the intrinsic size by 4, 8, 14 or 20 by band. If that
                // width reaches maxWidth, it falls back to intrinsic size and then the same 12dp
                // halving rule. E.g. at density 2.0 with maxWidth 1080, a 100-wide image becomes
                // 400 wide, while a 300-wide one gives 1200, so it falls back to 300.
                width = drawable.getIntrinsicWidth() * 4;
                height = drawable.getIntrinsicHeight() * 4;

                if (width >= maxWidth) {
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();
                    if (width >= maxWidth - ScreenUtil.dpToPx(context, 12.0f)) {
                        width = drawable.getIntrinsicWidth() / 2;
                        height = drawable.getIntrinsicHeight() / 2;
                    }
                }

            } else if (density > 2.0 && density <= 3.0) {

                width = drawable.getIntrinsicWidth() * 8;
                height = drawable.getIntrinsicHeight() * 8;

                if (width >= maxWidth) {
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();

                    if (width >= maxWidth - ScreenUtil.dpToPx(context, 12.0f)) {
                        width = drawable.getIntrinsicWidth() / 2;
                        height = drawable.getIntrinsicHeight() / 2;
                    }
                }

            } else if (density > 3.0 && density <= 4.0) {

                width = drawable.getIntrinsicWidth() * 14;
                height = drawable.getIntrinsicHeight() * 14;

                if (width >= maxWidth) {
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();

                    if (width >= maxWidth - ScreenUtil.dpToPx(context, 12.0f)) {
                        width = drawable.getIntrinsicWidth() / 2;
                        height = drawable.getIntrinsicHeight() / 2;
                    }
                }

            } else if (density > 4.0) {
                width = drawable.getIntrinsicWidth() * 20;
                height = drawable.getIntrinsicHeight() * 20;
                if (width >= maxWidth) {
                    width = drawable.getIntrinsicWidth();
                    height = drawable.getIntrinsicHeight();
                    if (width >= maxWidth - ScreenUtil.dpToPx(context, 12.0f)) {
                        width = drawable.getIntrinsicWidth() / 2;
                        height = drawable.getIntrinsicHeight() / 2;
                    }
                }
            }

            // Height is scaled by the same factor as width, so the aspect ratio holds apart from
            // integer rounding when halving.
            drawable.setBounds(0, 0, width, height);
        } catch (NullPointerException e) {
            // Both handlers only log, so the drawable can come back without bounds set, or null if
            // loading itself failed.
            Logger.logInfo("NullPointerException", "NullPointerException");
        } catch (OutOfMemoryError e) {
            Logger.logInfo("OutOfMemoryError", "");
        }

        return drawable;
    }
}
