/*
 * Builds the answer-option area of one question page inside a ViewPager. bindOptions picks one of
 * four layouts (single choice, multiple choice, true/false, or subjective yes/no) from the
 * question type code and the answer key. It clears the ques_options_layout container, inflates the
 * chosen layout into it, fills option texts parsed from HTML, and wires click listeners. Question
 * data lives in the shared static list ActivityStack.questions, indexed by page number; methods
 * here read type name, options, answer, user answer and score from it, and write back type name
 * and user answer. Once an answer exists, the options are locked and showAnswerParse shows the
 * correct answer and the explanation HTML; saveAnswer and submitAnswer store answers for the
 * ViewPager's current item.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.FileUtil;
import com.callalio.xueyiwork.student.api.LinkClickHelper;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.ScreenUtil;
import com.callalio.xueyiwork.student.api.TextHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is static and keeps no fields of its own; per-question state is read from and
 * written to ActivityStack.questions, so pageNum must be a valid index in that list.
 */
public class QuestionOptionsViewManager {

	/**
	 * 在布局中添加试题选项布局
	 *
	 * @param quesType
	 *            题目类型
	 * @param options
	 *            选项
	 */
	public static void bindOptions(Context context, View myView,
			ViewPager vPager, String quesType, String options, boolean isAnswerPage,
			int pageNum, String pagerAnswer, int byIndex)
			throws UnsupportedEncodingException {

		// For the two type codes that appear in both lists (选择题 and "2"), the single and multi
		// answer tests are exact negations of each other, so exactly one of the two flags is true.
		// The if-chain below tests single first.
		boolean isSingle = isShortSingleAnswer(quesType, pagerAnswer);
		boolean isMult = isLongMultiAnswer(quesType, pagerAnswer);
		boolean isJudge = isJudgeType(quesType);

		if (isSingle) {
			// A question whose options contain both part markers 【小题1】 and 【小题2】 is a multi-part
			// question and gets the subjective yes/no layout, even though its type says choice.
			if (options.contains("【小题1】") && options.contains("【小题2】")) {
				// The type name is rewritten in the shared list. showAnswerParse later classifies
				// the page by this name, and "主观题" matches none of the choice or judge codes, so
				// the correct-answer line is then hidden.
				if (ActivityStack.questions.get(pageNum).getTypeName()
						.contains("选择")) {
					ActivityStack.questions.get(pageNum).setTypeName("主观题");
				}

				Logger.logVerbose("QuesOptionsViewManageNew",
						"==-->Variable.quesDetails.get(pageNum).getTypeName():="
								+ ActivityStack.questions
								.get(pageNum).getTypeName());

				addSubjectiveExamOptions(context, myView, vPager, isAnswerPage,
						pageNum, byIndex);
			}

			else if (pagerAnswer.trim().length() <= 1
					&& !pagerAnswer.equals("")) {
				addSingleOptions(context, myView, vPager, options, isAnswerPage,
						pageNum, byIndex);
			}

			else {
				// Unlike the multi-part case above, this rename is unconditional, so numeric type
				// codes such as "3" are also replaced by 主观题.
				ActivityStack.questions.get(pageNum).setTypeName("主观题");
				addSubjectiveExamOptions(context, myView, vPager, isAnswerPage,
						pageNum, byIndex);
			}
		} else if (isMult) {
			if (options.contains("【小题1】") && options.contains("【小题2】")) {
				addSubjectiveExamOptions(context, myView, vPager, isAnswerPage,
						pageNum, byIndex);
			} else if (TextHelper.countOccurrences(options, "</td>") > 4) {
				addSubjectiveExamOptions(context, myView, vPager, isAnswerPage,
						pageNum, byIndex);
			} else {
				addMultOptions(context, myView, vPager, options, isAnswerPage,
						pageNum, byIndex);
			}
		} else if (isJudge) {

			addJudgeOptions(context, myView, vPager, options, isAnswerPage, pageNum,
					byIndex);

		} else {
			addSubjectiveExamOptions(context, myView, vPager, isAnswerPage,
					pageNum, byIndex);
		}
	}

	/**
	 * 小于等于1个字母为单选
	 */

	public static boolean isShortSingleAnswer(String quesType, String answer) {
		// Worked example: "【答案】A." strips to "A", length 1, so single. An answer longer than 4 raw
		// chars, or one failing isValidAnswer, also counts as single. bindOptions routes those to
		// the subjective layout. quesType and answer must be non-null here.
		return ((quesType.equals("选择题")) || (quesType.equals("单选题"))
				|| (quesType.equals("单项选择")) || (quesType.equals("2"))
				|| (quesType.equals("3")) || (quesType.equals("6")))
				&& ((answer.replace("【答案】", "").replace(".", "")
				.replace("<br />", "").replace("&nbsp;", "").trim()
				.length() <= 1) || (answer.length() > 4) || (!TextHelper.isValidAnswer(answer)));
	}

	/**
	 * 长度大于1个字母并且小于等于4个字母为多选
	 */

	public static boolean isLongMultiAnswer(String quesType, String answer) {
		// Worked example: "AB" strips to length 2 and its raw length 2 is at most 4, so it is
		// multi if TextHelper.isValidAnswer accepts it. "【答案】AB" has raw length 7, so it fails
		// here and counts as single.
		return (quesType != null)
				&& ((quesType.equals("选择题")) || (quesType.equals("多选题"))
				|| (quesType.equals("不定项选择题"))
				|| (quesType.equals("双选题")) || (quesType.equals("4"))
				|| (quesType.equals("5")) || (quesType.equals("7")) || (quesType
				.equals("2")))
				&& ((answer.replace("【答案】", "").replace(".", "")
				.replace("<br />", "").replace("&nbsp;", "").trim()
				.length() > 1) && (answer.length() <= 4) && (TextHelper
				.isValidAnswer(answer)));
	}

	/**
	 * 判断题
	 */
	public static boolean isJudgeType(String quesType) {
		// A null quesType throws on the first equals; only the second comparison tolerates null.
		return (quesType.equals("判断题"))
				|| ("39".equals(quesType));
	}

	/**
	 * 添加单选项的选项布局
	 *
	 */

