/*
 * Runs the home screen: nine subject tiles with new-homework counts, shortcut buttons, and a
 * looping banner carousel at the top. On every resume it asks the server for per-subject counts
 * through the app's shared Volley queue under one request tag, which onStop cancels; the reply
 * comes back through updateCounts, which recolours the tiles and keeps the counts in subjectCounts
 * for the subject screen. The banner starts with two placeholder entries in runInfos;
 * parseResponse rebuilds runInfos from an XML reply and posts numeric codes to handler. Worker
 * threads and the slide Timer are started only through helpers whose boolean flags block a second
 * start while one is marked running. Banner pages are pageCount*4 reused ImageViews, each showing
 * runInfos[index % pageCount], and the pager starts at a far-off index so the user can swipe
 * either way.
 */
package com.callalio.xueyiwork.student.exercise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.google.zxing.client.android.CaptureActivity;
import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.activity.ExerciseBookFragAty;
import com.callalio.xueyiwork.student.activity.WatchVideoActivity;
import com.callalio.xueyiwork.student.activity.WeakSpotCollectActivity;
import com.callalio.xueyiwork.student.activity.WebAty;
import com.callalio.xueyiwork.student.api.ClickUtil;
import com.callalio.xueyiwork.student.api.FileUtil;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.api.UserSession;
import com.callalio.xueyiwork.student.api.XmlUtils;
import com.callalio.xueyiwork.student.base.TitleBarFragment;
import com.callalio.xueyiwork.student.bean.MainOfRunInfo;
import com.callalio.xueyiwork.student.bean.NewHWCountRequest;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.net.UrlBuilder;
import com.callalio.xueyiwork.student.famouspaper.FamousChooseSubjectAty;
import com.callalio.xueyiwork.student.view.MyViewpagerRun;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 主页Fragment---章节练习
 */
public class ExerciseFragment extends TitleBarFragment implements View.OnClickListener {
	/**
	 * Static, so a single list is shared by every instance of this fragment and by any class that
	 * reads it.
	 */
	public static List<QuesDetail> quesDetails = new ArrayList<QuesDetail>();

	/**
	 * Set in onCreateView; updateSubjectItem and initBanner find their views through it, so
	 * neither may run before the view is inflated.
	 */
	private View rootView;

	/**
	 * The host activity, set in onAttach; it is used to build intents and to create the dot and
	 * banner ImageViews.
	 */
	Context context;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	@Override
	/**
	 * 当Fragment为该FragmentActivity的一部分的UI第一次绘制时，调用此回调。
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view must be stored before bindViews and initBanner, since both look up
		// children through it or through the view passed in.
		rootView = inflater.inflate(R.layout.main_exercise,
				container, false);
		bindViews(rootView);
		initBanner();
		return rootView;
	}

	private void bindViews(View view) {
		// Called before the title views are touched, since those views are used on the next lines.
		initViews(view);
		titleLeftLayout.setVisibility(View.GONE);
		titleRightLayout.setVisibility(View.GONE);
		titleRightImageView.setVisibility(View.GONE);
		titleText.setText(getResources().getString(R.string.app_name)); 		//设置TitleBar标题

		//主页中的9个学科
		((RelativeLayout) view.findViewById(R.id.yuWenLayout)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.shuXueLayout)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.yingYuLayout)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.wuLiLayout)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.huaXueLayout)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.shengWuLayout)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.zhengZhiLayout)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.liShiLayout)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.diLiLayout)).setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.scan_RL)).setOnClickListener(this);

		((Button)view.findViewById(R.id.weak_spot_collect_BTN)).setOnClickListener(this);
		((Button)view.findViewById(R.id.video_BTN)).setOnClickListener(this);
		((Button)view.findViewById(R.id.famousPaper_BTN)).setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.logError("ExerciseBookFragment", "onResume");
		// Counts are fetched again on every resume, so returning from a subject screen shows fresh
		// numbers.
		requestHomeworkCount();
	}
	/**
	 * 对已选的科目进行重选，并刷新作业数量
	 */
	public void resetSubjectChoice() {
		// Indices 0 to 8 match the nine tiles; a stored 9 or 10 is turned back into 0 before the
		// counts are refreshed.
		int subjectIndex = PrefsUtil.getInt("xueyistudent_SUBJECTChoice");
		subjectIndex = (subjectIndex == 9 || subjectIndex == 10) ? 0 : subjectIndex;  //学科选择设为语文
		PrefsUtil.putInt("xueyistudent_SUBJECTChoice", subjectIndex);
		requestHomeworkCount();
	}

