/*
 * Lets the student pick a grade and a subject for video lessons and encodes the pair as a single
 * bank id. On creation it wires six grade views and nine subject views to click listeners and
 * highlights any earlier choice read from preferences. The confirm button turns gradeLabel and
 * subjectIndex into a bank id, shows a blocking progress dialog and starts a check thread.
 * saveAndOpenList, saveAndReturn and showUpgradeDialog are package-private and are not called
 * within this class; the handler, thread and listeners each receive this activity.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.customize.UpgradeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ChooseVideoLevelActivity
 * @Description 视频课程年级和科目选择类
 */
public class ChooseVideoLevelActivity extends Activity implements View.OnClickListener {

    Context context;

    ProgressDialog progressDialog;

    /**
     * An empty label means no grade is chosen. computeBankId tests exactly this, and it compares a
     * non-empty label against the localized junior and senior strings.
     */
    String gradeLabel = "";
    /**
     * 1-based position in gradeViews: 1 to 3 are junior grades, 4 to 6 senior.
     */
    int gradeId = 0;
    /**
     * 1-based position in subjectViews (1 to 9). 0 means no subject is chosen.
     */
    int subjectIndex = 0;
    List<TextView> subjectViews = null, gradeViews = null;

    // 来源页面标识
    String fromSource;

    /**
     * Junior subjects map to 1 to 9 and senior subjects to 10 to 18; 0 means no valid choice.
     */
    private int bankId = 0;
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;

    /**
     * Built when the activity is constructed, holding a reference to this activity.
     */
    Handler handler = new VideoLevelHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XyApplication.getInstance().addActivity(this);
        setContentView(R.layout.fragment_xueyi_video);

        context = this;