	public static View addSingleOptions(Context context, View myView,
										ViewPager vPager, String options, boolean isAnswerPage, int pageNum, int byIndex)
			throws UnsupportedEncodingException {

		// Each add method clears this container before adding its own layout, so it holds only one
		// option layout at a time.
		RelativeLayout optionsLayout = (RelativeLayout) myView
				.findViewById(R.id.ques_options_layout);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null root, so the layout_ attributes on the XML root are not applied as
		// LayoutParams; addView gives the view default parameters.
		View singleOptionsLayout = inflater.inflate(
				R.layout.ques_single_options, null);

		clearLayout(optionsLayout);
		optionsLayout.addView(singleOptionsLayout);

		// Texts are filled before listeners are bound. The binding step may lock the views and
		// open the answer explanation.
		fillSingleOptionTexts(context, singleOptionsLayout, options, pageNum);

		bindSingleOptionListeners(context, myView, singleOptionsLayout, vPager, isAnswerPage, pageNum, byIndex);

		return singleOptionsLayout;
	}

	/**
	 * Picks one source for both the display spans and the plain strings: the stored question
	 * options when they are at least 28 chars long (split on <xueyi>), otherwise the table cells
	 * of the options argument. Only the first four entries are shown. With fewer than four, the
	 * TextViews keep their layout defaults.
	 */
	private static void fillSingleOptionTexts(Context context, View layout, String options, int pageNum)
			throws UnsupportedEncodingException {
		List<Spanned> listOptions = null;
		List<String> listOptionsString = null;
		String qOption = ActivityStack.questions.get(pageNum).getOptions();

		if (qOption != null && qOption.length() >= 28) {
			listOptions = splitSpannedOptions(context, qOption.replace("file://", ""));
		} else {
			listOptions = parseTableOptions(context, options.replace("file://", ""));
		}

		// The same condition is repeated so the span list and the string list come from the same
		// source. That lets index i of one describe the same option as index i of the other.
		if (qOption != null && qOption.length() >= 28) {
			listOptionsString = splitOptionTexts(context, qOption.replace("file://", ""));
		} else {
			listOptionsString = parseTableOptionTexts(context, options.replace("file://", ""));
		}

		TextView optionA = (TextView) layout.findViewById(R.id.ques_option_single_A);
		TextView optionB = (TextView) layout.findViewById(R.id.ques_option_single_B);
		TextView optionC = (TextView) layout.findViewById(R.id.ques_option_single_C);
		TextView optionD = (TextView) layout.findViewById(R.id.ques_option_single_D);

		if (listOptions.size() >= 4) {
			optionA.setText(listOptions.get(0));
			optionB.setText(listOptions.get(1));
			optionC.setText(listOptions.get(2));
			optionD.setText(listOptions.get(3));
			Logger.logVerbose("QuesOptionsViewManageNew", "==-->QuesOption:=" + listOptions.get(0)
					+ " " + listOptions.get(1) + " " + listOptions.get(2) + " " + listOptions.get(3));

			// These calls do not set text; they only make links in the already-set text clickable
			// when the plain option string contains one.
			setOptionText(context, optionA, listOptionsString.get(0));
			setOptionText(context, optionB, listOptionsString.get(1));
			setOptionText(context, optionC, listOptionsString.get(2));
			setOptionText(context, optionD, listOptionsString.get(3));
		}
	}

	/**
	 * The text is set by the caller. Here only link handling is added, and only when
	 * FileUtil.containsLink finds a link in the raw string. Otherwise the view is left unchanged.
	 */
	private static void setOptionText(Context context, TextView tv, String option) {
		if (FileUtil.containsLink(option)) {
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			LinkClickHelper.handleLinks(context, tv);
		}
	}

	/**
	 * CheckBox twin of setOptionText, used by the multiple-choice layout.
	 */
	private static void setCheckBoxText(Context context, CheckBox cb, String option) {
		if (FileUtil.containsLink(option)) {
			cb.setMovementMethod(LinkMovementMethod.getInstance());
			LinkClickHelper.handleLinks(context, cb);
		}
	}

	/**
	 * 添加多选项的选项布局
	 *
	 */

	public static View addMultOptions(Context context, View myView,
									  ViewPager vPager, String options, boolean isAnswerPage, int pageNum, int byIndex)
			throws UnsupportedEncodingException {

		RelativeLayout optionsLayout = (RelativeLayout) myView
				.findViewById(R.id.ques_options_layout);
		LayoutInflater inflater = LayoutInflater.from(context);
		View multOptionsLayout;
		// isAnswerPage true is the answering page; false is the answer-parse page, which gets its own
		// layout.
		if (isAnswerPage) {
			multOptionsLayout = inflater.inflate(R.layout.ques_mult_options,
					null);
		} else {
			multOptionsLayout = inflater.inflate(
					R.layout.ques_mult_optionsparse, null);
		}
		clearLayout(optionsLayout);
		optionsLayout.addView(multOptionsLayout);

		fillMultOptionTexts(context, multOptionsLayout, options, pageNum);

		bindMultOptionListeners(context, myView, multOptionsLayout, vPager,
				isAnswerPage, pageNum, byIndex);

		// This button is looked up inside the new layout. The lookup below goes through
		// optionsLayout and reaches the same button, because the layout was just added there.
		Button btn = (Button) multOptionsLayout.findViewById(R.id.btn_hand_mult_ques);

		// 已作答时隐藏按钮
		btn.setVisibility(View.VISIBLE);
		// Any non-null stored user answer hides the button, including an empty string.
		if (ActivityStack.questions.get(pageNum).getUserAnswer() != null) {
			((Button) optionsLayout.findViewById(R.id.btn_hand_mult_ques)).setVisibility(View.GONE);
		}

		// The listener gets the outer container, not the inflated layout, together with the page
		// index.
		btn.setOnClickListener(new MultiOptionLockListener(context, pageNum, vPager, optionsLayout));

		return multOptionsLayout;
	}

