/*
 * Wraps the list of sub-questions that belongs to one composite question. The @SerializedName
 * annotation maps the JSON key "ques" onto the Java field ques1.
 */
package com.callalio.xueyiwork.student.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuesDetail1$SuccessResponseEntity$QuesEntity$ChildquesEntity
{
    
    @SerializedName(value = "ques")
    private List<QuesDetail1$SuccessResponseEntity$QuesEntity$ChildquesEntity$Ques1Entity> ques1;
    
    public void setQues1(final List<QuesDetail1$SuccessResponseEntity$QuesEntity$ChildquesEntity$Ques1Entity> ques1)
    {
        this.ques1 = ques1;
    }
    
    /**
     * Returns the stored list itself rather than a copy. It is null when the JSON had no ques key.
     */
    public List<QuesDetail1$SuccessResponseEntity$QuesEntity$ChildquesEntity$Ques1Entity> getQues1()
    {
        return this.ques1;
    }
}
