/*
 * Lets the user pick one of six grades and one of nine subjects, turns the pair into a question
 * bank id, stores it and opens FamousExamListAty. The grade and subject views are wired to
 * listener objects and kept in ordered lists whose positions match gradeIndex and subjectIndex,
 * both counted from 1. On start the saved grade index and bank id are read back, and when both are
 * positive the matching views are highlighted again. Pressing the confirm button runs
 * computeBankId; a result of 0 means the choice was incomplete and nothing is saved.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.base.FragmentAty;

import java.util.ArrayList;
import java.util.List;

public class FamousChooseSubjectAty extends FragmentAty implements View.OnClickListener
{
    /**
     * Ordered subject views; position subjectIndex - 1 holds the subject with that index, so the
     * add order below must match the bank id numbering.
     */
    List<TextView> subjectViews = null;
    List<TextView> gradeViews = null;
    /**
     * Empty until a grade is chosen or restored; computeBankId treats empty as no grade.
     */
    String gradeName = "";
    /**
     * 1 to 6 when set: 1-3 are the junior views, 4-6 the senior views, and 0 means none.
     */
    int gradeIndex = 0;
    int subjectIndex = 0;
    /**
     * 0 means no valid choice; computeBankId yields 1-9 for junior and 10-18 for senior.
     */
    private int bankId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_choosesubject);

        initGradeAndSubjectViews();

    }

    private void initGradeAndSubjectViews()
    {

        initViews();
        titleText.setText("名校试卷");
        titleLeftLayout.setOnClickListener(this);

        Button sure_BTN = (Button) findViewById(R.id.sure_BTN);
        sure_BTN.setOnClickListener(this);

        TextView junior_one_TV = (TextView) findViewById(R.id.junior_one_TV);
        TextView junior_two_TV = (TextView) findViewById(R.id.junior_two_TV);
        TextView junior_three_TV = (TextView) findViewById(R.id.junior_three_TV);
        TextView senior_one_TV = (TextView) findViewById(R.id.senior_one_TV);
        TextView senior_two_TV = (TextView) findViewById(R.id.senior_two_TV);
        TextView senior_three_TV = (TextView) findViewById(R.id.senior_three_TV);

        junior_one_TV.setOnClickListener(new GradeSelectListener(FamousChooseSubjectAty.this));
        junior_two_TV.setOnClickListener(new GradeSelectListener(FamousChooseSubjectAty.this));
        junior_three_TV.setOnClickListener(new GradeSelectListener(FamousChooseSubjectAty.this));
        senior_one_TV.setOnClickListener(new GradeSelectListener(FamousChooseSubjectAty.this));
        senior_two_TV.setOnClickListener(new GradeSelectListener(FamousChooseSubjectAty.this));
        senior_three_TV.setOnClickListener(new GradeSelectListener(FamousChooseSubjectAty.this));
        // List order fixes the grade index: junior one to three give 1-3 and senior one to three
        // give 4-6, which highlightGrade relies on.
        gradeViews = new ArrayList<TextView>();
        gradeViews.add(junior_one_TV);
        gradeViews.add(junior_two_TV);
        gradeViews.add(junior_three_TV);
        gradeViews.add(senior_one_TV);
        gradeViews.add(senior_two_TV);
        gradeViews.add(senior_three_TV);

        TextView tv_yuwen = (TextView) findViewById(R.id.tv_yuwen);
        TextView tv_shuxue = (TextView) findViewById(R.id.tv_shuxue);
        TextView tv_yingyu = (TextView) findViewById(R.id.tv_yingyu);
        TextView tv_wuli = (TextView) findViewById(R.id.tv_wuli);
        TextView tv_huaxue = (TextView) findViewById(R.id.tv_huaxue);
        TextView tv_shengwu = (TextView) findViewById(R.id.tv_shengwu);
        TextView tv_zhengzhi = (TextView) findViewById(R.id.tv_zhengzhi);
        TextView tv_lishi = (TextView) findViewById(R.id.tv_lishi);
        TextView tv_dili = (TextView) findViewById(R.id.tv_dili);

        tv_yuwen.setOnClickListener(new SubjectSelectListener(FamousChooseSubjectAty.this));
        tv_shuxue.setOnClickListener(new SubjectSelectListener(FamousChooseSubjectAty.this));
        tv_yingyu.setOnClickListener(new SubjectSelectListener(FamousChooseSubjectAty.this));
        tv_wuli.setOnClickListener(new SubjectSelectListener(FamousChooseSubjectAty.this));
        tv_huaxue.setOnClickListener(new SubjectSelectListener(FamousChooseSubjectAty.this));
        tv_shengwu.setOnClickListener(new SubjectSelectListener(FamousChooseSubjectAty.this));
        tv_zhengzhi.setOnClickListener(new SubjectSelectListener(FamousChooseSubjectAty.this));
        tv_lishi.setOnClickListener(new SubjectSelectListener(FamousChooseSubjectAty.this));
        tv_dili.setOnClickListener(new SubjectSelectListener(FamousChooseSubjectAty.this));

        // List order fixes the subject index 1-9 that computeBankId offsets by grade level and
        // that highlightSubject recovers with bankId % 9.
        subjectViews = new ArrayList<TextView>();
        subjectViews.add(tv_yuwen);
        subjectViews.add(tv_shuxue);
        subjectViews.add(tv_yingyu);
        subjectViews.add(tv_wuli);
        subjectViews.add(tv_huaxue);
        subjectViews.add(tv_shengwu);
        subjectViews.add(tv_zhengzhi);
        subjectViews.add(tv_lishi);
        subjectViews.add(tv_dili);

        // Runs last because highlighting indexes into the two lists just filled.
        loadSavedSelection();
    }

    /**
     * Restores the last confirmed choice; if either stored value is not above 0, nothing is
     * highlighted and gradeName stays empty.
     */
    private void loadSavedSelection()
    {
        gradeIndex = PrefsUtil.getInt("xueyistudent_famousGradeId");
        bankId = PrefsUtil.getInt("xueyistudent_famousBankId");
        if (gradeIndex > 0 && bankId > 0)
        {
            highlightGrade();
            highlightSubject();
        }
    }

    private void highlightGrade()
    {
        // gradeIndex is 1-based and must be within 1-6, so grade 4 highlights gradeViews[3], the
        // first senior view.
        gradeViews.get(gradeIndex - 1).setBackgroundResource(R.drawable.gv_item_checked);
        // Indexes 1-3 restore the junior name and 4-6 the senior one, so computeBankId picks the
        // matching offset.
        if (gradeIndex <= 3)
        {
            gradeName = getString(R.string.junior_high_school);
        } else
        {
            gradeName = getString(R.string.senior_high_school);
        }
    }

    private void highlightSubject()
    {
        // Recovers the subject from the bank id: 13 % 9 = 4 selects the fourth subject view, while
        // 9 and 18 give 0 and are mapped to 9.
        subjectIndex = bankId % 9;
        if (subjectIndex == 0)
        {
            subjectIndex = 9;
        }
        subjectViews.get(subjectIndex - 1).setBackgroundResource(R.drawable.gv_item_checked);
    }

    /**
     * Maps grade level and subject to a bank id: junior keeps subjectIndex (1-9) and senior adds 9
     * (10-18), so senior with subjectIndex 4 gives 13. Returns 0 after a toast when grade or
     * subject is missing, and returns 0 silently when gradeName matches neither string or
     * subjectIndex is outside 0-9.
     */
    private int computeBankId()
    {
        int bankId = 0;
        // Grade is checked first, so with neither chosen only the grade toast appears.
        if (gradeName.equals(""))
        {
            ToastUtil.showToast(FamousChooseSubjectAty.this, getString(R.string.please_choose_grade), 0);
        } else
        {
            switch (subjectIndex)
            {
                case 0:
                    ToastUtil.showToast(FamousChooseSubjectAty.this, getString(R.string.please_choose_subject), 0);
                    break;
                case 1:
                    if (gradeName.equals(getString(R.string.junior_high_school)))
                    {
                        bankId = 1;
                    } else if (gradeName.equals(getString(R.string.senior_high_school)))
                    {
                        bankId = 10;
                    }
                    break;
                case 2:
                    if (gradeName.equals(getString(R.string.junior_high_school)))
                    {
                        bankId = 2;
                    } else if (gradeName.equals(getString(R.string.senior_high_school)))
                    {
                        bankId = 11;
                    }
                    break;
                case 3:
                    if (gradeName.equals(getString(R.string.junior_high_school)))
                    {
                        bankId = 3;
                    } else if (gradeName.equals(getString(R.string.senior_high_school)))
                    {
                        bankId = 12;
                    }
                    break;
                case 4:
                    if (gradeName.equals(getString(R.string.junior_high_school)))
                    {
                        bankId = 4;
                    } else if (gradeName.equals(getString(R.string.senior_high_school)))
                    {
                        bankId = 13;
                    }
                    break;
                case 5:
                    if (gradeName.equals(getString(R.string.junior_high_school)))
                    {
                        bankId = 5;
                    } else if (gradeName.equals(getString(R.string.senior_high_school)))
                    {
                        bankId = 14;
                    }
                    break;
                case 6:
                    if (gradeName.equals(getString(R.string.junior_high_school)))
                    {
                        bankId = 6;
                    } else if (gradeName.equals(getString(R.string.senior_high_school)))
                    {
                        bankId = 15;
                    }
                    break;
                case 7:
                    if (gradeName.equals(getString(R.string.junior_high_school)))
                    {
                        bankId = 7;
                    } else if (gradeName.equals(getString(R.string.senior_high_school)))
                    {
                        bankId = 16;
                    }
                    break;
                case 8:
                    if (gradeName.equals(getString(R.string.junior_high_school)))
                    {
                        bankId = 8;
                    } else if (gradeName.equals(getString(R.string.senior_high_school)))
                    {
                        bankId = 17;
                    }
                    break;
                case 9:
                    if (gradeName.equals(getString(R.string.junior_high_school)))
                    {
                        bankId = 9;
                    } else if (gradeName.equals(getString(R.string.senior_high_school)))
                    {
                        bankId = 18;
                    }
                    break;
                // Any other index leaves bankId 0, which onClick treats as no selection.
                default:
                    break;
            }
        }
        return bankId;
    }

    /**
     * The back area closes the screen. The confirm button saves and navigates only when
     * computeBankId yields a non-zero id, so an incomplete choice keeps the user here.
     */
    @Override
    public void onClick(View v)
    {
        if (v == titleLeftLayout)
        {
            finish();
        } else if (v.getId() == R.id.sure_BTN)
        {
            // 确定按钮
            bankId = computeBankId();
            // 0 covers both toast cases and an unmatched grade name; the stored preferences stay
            // untouched.
            if (bankId != 0)
            {
                saveAndOpenExamList();
            }
        }
    }

    /**
     * Stores gradeIndex and bankId under the keys that loadSavedSelection and
     * FamousExamListAty.loadSettings read, then opens the list; this screen is not finished, so it
     * stays on the back stack.
     */
    private void saveAndOpenExamList()
    {
        PrefsUtil.putInt("xueyistudent_famousGradeId", gradeIndex);
        PrefsUtil.putInt("xueyistudent_famousBankId", bankId);
        Intent intent = new Intent(FamousChooseSubjectAty.this, FamousExamListAty.class);
        startActivity(intent);
    }

    /**
     * Page statistics started here are ended in onPause, so the two calls must stay paired.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        StatisticsHelper.onPageStart(this.getClass().getName());
        StatisticsHelper.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatisticsHelper.onPageEnd(this.getClass().getName());
        StatisticsHelper.onPause(this);
    }

}