	/**
	 * Same source choice and threshold as fillSingleOptionTexts, applied to four CheckBoxes. Below
	 * API 17 the boxes also get a fixed left padding.
	 */
	private static void fillMultOptionTexts(Context context, View layout, String options, int pageNum) throws UnsupportedEncodingException {
		List<Spanned> listOptions = null;
		List<String> listOptionsString = null;

		int padding = ScreenUtil.dpToPx(context, 50.0F);
		int padding70 = ScreenUtil.dpToPx(context, 70.0F);

		String sQuestion = ActivityStack.questions.get(pageNum).getOptions();

		if (sQuestion != null && sQuestion.length() >= 28) {
			listOptions = splitSpannedOptions(context, sQuestion.replace("file://", ""));
		} else {
			listOptions = parseTableOptions(context, options.replace("file://", ""));
		}

		if (sQuestion != null && sQuestion.length() >= 28) {
			listOptionsString = splitOptionTexts(context, sQuestion.replace("file://", ""));
		} else {
			listOptionsString = parseTableOptionTexts(context, options.replace("file://", ""));
		}

		CheckBox cbA = (CheckBox) layout.findViewById(R.id.cb_optionA);
		CheckBox cbB = (CheckBox) layout.findViewById(R.id.cb_optionB);
		CheckBox cbC = (CheckBox) layout.findViewById(R.id.cb_optionC);
		CheckBox cbD = (CheckBox) layout.findViewById(R.id.cb_optionD);

		// The padding is chosen by cbA's tag: 50dp when the tag reads "layout", 70dp otherwise.
		// Both multi layouts must tag cbA, because getTag().toString() is called without a null
		// check.
		if (Build.VERSION.SDK_INT < 17) {
			if (cbA.getTag().toString().equals("layout")) {
				cbA.setPadding(padding, 0, 0, 0);
				cbB.setPadding(padding, 0, 0, 0);
				cbC.setPadding(padding, 0, 0, 0);
				cbD.setPadding(padding, 0, 0, 0);
			} else {
				cbA.setPadding(padding70, 0, 0, 0);
				cbB.setPadding(padding70, 0, 0, 0);
				cbC.setPadding(padding70, 0, 0, 0);
				cbD.setPadding(padding70, 0, 0, 0);
			}
		}

		// With fewer than four parsed options, the CheckBoxes keep their layout text.
		if (listOptions.size() >= 4) {
			cbA.setText(listOptions.get(0));
			cbB.setText(listOptions.get(1));
			cbC.setText(listOptions.get(2));
			cbD.setText(listOptions.get(3));

			setCheckBoxText(context, cbA, listOptionsString.get(0));
			setCheckBoxText(context, cbB, listOptionsString.get(1));
			setCheckBoxText(context, cbC, listOptionsString.get(2));
			setCheckBoxText(context, cbD, listOptionsString.get(3));
		}
	}

	/**
	 * The options string is not parsed here; the yes/no labels come from the inflated layout.
	 */
	public static View addJudgeOptions(Context context, View myView,
									   ViewPager vPager, String options, boolean isAnswerPage, int pageNum, int byIndex) {
		RelativeLayout optionsLayout = (RelativeLayout) myView
				.findViewById(R.id.ques_options_layout);
		LayoutInflater inflater = LayoutInflater.from(context);
		View judgeOptionsLayout = inflater.inflate(
				R.layout.ques_judge_options, null);

		clearLayout(optionsLayout);
		optionsLayout.addView(judgeOptionsLayout);

		bindJudgeTexts(context, judgeOptionsLayout, options);

		bindJudgeListeners(context, myView, judgeOptionsLayout, vPager,
				isAnswerPage, pageNum, byIndex);

		return judgeOptionsLayout;
	}

	private static void bindJudgeTexts(Context context, View layout, String options) {
		layout.findViewById(R.id.judge_no_textv);
		layout.findViewById(R.id.judge_yes_textv);
	}

	public static View addSubjectiveExamOptions(Context context,
												View myView, ViewPager vPager, boolean isAnswerPage,
												int pageNum, int byIndex) {
		RelativeLayout optionsLayout = (RelativeLayout) myView
				.findViewById(R.id.ques_options_layout);
		LayoutInflater inflater = LayoutInflater.from(context);
		View subjectiveOptionsLayout = inflater.inflate(
				R.layout.ques_subjective_options_every_exam, null);

		TextView tx = (TextView) subjectiveOptionsLayout
				.findViewById(R.id.subjective_yes_textv);

		// The container is cleared and refilled in the same order as the other add methods, so a
		// page switching to subjective loses any earlier choice layout.
		clearLayout(optionsLayout);
		optionsLayout.addView(subjectiveOptionsLayout);

		bindSubjectiveListeners(context, myView, subjectiveOptionsLayout,
				vPager, isAnswerPage, pageNum, byIndex);

		return subjectiveOptionsLayout;
	}

	/**
	 * On the answering page, one SingleChoiceClickListener serves all eight row and button views,
	 * and the stored user answer decides the highlight. On the explanation page, no listener is
	 * set, the correct answer decides the highlight, and the explanation is shown at once. A
	 * non-empty answer locks every view in both cases.
	 */
	private static View bindSingleOptionListeners(Context context, View myView,
												  View layout, ViewPager vPager, boolean isAnswerPage, int pageNum, int horizontalByIndex) {

		RelativeLayout optiona = (RelativeLayout) layout
				.findViewById(R.id.ques_option_single_layoutA);
		RelativeLayout optionb = (RelativeLayout) layout
				.findViewById(R.id.ques_option_single_layoutB);
		RelativeLayout optionc = (RelativeLayout) layout
				.findViewById(R.id.ques_option_single_layoutC);
		RelativeLayout optiond = (RelativeLayout) layout
				.findViewById(R.id.ques_option_single_layoutD);
		ImageButton aBtn = (ImageButton) layout
				.findViewById(R.id.ques_option_single_imgbtn_A);
		ImageButton bBtn = (ImageButton) layout
				.findViewById(R.id.ques_option_single_imgbtn_B);
		ImageButton cBtn = (ImageButton) layout
				.findViewById(R.id.ques_option_single_imgbtn_C);
		ImageButton dBtn = (ImageButton) layout
				.findViewById(R.id.ques_option_single_imgbtn_D);

		String answerContent;

		if (isAnswerPage) {
			// 用户作答
			SingleChoiceClickListener mSingleChoiceListener = new SingleChoiceClickListener(
					context, vPager, layout, horizontalByIndex);
			optiona.setOnClickListener(mSingleChoiceListener);
			optionb.setOnClickListener(mSingleChoiceListener);
			optionc.setOnClickListener(mSingleChoiceListener);
			optiond.setOnClickListener(mSingleChoiceListener);
			aBtn.setOnClickListener(mSingleChoiceListener);
			bBtn.setOnClickListener(mSingleChoiceListener);
			cBtn.setOnClickListener(mSingleChoiceListener);
			dBtn.setOnClickListener(mSingleChoiceListener);

			answerContent = ActivityStack.questions.get(pageNum)
					.getUserAnswer();
			Logger.logVerbose("QuesOptionsViewManageNew",
					"==-->可作答:=" + answerContent);

		} else {
			// 答案解析页面
			answerContent = ActivityStack.questions.get(pageNum)
					.getAnswer();
			// showAnswerParse may run again below when the answer is non-empty. Its guard, which
			// only fills while answer_info is empty, keeps the second call from appending the
			// answer line again.
			showAnswerParse(context, myView, pageNum);
		}
		// Only an exact single letter, ignoring case, is highlighted. "ab" or "A." matches no
		// branch, so no button changes background. The parse page uses separate drawables.
		if (answerContent != null && answerContent.equalsIgnoreCase("A")) {
			if (isAnswerPage) {
				aBtn.setBackgroundResource(R.drawable.option_btn_single_pressed_a);
			} else {
				aBtn.setBackgroundResource(R.drawable.option_btn_single_pressed_aparse);
			}

		} else if (answerContent != null
				&& answerContent.equalsIgnoreCase("B")) {
			if (isAnswerPage) {
				bBtn.setBackgroundResource(R.drawable.option_btn_single_pressed_b);
			} else {
				bBtn.setBackgroundResource(R.drawable.option_btn_single_pressed_bparse);
			}

		} else if (answerContent != null
				&& answerContent.equalsIgnoreCase("C")) {
			if (isAnswerPage) {
				cBtn.setBackgroundResource(R.drawable.option_btn_single_pressed_c);
			} else {
				cBtn.setBackgroundResource(R.drawable.option_btn_single_pressed_cparse);
			}

		} else if (answerContent != null
				&& answerContent.equalsIgnoreCase("D")) {
			if (isAnswerPage) {
				dBtn.setBackgroundResource(R.drawable.option_btn_single_pressed_d);
			} else {
				dBtn.setBackgroundResource(R.drawable.option_btn_single_pressed_dparse);
			}

		}

		// Once any answer exists, all rows and buttons stop taking clicks, so a stored answer
		// cannot be changed from this layout.
		if (answerContent != null && !"".equals(answerContent)) {

			optiona.setClickable(false);
			optionb.setClickable(false);
			optionc.setClickable(false);
			optiond.setClickable(false);

			aBtn.setClickable(false);
			bBtn.setClickable(false);
			cBtn.setClickable(false);
			dBtn.setClickable(false);
			showAnswerParse(context, myView, pageNum);
		}
		return layout;
	}

