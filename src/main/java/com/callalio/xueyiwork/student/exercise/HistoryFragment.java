/*
 * Hosts the history screen. It shows homework history by default and swaps in document history
 * when the user taps the second tab. Each tap creates a new child fragment that replaces whatever
 * occupies history_content_LL, then recolors the two tab layouts so the tapped one uses the
 * checked color. onResume and onPause report page start and page end to StatisticsHelper as a
 * matched pair.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;

public class HistoryFragment extends Fragment implements View.OnClickListener {

    private Context context;

    private FragmentManager fragmentManager;

    private HistoryHomeworkFragment contentFragment;

    private HistoryDocumentFragment documentFragment;

    private LinearLayout homeworkLayout;

    private LinearLayout documentLayout;

    /**
     * Public static handle to the most recent instance whose view was created; nothing here clears
     * it.
     */
    public static HistoryFragment instance;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        View view = inflater.inflate(R.layout.fragment_history_content, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        LinearLayout switchLayout = (LinearLayout) view.findViewById(R.id.switch_LL);
        // Defaults to false, so without the preference the tabs stay hidden and only homework
        // history can be shown.
        boolean sFlag = PrefsUtil.getBoolean("xueyistudent_sFlag", false);
        switchLayout.setVisibility(sFlag ? View.VISIBLE : View.GONE);
        homeworkLayout = (LinearLayout) view.findViewById(R.id.homework_LL);
        homeworkLayout.setOnClickListener(this);

        documentLayout = (LinearLayout) view.findViewById(R.id.document_LL);
        documentLayout.setOnClickListener(this);

        contentFragment = new HistoryHomeworkFragment();
        // Uses the activity's fragment manager rather than a child manager, so these transactions
        // act on the activity's fragments.
        fragmentManager = getActivity().getSupportFragmentManager();
        // The initial homework fragment is placed without recoloring the tabs, so their starting
        // colors come from the layout.
        fragmentManager.beginTransaction().replace(R.id.history_content_LL, contentFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_LL:
                showHomework();
                break;
            case R.id.document_LL:
                showDocument();
                break;
            default:
                break;
        }
    }

    public void showHomework() {
        // A new fragment is built on every call, so returning to homework reloads it instead of
        // restoring the earlier one.
        contentFragment = new HistoryHomeworkFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.history_content_LL, contentFragment);
        transaction.commit();
        homeworkLayout.setBackgroundColor(getResources().getColor(R.color.homework_document_checked));
        documentLayout.setBackgroundColor(getResources().getColor(R.color.homework_document_not_checked));
    }

    private void showDocument() {
        // The document fragment is recreated on each tap, so it starts with lastId at 0 and loads
        // its first page again.
        documentFragment = new HistoryDocumentFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.history_content_LL, documentFragment);
        transaction.commit();
        homeworkLayout.setBackgroundColor(getResources().getColor(R.color.homework_document_not_checked));
        documentLayout.setBackgroundColor(getResources().getColor(R.color.homework_document_checked));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.onPageStart(this.getClass().getName());
        StatisticsHelper.onResume(this.getActivity());
    }

    @Override
    public void onPause() {
        // Page end is reported before super.onPause, the reverse of onResume, where super runs
        // first.
        StatisticsHelper.onPageEnd(this.getClass().getName());
        StatisticsHelper.onPause(this.getActivity());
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
}
