/*
 * Bridge object for page JavaScript; its one method, close, finishes the owning WebAty and ignores
 * the message.
 */
package com.callalio.xueyiwork.student.activity;

import android.webkit.JavascriptInterface;

public  class WebAty$JsObjectClose {
	final WebAty activity;
	public WebAty$JsObjectClose(WebAty activity) {
		this.activity = activity;
	}
	    
	@JavascriptInterface
	public void close(String message) {
		
		activity.finish();
	}
}
