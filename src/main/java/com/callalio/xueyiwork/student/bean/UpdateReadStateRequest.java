/*
 * Holds the reply to a read-state update: a message, a boolean result read through isData, and a
 * numeric code.
 */
package com.callalio.xueyiwork.student.bean;

public class UpdateReadStateRequest {
	private String Message;
	/**
	 * Data stays false when the key is missing, which looks the same as a real false result.
	 */
	private boolean Data;
	private int Code;

	public void setMessage(final String Message) {
		this.Message = Message;
	}

	public void setData(final boolean Data) {
		this.Data = Data;
	}

	public void setCode(final int Code) {
		this.Code = Code;
	}

	public String getMessage() {
		return this.Message;
	}

	public boolean isData() {
		return this.Data;
	}

	public int getCode() {
		return this.Code;
	}
}
