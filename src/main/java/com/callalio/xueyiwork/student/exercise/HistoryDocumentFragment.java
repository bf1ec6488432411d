/*
 * Shows the student's history documents as a pull-to-refresh list that loads one page at a time.
 * loadPage sends a request keyed by lastId. DocumentResponseListener appends the result to
 * documents and creates or notifies the adapter. DocumentErrorListener and DocumentHandler end the
 * refresh on failure. DocumentRefreshListener resets the state for a fresh first page, and
 * DocumentScrollListener asks for the next page at the end of the list. The listeners reach the
 * views and the paging state through package-private fields, so initViews runs before the first
 * request.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.bean.DocumentRequest;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.net.UrlBuilder;
import com.callalio.xueyiwork.student.view.RefreshableView;

import java.util.HashMap;
import java.util.List;

public class HistoryDocumentFragment extends Fragment {

    Context context;

    ListView listView;

    RefreshableView refreshableView;

    LinearLayout loadingLayout;

    TextView noDataText;

    /**
     * Holds the entries loaded so far; it is null until the first non-empty page arrives, and the
     * adapter holds the same list object.
     */
    List<DocumentRequest.DataEntity.TeachsEntity> documents;

    DocumentAdapter adapter = null;

    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the ID of the last entry
     * received.
     */
    int lastId = 0;

    private final int firstId = 0;

    protected boolean loading = false;

    /**
     * Created on the thread that builds the fragment; it receives the no-network message from
     * DocumentRefreshListener.
     */
    Handler handler = new DocumentHandler(this);


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that the listeners can build toasts and adapters and check the network with it.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.history_document_fragment, container, false);
        initViews(view);
        // The first page is requested as soon as the views exist, each time the view is created.
        loadPage();
        return view;
    }

    private void initViews(View view) {
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_LL);
        noDataText = (TextView) view.findViewById(R.id.no_homework_data_info_TV);
        refreshableView = (RefreshableView) view.findViewById(R.id.refreshable_view);
        refreshableView.setRefreshListener(new DocumentRefreshListener(this), 0);
        listView = (ListView) view.findViewById(R.id.view_homework_LV);
        listView.setOnScrollListener(new DocumentScrollListener(this));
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


    // Requests the page of documents following lastId
    final void loadPage() {
        // Without a network nothing is requested and only a toast is shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
        } else {

            String studentId = UserSession.getStudentId();
            int bankId = PrefsUtil.getInt("xueyistudent_BANKIDChoice");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("studentID", String.valueOf(studentId));
            params.put("bankID", String.valueOf(bankId));
            params.put("readType", String.valueOf(1));
            params.put("lastId", String.valueOf(lastId));
            params.put("format", "json");

            UrlBuilder builder = new UrlBuilder(getActivity());
            String url = builder.buildUrl(ApiUrls.teachingPlanListUrl, params);

            StringRequest sr = new StringRequest(url, new DocumentResponseListener(this),
                    new DocumentErrorListener(this));
            // Sets a 20 second timeout with one retry and a backoff multiplier of 1, so the
            // timeout does not grow.
            sr.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            XyApplication.getInstance().addToRequestQueue(sr, "get_history_document_request");

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests carrying this tag are cancelled on stop, so a pending page is not delivered to
        // views after the fragment stops.
        XyApplication.getInstance().cancelAllRequests("get_history_document_request");
    }

}
