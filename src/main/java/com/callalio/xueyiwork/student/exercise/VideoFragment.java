/*
 * Lets a student pick a school grade and a subject, turns the pair into a numeric bank id and,
 * after a background membership check, either opens the video list or offers an upgrade.
 * onCreateView binds the grade and subject views and re-highlights a previously saved grade index
 * and bank id. The confirm button resolves the bank id, shows a blocking progress dialog and
 * starts MembershipCheckThread. That thread posts to VideoHandler, which dismisses the dialog and
 * calls back openVideoList or showUpgradeDialog on this fragment. The chosen grade and bank id are
 * saved only when the list is actually opened.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.activity.ShiPinListFoldAty;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.customize.UpgradeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描        述：用于显示教学视频的Fragment
 */
public class VideoFragment extends Fragment implements View.OnClickListener {
	Context context;
	ProgressDialog progressDialog;
	/**
	 * These codes must match the numbers that MembershipCheckThread sends and VideoHandler
	 * switches on: 2 opens the list, 3 shows the upgrade dialog, and 4 reports that no student
	 * info came back.
	 */
	private final int msgOpenList = 2;
	private final int msgShowUpgrade = 3;
	private final int msgBackNull = 4;
	
	List<TextView> subjectViews = null;
	List<TextView> gradeViews = null;
	
	/**
	 * Stays empty until a grade is chosen. resolveBankId compares it with the junior and senior
	 * level strings, so a bank id only results when it holds one of those two strings.
	 */
	String gradeLevel = "";
	
	/**
	 * gradeIndex is 1-based over gradeViews (1-3 junior, 4-6 senior). subjectIndex is 1-based over
	 * subjectViews, and 0 means no subject is chosen.
	 */
	int gradeIndex = 0;
	int subjectIndex = 0;

    /**
     * Holds 1-9 for junior subjects and 10-18 for senior ones, or 0 when unresolved. It is saved
     * together with gradeIndex so the selection can be restored later.
     */
    private int bankId = 0;
    
	Handler handler;
	public VideoFragment(){
		// The handler is created together with the fragment, so it runs on the Looper of the
		// thread that constructs the fragment. It must exist before any MembershipCheckThread
		// posts to it.
		this.handler = new VideoHandler(this);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_xueyi_video, container, false);
		
		// Views must be bound before restoreSelection, because highlighting indexes into
		// gradeViews and subjectViews.
		bindViews(v);
		
		restoreSelection();
		
