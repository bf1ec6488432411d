/*
 * Shows a knowledge-point tree for one chapter. onCreate stores this activity in the static
 * instance field, finds the progress bar and the tree container, reads CHAPTER_ID and the category
 * ids from the Intent, then starts a WeakSpotTreeLoader with the activity and its context. The
 * tree data lives in public or package-visible fields next to a WeakSpotHandler built with this
 * activity.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.QuesCategoryTreeBean;
import com.callalio.xueyiwork.student.bean.TreeNodeResource;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.api.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

/**薄弱知识点
 * 
 */
public class WeakSpotActivity extends Activity implements View.OnClickListener{
    
    // 加载进度条
    ProgressBar loadingBar;
    // 树结构父节点
    RelativeLayout treeLayout;
    
    /**
     * Static, set in onCreate to the most recently created instance of this activity.
     */
    public static WeakSpotActivity instance = null; 
	Context context;
	
	List<QuesCategoryTreeBean> categories;
    
    public ArrayList<TreeNodeResource> treeNodes;
    /**
     * Created eagerly, unlike treeNodes and checkedStates, and filled in readIntentCategories with
     * each id as a string.
     */
    public ArrayList<String> categoryIds = new ArrayList<String>();
    public ArrayList<Boolean> checkedStates;
    
    // 章节编号
    int chapterId;
    
    private final int defaultLevel = 1;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加当前页到XyApplication
        XyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_weak_spot);
        
        instance = this;
        context = this;
        
        // Order matters: views first, then chapterId and categoryIds from the Intent, so both are
        // set before the loader, which gets this activity, is started.
        initViews();
        readIntentCategories();
        loadTree();
    }
    
    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.basic_text_title);
        titleText.setText(getString(R.string.weak_spot_collect));
        
        RelativeLayout titleLeftLayout = 
        		(RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
        titleLeftLayout.setOnClickListener(this);
        
        loadingBar = (ProgressBar) findViewById(R.id.loading_PB);
        
        treeLayout = (RelativeLayout) findViewById(R.id.zhishidian_tree_layout);
    }
    
    private void readIntentCategories() {
    	// -1 when the Intent has no CHAPTER_ID.
    	chapterId = getIntent().getIntExtra("CHAPTER_ID", -1);
    	for (Integer categoryId : getIntent().getIntegerArrayListExtra("CATEGORY_ID_LIST")) {
    		// Each Integer becomes its decimal string, e.g. 42 → "42".
    		categoryIds.add(categoryId + "");
    	}
    }
    
    /** 发起请求加载知识点树数据 */
    public void loadTree() {
    	// Each call builds and starts a new loader; no reference to it is kept.
    	new WeakSpotTreeLoader(this, context).start();
    }
    
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.basic_btn_title_left_layout:
    		finish();
    		break;
    	default:
    		break;
    	}
    }
    
    @Override
    protected void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(getClass().getName());
		StatisticsHelper.onResume(this);
	}
    @Override
    protected void onPause() {
		StatisticsHelper.onPageEnd(getClass().getName());
		StatisticsHelper.onPause(this);
		super.onPause();
	}
    
	@Override
	protected void onDestroy() {
		// 删除当前页到XyApplication
		XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	/**
	 * Created by a field initializer while the activity is being built, so the handler exists
	 * before onCreate runs.
	 */
	Handler handler = new WeakSpotHandler(this);
}
