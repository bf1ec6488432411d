/*
 * Shows the result of a smart-push practice and can fetch a further set of questions. onCreate
 * takes the homework and the answered questions from the intent, gives the question list to a grid
 * adapter and counts right and wrong answers into two text views. Past a fast-click check and a
 * network check, the continue button starts a ContinueHomeworkTask thread that holds this
 * activity. parseQuesXml turns question XML into quesList, flattening grouped questions into their
 * children. quesList is the same list object the adapter received, so parsing clears and refills
 * what the grid shows.
 */
package com.callalio.xueyiwork.student.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.HomeworkBean;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.customize.MyGridView;
import com.callalio.xueyiwork.student.database.DatabaseHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SmartPushResultActivity extends Activity implements View.OnClickListener {
	private TextView rightCountText,wrongCountText;
	private MyGridView gridView;
	/**
	 * loadIntentData replaces this with the list from the SMART_PUSH extra; from then on the
	 * adapter and parseQuesXml work on that one list.
	 */
	List<QuesDetail> quesList = new ArrayList<QuesDetail>();
	Context context;
	
	/**
	 * Holds the most recently started task thread; each accepted tap starts a new one.
	 */
	private Thread workThread=null;
	private final int stateIdle=0;
	private final int stateLoading=1;
	
	HomeworkBean homework=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_smart_push_result);
		context=this;
		initViews();
		// Must come before updateScoreCount, which iterates quesList, so the SMART_PUSH extra has
		// to be present for that loop.
		loadIntentData();
		updateScoreCount();
	}

	private void initViews() {
		((RelativeLayout) findViewById(R.id.basic_btn_title_left_layout)).setOnClickListener(this);
		((TextView) findViewById(R.id.basic_text_title)).setText(getString(R.string.smart_push));
		((Button) findViewById(R.id.continue_practice_BTN)).setOnClickListener(this);
		((Button) findViewById(R.id.back_history_homework_BTN)).setOnClickListener(this);
		
		rightCountText=(TextView)findViewById(R.id.right_ques_TV);
		wrongCountText=(TextView)findViewById(R.id.wrong_ques_TV);
		gridView=(MyGridView)findViewById(R.id.smart_push_result_GV);
	}
	
	private void loadIntentData(){
		//作业信息
		homework=(HomeworkBean)this.getIntent().getSerializableExtra("HomeWorkInfo");
		//作业试题
		quesList=(List<QuesDetail>)this.getIntent().getSerializableExtra("SMART_PUSH");

		SmartPushResultAdapter gridAdapter=new SmartPushResultAdapter(this, quesList);
		gridView.setAdapter(gridAdapter);
	}
	
	private void updateScoreCount(){
		int right=0,wrong=0;
		for (QuesDetail ques : quesList) {
			// Single-answer type names are trimmed before matching the string resources; the
			// multi-answer branch below matches the names untrimmed.
			if(ques.getQuesTypeName().trim().equals(getString(R.string.xuanzeti))
					||ques.getQuesTypeName().trim().equals(getString(R.string.danxuanti))
					||ques.getQuesTypeName().trim().equals(getString(R.string.danxiangxuanze))){
				// The key is normalized before comparing. The answer prefix and &nbsp;/&NBSP; are
				// stripped, the ends trimmed and the letters upper-cased, then sorted. For
				// example, "&nbsp;ca" becomes "CA" before sorting. The done answer must be stored
				// in the same form to match.
				String answer=ques.getQuesAnswer().replace(getString(R.string.answer_str),"").replace("&nbsp;","").replace("&NBSP;", "").trim().toUpperCase();
				answer=TextHelper.sortChars(answer);//单选、选择、单项选择，答案排序
				if(answer.equals(ques.getQuesDoneAnswer()))
					right++;
				else
					wrong++;
			}else if(ques.getQuesTypeName().equals(getString(R.string.duoxuanti))
					||ques.getQuesTypeName().equals(getString(R.string.shuangxuanti))
					||ques.getQuesTypeName().equals(getString((R.string.budingxiangxuanze)))){
				String answer=ques.getQuesAnswer().replace(getString(R.string.answer_str),"").replace("&nbsp;","").replace("&NBSP;", "").trim().toUpperCase();
				answer=TextHelper.sortChars(answer);//多选、双选、不定项选择，答案排序
				if(answer.equals(ques.getQuesDoneAnswer()))
					right++;
				else
					wrong++;
			}else{//其他题型的判断
				// Other types are right only when the done answer equals the R.string.you text;
				// any other done answer counts as wrong.
				if(!ques.getQuesDoneAnswer().equals(getString(R.string.you)))
					wrong++;
				else
					right++;
			}
			// Both counters are rewritten on every pass, so after the last question they show the
			// totals; with an empty list the loop never runs and the views keep their layout text.
			rightCountText.setText(getString(R.string.answer_right_count, right));
			wrongCountText.setText(getString(R.string.answer_wrong_count, wrong));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_practice_BTN:
			// A tap counts only when isFastClick returns false.
			if(!ClickUtil.isFastClick())
				startQuesLoading();
			break;
		case R.id.back_history_homework_BTN:
			finish();
			break;
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		default:
			break;
		}
	}
	//开始加载试题
	private void startQuesLoading(){
		if(!NetworkUtil.isNetworkAvailable(this)){
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
		}else{
			// The task runs on a new thread with a reference to this activity.
			workThread=new Thread(new ContinueHomeworkTask(SmartPushResultActivity.this));
			workThread.start();
		}		
	}
	
	Handler handler = new SmartPushResultHandler(this);
	
	//解析试题XML，解析成功返回true
	final boolean parseQuesXml(InputStream is){
		// Returns true only when the stream is non-null, every event parses and the flattening
		// finishes. A NumberFormatException, XmlPullParserException or IOException is printed and
		// yields false. quesList is cleared at START_DOCUMENT and refilled only in the flattening
		// step, so a failed parse can leave it empty.
		boolean isSuccess=false;
		if(is!=null){
			try{
				XmlPullParser xmlParser = Xml.newPullParser();   
				xmlParser.setInput(is, "UTF-8");   
	            
				int eventType = xmlParser.getEventType();
				// Non-null only between <childques> and </childques>. A <ques> start inside that
				// range creates a child in ques; outside it, a top-level question in bigQues.
				ArrayList<QuesDetail> quesContainerList=null;//子试题容器
				// Field tags go to ques while a child is open and to bigQues otherwise, so ques
				// must be reset to null when each child closes.
				QuesDetail ques=null;
				QuesDetail bigQues=null;
				List<QuesDetail> topQuesList=null;//顶层试题集合
				
				while(eventType!= XmlPullParser.END_DOCUMENT){
					String nodeName=xmlParser.getName();
					switch(eventType){
						case XmlPullParser.START_DOCUMENT:
							// Clearing here empties the list the grid adapter shows, before any
							// question has been read.
							quesList.clear();
							topQuesList=new ArrayList<QuesDetail>();
							break;
						case XmlPullParser.START_TAG:
							if("allCount".equals(nodeName)){
								// allCount is parsed but never stored. A non-numeric value such as
								// "x" throws NumberFormatException, and the whole parse returns
								// false.
								String allCount=xmlParser.nextText();
								Integer.parseInt(allCount);
							}else if("ques".equals(nodeName)){
								if(quesContainerList==null)
									bigQues=new QuesDetail();
								else
									ques=new QuesDetail();
							}else if("id".equals(nodeName)){
								String id=xmlParser.nextText();
								// An unparsable id becomes 0 instead of aborting the parse.
								try{
									int idInt=Integer.valueOf(id);
									if(ques==null)
										bigQues.setId(idInt);
									else
										ques.setId(idInt);
								}catch(Exception e){
									if(ques==null)
										bigQues.setId(0);
									else
										ques.setId(0);
								}
							}else if("quesType".equals(nodeName)){
								// The type id is read from the first attribute and its name is
								// looked up in the local database. Unlike the id, a non-numeric
								// value here aborts the parse with NumberFormatException.
								String quesTypeStr = xmlParser.getAttributeValue(0);
								DatabaseHelper dHelper = DatabaseHelper.getInstance(this);
								if(ques==null){
									bigQues.setQuesTypeId(quesTypeStr);
									bigQues.setQuesTypeName(dHelper.getQuesTypeNameById(Integer.parseInt(quesTypeStr)));
								}else{
									ques.setQuesTypeId(quesTypeStr);
									ques.setQuesTypeName(dHelper.getQuesTypeNameById(Integer.parseInt(quesTypeStr)));
								}
								
							}else if("quesBody".equals(nodeName)){
								String quesBody=xmlParser.nextText();
								// The ques_inscription resource text is cut out of every body.
								quesBody=quesBody.replace(getString(R.string.ques_inscription), "");
								if(ques==null)
									bigQues.setQuesBody(quesBody);
								else
									ques.setQuesBody(quesBody);
							}else if("QuesNumber".equals(nodeName)){
								String quesNum=xmlParser.nextText();
								if(ques==null)
									bigQues.setQuesNumber(quesNum);
								else
									ques.setQuesNumber(quesNum);
							}else if("quesAnswer".equals(nodeName)){
								String quesAnswer=xmlParser.nextText();
								if(ques==null)
									bigQues.setQuesAnswer(quesAnswer);
								else
									ques.setQuesAnswer(quesAnswer);
							}else if("quesParse".equals(nodeName)){
								String quesParse=xmlParser.nextText();
								if(ques==null)
									bigQues.setQuesParse(quesParse);
								else
									ques.setQuesParse(quesParse);
							}else if("optionA".equals(nodeName)){
								String optionA=xmlParser.nextText();
								// The literal <br/> markers are removed from each option's text.
								optionA=optionA.replace("<br/>", "");
								if(ques==null)
									bigQues.setOptionA(optionA);
								else
									ques.setOptionA(optionA);
							}else if("optionB".equals(nodeName)){
								String optionB=xmlParser.nextText();
								optionB=optionB.replace("<br/>", "");
								if(ques==null)
									bigQues.setOptionB(optionB);
								else
									ques.setOptionB(optionB);
							}else if("optionC".equals(nodeName)){
								String optionC=xmlParser.nextText();
								optionC=optionC.replace("<br/>", "");
								if(ques==null)
									bigQues.setOptionC(optionC);
								else
									ques.setOptionC(optionC);
							}else if("optionD".equals(nodeName)){
								String optionD=xmlParser.nextText();
								optionD=optionD.replace("<br/>", "");
								if(ques==null)
									bigQues.setOptionD(optionD);
								else
									ques.setOptionD(optionD);
							}else if("optionE".equals(nodeName)){
								String optionE=xmlParser.nextText();
								optionE=optionE.replace("<br/>", "");
								if(ques==null)
									bigQues.setOptionE(optionE);
								else
									ques.setOptionE(optionE);
							}else if("optionF".equals(nodeName)){
								String optionF=xmlParser.nextText();
								optionF=optionF.replace("<br/>", "");
								if(ques==null)
									bigQues.setOptionF(optionF);
								else
									ques.setOptionF(optionF);
							}else if("optionG".equals(nodeName)){
								String optionG=xmlParser.nextText();
								optionG=optionG.replace("<br/>", "");
								if(ques==null)
									bigQues.setOptionG(optionG);
								else
									ques.setOptionG(optionG);
							}else if("categoryId".equals(nodeName)){
								String categoryId=xmlParser.nextText();
								if(ques==null)
									bigQues.setCategoryid(categoryId);
								else
									ques.setCategoryid(categoryId);
							}else if("categoryName".equals(nodeName)){
								String categoryName=xmlParser.nextText();
								if(ques==null)
									bigQues.setCategoryname(categoryName);
								else
									ques.setCategoryname(categoryName);
							}else if("point".equals(nodeName)){
								String point=xmlParser.nextText();
								if(ques==null)
									bigQues.setPoint(point);
								else
									ques.setPoint(point);
							}else if("childques".equals(nodeName)){//有子试题节点
								// Child questions follow; from here each <ques> fills ques and is
								// added to quesContainerList.
								quesContainerList=new ArrayList<QuesDetail>();
								//大题标识，便于区分子试题
								bigQues.setBigQues(true);
							}
							break;
						case XmlPullParser.END_TAG:
							if("ques".equals(nodeName)){
								// A closing </ques> inside childques ends a child; outside it, it
								// ends a top-level question. The big question is therefore added
								// only after its </childques> has closed the container.
								if(quesContainerList!=null){//大题的子试题，添加到子试题容器
									quesContainerList.add(ques);
									ques=null;
								}else{
									topQuesList.add(bigQues);
									bigQues=null;
								}
							}else if("childques".equals(nodeName)){
								// Attaching the list and nulling the container lets the big
								// question's own </ques> go to topQuesList.
								bigQues.setChildQuesList(quesContainerList);
								quesContainerList=null;
							}
							break;
						default:
							break;
					}
	            	
					eventType=xmlParser.next();
				}
				
				//扁平化大题类，把大题下面的小题提取出来
				List<QuesDetail> smallList=new ArrayList<QuesDetail>();
				// For example, top-level [A, B], where B groups b1 and b2, yields quesList [A, b1,
				// b2]. B itself is not added; each child takes B's id, body and type name as
				// parent data, and B's category.
				for (QuesDetail ques1 : topQuesList) {
					if(!ques1.isBigQues())//普通题处理
						quesList.add(ques1);
					else{
						//保存父试题类型、父试题id、父试题题干
						List<QuesDetail> inQues=ques1.getChildQuesList();
						for (QuesDetail quesDetail : inQues) {
							quesDetail.setParentId(ques1.getId());
							quesDetail.setParentQuesBody(ques1.getQuesBody());
							//子试题类别信息同大题保持一致
							quesDetail.setCategoryid(ques1.getCategoryid());
							quesDetail.setCategoryname(ques1.getCategoryname());
							quesDetail.setParentQuesTypeName(ques1.getQuesTypeName());
							quesList.add(quesDetail);
						}
					}
				}
				// Set only after flattening, so true means quesList holds the full new set.
				isSuccess=true;
			}catch(NumberFormatException e){
				e.printStackTrace();
			}catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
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
		XyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
