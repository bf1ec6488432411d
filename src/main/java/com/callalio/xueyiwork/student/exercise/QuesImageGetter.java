/*
 * Supplies images for question HTML text. A source starting with "http" is looked up as a file in
 * the image directory, named from the question id and the source's last path segment. A cached
 * file is decoded and given bounds scaled by screen density. If the file is missing, an
 * ImageLoadTask is started and null is returned for now. Sources without "http" also give null.
 */
package com.callalio.xueyiwork.student.exercise;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.callalio.xueyiwork.student.api.ScreenUtil;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.constant.StoragePaths;

import java.io.File;

/***
 * Html 图片 获取
 */
final class QuesImageGetter implements Html.ImageGetter
{
	final QuestionInfoFragment parent;
	private TextView textView;
	private QuesDetail ques;
	private String quesKey;

	public QuesImageGetter(QuestionInfoFragment parent, TextView textView, QuesDetail ques, String key)
	{
		this.parent = parent;
		this.ques = ques;
		this.textView = textView;
		this.quesKey = key;
	}

	@Override
	public Drawable getDrawable(String source)
	{
		int screenWidth = this.parent.activity.getWindowManager().getDefaultDisplay().getWidth();
		float displayDensity = ScreenUtil.getDensity(this.parent.activity);
		// For question id 12 and a source ending in "/img/a.png" the name is "12a.png". A source
		// with no slash keeps its whole text, because lastIndexOf gives -1 and the substring
		// starts at 0.
		String quesImageName = this.ques.getId() + source.substring(source.lastIndexOf("/") + 1);
		
		File quesImage = new File(StoragePaths.imageDir, quesImageName);
		
		if(source.startsWith("http"))
		{
			if(quesImage.exists())
			{
				Drawable quesImageDrawable = Drawable.createFromPath(quesImage.getAbsolutePath());
				int width = 0;
				int height = 0;
				// createFromPath gives null when the file can't be decoded, and that null is
				// returned as it is.
				if(quesImageDrawable != null)
				{
					// 按屏幕密度缩放图片，过宽时退回原尺寸或缩小一半
					if(displayDensity < 1.5)
					{
						// Below density 1.5 the intrinsic size is kept and is halved only when the
						// image is at least as wide as the screen minus 12dp.
						width = quesImageDrawable.getIntrinsicWidth();
						height = quesImageDrawable.getIntrinsicHeight();
						if(width >= screenWidth - ScreenUtil.dpToPx(this.parent.activity, 12.0f))
						{
							width = quesImageDrawable.getIntrinsicWidth() / 2;
							height = quesImageDrawable.getIntrinsicHeight() / 2;
						}
						quesImageDrawable.setBounds(0, 0, width, height);
					}
					else if(displayDensity >= 1.5 && displayDensity <= 2.0)
					{
						// From 1.5 to 2.0 the size is multiplied by 4. If that reaches the screen
						// width, it falls back to the intrinsic size, halved if that also reaches
						// the screen minus 12dp. On a 1080 px screen, 100 px wide becomes 400,
						// while 300 px wide gives 1200 and falls back to 300.
						width = quesImageDrawable.getIntrinsicWidth() * 4;
						height = quesImageDrawable.getIntrinsicHeight() * 4;
						if(width >= screenWidth)
						{
							width = quesImageDrawable.getIntrinsicWidth();
							height = quesImageDrawable.getIntrinsicHeight();
							if(width >= screenWidth - ScreenUtil.dpToPx(this.parent.activity, 12.0f))
							{
								width = quesImageDrawable.getIntrinsicWidth() / 2;
								height = quesImageDrawable.getIntrinsicHeight() / 2;
							}
						}
						quesImageDrawable.setBounds(0, 0, width, height);
					}
					else if(displayDensity > 2.0 && displayDensity <= 3.0)
					{
						// The higher bands use the same fallback steps with factors 8 (above 2.0
						// up to 3.0), 14 (above 3.0 up to 4.0) and 20 (above 4.0).
						width = quesImageDrawable.getIntrinsicWidth() * 8;
						height = quesImageDrawable.getIntrinsicHeight() * 8;
						if(width >= screenWidth)
						{
							width = quesImageDrawable.getIntrinsicWidth();
							height = quesImageDrawable.getIntrinsicHeight();
							if(width >= screenWidth - ScreenUtil.dpToPx(this.parent.activity, 12.0f))
							{
								width = quesImageDrawable.getIntrinsicWidth() / 2;
								height = quesImageDrawable.getIntrinsicHeight() / 2;
							}
						}
						quesImageDrawable.setBounds(0, 0, width, height);
					}
					else if(displayDensity > 3.0 && displayDensity <= 4.0)
					{
						width = quesImageDrawable.getIntrinsicWidth() * 14;
						height = quesImageDrawable.getIntrinsicHeight() * 14;
						if(width >= screenWidth)
						{
							width = quesImageDrawable.getIntrinsicWidth();
							height = quesImageDrawable.getIntrinsicHeight();
							if(width >= screenWidth - ScreenUtil.dpToPx(this.parent.activity, 12.0f))
							{
								width = quesImageDrawable.getIntrinsicWidth() / 2;
								height = quesImageDrawable.getIntrinsicHeight() / 2;
							}
						}
						quesImageDrawable.setBounds(0, 0, width, height);
					}
					else if(displayDensity > 4.0)
					{
						width = quesImageDrawable.getIntrinsicWidth() * 20;
						height = quesImageDrawable.getIntrinsicHeight() * 20;
						if(width >= screenWidth)
						{
							width = quesImageDrawable.getIntrinsicWidth();
							height = quesImageDrawable.getIntrinsicHeight();
							if(width >= screenWidth - ScreenUtil.dpToPx(this.parent.activity, 12.0f))
							{
								width = quesImageDrawable.getIntrinsicWidth() / 2;
								height = quesImageDrawable.getIntrinsicHeight() / 2;
							}
						}
						quesImageDrawable.setBounds(0, 0, width, height);
					}
					else
					{
						// The bands above cover every real density, so this branch runs only for a
						// NaN density and gives the image zero size.
						quesImageDrawable.setBounds(0, 0, 0, 0);
					}
				}
				return quesImageDrawable;
			}
			else
			{
				// The task is given this getter, the TextView, the question and the key; this call
				// still returns null below.
				new ImageLoadTask(this.parent, this.textView, this.ques, this, quesKey).execute(source);
			}
		}
		return null;
	}
}