	@Override
	/** 控件的监听事件 */
	public void onClick(View v) {
		// Tile cases pass the index that updateCounts uses for the same subject in subjectCounts,
		// 0 for yuWenLayout through 8 for diLiLayout; the other cases open screens through the
		// click throttle.
		switch (v.getId()) {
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
		case R.id.scan_RL:
			startActivityFor(CaptureActivity.class);
			break;
			case R.id.weak_spot_collect_BTN:
				startActivityFor(WeakSpotCollectActivity.class);
				break;
			case R.id.video_BTN:
				startActivityFor(WatchVideoActivity.class);
				break;
			case R.id.famousPaper_BTN:
				startActivityFor(FamousChooseSubjectAty.class);
				break;
		}
	}

	// TODO Class类型为泛型
	private void startActivityFor(Class activityClass) {
		// A tap that ClickUtil judges too fast is dropped, so a double tap does not open the
		// screen twice.
		if (!ClickUtil.isFastClick()) {
			Intent intent = new Intent(context, activityClass);
			// Every screen opened here receives the same FROM extra.
			intent.putExtra("FROM", "FROM_STUDENT");
			startActivity(intent);
		}
	}

	private void selectSubject(int subjectId) {
		// The chosen index is saved first, then mapped to a question-bank id taken from a
		// per-level resource array at that same index.
		PrefsUtil.putInt("xueyistudent_SUBJECTChoice", subjectId);
		String levelName = PrefsUtil.getString("xueyistudent_LevelName");
		// Stays 0 when the saved level name matches neither the junior nor the senior string
		// resource.
		int bankId = 0;
		if (getString(R.string.junior_high_school).equals(levelName)) {
			bankId = getResources().getIntArray(R.array.arraySubjectId_ChuZhong)[subjectId];
		} else if (getString(R.string.senior_high_school).equals(levelName)) {
			bankId = getResources().getIntArray(R.array.arraySubjectId_GaoZhong)[subjectId];
		}
		PrefsUtil.putInt("xueyistudent_BANKIDChoice", bankId);
		Intent intent = new Intent(context, ExerciseBookFragAty.class);
		// Passes the counts from the last reply; before any reply arrives this is the initial
		// array of nine zeros.
		intent.putExtra("subject_newNumber", subjectCounts);
		context.startActivity(intent);
	}

	private void requestHomeworkCount() {
		// Offline, only a toast is shown and no request is queued, so the tiles keep their old
		// counts.
		if (!NetworkUtil.isConnected(attachedContext)) {
			ToastUtil.showToast(attachedContext, attachedContext.getString(R.string.net_notconnect),
					0);
		} else {
			HashMap<String, String> pMap = new HashMap<String, String>();
			pMap.put("studentid", UserSession.getStudentId());
			// The level name is URL-encoded because it goes into the query string built by
			// UrlBuilder.
			pMap.put("levelname", URLEncoder.encode(PrefsUtil.getString("xueyistudent_LevelName")));
			pMap.put("format", "json");
			String strHomeworkUrl = new UrlBuilder(getActivity()).buildUrl(ApiUrls.eachBankNewHwCountV2Url, pMap);
			Logger.logError("strHomeworkUrl", strHomeworkUrl);
			StringRequest request = new StringRequest(strHomeworkUrl, new HomeworkCountListener(this),
					new EmptyErrorListener(this));
			// 20000 ms timeout, one retry, backoff multiplier 1.0, so the retry uses the same
			// timeout.
			request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
			// This tag must match the one cancelled in onStop, or a late reply could reach a
			// stopped fragment.
			XyApplication.getInstance().addToRequestQueue(request, "get_each_bank_new_hwcount_request");

		}
	}

