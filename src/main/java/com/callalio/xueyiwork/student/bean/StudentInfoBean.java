/*
 * Plain data holder for one student's profile: ids, display names for grade, class, school and
 * level, account fields, a binding flag and three date strings. Values go in through the setters,
 * and only the trial due date, pay due date and server date can be read back through getters.
 */
package com.callalio.xueyiwork.student.bean;

/**
 * 学生信息
 */
public class StudentInfoBean {
	/**
	 * The ids are boxed Integer, so an id that was never set stays null rather than 0.
	 */
	private Integer studentId;
	private Integer classId;
	private String studentName;
	private String gradeName;
	private String className;
	private String schoolName;
	private String levelName;
	private String studentNumber;
	private String zxxkUserId;
	private String createDate;
	/**
	 * Boxed Boolean, so null (never set) is distinct from false.
	 */
	private Boolean isBind;
	private String userName;
	/**
	 * The dates are kept as text exactly as they were set, with no parsing or format check, so
	 * comparing them as dates needs parsing first.
	 */
	private String trialDueDate;
	private String payDueDate;
	private String serverDate;

	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}

	public void setClassId(Integer classId) {
		this.classId = classId;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}

	public void setZxxkUserId(String zxxkUserId) {
		this.zxxkUserId = zxxkUserId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setIsBind(Boolean isBind) {
		this.isBind = isBind;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTrialDueDate() {
		return trialDueDate;
	}

	public void setTrialDueDate(String trialDueDate) {
		this.trialDueDate = trialDueDate;
	}

	public String getPayDueDate() {
		return payDueDate;
	}

	public void setPayDueDate(String payDueDate) {
		this.payDueDate = payDueDate;
	}

	public String getServerDate() {
		return serverDate;
	}

	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}
}
