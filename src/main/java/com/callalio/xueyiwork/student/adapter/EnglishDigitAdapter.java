/*
 * Shows a single settings row with an item-number label and two check boxes, one for English and
 * one for digits. Checking or unchecking a box sets or clears one bit in each entry of
 * ScanHelper.resultData below ScanHelper.sizeLevel: 0x01 for English and 0x02 for digits. After
 * each change it calls setProblemCount on the context, so the context must be a
 * SettingEnglishDigitActivity.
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
import com.callalio.xueyiwork.student.SettingEnglishDigitActivity;
import com.callalio.xueyiwork.student.ScanHelper;

public class EnglishDigitAdapter extends BaseAdapter implements View.OnClickListener {

    public Context context;
    public boolean enabled;

    public EnglishDigitAdapter(Context _context,boolean enabled){
        this.context = _context;
        this.enabled = enabled;
    }

    public int getCount() {
        // Exactly one row; getItem and getItemId carry no data.
        return 1;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        EnglishDigitViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_recogdata, null);
        } else {
            holder = (EnglishDigitViewHolder) convertView.getTag();
        }
        // A recycled view without a holder tag also falls through here, so the holder and click
        // listeners are set up once per view.
        if(holder == null){
            holder = new EnglishDigitViewHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.txtItemNo);
            holder.englishBox = (CheckBox) convertView.findViewById(R.id.checkEnglish);
            holder.digitBox = (CheckBox) convertView.findViewById(R.id.checkDigit);
            convertView.setTag(holder);
            holder.englishBox.setOnClickListener(this);
            holder.digitBox.setOnClickListener(this);
        }

        // Only texts are set; the boxes' checked state is left as the user left it.
        holder.numberView.setText(R.string.item_no);
        holder.englishBox.setText(R.string.item_english);
        holder.digitBox.setText(R.string.item_digit);

        return convertView;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.checkEnglish) {
            boolean bChecked = ((CheckBox) v).isChecked();
            final int sizeLevel = ScanHelper.sizeLevel;
            for (int i = 0; i < sizeLevel; i++) {
                if (bChecked) {
                    // Sets the English bit and keeps the digit bit; e.g. 0x02 becomes 0x03.
                    ScanHelper.resultData[i] |= 0x01;
                } else {
                    // Masking with 0x02 clears the English bit and keeps only the digit bit; e.g.
                    // 0x03 becomes 0x02.
                    ScanHelper.resultData[i] &= 0x02;
                }
            }
            if (this.context != null) {
                ((SettingEnglishDigitActivity) context).setProblemCount(sizeLevel);
            }
        } else if (id == R.id.checkDigit) {
            boolean bChecked = ((CheckBox) v).isChecked();
            final int sizeLevel = ScanHelper.sizeLevel;
            for (int i = 0; i < sizeLevel; i++) {
                if (bChecked) {
                    ScanHelper.resultData[i] |= 0x02;
                } else {
                    // Masking with 0x01 keeps only the English bit; e.g. 0x03 becomes 0x01.
                    ScanHelper.resultData[i] &= 0x01;
                }
            }
            if (this.context != null) {
                ((SettingEnglishDigitActivity) context).setProblemCount(sizeLevel);
            }
        }
    }
}