		return v;
	}

	private void bindViews(View v){
		Button okBtn = (Button)v.findViewById(R.id.sure_BTN);
		okBtn.setOnClickListener(this);
		
		TextView junior1 = (TextView)v.findViewById(R.id.junior_one_TV);
		TextView junior2 = (TextView)v.findViewById(R.id.junior_two_TV);
		TextView junior3 = (TextView)v.findViewById(R.id.junior_three_TV);
		TextView senior1 = (TextView)v.findViewById(R.id.senior_one_TV);
		TextView senior2 = (TextView)v.findViewById(R.id.senior_two_TV);
		TextView senior3 = (TextView)v.findViewById(R.id.senior_three_TV);
		junior1.setOnClickListener(new GradeClickListener(this));
		junior2.setOnClickListener(new GradeClickListener(this));
		junior3.setOnClickListener(new GradeClickListener(this));
		senior1.setOnClickListener(new GradeClickListener(this));
		senior2.setOnClickListener(new GradeClickListener(this));
		senior3.setOnClickListener(new GradeClickListener(this));
		
		// The order of this list defines gradeIndex: position p holds grade p+1, so the first
		// three entries are junior grades and the last three are senior grades.
		gradeViews = new ArrayList<TextView>();
		gradeViews.add(junior1);
		gradeViews.add(junior2);
		gradeViews.add(junior3);
		gradeViews.add(senior1);
		gradeViews.add(senior2);
		gradeViews.add(senior3);
		
		TextView yuwen = (TextView)v.findViewById(R.id.tv_yuwen);
		TextView shuxue = (TextView)v.findViewById(R.id.tv_shuxue);
		TextView yingyu = (TextView)v.findViewById(R.id.tv_yingyu);
		TextView wuli = (TextView)v.findViewById(R.id.tv_wuli);
		TextView huaxue = (TextView)v.findViewById(R.id.tv_huaxue);
		TextView shengwu = (TextView)v.findViewById(R.id.tv_shengwu);
		TextView zhengzhi = (TextView)v.findViewById(R.id.tv_zhengzhi);
		TextView lishi = (TextView)v.findViewById(R.id.tv_lishi);
		TextView dili = (TextView)v.findViewById(R.id.tv_dili);
		yuwen.setOnClickListener(new SubjectClickListener2(this));
		shuxue.setOnClickListener(new SubjectClickListener2(this));
		yingyu.setOnClickListener(new SubjectClickListener2(this));
		wuli.setOnClickListener(new SubjectClickListener2(this));
		huaxue.setOnClickListener(new SubjectClickListener2(this));
		shengwu.setOnClickListener(new SubjectClickListener2(this));
		zhengzhi.setOnClickListener(new SubjectClickListener2(this));
		lishi.setOnClickListener(new SubjectClickListener2(this));
		dili.setOnClickListener(new SubjectClickListener2(this));
		
		// The order matches the bank-id numbering: the view at position p is subject p+1, which is
		// bank id p+1 in junior and p+10 in senior.
		subjectViews = new ArrayList<TextView>();
		subjectViews.add(yuwen);
		subjectViews.add(shuxue);
		subjectViews.add(yingyu);
		subjectViews.add(wuli);
		subjectViews.add(huaxue);
		subjectViews.add(shengwu);
		subjectViews.add(zhengzhi);
		subjectViews.add(lishi);
		subjectViews.add(dili);
	}
	
	private void restoreSelection(){
		gradeIndex = PrefsUtil.getInt("xueyistudent_videoGradeId");
		bankId = PrefsUtil.getInt("xueyistudent_videoBankId");
		
		// Highlighting is restored only when both saved values are positive, so a screen with
		// nothing saved stays unselected.
		if(gradeIndex > 0 && bankId > 0){
			highlightGrade();
			highlightSubject();
		}
	}
	
	private void highlightGrade() {
		// This also sets gradeLevel from the index, so resolveBankId works without a fresh grade
		// click. For example, a saved index of 5 highlights the fifth view and picks the senior
		// level.
		gradeViews.get(gradeIndex - 1).setBackgroundResource(R.drawable.gv_item_checked);
		if(gradeIndex <= 3){
			gradeLevel = getString(R.string.junior_high_school);
		}else{
			gradeLevel = getString(R.string.senior_high_school);
		}
	}
	
	private void highlightSubject() {
		/**
		 * bankId从1-9代表初中各科目
		 */
		subjectIndex = bankId % 9;
		if(subjectIndex == 0){
			subjectIndex = 9;
		}
		subjectViews.get(subjectIndex - 1).setBackgroundResource(R.drawable.gv_item_checked);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.sure_BTN:
				// The field is overwritten even when resolution fails. It then becomes 0, and only
				// the toast from resolveBankId appears.
				bankId = resolveBankId();
				
				if(bankId != 0){
					// The dialog must be shown before the check starts, because both the
					// no-network branch and VideoHandler call dismiss on it.
					showProgressDialog();
					checkMembership();
				}
				
				break;
		}
		
	}
		
	final void openVideoList(){
		// These saved values are what restoreSelection reads the next time the view is created, so
		// a selection is only remembered after a passed membership check.
		PrefsUtil.putInt("xueyistudent_videoGradeId", gradeIndex);
		PrefsUtil.putInt("xueyistudent_videoBankId", bankId);

		Intent intent = new Intent(context, ShiPinListFoldAty.class);
		startActivity(intent);
	}

	private void checkMembership() {
		// With no connection the check thread never starts, so the dialog opened by onClick is
		// closed here instead of by the handler.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			progressDialog.dismiss();
			ToastUtil.showToast(context, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		} else {
			new MembershipCheckThread(this).start();
		}
	}
	
	final void showUpgradeDialog(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 			
		View view = inflater.inflate(R.layout.upgrade_dialog, null, false);
		final UpgradeDialog h = new UpgradeDialog(context, view, R.style.dialog);
		
		Button upgradeBtn = (Button)view.findViewById(R.id.upgrade_BTN);
		Button giveUpBtn = (Button)view.findViewById(R.id.give_up_upgrade_BTN);
		// Both listeners get the same dialog so each button can dismiss it. The upgrade button
		// also opens the package-choice screen.
		upgradeBtn.setOnClickListener(new UpgradeClickListener(this, h));
		giveUpBtn.setOnClickListener(new DismissClickListener(this, h));
		h.show();
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.loading_info));
		progressDialog.setIndeterminate(true);
		// The dialog cannot be cancelled, so it stays until a handler message or the no-network
		// branch dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * Maps gradeLevel and subjectIndex to a bank id. Junior gives the subject index itself and
	 * senior gives the index plus 9; for example, subject 4 in senior yields 13. It returns 0
	 * after a toast when no grade or subject is chosen, and also when gradeLevel matches neither
	 * level string.
	 */
	private int resolveBankId(){
		int bankId = 0;
	
		if (gradeLevel.equals("")) {
			ToastUtil.showToast(context, getString(R.string.please_choose_grade), Toast.LENGTH_SHORT);
		} else {
			switch(subjectIndex) {
			case 0:
				ToastUtil.showToast(context, getString(R.string.please_choose_subject), Toast.LENGTH_SHORT);
	            break;
				
			case 1:
				if (gradeLevel.equals(getString(R.string.junior_high_school))){
					bankId = 1;
				} else if (gradeLevel.equals(getString(R.string.senior_high_school))){
					bankId = 10;
				}

	            break;
	        case 2:
	        	if (gradeLevel.equals(getString(R.string.junior_high_school))){
	        		bankId = 2;
	        	} else if (gradeLevel.equals(getString(R.string.senior_high_school))){
	        		bankId = 11;
	        	}

	            break;
	        case 3:
	        	if (gradeLevel.equals(getString(R.string.junior_high_school))){
	        		bankId = 3;
	        	} else if (gradeLevel.equals(getString(R.string.senior_high_school))){
	        		bankId = 12;
	        	}

	            break;
	            
	        case 4:
	        	if (gradeLevel.equals(getString(R.string.junior_high_school))){
	        		bankId = 4;
	        	} else if (gradeLevel.equals(getString(R.string.senior_high_school))){
	        		bankId = 13;
	        	}

	            break;
	            
	        case 5:
	        	if (gradeLevel.equals(getString(R.string.junior_high_school))){
	        		bankId = 5;
	        	} else if (gradeLevel.equals(getString(R.string.senior_high_school))){
	        		bankId = 14;
	        	}

	            break;
	            
	        case 6:
	        	if (gradeLevel.equals(getString(R.string.junior_high_school))){
	        		bankId = 6;
	        	}
	        	else if (gradeLevel.equals(getString(R.string.senior_high_school))){
	        		bankId = 15;
	        	}

	            break;
	            
	        case 7:
	        	if (gradeLevel.equals(getString(R.string.junior_high_school))){
	        		bankId = 7;
	        	} else if (gradeLevel.equals(getString(R.string.senior_high_school))){
	        		bankId = 16;
	        	}

	            break;
	            
	        case 8:
	        	if (gradeLevel.equals(getString(R.string.junior_high_school))){
	        		bankId = 8;
	        	} else if (gradeLevel.equals(getString(R.string.senior_high_school))){
	        		bankId = 17;
	        	}

	            break;
	            
	        case 9:
	        	if (gradeLevel.equals(getString(R.string.junior_high_school))){
	        		bankId = 9;
	        	} else if (gradeLevel.equals(getString(R.string.senior_high_school))){
	        		bankId = 18;
	        	}
	        	
	            break;
			}
		}
		return bankId;
	}
}
