/*
 * Summarises a student's weak knowledge points for one subject and lets the student switch
 * subjects. The chosen subject index and its bank id are kept in preferences; onCreate reads them,
 * and the title's right text shows the subject name from R.array.Subject. The right title button
 * shows or hides a panel of nine subject buttons. A pick saves the new index, maps it to a bank id
 * through the junior- or senior-high id array chosen by the saved level name, saves that too and
 * reloads. Data is loaded on every onResume and after each pick, through WeakSpotCollectLoader.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.base.ExerciseBasicFragmentAty;
import com.callalio.xueyiwork.student.bean.StudentWeakSpotBean;
import com.callalio.xueyiwork.student.bean.WeakSpotGradeAndChapterBean;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;

import java.util.ArrayList;
import java.util.List;

/** 薄弱知识点汇总
 * 
 */
public class WeakSpotCollectActivity extends ExerciseBasicFragmentAty implements View.OnClickListener {
    /**
     * Subject picker panel: the right title button shows or hides it, and selectSubject hides it
     * after a pick.
     */
    private RelativeLayout subjectPanel;
    // 当前选择的科目index
    private int subjectIndex = 0;
    // 当前选择的科目ID
    private int bankId = 0;
    
    Context context;
    // 薄弱知识点章节列表
    ListView weakPointListView;
    LinearLayout noHomeworkLayout;
    // 薄弱知识点列表
    List<StudentWeakSpotBean> weakSpots;
    List<WeakSpotGradeAndChapterBean> gradeChapters;
    
    /**
     * Starts empty and is the list handed to WeakSpotChapterAdapter in initWeakSpotViews.
     */
    private List<WeakSpotGradeAndChapterBean> chapterList = new ArrayList<WeakSpotGradeAndChapterBean>();
    
