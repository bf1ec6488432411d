/*
 * A callback that receives the index of the tapped chart column.
 */
package com.callalio.xueyiwork.student.customize;

public interface OnPointClickListener {
	public void onPointClick(int index);
}
