/*
 * Holds the name TextView of a ClassNameAdapter row so getView can reach it through the row's tag.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.TextView;

public class ClassNameViewHolder {
	
	final ClassNameAdapter adapter;
	
	public ClassNameViewHolder(ClassNameAdapter father){
		this.adapter = father;
	}
	
	TextView nameView;
}