	@Override
	public void onStop() {
		XyApplication.getInstance().cancelAllRequests("get_each_bank_new_hwcount_request");
		super.onStop();
	}

	void updateCounts(NewHWCountRequest.DataEntity dataEntity) {
		// Each call pairs a tile layout with its count label and that subject's number from the
		// reply.
		updateSubjectItem(R.id.yuWenLayout, R.id.txtYuWen, dataEntity.getYuwen());
		updateSubjectItem(R.id.shuXueLayout, R.id.txtShuXue, dataEntity.getShuxue());
		updateSubjectItem(R.id.yingYuLayout, R.id.txtYingYu, dataEntity.getYingyu());
		updateSubjectItem(R.id.wuLiLayout, R.id.txtWuLi, dataEntity.getWuli());
		updateSubjectItem(R.id.huaXueLayout, R.id.txtHuaXue, dataEntity.getHuaxue());
		updateSubjectItem(R.id.shengWuLayout, R.id.txtShengWu, dataEntity.getShengwu());
		updateSubjectItem(R.id.zhengZhiLayout, R.id.txtZhengZhi, dataEntity.getZhengzhi());
		updateSubjectItem(R.id.liShiLayout, R.id.txtLiShi, dataEntity.getLishi());
		updateSubjectItem(R.id.diLiLayout, R.id.txtDiLi, dataEntity.getDili());
		// The array order must stay the same as the indices used in onClick and selectSubject,
		// because the subject screen receives this array.
		subjectCounts = new int[] { dataEntity.getYuwen(), dataEntity.getShuxue(), dataEntity.getYingyu(),
				dataEntity.getWuli(), dataEntity.getHuaxue(), dataEntity.getShengwu(),
				dataEntity.getZhengzhi(), dataEntity.getLishi(), dataEntity.getDili() };
	}

