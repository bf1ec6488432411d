/*
 * Shows one question on a ViewPager page and builds its answer rows. bindViews fills the type
 * label, the sub-question number and the body, answer and explanation WebViews. It then calls
 * renderOptions, which picks a row builder by comparing the type name with string resources:
 * single choice, multiple choice, or four fixed grades. The int mode decides whether the done
 * answer is shown (0, 5, 7, 9) and whether the explanation starts visible (3, 4, 6); outside the
 * first group, rows are read-only with the student answer and key marked. Buttons enter
 * optionButtons in build order, and AnswerClickListener reads them by index together with
 * viewPager and pageCount.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.bean.OptionalBean;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.customize.TextViewCus;
import com.callalio.xueyiwork.student.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields without private access are read directly by AnswerClickListener and ImageLoadTask in the
 * same package.
 */
public class QuestionInfoFragment extends Fragment {
    Activity activity;

    /**
     * The explanation area. renderOptions sets its visibility, and the option builders and
     * AnswerClickListener can show it after a wrong answer.
     */
    RelativeLayout parseLayout;

    /**
     * Index 0 is the first option row built, which AnswerClickListener treats as A.
     */
    List<Button> optionButtons = new ArrayList<Button>();
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Set to false in onDestroy, and ImageLoadTask checks it before touching a view.
     */
    boolean isActive = true;
    private LinearLayout optionsLayout;
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    int mode = 0;
    /**
     * Read from preferences when the fragment object is created.
     */
    String studentId = PrefsUtil.getString("xueyistudent_Student_Id");
    QuesDetail quesDetail;
    ViewPager viewPager;
    int pageCount;
    private String sourceName;
    private boolean showAnswer;
    /**
     * Set only in mode 0 and null in every other mode.
     */
    DatabaseHelper dataManager;
    String sourceTag="";
    /**
     * Leaves quesDetail null, so bindViews clears the options and returns before filling anything.
     */
    public QuestionInfoFragment() {

    }