	/**
	 * 多选题选项的监听与作答状态
	 */
	private static View bindMultOptionListeners(Context context, View myView,
												View layout, ViewPager vPager, boolean isAnswerPage, int pageNum, int horizontalByIndex) {
		RelativeLayout optiona = (RelativeLayout) layout
				.findViewById(R.id.ques_option_mult_layoutA);
		RelativeLayout optionb = (RelativeLayout) layout
				.findViewById(R.id.ques_option_mult_layoutB);
		RelativeLayout optionc = (RelativeLayout) layout
				.findViewById(R.id.ques_option_mult_layoutC);
		RelativeLayout optiond = (RelativeLayout) layout
				.findViewById(R.id.ques_option_mult_layoutD);
		CheckBox cbA = (CheckBox) layout.findViewById(R.id.cb_optionA);
		CheckBox cbB = (CheckBox) layout.findViewById(R.id.cb_optionB);
		CheckBox cbC = (CheckBox) layout.findViewById(R.id.cb_optionC);
		CheckBox cbD = (CheckBox) layout.findViewById(R.id.cb_optionD);

		String answerContent;
		if (isAnswerPage) {
			// 用户作答
			MultipleChoiceListener mOptionCheckListener = new MultipleChoiceListener(
					context, layout, vPager, pageNum, horizontalByIndex);
			// The checked-change listener is attached before the stored answer is restored below.
			// The setChecked calls there therefore reach the listener as well.
			cbA.setOnCheckedChangeListener(mOptionCheckListener);
			cbB.setOnCheckedChangeListener(mOptionCheckListener);
			cbC.setOnCheckedChangeListener(mOptionCheckListener);
			cbD.setOnCheckedChangeListener(mOptionCheckListener);
			cbA.setClickable(false);
			cbB.setClickable(false);
			cbC.setClickable(false);
			cbD.setClickable(false);
			optiona.setOnClickListener(mOptionCheckListener);
			optionb.setOnClickListener(mOptionCheckListener);
			optionc.setOnClickListener(mOptionCheckListener);
			optiond.setOnClickListener(mOptionCheckListener);

			answerContent = ActivityStack.questions.get(pageNum)
					.getUserAnswer();
		} else {
			// 答案解析页面
			answerContent = ActivityStack.questions.get(pageNum)
					.getAnswer();
			showAnswerParse(context, myView, pageNum);

		}
		// Each letter is tested separately and case-sensitively. "ACD" checks A, C and D, while
		// lowercase "acd" checks none.
		if (answerContent != null) {
			if (answerContent.contains("A")) {
				cbA.setChecked(true);
			}

			if (answerContent.contains("B")) {
				cbB.setChecked(true);
			}

			if (answerContent.contains("C")) {
				cbC.setChecked(true);
			}

			if (answerContent.contains("D")) {
				cbD.setChecked(true);
			}
		}

		// An empty string restores nothing and leaves the boxes usable. Any other answer locks
		// rows and boxes and opens the explanation.
		if (answerContent != null && !"".equals(answerContent)) {

			optiona.setClickable(false);
			optionb.setClickable(false);
			optionc.setClickable(false);
			optiond.setClickable(false);
			cbA.setClickable(false);
			cbB.setClickable(false);
			cbC.setClickable(false);
			cbD.setClickable(false);
			showAnswerParse(context, myView, pageNum);
		}
		return layout;
	}

	/**
	 * 判断题选项的监听与作答状态
	 */

