/*
 * Supplies images for a question's HTML from files saved by ImageDownloadTask, and starts a
 * download when an http image is not yet on disk.
 */
package com.callalio.xueyiwork.student.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.callalio.xueyiwork.student.constant.StoragePaths;

import java.io.File;

final class QuesImageGetter implements Html.ImageGetter {
    final QuesListAdapter adapter;
    int position;
    boolean useParentBody;

    public QuesImageGetter(QuesListAdapter _adapter, int _position, boolean _useParentBody) {
        this.adapter = _adapter;
        this.position = _position;
        this.useParentBody = _useParentBody;
    }

    @Override
    public Drawable getDrawable(String source) {
        final String fileName = adapter.quesList.get(position).getId()
                + source.substring(source.lastIndexOf("/") + 1);
        File file = new File(StoragePaths.imageDir, fileName);
        // Only sources starting with http are handled; other sources, and files not yet saved,
        // render with no image for now.
        if (source.startsWith("http")) {
            if (file.exists()) {
                Drawable drawable = Drawable.createFromPath(file
                        .getAbsolutePath());
                if (drawable != null) {
                    // Each image is drawn at a fixed 35 by 35 size, whatever its real size.
                    drawable.setBounds(0, 0, 35, 35);
                }
                return drawable;
            } else {
                // When the task finishes, it renders the row again, which calls this getter once
                // more.
                new ImageDownloadTask(adapter, position, useParentBody,
                        this).execute(source);
            }
        }
        return null;
    }
}
