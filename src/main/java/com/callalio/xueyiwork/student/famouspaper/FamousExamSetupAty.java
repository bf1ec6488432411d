/*
 * Lets the user choose province, year and paper type for famous papers, restoring each choice from
 * PrefsUtil and writing it back on confirm. onCreate loads the database helper and bank list
 * before initPaperType, which needs both to fetch the types of the saved bank. On confirm,
 * startExam saves the three values, finishes any open FamousExamListAty and opens a new one. The
 * intent carries no extras, so the choices travel only through the stored preferences. finish() is
 * overridden so every exit plays the same exit animation and leaves the application's activity
 * list.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.bean.QuesBankBean;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 名卷考试设置界面
 */
public class FamousExamSetupAty extends Activity implements View.OnClickListener {

	private Spinner provinceSpinner; // 省份下拉框
	private Spinner yearSpinner; // 年份下拉框
	private Spinner typeSpinner; // 试卷类型下拉框
	private Button confirmButton; // 确定按钮
	private List<QuesBankBean> quesBankList = new ArrayList<QuesBankBean>();
	private DatabaseHelper bankDataManager;
	private int selectedBankIndex = 1;
	private List<String> yearList;
	private List<PaperTypeItem> paperTypeList = new ArrayList<PaperTypeItem>();

