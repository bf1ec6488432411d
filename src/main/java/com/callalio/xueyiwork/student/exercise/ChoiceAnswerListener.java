/*
 * Toggles one option of a multiple-choice question on each click, adding its text to the
 * question's done-answer string or removing it, and switches the button background to match. In
 * answering mode (mode 0) with FeatureFlags.enabled set, the whole combined string is then stored
 * locally, either updating the row for this question or inserting a new one.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;
import android.widget.Button;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.StudentAnswer;
import com.callalio.xueyiwork.student.constant.FeatureFlags;

import java.util.List;

/***
 * 多项选择 答案选择监听器
 */
class ChoiceAnswerListener implements View.OnClickListener
{
	final QuestionInfoFragment parent;
	private String answer;
	private Button button;

	public ChoiceAnswerListener(QuestionInfoFragment parent, Button button, String answer)
	{
		this.parent = parent;
		this.button = button;
		this.answer = answer;
	}

	@Override
	public void onClick(View view)
	{
		// Membership is a substring test. With "AC" stored, clicking C gives "A" and clicking B
		// gives "ACB", so letters stay in click order and are not sorted.
		if (!this.parent.quesDetail.getQuesDoneAnswer().contains(this.answer))
		{
			this.parent.quesDetail.setQuesDoneAnswer(this.parent.quesDetail.getQuesDoneAnswer() + this.answer);
			this.button.setBackgroundResource(R.drawable.quessingal_select);
		}
		else
		{
			this.parent.quesDetail.setQuesDoneAnswer(this.parent.quesDetail.getQuesDoneAnswer().replace(this.answer, ""));
			this.button.setBackgroundResource(R.drawable.quessingal_normal);
		}
		if(this.parent.mode == 0 && FeatureFlags.enabled)
		{
			this.saveAnswer(this.parent.quesDetail.getQuesDoneAnswer());
		}
	}
	
	/**
	 * 保存答案
	 */
	private void saveAnswer(String ans)
	{
		// Reads every stored answer for this student and sourceTag. A row with the same question
		// id is updated and the method returns; otherwise insert runs once, when the loop reaches
		// the last row without a match. A null or empty list inserts directly.
		StudentAnswer answer = new StudentAnswer();
		answer.setQuesId("" + this.parent.quesDetail.getId());
		answer.setQuesAnswer(ans);
		answer.setAssignHomeworkId(this.parent.sourceTag);
		answer.setStudentId(this.parent.studentId);
		
		List<StudentAnswer> answers = this.parent.dataManager.getStudentAnswers(this.parent.studentId, this.parent.sourceTag);
		if(answers != null && answers.size() > 0)
		{
			for(int i = 0; i < answers.size(); i++)
			{
				StudentAnswer existing = answers.get(i);
				if(existing.getQuesId().equals(answer.getQuesId()))
				{
					this.parent.dataManager.updateStudentAnswer(answer);
					return;// 保存完成，跳出循环
				}
				else
				{
					if(i == answers.size() - 1)
					{
						this.parent.dataManager.insertStudentAnswer(answer);
					}
				}
			}
		}
		else
		{
			this.parent.dataManager.insertStudentAnswer(answer);
		}
	}
}