	public static View bindJudgeListeners(Context context, View myView,
										  View layout, ViewPager vPager, boolean isAnswerPage, final int pageNum, int horizontalByIndex) {
		RelativeLayout optionYes = (RelativeLayout) layout
				.findViewById(R.id.judge_layout_yes);
		RelativeLayout optionNo = (RelativeLayout) layout
				.findViewById(R.id.judge_layout_no);
		ImageButton yesBtn = (ImageButton) layout
				.findViewById(R.id.judge_yes_image_btn);
		ImageButton noBtn = (ImageButton) layout
				.findViewById(R.id.judge_no_image_btn);

		String answerContent;

		if (isAnswerPage) {
			// 答题页面
			JudgeOptionListener mJudgeOptionListener = new JudgeOptionListener(
					context, layout, vPager, horizontalByIndex);
			optionYes.setOnClickListener(mJudgeOptionListener);
			optionNo.setOnClickListener(mJudgeOptionListener);
			yesBtn.setOnClickListener(mJudgeOptionListener);
			noBtn.setOnClickListener(mJudgeOptionListener);

			answerContent = ActivityStack.questions.get(pageNum)
					.getUserAnswer();

		} else {
			// 解析页面
			answerContent = ActivityStack.questions.get(pageNum)
					.getAnswer();
			showAnswerParse(context, myView, pageNum);

		}
		// The buttons are marked only for the exact answers 对 or 错; any other text leaves both
		// unmarked but still locks them if it is non-empty.
		if (answerContent != null && answerContent.equals("对")) {

			if (isAnswerPage) {
				yesBtn.setBackgroundResource(R.drawable.option_btn_pressed_yes);
			} else {
				yesBtn.setBackgroundResource(R.drawable.option_btn_pressed_yesparse);
			}
		} else if (answerContent != null
				&& answerContent.equalsIgnoreCase("错")) {
			if (isAnswerPage) {
				noBtn.setBackgroundResource(R.drawable.option_btn_pressed_no);
			} else {
				noBtn.setBackgroundResource(R.drawable.option_btn_pressed_noparse);
			}

		}
		if (answerContent != null && !"".equals(answerContent)) {

			optionYes.setClickable(false);
			optionNo.setClickable(false);
			yesBtn.setClickable(false);
			noBtn.setClickable(false);
			showAnswerParse(context, myView, pageNum);

		}
		return layout;
	}

	/**
	 * 主观题选项的监听与作答状态
	 */

	public static View bindSubjectiveListeners(Context context, View myView,
											   View layout, ViewPager vPager, boolean isAnswerPage, int pageNum, int horizontalByIndex) {
		RelativeLayout optionYes = (RelativeLayout) layout
				.findViewById(R.id.subjective_layout_yes);
		RelativeLayout optionNo = (RelativeLayout) layout
				.findViewById(R.id.subjective_layout_no);

		RelativeLayout optionShowPars = (RelativeLayout) layout
				.findViewById(R.id.layout_subjective_show_pars);

		RelativeLayout optionAddToWrong = (RelativeLayout) layout
				.findViewById(R.id.layout_subjective_add_wrong);

		ImageButton yesBtn = (ImageButton) layout
				.findViewById(R.id.subjective_yes_image_btn);
		ImageButton noBtn = (ImageButton) layout
				.findViewById(R.id.subjective_no_image_btn);

		String answerContent;

		if (isAnswerPage) {
			// 用户作答
			YesNoClickListener yesNoListener = new YesNoClickListener(context,
					layout, vPager, horizontalByIndex);
			optionYes.setOnClickListener(yesNoListener);
			optionNo.setOnClickListener(yesNoListener);
			yesBtn.setOnClickListener(yesNoListener);
			noBtn.setOnClickListener(yesNoListener);

			optionShowPars.setOnClickListener(yesNoListener);

			optionAddToWrong.setOnClickListener(yesNoListener);

			answerContent = ActivityStack.questions.get(pageNum)
					.getUserAnswer();

		} else {
			// 解析页面
			answerContent = ActivityStack.questions.get(pageNum)
					.getAnswer();
			showAnswerParse(context, myView, pageNum);
		}
		// Y and N are compared ignoring case; the parse page uses its own drawables.
		if (answerContent != null && answerContent.equalsIgnoreCase("Y")) {
			if (isAnswerPage) {
				yesBtn.setBackgroundResource(R.drawable.subjective_option_btn_pressed_yes);
			} else {
				yesBtn.setBackgroundResource(R.drawable.subjective_option_btn_pressed_yesparse);
			}

		} else if (answerContent != null
				&& answerContent.equalsIgnoreCase("N")) {
			if (isAnswerPage) {
				noBtn.setBackgroundResource(R.drawable.subjective_option_btn_pressed_no);
			} else {
				noBtn.setBackgroundResource(R.drawable.subjective_option_btn_pressed_noparse);
			}

		}

		if (answerContent != null && !"".equals(answerContent)) {

			optionYes.setClickable(false);
			optionNo.setClickable(false);
			yesBtn.setClickable(false);
			noBtn.setClickable(false);
			showAnswerParse(context, myView, pageNum);
		}
		return layout;
	}

	/**
	 * 清除RelativeLayout布局中的子布局
	 *
	 * @param layout
	 *            RelativeLayout布局
	 */
	public static void clearLayout(RelativeLayout layout) {
		// A null layout is ignored rather than throwing.
		if (layout != null) {
			layout.removeAllViews();
		}
	}

