/*
 * Shows one article. loadArticle reads IDs from the intent extras, optionally starts
 * ArticleCollectStatusTask to look up the collect status, prepares a per-user image folder on
 * external storage, and starts ArticleLoader when a network is available. parseArticleXml posts
 * the header and display HTML to the shared handler. It also fills articleInfo with a local-image
 * version of the content and a plain-text summary. The three flag parsers each read one true/false
 * element from a server reply. Handler Messages use type 3 for the header, 5 for HTML and 4 for
 * errors.
 */
package com.callalio.xueyiwork.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.base.FragmentAty;
import com.callalio.xueyiwork.student.bean.ArticleInfo;
import com.callalio.xueyiwork.student.constant.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ViewArticle extends FragmentAty implements View.OnClickListener {


	/**
	 * Filled by parseArticleXml. It holds the local-image content and the stripped summary rather
	 * than the HTML that is displayed.
	 */
	ArticleInfo articleInfo;
	private String imageDir;

	Context context;

	WebView webView;

	TextView titleView;
	TextView typeView;
	TextView timeView;

	//收藏按钮
	Button collectButton;
	String articleId;	//详情用
	private String classId, channelId;

	//是否收藏了当前文章
	boolean isCollected = false;

	//是否正在加载文章（ArticleLoader 用）
	boolean isLoading = false;

	//是否从资讯列表进入
	boolean fromInformation = false;

	//用于标识从何处进来的
	int fromType = 0;

	// Handler对象
	Handler handler = new ViewArticleHandler(this);

	/**
	 * Attached to collectButton. The button starts INVISIBLE, so it keeps its layout space but
	 * cannot be seen or tapped.
	 */
	private View.OnClickListener collectListener = new CollectClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_article);

		this.context = this;

		this.initArticleViews();

		// Runs after initArticleViews, so the web view and header views are already found when
		// loading begins.
		this.loadArticle();
	}

	/**
	 * 初始化视图
	 */
	private void initArticleViews() {
		initViews();
		titleText.setText(getResources().getString(R.string.article_reading));
		titleLeftLayout.setOnClickListener(this);

		this.titleView = (TextView) findViewById(R.id.lblArticleTitle);
		this.typeView = (TextView) findViewById(R.id.lblArticleType);
		this.timeView = (TextView) findViewById(R.id.lblArticleTime);

		this.collectButton = (Button) this.findViewById(R.id.lblArticleCollect);
		this.collectButton.setOnClickListener(collectListener);
		this.collectButton.setVisibility(View.INVISIBLE);

		this.webView = (WebView) this.findViewById(R.id.wvArticle);
		//设置此属性，优先使用缓存，没有缓存时从网络加载
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}

	private void loadArticle() {
		String uid = PrefsUtil.getString("xueyistudent_UserID");

		// A fresh ArticleInfo per load. The intent must carry extras: getExtras() is dereferenced
		// for each key, so an intent without any extras throws here.
		articleInfo = new ArticleInfo();
		//文章ID
		articleId = this.getIntent().getExtras().getString("sid");
		//classID
		classId = this.getIntent().getExtras().getString("classid");
		//频道ID
		channelId = this.getIntent().getExtras().getString("channelID");

		//是否从资讯列表进来的
		this.fromType = this.getIntent().getExtras().getInt("FROM_INFORMATION");
		// Only a FROM_INFORMATION value of 1 skips the collect-status lookup; a missing key reads
		// as 0 and takes the lookup path.
		if (this.fromType == 1) {
			fromInformation = true;
		} else {
			// A non-numeric or null sid is logged and leaves the ID at 0, which is still passed to
			// the status task.
			int articleIdInt = 0;
			try {
				articleIdInt = Integer.parseInt(this.articleId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 查看指定文章的收藏状态
			ArticleCollectStatusTask statusTask = new ArticleCollectStatusTask(
					this, articleIdInt);
			statusTask.start();

		}

		// mkdir creates one level only, so the root folder is made before the image folder beneath
		// it.
		File rootDir = new File(StoragePaths.externalDir + "/xueyi_workstudent");
		if (!rootDir.exists()) {
			rootDir.mkdir();
		}
		//用户图片存储目录
		this.imageDir = StoragePaths.externalDir
				+ "/xueyi_workstudent/" + uid
				+ "article_image/";

		// There is no separator between the user ID and article_image, so a uid of "42" gives
		// ".../xueyi_workstudent/42article_image/".
		File tempFile = new File(this.imageDir);
		if (!tempFile.exists()) {
			tempFile.mkdir();
		}

		// 判断当前网络连接是否已连接
		if (NetworkUtil.isNetworkConnected(this.context)) {
			// Without a connection only a toast is shown, and the article area stays empty.
			ArticleLoader loadArticle = new ArticleLoader(this, 0);
			loadArticle.start();
		} else {
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
		}

	}

	/**
	 * 解析包含文章信息的xml文档
	 *
	 * @param inputStream 输入流
	 * @return true--解析成功；false--解析失败
	 */
	final boolean parseArticleXml(InputStream inputStream) {
		// Parses the whole stream with DOM and uses the first t, n, a and c elements. A missing or
		// empty one makes item(0) or getFirstChild() null, and that NullPointerException is not
		// caught here. Returns true only when every step finishes and articleInfo is filled.
		boolean isSuccess = false;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder documentBuilder = factory.newDocumentBuilder(); // 获取

			try {
				Document document = documentBuilder.parse(inputStream);

				Element rootElement = document.getDocumentElement();

				//发送有关的 Message 到 Handler
				Message message = new Message();
				// Type 3 carries the title, class name and time, and is sent before the body is
				// built.
				message.getData().putInt("type", 3);
				message.getData().putString("title",  //显示文章标题
						rootElement.getElementsByTagName("t")
								.item(0).getFirstChild().getNodeValue());
				message.getData().putString("classname", //显示分类
						rootElement.getElementsByTagName("n")
								.item(0).getFirstChild().getNodeValue());
				message.getData().putString("time", //显示发布时间
						rootElement.getElementsByTagName("a")
								.item(0).getFirstChild().getNodeValue());
				this.handler.sendMessage(message);

				// 文档内容
				StringBuilder contentBuilder = new StringBuilder();
				// Two copies of the body are built: contentBuilder for display, and
				// localContentBuilder, whose images point at files in imageDir, for articleInfo.
				StringBuilder localContentBuilder = new StringBuilder();

				contentBuilder.append("<div>");
				localContentBuilder.append("<div>");

				// 匹配的图片网络路径
				List<String> imageList = new ArrayList<String>();
				// 下载的图片名称
				List<String> imageNameList = new ArrayList<String>();

				// 使用本地图片的内容
				String localContent = rootElement.getElementsByTagName("c")
						.item(0).getFirstChild().getNodeValue()
						.replace("[NextPage]", "<br/>")
						.replace("{%upimagedir%}", "http://img1.example/");
				// 使用网络图片的内容
				String tempContent = localContent;

				// 匹配图片网络路径
				while (tempContent.indexOf("{%upimagedir%}") != -1) {
					// imagePathParts[0] --> 图片路径, imagePathParts[1] --> 图片名称
					String imagePath = tempContent.substring(
							tempContent.indexOf("{%upimagedir%}") + 14,
							tempContent.indexOf("\"",
									tempContent.indexOf("{%upimagedir%}")));
					// The image path is the text from just after the 14-character {%upimagedir%}
					// marker up to the next double quote. Splitting on / must yield at least two
					// parts, or the log lines below throw ArrayIndexOutOfBoundsException. Example:
					// "img/a.jpg" gives "img" and "a.jpg". Each pass rewrites the first img tag
					// containing the marker in both strings and records the image URL and file
					// name.
					String[] imagePathParts = imagePath.split("/");

					Logger.printOut("s2[0]-->" + imagePathParts[0]);
					Logger.printOut("s2[1]-->" + imagePathParts[1]);

					//将图片替换成本地图片
					localContent = localContent.replaceFirst("(?i)<img.+?%upimagedir%.+?>",
							"<div style=\"text-align:center\">"
									+ "<img border=\"0\" src=\""
									+ "file://" + imageDir + imagePathParts[1]
									+ "\">" + "<br/><br/><a>查看原图</a>" + "</div>");

					//将图片字串替换，替换成查看原图的链接
					tempContent = tempContent.replaceFirst("(?i)<img.+?%upimagedir%.+?>" ,
							"<div style=\"text-align:center\">" +
									"<img border=\"0\" src=\""
									+ "http://img1.example/" + "?" + imagePath + "\">"
									+ "<br/><br/><a href=\"" + "http://img1.example/" + imagePath + "\">查看原图</a>"
									+ "</div>");

					// 将网络图片地址和文件名记录到集合中
					imageList.add("http://img1.example/" + "?" + imagePath);
					// 名称
					imageNameList.add(imagePathParts[1]);

				}
				// 网络图片版本，用于显示
				contentBuilder.append(tempContent);
				// 本地图片版本，保存到文章信息
				localContentBuilder.append(localContent);

				// Both versions end with the same closing div, which the summary search below uses
				// as its end point.
				contentBuilder.append("</div>");
				localContentBuilder.append("</div>");

				Logger.printOut(getString(R.string.article_content)
						+ contentBuilder.toString());

				Message message1 = new Message();

				// Type 5 sends the display HTML, whose images use the remote address.
				message1.getData().putInt("type", 5);

				message1.getData().putString("html", contentBuilder.toString());

				this.handler.sendMessage(message1);

				//匹配摘要
				String intro = "";
				// The summary runs from the last <br /> (or, failing that, the last <p>) to the
				// last </div>; with neither present it stays empty.
				if (contentBuilder.toString().lastIndexOf("<br />") != -1) {
					intro = contentBuilder.toString().substring(
							contentBuilder.lastIndexOf("<br />"),
							contentBuilder.lastIndexOf("</div>"));
				} else if (contentBuilder.toString().lastIndexOf("<p>") != -1) {
					intro = contentBuilder.toString().substring(
							contentBuilder.lastIndexOf("<p>"),
							contentBuilder.lastIndexOf("</div>"));
				}
				String reg = "<.+?>";
				Pattern p = Pattern.compile(reg, Pattern.DOTALL);
				intro.trim();
				// All whitespace is removed before tags are stripped, so "<br />Hello
				// <b>world</b>" becomes "<br/>Hello<b>world</b>" and then "Helloworld".
				String compactIntro = intro.replaceAll("\\s*", "");
				Matcher m = p.matcher(compactIntro);
				String plainIntro = m.replaceAll("");

				// The IDs come from the intent extras read in loadArticle, not from the XML.
				articleInfo.setChannelid(channelId);
				articleInfo.setClassid(classId);
				articleInfo.setArticleid(articleId);
				//标题,类别,时间
				articleInfo.setTitle(rootElement.getElementsByTagName("t")
						.item(0).getFirstChild().getNodeValue());
				articleInfo.setSort(rootElement.getElementsByTagName("n")
						.item(0).getFirstChild().getNodeValue());
				articleInfo.setAddtime(rootElement.getElementsByTagName("a")
						.item(0).getFirstChild().getNodeValue());
				//内容和摘要
				articleInfo.setContent(localContentBuilder.toString());
				articleInfo.setIntro(plainIntro);

				isSuccess = true;
			} catch (SAXException e) {
				e.printStackTrace();
				// Parse failures send type 4 with an error string and return false; the parser
				// configuration failure below reuses the I/O message.
				Message message = new Message();
				message.getData().putInt("type", 4);
				message.getData().putString("error",
						getString(R.string.search_servers_data_error_sax));
				this.handler.sendMessage(message);
			} catch (IOException e) {
				e.printStackTrace();
				Message message = new Message();
				message.getData().putInt("type", 4);
				message.getData()
						.putString("error",	getString(R.string.search_servers_data_error_io));
				this.handler.sendMessage(message);
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			Message message = new Message();
			message.getData().putInt("type", 4);
			message.getData().putString("error",
					getString(R.string.search_servers_data_error_io));
			this.handler.sendMessage(message);
		}

		return isSuccess;
	}

	/**
	 * 解析返回的success标识
	 *
	 * @param inputStream 输入流数据
	 * @return true--成功，false--失败
	 */
	boolean parseSuccessFlag(InputStream inputStream) {
		// Scans the whole document and keeps the text of the last success element. The result is
		// true only for exactly "true", so a missing element, other text or any parse error yields
		// false.
		boolean isSuccess = false;
		if (inputStream != null) {
			String s = "";
			try {
				XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(inputStream, "UTF-8");
				int eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = pullParser.getName();
					switch (eventType) {
						//开始标签
						case XmlPullParser.START_TAG:
							if ("success".equals(tagName)) {
								s = pullParser.nextText();
							}
							break;
						default:
							break;
					}
					eventType = pullParser.next();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return isSuccess;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return isSuccess;
			} catch (IOException e) {
				e.printStackTrace();
				return isSuccess;
			}

			Logger.printOut(getString(R.string.s_value) + s);
			if (s.equals("true")) {
				isSuccess = true;
			} else if (s.equals("false")) {

			}
		}

		return isSuccess;
	}

	/**
	 * 解析返回的result标识
	 *
	 * @param inputStream 输入流数据
	 * @return true--成功，false--失败
	 */
	final boolean parseResultFlag(InputStream inputStream) {
		// Same scan as parseSuccessFlag, but it reads the result element instead.
		boolean isSuccess = false;
		if (inputStream != null) {
			String s = "";
			try {
				XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(inputStream, "UTF-8");
				int eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = pullParser.getName();
					switch (eventType) {
						//开始标签
						case XmlPullParser.START_TAG:
							if ("result".equals(tagName)) {
								s = pullParser.nextText();
							}
							break;
						default:
							break;
					}
					eventType = pullParser.next();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return isSuccess;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return isSuccess;
			} catch (IOException e) {
				e.printStackTrace();
				return isSuccess;
			}

			Logger.printOut(getString(R.string.s_value) + s);
			if (s.equals("true")) {
				isSuccess = true;
			} else if (s.equals("false")) {

			}
		}

		return isSuccess;
	}

	/**
	 * 解析返回的success标识
	 *
	 * @param inputStream 输入流数据
	 * @return true--成功，false--失败
	 */
	final boolean parseCollectResult(InputStream inputStream) {
		// Identical in logic to parseSuccessFlag: both look for a success element whose text is
		// exactly "true".
		boolean isSuccess = false;
		if (inputStream != null) {
			String s = "";
			try {
				XmlPullParser pullParser = Xml.newPullParser();
				pullParser.setInput(inputStream, "UTF-8");
				int eventType = pullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = pullParser.getName();
					switch (eventType) {
						//开始标签
						case XmlPullParser.START_TAG:
							if ("success".equals(tagName)) {
								s = pullParser.nextText();
							}
							break;
						default:
							break;
					}
					eventType = pullParser.next();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return isSuccess;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return isSuccess;
			} catch (IOException e) {
				e.printStackTrace();
				return isSuccess;
			}

			Logger.printOut(getString(R.string.s_value) + s);
			if (s.equals("true")) {
				isSuccess = true;
			} else if (s.equals("false")) {

			}
		}

		return isSuccess;
	}

	@Override
	protected void onDestroy() {
		// Clears the web view's content before the activity is torn down.
		this.webView.clearView();

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 记录统计信息
		StatisticsHelper.onPageStart("ViewArticle");

		// Paired with onPageEnd and onPause in onPause under the same fixed page name.
		StatisticsHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 记录统计信息
		StatisticsHelper.onPageEnd("ViewArticle");

		StatisticsHelper.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// collectButton has its own listener, so only the title bar's back area reaches this
		// method.
		if (v == this.titleLeftLayout) {
			this.finish();
		}
	}
}
