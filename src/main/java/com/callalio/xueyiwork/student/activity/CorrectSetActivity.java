/*
 * Lets the student choose which questions of a homework are corrected, submits that selection and
 * then opens the camera preview. onCreate binds the views, starts a fetch thread, then reads bank,
 * homework and type ids from a caret-separated QR code or from preferences and extras, and starts
 * the homework load thread. Chosen question numbers live in checkedNumbers, which select-all and
 * deselect-all keep in step with each bean's checked flag. On confirm, the selected beans become
 * caret-joined id, type and category strings plus request maps for a submit thread.
 * openCameraPreview forwards the saved homework id and the underscore-joined chosen numbers.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.CameraPreviewTestActivity;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.BigHomeworkBean;
import com.callalio.xueyiwork.student.bean.QuesRandomBean;
import com.callalio.xueyiwork.student.bean.SaveHomeworkBean;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.customize.MyGridView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @ClassName: CorrectSetActivity
 * @Description 批改设置类，用于选择批改题目
 */
public class CorrectSetActivity extends Activity implements View.OnClickListener {

    Context context;
    ProgressBar progressBar;
    MyGridView questionGrid;
    LinearLayout checkAllLayout;
    QuesChooseAdapter questionAdapter;

    /**
     * Holds only the thread started by loadHomeworkData.
     */
    private Thread loadThread = null;
    /**
     * chosenNumbers is set by collectSelected and read by openCameraPreview, so a submission must
     * happen before the camera screen opens.
     */
    private String trType, qrCode, chosenNumbers;
    private String[] qrParts;
    /**
     * Holds question numbers, not list positions. selectAll checks contains before adding, so it
     * adds no duplicates.
     */
    List<Integer> checkedNumbers = new ArrayList<Integer>();

    BigHomeworkBean bigHomework;
    List<QuesRandomBean> questions;
    SaveHomeworkBean savedHomework;
    private String bankId;
    String trHomeworkId;
    /**
     * Tracks the select-all toggle. It starts false and is flipped only by toggleCheckAll.
     */
    boolean allChecked = false;

    private final int codeZero = 0;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;