	/**
	 * 显示答案解析
	 */
	public static void showAnswerParse(Context context, View myView,
									   final int pageNum) {
		// Fills the explanation area of a page. It rewrites the explanation HTML (font sizes and
		// image paths), builds an answer line on answer_info for choice and judge types, and loads
		// the HTML into the WebView. All of this happens only while answer_info is still empty.
		String courseOrType = ActivityStack.questions.get(pageNum)
				.getTypeName();
		String sheetAnswer = ActivityStack.questions.get(pageNum)
				.getAnswer();

		String answerContent = ActivityStack.questions.get(pageNum)
				.getUserAnswer();

		Logger.logVerbose("QuesOptionsViewManageNew",
				"==-->answerContent回答集合获取:=" + answerContent);

		String answerParse = ActivityStack.questions.get(pageNum)
				.getAnswerHtml();

		TextView answerContentTextView = (TextView) myView
				.findViewById(R.id.answer_parse_content);
		WebView wv = (WebView) myView.findViewById(R.id.ques_parse_webv);

		// The plain TextView is hidden; it is kept only as a source of the current text size and
		// for link handling.
		answerContentTextView.setVisibility(View.GONE);

		// 用于设置题目解析字体大小
		float density = ScreenUtil.getDensity(context);

		// Every "font-size:NNpx" is set to the TextView size in density-independent units.
		// Example: a 48px text size at density 3.0 gives "font-size:16px". The non-greedy group
		// stops at the first "px".
		answerParse = answerParse
				.replaceAll(
						"font-size:(.*?)px",
						"font-size:"
								+ (int) (answerContentTextView.getTextSize() / density)
								+ "px");
		// These two exact table rules are removed only if they are still present after the rewrite
		// above.
		answerParse = answerParse.replace("table td{font-size:16px;}", "");
		answerParse = answerParse.replace("table td{font-size:26px;}", "");

		String strNew;
		// 图片地址补全为本地文件路径
		strNew = answerParse;
		Pattern p = Pattern
				.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
		// The matcher keeps scanning the string it was created on, so reassigning strNew inside
		// the loop does not disturb iteration. Each replace also rewrites every identical copy of
		// the tag.
		Matcher m = p.matcher(strNew);

		while (m.find()) {
			String src = m.group(1);
			if (!src.startsWith("file")) {
				strNew = strNew.replace(m.group(0),
						"<img src=\"file://" + src
								+ "\" style=\"vertical-align:middle;\" />");
			}
		}

		answerParse = strNew;

		// The score acts as a three-way state here: 1 shows the user's answer in green with 回答正确,
		// -1 shows it in red with 回答错误, and 0 blanks the user's answer so no user line is added.
		int answerState = ActivityStack.questions.get(pageNum).getScore();

		boolean isSingle = isShortSingleAnswer(courseOrType, sheetAnswer);
		boolean isMult = isLongMultiAnswer(courseOrType, sheetAnswer);
		boolean isJudge = isJudgeType(courseOrType);

		RelativeLayout parseLayout = (RelativeLayout) myView.findViewById(R.id.ques_parse_layout);
		final TextView answerInfo = (TextView) myView.findViewById(R.id.answer_info);

		// TextView.append accumulates, so this check makes only the first call per page view build
		// the answer line and load the WebView.
		if (answerInfo.getText() == null || answerInfo.getText().length() <= 0) {
			parseLayout.setVisibility(View.VISIBLE);

			// The stem must be non-null, since contains is called on it below.
			String sQuestion = ActivityStack.questions.get(pageNum).getStem();
			int num = TextHelper.countOccurrences(sQuestion, "</td>");

			if ((isSingle == true || isMult == true || isJudge == true)) {
				// For multi-part or table-heavy stems, a one-character correct answer hides the
				// answer line entirely. Longer answers get the same line as the plain case below.
				if ((sQuestion.contains("【小题1】")
						&& sQuestion.contains("【小题2】")) || num > 4) {
					if (sheetAnswer.trim().length() <= 1
							&& !sheetAnswer.equals("")) {
						answerInfo.setVisibility(View.GONE);
					} else {
						if (answerState == 0) {
							answerContent = "";
						}
						answerInfo.setVisibility(View.VISIBLE);
						answerInfo.append("正确答案是：");
						answerInfo.append(TextHelper.createBoldSpan(sheetAnswer, context
								.getResources()
								.getColor(R.color.paper_accuracy_green),
								sheetAnswer.length()));
						if (answerState == 1) {
							// With a score of 1 and a user answer containing "Y" (a subjective
							// self-mark), the user line is skipped. The user answer must be
							// non-null whenever the score is 1 or -1, because contains is called
							// on it.
							if (answerContent.contains("Y")) {
							} else {
								answerInfo.append("    你的回答是：");
								answerInfo.append(TextHelper.createBoldSpan(answerContent,
										context.getResources().getColor(
												R.color.paper_accuracy_green),
										answerContent.length()));
								answerInfo.append(" " + "回答正确");
							}
						} else if (answerState == -1) {
							// Likewise, a wrong score with a user answer containing "N" adds no
							// user line.
							if (answerContent.contains("N")) {
							} else {
								answerInfo.append("    你的回答是：");
								answerInfo.append(TextHelper.createBoldSpan(answerContent,
										context.getResources().getColor(
												R.color.paper_accuracy_red),
										answerContent.length()));
								answerInfo.append(" " + "回答错误");
							}

						}
						Logger.logVerbose("QuesOptionsViewManageNew",
								"==-->answerContent回答:=" + answerContent);
					}
				} else {
					// Plain choice or judge stem: the correct answer is always shown in bold
					// green, then the user line follows the same score rules as above.
					if (answerState == 0) {
						answerContent = "";
					}
					answerInfo.setVisibility(View.VISIBLE);
					answerInfo.append("正确答案是：");
					answerInfo.append(TextHelper.createBoldSpan(sheetAnswer, context
							.getResources().getColor(
									R.color.paper_accuracy_green),
							sheetAnswer.length()));
					if (answerState == 1) {
						if (answerContent.contains("Y")) {
						} else {
							answerInfo.append("    你的回答是：");
							answerInfo.append(TextHelper.createBoldSpan(answerContent,
									context.getResources().getColor(
											R.color.paper_accuracy_green),
									answerContent.length()));
							answerInfo.append(" " + "回答正确");
						}
					} else if (answerState == -1) {
						if (answerContent.contains("N")) {
						} else {
							answerInfo.append("    你的回答是：");
							answerInfo.append(TextHelper.createBoldSpan(answerContent,
									context.getResources().getColor(
											R.color.paper_accuracy_red),
									answerContent.length()));
							answerInfo.append(" " + "回答错误");
						}

					}
					Logger.logVerbose("QuesOptionsViewManageNew",
							"==-->answerContent回答:=" + answerContent);
				}
			} else {
				// Subjective and unknown types show no answer line, only the explanation.
				answerInfo.setVisibility(View.GONE);
			}

			wv.setVisibility(View.VISIBLE);
			// 设置WebView属性，能够执行Javascript脚本
			wv.getSettings().setJavaScriptEnabled(true);

			// 设置缓存模式
			wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// 设置垂直滚动条不可见
			wv.setVerticalScrollBarEnabled(false);
			// 设置水平滚动条不可见
			wv.setHorizontalScrollBarEnabled(false);

			wv.setOnLongClickListener(new ConsumeLongClickListener());

			wv.loadDataWithBaseURL(null, answerParse, "text/html", "UTF-8",
					null);
			// Link handling is decided by the rewritten explanation HTML but attached to the
			// hidden TextView, not to the WebView.
			if (FileUtil.containsLink(answerParse)) {
				answerContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				LinkClickHelper.handleLinks(context, answerContentTextView);
			}
		}

	}

	/**
	 * 保存答案
	 */
	public static void saveAnswer(Context context, String answerContent,
								  ViewPager vPager, int pageNum) {
		// The answer is stored at the ViewPager's current item; the pageNum argument is not used.
		// Any exception, such as an index past the end of the list, is discarded and nothing is
		// stored.
		try {
			int currentPage = vPager.getCurrentItem();
			ActivityStack.questions.get(currentPage).setUserAnswer(
					answerContent);
			ActivityStack.questions.get(currentPage).setUserAnswer(
					answerContent);
			ActivityStack.questions.size();
		} catch (Exception e) {
		}
	}