    /**
     * Stores the page data that bindViews and renderOptions read later, so it must be complete
     * before the view is created.
     */
    public QuestionInfoFragment(QuesDetail quesDetail, int pageNumber,
                                ViewPager viewPager, int mode, int pageCount, String sourceName, String sourceTag) {
        this.quesDetail=quesDetail;
        this.viewPager=viewPager;
        this.mode=mode;
        this.pageCount=pageCount;
        this.sourceName=sourceName;
        this.sourceTag=sourceTag;
        if(mode==0){
            dataManager=DatabaseHelper.getInstance(XyApplication.getAppContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateView, which reads the display metrics through this activity's window
        // manager.
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        Logger.logError("QuestionInfoFragment", "onDestroy");
        // Cleared before super.onDestroy, so a pending ImageLoadTask callback sees the page as
        // gone.
        isActive = false;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        rootView = inflater.inflate(
                R.layout.homework_detail_viewpager_layout, container, false);
        // Stored in a field because the option builders inflate rows through it, and it must be
        // set before bindViews runs.
        this.inflater = (LayoutInflater) this.getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        bindViews(rootView);
        return rootView;
    }



    private void bindViews(View rootView) {
        parseLayout = (RelativeLayout) rootView.findViewById(R.id.ques_parse_layout1);
        TextView type = (TextView) rootView
                .findViewById(R.id.ques_type);
        TextView childNumber=(TextView)rootView.findViewById(R.id.ques_childNumber);
        WebView bodyTv = (WebView) rootView.findViewById(R.id.ques_body_WV);
        WebView answerTv = (WebView) rootView.findViewById(R.id.ques_answer_WV);
        WebView parseTv = (WebView) rootView.findViewById(R.id.ques_parse_WV);
        RelativeLayout quesBodyLayout = (RelativeLayout) rootView.findViewById(R.id.ques_content_layout);
        optionsLayout = (LinearLayout) rootView.findViewById(R.id.ques_options_layout);
        // Cleared before the null check, so a page without a question shows no option rows.
        optionsLayout.removeAllViews();
        if (quesDetail == null) {
            return;
        }
        if(quesDetail.getQuesTypeName()!=null){
            type.setText(quesDetail.getQuesTypeName());
        }
        // A non-zero parent id marks a sub-question. Modes 0, 3 and 4 number it by
        // getChildQuesNumber and other modes by getQuesNumber, while a top-level question gets a
        // single space.
        if(quesDetail.getParentId()!=0){
            if(mode==0||mode==4||mode==3){
                childNumber.setText(getString(R.string.item_numbers,quesDetail.getChildQuesNumber()));
            }else{
                childNumber.setText(getString(R.string.item_numbers,quesDetail.getQuesNumber()));
            }

        }else{
            childNumber.setText(" ");
        }
        // An empty body hides the whole body block. getQuesBody must not be null, or equals
        // throws.
        if(!quesDetail.getQuesBody().equals("")) {
            quesBodyLayout.setVisibility(View.VISIBLE);
            // The mathquill.css asset link is prepended, so all three WebViews load the same
            // stylesheet ahead of the question HTML.
            bodyTv.loadDataWithBaseURL(null,
                    "<link rel=\"stylesheet\" href=\"file:///android_asset/mathquill.css\" type=\"text/css\" />"+ quesDetail.getQuesBody(), "text/html", "utf-8", null);
        }else{
            quesBodyLayout.setVisibility(View.GONE);
        }
        Logger.printOut(quesDetail.getQuesParse());

                // The answer_str label is stripped from the key, and the fixed prefix is written
                // in front instead. getQuesAnswer must not be null.
                answerTv.loadDataWithBaseURL(null,
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/mathquill.css\" type=\"text/css\" />答案："+ quesDetail.getQuesAnswer().replace(getString(R.string.answer_str), ""), "text/html", "utf-8", null);

                // The explanation marker is removed in the same way before its fixed prefix is
                // added. getQuesParse must not be null.
                parseTv.loadDataWithBaseURL(null,
                        "<link rel=\"stylesheet\" href=\"file:///android_asset/mathquill.css\" type=\"text/css\" />解析："+ quesDetail.getQuesParse().replace("【解析】", ""), "text/html", "utf-8", null);


        // Runs last because it writes into optionsLayout and parseLayout, which are looked up
        // above.
        renderOptions();
    }

    /**
     * Needs parseLayout and optionsLayout from bindViews and inflater from onCreateView, or it
     * fails on a null field.
     */
    public void renderOptions() {

        if (quesDetail == null) {
            return;
        }
        // Reset on each call. The builders read it to choose between showing the done answer and
        // the read-only review.
        showAnswer = false;
        if(mode==0||mode==5||mode==7||mode==9)
        {
            showAnswer=true;
        }

        if (mode==3||mode==4||mode==6) {
            parseLayout.setVisibility(View.VISIBLE);
        } else {
            parseLayout.setVisibility(View.GONE);
        }
        String quesType = quesDetail.getQuesTypeName();
        // A missing type name leaves the page without rows, but only after the explanation
        // visibility has already been set.
        if (quesType == null) {
            return;
        }
        // The type is matched against six string resources, and any other name falls through to
        // the subjective grades.
        if (quesType.equals(getString(R.string.xuanzeti))
                || quesType.equals(getString(R.string.danxuanti))
                || quesType.equals(getString(R.string.danxiangxuanze))) {

            // An option is added only if its letter text is non-blank and the bean list has an
            // entry at the same index. For example, C with text but a list of size 2 is skipped.
            if (quesDetail.getOptionA() != null
                    && !quesDetail.getOptionA().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 0) {
                addChoiceOption("A",quesDetail.getOptionalBeanList().get(0));
            }
            if (quesDetail.getOptionB() != null
                    && !quesDetail.getOptionB().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 1) {
                addChoiceOption("B",quesDetail.getOptionalBeanList().get(1));
            }
            if (quesDetail.getOptionC() != null
                    && !quesDetail.getOptionC().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 2) {
                addChoiceOption("C", quesDetail.getOptionalBeanList().get(2));
            }
            if (quesDetail.getOptionD() != null
                    && !quesDetail.getOptionD().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 3) {
                addChoiceOption("D",quesDetail.getOptionalBeanList().get(3));
            }
            if (quesDetail.getOptionE() != null
                    && !quesDetail.getOptionE().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 4) {
                addChoiceOption("E",quesDetail.getOptionalBeanList().get(4));
            }
            if (quesDetail.getOptionF() != null
                    && !quesDetail.getOptionF().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 5) {
                addChoiceOption("F",quesDetail.getOptionalBeanList().get(5));
            }
            if (quesDetail.getOptionG() != null
                    && !quesDetail.getOptionG().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 6) {
                addChoiceOption("G",quesDetail.getOptionalBeanList().get(6));
            }

        } else if (quesType.equals(getString(R.string.duoxuanti))
                || quesType.equals(getString(R.string.shuangxuanti))
                || quesType.equals(getString(R.string.budingxiangxuanze))) {

            if (quesDetail.getOptionA() != null
                    && !quesDetail.getOptionA().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 0) {
                addMultiChoiceOption("A", quesDetail.getOptionalBeanList().get(0));
            }
            if (quesDetail.getOptionB() != null
                    && !quesDetail.getOptionB().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 1) {
                addMultiChoiceOption("B", quesDetail.getOptionalBeanList().get(1));
            }
            if (quesDetail.getOptionC() != null
                    && !quesDetail.getOptionC().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 2) {
                addMultiChoiceOption("C", quesDetail.getOptionalBeanList().get(2));
            }
            if (quesDetail.getOptionD() != null
                    && !quesDetail.getOptionD().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 3) {
                addMultiChoiceOption("D", quesDetail.getOptionalBeanList().get(3));
            }
            if (quesDetail.getOptionE() != null
                    && !quesDetail.getOptionE().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 4) {
                addMultiChoiceOption("E", quesDetail.getOptionalBeanList().get(4));
            }
            if (quesDetail.getOptionF() != null
                    && !quesDetail.getOptionF().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 5) {
                addMultiChoiceOption("F", quesDetail.getOptionalBeanList().get(5));
            }
            if (quesDetail.getOptionG() != null
                    && !quesDetail.getOptionG().trim().equals("")
                    && quesDetail.getOptionalBeanList() != null
                    && quesDetail.getOptionalBeanList().size() > 6) {
                addMultiChoiceOption("G", quesDetail.getOptionalBeanList().get(6));
            }
            // The confirm button goes after the option rows and is not put into optionButtons, so
            // the list's indices still match the options.
            if (showAnswer) {
                // 加确定按钮
                Button button = new Button(getActivity());
                button.setText(getString(R.string.sure_choose));
                button.setTextSize(24);
                button.setBackgroundResource(R.drawable.log_log_selector);
                button.setTextColor(Color.WHITE);
                optionsLayout.addView(button);
                button.setOnClickListener(new AnswerClickListener(this));
            }


        } else {
            // Any other type gets four fixed grades. The third argument is the grade text matched
            // against the answers, not the letter.
            addSubjectiveOption("A", getString(R.string.subjective_choose_a),getString(R.string.you));
            addSubjectiveOption("B", getString(R.string.subjective_choose_b), getString(R.string.liang));
            addSubjectiveOption("C", getString(R.string.subjective_choose_c), getString(R.string.zhong));
            addSubjectiveOption("D", getString(R.string.subjective_choose_d), getString(R.string.cha));
        }
    }

    /**
     * Builds one multiple-choice row: the letter on the button, the option HTML beside it with
     * images resolved through QuesImageGetter, and the option tag on the row.
     */
    private void addMultiChoiceOption(final String number, OptionalBean optionalBean) {
        RelativeLayout select = (RelativeLayout) inflater.inflate(
                R.layout.ques_select, null);
        final Button button = (Button) select.findViewById(R.id.btnSelect);
        TextViewCus tv = (TextViewCus) select.findViewById(R.id.quesTv);
        button.setText(number);
        tv.setText(Html.fromHtml(optionalBean.getOptionContent(), new QuesImageGetter(this,tv,quesDetail,optionalBean.getOptionContent()), null));
        select.setTag(optionalBean.getOptionTag());

        if (showAnswer) {
            // 查找是否被选中
            if (quesDetail.getQuesDoneAnswer().contains(optionalBean.getOptionTag())) {// 被作答选中
                // Outside modes 5, 7 and 9 (that is, mode 0) only the selected style shows. In
                // those three modes the whole answer is judged, and a miss also opens the
                // explanation.
                if (!(mode == 7||mode==9||mode==5)) {
                    button.setBackgroundResource(R.drawable.quessingal_select);
                } else {
                    // For example, a key that normalizes and sorts to "AB" against done "A" fails,
                    // so row A is painted wrong and the explanation opens. The key check below
                    // then turns A right.
                    if(TextHelper
                            .sortChars(
                                    TextHelper.normalizeAnswer(quesDetail.getQuesAnswer()))
                            .equals(quesDetail.getQuesDoneAnswer())){
                        button.setBackgroundResource(R.drawable.ques_right_answer);
                    }else{
                        parseLayout.setVisibility(View.VISIBLE);
                        button.setBackgroundResource(R.drawable.answer_btn_wrong);
                    }
                }

            }
            // 查找答案是否被选中
            if (!quesDetail.getQuesDoneAnswer().equals("")&&(mode == 7||mode==9||mode==5)
                    && TextHelper
                    .normalizeAnswer(quesDetail.getQuesAnswer())
                    .contains(optionalBean.getOptionTag())) {
                button.setBackgroundResource(R.drawable.ques_right_answer);
            }

        } else {
            // 判断自己答案是否被选中并且错误
            if (quesDetail.getStudentAnswer() != null&&quesDetail.getStudentAnswer().contains(optionalBean.getOptionTag())) {
                button.setBackgroundResource(R.drawable.answer_btn_wrong);
            }
            if (TextHelper.normalizeAnswer(quesDetail.getQuesAnswer()).contains(optionalBean.getOptionTag())) {
                button.setBackgroundResource(R.drawable.ques_right_answer);
            }
            // 无论如何设置disable屏蔽点击切换选中状态
            button.setEnabled(false);
            select.setEnabled(false);
        }
        // Both the button and the whole row get a listener built from the same button and tag.
        button.setOnClickListener(new ChoiceAnswerListener(this, button,optionalBean.getOptionTag()));
        // Added in build order, which is the order AnswerClickListener uses to map index to
        // letter.
        optionButtons.add(button);
        select.setOnClickListener(new ChoiceAnswerListener(this, button,optionalBean.getOptionTag()));
        optionsLayout.addView(select);
    }

    /**
     * Single-choice counterpart of the builder above. Answers are compared with equals because
     * only one letter is expected.
     */
    private void addChoiceOption(final String number,OptionalBean optionalBean) {
        RelativeLayout select = (RelativeLayout) inflater.inflate(
                R.layout.ques_select, null);
        final Button button = (Button) select.findViewById(R.id.btnSelect);
        TextViewCus tv = (TextViewCus) select.findViewById(R.id.quesTv);
        button.setText(number);
        tv.setText(Html.fromHtml(optionalBean.getOptionContent(), new QuesImageGetter(this,tv,quesDetail,optionalBean.getOptionContent()), null));
        select.setTag(optionalBean.getOptionTag());

        if (showAnswer) {
            // 查找是否被选中
            if (quesDetail.getQuesDoneAnswer().equals(optionalBean.getOptionTag())) {// 被作答选中
                if (!(mode == 7||mode==9||mode==5)) {
                    button.setBackgroundResource(R.drawable.quessingal_select);
                } else {
                   // Here the key is compared with the displayed letter, not the tag. For example,
                   // normalized key "B" with done answer "B" on row B paints it right.
                   if(TextHelper
                           .normalizeAnswer(quesDetail.getQuesAnswer())
                           .equals(number)
                            ){
                       button.setBackgroundResource(R.drawable.ques_right_answer);
                    } else{
                        parseLayout.setVisibility(View.VISIBLE);
                        button.setBackgroundResource(R.drawable.answer_btn_wrong);
                    }

                }

            }
            // 查找答案是否被选中
            if (!quesDetail.getQuesDoneAnswer().equals("")&&(mode == 7||mode==9||mode==5)
                    && TextHelper.normalizeAnswer(quesDetail.getQuesAnswer()).equals(optionalBean.getOptionTag())) {
                button.setBackgroundResource(R.drawable.ques_right_answer);
            }

        } else {
            // 判断自己答案是否被选中并且错误

            if (quesDetail.getStudentAnswer() != null&&quesDetail.getStudentAnswer().toUpperCase().trim().equals(optionalBean.getOptionTag())) {
                button.setBackgroundResource(R.drawable.answer_btn_wrong);
            }
            if (TextHelper.normalizeAnswer(quesDetail.getQuesAnswer()).equals(optionalBean.getOptionTag())) {
                button.setBackgroundResource(R.drawable.ques_right_answer);
            }
            // 无论如何设置disable屏蔽点击切换选中状态
            button.setEnabled(false);
            select.setEnabled(false);
        }
        button.setOnClickListener(new SingleAnswerListener(this, button, optionalBean.getOptionTag()));
        optionButtons.add(button);
        select.setOnClickListener(new SingleAnswerListener(this, button, optionalBean.getOptionTag()));
        optionsLayout.addView(select);
    }

    /**
     * Builds one self-graded row: the letter on the button, plain text beside it, and the letter
     * as the row tag. quesAnswer is the grade text that the answers are compared with.
     */
    private void addSubjectiveOption(final String number, String content, final String quesAnswer) {
        RelativeLayout select = (RelativeLayout) inflater.inflate(
                R.layout.ques_select, null);
        final Button button = (Button) select.findViewById(R.id.btnSelect);
        TextViewCus tv = (TextViewCus) select.findViewById(R.id.quesTv);
        button.setText(number);
        tv.setText(content);
        select.setTag(number);

        if (showAnswer) {
            // 查找是否被选中
            if (quesDetail.getQuesDoneAnswer().equals(
                    quesAnswer)) {// 被作答选中
                if (!(mode == 7 ||mode==9||mode==5)) {
                    button.setBackgroundResource(R.drawable.quessingal_select);
                } else {
                    // In modes 5, 7 and 9 only the first grade counts as right. Choosing B, C or D
                    // paints the button wrong and leaves the explanation as renderOptions set it.
                    if (number.equals("A")){
                        button.setBackgroundResource(R.drawable.ques_right_answer);
                    }else {
                        button.setBackgroundResource(R.drawable.answer_btn_wrong);
                    }
                }

            }

        } else {
            // 判断自己答案是否被选中并且错误

            if (quesDetail.getStudentAnswer() != null&&quesDetail.getStudentAnswer().toUpperCase().trim().equals(quesAnswer)) {
                button.setBackgroundResource(R.drawable.quessingal_select);
            }

            // 无论如何设置disable屏蔽点击切换选中状态
            button.setEnabled(false);
            select.setEnabled(false);
        }
        // The listeners receive the grade text where the other builders pass an option tag.
        button.setOnClickListener(new SingleAnswerListener(this, button, quesAnswer));
        optionButtons.add(button);
        select.setOnClickListener(new SingleAnswerListener(this, button, quesAnswer));
        optionsLayout.addView(select);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }




}