    Handler handler = new CorrectSetHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_correct_set);
        context = this;
        initViews();
        // The fetch thread starts before readIntentExtras fills bankId, trHomeworkId and trType,
        // so those fields may still be null when it begins running.
        loadHomeworkData();
        readIntentExtras();
    }

    private void initViews() {
        RelativeLayout leftRL = findViewById(R.id.basic_btn_title_left_layout);
        leftRL.setOnClickListener(this);
        Button nextButton = findViewById(R.id.next_BTN);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(getString(R.string.btn_sure));
        nextButton.setOnClickListener(this);
        TextView centerTV = findViewById(R.id.basic_text_title);
        centerTV.setText(getString(R.string.correct_set));

        // 全选按钮，初始不可用
        checkAllLayout = findViewById(R.id.check_all_LL);
        checkAllLayout.setOnClickListener(this);
        // Stays disabled until enabled by code outside these methods.
        checkAllLayout.setEnabled(false);

        questionGrid = findViewById(R.id.choose_question_GV);
        progressBar = findViewById(R.id.loading_PB);
    }

    private void loadHomeworkData() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
        } else {
            loadThread = new Thread(new FetchCorrectSetRunnable(this));
            loadThread.start();
        }
    }

    /**
     * 解析返回的XML，找到studentid时保存学生编号
     */
    boolean parseStudentId(InputStream stream) {
        // Returns true as soon as the first studentid start tag is found, storing its text in
        // preferences. It returns false for a null stream, a document without that tag, or any
        // parse error, since the exceptions are caught and only printed.
        boolean found = false;
        if (stream != null) {
            try {
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(stream, "UTF-8");
                    int event = parser.getEventType();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        // getName is null for non-tag events; the constant-first equals below
                        // handles that.
                        String name = parser.getName();
                        switch (event) {
                            case XmlPullParser.START_TAG:
                                if ("studentid".equals(name)) {
                                    String studentid = parser.nextText();
                                    PrefsUtil.putString("xueyistudent_Student_Id", studentid);
                                    found = true;
                                    // Returns at the first match, so any later studentid tags are
                                    // never read.
                                    return found;
                                }
                                break;
                        }
                        event = parser.next();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return found;
    }

    // 获得跳转传递的信息
    private void readIntentExtras() {
        qrCode = getIntent().getStringExtra("QRCODE");
        if (qrCode != null) {
            // The caret is escaped because a bare ^ is a regex anchor. Parts 0, 3 and 4 are used,
            // so a code with fewer than five parts throws ArrayIndexOutOfBoundsException. For
            // example, "12^a^b^345^1" gives bank "12", homework "345" and type "1".
            qrParts = qrCode.split("\\^");

            bankId = qrParts[0];
            trHomeworkId = qrParts[3];
            trType = qrParts[4];
        } else {// 没有二维码时从本地配置和Intent读取
            bankId = PrefsUtil.getString("xueyistudent_bankId");
            // Missing extras become the string "-1".
            trHomeworkId = "" + getIntent().getIntExtra("TR_HOMEWORK_ID", -1);
            trType = "" + getIntent().getIntExtra("TR_TYPE", -1);
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.GONE);
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
        } else {
            new LoadHomeworkThread(this).start();
        }
    }

    // 提交所选题目
    private void submitHomework(ArrayList<QuesRandomBean> data) {
        String userID = PrefsUtil.getString("xueyistudent_UserID");// 用户编号
        String username = PrefsUtil.getString("xueyistudent_Username");// 用户姓名

        // data must be non-empty; collectSelected only calls this with at least one item.
        // Material, grade, chapter, node and category ids are all taken from the first question.
        int teachMaterialID = data.get(0).getTeachMaterialId();// 教材id
        int gradeID = data.get(0).getGradeId();// 年级id
        int chapterID = data.get(0).getChapterId();// 章节id
        String quesTypeIDs = "";
        String quesTypeNames = "";
        String quesIDs = "";
        String categoryNames = "";
        for (int i = 0; i < data.size(); i++) {
            QuesRandomBean ques = data.get(i);
            // Wrapping both sides in carets makes the check match whole ids. For example, with
            // "3^12^" the search text is "^3^12^", so id 2 is not mistaken for part of 12. A name
            // is appended only when its id is new, which keeps the two lists aligned.
            if (!("^" + quesTypeIDs).contains("^" + ques.getQuesTypeId() + "^")) {
                quesTypeIDs = quesTypeIDs + ques.getQuesTypeId() + "^";
                quesTypeNames = quesTypeNames + ques.getQuesType() + "^";
            }
            quesIDs = quesIDs + ques.getId() + "^";
            // Unlike the type ids, this check has no delimiters: a name already present as part of
            // an earlier entry is not appended again.
            if (!categoryNames.contains(ques.getCategoryName())) {
                categoryNames = categoryNames + ques.getCategoryName() + "^";
            }
        }
        // Each list ends with a trailing caret from the loop, and this removes it. For example,
        // "3^12^" becomes "3^12".
        quesTypeIDs = quesTypeIDs.substring(0, quesTypeIDs.length() - 1);
        quesTypeNames = quesTypeNames.substring(0, quesTypeNames.length() - 1);
        quesIDs = quesIDs.substring(0, quesIDs.length() - 1);
        categoryNames = categoryNames.substring(0, categoryNames.length() - 1);

        String nodeID = data.get(0).getNodeId() + "";// 知识点编号
        String trcategoryID = data.get(0).getTrCategoryId() + "";// 知识点分类编号

        Map<String, String> params = new HashMap<String, String>();// 需要传递的参数
        params.put("userid", userID + "");// 用户编号
        params.put("bankId", bankId + "");// 题库id
        params.put("teachmaterialid", teachMaterialID + "");// 教材id
        params.put("gradeid", gradeID + "");// 年级id
        params.put("chapterid", chapterID + "");// 章节id
        // Sent as the literal 1, not the trType field read from the QR code or intent.
        params.put("trtype", 1 + "");

        params.put("nodeid", nodeID);// 知识点编号
        params.put("trcategoryid", trcategoryID);// 知识点分类编号
        params.put("trhomeworkid", trHomeworkId);

        Map<String, String> formParams = new HashMap<String, String>();// 需要传递的其他参数
        formParams.put("homeworkname", "");// 作业名称
        formParams.put("QuesTypeIDs", quesTypeIDs);// 题型编号
        formParams.put("QuesTypeNames", quesTypeNames);// 题型名称
        formParams.put("quesids", quesIDs);// 题目编号
        formParams.put("categorynames", categoryNames);// 知识点分类名称
        formParams.put("username", username);// 用户姓名
        formParams.put("chaptername", "");// 章节名称
        formParams.put("teachmaterialname", "");// 教材名称
        formParams.put("gradename", "");// 年级名称

        if (!NetworkUtil.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.GONE);
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
        } else {
            // The path/query parameters and the form fields travel as separate maps; the last two
            // arguments are null.
            new SubmitThread(this, params, formParams, null, null).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_all_LL:
                // “全部”按钮的选中状态切换
                toggleCheckAll();
                break;
            case R.id.basic_btn_title_left_layout:
                finish();
                break;
            case R.id.next_BTN:
                // questions stays null until loaded, so confirming before then does nothing.
                if (questions != null) {// 提交
                    collectSelected();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 功能描述 收集当前选中的题目并提交作业
     */
    private void collectSelected() {
        ArrayList<QuesRandomBean> items = new ArrayList<QuesRandomBean>();

        // 收集被选中的题
        for (int i = 0; i < questions.size(); i++) {
            QuesRandomBean questionItem = questions.get(i);
            if (checkedNumbers.contains(questionItem.getQuesNumber())) {
                items.add(questionItem);
            }
        }

        // Builds a string with a leading and trailing underscore. For example, questions 2 and 5
        // give "_2_5_", and no selection leaves "_".
        chosenNumbers = "_";
        for (int i = 0; i < items.size(); i++) {
            chosenNumbers = chosenNumbers + items.get(i).getQuesNumber() + "_";
        }

        if (items.isEmpty()) {
            ToastUtil.showToast(context, getString(R.string.select_ques), 0);
        } else {
            // 提交作业
            progressBar.setVisibility(View.VISIBLE);// 加载等待图标可见
            submitHomework(items);
        }
    }

    /**
     * 功能描述 批改所有按钮点击处理
     */
    private void toggleCheckAll() {
        // questionAdapter must already be set, because notifyDataSetChanged is called on it after
        // the toggle.
        if (allChecked) {
            deselectAll();
            allChecked = false;
        } else {
            selectAll();
            allChecked = true;
        }
        updateCheckAllBackground();
        questionAdapter.notifyDataSetChanged();
    }

    /**
     * 功能描述 选中所有题目
     */
    private void selectAll() {
        // Both each bean's flag and checkedNumbers are updated, because collectSelected reads only
        // checkedNumbers.
        for (QuesRandomBean item : questions) {
            item.setIsChecked(true);
            int questionNumber = item.getQuesNumber();
            if (!checkedNumbers.contains(questionNumber)) {
                checkedNumbers.add(questionNumber);
            }
        }
    }

    /**
     * 功能描述 取消所有已勾选
     */
    private void deselectAll() {
        for (QuesRandomBean item : questions) {
            item.setIsChecked(false);
            // Declared as Integer so that remove picks remove(Object) and removes the number
            // itself; with a plain int it would remove by index instead.
            Integer questionNumber = item.getQuesNumber();
            if (checkedNumbers.contains(questionNumber)) {
                checkedNumbers.remove(questionNumber);
            }
        }
    }

    /**
     * 功能描述 更新选择全部按钮的背景
     */
    final void updateCheckAllBackground() {
        int backgroundResource;
        if (allChecked) {
            backgroundResource = R.drawable.gv_item_checked;
        } else {
            backgroundResource = R.drawable.gv_item_normal;
        }
        checkAllLayout.setBackgroundResource(backgroundResource);
    }

    /**
     * 功能描述 打开拍照界面
     */
    final void openCameraPreview() {
        Intent intent = new Intent(context, CameraPreviewTestActivity.class);
        // savedHomework must be set before this runs, otherwise getId throws NullPointerException.
        intent.putExtra("HOMEWORK_ID", "" + savedHomework.getId());
        intent.putExtra("CHOOSED_QUES_NUMBER", chosenNumbers);
        intent.putExtra("BANK_ID", bankId);
        intent.putExtra("TR_HOMEWORK_ID", trHomeworkId);
        intent.putExtra("TR_TYPE", trType);
        intent.putExtra("BIG_HOMEWORK_BEAN", bigHomework);
        startActivity(intent);
        finish();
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