	public static void submitAnswer(Context context, String answerContent,
									ViewPager vPager, int pageNum) {
		// A null or empty answer stores nothing and only shows the 请选择答案 toast.
		if (answerContent != null && answerContent.length() != 0) {

			try {

				Logger.logVerbose("QuesOptionsViewManageNew", "==-->answer结果:="
						+ answerContent);

				// As in saveAnswer, the target page is the ViewPager's current item, not pageNum.
				int currentPage = vPager.getCurrentItem();
				ActivityStack.questions.get(currentPage).setUserAnswer(
						answerContent);
				// AnswerJudge.judgeAnswerAt runs on the stored answer before the broadcast, so
				// receivers get the page number only after that step has finished.
				AnswerJudge.judgeAnswerAt(context, currentPage);

				Intent sendValue = new Intent();
				sendValue.putExtra("pageNum", currentPage);
				// The receiver that shows the explanation must register for this exact action
				// string and read the "pageNum" extra.
				sendValue
						.setAction("android.intent.action.QuestionInfoFragment_EveryYear");
				context.sendBroadcast(sendValue);
				Logger.logVerbose("QuesOptionsViewManageNew",
						"==-->发送广播显示答案解析 错误");

			} catch (Exception e) {
				e.getCause();
				e.getMessage();
				e.getStackTrace();
			}

		} else {
			Toast.makeText(context, "请选择答案", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 按<xueyi>分隔的选项转换为Spanned列表
	 */
	public static List<Spanned> splitSpannedOptions(Context context, String options) {
		// The options are split on the literal <xueyi> marker, and each piece becomes one Spanned,
		// images included. Example: "x<xueyi>y<xueyi>z<xueyi>w" gives four entries. String.split
		// drops trailing empty pieces, but a leading marker yields an empty first entry that
		// shifts every option by one.
		List<Spanned> spans = new ArrayList<Spanned>();
		String[] textarr = options.split("<xueyi>");
		for (String s : textarr) {
			spans.add(TextHelper.fromHtmlWithImages(context, s));
		}
		return spans;
	}

	public static List<Spanned> parseTableOptions(Context context, String html) throws UnsupportedEncodingException {

		Spanned span;
		List<Spanned> list = new ArrayList<Spanned>();
		String newStr = null;

		// newStr is everything after the first "</table>" (8 chars long). It is only used to tell
		// whether a second table follows.
		if (html.contains("</table>")) {
			int index = html.indexOf("</table>");
			newStr = html.substring(index + 8, html.length());
			Logger.logVerbose("QuesOptionsViewManageNew",
					"==-->QuesOption newStr:=" + newStr);
		}

		// 含有多个表格时去掉第一个表格
		if (newStr != null && newStr.contains("</table>")) {
			// With two or more tables, the first table, from the first "<table" through the first
			// "</table>", is cut out so the option table is parsed. An opening "<table" must
			// appear before that close tag, or substring gets index -1 and throws.
			int index = html.indexOf("<table");
			int index2 = html.indexOf("</table>");
			String str = html.substring(index, index2 + 8);
			Logger.logVerbose("QuesOptionsViewManageNew",
					"==-->QuesOption str:=" + str);
			html = html.replace(str, "");
			Logger.logVerbose("QuesOptionsViewManageNew",
					"==-->QuesOption paramString:=" + html);
		} else if (html.contains("border=")
				|| html.contains("border =")) {
			html = html.replace("</td>", "");
			Logger.logVerbose("QuesOptionsViewManageNew",
					"==-->QuesOption paramString:=" + html);
		}

		// HTML with an inline border:solid style yields an empty list.
		if (!html.contains("border:solid")) {

			int i = 0;
			// group(1) includes the rest of the opening tag. Example: "<td
			// width=\"25%\">A.foo</td>" gives " width=\"25%\">A.foo"; the label strip below then
			// takes the text after "A.", so the attribute text is dropped as well.
			Pattern p = Pattern.compile("<td(.+?)</td>");
			Matcher m = p.matcher(html);
			while (m.find()) {

				i++;

				String str = m.group(1);

				// The cell is converted first, so the label tests below see the converted text.
				str = HalfWidthConverter.toHalfWidth(str, true);

				// 去掉选项前的字母标号
				if (i == 1) {
					boolean upperDot = str.contains("A.");
					boolean upperSpace = str.contains("A ");
					boolean upperComma = str.contains("A、");
					boolean upperStop = str.contains("A。");
					boolean lowerDot = str.contains("a.");
					boolean lowerSpace = str.contains("a ");
					boolean lowerComma = str.contains("a、");
					boolean lowerStop = str.contains("a。");
					if (upperDot || upperSpace || upperComma || upperStop) {
						if (upperDot) {
							str = str.substring(str.indexOf("A.") + 2,
									str.length());
						} else if (upperSpace) {
							str = str.substring(str.indexOf("A ") + 1,
									str.length());
						} else if (upperComma) {
							str = str.substring(str.indexOf("A、") + 2,
									str.length());
						} else if (upperStop) {
							str = str.substring(str.indexOf("A。") + 2,
									str.length());
						}
					} else if (lowerDot || lowerSpace || lowerComma || lowerStop) {
						if (lowerDot) {
							str = str.substring(str.indexOf("a.") + 2,
									str.length());
						} else if (lowerSpace) {
							str = str.substring(str.indexOf("a ") + 1,
									str.length());
						} else if (lowerComma) {
							str = str.substring(str.indexOf("a、") + 2,
									str.length());

						} else if (lowerStop) {
							str = str.substring(str.indexOf("a。") + 2,
									str.length());
						}
					}
				} else if (i == 2) {
					boolean upperDot = str.contains("B.");
					boolean upperSpace = str.contains("B ");
					boolean upperComma = str.contains("B、");
					boolean upperStop = str.contains("B。");

					boolean lowerDot = str.contains("b.");
					boolean lowerSpace = str.contains("b ");
					boolean lowerComma = str.contains("b、");
					boolean lowerStop = str.contains("b。");

					if (upperDot || upperSpace || upperComma || upperStop) {
						if (upperDot) {
							str = str.substring(str.indexOf("B.") + 2,
									str.length());
						} else if (upperSpace) {
							str = str.substring(str.indexOf("B ") + 1,
									str.length());
						} else if (upperComma) {
							str = str.substring(str.indexOf("B、") + 2,
									str.length());
						} else if (upperStop) {
							str = str.substring(str.indexOf("B。") + 2,
									str.length());
						}
					} else if (lowerDot || lowerSpace || lowerComma || lowerStop) {
						if (lowerDot) {
							str = str.substring(str.indexOf("b.") + 2,
									str.length());
						} else if (lowerSpace) {
							str = str.substring(str.indexOf("b ") + 1,
									str.length());
						} else if (lowerComma) {
							str = str.substring(str.indexOf("b、") + 2,
									str.length());

						} else if (lowerStop) {
							str = str.substring(str.indexOf("b。") + 2,
									str.length());
						}
					}
				} else if (i == 3) {
					boolean upperDot = str.contains("C.");
					boolean upperSpace = str.contains("C ");
					boolean upperComma = str.contains("C、");
					boolean upperStop = str.contains("C。");

					boolean lowerDot = str.contains("c.");
					boolean lowerSpace = str.contains("c ");
					boolean lowerComma = str.contains("c、");
					boolean lowerStop = str.contains("c。");

					if (upperDot || upperSpace || upperComma || upperStop) {
						if (upperDot) {
							str = str.substring(str.indexOf("C.") + 2,
									str.length());
						} else if (upperSpace) {
							str = str.substring(str.indexOf("C ") + 1,
									str.length());
						} else if (upperComma) {
							str = str.substring(str.indexOf("C、") + 2,
									str.length());
						} else if (upperStop) {
							str = str.substring(str.indexOf("C。") + 2,
									str.length());

						}
					} else if (lowerDot || lowerSpace || lowerComma || lowerStop) {
						if (lowerDot) {
							str = str.substring(str.indexOf("c.") + 2,
									str.length());
						} else if (lowerSpace) {
							str = str.substring(str.indexOf("c ") + 1,
									str.length());
						} else if (lowerComma) {
							str = str.substring(str.indexOf("c、") + 2,
									str.length());

						} else if (lowerStop) {
							str = str.substring(str.indexOf("c。") + 2,
									str.length());
						}
					}
				} else if (i == 4) {
					boolean upperDot = str.contains("D.");
					boolean upperSpace = str.contains("D ");
					boolean upperComma = str.contains("D、");
					boolean upperStop = str.contains("D。");

					boolean lowerDot = str.contains("d.");
					boolean lowerSpace = str.contains("d ");
					boolean lowerComma = str.contains("d、");
					boolean lowerStop = str.contains("d。");

					if (upperDot || upperSpace || upperComma || upperStop) {
						if (upperDot) {
							str = str.substring(str.indexOf("D.") + 2,
									str.length());
						} else if (upperSpace) {
							str = str.substring(str.indexOf("D ") + 1,
									str.length());
						} else if (upperComma) {
							str = str.substring(str.indexOf("D、") + 2,
									str.length());

						} else if (upperStop) {
							str = str.substring(str.indexOf("D。") + 2,
									str.length());

						}
					} else if (lowerDot || lowerSpace || lowerComma || lowerStop) {
						if (lowerDot) {
							str = str.substring(str.indexOf("d.") + 2,
									str.length());
						} else if (lowerSpace) {
							str = str.substring(str.indexOf("d ") + 1,
									str.length());
						} else if (lowerComma) {
							str = str.substring(str.indexOf("d、") + 2,
									str.length());
						} else if (lowerStop) {
							str = str.substring(str.indexOf("d。") + 2,
									str.length());
						}
					}
				}

				// Every matched cell adds exactly one entry, so the list length equals the cell
				// count, not just the four labelled cells.
				span = TextHelper.fromHtmlWithImages(context, str);
				Logger.logVerbose("QuesOptionsViewManageNew",
						"==-->QuesOption span:=" + span);
				list.add(span);
			}
		}
		return list;
	}

	/**
	 * Unlike parseTableOptions, this works on the html as given. No table is cut out, "</td>" is
	 * kept, and no label letters are searched for; a fixed two characters are dropped instead.
	 */
	public static List<String> parseTableOptionTexts(Context context, String html) {
		List<String> list = new ArrayList<String>();

		// "<td>" is rewritten to "<td >" because the pattern needs at least one char between "<td"
		// and ">". Example: "<td>A.foo</td>" captures "A.foo" and substring(2) gives "foo". The
		// first two chars are dropped; a cell with one char of content is kept whole.
		html = html.replace("<td>", "<td >");
		Pattern p = Pattern.compile("<td.+?>(.+?)</td>");

		Matcher m = p.matcher(html);
		while (m.find()) {
			String str = m.group(1);
			if (str.length() >= 2) {
				str = str.substring(2, str.length());
			}
			list.add(str);
		}
		Logger.logVerbose("QuesOptionsViewManageNew", "==-->QuesOption listOptions:=" + list);

		return list;
	}

	/**
	 * Same split as splitSpannedOptions but keeps the raw strings. The fill methods use them only
	 * to detect links, pairing them by index with the spans.
	 */
	public static List<String> splitOptionTexts(Context context, String options) {
		List<String> list = new ArrayList<String>();
		String[] textarr = options.split("<xueyi>");
		for (String s : textarr) {
			list.add(s);
		}
		return list;
	}

	/**
	 * For single or multiple choice types, the text between "<td" and "</td>" of each cell,
	 * attributes included, is removed when the HTML has no "border=" and is not a multi-part
	 * question. Example: "<td>A.x</td>" captures ">A.x", and removing it leaves "<td</td>".
	 */
	public static String stripTdTags(String html,String quesType,String sheetAnswer){

		Pattern p = Pattern.compile("<td(.+?)</td>");
		Matcher m = p.matcher(html);

		// Other types, or a null type, return the HTML unchanged apart from the log call.
		if(html != null && quesType != null) {
			boolean isSingle = QuestionOptionsViewManager.isShortSingleAnswer(quesType, sheetAnswer);
			boolean isMult = QuestionOptionsViewManager.isLongMultiAnswer(quesType, sheetAnswer);

			if (isSingle || isMult) {
				while (m.find()) {

					// Both checks are re-evaluated on the updated html on each match. Each replace
					// removes every copy of the captured text anywhere in the HTML, not only
					// inside that cell.
					if(!html.contains("border=")) {

						// This condition is true unless both part markers are present.
						if(!html.contains("【小题1】") || !html.contains("【小题2】")) {
							String str = m.group(1);

							html = html.replace(str, "");
						}
					}

				}
			}
		}
		Logger.logVerbose("QuesOptionsViewManageNew", "==-->paramString paramStringnew:=" + html);

		return html;
	}
}
