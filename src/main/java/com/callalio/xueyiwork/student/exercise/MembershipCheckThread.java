/*
 * Decides away from the UI thread whether the logged-in student may open videos. It fetches
 * student info for the stored user id and posts the verdict to the fragment's handler: 2 opens the
 * video list, 3 offers an upgrade, and 4 means no info came back. VideoHandler dismisses the
 * progress dialog for each of these codes.
 */
package com.callalio.xueyiwork.student.exercise;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.bean.StudentInfoBean;

class MembershipCheckThread extends Thread {
	private final VideoFragment fragment;

	MembershipCheckThread(VideoFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run(){
		super.run();
		
		String username = PrefsUtil.getString("xueyistudent_UserID");
		StudentXmlApi xmlApi = new StudentXmlApi(fragment.context);
		StudentInfoBean studentInfo = xmlApi.getStudentInfo(username);
		if(studentInfo == null){
			fragment.handler.sendEmptyMessage(4);
		}else{
			String trialDueDate = studentInfo.getTrialDueDate();
			String payDueDate = studentInfo.getPayDueDate();
			String serverDate = studentInfo.getServerDate();
			// The trial is checked first: a compareVersion result of zero or more for the trial
			// due date against the server date counts as still valid, and the pay date is then not
			// looked at.
			if(TextHelper.compareVersion(trialDueDate, serverDate) >= 0){
				fragment.handler.sendEmptyMessage(2);
			}else{
				// A pay due date of "0" goes straight to the upgrade message without any date
				// comparison.
				if(payDueDate.equals("0")){
					fragment.handler.sendEmptyMessage(3);
				}else{
					if(TextHelper.compareVersion(payDueDate, serverDate) >= 0){
						fragment.handler.sendEmptyMessage(2);
					}else{
						fragment.handler.sendEmptyMessage(3);
					}
				}
			}
		}
	}
}