    private final int modeDefault = 0;
    private final int modeOne = 1;
    private final int modeThree = 3;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加当前页到XyApplication
        XyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_weak_spot_collect);
        
        context = this;
        
        // Must run before initWeakSpotViews, which uses subjectIndex to pick the subject title.
        loadPreferences();
        initWeakSpotViews();
    }
    
    private void loadPreferences() {
        // Both values come from the same preference keys that selectSubject writes, so a pick made
        // earlier survives into the next visit.
        subjectIndex = PrefsUtil.getInt("xueyistudent_SUBJECTChoice");
        bankId = PrefsUtil.getInt("xueyistudent_BANKIDChoice");
    }
    
    private void initWeakSpotViews() {
    	// 加载基础的View
    	initViews();
    	
    	TextView titleText = (TextView) findViewById(R.id.basic_text_title);
        titleText.setText(getString(R.string.weak_spot_break));
        
        // subjectIndex indexes R.array.Subject directly, e.g. 2 → the third name; onClick passes
        // indices 0–8 in the same order as the subject buttons.
        setRightText(getResources().getStringArray(R.array.Subject)[subjectIndex]);
        // titleRightLayout and titleLeftLayout come from the base class and are set by initViews,
        // which must run before this.
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightLayout.setOnClickListener(this);
        
        subjectPanel = (RelativeLayout) findViewById(R.id.subjectLayout);
    	
        // 设置点击监听
        titleLeftLayout.setOnClickListener(this);
        
        LinearLayout yuWenLayout = (LinearLayout) findViewById(R.id.yuWenLayout);
        yuWenLayout.setOnClickListener(this);
        LinearLayout shuXueLayout = (LinearLayout) findViewById(R.id.shuXueLayout);
        shuXueLayout.setOnClickListener(this);
        LinearLayout yingYuLayout = (LinearLayout) findViewById(R.id.yingYuLayout);
        yingYuLayout.setOnClickListener(this);
        LinearLayout wuLiLayout = (LinearLayout) findViewById(R.id.wuLiLayout);
        wuLiLayout.setOnClickListener(this);
        LinearLayout huaXueLayout = (LinearLayout) findViewById(R.id.huaXueLayout);
        huaXueLayout.setOnClickListener(this);
        LinearLayout shengWuLayout = (LinearLayout) findViewById(R.id.shengWuLayout);
        shengWuLayout.setOnClickListener(this);
        LinearLayout zhengZhiLayout = (LinearLayout) findViewById(R.id.zhengZhiLayout);
        zhengZhiLayout.setOnClickListener(this);
        LinearLayout liShiLayout = (LinearLayout) findViewById(R.id.liShiLayout);
        liShiLayout.setOnClickListener(this);
        LinearLayout diLiLayout = (LinearLayout) findViewById(R.id.diLiLayout);
        diLiLayout.setOnClickListener(this);
        
        // 薄弱知识点章节列表
        weakPointListView = (ListView) findViewById(R.id.weak_point_LV);
        // The adapter is set once here; later loads do not create a new adapter in this class.
        weakPointListView.setAdapter(new WeakSpotChapterAdapter(this, chapterList));
        noHomeworkLayout = (LinearLayout) findViewById(R.id.no_weak_homework_LV);
        
    }
    
    /** 提交参数，加载薄弱知识点数据 **/
    private void loadWeakSpots() {
        String studentId = UserSession.getStudentId();
        // The bank id is read back from preferences instead of the field; selectSubject saves it
        // before calling here, so the two match.
        String bankIdInfo = "" + PrefsUtil.getInt("xueyistudent_BANKIDChoice");
        // Without a network only a toast is shown, and whatever the list last showed stays on
        // screen.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
        } else {
        	new WeakSpotCollectLoader(this, studentId, bankIdInfo).start();
        }
    }
    
    /** 开始子线程获取结果 */
    final void startBackgroundLoad() {
    	// 新建线程获取数据
    	new WeakSpotResultLoader(this).start();
    }
    
    /**
     * Created by a field initializer while the activity is built, so it exists before any loader
     * started from onResume can use it.
     */
    Handler handler = new WeakSpotCollectHandler(this);
    
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.basic_btn_title_left_layout: 
    		finish();
    		break;
    	// Each tap toggles the panel: visible → GONE, otherwise → VISIBLE.
    	case R.id.basic_btn_title_right_layout: 
    		// 科目选择布局，设置隐藏、展示
    		if(subjectPanel.getVisibility() == View.VISIBLE){
    			subjectPanel.setVisibility(View.GONE);
    		}else{
    			subjectPanel.setVisibility(View.VISIBLE);
    		}
    		break;
    	case R.id.yuWenLayout: 
    		// 选择语文
    		selectSubject(0);
    		break;
    	case R.id.shuXueLayout:
    		// 选择数学
    		selectSubject(1);
    		break;
    	case R.id.yingYuLayout: 
    		// 选择英语
    		selectSubject(2);
    		break;
    	case R.id.wuLiLayout: 
    		// 选择物理
    		selectSubject(3);
    		break;
    	case R.id.huaXueLayout: 
    		// 选择化学
    		selectSubject(4);
    		break;
    	case R.id.shengWuLayout: 
    		// 选择生物
    		selectSubject(5);
    		break;
    	case R.id.zhengZhiLayout: 
    		// 选择政治
    		selectSubject(6);
    		break;
    	case R.id.liShiLayout: 
    		// 选择历史
    		selectSubject(7);
    		break;
    	case R.id.diLiLayout: 
    		// 选择地理
    		selectSubject(8);
    		break;
    	}
    }
    
    /** 点击科目选择布局时执行此方法，设置相关数据，重新加载数据 **/
    private void selectSubject(int subjectIndex) {
    	// Example: saved level name equals the junior-high string and index 1 → bankId =
    	// arraySubjectId_ChuZhong[1]. If the level name matches neither string, bankId keeps its
    	// previous value and that value is saved again.
    	this.subjectIndex = subjectIndex;
        PrefsUtil.putInt("xueyistudent_SUBJECTChoice", subjectIndex);
        setRightText(getResources().getStringArray(R.array.Subject)[this.subjectIndex]);
        String levelName = PrefsUtil.getString("xueyistudent_LevelName");
        if (getString(R.string.junior_high_school).equals(levelName)) {
            bankId = getResources().getIntArray(R.array.arraySubjectId_ChuZhong)[subjectIndex];
        } else if (getString(R.string.senior_high_school).equals(levelName)) {
            bankId = getResources().getIntArray(R.array.arraySubjectId_GaoZhong)[subjectIndex];
        }
        PrefsUtil.putInt("xueyistudent_BANKIDChoice", bankId);
        loadWeakSpots();
        // The panel is hidden after loadWeakSpots returns, so it closes even when there is no
        // network.
        subjectPanel.setVisibility(View.GONE);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// 重新加载数据
		loadWeakSpots();
	}
    
}
