/*
 * Shows the screen for choosing a teaching-resource type. On creation it registers a receiver for
 * the add-teaching-material broadcast, binds the list, empty-tip and loading views, and starts a
 * background load only when the network is up. The load thread and the UI handler are both built
 * with this activity. The receiver and the activity-list entry made in onCreate are undone in
 * onDestroy.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.TRTypeBean;
import com.callalio.xueyiwork.student.constant.XyApplication;

import java.util.List;

/**
 * @ClassName: ChooseTRTypeActivity
 * @Description 学生教辅选择页
 */
public class ChooseTRTypeActivity extends Activity implements View.OnClickListener {

    private final int zeroValue = 0;
    private final int oneValue = 1;

    Context context;
    ListView typeListView;
    LinearLayout loadingLayout;
    TextView emptyTipView;
    List<TRTypeBean> types;

    // 接收更新UI消息
    Handler updateHandler = new ChooseTRHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tr_type);
        // Registers with the application's activity list; onDestroy removes the same instance.
        XyApplication.getInstance().addActivity(this);
        context = this;
        // The receiver field's initializer runs when the activity is constructed, so it is
        // non-null here even though it is declared further down.
        registerMaterialReceiver();//注册添加教材广播
        initViews();
        // Must come after initViews, because the offline branch of loadTypes uses loadingLayout.
        loadTypes();
    }

    /**
     * 功能描述 注册添加教材广播接收器
     */
    private void registerMaterialReceiver() {
        // 广播过滤器
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("com.callalio.xueyiwork.student.addTeachMaterial");
        // Registered once here and unregistered in onDestroy. Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered, so the
        // two calls must stay paired.
        registerReceiver(addMaterialReceiver, dynamic_filter);
    }

    private void initViews() {
        RelativeLayout back = findViewById(R.id.basic_btn_title_left_layout);
        back.setOnClickListener(this);

        TextView title = findViewById(R.id.basic_text_title);
        title.setText(getString(R.string.add_teach_material_book));

        typeListView = findViewById(R.id.tr_type_LV);
        emptyTipView = findViewById(R.id.not_get_data_TV);
        loadingLayout = findViewById(R.id.loading_LL);
    }

    //加载教辅类型信息
    private void loadTypes() {
        // When offline, the spinner is hidden and only a toast is shown. Nothing retries, so the
        // list stays empty until the screen is opened again.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            loadingLayout.setVisibility(View.GONE);
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
        } else {
            new ChooseTRLoadThread(this).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basic_btn_title_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    /* 接收添加教材的广播 */
    private BroadcastReceiver addMaterialReceiver = new TeachMaterialReceiver2(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and page-end statistics are paired across onResume and onPause. onPause
        // reports before calling super.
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
        unregisterReceiver(addMaterialReceiver);
        XyApplication.getInstance();
        XyApplication.removeActivity(this);
        super.onDestroy();
    }
}
