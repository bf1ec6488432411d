/*
 * List adapter for homework rows that chooses each row's background, status icon, star rating and
 * date text from a HomeworkBean. For new homework, the icon depends on how server time compares
 * with the start and end dates. Finished offline homework shows stars from its score percentage
 * plus a tappable scan-result icon. Finished online homework shows stars only once server time is
 * past its actual open time. Each position's row is built once, stored in viewCache and returned
 * unchanged afterwards, while a new HomeworkTouchListener is attached on every call.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.bean.HomeworkBean;
import com.callalio.xueyiwork.student.bean.HomeworkBean.HomeWorkState;

import java.util.HashMap;
import java.util.List;

public class HomeworkAdapter extends BaseAdapter{

	String sectionTitle = null;
	
	private List<HomeworkBean> homeworks = null;
	
	Context context;
	
	private LayoutInflater inflater = null;
	
	/**
	 * Position-to-row cache that is never cleared; a cached row is returned as is, so a
	 * HomeworkBean changed after its row was first built keeps its old look in this adapter.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();
	
	public HomeworkAdapter(Context context, List<HomeworkBean> homeworks){
		this.homeworks = homeworks;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return homeworks.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; the touch listeners receive their HomeworkBean directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		ChapterViewHolder viewHolder = null;
		View v = null;
		// All layout and state decisions run only the first time a position is shown; later calls
		// take the cached row and skip everything down to the listener setup.
		if(viewCache.get(position) == null){
			v = inflater.inflate(R.layout.homework_list_item, null);
			viewHolder = new ChapterViewHolder(this);
			viewHolder.dateView = (TextView)v.findViewById(R.id.hwstartdate);
			viewHolder.nameView = (TextView)v.findViewById(R.id.homework_name);
			viewHolder.rightLayout = (LinearLayout)v.findViewById(R.id.rightLayout);
			viewHolder.rightIcon = (ImageView)v.findViewById(R.id.imgRight);
			viewHolder.star5View = (ImageView)v.findViewById(R.id.imgStar5);
			viewHolder.star4View = (ImageView)v.findViewById(R.id.imgStar4);
			viewHolder.star3View = (ImageView)v.findViewById(R.id.imgStar3);
			viewHolder.star2View = (ImageView)v.findViewById(R.id.imgStar2);
			viewHolder.star1View = (ImageView)v.findViewById(R.id.imgStar1);
			viewHolder.starLayout = (LinearLayout)v.findViewById(R.id.starLayout);
			viewHolder.spaceView = v.findViewById(R.id.viewSpace);
			HomeworkBean homeworkBean = homeworks.get(position);
			// New homework hides the stars and gets one of three icons, chosen by where server
			// time falls relative to the start and end dates.
			if(homeworkBean.isNew()){
				viewHolder.starLayout.setVisibility(View.INVISIBLE);
				v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.exercise_list_new));
				// A negative comparison of server time against the start date selects unopen. A
				// result of zero or more against the start together with zero or less against the
				// end selects newhomework, and a positive result against the end selects guo.
				if(TextHelper.compareVersionTime(homeworkBean.getServerdatetime(), homeworkBean.getHwstartdate()) < 0){
					viewHolder.rightIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unopen));
				}else if(TextHelper.compareVersionTime(homeworkBean.getServerdatetime(), homeworkBean.getHwstartdate()) >= 0 && TextHelper.compareVersionTime(homeworkBean.getServerdatetime(), homeworkBean.getHwenddate()) <= 0){
					viewHolder.rightIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newhomework));
				}else if(TextHelper.compareVersionTime(homeworkBean.getServerdatetime(), homeworkBean.getHwenddate()) > 0){
					viewHolder.rightIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.guo));
				} 
			}else{
				v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.exercise_list_history));
				// Offline history (isonlineflag false) always shows stars and a visible
				// scan-result icon that can be touched.
				if(!homeworkBean.isIsonlineflag()){
					viewHolder.starLayout.setVisibility(View.VISIBLE);
					// The bean itself is marked History here, as a side effect of drawing its row
					// for the first time.
					homeworkBean.setState(HomeWorkState.History);
					int result = 0;
					// A zero total score counts as 0 percent instead of causing a division by
					// zero.
					if(homeworkBean.getTotalscore() == 0){
						result = 0;
					}else{
						// Integer percentage, truncated: a score of 7 out of 9 gives 700 / 9 = 77,
						// which falls in the 60-79 band and shows four stars.
						result = homeworkBean.getScore() * 100 / homeworkBean.getTotalscore();
					}
					// Bands are below 20 one star, 20-39 two, 40-59 three, 60-79 four, and 80 or
					// more five, so even 0 percent shows one star.
					if(result < 20){
						viewHolder.star1View.setVisibility(View.VISIBLE);
						viewHolder.star2View.setVisibility(View.INVISIBLE);
						viewHolder.star3View.setVisibility(View.INVISIBLE);
						viewHolder.star4View.setVisibility(View.INVISIBLE);
						viewHolder.star5View.setVisibility(View.INVISIBLE);
					}else if(result < 40){
						viewHolder.star1View.setVisibility(View.VISIBLE);
						viewHolder.star2View.setVisibility(View.VISIBLE);
						viewHolder.star3View.setVisibility(View.INVISIBLE);
						viewHolder.star4View.setVisibility(View.INVISIBLE);
						viewHolder.star5View.setVisibility(View.INVISIBLE);
					}else if(result < 60){
						viewHolder.star1View.setVisibility(View.VISIBLE);
						viewHolder.star2View.setVisibility(View.VISIBLE);
						viewHolder.star3View.setVisibility(View.VISIBLE);
						viewHolder.star4View.setVisibility(View.INVISIBLE);
						viewHolder.star5View.setVisibility(View.INVISIBLE);
					}else if(result < 80){
						viewHolder.star1View.setVisibility(View.VISIBLE);
						viewHolder.star2View.setVisibility(View.VISIBLE);
						viewHolder.star3View.setVisibility(View.VISIBLE);
						viewHolder.star4View.setVisibility(View.VISIBLE);
						viewHolder.star5View.setVisibility(View.INVISIBLE);
					}else{
						viewHolder.star1View.setVisibility(View.VISIBLE);
						viewHolder.star2View.setVisibility(View.VISIBLE);
						viewHolder.star3View.setVisibility(View.VISIBLE);
						viewHolder.star4View.setVisibility(View.VISIBLE);
						viewHolder.star5View.setVisibility(View.VISIBLE);
					}
					 // Changes the list view itself, not just this row: its descendants now get
					 // focus before the list does.
					 parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
					viewHolder.rightIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.scanresult));
					viewHolder.rightIcon.setVisibility(View.VISIBLE);
					// Touching the icon opens the scan result for this homework; the listener for
					// the whole row is set separately at the end of getView.
					viewHolder.rightIcon.setOnTouchListener(new HomeworkScanTouchListener(this, homeworkBean));
				} else {
					// Online history shows no stars until server time is past actualopentime.
					// After that it hides rightLayout and viewSpace and shows stars using the same
					// percentage bands as above.
					if(TextHelper.compareVersionTime(homeworkBean.getServerdatetime(), homeworkBean.getActualopentime()) <= 0){
						viewHolder.starLayout.setVisibility(View.INVISIBLE);
						viewHolder.rightLayout.setVisibility(View.GONE);
					}else{
						viewHolder.starLayout.setVisibility(View.VISIBLE);
						viewHolder.rightLayout.setVisibility(View.GONE);
						viewHolder.spaceView.setVisibility(View.GONE);
						// Same truncated percentage and the same zero-total rule as the offline
						// branch; for example, 45 out of 50 gives 90 and five stars.
						int result = homeworkBean.getTotalscore() == 0 ? 0 : homeworkBean.getScore() * 100 / homeworkBean.getTotalscore();
						if(result < 20){
							viewHolder.star1View.setVisibility(View.VISIBLE);
							viewHolder.star2View.setVisibility(View.INVISIBLE);
							viewHolder.star3View.setVisibility(View.INVISIBLE);
							viewHolder.star4View.setVisibility(View.INVISIBLE);
							viewHolder.star5View.setVisibility(View.INVISIBLE);
						}else if(result < 40){
							viewHolder.star1View.setVisibility(View.VISIBLE);
							viewHolder.star2View.setVisibility(View.VISIBLE);
							viewHolder.star3View.setVisibility(View.INVISIBLE);
							viewHolder.star4View.setVisibility(View.INVISIBLE);
							viewHolder.star5View.setVisibility(View.INVISIBLE);
						}else if(result < 60){
							viewHolder.star1View.setVisibility(View.VISIBLE);
							viewHolder.star2View.setVisibility(View.VISIBLE);
							viewHolder.star3View.setVisibility(View.VISIBLE);
							viewHolder.star4View.setVisibility(View.INVISIBLE);
							viewHolder.star5View.setVisibility(View.INVISIBLE);
						}else if(result < 80){
							viewHolder.star1View.setVisibility(View.VISIBLE);
							viewHolder.star2View.setVisibility(View.VISIBLE);
							viewHolder.star3View.setVisibility(View.VISIBLE);
							viewHolder.star4View.setVisibility(View.VISIBLE);
							viewHolder.star5View.setVisibility(View.INVISIBLE);
						}else{
							viewHolder.star1View.setVisibility(View.VISIBLE);
							viewHolder.star2View.setVisibility(View.VISIBLE);
							viewHolder.star3View.setVisibility(View.VISIBLE);
							viewHolder.star4View.setVisibility(View.VISIBLE);
							viewHolder.star5View.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			viewHolder.nameView.setText(homeworkBean.getHomeworkName());
			if(homeworkBean.isIsonlineflag()){
				// Drops everything from the last colon, so a time part of 08:30:00 becomes 08:30.
				// A value with no colon makes lastIndexOf return -1, and substring then throws.
				String startDate = homeworkBean.getHwstartdate().substring(0, homeworkBean.getHwstartdate().lastIndexOf(":"));
				String endDate = homeworkBean.getHwenddate().substring(0, homeworkBean.getHwenddate().lastIndexOf(":"));
				viewHolder.dateView.setText(startDate + "——" + endDate);
			}else{
				// Offline homework shows a fixed label in place of a date range.
				viewHolder.dateView.setText("线下作业");
			}
			// The holder is stored as the tag so the cached branch can read it back.
			v.setTag(viewHolder);
			viewHolder.nameView.setText(homeworkBean.getHomeworkName());
			viewCache.put(position, v);
		}else{
			v = viewCache.get(position);
			viewHolder = (ChapterViewHolder)v.getTag();
		}
		
		v.requestFocus();
		// A new listener is bound on every call to the item now at this position, even when the
		// cached view was built for an earlier item.
		v.setOnTouchListener(new HomeworkTouchListener(this, homeworks.get(position)));
		
		return v;
	}
}
