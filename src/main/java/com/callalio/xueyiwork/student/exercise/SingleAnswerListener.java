/*
 * Handles a click on one option of a single-choice or graded question. The option becomes the done
 * answer, the other buttons are reset and the question is scored. The clicked button is then
 * styled: in answering mode (mode 0) it is only marked selected; otherwise it is marked right or
 * wrong, and a right answer moves the pager on. In mode 0 with FeatureFlags.enabled set, the
 * answer is saved by updating or inserting one stored row per question.
 */
package com.callalio.xueyiwork.student.exercise;

import android.view.View;
import android.widget.Button;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.StudentAnswer;
import com.callalio.xueyiwork.student.constant.FeatureFlags;

import java.util.List;

/***
 *  答案选中后的回调
 */
class SingleAnswerListener implements View.OnClickListener
{
	final QuestionInfoFragment parent;
	private String answer;
	private Button button;

	public SingleAnswerListener(QuestionInfoFragment parent, Button button, String s)
	{
		this.parent  = parent;
		this.button  = button;
		this.answer = s;
	}

	@Override
	public void onClick(View view)
	{
		this.parent.quesDetail.setQuesDoneAnswer(this.answer);
		// Only the other buttons are reset here; the clicked button gets its background later, and
		// only when the type name is set.
		for (Button button : this.parent.optionButtons)
		{
			if (button != this.button)
			{
				button.setBackgroundResource(R.drawable.quessingal_normal);
			}
		}
		String typeName = this.parent.quesDetail.getQuesTypeName();
		// With a null type name nothing is scored, styled, paged or saved.
		if (typeName != null)
		{
			// 给题目评分
			if (typeName.equals(this.parent.getString(R.string.xuanzeti))
					|| typeName.equals(this.parent.getString(R.string.danxuanti))
					|| typeName.equals(this.parent.getString(R.string.danxiangxuanze)))
			{
				// 客观题评分
				if (this.parent.quesDetail.getQuesAnswer().toUpperCase().contains(this.parent.quesDetail.getQuesDoneAnswer()))
				{
					// Objective types score 1 when the upper-cased key contains the chosen option,
					// so a key "b" becomes "B" and matches option B. Any other choice scores 0.
					this.parent.quesDetail.setScore(1);
				}
				else
				{
					this.parent.quesDetail.setScore(0);
				}
			}
			else
			{
				// 主观题评分：优、良、中、差
				if (this.parent.quesDetail.getQuesDoneAnswer().equals(this.parent.getString(R.string.you)))
				{
					// The you, liang, zhong and cha string resources map to scores 3, 2, 1 and 0.
					// Any other text leaves the score unchanged.
					this.parent.quesDetail.setScore(3);
				}
				else if (this.parent.quesDetail.getQuesDoneAnswer().equals(this.parent.getString(R.string.liang)))
				{
					this.parent.quesDetail.setScore(2);
				}
				else if (this.parent.quesDetail.getQuesDoneAnswer().equals(this.parent.getString(R.string.zhong)))
				{
					this.parent.quesDetail.setScore(1);
				}
				else if (this.parent.quesDetail.getQuesDoneAnswer().equals(this.parent.getString(R.string.cha)))
				{
					this.parent.quesDetail.setScore(0);
				}
			}
			
			// 答案判断
			if (this.parent.mode == 0)
			{// 做题模式
				this.button.setBackgroundResource(R.drawable.quessingal_select);
				// The pager moves on only when this is not the last page: with pageCount 5, items
				// 0 to 3 advance and item 4 stays.
				if (this.parent.viewPager.getCurrentItem() < this.parent.pageCount - 1)
				{
					this.parent.viewPager.setCurrentItem(this.parent.viewPager.getCurrentItem() + 1, false);
				}
			}
			else
			{
				// 非做题模式下判断答案是否正确
				if (typeName.equals(this.parent.getString(R.string.xuanzeti))
						|| typeName.equals(this.parent.getString(R.string.danxuanti))
						|| typeName.equals(this.parent.getString(R.string.danxiangxuanze)))
				{
					// 客观题对错判断
					if (this.parent.quesDetail.getQuesAnswer().contains(this.parent.quesDetail.getQuesDoneAnswer()))
					{
						// The key is checked as stored here, without the upper-casing used when
						// scoring above.
						this.button.setBackgroundResource(R.drawable.ques_right_answer);
						if (this.parent.viewPager.getCurrentItem() < this.parent.pageCount - 1)
						{
							this.parent.viewPager.setCurrentItem(this.parent.viewPager.getCurrentItem() + 1, false);
						}
					}
					else
					{
						// A wrong objective choice is marked, the analysis is shown and the
						// correct option is highlighted. The key has the answer_str label and
						// "&nbsp;" removed, is upper-cased and trimmed. Only a single letter from
						// A to G maps to an index (A gives 0, G gives 6), so a longer key
						// highlights nothing.
						this.button.setBackgroundResource(R.drawable.answer_btn_wrong);
						this.parent.parseLayout.setVisibility(View.VISIBLE);
						String rightAnswerStr = this.parent.quesDetail.getQuesAnswer().replace(this.parent.getString(R.string.answer_str), "")
								.replace("&nbsp;", "").toUpperCase().trim();
						if (rightAnswerStr.equals("A"))
						{
							this.parent.optionButtons.get(0).setBackgroundResource(R.drawable.ques_right_answer);
						}
						if (rightAnswerStr.equals("B"))
						{
							this.parent.optionButtons.get(1).setBackgroundResource(R.drawable.ques_right_answer);
						}
						if (rightAnswerStr.equals("C"))
						{
							this.parent.optionButtons.get(2).setBackgroundResource(R.drawable.ques_right_answer);
						}
						if (rightAnswerStr.equals("D"))
						{
							this.parent.optionButtons.get(3).setBackgroundResource(R.drawable.ques_right_answer);
						}
						if (rightAnswerStr.equals("E"))
						{
							this.parent.optionButtons.get(4).setBackgroundResource(R.drawable.ques_right_answer);
						}
						if (rightAnswerStr.equals("F"))
						{
							this.parent.optionButtons.get(5).setBackgroundResource(R.drawable.ques_right_answer);
						}
						if (rightAnswerStr.equals("G"))
						{
							this.parent.optionButtons.get(6).setBackgroundResource(R.drawable.ques_right_answer);
						}
					}
				}
				else
				{
					// 主观题对错判断
					if (this.parent.quesDetail.getQuesDoneAnswer().equals(this.parent.getString(R.string.you)))
					{
						// For subjective questions only the you grade counts as right; any other
						// grade is marked wrong and the analysis layout is shown.
						this.button.setBackgroundResource(R.drawable.ques_right_answer);
						if (this.parent.viewPager.getCurrentItem() < this.parent.pageCount - 1)
						{
							this.parent.viewPager.setCurrentItem(this.parent.viewPager.getCurrentItem() + 1, false);
						}
					}
					else
					{
						this.button.setBackgroundResource(R.drawable.answer_btn_wrong);
						this.parent.parseLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			
			if(this.parent.mode == 0 && FeatureFlags.enabled)
			{
				// Saves this option, which is the same value just stored as the done answer.
				this.saveAnswer(this.answer);
			}
		}
	}
	
	/**
	 * 保存答案
	 */
	private void saveAnswer(String ans)
	{
		// Uses the same lookup as in ChoiceAnswerListener. A stored row with this question id for
		// the student and sourceTag is updated; otherwise one row is inserted, including when the
		// list is null or empty.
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
