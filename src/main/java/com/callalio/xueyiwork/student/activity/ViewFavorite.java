/*
 * Lists the articles saved locally as favourites, reading them page by page through ArticleDao.
 * onCreate counts the stored articles; above 10 it loads page 1 with 10 rows, adds a scroll
 * listener for later pages and moves page to 2, otherwise it loads every row as page 1. A long
 * press opens a context menu, and choosing an item asks for confirmation before
 * FavoriteDeleteClickListener gets the row's id. The DAO lives as long as the activity and is
 * closed in onDestroy.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.adapter.FavoriteArticleAdapter;
import com.callalio.xueyiwork.student.bean.ArticleInfo;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.database.ArticleDao;
import com.callalio.xueyiwork.student.api.StatisticsHelper;

import java.util.List;

/**
 * 收藏夹列表的显示界面
 * 
 */
public class ViewFavorite extends Activity implements View.OnClickListener {
	/**
	 * Handles to the shared title-bar layout, all looked up in initViews; titleRightLayout alone
	 * is public.
	 */
	protected RelativeLayout titleLeftLayout, titleRightLeftLayout,
    						 titleCenterLayout;        
	public RelativeLayout titleRightLayout;
	protected TextView titleText, titleLeftText, titleRightText, titleRightLeftText, titleCenterText;
	protected ImageView titleLeftImage, titleRightImage, titleRightLeftImage, titleRightIcon, timerImage;
	protected RelativeLayout myInfoLayout;

	private ListView favoriteListView;
	
	// 数据库操作类
	ArticleDao dao;
	// 本地自定义适配器
	FavoriteArticleAdapter adapter;
	// 资讯收藏对象集合articles
	List<ArticleInfo> articles;
	
	// 收藏资讯页号
	int page = 1;
	// 本地收藏总数
	int totalCount = 0;
	
	/**
	 * The item-click and scroll listener fields are set by field initializers, which run when the
	 * object is built, so they are already non-null when onCreate installs them even though they
	 * are declared further down.
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// 添加当前页到XyApplication
		XyApplication.getInstance().addActivity(this);
		setContentView(R.layout.articlelayout);
		// 初始化View
		initViews();
		titleText.setText(getResources().getString(R.string.favorite_informationnav));
		
		// 点击左边的返回监听
		titleLeftLayout.setOnClickListener(this);

		// 获取ArticleDao对象
		dao = new ArticleDao(this);
		// 本地收藏资讯总数
		totalCount = dao.getArticleCount();
		
		// Worked cases: 25 saved → getArticlePage(1, 10), scroll listener on, page becomes 2;
		// exactly 10 → else branch, getArticlePage(1, 10) with no paging; 7 → getArticlePage(1, 7)
		// and page stays 1.
		favoriteListView = (ListView) findViewById(R.id.view_favorite_collection_LV);
		// 设置资讯的点击监听
		favoriteListView.setOnItemClickListener(mListItemClickListener);
		// 首页显示10条,超过一屏设置滚动监听
		if(totalCount > 10){
			// 指定取10条，取第一页的
			articles = dao.getArticlePage(page, 10);
			// 设置ListView滚动监听，用于加载下一页
			favoriteListView.setOnScrollListener(mlistViewOnScrollListener);
			// 更新下一页
			page += 1;
		}else{
			// 小于10条，页号为第一页，显示全部
			articles = dao.getArticlePage(page, totalCount);
		}
		// 设置适配器
		adapter = new FavoriteArticleAdapter(this,articles,null);
		// The adapter receives the same articles list that was just loaded; its third argument is
		// null.
		favoriteListView.setAdapter(adapter);
		
		// 上下文菜单
		setupContextMenu();
	}
	
	/** 设置上下文菜单 **/
	private void setupContextMenu() {
		// 注册上下文菜单
		favoriteListView.setOnCreateContextMenuListener(new FavoriteContextMenuListener(this));
	}

	/**
	 * 资讯收藏点击监听器
	 */
	private AdapterView.OnItemClickListener mListItemClickListener = new FavoriteItemClickListener(this);

	/**
	 * ListView 滚动监听，用于加载下一页
	 */
	private AbsListView.OnScrollListener mlistViewOnScrollListener = new FavoriteScrollListener(this);
	
	/**
     * 初始化View
     */
    private void initViews() {
    	// Each title-bar view is looked up by its id in the shared header included by
    	// articlelayout.
    	titleText = (TextView) findViewById(R.id.basic_text_title);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_left_layout);
        titleLeftImage = (ImageView) findViewById(R.id.basic_btn_title_left_imgV);
        titleLeftText = (TextView) findViewById(R.id.basic_btn_title_left_text);
        titleRightLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_right_layout);
        titleRightImage = (ImageView) findViewById(R.id.basic_btn_title_right_imgV);
        titleRightIcon = (ImageView) findViewById(R.id.basic_imv_title_right_text);
        titleRightText = (TextView) findViewById(R.id.basic_btn_title_right_text);
        titleRightLeftLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_right_left_layout);
        titleRightLeftImage = (ImageView) findViewById(R.id.basic_btn_title_right_left_imgV);
        titleRightLeftText = (TextView) findViewById(R.id.basic_btn_title_right_left_text);
        myInfoLayout = (RelativeLayout) findViewById(R.id.my_info_RL);
        titleCenterLayout = (RelativeLayout) findViewById(R.id.basic_btn_title_center);
        timerImage = (ImageView) findViewById(R.id.imgtimer);
        titleCenterText = (TextView) findViewById(R.id.basic_txt_title_center);
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// menuInfo.id is the row id that the adapter reports for the long-pressed row, narrowed
		// from long to int before it goes to the delete listener.
		final int index = (int) menuInfo.id;
		// 弹出删除提示框
		new AlertDialog.Builder(ViewFavorite.this).setIcon(R.drawable.ic_launcher)
				.setTitle(getString(R.string.delete_collect))
				.setMessage(getString(R.string.sure_to_delete))
				.setPositiveButton(getString(R.string.yes), new FavoriteDeleteClickListener(this, index))
				.setNeutralButton(getString(R.string.no),new FavoriteDialogCancelListener(this)).show();
		// The dialog does not block, so this returns before the user answers; deletion happens
		// only later, from the positive button.
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onClick(View view) {
		// 点击返回
		if(view==titleLeftLayout){
			// The check compares references, not ids; titleLeftLayout is the only view that
			// registers this listener.
			finish();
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
		// 停掉数据库
    	if (dao != null) {		    		    
            // Checked for null because dao is assigned partway through onCreate, after
            // setContentView and initViews.
            dao.close();
		}
    	// 删除当前页到XyApplication
    	XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
