/*
 * Lists ProblemCell items as rows with a number and two check boxes, and writes the user's check
 * changes back into those items. getView stores the row position in each box's tag. The adapter is
 * the click listener for every box, so onClick reads that tag to find the item to update. items
 * stays null until setItems, and getCount reports 0 until then.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.model.ProblemCell;

import java.util.List;

public class RecogDataAdapter extends BaseAdapter implements android.view.View.OnClickListener {

	public List<ProblemCell> items;

	public boolean editable;

	@Override
	public Object getItem(int position) {
		return this.getEntry(position);
	}

	public RecogDataAdapter(Context context, boolean editable) {
		super();
		this.editable = editable;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can be shown before setItems is called.
		return this.items == null ? 0 : this.items.size();
	}

	public ProblemCell getEntry(int index) {
		return this.items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_recogdata, null);
		} else {
			holder = (CheckableViewHolder) convertView.getTag();
		}

		// This covers a freshly inflated row, and also a recycled view that has no holder in its
		// tag.
		if (null == holder) {
			holder = new CheckableViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.txtItemNo);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkEnglish);
			holder.checkBoxAlt = (CheckBox) convertView
					.findViewById(R.id.checkDigit);
			holder.checkBox.setOnClickListener(this);
			holder.checkBoxAlt.setOnClickListener(this);
			convertView.setTag(holder);
		}

		ProblemCell item = this.items.get(position);
		// Tags are reset on every bind, because a recycled box may still hold the position of the
		// row it showed before.
		holder.checkBox.setTag(position);
		holder.checkBoxAlt.setTag(position);

		holder.title.setText(String.valueOf(item.number));
		// setChecked from code does not call the click listener, so binding never writes back into
		// the items.
		holder.checkBox.setChecked(item.englishChecked);
		holder.checkBoxAlt.setChecked(item.digitChecked);

		return convertView;
	}

	public void setItems(List<ProblemCell> items) {
		this.items = items;
		// The list is shared, not copied, so the check changes written later land in the caller's
		// ProblemCell objects.
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkEnglish:
			CheckBox box = (CheckBox) v;
			Integer position = (Integer) box.getTag();
			// The box has already toggled by the time onClick runs, so isChecked gives the new
			// state.
			this.items.get(position).englishChecked = box.isChecked();
			break;
		case R.id.checkDigit:
			CheckBox box1 = (CheckBox) v;
			Integer position1 = (Integer) box1.getTag();
			this.items.get(position1).digitChecked = box1.isChecked();
			break;
		default:
			break;
		}
	}
}
