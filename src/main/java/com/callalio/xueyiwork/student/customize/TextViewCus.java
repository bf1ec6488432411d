/*
 * A TextView that absorbs index-out-of-bounds exceptions from measuring, gravity changes and
 * setText. If measuring fails, the text is passed through TextUtil.fixText, set again and measured
 * once more. An ArrayIndexOutOfBoundsException on that second try is dropped.
 */
package com.callalio.xueyiwork.student.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.callalio.xueyiwork.student.api.TextUtil;

public class TextViewCus extends TextView {
	Context context;

	public TextViewCus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public TextViewCus(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TextViewCus(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// ArrayIndexOutOfBoundsException is caught first because it is a subclass of
		// IndexOutOfBoundsException.
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (ArrayIndexOutOfBoundsException e) {
			CharSequence text = this.getText();
			setText(TextUtil.fixText(context, text));
			try {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} catch (ArrayIndexOutOfBoundsException ex) {
			}
		} catch (IndexOutOfBoundsException e) {
			// Other index errors, such as string index errors, take the same repair path.
			CharSequence text = this.getText();
			setText(TextUtil.fixText(context, text));
			try {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} catch (ArrayIndexOutOfBoundsException ex) {
			}
		}
	}

	@Override
	public void setGravity(int gravity) {
		try {
			super.setGravity(gravity);
		} catch (ArrayIndexOutOfBoundsException e) {
			// Tries the same call once more, and a second failure is passed to the caller.
			super.setGravity(gravity);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		try {
			// An array index error here is swallowed and the caller is not told.
			super.setText(text, type);
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
	}
}
