/*
 * Shows one subject's past homework for the logged-in student as a per-year score chart, and lists
 * the questions of the selected homework grouped by knowledge category. onCreate reads preferences
 * and the HomeworkBean passed in the intent, builds the views, then starts a background load whose
 * XML goes through parseHomeworkXml into allHomeworks. From there computeYearRange,
 * filterHomeworkByYear and refreshHomeworkView turn that list into chart points, and the chosen
 * homework's questions are fetched and parsed into the static quesList before
 * showClassifiedQuestions draws them. Smart tutoring follows a second path: collectWrongQuestions
 * builds id strings, fetchWrongQuestions starts a task, and parseQuestionListXml flattens the
 * reply into allQuestions. Network work runs on threads built from task classes that receive this
 * activity, so these list fields and currentHomework are the state they share with the UI.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.bean.HomeworkBean;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.customize.GradeTableView;
import com.callalio.xueyiwork.student.customize.UpgradeDialog;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.OptionBuilder;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Screen whose flow depends on call order: initData before initHistoryViews, and a parsed homework
 * list before any year filtering or chart refresh.
 */
public class HistoryExerciseBookFragAty extends
		FragmentAty implements View.OnClickListener
{
	// 当前页控件实例声明
	Context context;
	/**
	 * Shown while questions or tutoring items load; hidden again once questions are drawn, or when
	 * no wrong answers are found.
	 */
	ProgressBar loadingBar;//加载的进度
	TextView yearView;//班级的年份
	/**
	 * Starts invisible and disabled; refreshHomeworkView makes it visible, and
	 * showClassifiedQuestions enables it once questions are listed.
	 */
	Button viewExerciseButton;//查看作业的按钮;
	/**
	 * Same visibility rules as the view button; it is also disabled while a tutoring request runs
	 * and re-enabled in onRestart.
	 */
	Button smartPushButton;//智能辅导的按钮
	/**
	 * Receives the category rows that showClassifiedQuestions rebuilds from scratch on every call.
	 */
	private LinearLayout quesLayout;//这个布局用来存放题目
	/**
	 * Chart of the percentage scores for the selected year; its selectedIndex marks the current
	 * homework's point.
	 */
	GradeTableView gradeTableView;//历史作业成绩统计图
	
	/**
	 * Header lines filled in by showClassifiedQuestions from currentHomework and the question
	 * counts.
	 */
	private TextView homeworkNameView;//表示作业名字
	private TextView homeworkSourceView;//表示作业的来源
	private TextView respondCountView;//表示应答的情况
	

	// 页面控件之外的变量声明
	String userId;
	/**
	 * Read from preferences in initData; the user type is always set to "S" there.
	 */
	String userName;
	// 登录的用户类型
	String userType;

	// 当前作业信息与作业列表
	HomeworkBean currentHomework = null;
	/**
	 * Static, so every instance of this screen shares it; onCreate replaces it with an empty list
	 * and parseWrongQuestionXml refills it in place.
	 */
	public static List<QuesDetail> quesList = null;

	// 智能辅导返回的全部题目
	List<QuesDetail> allQuestions = new ArrayList<QuesDetail>();

	// 解析xml得到所有的作业信息列表
	private List<HomeworkBean> allHomeworks = new ArrayList<HomeworkBean>();
	// 按照选择的年份过滤得到本年度的作业信息列表
	private List<HomeworkBean> yearHomeworks = new ArrayList<HomeworkBean>();
	/**
	 * Two-element array that no method in this class reads or writes after creation.
	 */
	int[] gradeTableLocation = new int[2];

	// 是否显示全部题目
	boolean showAll = false;

	// 最大的年份与最小的年份
	private int maxYear = 0;
	/**
	 * Both bounds stay 0 until computeYearRange finds a usable first date; the year buttons
	 * compare against them.
	 */
	private int minYear = 0;
	// 年份的链表，里面放置的是作业中出现过的年份
	private List<Integer> yearList = new ArrayList<Integer>();

	// 保存的科目索引
	private int subjectIndex = 0;

	// 做错题目的知识点Id以及题目Id的字符串
	String wrongCategoryIds = null;
	/**
	 * Filled by collectWrongQuestions as "^"-joined ids; wrongQuesIds is left empty when showAll
	 * is true.
	 */
	String wrongQuesIds = null;
	// 单击点击的位置
	int currentPosition = -1;
	
	//作答的状态
	private final int stateNotAnswered = 2;//未作答
	/**
	 * These constants are not read by any method in this class; the drawn states come from
	 * QuesDetail.getResult instead.
	 */
	private final int stateWrong = 3;//做错了
	private final int stateRight = 4;//回答正确

	// 消息处理handler
	Handler refreshHandler = new HistoryExerciseBookHandler(this);

	// 消息处理handler
	Handler loadHandler = new HistoryExerciseBookResultHandler(this);

	/**
	 * Runs initData first because initHistoryViews reads currentHomework, and loads the homework
	 * list last so the views exist when results arrive.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Resets the shared static question list so this screen never shows questions left over
		// from an earlier instance.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyexercise_aty);
		context = this;
		// 科目索引
		subjectIndex = PrefsUtil.getInt("xueyistudent_SUBJECTChoice");
		// 总问题列表(题目列表)
		quesList = new ArrayList<QuesDetail>();
		// initData must run first because initHistoryViews reads currentHomework; the homework list is
		// loaded last, after the views exist.
		initData();//取数据
		initHistoryViews();
		loadHomeworks();//加载作业信息
	}

	//初始化界面上的控件:左边的返回箭头的点击事件监听，一年的加减的点击事件监听，查看作业的点击的监听，智能辅导的点击监听
	private void initHistoryViews()
	{
		// initViews comes from FragmentAty and sets up the title views used just below;
		// subjectIndex picks the subject name out of the string array.
		initViews();
		// 设置标题显示的内容
		String title = getResources()
				.getStringArray(R.array.Subject)[subjectIndex]
				+ getString(R.string.homework);
		titleText.setText(title);
		// 左边箭头按钮
		titleLeftLayout.setOnClickListener(this);
		// 一年加减
		ImageView addYearIV = (ImageView) this.findViewById(R.id.add_year_IV);
		addYearIV.setOnClickListener(this);
		ImageView reduceYearIV = (ImageView) this
				.findViewById(R.id.reduce_year_IV);
		reduceYearIV.setOnClickListener(this);
		// 得到一年的年份
		String dateString = currentHomework.getHwstartdate().trim();
		// Offline homework is dated by its commit date instead of its start date; the same choice
		// is repeated wherever a year is derived.
		if (!currentHomework.isIsonlineflag())
		{
			dateString = currentHomework.getCommitdate();
		}
		// All view lookups sit inside this check, so a homework with no date leaves every view
		// field null for the rest of the screen's life.
		if (dateString != null)
		{
			dateString = dateString.split(" ")[0];
			int year = 0;
			try
			{
				// Takes the year from a "yyyy/m/d hh:mm" style value: "2015/3/7 10:00" gives
				// "2015/3/7", then 2015. If parsing fails the year shows as 0.
				year = Integer.parseInt(dateString.split("/")[0]);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			yearView = (TextView) this.findViewById(R.id.year_TV);
			yearView.setText(String.valueOf(year));
			gradeTableView = (GradeTableView) this
					.findViewById(R.id.gradetableview);
			gradeTableView.setCanClick(true);
			quesLayout = (LinearLayout) this.findViewById(R.id.ques_layout);
			homeworkNameView=(TextView) this.findViewById(R.id.homework_name_TV);
			homeworkSourceView=(TextView) this.findViewById(R.id.homework_source_TV);
			respondCountView=(TextView) this.findViewById(R.id.homework_respond_count_TV);
			viewExerciseButton = (Button) this
					.findViewById(R.id.view_exercise_BTN);
			// Buttons stay hidden and disabled until a homework's questions have been requested
			// and drawn.
			viewExerciseButton.setVisibility(View.INVISIBLE);
			viewExerciseButton.setEnabled(false);
			viewExerciseButton.setOnClickListener(this);
			smartPushButton = (Button) this.findViewById(R.id.smart_push_BTN);
			smartPushButton.setVisibility(View.INVISIBLE);
			smartPushButton.setEnabled(false);
			smartPushButton.setOnClickListener(this);
			loadingBar = (ProgressBar) this.findViewById(R.id.loading_PB);
		}
	}

	//获取userId，用户名，得到的作业信息
	private void initData()
	{
		// Values written to preferences elsewhere under these keys; currentHomework must be
		// present in the intent as "HomeWorkInfo", or initHistoryViews has nothing to read.
		userId = PrefsUtil.getString("xueyistudent_UserID");
		userName = PrefsUtil.getString("xueyistudent_Username");
		userType = "S";
		// 得到的作业信息
		currentHomework = (HomeworkBean) getIntent().getSerializableExtra(
				"HomeWorkInfo");
	}

	// 根据返回来的HomeworkList,取其中的开始时间部分取出最大和最小的年份
	final void computeYearRange()
	{
		// Seeds both bounds from the first homework, then widens them over the whole list. For
		// years 2015, 2014 and 2016 the result is minYear 2014 and maxYear 2016, and yearList
		// holds each distinct year once, in the order first seen.
		if (allHomeworks != null && allHomeworks.size() > 0)
		{
			String dateString = allHomeworks.get(0).getHwstartdate();
			if (!allHomeworks.get(0).isIsonlineflag())
			{
				dateString = allHomeworks.get(0).getCommitdate();
			}
			// An empty or missing first date leaves minYear, maxYear and yearList untouched.
			if (dateString == null || dateString.equals(""))
			{
				return;
			}
			minYear = maxYear = Integer.parseInt(dateString
					.split(" ")[0].split("/")[0]);
			int tempYear = 0;
			for (HomeworkBean hbBean : allHomeworks)
			{

				// Inside the loop the year always comes from the start date, whatever the online
				// flag says.
				tempYear = Integer.parseInt(hbBean.getHwstartdate()
						.split(" ")[0].split("/")[0]);
				if (tempYear > maxYear)
				{
					maxYear = tempYear;
				}
				if (tempYear < minYear)
				{
					minYear = tempYear;
				}
				if (!yearList.contains(tempYear))
				{
					yearList.add(tempYear);
				}
			}
		}
	}

	// 加载作业列表
	private void loadHomeworks()
	{
		// Without a network the user only gets a toast, and no list is loaded.
		if (!NetworkUtil.isNetworkAvailable(context))
		{
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		// The task runs off the UI thread; the parse and display steps are reached from there and
		// from the handlers.
		new Thread(new HistoryBankLoadTask(this)).start();
	}

	// 去解析返回的作业列表结果
	boolean parseHomeworkXml(InputStream xmlInputStream)
	{
		// Returns true only when the whole document is read; on an exception, the homeworks parsed
		// before the error stay in allHomeworks.
		boolean result = false;
		if (xmlInputStream == null)
		{
			return result;
		}
		try
		{
			// 得到数据的基本信息
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(xmlInputStream, "UTF-8");
			int eventType = parser.getEventType();
			// 一个作业信息
			HomeworkBean homework = null;
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String ndName = parser.getName();
				switch (eventType)
				{
				// 文档开始事件，可以进行数据初始化处理
				case XmlPullParser.START_DOCUMENT:
					// The list is cleared when the document starts, so each parse replaces the
					// previous result instead of adding to it.
					allHomeworks.clear();
					break;
				// 文档的开头标签
				case XmlPullParser.START_TAG:
					if ("allcount".equals(ndName))
					{
						// A count of 0 ends the parse at once with false and an empty list; a
						// count that is not a number jumps to the NumberFormatException catch.
						int count = Integer.parseInt(parser.nextText());
						if (count == 0)
						{
							return result;
						}
					} else if ("homework".equals(ndName))
					{
						// Child tags assume this object exists, so each field tag must sit inside
						// a homework element.
						homework = new HomeworkBean();
					} else if ("bankid".equals(ndName))
					{
						homework.setBankid(parser.nextText());
					} else if ("homeworkid".equals(ndName))
					{
						homework.setHomeworkId(Integer.parseInt(parser
								.nextText()));
					} else if ("homeworkassignid".equals(ndName))
					{
						homework.setHomeworkassignid(parser.nextText());
					} else if ("homeworkname".equals(ndName))
					{
						homework.setHomeworkName(parser.nextText());
					} else if ("hwstartdate".equals(ndName))
					{
						homework.setHwstartdate(parser.nextText());
					} else if ("serverdatetime".equals(ndName))
					{
						homework.setServerdatetime(parser.nextText());
					} else if ("actualopentime".equals(ndName))
					{
						homework.setActualopentime(parser.nextText());
					} else if ("totalscore".equals(ndName))
					{
						homework.setTotalscore(Integer.parseInt(parser
								.nextText()));
					} else if ("studentscore".equals(ndName))
					{
						homework.setScore(Integer.parseInt(parser.nextText()));
					} else if ("comment".equals(ndName))
					{
						homework.setComment(parser.nextText());
					} else if ("audiopath".equals(ndName))
					{
						homework.setAudioPath(parser.nextText());
					}else if("hasconsolidateques".equals(ndName))
					{
						homework.setHasconsolidateques(Integer.parseInt(parser.nextText()));
					}
					// 提交日期
					else if ("commitdate".equals(ndName))
					{
						homework.setCommitdate(parser.nextText());
					}
					// 是否是在线布置的作业
					else if ("onlineflag".equals(ndName))
					{
						// Only the text "1" marks online homework; any other number marks it
						// offline.
						if (Integer.valueOf(parser.nextText()) == 1)
						{
							homework.setIsonlineflag(true);
						} else
						{
							homework.setIsonlineflag(false);
						}
					}
					// 工具标记
					else if ("toolflag".equals(ndName))
					{
						homework.setToolFlag(Integer.valueOf(parser.nextText()));
					}
					// 来源标记
					else if ("source".equals(ndName))
					{
						homework.setSource(parser.nextText());
					}
					break;
				// 文档结束标签
				case XmlPullParser.END_TAG:
					// The state is set to WaitAnswer when comparing serverdatetime with
					// actualopentime gives a negative result; filterHomeworkByYear later leaves
					// those homeworks out of the chart.
					if ("homework".equals(ndName))
					{
						int compareResult = TextHelper.compareVersionTime(
								homework.getServerdatetime(),
								homework.getActualopentime());
						if (compareResult < 0)
						{
							homework.setState(HomeworkBean.HomeWorkState.WaitAnswer);
						}
						allHomeworks.add(homework);
						homework = null;
					}
					break;
				}
				// 下一个标签
				eventType = parser.next();
			}
			result = true;
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	// 根据作业来加载对应的题目
	private void loadQuestions()
	{
		// Same network guard as the list load; on failure the loading bar set by
		// refreshHomeworkView stays visible.
		if(!NetworkUtil.isNetworkAvailable(context))
		{
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		new Thread(new HomeworkDetailLoadTask(this)).start();
	}
	/**
	 * 解析题目列表
	 * 
	 * @param xmlInputStream
	 * @return
	 */
	final boolean parseWrongQuestionXml(InputStream xmlInputStream)
	{
		// Parses into a local list that hides the static field of the same name, so the shared
		// list is only touched after the whole document has parsed.
		boolean result = false;
		if (xmlInputStream == null)
		{
			return result;
		}
		ArrayList<QuesDetail> quesList = null;
		try
		{
			// 得到数据的基本信息
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(xmlInputStream, "UTF-8");
			int eventType = parser.getEventType();
			// 一个题目信息
			QuesDetail quesDetail = null;
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String ndName = parser.getName();
				switch (eventType)
				{
				// 文档开始事件，可以进行数据初始化处理
				case XmlPullParser.START_DOCUMENT:
					quesList = new ArrayList<QuesDetail>();
					break;
				// 文档的开头标签
				case XmlPullParser.START_TAG:
					if ("question".equals(ndName))
					{
						quesDetail = new QuesDetail();
					} else if ("quesid".equals(ndName))
					{
						// An id that does not parse is stored as 0 instead of ending the parse.
						String idString = parser.nextText();
						int id = 0;
						try
						{
							id = Integer.valueOf(idString);
						} catch (Exception e)
						{
						}
						quesDetail.setId(id);
					} else if ("questypeid".equals(ndName))
					{
						String quesTypeIdString = parser.nextText();
						// Type names are looked up in the local database by the numeric type id; a
						// non-numeric id aborts the parse through NumberFormatException.
						DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
						quesDetail.setQuesTypeId(quesTypeIdString);
						quesDetail.setQuesTypeName(dbHelper
								.getQuesTypeNameById(Integer
										.parseInt(quesTypeIdString)));
					} else if ("quesbody".equals(ndName))
					{
						String quesBodyString = parser.nextText();
						// Removes the R.string.ques_inscription text from the body before storing
						// it.
						quesBodyString = quesBodyString.replace(
								getString(R.string.ques_inscription), "");
						quesDetail.setQuesBody(quesBodyString);
					} else if ("quesanswer".equals(ndName))
					{
						String quesAnswerString = parser.nextText();
						quesDetail.setQuesAnswer(quesAnswerString);
					} else if ("childquesnumber".equals(ndName))
					{
						String childQuesNumberString = parser.nextText();
						quesDetail.setChildQuesNumber(childQuesNumberString);
					} else if ("quesparse".equals(ndName))
					{
						String quesParseString = parser.nextText();
						quesDetail.setQuesParse(quesParseString);
					} else if ("optiona".equals(ndName))
					{
						String optionAString = parser.nextText();
						// Options A to E have "<br/>" markup removed; F and G below are stored as
						// sent.
						optionAString = optionAString.replace("<br/>", "");
						quesDetail.setOptionA(optionAString);
					} else if ("optionb".equals(ndName))
					{
						String optionBString = parser.nextText();
						optionBString = optionBString.replace("<br/>", "");
						quesDetail.setOptionB(optionBString);
					} else if ("optionc".equals(ndName))
					{
						String optionCString = parser.nextText();
						optionCString = optionCString.replace("<br/>", "");
						quesDetail.setOptionC(optionCString);
					} else if ("optiond".equals(ndName))
					{
						String optionDString = parser.nextText();
						optionDString = optionDString.replace("<br/>", "");
						quesDetail.setOptionD(optionDString);
					} else if ("optione".equals(ndName))
					{
						String optionEString = parser.nextText();
						optionEString = optionEString.replace("<br/>", "");
						quesDetail.setOptionE(optionEString);
					} else if ("studentanswer".equals(ndName))
					{
						quesDetail.setStudentAnswer(parser.nextText());
					} else if ("result".equals(ndName))
					{
						quesDetail.setResult(Integer.valueOf(parser.nextText()));
					} else if ("optionf".equals(ndName))
					{
						quesDetail.setOptionF(parser.nextText());
					} else if ("optiong".equals(ndName))
					{
						quesDetail.setOptionG(parser.nextText());
					} else if ("categoryid".equals(ndName))
					{
						quesDetail.setCategoryid(parser.nextText());
					} else if ("categoryname".equals(ndName))
					{
						quesDetail.setCategoryname(parser.nextText());
					} else if ("point".equals(ndName))
					{
						quesDetail.setPoint(parser.nextText());
					} else if ("quesnumber".equals(ndName))
					{
						quesDetail.setQuesNumber(parser.nextText());
					} else if ("parentquesbody".equals(ndName))
					{
						String quesBodyString = parser.nextText();
						quesBodyString = quesBodyString.replace(
								getString(R.string.ques_inscription), "");
						quesDetail.setParentQuesBody(quesBodyString);
					} else if ("parentquesid".equals(ndName))
					{
						String idString = parser.nextText();
						int id = 0;
						try
						{
							id = Integer.parseInt(idString);
						} catch (Exception e)
						{
						}
						quesDetail.setParentId(id);
					} else if ("questypename".equals(ndName))
					{
						// A questypename tag overwrites the name found through the database if
						// both appear for a question.
						quesDetail.setQuesTypeName(parser.nextText());
					}
					break;
				// 文档结束标签
				case XmlPullParser.END_TAG:
					// Completed questions are added in document order, which sets the numbering in
					// the loop below.
					if ("question".equals(ndName))
					{
						quesList.add(quesDetail);
						quesDetail = null;
					}
					break;
				}
				// 下一个标签
				eventType = parser.next();
			}
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			return result;
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return result;
		} catch (IOException e)
		{
			e.printStackTrace();
			return result;
		}
		// Clears and refills the shared list in place, numbering questions from 1: the third
		// parsed question gets quesTag 3.
		HistoryExerciseBookFragAty.quesList.clear();
		int quesTag = 0;
		for (QuesDetail quesDetail2 : quesList)
		{
			++quesTag;
			quesDetail2.setQuesTag(quesTag);
			HistoryExerciseBookFragAty.quesList.add(quesDetail2);
		}
		for (QuesDetail quesDetail2 : HistoryExerciseBookFragAty.quesList)
		{
			// 题型为选择题才添加选项
			if (OptionBuilder.isChoiceType(quesDetail2.getQuesTypeId()))
			{
				quesDetail2.setOptionalBeanList(OptionBuilder.buildOptions(
						4, false, quesDetail2));
			}
		}
		result = true;
		return result;
	}

	// 刷新作业成绩统计图
	void refreshHomeworkView(boolean isReset)
	{
		// Builds one chart point per homework of the selected year that has a date; undated
		// entries are skipped and not counted in i.
		List<Float> values = new ArrayList<Float>();
		// 对应的日期
		List<String> dates = new ArrayList<String>();
		int i = 0;
		int position = 0;
		String dateString;
		String datePairString;
		for (HomeworkBean hbBean : yearHomeworks)
		{
			dateString = hbBean.getHwstartdate().trim();
			if (!hbBean.isIsonlineflag())
			{
				dateString = hbBean.getCommitdate();
			}
			if (dateString == null || dateString.equals(""))
			{
				continue;
			}
			// 年份已经确定了，分别提取月份和日，生成字符串
			datePairString = dateString.split(" ")[0];
			// Date parts come from "yyyy/m/d": "2015/3/7 10:00" gives month 3 and day 7, and the
			// label below becomes "03.07".
			int startYear = Integer.parseInt(datePairString.split("/")[0]);
			int startMonth = Integer.parseInt(datePairString.split("/")[1]);
			int startDay = Integer.parseInt(datePairString.split("/")[2]);
			if (isReset)
			{
				// A reset makes the first homework of the year current; the assignment repeats
				// each pass but always picks the same item.
				currentHomework = yearHomeworks.get(0);
			}
			// Records the point index of the current homework, matched by assignment id, so the
			// chart can select it.
			if (hbBean.getHomeworkassignid().equals(
					currentHomework.getHomeworkassignid()))
			{
				position = i;
			}
			// Integer percentage computed before the float cast: score 45 of 60 gives 4500 / 60 =
			// 75.0, and 59 of 60 gives 98, not 98.33.
			values.add((float) (hbBean.getScore() * 100 / hbBean
					.getTotalscore()));
			dates.add((startMonth > 9 ? ("" + startMonth) : ("0" + startMonth))
					+ "." + (startDay > 9 ? ("" + startDay) : ("0" + startDay)));
			++i;
		}
		// 需要时重置gradeTableView
		if (isReset)
		{
			gradeTableView.reset();
		}
		// The chart's size type comes from the tag set on the view, so that tag must be present.
		gradeTableView.sizeType = gradeTableView.getTag().toString();
		gradeTableView.values = values;
		gradeTableView.labels = dates;
		gradeTableView.setOnTouchListener(new HistoryExerciseBookTouchListener(this));
		gradeTableView.setOnClickPointListener(new HistoryExerciseBookPositionListener(this));
		// Questions are loaded only when the current homework, matched by homework id, is in this
		// year's list; an empty year hides the question area and both buttons.
		if (yearHomeworks.size() > 0)
		{
			for (HomeworkBean homeworkBean : yearHomeworks)
			{
				if (homeworkBean.getHomeworkId() == currentHomework
						.getHomeworkId())
				{
					// 显示当前作业的题目
					quesLayout.setVisibility(View.VISIBLE);
					viewExerciseButton.setVisibility(View.VISIBLE);
					smartPushButton.setVisibility(View.VISIBLE);
					loadingBar.setVisibility(View.VISIBLE);
					loadQuestions();
					break;
				}
			}
			
		} else
		{
			quesLayout.setVisibility(View.GONE);
			viewExerciseButton.setVisibility(View.GONE);
			smartPushButton.setVisibility(View.GONE);
		}
		Logger.logError("position", "position=" + position);
		// With no match, position stays 0, so the first point is selected.
		gradeTableView.selectedIndex = position;
		currentPosition = position;
		gradeTableView.postInvalidate();
	}

	// 按知识点分类显示题目
	final void showClassifiedQuestions()
	{
		// Groups questions by category id, in the order the ids come back from
		// TextHelper.removeDuplicates, with one horizontal row per group.
		if (quesList != null)
		{
			List<List<QuesDetail>> classifiedQues = new ArrayList<List<QuesDetail>>();
			StringBuilder quesCategoryIdBuilder = new StringBuilder();
			for (QuesDetail quesDetail : quesList)
			{
				// Joins all category ids with the literal separator; the last separator, 8
				// characters long, is cut off before splitting. Ids "12", "12" and "30" give
				// ["12", "12", "30"] before duplicates are removed.
				quesCategoryIdBuilder.append(quesDetail.getCategoryid()
						+ "m,xabcdf");
			}
			String categoryIdString = quesCategoryIdBuilder.toString();
			String[] categoryIds = (categoryIdString.length() > 8 ? categoryIdString
					.substring(0, categoryIdString.length() - 8) : "")
					.split("m,xabcdf");
			categoryIds = TextHelper.removeDuplicates(categoryIds);
			for (String quesCategoryId : categoryIds)
			{
				List<QuesDetail> tempQues = new ArrayList<QuesDetail>();
				for (QuesDetail quesDetail : quesList)
				{
					if (quesDetail.getCategoryid().equals(quesCategoryId))
					{
						tempQues.add(quesDetail);
					}
				}
				classifiedQues.add(tempQues);
			}
			TextView quesTypeTitle = new TextView(this);
			quesTypeTitle.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			quesTypeTitle.setText(getString(R.string.classify_ques));
			// Clears rows from any earlier homework before adding the new ones.
			quesLayout.removeAllViews();
			quesLayout.addView(quesTypeTitle);
			int state = 0;
			int answeredCount = 0;
			for (List<QuesDetail> quesDetailList : classifiedQues)
			{
				LinearLayout layout = new LinearLayout(this);
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				// state works as a first-item flag, so each row begins with one category name
				// label.
				state = 1;
				for (QuesDetail quesDetail : quesDetailList)
				{
					if (state == 1)
					{
						TextView quesCategoryTV = new TextView(this);
						quesCategoryTV.setText(quesDetail.getCategoryname());
						layout.addView(quesCategoryTV);
						state = 0;
					}
					TextView tv = new TextView(this);
					tv.setGravity(Gravity.CENTER);
					// Result 1 is drawn with the not-answered background and counted in
					// answeredCount; every other result gets the wrong background.
					if (quesDetail.getResult() == 1)
					{
						tv.setBackground(getResources().getDrawable(
								R.drawable.answer_btn_not_answered));
						++answeredCount;
					} else
					{
						tv.setBackground(getResources().getDrawable(
								R.drawable.answer_btn_wrong));
					}
					//题号为0时显示序号
					if(quesDetail.getQuesNumber().equals("0"))
					{
						tv.setText("" + quesDetail.getQuesTag());
					}else
					{
						tv.setText(quesDetail.getQuesNumber());
					}
					tv.setOnClickListener(new QuesDetailClickListener(this,quesDetail));
					layout.addView(tv);
				}
				quesLayout.addView(layout);
				// Hiding the bar and enabling the buttons repeats for each row; it only matters
				// once at least one category row exists.
				loadingBar.setVisibility(View.GONE);
				viewExerciseButton.setEnabled(true);
				smartPushButton.setEnabled(true);
			}
			homeworkNameView.setText(getString(R.string.current_homework_name, currentHomework.getHomeworkName()));
			homeworkSourceView.setText(getString(R.string.current_homework_source, currentHomework.getSource()));
			// Shows the total question count with the count of result-1 questions.
			respondCountView.setText(getString(R.string.current_homework_respondence_situation, quesList.size(),answeredCount));
		}
	}

	// 点击后选择那个具体的作业
	void selectHomework(int position)
	{
		// Indexes yearHomeworks directly, so position must be within that list's bounds.
		currentHomework = yearHomeworks.get(position);
		loadQuestions();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		// Routes clicks from the title arrow, both buttons and both year arrows, which
		// initHistoryViews registered.
		switch (v.getId())
		{
		// 返回按钮
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		// 跳转试卷页面
		case R.id.view_exercise_BTN:
			openExercise();
			break;
		// 智能辅导
		case R.id.smart_push_BTN:
			pushSmartExercise();
			break;
		// 年加
		case R.id.add_year_IV:
			onAddYear();
			break;
		// 年减
		case R.id.reduce_year_IV:
			onReduceYear();
			break;
		}
	}

	// 年加
	private void onAddYear()
	{
		// 获得文本框当中的值
		int currentYear = Integer.parseInt(yearView.getText().toString()
				.trim());
		// 已经是最大年了，不能再加了
		if (maxYear <= currentYear)
		{
			ToastUtil.showToast(context,
					getString(R.string.no_new_homework_year), Toast.LENGTH_SHORT);
		} else
		{
			// Filters before refreshing because refreshHomeworkView reads yearHomeworks, and
			// passes true so the chart resets and the year's first homework becomes current.
			++currentYear;
			// 过滤到新的年份的作业列表中去
			filterHomeworkByYear(currentYear);
			yearView.setText("" + currentYear);
			refreshHomeworkView(true);
		}
	}

	// 年减
	private void onReduceYear()
	{
		// 获得文本框当中的值
		int currentYear = Integer.parseInt(yearView.getText().toString()
				.trim());
		// 已经是最小年了，不能再减了
		if (minYear >= currentYear)
		{
			ToastUtil.showToast(context,
					getString(R.string.no_old_homework_year), Toast.LENGTH_SHORT);
		} else
		{
			--currentYear;
			// 过滤到新的年份的作业
			filterHomeworkByYear(currentYear);
			yearView.setText("" + currentYear);
			refreshHomeworkView(true);
		}
	}

	// 打开练习本
	private void openExercise()
	{
		// Opens the exercise screen on the current homework, starting at question index 0.
		Intent intent = new Intent(context, NewExerciseBookFragAty.class);
		intent.putExtra("FROM_WHICH", 4);
		intent.putExtra("HomeWorkInfo", currentHomework);
		intent.putExtra("quesIndex", 0);
		startActivity(intent);
	}

	// 智能辅导
	private void pushSmartExercise()
	{
		// The button is disabled before the network check and stays disabled if there is no
		// network; onRestart enables it again.
		loadingBar.setVisibility(View.VISIBLE);
		smartPushButton.setEnabled(false);
		if(!NetworkUtil.isNetworkAvailable(context))
		{
			loadingBar.setVisibility(View.GONE);
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		new HistoryExerciseBookSyncThread(this).start();
	}

	// 按年份过滤出已完成的作业
	void filterHomeworkByYear(int year)
	{
		// Keeps only homeworks of the given year that are not in the WaitAnswer state set by
		// parseHomeworkXml, dated the same way as the chart.
		yearHomeworks.clear();
		String dateString;
		int hwYear;
		for (HomeworkBean hBean : allHomeworks)
		{
			dateString = hBean.getHwstartdate();
			if (!hBean.isIsonlineflag())
			{
				dateString = hBean.getCommitdate();
			}
			if (dateString == null || dateString.equals(""))
			{
				continue;
			}
			hwYear = Integer.parseInt(dateString.split(" ")[0].split("/")[0]);
			if (year == hwYear
			// 这些作业为已完成的
					&& !hBean.getState().equals(HomeworkBean.HomeWorkState.WaitAnswer))
			{
				yearHomeworks.add(hBean);
			}
		}
	}

	// 从题目列表中，选取做错题目的知识点Id以及题目Id
	final void collectWrongQuestions()
	{
		// Every question id goes into the id string, but only result-0 questions add their
		// category. Ids 5 and 9 give "5^9".
		StringBuilder quesIdBuilder = new StringBuilder();
		StringBuilder quesCategoryIdBuilder = new StringBuilder();
		for (QuesDetail quesDetail : quesList)
		{
			quesIdBuilder.append(quesDetail.getId() + "^");
			if (quesDetail.getResult() == 0)
			{
				quesCategoryIdBuilder.append(quesDetail.getCategoryid()
						+ "m,xabcdf");
			}
		}
		wrongCategoryIds = quesCategoryIdBuilder.toString();
		// An empty builder, meaning no result-0 questions, has length 0 and goes to the
		// no-wrong-questions branch; any real entry exceeds 8 because the separator alone is 8
		// characters.
		if (wrongCategoryIds.length() > 8)
		{
			wrongCategoryIds = wrongCategoryIds.substring(0,
					wrongCategoryIds.length() - 8);
			String[] categoryIds = wrongCategoryIds.split("m,xabcdf");
			categoryIds = TextHelper.removeDuplicates(categoryIds);
			// Rebuilds the distinct category ids joined by "^", then drops the final "^".
			wrongCategoryIds = "";
			for (String categoryId : categoryIds)
			{
				wrongCategoryIds += categoryId + "^";
			}
			wrongCategoryIds = wrongCategoryIds.substring(0,
					wrongCategoryIds.length() - 1);
			if (showAll)
			{
				wrongQuesIds = "";
			} else
			{
				wrongQuesIds = quesIdBuilder.toString().trim();
				wrongQuesIds = wrongQuesIds.substring(0,
						wrongQuesIds.length() - 1);
			}
		} else
		{
			// Leaves wrongCategoryIds empty and wrongQuesIds as it was from any earlier call.
			wrongCategoryIds = "";
			ToastUtil.showToast(context,
					getString(R.string.history_homework_no_wrong_ques), Toast.LENGTH_LONG);
			loadingBar.setVisibility(View.GONE);
		}
	}

	// 从服务器获取智能辅导的题目
	final void fetchWrongQuestions()
	{
		// Starts the tutoring fetch; without a network it only shows a toast and does not hide the
		// loading bar.
		if(!NetworkUtil.isNetworkAvailable(context))
		{
			ToastUtil.showToast(context,
					context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			return;
		}
		new Thread(new HistoryExerciseBookContinueTask(this)).start();
	}

	// 解析 服务器端的获得的题目列表
	final boolean parseQuestionListXml(InputStream xmlInputStream)
	{
		boolean result = false;
		if (xmlInputStream == null)
		{
			return result;
		}
		// Top-level questions collect in allQuesList; a non-null tempList means the parser is
		// inside a childques block, so new ques tags become children.
		ArrayList<QuesDetail> allQuesList = null;
		try
		{
			// 得到数据的基本信息
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(xmlInputStream, "UTF-8");
			int eventType = parser.getEventType();
			// 如果是大题输出儿子题号列表
			ArrayList<QuesDetail> tempList = null;
			// 当前的子题目
			QuesDetail childQues = null;
			// 当前的题目（普通题或大题）
			QuesDetail quesDetail = null;
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				String ndName = parser.getName();
				switch (eventType)
				{
				// 文档开始事件，可以进行数据初始化处理
				case XmlPullParser.START_DOCUMENT:
					allQuestions.clear();
					allQuesList = new ArrayList<QuesDetail>();
					break;
				// 文档的开头标签
				case XmlPullParser.START_TAG:
					// The count is parsed only to check it: a non-numeric value aborts through the
					// NumberFormatException catch, and the value itself is discarded.
					if ("allCount".equals(ndName))
					{
						Integer.parseInt(parser.nextText());
					} else if ("ques".equals(ndName))
					{
						if (tempList == null)
						{
							quesDetail = new QuesDetail();
						} else
						{
							// 子问题
							childQues = new QuesDetail();
						}
					} else if ("id".equals(ndName))
					{
						String idString = parser.nextText();
						int id = 0;
						try
						{
							id = Integer.valueOf(idString);
						} catch (Exception e)
						{
						}
						// Field tags go to the current child when one is open, otherwise to the
						// top-level question; the same rule repeats for each field below.
						if (childQues == null)
						{
							quesDetail.setId(id);
						} else
						{
							childQues.setId(id);
						}
					} else if ("quesType".equals(ndName))
					{
						// The type id is read from the tag's first attribute, not from its text.
						String quesTypeId = parser.getAttributeValue(0);
						DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
						if (childQues == null)
						{
							quesDetail.setQuesTypeId(quesTypeId);
							quesDetail.setQuesTypeName(dbHelper
									.getQuesTypeNameById(Integer
											.parseInt(quesTypeId)));
						} else
						{
							childQues.setQuesTypeId(quesTypeId);
							childQues.setQuesTypeName(dbHelper
									.getQuesTypeNameById(Integer
											.parseInt(quesTypeId)));
						}
					} else if ("quesBody".equals(ndName))
					{
						String questionString = parser.nextText();
						questionString = questionString.replace(
								getString(R.string.ques_inscription), "");
						if (childQues == null)
						{
							quesDetail.setQuesBody(questionString);
						} else
						{
							childQues.setQuesBody(questionString);
						}
					} else if ("QuesNumber".equals(ndName))
					{
						String childQuesNumberString = parser.nextText();
						if (childQues == null)
						{
							quesDetail.setQuesNumber(childQuesNumberString);
						} else
						{
							childQues.setQuesNumber(childQuesNumberString);
						}
					} else if ("quesAnswer".equals(ndName))
					{
						String quesAnswerString = parser.nextText();
						if (childQues == null)
						{
							quesDetail.setQuesAnswer(quesAnswerString);
						} else
						{
							childQues.setQuesAnswer(quesAnswerString);
						}
					} else if ("quesParse".equals(ndName))
					{
						String quesParseString = parser.nextText();
						if (childQues == null)
						{
							quesDetail.setQuesParse(quesParseString);
						} else
						{
							childQues.setQuesParse(quesParseString);
						}
					} else if ("optionA".equals(ndName))
					{
						String optionAString = parser.nextText();
						optionAString = optionAString.replace("<br/>", "");
						if (childQues == null)
						{
							quesDetail.setOptionA(optionAString);
						} else
						{
							childQues.setOptionA(optionAString);
						}
					} else if ("optionB".equals(ndName))
					{
						String optionBString = parser.nextText();
						optionBString = optionBString.replace("<br/>", "");
						if (childQues == null)
						{
							quesDetail.setOptionB(optionBString);
						} else
						{
							childQues.setOptionB(optionBString);
						}
					} else if ("optionC".equals(ndName))
					{
						String optionCString = parser.nextText();
						optionCString = optionCString.replace("<br/>", "");
						if (childQues == null)
						{
							quesDetail.setOptionC(optionCString);
						} else
						{
							childQues.setOptionC(optionCString);
						}
					} else if ("optionD".equals(ndName))
					{
						String optionDString = parser.nextText();
						optionDString = optionDString.replace("<br/>", "");
						if (childQues == null)
						{
							quesDetail.setOptionD(optionDString);
						} else
						{
							childQues.setOptionD(optionDString);
						}
					} else if ("optionE".equals(ndName))
					{
						String optionEString = parser.nextText();
						optionEString = optionEString.replace("<br/>", "");
						if (childQues == null)
						{
							quesDetail.setOptionE(optionEString);
						} else
						{
							childQues.setOptionE(optionEString);
						}
					} else if ("optionF".equals(ndName))
					{
						String optionFString = parser.nextText();
						optionFString = optionFString.replace("<br/>", "");
						if (childQues == null)
						{
							quesDetail.setOptionF(optionFString);
						} else
						{
							childQues.setOptionF(optionFString);
						}
					} else if ("optionG".equals(ndName))
					{
						String optionGString = parser.nextText();
						optionGString = optionGString.replace("<br/>", "");
						if(childQues==null)
						{
							quesDetail.setOptionG(optionGString);
						}else
						{
							childQues.setOptionG(optionGString);
						}
					} else if ("categoryId".equals(ndName))
					{
						String categoryIdString = parser.nextText();
						if (childQues == null)
						{
							quesDetail.setCategoryid(categoryIdString);
						} else
						{
							childQues.setCategoryid(categoryIdString);
						}
					} else if ("categoryName".equals(ndName))
					{
						String categoryNameString = parser.nextText();
						if (childQues == null)
						{
							quesDetail.setCategoryname(categoryNameString);
						} else
						{
							childQues.setCategoryname(categoryNameString);
						}
					} else if ("point".equals(ndName))
					{
						String pointString = parser.nextText();
						if (childQues == null)
						{
							quesDetail.setPoint(pointString);
						} else
						{
							childQues.setPoint(pointString);
						}
					} else if ("childques".equals(ndName))
					{
						// 下面是儿子题目的列表
						tempList = new ArrayList<QuesDetail>();
						// Marks the current question as a big question so the flattening loop
						// below replaces it with its children.
						quesDetail.setBigQues(true);
					}
					break;
				// 文档结束标签
				case XmlPullParser.END_TAG:
					if ("ques".equals(ndName))
					{
						// Inside a childques block a closing ques belongs to a child; the parent
						// is only added to allQuesList at its own closing ques, after tempList is
						// null again.
						if (tempList != null)
						{
							tempList.add(childQues);
							childQues = null;
						} else
						{
							allQuesList.add(quesDetail);
							quesDetail = null;
						}

					} else if ("childques".equals(ndName))
					{
						// Attaches the finished child list and returns to top-level mode.
						quesDetail.setChildQuesList(tempList);
						tempList = null;
					}
					break;
				}
				// 下一个标签
				eventType = parser.next();
			}
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			return result;
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
			return result;
		} catch (IOException e)
		{
			e.printStackTrace();
			return result;
		}
		// 这里要把大题取出来
		for (QuesDetail quesIBean : allQuesList)
		{
			if (!quesIBean.isBigQues())
			{
				allQuestions.add(quesIBean);
			} else
			{
				List<QuesDetail> childList = quesIBean.getChildQuesList();
				for (QuesDetail cQuesIBean : childList)
				{
					cQuesIBean.setParentId(quesIBean.getId());
					cQuesIBean.setParentQuesBody(quesIBean.getQuesBody());
					cQuesIBean.setCategoryid(quesIBean.getCategoryid());
					cQuesIBean
							.setCategoryname(quesIBean.getCategoryname());
					cQuesIBean.setParentQuesTypeName(quesIBean
							.getQuesTypeName());
					allQuestions.add(cQuesIBean);
				}
			}
		}
		result = true;
		return result;
	}

	// 这个是升级的dialog
	final void showUpgradeDialog()
	{
		// Builds the upgrade dialog from its own layout; both button listeners receive this
		// activity and the dialog instance.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.upgrade_dialog, null, false);
		final UpgradeDialog dialog = new UpgradeDialog(context, view,
				R.style.dialog);
		Button upgradeBtn = (Button) view.findViewById(R.id.upgrade_BTN);
		Button giveupBtn = (Button) view.findViewById(R.id.give_up_upgrade_BTN);
		upgradeBtn.setOnClickListener(new ChoosePackageClickListener(this,dialog));
		giveupBtn.setOnClickListener(new DismissClickListener(this,dialog));
		dialog.show();
	}

	// 页面重新显示时恢复智能辅导按钮
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Re-enables tutoring when the user returns, since pushSmartExercise disabled it before
		// leaving.
		smartPushButton.setEnabled(true);
	}
}
