/*
 * Top of the school video list reply: the JSON array success_response becomes a list of entries.
 * The list is null when the key is absent, and the getter returns that same list.
 */
package com.callalio.xueyiwork.student.bean;

import java.util.List;

public class SchoolVideoListRequest {
	private List<SchoolVideoListRequest$Success_responseEntity> success_response;

	public void setSuccess_response(final List<SchoolVideoListRequest$Success_responseEntity> success_response) {
		this.success_response = success_response;
	}

	public List<SchoolVideoListRequest$Success_responseEntity> getSuccess_response() {
		return success_response;
	}
}
