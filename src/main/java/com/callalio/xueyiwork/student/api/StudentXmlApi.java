/*
 * Wraps the student-side server calls. Each public method packs its arguments into a query map,
 * and sometimes a form map. It asks a new HttpApiClient for a response stream from one ApiUrls
 * endpoint and hands that stream to a pull parser that turns the XML into a bean, a list or a
 * success value. When no stream comes back, callers get null, false or "false", depending on the
 * method's return type. Most parsers share one pattern: create the result at START_DOCUMENT,
 * create an item at its container start tag, fill its fields with nextText(), and append it at the
 * container end tag. The question parsers also track one level of child questions and then flatten
 * composite questions into their children.
 */
package com.callalio.xueyiwork.student.api;

import android.content.Context;
import android.util.Xml;

import com.callalio.xueyiwork.student.bean.BigHomeworkBean;
import com.callalio.xueyiwork.student.bean.Chapter;
import com.callalio.xueyiwork.student.bean.HomeworkCorrectBean;
import com.callalio.xueyiwork.student.bean.NodeBean;
import com.callalio.xueyiwork.student.bean.PayOrderInfoBean;
import com.callalio.xueyiwork.student.bean.QuesCategoryBean;
import com.callalio.xueyiwork.student.bean.QuesDetail;
import com.callalio.xueyiwork.student.bean.QuesRandomBean;
import com.callalio.xueyiwork.student.bean.QuestionForStudentBean;
import com.callalio.xueyiwork.student.bean.SaveHomeworkBean;
import com.callalio.xueyiwork.student.bean.StudentInfoBean;
import com.callalio.xueyiwork.student.bean.StudentWeakSpotBean;
import com.callalio.xueyiwork.student.bean.SyncReturnBean;
import com.callalio.xueyiwork.student.bean.TRHomeworkBean;
import com.callalio.xueyiwork.student.bean.TRTypeBean;
import com.callalio.xueyiwork.student.bean.TeachMaterialBean;
import com.callalio.xueyiwork.student.bean.TeachMaterialGradeBean;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StudentXmlApi {
	
	/**
	 * Used only to build a fresh HttpApiClient for every request and, in parseQuesDetails, to
	 * reach the DatabaseHelper singleton; the class keeps no other state between calls.
	 */
	private Context context;
		
	public StudentXmlApi(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Fetches one student's profile keyed by the zxxkid query parameter; a null stream gives null,
	 * otherwise whatever parseStudentInfo produced, which may be only partly filled.
	 */
	public StudentInfoBean getStudentInfo(String zxxkid){
		Map<String, String> params = new HashMap<String, String>();
		params.put("zxxkid", zxxkid);
		
		InputStream in = new HttpApiClient(context).openGetStream(ApiUrls.studentInfoUrl,
				params);
		return in == null ? null : parseStudentInfo(in);
	}
	
	/**
	 * Reads a flat record: the bean is created at START_DOCUMENT and each recognised start tag
	 * fills one field through nextText(). Unknown tags are ignored, and a repeated tag overwrites
	 * the earlier value.
	 */
	private StudentInfoBean parseStudentInfo(InputStream in){
		StudentInfoBean student = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Right after setInput the event is START_DOCUMENT, so the first loop pass creates the
			// bean before any field tag can be reached.
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {// XmlPullParser.END_DOCUMENT代表xml文档的结束
				// getName() is null for START_DOCUMENT and text events; every comparison puts the
				// literal first, so a null name simply fails to match.
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					student = new StudentInfoBean();
					break;				
				case XmlPullParser.START_TAG:
					if ("studentid".equals(tagName)) {
						String studentId = parser.nextText();
						// Integer.valueOf throws NumberFormatException on empty or non-numeric
						// text such as "" or "12a"; the catch-all below then stops parsing,
						// keeping the fields already set.
						student.setStudentId(Integer.valueOf(studentId));
					} else if ("studentname".equals(tagName)) {
						String studentName = parser.nextText();
						student.setStudentName(studentName);
					}else if ("classid".equals(tagName)) {
						String classId = parser.nextText();
						student.setClassId(Integer.valueOf(classId));
					}else if ("gradename".equals(tagName)) {
						String gradeName = parser.nextText();
						student.setGradeName(gradeName);
					}else if ("classname".equals(tagName)) {
						String className = parser.nextText();
						student.setClassName(className);
					}else if("classnumber".equals(tagName)){
						String classNumber = parser.nextText();
						student.setClassName(classNumber);
					}else if("schoolname".equals(tagName)){
						String schoolName = parser.nextText();
						student.setSchoolName(schoolName);
					}else if("levelname".equals(tagName)){
						String levelName = parser.nextText();
						student.setLevelName(levelName);
					}else if("studentnumber".equals(tagName)){
						String studentNumber = parser.nextText();
						student.setStudentNumber(studentNumber);
					}else if("zxxkuserid".equals(tagName)){
						String zxxkUserId = parser.nextText();
						student.setZxxkUserId(zxxkUserId);
					}else if("createdate".equals(tagName)){
						String createDate = parser.nextText();
						student.setCreateDate(createDate);
					}else if("isbind".equals(tagName)){
						String isBind = parser.nextText();
						// Boolean.valueOf gives true only for "true" in any letter case, so "TRUE"
						// is true while "1", "yes" or an empty element are false.
						student.setIsBind(Boolean.valueOf(isBind));
					}else if("username".equals(tagName)){
						String userName = parser.nextText();
						student.setUserName(userName);
					}else if("trialduedate".equals(tagName)){
						String trialDuedate = parser.nextText();
						student.setTrialDueDate(trialDuedate);
					}else if("payduedate".equals(tagName)){
						String payDuedate = parser.nextText();
						student.setPayDueDate(payDuedate);
					}else if("serverdate".equals(tagName)){
						String serverDate = parser.nextText();
						student.setServerDate(serverDate);
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return student;
	}
	
	/*
	 * 获取全部TR题型
	 */
	public List<TRTypeBean> getTrTypes(){
		InputStream in = new HttpApiClient(context).openGetStream(ApiUrls.allTrTypesUrl,
				null);
		return in == null ? null : parseTrTypes(in);
	}
	
	/**
	 * Each tr element becomes one TRTypeBean: created at the tr start tag, filled from its id and
	 * trname children, and appended at the tr end tag. Field tags must sit inside a tr element,
	 * since the bean exists only after that start tag.
	 */
	private List<TRTypeBean> parseTrTypes(InputStream in){
		List<TRTypeBean> trTypes = null;
		TRTypeBean trType = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Because the list is made at START_DOCUMENT, a well-formed reply with no tr
					// items yields an empty list rather than null.
					trTypes = new ArrayList<TRTypeBean>();
					break;
				case XmlPullParser.START_TAG:
					if ("tr".equals(tagName)) {
						trType = new TRTypeBean();
					} else if ("id".equals(tagName)) {
						String typeId = parser.nextText();
						trType.setTypeId(Integer.valueOf(typeId));
					} else if ("trname".equals(tagName)) {
						String trName = parser.nextText();
						trType.setTrName(trName);
					}
					break;
				// Only container end tags reach this case: nextText() leaves the parser on a
				// field's end tag and the following next() moves past it, so the end tags of id
				// and trname are never seen here.
				case XmlPullParser.END_TAG:
					if ("tr".equals(tagName)) {
						trTypes.add(trType);
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return trTypes;		
	}	
	
	/*
	 * 检查此年级此教材有没有arrangement
	 */
	public boolean saveTeachMaterialClass(String zxxkId, String teachmaterialId, String gradeId, 
			String classId, String trType){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", zxxkId);
		params.put("teachmaterialid", teachmaterialId);
		params.put("gradeid", gradeId);
		params.put("classid", classId);
		params.put("trtype", trType);
		
		InputStream in = new HttpApiClient(context).openGetStream(ApiUrls.isArrangeHomeworkUrl,params);
		return in == null ? false : parseSuccessFlag(in);
	}
	
	/*
	 * 加入年级
	 */
	public boolean joinClass(String zxxkId, String gradeId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", zxxkId);
		params.put("classid", gradeId);
		
		InputStream in = new HttpApiClient(context).openGetStream(ApiUrls.canScanCardUrl,params);
		return in == null ? false : parseSuccessFlag(in);
	}
	/*
	 * 退出年级
	 */
	public boolean quitClass(String studentId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", studentId);
		
		InputStream in = new HttpApiClient(context).openGetStream(ApiUrls.exitClassUrl, params);
		return in == null ? false : parseSuccessFlag(in);
	}
	
	/**
	 * 根据年级获取TR大作业
	 */
	public ArrayList<TRHomeworkBean> getTrHomeworks(String gradeId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("gradeid", gradeId);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.trBigHomeWorkListUrl, params);
		return in == null ? null : parseTrHomeworks(in);
	}
	
	/**
	 * Same container pattern as parseTrTypes with trhomework as the item tag. The current bean is
	 * cleared after it is appended, so a field tag outside an item meets a null bean instead of
	 * changing the one already in the list.
	 */
	private ArrayList<TRHomeworkBean> parseTrHomeworks(InputStream in){
		ArrayList<TRHomeworkBean> trHomeworks = null;
		TRHomeworkBean trHomework = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					trHomeworks = new ArrayList<TRHomeworkBean>();
					break;
				case XmlPullParser.START_TAG:
					if ("trhomework".equals(tagName)) {
						trHomework = new TRHomeworkBean();
					} else if ("trhomeworkid".equals(tagName)) {
						String trHomeworkId = parser.nextText();
						trHomework.setTrHomeworkId(Integer.valueOf(trHomeworkId));
					} else if ("trhomeworkname".equals(tagName)) {
						String trHomeworkName = parser.nextText();
						trHomework.setTrHomeworkName(trHomeworkName);
					}else if("quesnumber".equals(tagName)){
						String quesNumber = parser.nextText();
						// quesnumber must be an integer string: "10" gives 10, while "10.0" raises
						// NumberFormatException and the whole list is dropped.
						trHomework.setQuesNumber(Integer.valueOf(quesNumber));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("trhomework".equals(tagName)) {
						trHomeworks.add(trHomework);
						trHomework = null;
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}			
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return trHomeworks;
	}
	
	/*
	 * 删除学生的教材
	 */
	public String deleteTeachMaterial(String studentId, String teachmaterialId, String gradeId, 
			String trtype){
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", studentId);
		params.put("teachmaterialid", teachmaterialId);
		params.put("gradeid", gradeId);
		params.put("trtype", trtype);
		
		InputStream in = new HttpApiClient(context).openGetStream(ApiUrls.deleteStudentTeachmaterialsUrl,params);
		return in == null ? "false" : parseSuccessText(in);
	}
	
	/**
	 * 获取success标签值，解析出错时返回"false"
	 */
	private String parseSuccessText(InputStream in){
		String ret = "";
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				// nextText() leaves the parser on the matching end tag and next() then moves past
				// it, so the success end tag never reaches this check and nextText() runs only on
				// start tags.
				if ("success".equals(tagName)) {
					ret = parser.nextText();
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}			
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ret = "false";
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			ret = "false";
		} catch (IOException e) {
			e.printStackTrace();
			ret = "false";
		}
		return ret;
	}
	
	/*
	 * 添加学生教材
	 */
	public String addTeachMaterial(String zxxkId, String bankId, String teachMaterialId,
			String teachMaterialName, String gradeId, String gradeName, String trType){
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("studentid", zxxkId);
		params.put("bankId", bankId);
		params.put("teachmaterialid", teachMaterialId);
		params.put("gradeid", gradeId);
		params.put("trtype", trType);

		Map<String, String> form = new HashMap<String, String>();
		form.put("teachmaterialname", teachMaterialName);
		form.put("gradename", gradeName);
		
		InputStream in = new HttpApiClient(context).
				postForm(ApiUrls.addStudentTeachmaterialsUrl, params, form);
		// Returns null, not "false", when no stream is available, unlike deleteTeachMaterial and
		// submitAnswer.
		return in == null ? null : parseSuccessMessage(in);
	}
	
	/**
	 * The query key teachmaterialID is mixed-case, unlike most keys here. The reply goes to
	 * parseCategories, shared with getCategoriesByBank, so both endpoints are read as lists of
	 * nodes items.
	 */
	public List<QuesCategoryBean> getCategoriesByTeachMaterial(String teachMaterialId, String trType){
		Map<String, String> params = new HashMap<String, String>();
		params.put("teachmaterialID", teachMaterialId);
		params.put("trtype", trType);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.trGradeUrl, params);
		return in == null ? null : parseCategories(in);
	}
	
	/**
	 * Same reply shape as getCategoriesByTeachMaterial but keyed by bank id; null when no stream
	 * is returned.
	 */
	public List<QuesCategoryBean> getCategoriesByBank(String bankId, String trType){
		Map<String, String> params = new HashMap<String, String>();
		params.put("bankId", bankId);
		params.put("trtype", trType);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.trTeachMaterialsUrl, params);
		return in == null ? null : parseCategories(in);
	}
	
	/**
	 * Builds one QuesCategoryBean per nodes element from nodeid, nodename and ordernumber. The
	 * order number is stored as given and the list is not sorted, so the list order follows the
	 * document.
	 */
	private List<QuesCategoryBean> parseCategories(InputStream in){
		List<QuesCategoryBean> categories = null;
		QuesCategoryBean category = null;
		
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					categories = new ArrayList<QuesCategoryBean>();
					break;
				case XmlPullParser.START_TAG:
					if ("nodes".equals(tagName)) {
						category = new QuesCategoryBean();
					} else if ("nodeid".equals(tagName)) {
						String sId = parser.nextText();
						// nodeid and ordernumber must be plain integers; a failure in either
						// abandons the whole list and returns null.
						category.setId(Integer.valueOf(sId));
					} else if ("nodename".equals(tagName)) {
						String sName = parser.nextText();
						category.setCategory(sName);
					}else if("ordernumber".equals(tagName)){
						String sOrderNum = parser.nextText();
						category.setOrderIndex(Integer.valueOf(sOrderNum));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("nodes".equals(tagName)) {
						categories.add(category);
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return categories;		
	}	
	
	/*
	 * 获取学生的所有教材
	 */
	public ArrayList<TeachMaterialBean> getTeachMaterials(String studentId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", studentId);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.trListByStudentIdUrl, params);
		return in == null ? null : parseTeachMaterials(in);
	}
	
	/**
	 * Uses tr as the item tag, the same name parseTrTypes uses for another bean, so the two
	 * replies differ only by the endpoint that produced them. The integer fields teachmaterialid,
	 * gradeid, bankid and type must parse, or the result becomes null.
	 */
	private ArrayList<TeachMaterialBean> parseTeachMaterials(InputStream in){
		ArrayList<TeachMaterialBean> teachMaterials = null;
		TeachMaterialBean teachMaterial = null;
		
		if(in != null){
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				int eventType = parser.getEventType();
	
				String tagName = "";
				while (eventType != XmlPullParser.END_DOCUMENT) {
					tagName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						teachMaterials = new ArrayList<TeachMaterialBean>();
						break;
					case XmlPullParser.START_TAG:
						if ("tr".equals(tagName)) {
							teachMaterial = new TeachMaterialBean();
						} else if ("teachmaterialid".equals(tagName)) {
							String sId = parser.nextText();
							teachMaterial.setTeachMaterialId(Integer.valueOf(sId));
						} else if ("teachmaterialname".equals(tagName)) {
							String sName = parser.nextText();
							teachMaterial.setTeachMaterialName(sName);
						}else if("gradeid".equals(tagName)){
							String sGradeId = parser.nextText();
							teachMaterial.setGradeNodeId(Integer.valueOf(sGradeId));
						}else if("gradename".equals(tagName)){
							String sGradeName = parser.nextText();
							teachMaterial.setGradeName(sGradeName);
						}else if("bankid".equals(tagName)){
							String bankId = parser.nextText();
							teachMaterial.setBankId(Integer.valueOf(bankId));
						}else if("type".equals(tagName)){
							String type = parser.nextText();
							teachMaterial.setType(Integer.valueOf(type));
						}else if("trname".equals(tagName)){
							String trname = parser.nextText();
							teachMaterial.setTrName(trname);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("tr".equals(tagName)) {
							teachMaterials.add(teachMaterial);
							teachMaterial = null;
						}
						break;
					}
					// 进入下一个元素并触发相应事件
					eventType = parser.next();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				teachMaterials = null;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				teachMaterials = null;
			} catch (IOException e) {
				e.printStackTrace();
				teachMaterials = null;
			}
		}
		return teachMaterials;		
	}
	
	/*
	 * 获取收藏的题目
	 */
	public List<Chapter> getChapters(String studentId, String gradeId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", studentId);
		params.put("gradeid", gradeId);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.studentFavoritesQuesUrl, params);
		return in == null ? null : parseChapters(in);		
	}
	
	/**
	 * Pairs with getGradeList: both send studentid and bankid and parse with parseUserClasses.
	 * They differ only in the endpoint: the favourites grade info here, the error-question grade
	 * info there.
	 */
	public List<TeachMaterialGradeBean> getGradesByBank(String userId, String bankId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", userId);
		params.put("bankid", bankId);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.favoritesQuesGradeInfoUrl, params);
		return in == null ? null : parseUserClasses(in);
	}
	
	/**
	 * 获取章节错题
	 */
	public List<Chapter> getChapterList(String userId, String gradeId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", userId);
		params.put("gradeid", gradeId);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.studentErrorQues2Url, params);
		return in == null ? null : parseChapters(in);		
	}
	
	/**
	 * Handles three nesting levels: class opens a Chapter, nodes opens a fresh node list, node
	 * opens a NodeBean. End tags close them innermost first: the node joins the list, the list is
	 * attached to the chapter at nodes end, and the chapter joins the result at class end. Every
	 * value is kept as a string, so no NumberFormatException can come from the values here.
	 */
	private List<Chapter> parseChapters(InputStream in) {
		List<Chapter> chapters = null;
		Chapter chapter = null;
		
		NodeBean nodeBean = null;
		List<NodeBean> nodeBeans = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();

			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					chapters = new ArrayList<Chapter>();
					break;
				case XmlPullParser.START_TAG:
					if ("class".equals(tagName)) {
						chapter = new Chapter();
					} else if ("chapterid".equals(tagName)) {
						String chapterId = parser.nextText();
						chapter.setChapterId(chapterId);
					} else if ("chaptername".equals(tagName)) {
						String chapterName = parser.nextText();
						chapter.setChapterName(chapterName);
					} else if ("totalcount".equals(tagName)) {
						String totalCount = parser.nextText();
						chapter.setTotalCount(totalCount);
					} else if ("nodes".equals(tagName)) {
						// A second nodes element inside one class starts a new list, and
						// setNodeBeanList is called again with it when that element ends.
						nodeBeans = new ArrayList<NodeBean>();
					} else if ("node".equals(tagName)) {
						nodeBean = new NodeBean();
					} else if("nodeid".equals(tagName)){
						String nodeId = parser.nextText();
						nodeBean.setNodeId(nodeId);
					}else if("nodename".equals(tagName)){
						String nodeName = parser.nextText();
						nodeBean.setNodeName(nodeName);
					}else if("nodecount".equals(tagName)){
						String nodeCount = parser.nextText();
						nodeBean.setNodeCount(nodeCount);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("node".equals(tagName)) {
						nodeBeans.add(nodeBean);
						nodeBean = null;
					} else if ("nodes".equals(tagName)) {
						chapter.setNodeBeanList(nodeBeans);
						nodeBeans = null;
					} else if ("class".equals(tagName)) {
						chapters.add(chapter);
						chapter = null;
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return chapters;
	}
	/**
	 * Grade and teaching-material pairs for a student's error questions in one bank; null on no
	 * stream or a parse failure.
	 */
	public List<TeachMaterialGradeBean> getGradeList(String userId, String bankId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", userId);
		params.put("bankid", bankId);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.errorQuesGradesInfoUrl, params);
		return in == null ? null : parseUserClasses(in);
	}
	
	/**
	 * The only public parser in the class. It reads userclass items, mapping xmlgradeid and
	 * xmlgradename to the grade id and name; all four values stay strings, so only XML or IO
	 * errors lead to null.
	 */
	public List<TeachMaterialGradeBean> parseUserClasses(InputStream in){
		List<TeachMaterialGradeBean> teachMaterialGrades = null;
		TeachMaterialGradeBean teachMaterialGrade = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					teachMaterialGrades = new ArrayList<TeachMaterialGradeBean>();
					break;
				case XmlPullParser.START_TAG:
					if ("userclass".equals(tagName)) {
						teachMaterialGrade = new TeachMaterialGradeBean();
					} else if ("xmlgradeid".equals(tagName)) {
						String gradeId = parser.nextText();
						teachMaterialGrade.setGradeId(gradeId);
					} else if ("xmlgradename".equals(tagName)) {
						String gradeName = parser.nextText();
						teachMaterialGrade.setGradeName(gradeName);
					} else if ("teachmaterialid".equals(tagName)) {
						String teachMaterialId = parser.nextText();
						teachMaterialGrade.setTeachMaterialId(teachMaterialId);
					} else if ("teachmaterialname".equals(tagName)) {
						String teachMaterialName = parser.nextText();
						teachMaterialGrade.setTeachMaterialName(teachMaterialName);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("userclass".equals(tagName)) {
						teachMaterialGrades.add(teachMaterialGrade);
						teachMaterialGrade = null;
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}		
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return teachMaterialGrades;		
	}
	
	/*
	 * 获取付费订单信息
	 */
	public PayOrderInfoBean getPayOrderInfo(int type){
		Map<String,String> params =  new HashMap<String,String>();
		params.put("type", "" + type);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.defaultPayOrderInfoUrl, params);
		return in == null ? null : parsePayOrderInfo(in);
	}

	/**
	 * Reads two parallel offers, fields suffixed 1 and 2, each with year, month, day, price and
	 * two point values, all as integers. Any value that is not a whole number, such as "9.9",
	 * makes the whole result null.
	 */
	private PayOrderInfoBean parsePayOrderInfo(InputStream in){
		PayOrderInfoBean payOrderInfo = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					payOrderInfo = new PayOrderInfoBean();
					break;
				case XmlPullParser.START_TAG:
					if ("year1".equals(tagName)) {
						String year1 = parser.nextText();
						payOrderInfo.setYear1(Integer.valueOf(year1));
					} else if ("month1".equals(tagName)) {
						String month1 = parser.nextText();
						payOrderInfo.setMonth1(Integer.valueOf(month1));
					} else if ("day1".equals(tagName)) {
						String day1 = parser.nextText();
						payOrderInfo.setDay1(Integer.valueOf(day1));
					} else if ("price1".equals(tagName)) {
						String price1 = parser.nextText();
						payOrderInfo.setPrice1(Integer.valueOf(price1));
					}else if ("normalpoint1".equals(tagName)) {
						String normalPoint1 = parser.nextText();
						payOrderInfo.setNormalPoint1(Integer.valueOf(normalPoint1));
					}else if ("seniorpoint1".equals(tagName)) {
						String seniorPoint1 = parser.nextText();
						payOrderInfo.setSeniorPoint1(Integer.valueOf(seniorPoint1));
					}else if ("year2".equals(tagName)) {
						String year2 = parser.nextText();
						payOrderInfo.setYear2(Integer.valueOf(year2));
					}else if ("month2".equals(tagName)) {
						String month2 = parser.nextText();
						payOrderInfo.setMonth2(Integer.valueOf(month2));
					}else if ("day2".equals(tagName)) {
						String day2 = parser.nextText();
						payOrderInfo.setDay2(Integer.valueOf(day2));
					}else if ("price2".equals(tagName)) {
						String price2 = parser.nextText();
						payOrderInfo.setPrice2(Integer.valueOf(price2));
					}else if ("normalpoint2".equals(tagName)) {
						String normalPoint2 = parser.nextText();
						payOrderInfo.setNormalPoint2(Integer.valueOf(normalPoint2));
					}else if ("seniorpoint2".equals(tagName)) {
						String seniorPoint2 = parser.nextText();
						payOrderInfo.setSeniorPoint2(Integer.valueOf(seniorPoint2));
					}
					break;
				// The record has no container elements, so end tags need no handling.
				case XmlPullParser.END_TAG:
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return payOrderInfo;		
	}
	
	/*
	 * 向服务器端询问增值服务状态
	 */
	public SyncReturnBean syncUser(String studentId, String studentName,
			String client, int bankId, String schoolId){
		Map<String,String> params =  new HashMap<String,String>();
		params.put("userId", studentId);
		params.put("userName", URLEncoder.encode(studentName));
		params.put("client", client);
		params.put("bankId", bankId + "");
		params.put("schoolid", schoolId);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.syncUserStatusUrl, params);
		return in == null ? null : parseSyncReturn(in);
	}
	
	/**
	 * Creates the bean before parsing, so a reply lacking expireflag, sflag and error still yields
	 * a bean with default values, while any exception, including runtime ones, turns the result
	 * into null. Tags are matched regardless of event type, relying on nextText() to consume each
	 * matched element's end tag.
	 */
	private SyncReturnBean parseSyncReturn(InputStream in){
		SyncReturnBean syncReturn = new SyncReturnBean();
		
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				
				if ("expireflag".equals(tagName)) {
					String isExpire = parser.nextText();
					// As elsewhere, only "true" in any letter case gives true; "1" or an empty
					// element read as false.
					syncReturn.setIsExpire(Boolean.valueOf(isExpire));
				} else if ("sflag".equals(tagName)) {
					String flag = parser.nextText();
					syncReturn.setsFlag(Boolean.valueOf(flag));
				} else if ("error".equals(tagName)) {
					String error = parser.nextText();
					syncReturn.setError(error);
				}

				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return syncReturn;
	}
	
	/**
	 * 根据知识点编号删除薄弱知识点
	 */
	public boolean deleteWeakSpot(String studentId, String categoryId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentId", studentId);
		params.put("categoryId", categoryId);
		
		InputStream in = new HttpApiClient(context).openGetStream(ApiUrls.deleteWeakSpotUrl,
				params);
		return in == null ? false : parseSuccessFlag(in);
	}
	
	/**
	 * 获取success标签值，值只有两种，一种是"true",另一种是"false"
	 */
	private boolean parseSuccessFlag(InputStream in){
		boolean ret = false;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				if ("success".equals(tagName)) {
					String success = parser.nextText();
					ret = Boolean.valueOf(success);
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 保存作业数据
	 */
	public SaveHomeworkBean saveHomework(Map params, Map formParams, String audioFilePath, String comment) {
		// The maps are passed through unchecked to a multipart post, together with the audio file
		// at audioFilePath and the comment.
		String url = ApiUrls.addHomeWorkUrl;
		InputStream in = new HttpApiClient(context).postMultipart(url, params, formParams, audioFilePath, comment);
		// The reply holds the success flag and the saved record's id; null when no stream comes
		// back or the reply cannot be parsed.
		return in == null ? null : parseSaveHomework(in);
	}
	
	/**
	 * Flat record: success becomes a boolean via Boolean.valueOf and id an int. An empty or
	 * non-numeric id throws NumberFormatException, and the method returns null even if success was
	 * already read as true.
	 */
	private SaveHomeworkBean parseSaveHomework(InputStream in){
		SaveHomeworkBean saveHomework = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					saveHomework = new SaveHomeworkBean();
					break;
				case XmlPullParser.START_TAG:
					if ("success".equals(tagName)) {
						String success = parser.nextText();
						saveHomework.setSuccess(Boolean.valueOf(success));
					} else if ("id".equals(tagName)) {
						String id = parser.nextText();
						saveHomework.setId(Integer.valueOf(id));
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return saveHomework;
	}
	/*
	 * 获取TR大作业里的所有题目
	 */
	public BigHomeworkBean getBigHomework(String homeworkId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("homeworkid", homeworkId);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.trBigHomeWorkQuesUrl, params);
		return in == null ? null : parseBigHomework(in);
	}
	/**
	 * Builds a BigHomeworkBean with two header integers and a question list. A question may hold a
	 * childques block of sub-questions; while that block is open, each ques start creates a child
	 * instead of a top-level question. Every field tag goes to the open child if there is one,
	 * otherwise to the top-level question. After parsing, composite questions are replaced by
	 * their children in the flat list.
	 */
	private BigHomeworkBean parseBigHomework(InputStream in){
		BigHomeworkBean bigHomework = null;
		if(in != null){
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				int eventType = parser.getEventType();
				
				String tagName = "";
				QuesRandomBean question = null;
				QuesRandomBean childQues = null;
				List<QuesRandomBean> childQuesList = null;
				List<QuesRandomBean> questionList = null;
				// Created before the loop but filled only after it, so the flat list is attached
				// to the bean only once the whole document has parsed without error.
				List<QuesRandomBean> flatQuestionList = new ArrayList<QuesRandomBean>();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					tagName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						bigHomework = new BigHomeworkBean();
						questionList = new ArrayList<QuesRandomBean>();
						break;
					case XmlPullParser.START_TAG:
						if("answercardrowcount".equals(tagName)){
							String rowCount = parser.nextText();
							bigHomework.setAnswerCardRowCount(Integer.valueOf(rowCount));
						}else if("gsjxstunumberlength".equals(tagName)){
							String gsjxstunumberlength = parser.nextText();
							bigHomework.setGsjxStuNumberLength(Integer.valueOf(gsjxstunumberlength));
						}else if ("ques".equals(tagName)) {
							// Nesting is tracked by whether a childques list is open, so this
							// covers a single level of sub-questions.
							if (childQuesList == null) {
								question = new QuesRandomBean();
							}else{
								childQues = new QuesRandomBean();
							}
						} else if ("id".equals(tagName)) {
							String sId = parser.nextText();
							// A missing or non-numeric id does not abort parsing: the inner catch
							// leaves the id at 0, so "" and "q7" both become 0.
							int intId = 0;
							try{
								intId = Integer.valueOf(sId);
							}catch(Exception e){
								
							}
							if(childQues == null){
								question.setId(intId);
							}else{
								childQues.setId(intId);
							}
						} else if ("quesType".equals(tagName)) {
							// The type id comes from the first attribute and is read before
							// nextText(), because attributes can only be read while the parser
							// sits on the start tag. That attribute must be present and numeric.
							String attri = parser.getAttributeValue(0);
							int typeId = Integer.valueOf(attri);
							if (childQues == null) {
								question.setQuesTypeId(typeId);
							}else{
								childQues.setQuesTypeId(typeId);
							}
							String typeName = parser.nextText();
							if(childQues == null){
								question.setQuesType(typeName);
							}else{
								childQues.setQuesType(typeName);
							}
						}else if("quesBody".equals(tagName)){
							String quesBody = parser.nextText();
							if(childQues == null){
								question.setQuesBody(quesBody);
							}else{
								childQues.setQuesBody(quesBody);
							}
						}else if("quesAnswer".equals(tagName)){
							String quesAnsw = parser.nextText();
							if(childQues == null){
								question.setQuesAnswer(quesAnsw);
							}else{
								childQues.setQuesAnswer(quesAnsw);
							}
						}else if("quesParse".equals(tagName)){
							String quesParse = parser.nextText();
							if(childQues == null){
								question.setQuesParse(quesParse);
							}else{
								childQues.setQuesParse(quesParse);
							}
						}else if("optionA".equals(tagName)){
							String optionA = parser.nextText();
							if(childQues == null){
								question.setOptionA(optionA);
							}else{
								childQues.setOptionA(optionA);
							}
						}else if("optionB".equals(tagName)){
							String optionB = parser.nextText();
							if(childQues == null){
								question.setOptionB(optionB);
							}else{
								childQues.setOptionB(optionB);
							}
						}else if("optionC".equals(tagName)){
							String optionC = parser.nextText();
							if(childQues == null){
								question.setOptionC(optionC);
							}else{
								childQues.setOptionC(optionC);
							}
						}else if("optionD".equals(tagName)){
							String optionD = parser.nextText();
							if(childQues == null){
								question.setOptionD(optionD);
							}else{
								childQues.setOptionD(optionD);
							}
						}else if("optionE".equals(tagName)){
							String optionE = parser.nextText();
							if(childQues == null){
								question.setOptionE(optionE);
							}else{
								childQues.setOptionE(optionE);
							}
						}else if("optionF".equals(tagName)){
							String optionF = parser.nextText();
							if(childQues == null){
								question.setOptionF(optionF);
							}else{
								childQues.setOptionF(optionF);
							}
						}else if("optionG".equals(tagName)){
							String optionG = parser.nextText();
							if(childQues == null){
								question.setOptionG(optionG);
							}else{
								childQues.setOptionG(optionG);
							}
						}else if("TeachMaterialID".equals(tagName)){
							// These capitalised tags (TeachMaterialID, GradeID, ChapterID, NodeID,
							// QuesNumber, CategoryID, TRCategoryID) must hold whole numbers;
							// unlike id, a bad value here aborts the parse and the method returns
							// null.
							String teachmaterialid = parser.nextText();
							if(childQues == null){
								question.setTeachMaterialId(Integer.valueOf(teachmaterialid));
							}else{
								childQues.setTeachMaterialId(Integer.valueOf(teachmaterialid));
							}
						}else if("GradeID".equals(tagName)){
							String gradeId = parser.nextText();
							if(childQues == null){
								question.setGradeId(Integer.valueOf(gradeId));
							}else{
								childQues.setGradeId(Integer.valueOf(gradeId));
							}
						}else if("ChapterID".equals(tagName)){
							String chapterId = parser.nextText();
							if(childQues == null){
								question.setChapterId(Integer.valueOf(chapterId));
							}else{
								childQues.setChapterId(Integer.valueOf(chapterId));
							}
						}else if("NodeID".equals(tagName)){
							String nodeId = parser.nextText();
							if(childQues == null){
								question.setNodeId(Integer.valueOf(nodeId));
							}else{
								childQues.setNodeId(Integer.valueOf(nodeId));
							}
						}else if("CategoryName".equals(tagName)){
							// CategoryName here and the lower-case categoryname further down both
							// set the category name, so whichever appears later inside a question
							// wins.
							String categoryName = parser.nextText();
							if(childQues == null){
								question.setCategoryName(categoryName);
							}else{
								childQues.setCategoryName(categoryName);
							}
						}else if("QuesNumber".equals(tagName)){
							String quesNumber = parser.nextText();
							if(childQues == null){
								question.setQuesNumber(Integer.valueOf(quesNumber));
							}else{
								childQues.setQuesNumber(Integer.valueOf(quesNumber));
							}
						}else if("CategoryID".equals(tagName)){
							String categoryId = parser.nextText();
							if(childQues == null){
								question.setCategoryId(Integer.parseInt(categoryId));
							}else{
								childQues.setCategoryId(Integer.parseInt(categoryId));
							}
						}else if("TRCategoryID".equals(tagName)){
							String trCategoryId = parser.nextText();
							if(childQues == null){
								question.setTrCategoryId(Integer.valueOf(trCategoryId));
							}else{
								childQues.setTrCategoryId(Integer.valueOf(trCategoryId));
							}
						}else if("Point".equals(tagName)){
							String smark = parser.nextText();
							// The score is parsed as a float and truncated toward zero: "2.5"
							// gives 2 and "-0.5" gives 0. An empty value still throws
							// NumberFormatException and aborts the parse.
							int iMark = Float.valueOf(smark).intValue();
							if(childQues == null){
								question.setPoint(iMark);
							}else{
								childQues.setPoint(iMark);
							}
						}else if("categoryname".equals(tagName)){
							String sCategoryname = parser.nextText();
							if(childQues == null){
								question.setCategoryName(sCategoryname);
							}else{
								childQues.setCategoryName(sCategoryname);
							}
						}else if ("childques".equals(tagName)) {
							childQuesList = new ArrayList<QuesRandomBean>();
							// Opening childques marks the current top-level question as composite,
							// so a ques start tag must already have created that question.
							question.setBigQues(true);
						}
						break;
					case XmlPullParser.END_TAG:
						// A ques end closes a child while the childques list is open, and a
						// top-level question otherwise. Clearing childQues is what sends any later
						// field tags back to the top-level question.
						if ("ques".equals(tagName)) {
							if(childQuesList == null){
								questionList.add(question);
								question = null;
							}else{
								childQuesList.add(childQues);
								childQues = null;
							}
						}else if ("childques".equals(tagName)){
							question.setChildQuesList(childQuesList);
							childQuesList = null;
						}
						break;
					}
					// 进入下一个元素并触发相应事件
					eventType = parser.next();
				}
				// Example: a plain question Q1 and a composite Q2 (id 20) with children C1 and C2
				// become [Q1, C1, C2]. Each child gets parentId 20, Q2's body as parent body, and
				// Q2's category id and name, which overwrite any category the child carried. The
				// composite itself is not kept.
				for (QuesRandomBean q : questionList){
					if(!q.isBigQues()){
						flatQuestionList.add(q);
					}else{
						// A composite whose childques block held no ques elements adds nothing to
						// the flat list.
						for(QuesRandomBean cq : q.getChildQuesList()){
							cq.setParentId(q.getId());
							cq.setParentQuesBody(q.getQuesBody());
							cq.setCategoryId(q.getCategoryId());
							cq.setCategoryName(q.getCategoryName());
							flatQuestionList.add(cq);
						}
					}
				}
				bigHomework.setBigHomeworkList(flatQuestionList);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return null;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return bigHomework;
	}
	/**
	 * 根据知识点获取试题
	 */
	public ArrayList<QuesDetail> getQuesDetails(String categoryId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("categoryid", categoryId);
		
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.quesRandomByCategoryUrl, params);
		return in == null ? null : parseQuesDetails(in);
	}
	
	/**
	 * Follows parseBigHomework's child-question routing with fewer fields and some text clean-up:
	 * literal <br/> strings are removed from the body, explanation and options, and the body also
	 * loses a fixed marker string. Question type ids come from the local database rather than from
	 * the XML.
	 */
	private ArrayList<QuesDetail> parseQuesDetails(InputStream in) {
		ArrayList<QuesDetail> quesDetails = null;
		if (in != null) {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				int eventType = parser.getEventType();
				
				String tagName = "";
				QuesDetail quesDetail = null;
				QuesDetail childQues = null;
				List<QuesDetail> childQuesList = null;
				List<QuesDetail> questionList = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					tagName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						questionList = new ArrayList<QuesDetail>();
						break;
					case XmlPullParser.START_TAG:
						if ("ques".equals(tagName)) {
							if(childQuesList == null){
								quesDetail = new QuesDetail();
							}else{
								childQues = new QuesDetail();
							}
						} else if ("id".equals(tagName)) {
							String sId = parser.nextText();
							int intId = 0;
							try{
								intId = Integer.valueOf(sId);
							}catch(Exception e){
								
							}
							if(childQues == null){
								quesDetail.setId(intId);
							}else{
								childQues.setId(intId);
							}
						} else if ("quesType".equals(tagName)) {
							String typeName = parser.nextText();
							// Looks up the id by the trimmed type name through the DatabaseHelper
							// singleton and stores it as a string, while the name itself is stored
							// untrimmed.
							int type = DatabaseHelper.getInstance(context).getQuesTypeIdByName(typeName.trim());
							if(childQues == null){
								quesDetail.setQuesTypeName(typeName);
								quesDetail.setQuesTypeId(type + "");
							}else{
								childQues.setQuesTypeName(typeName);
								childQues.setQuesTypeId(type + "");
							}
						} else if ("QuesNumber".equals(tagName)) {
							String quesNumber = parser.nextText();
							if(childQues == null){
								quesDetail.setQuesNumber(quesNumber);
							}else{
								childQues.setQuesNumber(quesNumber);
							}
						} else if ("quesBody".equals(tagName)) {
							// The marker is removed wherever it occurs in the body, not only at
							// the start.
							String quesBody = parser.nextText().replace("【题文】", "");
							// replace() removes every occurrence, e.g. "a<br/>b<br/>" becomes
							// "ab".
							quesBody = quesBody.replace("<br/>", "");
							if(childQues == null){
								quesDetail.setQuesBody(quesBody);
							}else{
								childQues.setQuesBody(quesBody);
							}
						} else if ("quesAnswer".equals(tagName)) {
							// The answer text is kept as received, unlike the body, explanation
							// and options.
							String quesAnswer = parser.nextText();
							if(childQues == null){
								quesDetail.setQuesAnswer(quesAnswer);
							}else{
								childQues.setQuesAnswer(quesAnswer);
							}
						} else if ("quesParse".equals(tagName)) {
							String quesParse = parser.nextText();
							quesParse = quesParse.replace("<br/>", "");
							if(childQues == null){
								quesDetail.setQuesParse(quesParse);
							}else{
								childQues.setQuesParse(quesParse);
							}
						} else if ("optionA".equals(tagName)) {
							String optionA = parser.nextText();
							optionA = optionA.replace("<br/>", "");
							if(childQues == null) {
								quesDetail.setOptionA(optionA);
							}else{
								childQues.setOptionA(optionA);
							}
						} else if ("optionB".equals(tagName)) {
							String optionB = parser.nextText();
							optionB = optionB.replace("<br/>", "");
							if(childQues == null) {
								quesDetail.setOptionB(optionB);
							}else{
								childQues.setOptionB(optionB);
							}
						} else if ("optionC".equals(tagName)) {
							String optionC = parser.nextText();
							optionC = optionC.replace("<br/>", "");
							if(childQues == null) {
								quesDetail.setOptionC(optionC);
							}else{
								childQues.setOptionC(optionC);
							}
						} else if ("optionD".equals(tagName)) {
							String optionD = parser.nextText();
							optionD = optionD.replace("<br/>", "");
							if(childQues == null) {
								quesDetail.setOptionD(optionD);
							}else{
								childQues.setOptionD(optionD);
							}
						}else if("optionE".equals(tagName)){
							String optionE = parser.nextText();
							optionE = optionE.replace("<br/>", "");
							if(childQues == null){
								quesDetail.setOptionE(optionE);
							}else{
								childQues.setOptionE(optionE);
							}
						}else if("optionF".equals(tagName)){
							String optionF = parser.nextText();
							optionF = optionF.replace("<br/>", "");
							if(childQues == null){
								quesDetail.setOptionF(optionF);
							}else{
								childQues.setOptionF(optionF);
							}
						}else if("optionG".equals(tagName)){
							String optionG = parser.nextText();
							optionG = optionG.replace("<br/>", "");
							if(childQues == null){
								quesDetail.setOptionG(optionG);
							}else{
								childQues.setOptionG(optionG);
							}
						}else if("CategoryID".equals(tagName)){
							String categoryId = parser.nextText();
							if(childQues == null){
								// CategoryID uses parseInt with no fallback, so a non-numeric
								// value aborts the parse and returns null, whereas a bad id just
								// becomes 0.
								quesDetail.setCategoryId(Integer.parseInt(categoryId));
							}else{
								childQues.setCategoryId(Integer.parseInt(categoryId));
							}
						}else if("categoryname".equals(tagName)){
							String sCategoryname = parser.nextText();
							if(childQues == null){
								quesDetail.setCategoryName(sCategoryname);
							}else{
								childQues.setCategoryName(sCategoryname);
							}
						}else if ("childques".equals(tagName)) {
							childQuesList = new ArrayList<QuesDetail>();
							quesDetail.setBigQues(true);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("ques".equals(tagName)) {
							if(childQuesList == null){
								questionList.add(quesDetail);
								quesDetail = null;
							}else{
								childQuesList.add(childQues);
								childQues = null;
							}
						}else if ("childques".equals(tagName)){
							quesDetail.setChildQuesList(childQuesList);
							childQuesList = null;
						}
						break;
					}
					// 进入下一个元素并触发相应事件
					eventType = parser.next();
				}
				// The result list is created only after the loop, so a parse error returns null
				// and never a partial list; with no ques elements the list is empty.
				quesDetails = new ArrayList<QuesDetail>();
				for (QuesDetail q : questionList){
					if(!q.isBigQues()){
						quesDetails.add(q);
					}else{
						for(QuesDetail cq : q.getChildQuesList()){
							cq.setParentId(q.getId());
							// Children here also inherit the parent's type name, which the other
							// two flattening loops in this class do not copy.
							cq.setParentQuesTypeName(q.getQuesTypeName());
							cq.setParentQuesBody(q.getQuesBody());
							cq.setCategoryId(q.getCategoryId());
							cq.setCategoryName(q.getCategoryName());
							quesDetails.add(cq);
						}
					}
				}
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return null;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return quesDetails;
	}
	/*
	 * 获得本教材的所有知识点
	 */
	public List<StudentWeakSpotBean> getWeakSpots(String studentId, String bankId){
		// Sends studentid and bankid and returns one bean per category element; null on no stream
		// or a bad integer field.
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", studentId);
		params.put("bankid", bankId);
		
		InputStream in = new HttpApiClient(context).openGetStream(ApiUrls.weakSpotUrl, params);
		
		return in == null ? null : parseWeakSpots(in);
	}

	/**
	 * The item tag is category; id, gradeid, chapterid and categoryid must be integers, while
	 * categoryname is free text.
	 */
	private List<StudentWeakSpotBean> parseWeakSpots(InputStream in) {
		List<StudentWeakSpotBean> weakSpots = null;
		StudentWeakSpotBean weakSpot = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					weakSpots = new ArrayList<StudentWeakSpotBean>();
					break;
				case XmlPullParser.START_TAG:
					if ("category".equals(tagName)) {
						weakSpot = new StudentWeakSpotBean();
					} else if ("id".equals(tagName)) {
						String sId = parser.nextText();
						weakSpot.setId(Integer.valueOf(sId));
					} else if ("gradeid".equals(tagName)) {
						String sGradeId = parser.nextText();
						weakSpot.setGradeId(Integer.valueOf(sGradeId));
					}else if("chapterid".equals(tagName)){
						String sChapterId = parser.nextText();
						weakSpot.setChapterId(Integer.valueOf(sChapterId));
					}else if("categoryid".equals(tagName)){
						String sCategoryId = parser.nextText();
						weakSpot.setCategoryId(Integer.valueOf(sCategoryId));
					}else if("categoryname".equals(tagName)){
						String sCategoryName = parser.nextText();
						weakSpot.setCategoryName(sCategoryName);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("category".equals(tagName)) {
						weakSpots.add(weakSpot);
						weakSpot = null;
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return weakSpots;
	}
	
	public String submitAnswer(String homeworkId, String homeworkAssignId, String studentId,
			String quesId, String answer, int stuNumberLength){
		// Ids go in the query and the answer in the form body. Each value is prefixed with "", so
		// a null argument becomes the text "null" rather than a null map value.
		Map<String, String> params =  new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();
		
		params.put("homeworkid", "" + homeworkId);
		params.put("homeworkassignid", "" + homeworkAssignId);
		params.put("studentid", "" + studentId);
		params.put("quesid", "" + quesId);
		formParams.put("answer", "" + answer);
		InputStream in;
		// A student-number length of exactly 1 selects the tool endpoint; any other value,
		// including 0 or 2, uses the normal one.
		if(stuNumberLength == 1){
			in = new HttpApiClient(context).postForm(ApiUrls.toolUpdateScanResultUrl, 
					params, formParams);
		}else{
			in = new HttpApiClient(context).postForm(ApiUrls.updateScanResultUrl, 
					params, formParams);
		}
		
		// Returns the raw success text: "false" without a stream or on a caught parse error, and
		// "" if the reply has no success element.
		return in == null ? "false" : parseSuccessMessage(in);
	}
	
	/*
	 * 获取答题结果
	 */
	public List<QuestionForStudentBean> getStudentQuestions(String homeworkId, 
			String homeworkAssignId, String studentId, int stuNumberLength){
		// Same endpoint split as submitAnswer: a length of 1 reads toolScanResultUrl and anything
		// else scanResultUrl; both replies go to parseStudentQuestions.
		Map<String, String> params =  new HashMap<String, String>();
		params.put("homeworkid", homeworkId);
		params.put("homeworkassignid", homeworkAssignId);
		params.put("studentid", studentId);
		InputStream in;
		if(stuNumberLength == 1){
			in  = new HttpApiClient(context).openGetStream(ApiUrls.toolScanResultUrl, params);
		}else{
			in  = new HttpApiClient(context).openGetStream(ApiUrls.scanResultUrl, params);
		}
		return in == null ? null : parseStudentQuestions(in);
	}
	
	/**
	 * One bean per question element. The student's answer and the correct answer stay text, while
	 * the ids, type, order and question number must be integers, or the whole list becomes null.
	 */
	private List<QuestionForStudentBean> parseStudentQuestions(InputStream in){
		List<QuestionForStudentBean> studentQuestions = null;
		QuestionForStudentBean studentQuestion = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					studentQuestions = new ArrayList<QuestionForStudentBean>();
					break;
				case XmlPullParser.START_TAG:
					if ("question".equals(tagName)) {
						studentQuestion = new QuestionForStudentBean();
					} else if ("questionid".equals(tagName)) {
						String sQuestId = parser.nextText();
						studentQuestion.setQuestionId(Integer.valueOf(sQuestId));
					} else if ("questypeid".equals(tagName)) {
						String sQuesType = parser.nextText();
						studentQuestion.setQuesTypeId(Integer.valueOf(sQuesType));
					}else if("ordernumber".equals(tagName)){
						String sOrderNum = parser.nextText();
						studentQuestion.setOrderNumber(Integer.valueOf(sOrderNum));
					}else if("studentanswer".equals(tagName)){
						String sStuAnsw = parser.nextText();
						studentQuestion.setStudentAnswer(sStuAnsw);
					}else if("quesanswer".equals(tagName)){
						String sQuesAnsw = parser.nextText();
						studentQuestion.setQuesAnswer(sQuesAnsw);
					}else if("quesnumber".equals(tagName)){
						String sQuesNumber = parser.nextText();
						studentQuestion.setQuesNumber(Integer.valueOf(sQuesNumber));
					}
					break;
				case XmlPullParser.END_TAG:
					if("question".equals(tagName)){
						studentQuestions.add(studentQuestion);
						studentQuestion = null;
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return studentQuestions;		
	}
	
	public String submitParams(Map<String, String> params ,Map<String, String> formParams){
		// Posts caller-built query and form maps unchanged to submitAnswer20150921Url; the string
		// result follows the same rules as submitAnswer.
		InputStream in = new HttpApiClient(context).
				postForm(ApiUrls.submitAnswer20150921Url, params, formParams);
		
		return in == null ? "false" : parseSuccessMessage(in);
	}
	/**
	 * 获取success标签值，解析出错时返回"false"
	 */
	private String parseSuccessMessage(InputStream in){
		// Behaves like parseSuccessText: the last success text wins, "" when the tag is absent,
		// and "false" on a caught number, XML or IO failure.
		String ret = "";
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				if ("success".equals(tagName)) {
					String success = parser.nextText();
					ret = success;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}			
		} catch (NumberFormatException e) {
			e.printStackTrace();
			ret = "false";
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			ret = "false";
		} catch (IOException e) {
			e.printStackTrace();
			ret = "false";
		}
		return ret;
	}
	
	/***
	 * 批改套套的作业
	 */
	public HomeworkCorrectBean getHomeworkCorrect(String homeworkId){
		new HomeworkCorrectBean();
		// Fetches one homework's questions for correction; null when no stream arrives, when the
		// reply carries a message element, or on a parse failure.
		Map<String, String> params = new HashMap<String, String>();
		params.put("homeworkid", homeworkId);
		InputStream in = new HttpApiClient(context).
				openGetStream(ApiUrls.homeWorkQuestionAltUrl, params);
		return in == null ? null : parseHomeworkCorrect(in);
	}
	
	/**
	 * Unlike parseBigHomework, the result bean and question list are created when the homeworkid
	 * tag appears rather than at START_DOCUMENT, so homeworkid must come before every other field
	 * and ques element. All tag names here are lower-case.
	 */
	private HomeworkCorrectBean parseHomeworkCorrect(InputStream in){
		HomeworkCorrectBean homeworkCorrect = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			
			String tagName = "";
			QuesRandomBean question = null;
			QuesRandomBean childQues = null;
			List<QuesRandomBean> childQuesList = null;
			List<QuesRandomBean> questionList = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("message".equals(tagName)){
						// A message start tag anywhere ends parsing at once with null, skipping
						// the flattening step.
						return null;
					}else if("homeworkid".equals(tagName)){
						homeworkCorrect = new HomeworkCorrectBean();
						questionList = new ArrayList<QuesRandomBean>();
						String shomeworkid = parser.nextText();
						homeworkCorrect.setHomeworkId(Integer.valueOf(shomeworkid));
						
					}else if("gradeid".equals(tagName)){
						String sgradeid = parser.nextText();
						homeworkCorrect.setGradeId(Integer.valueOf(sgradeid));
					}else if("gradename".equals(tagName)){
						String sgradename = parser.nextText();
						homeworkCorrect.setGradeName(sgradename);
					}else if("chapterid".equals(tagName)){
						String schapterid = parser.nextText();
						homeworkCorrect.setChapterId(Integer.valueOf(schapterid));
					}else if("chaptername".equals(tagName)){
						String schaptername = parser.nextText();
						homeworkCorrect.setChapterName(schaptername);
					}
					// This second chain is separate from the header chain above, but no tag name
					// appears in both, so each tag is handled at most once.
					if ("ques".equals(tagName)) {
						if (childQuesList == null) {
							question = new QuesRandomBean();
						}else{
							childQues = new QuesRandomBean();
						}
					} else if ("quesid".equals(tagName)) {
						String sId = parser.nextText();
						int intId = 0;
						try{
							intId = Integer.valueOf(sId);
						}catch(Exception e){
							
						}
						if(childQues == null){
							question.setId(intId);
						}else{
							childQues.setId(intId);
						}
					}else if ("bankid".equals(tagName)) {
						// A bad bankid falls back to 0 like quesid, whereas questypeid and
						// categoryid use Integer.valueOf with no fallback and abort the parse on
						// bad text.
						String bankIdText = parser.nextText();
						int bankId = 0;
						try{
							bankId= Integer.valueOf(bankIdText);
						}catch(Exception e){
							
						}
						if(childQues == null){
							question.setBankId(bankId);
						}else{
							childQues.setBankId(bankId);
						}
					}else if("questypeid".equals(tagName)){
						String sQuesTypeid = parser.nextText();
						int iQuesTypeId = Integer.valueOf(sQuesTypeid);
						if(childQues == null){
							question.setQuesTypeId(iQuesTypeId);
						}else{
							childQues.setQuesTypeId(iQuesTypeId);
						}
					}else if("quesbody".equals(tagName)){
						String quesbody = parser.nextText();
						if(childQues == null){
							question.setQuesBody(quesbody);
						}else{
							childQues.setQuesBody(quesbody);
						}
					}else if("quesanswer".equals(tagName)){
						String quesanswer = parser.nextText();
						if(childQues == null){
							question.setQuesAnswer(quesanswer);
						}else{
							childQues.setQuesAnswer(quesanswer);
						}
					}else if("quesparse".equals(tagName)){
						String quesparse = parser.nextText();
						if(childQues == null){
							question.setQuesParse(quesparse);
						}else{
							childQues.setQuesParse(quesparse);
						}
					}else if("optiona".equals(tagName)){
						String optiona = parser.nextText();
						if(childQues == null){
							question.setOptionA(optiona);
						}else{
							childQues.setOptionA(optiona);
						}
					}else if("optionb".equals(tagName)){
						String optionb = parser.nextText();
						if(childQues == null){
							question.setOptionB(optionb);
						}else{
							childQues.setOptionB(optionb);
						}
					}else if("optionc".equals(tagName)){
						String optionc = parser.nextText();
						if(childQues == null){
							question.setOptionC(optionc);
						}else{
							childQues.setOptionC(optionc);
						}
					}else if("optiond".equals(tagName)){
						String optiond = parser.nextText();
						if(childQues == null){
							question.setOptionD(optiond);
						}else{
							childQues.setOptionD(optiond);
						}
					}else if("optione".equals(tagName)){
						String optione = parser.nextText();
						if(childQues == null){
							question.setOptionE(optione);
						}else{
							childQues.setOptionE(optione);
						}
					}else if("optionf".equals(tagName)){
						String optionf = parser.nextText();
						if(childQues == null){
							question.setOptionF(optionf);
						}else{
							childQues.setOptionF(optionf);
						}
					}else if("optiong".equals(tagName)){
						String optiong = parser.nextText();
						if(childQues == null){
							question.setOptionG(optiong);
						}else{
							childQues.setOptionG(optiong);
						}
					}else if("categoryid".equals(tagName)){
						String categoryid = parser.nextText();
						int icategoryid = Integer.valueOf(categoryid);
						if(childQues == null){
							question.setCategoryId(icategoryid);
						}else{
							childQues.setCategoryId(icategoryid);
						}
					}else if("categoryname".equals(tagName)){
						String scategoryName = parser.nextText();
						if(childQues == null){
							question.setCategoryName(scategoryName);
						}else{
							childQues.setCategoryName(scategoryName);
						}
					}else if("point".equals(tagName)){
						String spoint = parser.nextText();
						int ipoint = 0;
						try{
							// point is read with parseInt, so a decimal such as "2.5" falls back
							// to 0 here, whereas parseBigHomework would truncate it to 2.
							ipoint = Integer.parseInt(spoint);
						}catch(Exception e){}
						if(childQues == null){
							question.setPoint(ipoint);
						}else{
							childQues.setPoint(ipoint);
						}
					}else if ("childques".equals(tagName)) {
						childQuesList = new ArrayList<QuesRandomBean>();
						question.setBigQues(true);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("ques".equals(tagName)) {
						if(childQuesList == null){
							questionList.add(question);
							question = null;
						}else{
							childQuesList.add(childQues);
							childQues = null;
						}
					}else if ("childques".equals(tagName)){
						question.setChildQuesList(childQuesList);
						childQuesList = null;
					}
					break;
				}
				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}
			// Flattened as in parseBigHomework: each child inherits its parent's id, body,
			// category id and category name, and the composite itself is left out.
			List<QuesRandomBean> flatQuestionList = new ArrayList<QuesRandomBean>();
			for (QuesRandomBean q : questionList){
				if(!q.isBigQues()){
					flatQuestionList.add(q);
				}else{
					for(QuesRandomBean cq : q.getChildQuesList()){
						cq.setParentId(q.getId());
						cq.setParentQuesBody(q.getQuesBody());
						cq.setCategoryId(q.getCategoryId());
						cq.setCategoryName(q.getCategoryName());
						flatQuestionList.add(cq);
					}
				}
			}
			
			homeworkCorrect.setQuestionBeanList(flatQuestionList);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return homeworkCorrect;
	}
}
