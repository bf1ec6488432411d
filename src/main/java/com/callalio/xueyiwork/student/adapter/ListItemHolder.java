/*
 * Holds a text view and its enclosing layout for one CategoryAdapter row, along with that adapter.
 */
package com.callalio.xueyiwork.student.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ListItemHolder{
		
	final CategoryAdapter host;
	
	ListItemHolder(CategoryAdapter father){
		this.host = father;
	}
	
	TextView textView;	
		
	RelativeLayout layout;	
	
}
