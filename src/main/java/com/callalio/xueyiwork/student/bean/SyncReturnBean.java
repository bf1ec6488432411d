/*
 * Reports the result of a sync: an expiry flag, a success flag and an error message.
 */
package com.callalio.xueyiwork.student.bean;

public class SyncReturnBean {
	private boolean isExpire;
	private boolean sFlag;

	/**
	 * error stays null unless it is set, so a false sFlag paired with a null error carries no
	 * message.
	 */
	private String error;

	public boolean isExpire() {
		return isExpire;
	}

	public void setIsExpire(final boolean isExpire) {
		this.isExpire = isExpire;
	}

	public boolean issFlag() {
		return sFlag;
	}

	public void setsFlag(final boolean sFlag) {
		this.sFlag = sFlag;
	}

	public String getError() {
		return error;
	}

	public void setError(final String error) {
		this.error = error;
	}
}
