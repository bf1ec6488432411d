/*
 * List adapter that shows one class name per row and attaches a touch listener that opens the
 * reading list for that class. Rows are inflated once per position and kept in viewCache, which
 * getView consults instead of the recycled convertView.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.ClassNameInfo;

import java.util.HashMap;
import java.util.List;

public class ClassNameAdapter extends BaseAdapter{

	Context context;
	
	List<ClassNameInfo> classNames;
	
	private LayoutInflater inflater = null;
	
	/**
	 * Maps a list position to its inflated row and never removes entries; the name text is still
	 * reset on every getView call, so a cached row shows the current item.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	
	/**
	 * Passed unchanged into the Intent that the row touch listener starts.
	 */
	String subjectName, channelId;
	
	public ClassNameAdapter(Context context, List<ClassNameInfo> classNames, String subjectName, String channelId){
		this.context = context;
		this.classNames = classNames;
		this.subjectName = subjectName;
		this.channelId = channelId;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return classNames.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; the touch listener reads classNames from the adapter instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		ClassNameViewHolder classNameViewHolder = null;
		View v = null;
		if(viewCache.get(position) == null){
			classNameViewHolder = new ClassNameViewHolder(this);
			v = inflater.inflate(R.layout.ques_list_item, null);
			classNameViewHolder.nameView = (TextView)v.findViewById(R.id.ques_TextView);
			v.setTag(classNameViewHolder);
			viewCache.put(position, v);
		}else{
			v = viewCache.get(position);
			classNameViewHolder = (ClassNameViewHolder)v.getTag();
		}

		ClassNameInfo classNameInfo = classNames.get(position);
		
		classNameViewHolder.nameView.setText(classNameInfo.getClassName());
		
		v.requestFocus();
		// A fresh listener is attached on every call so it carries the item and position current
		// at that moment.
		v.setOnTouchListener(new ClassNameTouchListener(this, classNameInfo, position));
		return v;
	}
}