	/**
	 * A count of 0 gives the tile its plain selector and hides the label; any other count gives
	 * the new selector and shows the number, so a count of 3 shows "3".
	 */
	private void updateSubjectItem(int layoutId, int textViewId, int subjectCount) {
		TextView txtSubjectCount = (TextView) rootView.findViewById(textViewId);
		RelativeLayout subjectLayout = (RelativeLayout) rootView.findViewById(layoutId);
		if (subjectCount == 0) {
			// INVISIBLE rather than GONE keeps the label's space, so the tile layout does not
			// shift.
			txtSubjectCount.setVisibility(View.INVISIBLE);
			switch (layoutId) {
			case R.id.yuWenLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_yuwen_selector);
				break;
			case R.id.shuXueLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_shuxue_selector);
				break;
			case R.id.yingYuLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_yingyu_selector);
				break;
			case R.id.wuLiLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_wuli_selector);
				break;
			case R.id.huaXueLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_huaxue_selector);
				break;
			case R.id.shengWuLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_shengwu_selector);
				break;
			case R.id.zhengZhiLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_zhengzhi_selector);
				break;
			case R.id.liShiLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_lishi_selector);
				break;
			case R.id.diLiLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_dili_selector);
				break;
			default:
				break;
			}
		} else {
			switch (layoutId) {
			case R.id.yuWenLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_yuwen_newselector);
				break;
			case R.id.shuXueLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_shuxue_newselector);
				break;
			case R.id.yingYuLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_yingyu_newselector);
				break;
			case R.id.wuLiLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_wuli_newselector);
				break;
			case R.id.huaXueLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_huaxue_newselector);
				break;
			case R.id.shengWuLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_shengwu_newselector);
				break;
			case R.id.zhengZhiLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_zhengzhi_newselector);
				break;
			case R.id.liShiLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_lishi_newselector);
				break;
			case R.id.diLiLayout:
				subjectLayout.setBackgroundResource(R.drawable.main_dili_newselector);
				break;
			default:
				break;
			}
			txtSubjectCount.setText(subjectCount + "");
			txtSubjectCount.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// 释放资源
		stopTimer();
		// Removes every pending message and callback, so no banner message is handled after the
		// fragment is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/* 主頁圖片的控制 */
	private int[] subjectCounts=new int[9];
	/**
	 * Holds pageCount*4 views that the pager reuses; view i shows the bitmap of runInfos[i %
	 * pageCount].
	 */
	List<ImageView> imageViews = new ArrayList<ImageView>(); // 滑动的图片集合

	/**
	 * One dot per real banner page; updateDots keeps its child count equal to pageCount.
	 */
	private LinearLayout dotLayout; // 图片滚动时下面的点
	private List<ImageView> dotViews = new ArrayList<ImageView>();
	/**
	 * Banner entries; the first pageCount of them back the pages, and both parseResponse and
	 * resetBanner rebuild it.
	 */
	List<MainOfRunInfo> runInfos=new ArrayList<MainOfRunInfo>();

	/**
	 * Count of real banner pages; a positive value is required because several methods divide by
	 * it with %.
	 */
	int pageCount=2; // 默认的展示页面数量
	/**
	 * Raw pager index; the real page is currentPosition % pageCount.
	 */
	int currentPosition=0; // 轮播当前位置
	/**
	 * While true, parseResponse does not write the XML to disk and posts code 5 instead of 3.
	 */
	boolean skipSave=true; //默认不保存
	/**
	 * Preference key that parseResponse sets to true when the reply's changeflag is "0000".
	 */
	String saveImageKey="IsSaveImage";
	boolean isLoaded=true;
	String imageDirName="runingImage";
	/**
	 * Filled in initBanner from the app files directory; saveXml and deleteRunningFiles use it.
	 */
	String imageCacheDir;
	private String xmlFileName="topRuningXML.xy";


	BannerPagerAdapter adapter;
	MyViewpagerRun viewPager;

	RelativeLayout progressLayout, runLayout;
	ProgressDialog progressDialog;

	Timer timer;
	TimerTask timerTask;

	/**
	 * Screen size, read in initBanner to size the banner to the full screen width.
	 */
	DisplayMetrics displayMetrics = new DisplayMetrics(); // 屏幕信息
	/**
	 * Banner height as a fraction of width; at 1080 px wide the banner is 432 px tall.
	 */
	float imageRatio = 0.4f; // 图片宽和高的比例
	/**
	 * Last changeflag accepted; a reply with the same flag is treated as unchanged and posts code
	 * -2.
	 */
	String lastChangeFlag="0000";

	/**
	 * Start guards: each is set before its thread or timer starts and blocks another start while
	 * it stays true.
	 */
	boolean isFetchingBanners        =false;
	boolean isTimerRunning           =false;
	boolean isLoadingBitmaps         =false;
	boolean isDownloading            =false;



	/**
	 * Returns true for any reply whose root response attribute is "success", and false for
	 * "error", for any other value, or when parsing throws.
	 */
	public boolean parseResponse(InputStream in) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();
			Logger.printOut("root的名字-->" + root.getNodeName());
			String s = root.getAttribute("response");
			Logger.printOut("s的值-->" + s);
			if (s.equals("success")) {
				String changeFlagStr = XmlUtils.getXmlNodeValue(root, "changeflag", 0);
				// A "0000" flag is checked before the comparison with lastChangeFlag, so it always
				// posts code 6, even though lastChangeFlag starts as "0000".
				if(changeFlagStr.equals("0000")) {
					sendHandlerMessage(6);
					PrefsUtil.putValue(saveImageKey, true);
				} else if (changeFlagStr.equals(lastChangeFlag)) {  //没有更新
					sendHandlerMessage(-2);
				} else {                    //有更新

					if(!skipSave) saveXml(doc);
					lastChangeFlag = changeFlagStr;
					// pageCount is taken from the count element, separately from how many
					// recevents elements follow.
					pageCount = Integer.parseInt(XmlUtils.getXmlNodeValue(root, "count", 0));

					NodeList recEventsList = root.getElementsByTagName("recevents");
					NodeList parameters    = root.getElementsByTagName("parameter");

					// Existing entries are overwritten in place and only extra ones are appended;
					// with two placeholders and three recevents, entries 0 and 1 are updated and
					// entry 2 is added, and the list never shrinks here.
					int runInfoSize = runInfos.size();
					for (int i = 0; i < recEventsList.getLength(); i++) {
						if(runInfoSize < (i + 1)) {
							String imageUrl   = XmlUtils.getXmlNodeValue((Element) recEventsList.item(i), "picurl",     0);    //图片地址
							imageUrl = imageUrl.replace("http://dev.manage.example", "http://10.1.1.49:8015");                      //固定替换ip
							// A pagetype that is not a number throws NumberFormatException, which
							// the last catch turns into a false return.
							int messageType   = Integer.parseInt(XmlUtils.getXmlNodeValue((Element) recEventsList.item(i), "pagetype", 0));  //图片类型
							String contentUrl = XmlUtils.getXmlNodeValue((Element) recEventsList.item(i), "requesturl",0);  //跳转url
							MainOfRunInfo mainOfRunInfo = new MainOfRunInfo();
							mainOfRunInfo.setImageUrl(imageUrl);
							mainOfRunInfo.setType(messageType + "");
							mainOfRunInfo.setUrl(contentUrl);
							runInfos.add(mainOfRunInfo);
						} else {
							String imageUrl   = XmlUtils.getXmlNodeValue((Element) recEventsList.item(i), "picurl",     0);    //图片地址
							imageUrl = imageUrl.replace("http://10.1.1.49", "http://10.1.1.49:8015");   //固定替换ip
							int messageType   = Integer.parseInt(XmlUtils.getXmlNodeValue((Element) recEventsList.item(i), "pagetype", 0));  //图片类型
							String contentUrl = XmlUtils.getXmlNodeValue((Element) recEventsList.item(i), "requesturl",0);  //跳转url
							runInfos.get(i).setImageUrl(imageUrl);
							runInfos.get(i).setType(messageType + "");
							runInfos.get(i).setUrl(contentUrl);
						}
					}

					// With skipSave at its default of true, code 5 is posted; code 3 goes with the
					// path that also saved the XML.
					if(!skipSave) {
						sendHandlerMessage(3);
					} else {
						sendHandlerMessage(5);
					}
				}
				return true;

			} else if (s.equals("error")) {
				// The error text is only logged; the caller receives just false.
				String message = root.getElementsByTagName("msg").item(0).getFirstChild().getNodeValue();
				Logger.printOut("错误信息---->" + message);
				return false;
			}
		} catch (SAXException e) {
			Logger.printOut("文件解析:SAX出错！");
			e.printStackTrace();

		} catch (IOException e) {
			Logger.printOut("文件解析:读写出错！");
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			Logger.printOut("文件解析:解析配置出错！");
			e.printStackTrace();
		} catch (Exception e) {
			Logger.printOut("文件解析:解析配置出错----------");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes the whole parsed document as UTF-8 to imageCacheDir plus xmlFileName, creating the
	 * parent folders first.
	 */
	private void saveXml(Document doc) {
		Transformer transformer = null;
		TransformerFactory factory = TransformerFactory.newInstance();
		try {
			transformer = factory.newTransformer();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}
		Logger.logDebug("保存文档", "XML保存"+imageCacheDir+xmlFileName);
		File file = new File(imageCacheDir+xmlFileName);
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(file);
		try {
			transformer.transform(source, result);
		} catch (TransformerException e) {
			e.printStackTrace();
		}

	}

	final void fetchBanners(){
		// While the flag stays true, later calls start no new thread.
		if(!isFetchingBanners) {
			isFetchingBanners = true;
			new LoadArticlesThread2(this).start();
		}
	}

	/**
	 * First grows or trims dotViews to exactly pageCount by adding or removing at the tail, then
	 * marks the dot at position % pageCount; with pageCount 3 and position 7, dot 1 is checked.
	 */
	final void updateDots(int pageCount,int position){
		int dotsCount = dotViews.size();
		for(int i = dotsCount; i < pageCount; i++) {
			ImageView dotImageView = new ImageView(context);
			dotViews.add(dotImageView);
			dotLayout.addView(dotImageView);
		}
		dotsCount = dotViews.size();
		if (dotViews.size() > pageCount) {
			for (int i = dotsCount; i > pageCount; i--) {
				// Removing at index pageCount each time drops the surplus from the end until the
				// size equals pageCount.
				dotLayout.removeViewAt(pageCount);
				dotViews.remove(pageCount);
			}
		}

		for(int i=0;i<dotViews.size();i++){
			if(i == (position % pageCount)){
				dotViews.get(i).setBackgroundResource(R.drawable.point_check);
			}else{
				dotViews.get(i).setBackgroundResource(R.drawable.point_uncheck);
			}
		}
	}

	final void sendHandlerMessage(int messageType){
		// The what code alone tells handler which step to take; no other data is attached.
		Message message = new Message();
		message.what = messageType;
		handler.sendMessage(message);
	}

	/**
	 * Created as a field so it exists before any method can call sendHandlerMessage.
	 */
	Handler handler = new RunInfoHandler(this);

	final void startTimer(){ //打开定时器
		// No timer is started when one is already marked running or when there is only one dot, so
		// a single page does not auto-advance.
		if(!isTimerRunning && dotViews.size() != 1) {
			isTimerRunning = true;

			timerTask = new TimeoutTask(this);
			// A daemon timer, so its thread does not keep the process alive.
			timer = new Timer(true);

			long delay = 3500;
			long period = 3500;
			// The first tick comes after 3.5 s and then every 3.5 s.
			timer.schedule(timerTask, delay, period); // 设置图片的轮播时间
		}
	}

	/**
	 * Clearing both fields and the flag lets a later startTimer create a fresh timer.
	 */
	final void stopTimer(){                       //关闭定时器
		if(timerTask != null){
			timerTask.cancel();
			timerTask = null;
		}
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		isTimerRunning = false;
	}

	private void initBanner() {
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); // 获得dm
		// The folder name is appended to the files directory path as a plain string.
		imageCacheDir = getActivity().getFilesDir().toString()+"topRuningShow/";

		viewPager = (MyViewpagerRun) rootView.findViewById(R.id.main_top_slideimage_viewpager);

		runLayout = (RelativeLayout)rootView.findViewById(R.id.main_run);
		runLayout.setVisibility(View.GONE);
		// Height is width times imageRatio, so the banner keeps its shape on every screen.
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, (int) (displayMetrics.widthPixels * imageRatio))); // 根据比例设置viewpager的高宽
		Logger.logVerbose("HomeworkFragment", "==-->dm.widthPixels:=" + displayMetrics.widthPixels  + "  dm.widthPixels * imageWH:=" + displayMetrics.widthPixels * (imageRatio));
		dotLayout = (LinearLayout) rootView.findViewById(R.id.main_top_slideimage_imgdot_layout);
		progressLayout = (RelativeLayout) rootView.findViewById(R.id.main_top_slideimage_progressbar_layout);
		progressLayout.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, (int) (displayMetrics.widthPixels * imageRatio)));

		adapter = new BannerPagerAdapter(this);
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// Placeholders make runInfos hold pageCount entries before updateRunImages indexes into it
		// with i % pageCount; entry 1 gets type "4" and the others "-1".
		for(int i = 0;i < pageCount; i++){
			MainOfRunInfo runInfo =new MainOfRunInfo();
			if(i==1){
				runInfo.setType("4");
			}else{
				runInfo.setType("-1");
			}
			runInfos.add(runInfo);
		}
		Logger.logDebug("init", runInfos.size() + "???");
		updateRunImages(pageCount);
		updateDots(pageCount, 0);
		// With pageCount 2 this is 800, far from index 0, and 800 % 2 = 0, so the first real page
		// is shown with plenty of room to swipe backwards.
		viewPager.setCurrentItem(pageCount * 4 * 100); //把当前viewpager设置为第pageCount*4*100页，以防止临近边界
		startBannerThread();
	}

	private void startBannerThread() {
		new ResetThread(this).start();
	}

	void updateRunImages(int pageCount){
		// Sized from the field this.pageCount; with 2 pages there are 8 views.
		int imageCount = this.pageCount*4;                             //设置循环数量，以防突出的边缘不够
		int imageViewsSize = imageViews.size();       // 往ImageViews中添加图片
		for (int i = imageViewsSize; i < imageCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 图片铺满
			imageViews.add(imageView);
		}
		imageViewsSize = imageViews.size();
		if (imageViewsSize > imageCount) {
			for (int i = imageViewsSize; i > imageCount; i--) {
				// Always removes at imageCount, so the surplus is dropped from the end until
				// exactly imageCount views remain.
				imageViews.remove(imageCount);
				adapter.notifyDataSetChanged();
			}
		}

		int imageViewsSize1 = imageViews.size();

		for(int i = 0; i < imageViewsSize1; i++) {
			// Only entries that already have a bitmap are drawn; view 5 with 2 pages shows
			// runInfos[1].
			if(runInfos.get(i % this.pageCount).getBitmap() != null) {
				imageViews.get(i).setImageBitmap(runInfos.get(i % this.pageCount).getBitmap());
				adapter.notifyDataSetChanged();
			}
		}
		adapter.notifyDataSetChanged();
	}

	final void loadBitmaps(){
		// While the flag stays true, later calls start no new thread.
		if(!isLoadingBitmaps) {
			isLoadingBitmaps = true;
			new BitmapDownloadThread(this).start();
		}
	}

	final void resetBanner(){
		// Back to two default pages, each given the bundled default bitmap so the pager is never
		// blank.
		pageCount = 2;
		runInfos.clear();

		adapter = new BannerPagerAdapter(this);

		// runInfos is replaced by a new list object rather than reused.
		runInfos =new ArrayList<MainOfRunInfo>();
		for(int i=0;i<pageCount;i++){
			MainOfRunInfo runInfo =new MainOfRunInfo();
			if(i==1){
				runInfo.setType("4");
				runInfo.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_main_xueyi_runing));
			}else{
				runInfo.setType("-1");
				runInfo.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_main_xueyi_runing));
			}

			runInfos.add(runInfo);
		}
		Logger.logDebug("init", runInfos.size() + "???");
		updateRunImages(pageCount);
		updateDots(pageCount, 0);
		// The new adapter is attached only after the views and dots have been rebuilt for two
		// pages.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(pageCount * 4 * 100); //把当前viewpager设置为第pageCount*4*100页，以防止临近边界
	}

	final void deleteRunningFiles(){
		Logger.logDebug("deleteRuningFile", imageCacheDir);
		// Removes the whole banner cache folder, including any XML saved there.
		FileUtil.deleteDir(imageCacheDir);
	}

	final void downloadImages(){
		// While the flag stays true, later calls start no new thread.
		if(!isDownloading) {
			isDownloading = true;
			new RetryDownloadThread(this).start();
		}
	}

	final void openCurrentBanner(){
		// Opens a web page only for an entry of type "1" with a non-empty url; with
		// currentPosition 801 and two pages, entry 1 is checked.
		if (runInfos.get(currentPosition % pageCount).getType() != null
				&& runInfos.get(currentPosition % pageCount).getUrl() != null
				&& !"".equals(runInfos.get(currentPosition % pageCount).getUrl())
				&& "1".equals(runInfos.get(currentPosition % pageCount).getType())) {
			Intent intent = new Intent();
			intent.setClass(context, WebAty.class);
			intent.putExtra("url", runInfos.get(currentPosition % pageCount).getUrl());
			startActivity(intent);
		}
	}
}
