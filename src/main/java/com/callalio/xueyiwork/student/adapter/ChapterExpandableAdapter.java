/*
 * Expandable-list adapter over a list of Chapter objects: each group is a chapter and each child
 * is one of its NodeBean items. Group rows show the chapter name with its question count. A group
 * row is clickable only when the chapter's single node has the chapter's own id. Child rows are
 * not recycled through convertView. Instead, each row is inflated once per "group,child" position
 * and kept in viewCache. Ids are plain positions and are declared unstable.
 */
package com.callalio.xueyiwork.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.Chapter;
import com.callalio.xueyiwork.student.bean.NodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChapterExpandableAdapter extends BaseExpandableListAdapter
{
	private List<Chapter> chapters=null;
	private LayoutInflater inflater=null;
	int mode;
	Context context;
	/**
	 * Keys are "group,child" strings, for example "2,3" for the fourth child of the third group.
	 * This class never removes entries, so cached rows stay tied to positions even if the chapters
	 * list changes.
	 */
	HashMap<String, View> viewCache=new HashMap<String, View>();

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return getNode(groupPosition,childPosition);
	}
	@Override
	public Object getGroup(int groupPosition)
	{
		return getChapter(groupPosition);
	}
	/**
	 * Requires a non-null list of chapters; the count methods dereference it directly. mode is
	 * stored without being read here.
	 */
	public ChapterExpandableAdapter(Context context, List<Chapter> chapters, int mode) {
		this.context=context;
		this.inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.chapters=chapters;
		this.mode=mode;
	}
	@Override
	public int getGroupCount() {
		return chapters.size();
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes each chapter's node list is non-null; a null list throws here.
		return chapters.get(groupPosition).getNodeBeanList().size();
	}
	public Chapter getChapter(int groupPosition){
		return chapters.get(groupPosition);
	}
	public NodeBean getNode(int groupPosition,int childPosition){
		return chapters.get(groupPosition).getNodeBeanList().get(childPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; child 0 of every group gets id 0. hasStableIds returns
		// false, so the list does not treat them as stable.
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent)
	{
		//分组界面
		if (convertView==null){
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.grade_group_item_layout,null);
		}
		// A fresh holder is created on every call and never stored as a tag.
		SubtitleHolder subtitleHolder=new SubtitleHolder(this);
		subtitleHolder.title = (TextView) convertView.findViewById(R.id.group_name);
		String chapterName="";
		String chapterCount="";
		List<NodeBean> nodeBeanList=new ArrayList<NodeBean>();
		Chapter chapter=null;
		// A failure leaves the defaults in place: empty name and count, an empty node list, and
		// chapter possibly null.
		try {
			chapter=chapters.get(groupPosition);
			chapterName = chapter.getChapterName();
			chapterCount=chapter.getTotalCount();
			nodeBeanList=chapter.getNodeBeanList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: name "Ch1" with count "12" becomes "Ch1(12题)". If either value is null or
		// empty, the text is not set, and a recycled convertView keeps its earlier label.
		if (null!=chapterName&&null!=chapterCount&&!chapterName.equals("")&&!chapterCount.equals("")){
			subtitleHolder.title.setText(chapterName+"("+chapterCount+"题)");
		}
		// Exactly one node whose id equals the chapter id makes the group act as a leaf. If the
		// try failed early, the empty default list has size 0, so chapter is never dereferenced
		// while null.
		if (null!=nodeBeanList&&nodeBeanList.size()==1&&nodeBeanList.get(0).getNodeId().equals(chapter.getChapterId())){
			convertView.setOnClickListener(new ChapterClickListener(this,chapter));
		} else {
			// A recycled row may still hold another group's listener. setOnClickListener marks a
			// view clickable even when given null, so clickability is reset explicitly.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent)
	{
		View view;
		TitleHolder titleHolder;
		// The cache lookup ignores convertView entirely; each position always reuses its own row.
		if (viewCache.get(groupPosition+","+childPosition)==null){
			view=inflater.inflate(R.layout.chapter_childcontactor_item_layout,null);
			titleHolder=new TitleHolder(this);
			titleHolder.title = (TextView) view.findViewById(R.id.item_name);
			viewCache.put(groupPosition+","+childPosition, view);
			view.setTag(titleHolder);
		}
		else {
			view=viewCache.get(groupPosition+","+childPosition);
			titleHolder=(TitleHolder) view.getTag();
		}
		NodeBean nodeBean=null;
		try {
			// If this lookup throws, nodeBean stays null and the listener below is built with
			// null.
			nodeBean = chapters.get(groupPosition).getNodeBeanList().get(childPosition);
			titleHolder.title.setText(nodeBean.getNodeName()+"("+nodeBean.getNodeCount()+"题)");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new listener is attached on every bind, replacing the one from the previous call.
		view.setOnClickListener(new NodeClickListener(this,nodeBean));
		return view;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