	/**
	 * Year filter; 0 stands for the "不限" entry, both when restored and when saved.
	 */
	private int selectedYear = 0;
	/**
	 * 0 means no type filter, otherwise the id of the chosen PaperTypeItem.
	 */
	private int selectedPaperType = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		setContentView(R.layout.famous_exam_setup);
		initViews();
		// Must run before initPaperType, which reads bankDataManager and quesBankList.
		initConfirmButton(); // 初始化数据库对象，获得题库数据
		initYear();
		initProvince();
		initPaperType();
	}

	/**
	 * 初始化title栏
	 */
	private void initViews() {
		Button mToolBTN = (Button) findViewById(R.id.tool_BTN);
		Button mNextBTN = (Button) findViewById(R.id.next_BTN);
		TextView mTitleTV = (TextView) findViewById(R.id.title_TV);
		LinearLayout mBackLL = (LinearLayout) findViewById(R.id.back_LL);
		mToolBTN.setVisibility(View.GONE);
		mNextBTN.setVisibility(View.GONE);
		mTitleTV.setText(getString(R.string.my_famous_paper));
		mBackLL.setOnClickListener(this);
	}

	/**
	 * 初始化数据库对象和确定按钮，获得题库数据
	 */
	private void initConfirmButton() {
		bankDataManager = DatabaseHelper.getInstance(getApplicationContext());
		confirmButton = (Button) findViewById(R.id.btnFamousExamSetupSelectConfirm);
		confirmButton.setOnClickListener(new SetupButtonClickListener(this));
		quesBankList = bankDataManager.getQuesBanks();
	} // end InitConfirmButton

	/**
	 * 初始化省份，并将数据绑定到省份下拉框
	 */
	private void initProvince() {
		provinceSpinner = (Spinner) findViewById(R.id.spnFamousExamSetupProviceSelect);

		ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter
				.createFromResource(this, R.array.ProvinceOld,
						R.layout.uc_spinner_my_setup);

		arrayAdapter.setDropDownViewResource(R.layout.spinner_text);
		provinceSpinner.setAdapter(arrayAdapter);

		int provice = PrefsUtil.getInt("xueyistudent_famousprovince");
		provinceSpinner.setSelection(provice);
	}

	/**
	 * 初始化年份，并将数据绑定到年份下拉框
	 */
	private void initYear() {
		int curYear = Calendar.getInstance().get(Calendar.YEAR);
		selectedYear = PrefsUtil.getInt("xueyistudent_famouspaperyear");
		yearList = new ArrayList<String>();
		yearList.add("不限");
		// Index 0 is "不限", then years run downward from the current one to 2002, so newer years
		// sit at lower indexes.
		for (int i = curYear; i >= 2002; i--) {
			yearList.add(i + "");
		}
		int selectedIndex = 0;
		if (selectedYear == 0) {
			selectedIndex = 0;
		} else if (selectedYear != 0) {
			// Inverts that layout: the current year C sits at index 1, so a stored year two below
			// C maps to C + 1 - (C - 2) = 3.
			selectedIndex = curYear + 1 - selectedYear;
		}

		yearSpinner = (Spinner) findViewById(R.id.spnFamousExamSetupYearSelect);
		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.uc_spinner_setup, yearList);
		yearAdapter.setDropDownViewResource(R.layout.spinner_text);
		yearSpinner.setAdapter(yearAdapter);
		yearSpinner.setSelection(selectedIndex);
	}

	/**
	 * 初始化试卷类型，并将数据绑定到试卷类型下拉框
	 */
	private void initPaperType() {
		typeSpinner = (Spinner) findViewById(R.id.spnFamousExamSetupTypeSelect);
		// The spinner stays disabled while its list is rebuilt and is enabled again once the
		// adapter is set.
		typeSpinner.setEnabled(false);
		typeSpinner.setOnItemSelectedListener(new SetupSpinnerListener(this));
		
		// selectedBankIndex is the chosen bank's 1-based id; the banks come in ascending ID order.
		// An empty bank list throws here.
		selectedBankIndex = PrefsUtil.getInt("xueyistudent_famousBankId");
		paperTypeList = bankDataManager.getPaperTypes(quesBankList.get(selectedBankIndex - 1).getIncludePaperType());
		List<String> paperTypeNameList = new ArrayList<String>();
		// Position 0 is the unfiltered entry, so spinner position p maps to paperTypeList index p
		// - 1.
		paperTypeNameList.add("不限");
		if(paperTypeList != null && paperTypeList.size()>0){
			for (int i = 0; i < paperTypeList.size(); i++) {
				paperTypeNameList.add(paperTypeList.get(i).getName());
			}
		}
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.uc_spinner_setup, paperTypeNameList);		
		typeAdapter.setDropDownViewResource(R.layout.spinner_text);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setEnabled(true);
	}

	/**
	 * 响应“确认”按钮。获取界面中选择的参数，存入sharedPreferences中
	 */
	@SuppressLint("CommitPrefEdits")
	final void startExam() {
		// Closes a list screen left open from before, so only the one started below remains.
		if (FamousExamListAty.currentInstance != null) {
			FamousExamListAty.currentInstance.finish();
		}
		Intent intent = new Intent(this, FamousExamListAty.class);
		//get取年份
		try {
			selectedYear = Integer.parseInt(yearSpinner.getSelectedItem().toString());
		} catch (Exception e) {
			// The "不限" entry does not parse as a number and lands here, so 0 is saved.
			selectedYear = 0;
		} 
		//设置年份
		PrefsUtil.putInt("xueyistudent_famouspaperyear", selectedYear);
		//设置省份选择结果
		PrefsUtil.putInt("xueyistudent_famousprovince", provinceSpinner.getSelectedItemPosition());
		//get试卷类型
		selectedPaperType = 0;
		// Position 0 saves 0; position 2, for example, saves the id of paperTypeList element 1.
		// Both sides of the non-short-circuit & are always evaluated.
		if (typeSpinner.getCount() != 0 & typeSpinner.getSelectedItemPosition() != 0) {
			selectedPaperType = paperTypeList.get(typeSpinner.getSelectedItemPosition()-1).getId();
		}
		//设置试卷类型
		PrefsUtil.putInt("xueyistudent_famouspaperType", selectedPaperType);
	
		// The preferences are written before the list activity starts, and this screen then
		// closes.
		startActivity(intent);
		finish();
	} // end StartExam

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFamousExamSetupSelectConfirm:
			startExam();
			break;
		case R.id.back_LL:
			finish();
			break;
		default:
			break;
		}
	} // end onClick

	/**
	 * 应用统计。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(getClass().getName());
		StatisticsHelper.onResume(this);
	}

	/**
	 * 应用统计。
	 */
	@Override
	protected void onPause() {
		StatisticsHelper.onPageEnd(getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}

	/**
	 * 覆写finish()添加退场动画
	 */
	@Override
	public void finish() {
		// The transition is set before super.finish() so it applies to this exit, whether it comes
		// from the back area or from startExam.
		overridePendingTransition(R.anim.out_no_anim, R.anim.out_to_below);
		XyApplication.removeActivity(this);
		super.finish();
	}
}