        // Must run before restoreSelection, whose highlight methods index into the lists filled
        // here.
        bindViews();
        restoreSelection();
    }

    private void bindViews() {
        RelativeLayout leftRL = findViewById(R.id.basic_btn_title_left_layout);
        leftRL.setOnClickListener(this);
        TextView centerTV = findViewById(R.id.basic_text_title);
        centerTV.setText(getString(R.string.video_classify));
        Button nextButton = findViewById(R.id.next_BTN);
        nextButton.setVisibility(View.GONE);

        Button sureBtn = findViewById(R.id.sure_BTN);
        sureBtn.setOnClickListener(this);

        // 年级
        TextView juniorOneTV = findViewById(R.id.junior_one_TV);
        TextView juniorTwoTV = findViewById(R.id.junior_two_TV);
        TextView juniorThreeTV = findViewById(R.id.junior_three_TV);
        TextView seniorOneTV = findViewById(R.id.senior_one_TV);
        TextView seniorTwoTV = findViewById(R.id.senior_two_TV);
        TextView seniorThreeTV = findViewById(R.id.senior_three_TV);

        // Each view gets its own listener instance bound to this activity.
        juniorOneTV.setOnClickListener(new GradeClickListener(this));
        juniorTwoTV.setOnClickListener(new GradeClickListener(this));
        juniorThreeTV.setOnClickListener(new GradeClickListener(this));
        seniorOneTV.setOnClickListener(new GradeClickListener(this));
        seniorTwoTV.setOnClickListener(new GradeClickListener(this));
        seniorThreeTV.setOnClickListener(new GradeClickListener(this));

        // The order of this list defines gradeId, which is the list index plus one. Reordering it
        // changes which grade a stored id restores.
        gradeViews = new ArrayList<TextView>();
        gradeViews.add(juniorOneTV);
        gradeViews.add(juniorTwoTV);
        gradeViews.add(juniorThreeTV);
        gradeViews.add(seniorOneTV);
        gradeViews.add(seniorTwoTV);
        gradeViews.add(seniorThreeTV);

        // 科目
        TextView chineseTV = findViewById(R.id.tv_yuwen);
        TextView mathTV = findViewById(R.id.tv_shuxue);
        TextView englishTV = findViewById(R.id.tv_yingyu);
        TextView phyTV = findViewById(R.id.tv_wuli);
        TextView chemTV = findViewById(R.id.tv_huaxue);
        TextView bioTV = findViewById(R.id.tv_shengwu);
        TextView polTV = findViewById(R.id.tv_zhengzhi);
        TextView historyTV = findViewById(R.id.tv_lishi);
        TextView geoTV = findViewById(R.id.tv_dili);

        chineseTV.setOnClickListener(new SubjectClickListener(this));
        mathTV.setOnClickListener(new SubjectClickListener(this));
        englishTV.setOnClickListener(new SubjectClickListener(this));
        phyTV.setOnClickListener(new SubjectClickListener(this));
        chemTV.setOnClickListener(new SubjectClickListener(this));
        bioTV.setOnClickListener(new SubjectClickListener(this));
        polTV.setOnClickListener(new SubjectClickListener(this));
        historyTV.setOnClickListener(new SubjectClickListener(this));
        geoTV.setOnClickListener(new SubjectClickListener(this));

        // The order of this list defines subjectIndex and therefore bankId. For example, math is
        // index 1, so subjectIndex 2, giving bank 2 for junior or 11 for senior.
        subjectViews = new ArrayList<TextView>();
        subjectViews.add(chineseTV);
        subjectViews.add(mathTV);
        subjectViews.add(englishTV);
        subjectViews.add(phyTV);
        subjectViews.add(chemTV);
        subjectViews.add(bioTV);
        subjectViews.add(polTV);
        subjectViews.add(historyTV);
        subjectViews.add(geoTV);

        // This is null when the caller did not set the extra.
        fromSource = getIntent().getStringExtra("FROM_WHICH");
    }

    private void restoreSelection() {
        gradeId = PrefsUtil.getInt("xueyistudent_videoGradeId");
        bankId = PrefsUtil.getInt("xueyistudent_videoBankId");
        // Only positive stored values count as an earlier choice; otherwise nothing is highlighted
        // and both selections stay unset.
        if (gradeId > 0 && bankId > 0) {
            highlightGrade();
            highlightSubject();
        }
    }

    /**
     * 功能描述 标记年级序号和年级名称
     */
    private void highlightGrade() {
        // gradeId must be 1 to 6, otherwise get throws IndexOutOfBoundsException.
        gradeViews.get(gradeId - 1).setBackgroundResource(R.drawable.gv_item_checked);
        // Grades 1 to 3 are junior high; anything higher is senior. This also sets gradeLabel, so
        // a restored choice passes computeBankId's grade check.
        if (gradeId <= 3) {
            gradeLabel = getString(R.string.junior_high_school);
        } else {
            gradeLabel = getString(R.string.senior_high_school);
        }
    }

    /**
     * 功能描述 标记科目序号
     */
    private void highlightSubject() {
        // This reverses computeBankId. For example, 11 % 9 = 2 gives math, and 18 % 9 = 0 is
        // mapped to 9 (geography), since the ninth subject of each level is a multiple of 9.
        subjectIndex = bankId % 9;
        if (subjectIndex == 0) {
            subjectIndex = 9;
        }
        subjectViews.get(subjectIndex - 1).setBackgroundResource(R.drawable.gv_item_checked);
    }

    @Override
    public void onClick(View view) {
        switch ((view.getId())) {
            case R.id.sure_BTN:
                // 根据用户选择计算bankId
                bankId = computeBankId();

                // A result of 0 means computeBankId has already shown the missing-grade or
                // missing-subject toast, so no dialog or request is started.
                if (bankId != 0) {
                    showProgress();
                    submitChoice();
                }
                break;
            case R.id.basic_btn_title_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述 保存选择并打开视频列表页
     */
    final void saveAndOpenList() {
        // 保存选择
        PrefsUtil.putInt("xueyistudent_videoGradeId", gradeId);
        // Writes the two keys that restoreSelection reads, so the next visit highlights this
        // choice.
        PrefsUtil.putInt("xueyistudent_videoBankId", bankId);
        startActivity(new Intent(context, ShiPinListFoldAty.class));
        finish();
    }

    /**
     * 功能描述 保存选择并返回
     */
    final void saveAndReturn() {
        // 保存选择
        PrefsUtil.putInt("xueyistudent_videoGradeId", gradeId);
        PrefsUtil.putInt("xueyistudent_videoBankId", bankId);
        // Returns result code 1 (codeOne) with an empty intent, so callers can tell a confirmed
        // choice apart from a back press.
        setResult(codeOne, new Intent());
        finish();
    }

    private void submitChoice() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Relies on showProgress having run first in onClick. Calling submitChoice without it
            // would dismiss a null dialog.
            progressDialog.dismiss();
            ToastUtil.showToast(context, getString(R.string.net_notconnect), 0);
        } else {
            new VideoLevelCheckThread(this).start();
        }
    }

    /**
     * 功能描述 弹出升级提示框
     */
    final void showUpgradeDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the dialog supplies the layout's container.
        final View layout = inflater.inflate(R.layout.upgrade_dialog, null, false);
        UpgradeDialog upgradeDialog = new UpgradeDialog(context, layout, R.style.dialog);

        Button upgradeBtn = layout.findViewById(R.id.upgrade_BTN);
        Button giveUpUpgradeBtn = layout.findViewById(R.id.give_up_upgrade_BTN);
        // Both buttons' listeners receive the same dialog instance along with this activity.
        upgradeBtn.setOnClickListener(new GoPackageClickListener(this, upgradeDialog));
        giveUpUpgradeBtn.setOnClickListener(new DismissDialogClickListener2(this, upgradeDialog));
        upgradeDialog.show();
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading_info));
        progressDialog.setIndeterminate(true);
        // The dialog cannot be dismissed with Back, so every path after showProgress must dismiss
        // it; the offline branch of submitChoice does this here.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 功能描述 根据选择的年级和科目确定bankId
     */
    private int computeBankId() {
        // This local hides the field of the same name; onClick stores the returned value into the
        // field.
        int bankId = 0;
        // The grade is checked first, so with neither grade nor subject chosen only the grade
        // toast appears.
        if (gradeLabel.equals("")) {
            ToastUtil.showToast(context, getString(R.string.please_choose_grade), 0);
        } else {
            // For a junior grade the id equals subjectIndex; for a senior grade it is subjectIndex
            // + 9. For example, senior chemistry (5) gives 14.
            switch (subjectIndex) {
                case 0:// 未选科目
                    ToastUtil.showToast(context, getString(R.string.please_choose_subject), 0);
                    break;
                case 1:// 语文
                    // Matches against the same string resources highlightGrade uses, so a label
                    // from any other source yields 0.
                    if (gradeLabel.equals(getString(R.string.junior_high_school))) {
                        bankId = 1;
                    } else if (gradeLabel.equals(getString(R.string.senior_high_school))) {
                        bankId = 10;
                    }
                    break;
                case 2:// 数学
                    if (gradeLabel.equals(getString(R.string.junior_high_school))) {
                        bankId = 2;
                    } else if (gradeLabel.equals(getString(R.string.senior_high_school))) {
                        bankId = 11;
                    }
                    break;
                case 3:// 英语
                    if (gradeLabel.equals(getString(R.string.junior_high_school))) {
                        bankId = 3;
                    } else if (gradeLabel.equals(getString(R.string.senior_high_school))) {
                        bankId = 12;
                    }
                    break;
                case 4:// 物理
                    if (gradeLabel.equals(getString(R.string.junior_high_school))) {
                        bankId = 4;
                    } else if (gradeLabel.equals(getString(R.string.senior_high_school))) {
                        bankId = 13;
                    }
                    break;
                case 5:// 化学
                    if (gradeLabel.equals(getString(R.string.junior_high_school))) {
                        bankId = 5;
                    } else if (gradeLabel.equals(getString(R.string.senior_high_school))) {
                        bankId = 14;
                    }
                    break;
                case 6:// 生物
                    if (gradeLabel.equals(getString(R.string.junior_high_school))) {
                        bankId = 6;
                    } else if (gradeLabel.equals(getString(R.string.senior_high_school))) {
                        bankId = 15;
                    }
                    break;
                case 7:// 政治
                    if (gradeLabel.equals(getString(R.string.junior_high_school))) {
                        bankId = 7;
                    } else if (gradeLabel.equals(getString(R.string.senior_high_school))) {
                        bankId = 16;
                    }
                    break;
                case 8:// 历史
                    if (gradeLabel.equals(getString(R.string.junior_high_school))) {
                        bankId = 8;
                    } else if (gradeLabel.equals(getString(R.string.senior_high_school))) {
                        bankId = 17;
                    }
                    break;
                case 9:// 地理
                    if (gradeLabel.equals(getString(R.string.junior_high_school))) {
                        bankId = 9;
                    } else if (gradeLabel.equals(getString(R.string.senior_high_school))) {
                        bankId = 18;
                    }
                    break;

                // An index outside 0 to 9 leaves the id at 0 without a toast, so pressing confirm
                // appears to do nothing.
                default:
                    break;
            }
        }
        return bankId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsHelper.onPageStart(this.getClass().getName());
        StatisticsHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        StatisticsHelper.onPageEnd(this.getClass().getName());
        StatisticsHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The instance returned here is discarded; removeActivity is called statically.
        XyApplication.getInstance();
        XyApplication.removeActivity(this);
        super.onDestroy();
    }

}
