/*
 * Inflates a card that shows one TeachMaterialBean: its type, its name split across two text
 * views, its grade, and a text color and background chosen from the bean's bank id.
 * setTeachMaterial fills the card and can be called again to rebind it. getDeleteButton hands the
 * delete icon to the owner, which attaches its own handling.
 */
package com.callalio.xueyiwork.student.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.TeachMaterialBean;

public class TeachMaterialView extends RelativeLayout {
	/**
	 * Switch case labels must be constant expressions; these final fields with constant
	 * initializers qualify and cover the nine remainders of bankId % 9.
	 */
	private final int codeZero = 0;
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;
	private final int codeFive = 5;
	private final int codeSix = 6;
	private final int codeSeven = 7;
	private final int codeEight = 8;
	private TextView subjectText;
	private TextView nameText;
	private TextView gradeText;
	private TextView typeText;
	private ImageView deleteButton;
	private RelativeLayout container;
	private TeachMaterialBean teachMaterial;
	
	public TeachMaterialView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with this view as the root, so the layout's views become its children and
		// bindViews can find them.
		inflater.inflate(R.layout.view_teach_material, this);
		bindViews();
	}

	private void bindViews() {
		container = (RelativeLayout) findViewById(R.id.rl_teach_material);
		typeText = (TextView) findViewById(R.id.tv_teach_material_type);
		subjectText = (TextView) findViewById(R.id.tv_subject_name);
		nameText = (TextView) findViewById(R.id.teach_material_TV);
		gradeText = (TextView) findViewById(R.id.tv_teach_material_grade);
		deleteButton = (ImageView) findViewById(R.id.iv_delete_teach_material);
	}

	public void setTeachMaterial(TeachMaterialBean teachMaterial) {
		this.teachMaterial = teachMaterial;
		String typeString = teachMaterial.getTrName();
		// A null type leaves the view's current text, which after a rebind can be the previous
		// bean's.
		if(typeString!=null){
			typeText.setText(typeString);
		}
		String nameString = teachMaterial.getTeachMaterialName();
		if(nameString!=null){
			// Names longer than four characters are split: the first four go to subjectText, the
			// rest to nameText, e.g. a 10-character name gives 4 and 6. Shorter names leave both
			// views unchanged.
			if (nameString.length() > 4) {
				String subjectString = nameString.substring(0, 4);
				String teachMaterialName = nameString.substring(4);
				subjectText.setText(subjectString);
				nameText.setText(teachMaterialName);
			}
		}
		String gradeString = teachMaterial.getGradeName();
		// Unlike type and name, the grade is set even when it is null.
		gradeText.setText(gradeString);
		// Example: bank id 12 gives 12 % 9 = 3, selecting the yingyu colors; a negative id gives a
		// negative remainder, reaches default and leaves colors and background unchanged.
		switch (teachMaterial.getBankId() % 9) {
		case codeZero:
			subjectText.setTextColor(getResources().getColor(
					R.color.dili_text_color));
			nameText.setTextColor(getResources().getColor(
					R.color.dili_text_color));
			container.setBackgroundResource(R.drawable.teach_dili);
			break;
		case codeOne:
			subjectText.setTextColor(getResources().getColor(
					R.color.yuwen_text_color));
			nameText.setTextColor(getResources().getColor(
					R.color.yuwen_text_color));
			container.setBackgroundResource(R.drawable.teach_yuwen);
			break;
		case codeTwo:
			subjectText.setTextColor(getResources().getColor(
					R.color.shuxue_text_color));
			nameText.setTextColor(getResources().getColor(
					R.color.shuxue_text_color));
			container.setBackgroundResource(R.drawable.teach_shuxue);
			break;
		case codeThree:
			subjectText.setTextColor(getResources().getColor(
					R.color.yingyu_text_color));
			nameText.setTextColor(getResources().getColor(
					R.color.yingyu_text_color));
			container.setBackgroundResource(R.drawable.teach_yingyu);
			break;
		case codeFour:
			subjectText.setTextColor(getResources().getColor(
					R.color.wuli_text_color));
			nameText.setTextColor(getResources().getColor(
					R.color.wuli_text_color));
			container.setBackgroundResource(R.drawable.teach_wuli);
			break;
		case codeFive:
			subjectText.setTextColor(getResources().getColor(
					R.color.huaxue_text_color));
			nameText.setTextColor(getResources().getColor(
					R.color.huaxue_text_color));
			container.setBackgroundResource(R.drawable.teach_huaxue);
			break;
		case codeSix:
			subjectText.setTextColor(getResources().getColor(
					R.color.shengwu_text_color));
			nameText.setTextColor(getResources().getColor(
					R.color.shengwu_text_color));
			container.setBackgroundResource(R.drawable.teach_shengwu);
			break;
		case codeSeven:
			subjectText.setTextColor(getResources().getColor(
					R.color.zhengzhi_text_color));
			nameText.setTextColor(getResources().getColor(
					R.color.zhengzhi_text_color));
			container.setBackgroundResource(R.drawable.teach_zhengzhi);
			break;
		case codeEight:
			subjectText.setTextColor(getResources().getColor(
					R.color.lishi_text_color));
			nameText.setTextColor(getResources().getColor(
					R.color.lishi_text_color));
			container.setBackgroundResource(R.drawable.teach_lishi);
			break;
		default:
			break;
		}
	}

	/**
	 * The card registers no listener on this icon; the owner does.
	 */
	public ImageView getDeleteButton() {
		return deleteButton;
	}
}
