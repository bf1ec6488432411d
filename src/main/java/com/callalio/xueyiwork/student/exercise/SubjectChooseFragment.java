/*
 * Shows a subject menu under a title bar with its side controls hidden. Each of the eleven entries
 * opens the reading list through one shared SubjectClickListener, which reads the channel and
 * subject from the entry's tag.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.base.TitleBarFragment;

public class SubjectChooseFragment extends TitleBarFragment {

    /**
     * Set in onAttach and used by SubjectClickListener to start the reading list activity.
     */
    Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching it to the container; the container adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.subject_choose, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Runs before the title fields are used below.
        initViews(view);
        // Both side areas of the title bar and the right image are hidden, so only the title text
        // shows.
        titleLeftLayout.setVisibility(View.GONE);
        titleRightLayout.setVisibility(View.GONE);
        titleRightImageView.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.main_information));

        RelativeLayout btnSubjectReadingYW = (RelativeLayout) view
                .findViewById(R.id.btnSubjectReadingYW);
        RelativeLayout btnSubjectReadingSX = (RelativeLayout) view
                .findViewById(R.id.btnSubjectReadingSX);
        RelativeLayout btnSubjectReadingYY = (RelativeLayout) view
                .findViewById(R.id.btnSubjectReadingYY);
        RelativeLayout btnSubjectReadingWL = (RelativeLayout) view
                .findViewById(R.id.btnSubjectReadingWL);
        RelativeLayout btnSubjectReadingHX = (RelativeLayout) view
                .findViewById(R.id.btnSubjectReadingHX);
        RelativeLayout btnSubjectReadingSW = (RelativeLayout) view
                .findViewById(R.id.btnSubjectReadingSW);
        RelativeLayout btnSubjectReadingZZ = (RelativeLayout) view
                .findViewById(R.id.btnSubjectReadingZZ);
        RelativeLayout btnSubjectReadingLS = (RelativeLayout) view
                .findViewById(R.id.btnSubjectReadingLS);
        RelativeLayout btnSubjectReadingDL = (RelativeLayout) view
                .findViewById(R.id.btnSubjectReadingDL);
        RelativeLayout btnExamGuideGK = (RelativeLayout) view
                .findViewById(R.id.btnExamGuideGK);
        RelativeLayout btnExamGuideZK = (RelativeLayout) view
                .findViewById(R.id.btnExamGuideZK);

        // All entries share one listener, so what each one opens depends only on its view tag.
        btnSubjectReadingYW.setOnClickListener(clickListener);
        btnSubjectReadingSX.setOnClickListener(clickListener);
        btnSubjectReadingYY.setOnClickListener(clickListener);
        btnSubjectReadingWL.setOnClickListener(clickListener);
        btnSubjectReadingHX.setOnClickListener(clickListener);
        btnSubjectReadingSW.setOnClickListener(clickListener);
        btnSubjectReadingZZ.setOnClickListener(clickListener);
        btnSubjectReadingLS.setOnClickListener(clickListener);
        btnSubjectReadingDL.setOnClickListener(clickListener);
        btnExamGuideGK.setOnClickListener(clickListener);
        btnExamGuideZK.setOnClickListener(clickListener);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Field initializers run at construction, so this listener exists before onCreateView wires it
     * to the entries.
     */
    private View.OnClickListener clickListener = new SubjectClickListener(SubjectChooseFragment.this);

}
