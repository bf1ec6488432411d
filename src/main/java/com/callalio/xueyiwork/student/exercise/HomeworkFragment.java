/*
 * Hosts a two-page ViewPager with FavoriteChapterFragment on page 0 and FavoriteArticleFragment on
 * page 1, plus a title-bar subject picker. HomeworkPageListener and TabCheckedListener keep the
 * pager and the radio tabs in step in both directions. Choosing a subject stores its index in
 * preferences and maps it to a bank id for the stored school level. It then hides the picker and
 * tells both child fragments to reload. onResume re-applies the stored subject, so the children
 * reload on every resume.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.activity.MainFragAty;
import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.api.PrefsUtil;

public class HomeworkFragment extends TitleBarFragment implements View.OnClickListener {

	private Context context;
	ViewPager pager;
	private RadioGroup tabGroup;
	private RelativeLayout subjectPanel;
	private LinearLayout assertPanel;
	/**
	 * 标签
	 */
	private final int tabNew = 0;
	private final int tabHistory = 1;
	FavoriteChapterFragment chapterFragment;
	FavoriteArticleFragment articleFragment;
	/**
	 * Index into R.array.Subject, from 0 to 10, one value for each subject layout wired in
	 * initViews.
	 */
	private int subjectIndex = 0;
	/**
	 * Keeps its previous value when the stored level name matches neither school level.
	 */
	private int bankId = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newfavorite_fragment, container, false);
		initViews(view);
		return view;
	}


	@Override
	protected void initViews(View view) {
		super.initViews(view);
		titleLeftLayout.setVisibility(View.GONE);
		// The stored index must be within R.array.Subject, or the title lookup below throws.
		subjectIndex = PrefsUtil.getInt("xueyistudent_SUBJECTChoice");

		setRightText(getResources().getStringArray(R.array.Subject)[subjectIndex]);
		titleRightLayout.setVisibility(View.VISIBLE);
		titleRightLayout.setOnClickListener(this);
		subjectPanel = (RelativeLayout) view.findViewById(R.id.subjectLayout);
		titleText.setText(getResources().getString(R.string.main_favoritebook));

		// The children are built here, once per view creation, and HomeworkPagerAdapter2 returns
		// these same instances. The "From" argument is 1 for chapters and 2 for articles.
		chapterFragment = new FavoriteChapterFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("From", 1);
		chapterFragment.setArguments(bundle);

		articleFragment = new FavoriteArticleFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("From", 2);
		articleFragment.setArguments(bundle1);

		pager = (ViewPager) view.findViewById(R.id.homework_frag_pager);
		// The page count is fixed at 2 to match the two child fragments built above. context must
		// be a MainFragAty, or the cast throws.
		// 子页面与本页共用Activity的FragmentManager，须等本页的事务执行完再设置适配器，否则递归执行事务
		pager.post(new Runnable() {
			public void run() {
				pager.setAdapter(new HomeworkPagerAdapter2(
						HomeworkFragment.this,
						((MainFragAty) context).getSupportFragmentManager(), 2));
			}
		});
		// With only two pages, both children stay attached whichever page is shown.
		pager.setOffscreenPageLimit(2);

		// Pages selected by swiping update the tabs, and checked tabs move the pager through
		// TabCheckedListener.
		pager.setOnPageChangeListener(new HomeworkPageListener(this, view));

		((RadioButton) view.findViewById(R.id.rb_new_homeworks)).setSelected(true);
		tabGroup = (RadioGroup) view.findViewById(R.id.my_homework_frag);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

		assertPanel = (LinearLayout) view.findViewById(R.id.assertLayout);
		assertPanel.setVisibility(View.VISIBLE);
		LinearLayout yuWen = (LinearLayout) view.findViewById(R.id.yuWenLayout);
		LinearLayout shuXue = (LinearLayout) view.findViewById(R.id.shuXueLayout);
		LinearLayout yingYu = (LinearLayout) view.findViewById(R.id.yingYuLayout);
		LinearLayout wuLi = (LinearLayout) view.findViewById(R.id.wuLiLayout);
		LinearLayout huaXue = (LinearLayout) view.findViewById(R.id.huaXueLayout);
		LinearLayout shengWu = (LinearLayout) view.findViewById(R.id.shengWuLayout);
		LinearLayout zhengZhi = (LinearLayout) view.findViewById(R.id.zhengZhiLayout);
		LinearLayout liShi = (LinearLayout) view.findViewById(R.id.liShiLayout);
		LinearLayout diLi = (LinearLayout) view.findViewById(R.id.diLiLayout);
		LinearLayout quizLayout = (LinearLayout) view.findViewById(R.id.gkznLayout);
		LinearLayout testLayout = (LinearLayout) view.findViewById(R.id.zkznLayout);
		yuWen.setOnClickListener(this);
		shuXue.setOnClickListener(this);
		yingYu.setOnClickListener(this);
		wuLi.setOnClickListener(this);
		huaXue.setOnClickListener(this);
		shengWu.setOnClickListener(this);
		zhengZhi.setOnClickListener(this);
		liShi.setOnClickListener(this);
		diLi.setOnClickListener(this);
		quizLayout.setOnClickListener(this);
		testLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Position 0 checks the new-homework tab and position 1 the history tab. Each case also
	 * mirrors the selected state onto both buttons. Other positions change nothing.
	 */
	final void selectTab(View view, int position) {
		switch (position) {
		case tabNew:
			tabGroup.check(R.id.rb_new_homeworks);
			((RadioButton) view.findViewById(R.id.rb_new_homeworks))
					.setSelected(true);
			((RadioButton) view.findViewById(R.id.rb_history_homeworks))
					.setSelected(false);
			break;
		case tabHistory:
			tabGroup.check(R.id.rb_history_homeworks);
			((RadioButton) view.findViewById(R.id.rb_new_homeworks))
					.setSelected(false);
			((RadioButton) view.findViewById(R.id.rb_history_homeworks))
					.setSelected(true);
			break;
		}
	}

	@Override
	public void onResume() {
		// The stored subject is re-applied before super.onResume, so both children start a reload
		// on each resume even when nothing changed.
		reloadSubject();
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
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar button toggles the subject panel between shown and gone.
		case R.id.basic_btn_title_right_layout:
			if (subjectPanel.getVisibility() == View.VISIBLE) {
				subjectPanel.setVisibility(View.GONE);
			} else {
				subjectPanel.setVisibility(View.VISIBLE);
			}
			break;
		// Each subject layout passes a fixed index from 0 to 10 to selectSubject.
		case R.id.yuWenLayout:
			selectSubject(0);
			break;
		case R.id.shuXueLayout:
			selectSubject(1);
			break;
		case R.id.yingYuLayout:
			selectSubject(2);
			break;
		case R.id.wuLiLayout:
			selectSubject(3);
			break;
		case R.id.huaXueLayout:
			selectSubject(4);
			break;
		case R.id.shengWuLayout:
			selectSubject(5);
			break;
		case R.id.zhengZhiLayout:
			selectSubject(6);
			break;
		case R.id.liShiLayout:
			selectSubject(7);
			break;
		case R.id.diLiLayout:
			selectSubject(8);
			break;
		case R.id.gkznLayout:
			selectSubject(9);
			break;
		case R.id.zkznLayout:
			selectSubject(10);
			break;
		default:
			break;
		}

	}

	/**
	 * Persists the index and updates the title text, then derives the bank id from the stored
	 * school level before reloading both children.
	 */
	private void selectSubject(int position) {
		subjectIndex = position;
		PrefsUtil.putInt("xueyistudent_SUBJECTChoice", subjectIndex);
		setRightText(getResources().getStringArray(R.array.Subject)[subjectIndex]);

		String levelName = PrefsUtil.getString("xueyistudent_LevelName");

		// The level is matched against the junior and senior high school string resources. Any
		// other value leaves bankId unchanged.
		if (getString(R.string.junior_high_school).equals(levelName)) {
			// Positions 9 and 10 have no entry of their own and use element 0. For example,
			// position 10 at junior level uses arraySubjectId_ChuZhong[0], while position 4 uses
			// element 4.
			if (position > 8) {
				bankId = getResources().getIntArray(
						R.array.arraySubjectId_ChuZhong)[0];
			} else {
				bankId = getResources().getIntArray(
						R.array.arraySubjectId_ChuZhong)[position];
			}
		} else if (getString(R.string.senior_high_school).equals(levelName)) {
			if (position > 8) {
				bankId = getResources().getIntArray(
						R.array.arraySubjectId_GaoZhong)[0];
			} else {
				bankId = getResources().getIntArray(
						R.array.arraySubjectId_GaoZhong)[position];
			}
		}
		// The bank id is stored on every call, including when the level matched nothing.
		PrefsUtil.putInt("xueyistudent_BANKIDChoice", bankId);

		subjectPanel.setVisibility(View.GONE);
		// The chapter fragment receives the bank id as decimal text. The article fragment reloads
		// without a parameter.
		chapterFragment.reloadChapters(String.valueOf(bankId));
		articleFragment.reloadData();
	}

	/**
	 * Re-selects the stored subject index, running the full selectSubject path again.
	 */
	public void reloadSubject() {
		selectSubject(PrefsUtil.getInt("xueyistudent_SUBJECTChoice"));
	}
}
