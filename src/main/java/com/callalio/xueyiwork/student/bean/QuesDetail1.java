/*
 * Top of the question-detail reply: the JSON field success_response is read into a single
 * SuccessResponseEntity, which stays null if the key is missing.
 */
package com.callalio.xueyiwork.student.bean;

public class QuesDetail1 {
    
    private QuesDetail1$SuccessResponseEntity success_response;
    
    public void setSuccess_response(final QuesDetail1$SuccessResponseEntity success_response)
    {
        this.success_response = success_response;
    }
    
    public QuesDetail1$SuccessResponseEntity getSuccess_response()
    {
        return success_response;
    }
}
