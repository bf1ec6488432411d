/*
 * Grid adapter for SmartPushResultActivity that shows one numbered cell per question, with a right
 * or wrong background depending on the student's answer. Each cell reuses a QuesNumberHolder kept
 * in the view tag. Choice questions compare the correct answer, after TextHelper.normalizeAnswer
 * and sortChars, with the stored done answer. Every other question type counts as right only when
 * the done answer equals the R.string.you text.
 */
package com.callalio.xueyiwork.student.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.api.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class SmartPushResultAdapter extends BaseAdapter {

	public SmartPushResultAdapter(SmartPushResultActivity activity,
			List quesList) {
		this.activity = activity;
		this.quesList = quesList;
	}

	final SmartPushResultActivity activity;
	/**
	 * The empty list set here is replaced by the constructor argument, so getCount reports the
	 * size of the caller's list.
	 */
	List<QuesDetail> quesList = new ArrayList<QuesDetail>();

	@Override
	public int getCount() {
		return quesList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuesNumberHolder quesNumberHolder = null;
		if (convertView == null) {
			convertView = View.inflate(activity.context,
					R.layout.view_smart_push_result, null);
			quesNumberHolder = new QuesNumberHolder(activity);
			quesNumberHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.ques_number_LL);
			quesNumberHolder.numberView = (TextView) convertView
					.findViewById(R.id.ques_number_TV);
			convertView.setTag(quesNumberHolder);
		} else {
			quesNumberHolder = (QuesNumberHolder) convertView.getTag();
		}

		QuesDetail questItem = quesList.get(position);
		// Single-choice types are recognised by the trimmed type name matching one of three string
		// resources.
		if (questItem
				.getQuesTypeName()
				.trim()
				.equals(activity.getString(R.string.xuanzeti))
				|| questItem
						.getQuesTypeName()
						.trim()
						.equals(activity.getString(R.string.danxuanti))
				|| questItem
						.getQuesTypeName()
						.trim()
						.equals(activity.getString(R.string.danxiangxuanze))) {
			// The correct answer is normalized and then sorted before equals, so the done answer
			// must already be in that exact form to count as right.
			String realAnswer = TextHelper.normalizeAnswer(questItem
					.getQuesAnswer());

			realAnswer = TextHelper.sortChars(realAnswer);
			if (realAnswer.equals(questItem.getQuesDoneAnswer())) {
				quesNumberHolder.layout
						.setBackgroundResource(R.drawable.right_answer_ques);
			} else {
				quesNumberHolder.layout
						.setBackgroundResource(R.drawable.wrong_answer_ques);
			}
		} else if (questItem.getQuesTypeName().equals(
				activity.getString(R.string.duoxuanti))
				|| questItem.getQuesTypeName().equals(
						activity.getString(R.string.shuangxuanti))
				|| questItem.getQuesTypeName().equals(
						activity.getString(R.string.budingxiangxuanze))) {
			String realAnswer = TextHelper.normalizeAnswer(questItem
					.getQuesAnswer());
			realAnswer = TextHelper.sortChars(realAnswer);
			if (realAnswer.equals(questItem.getQuesDoneAnswer())) {
				quesNumberHolder.layout
						.setBackgroundResource(R.drawable.right_answer_ques);
			} else {
				quesNumberHolder.layout
						.setBackgroundResource(R.drawable.wrong_answer_ques);
			}

		} else {
			// Any other type is marked wrong unless the done answer equals the R.string.you text
			// exactly, so an empty done answer is also wrong.
			if (!questItem.getQuesDoneAnswer().equals(
					activity.getString(R.string.you))) {
				quesNumberHolder.layout
						.setBackgroundResource(R.drawable.wrong_answer_ques);
			} else {
				quesNumberHolder.layout
						.setBackgroundResource(R.drawable.right_answer_ques);
			}
		}

		// Cells are numbered from 1, so position 0 shows 1.
		quesNumberHolder.numberView.setText("" + (position + 1));
		return convertView;
	}

}
