/*
 * Shows one exam question as a page of PaperExaminationAty's pager. The second constructor stores
 * the question and mirrors its indexes into the arguments, and onAttach rebuilds them from those
 * arguments and ActivityStack.questions when the system re-creates the fragment. onCreateView
 * cleans the stem of div wrappers, emoji strings, table tags and relative image paths, loads it
 * into a WebView and has QuestionOptionsViewManager bind the option views. onCreate registers a
 * QuestionReceiver that onDestroy removes; a matching broadcast goes through sendPageMessage to
 * QuestionHandler, which scrolls to the answer analysis or relabels the wrong-book button.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.TextHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** 单个问题详情的碎片段 */
@SuppressLint("ValidFragment")
public class QuestionDetailFragment extends Fragment {

	TextView wrongBookText;
	private QuestionItem question; // 具体试题数据
	private int listIndex; // 在列表中的索引
	private int sectionIndex; // 在不同的大题中的索引
	private int questionCount; // 模拟考试 问题总个数
	private String typeName,fallbackAnswer;
	/**
	 * Height of the scroll content, written by scrollToPosition and read by ScrollRunnable.
	 */
	int scrollOffset;
	/**
	 * QuestionReceiver compares broadcast page numbers with this value to pick the scroll case.
	 */
	int questionNumber;
	ScrollView scrollView;
	View rootView;
	Handler handler = new QuestionHandler(this);
	private QuestionReceiver receiver;
	private PaperExaminationAty paperActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a PaperExaminationAty; any other activity makes this cast throw.
		paperActivity = (PaperExaminationAty) activity;
		// A fragment the system re-created takes its values back from the arguments.
		if (question == null) {
			listIndex = getArguments().getInt("listIndex");
			sectionIndex = getArguments().getInt("sectionIndex");
			questionCount = getArguments().getInt("questionCount");
			questionNumber = getArguments().getInt("questionNumber");
			typeName = getArguments().getString("typeName");
			fallbackAnswer = getArguments().getString("fallbackAnswer");
			// Only the list index survives re-creation, so the question object is looked up again
			// in the shared list.
			question = ActivityStack.questions.get(listIndex);
		}
	}
	
	/** The system re-creates the fragment with this one. */
	public QuestionDetailFragment() {
		super();
	}
	
	/** 构造方法 */
	public QuestionDetailFragment(QuestionItem question, int listIndex,
			int sectionIndex, int questionCount, int questionNumber,String typeName,String fallbackAnswer) {
		// The fields are also put into the arguments Bundle, which outlives a re-creation.
		super();
			this.question = question;
		this.listIndex = listIndex;
		this.sectionIndex = sectionIndex;
		this.questionCount = questionCount;
		this.questionNumber = questionNumber;
		this.typeName=typeName;
		this.fallbackAnswer=fallbackAnswer;
		Bundle arguments = new Bundle();
		arguments.putInt("listIndex", listIndex);
		arguments.putInt("sectionIndex", sectionIndex);
		arguments.putInt("questionCount", questionCount);
		arguments.putInt("questionNumber", questionNumber);
		arguments.putString("typeName", typeName);
		arguments.putString("fallbackAnswer", fallbackAnswer);
		setArguments(arguments);
	}
	
	/** 生成问题详情的View */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.paper_detail_viewpager_layout_every_exam,
				container, false);
		
		TextView body = (TextView) rootView.findViewById(R.id.ques_content);
		wrongBookText = (TextView) rootView.findViewById(R.id.textView_parse_add_Wrong_Or_delete);
		try {
			// The cleaned stem is written to ActivityStack.questions at listIndex;
			// question.getStem() below sees it only if question is that same entry.
			if(question.getStem() != null || question.getParsed()==null)
			{
				ActivityStack.questions.get(listIndex).setStem(stripEmojis(ActivityStack.questions.get(listIndex).getStem()));
			}
		} catch (PatternSyntaxException e1) {
			e1.printStackTrace();
		}
	
		String typeName =question.getTypeName();
		String Stem =question.getStem();
		// The options label starts from the category id and is replaced by fallbackAnswer when one
		// was given.
		String Options = question.getCategoryId();
		if(fallbackAnswer!=null)
		{
			Options = fallbackAnswer;
		}
		String Answer =question.getAnswer();
		
		//替换题干、选项中不在页面上显示的格式<div.><./..>等
		if(Stem!=null&&Stem.contains("<div style='padding:10px'>"))
			Stem =Stem.replace("<div style='padding:10px'>","");
		if(Stem!=null&&Stem.contains("</div>"))
			Stem=Stem.replace("</div>", "");
		String [] emo = paperActivity.getResources().getStringArray(R.array.emojis);
		for(int i = 0;i<emo.length;i++){
			if(Stem!=null&&Stem.contains(emo[i]))
				Stem=Stem.replace(emo[i], "");
		}
		
		
		// Keeps the text before the last "||", e.g. "A||B||C" becomes "A||B".
		if(Options!=null&&Options.contains("||"))
			Options=Options.substring(0,Options.lastIndexOf("||"));
		
		try {
			//替换选项中的格式tr::td等
			int tdCount = TextHelper.countOccurrences(Stem, "</td>");
			// Table tags are stripped only for a non-empty answer and at most four closing td
			// tags; a null answer throws here and the catch leaves the stem as it was.
			if(!Answer.equals("")&&tdCount<=4) {
				Stem = QuestionOptionsViewManager.stripTdTags(Stem.trim(),typeName,question.getAnswer());
			}
			// A second pass covers short single-answer questions with a one-character answer and
			// either no options or options under 14 characters.
			if(QuestionOptionsViewManager.isShortSingleAnswer(typeName, Answer) && Answer.length()<=1 && (question.getOptions()==null || question.getOptions().length()<14)) {
				Stem = QuestionOptionsViewManager.stripTdTags(Stem.trim(),typeName,question.getAnswer());
			}


		}catch (Exception e) {
			e.printStackTrace();
		}
		
		final TextView knowledgePoint = (TextView) rootView.findViewById(R.id.ques_knowledge_point);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_ques);
		TextView type = (TextView) rootView.findViewById(R.id.ques_type);
		TextView pageNumber = (TextView) rootView.findViewById(R.id.ques_pageNum);
		
		knowledgePoint.setFocusable(true); // 可获得焦点
		knowledgePoint.setFocusableInTouchMode(true); // 获取焦点
		knowledgePoint.requestFocus(); // 请求焦点
		// The label limit is 12 characters, or 20 when the layout's tag marks the xlarge variant;
		// e.g. a 15-character options text on a normal layout becomes its first 12 characters plus
		// "...".
		int length =12;
		if(knowledgePoint.getTag().equals("layout-xlarge")) {
			length =20;
		}
		
		if(Options.length()>length) {
			Options = Options.substring(0, length)+"...";
		}
		knowledgePoint.setText(question.getTypeName()); // 设置知识点
		
		//WebView显示时支持图片文件获取
		Matcher m = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>").matcher(Stem);
		String imgurl, node;
		while (m.find()){
			imgurl = m.group(1);
			if (!imgurl.startsWith("file")){			
				node = m.group(0);
				Stem = Stem.replace(node, "<img src=\"file://"+imgurl+"\" style=\"vertical-align:middle;\" />");
			}
		}		
		//WebView显示时支持图片文件获取 End
		
		final WebView webView = (WebView) rootView.findViewById(R.id.ques_body_webv);
		
		//禁用长按事件
		webView.setOnLongClickListener(new WebLongClickListener(this));
		
		// The plain TextView is hidden and the stem is shown only as HTML in the WebView.
		body.setVisibility(View.GONE); // 隐藏body TextView
		webView.setVisibility(View.VISIBLE); // 显示网页
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setOnTouchListener(new WebTouchListener(this));
		webView.loadDataWithBaseURL(null, Stem, "text/html", "UTF-8", null);

		scrollView.scrollTo(0, 0); // 滚动

		Logger.logVerbose("QuestionInfoFragment_EveryYear",
				"==-->Ques:=" + question.getTypeName());
		try {
			// 设置题号、题型，和每个子选项
			TextHelper.setQuesNumber(paperActivity, pageNumber, questionNumber, questionCount);
			// The option views get question.getStem(), not the local copy edited above.
			QuestionOptionsViewManager.bindOptions(paperActivity, rootView, PaperExaminationAty.viewPager, typeName, question.getStem(), true, questionNumber, question.getAnswer(), 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
				
		return rootView;
	}

	/** 碎片生命周期 - 活动创建 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/** 碎片生命周期 - 碎片创建 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 考试详情页面的答案选择监听
		receiver = new QuestionReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.QuestionInfoFragment_EveryYear");
		// paperActivity is set in onAttach, which runs before onCreate, so the registration has
		// its activity.
		paperActivity.registerReceiver(receiver, filter);
	}

	/** 碎片生命週期 - 碎片销毁 */
	@Override
	public void onDestroy() {
		if (receiver != null) {
			paperActivity.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	/** 
	 * 去掉文本中的表情
	 * @param con - 需要处理的字符串
	 * @return 处理后的字符串
	 * */
	private String stripEmojis(String con) {
		// A null input passes through unchanged; each array string is removed at every occurrence.
		String[] emo = paperActivity.getResources().getStringArray(R.array.emojis);
		for (int i = 0; i < emo.length; i++) {
			if (con != null && con.contains(emo[i])) {
				con = con.replace(emo[i], "");
			}
		}
		return con;
	}

	private Runnable run = new ScrollRunnable(this);
	
	/** 滚动方法 */
	public void scrollToPosition() {
		// Any exception, e.g. scrollView still null before onCreateView, is swallowed and no
		// scroll happens.
		try {
			// The offset is the full content height, so the scroll aims at the bottom; the height
			// is read before showAnswerParse runs.
			scrollOffset = scrollView.getChildAt(0).getMeasuredHeight();
			QuestionOptionsViewManager.showAnswerParse(paperActivity, rootView,questionNumber);
			// Posting defers the scroll to a later pass of the UI queue instead of running it
			// inside this call.
			scrollView.post(run); // 更新GUI
		} catch (Exception e) {
		}
	}

	/**
	 * 添加 从错题列表删除 发送消息
	 * @param quesNum
	 */
	public void sendPageMessage(int quesNum, int whichFlag) {
		// handler,发送消息,跳转到指定页
		Message msg = new Message();
		msg.getData().putInt("pageNum", quesNum);
		msg.getData().putInt("type", whichFlag);
		handler.sendMessage(msg);
	}
}
