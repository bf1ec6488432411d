/*
 * Background worker that reads the student, bank, teaching-material and type values saved in
 * preferences and submits them with the chosen grade through StudentXmlApi.addTeachMaterial. It
 * reports the outcome to the adapter's handler as message 0 for success or 1 for failure.
 */
package com.callalio.xueyiwork.student.adapter;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StudentXmlApi;

class AddTeachMaterialThread extends Thread {
	
	final CategoryAdapter host;
	
	final String gradeId;
	
	final String gradeName;

	AddTeachMaterialThread(CategoryAdapter father, String gradeId, String gradeName){
		this.host = father;
		this.gradeId = gradeId;
		this.gradeName = gradeName;
	}
	
	@Override
	public void run() {
		super.run();
		String studentId =  PrefsUtil.getString("xueyistudent_Student_Id");
		String bankId =  PrefsUtil.getString("xueyistudent_bankId");
		String teachmaterialId = PrefsUtil.getString("xueyistudent_teachmaterialId");
		String teachmaterialName = PrefsUtil.getString("xueyistudent_teachmaterialName");
		String trType = PrefsUtil.getString("xueyistudent_trType");
		String result = new StudentXmlApi(host.context).addTeachMaterial(studentId, bankId, teachmaterialId, teachmaterialName, gradeId, gradeName, trType);
		// Only the exact string "true" posts 0, and null or "false" post 1; any other string posts
		// no message at all.
		if(result == null || result.equals("false")){
			host.handler.sendEmptyMessage(1);
		} else if(result.equals("true")){
			host.handler.sendEmptyMessage(0);
		}
	}
}
