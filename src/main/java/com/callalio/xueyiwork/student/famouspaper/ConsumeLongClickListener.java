/*
 * Returns true for every long click, marking it handled so nothing further happens.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.view.View;

final class ConsumeLongClickListener implements View.OnLongClickListener {
	@Override
	public boolean onLongClick( View v ) {
		
		return true;
	}
}
