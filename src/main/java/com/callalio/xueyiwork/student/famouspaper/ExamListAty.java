/*
 * Base activity that FamousExamListAty extends: onCreate records the instance in a static field
 * and creates a fresh ThreadFlagMap, and initViews binds the shared static list and the spinner
 * from whatever layout the subclass has set.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ThreadFlagMap;

public class ExamListAty extends Activity
{
    public static ListView examListView;       //显示结果用
    public static ExamListAty currentInstance;
    protected Spinner hideSpinner;
    public ThreadFlagMap examHelper;
    protected boolean running = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        examHelper = new ThreadFlagMap();
    }

    /**
     * Call only after setContentView, or both lookups return null.
     */
    protected void initViews()
    {
        examListView = (ListView) findViewById(R.id.listExamListResult);
        hideSpinner = (Spinner) findViewById(R.id.Exam_spinner_hide);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
