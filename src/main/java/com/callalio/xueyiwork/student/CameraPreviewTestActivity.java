package com.callalio.xueyiwork.student;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.testPaperEng.RecogEngineEng;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.NetworkUtil;
import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.api.StatisticsHelper;
import com.callalio.xueyiwork.student.api.TextHelper;
import com.callalio.xueyiwork.student.api.ToastUtil;
import com.callalio.xueyiwork.student.bean.BigHomeworkBean;
import com.callalio.xueyiwork.student.bean.HomeworkCorrectBean;
import com.callalio.xueyiwork.student.bean.QuesRandomBean;
import com.callalio.xueyiwork.student.bean.ScanAnswer;
import com.callalio.xueyiwork.student.constant.XyApplication;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.model.ResultField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPreviewTestActivity extends Activity implements AdapterView.OnItemSelectedListener{
	
	CameraPreview cameraPreview;
	
	private RelativeLayout previewLayout, cropLayout;	
	private TextView statusText;
	private ArrayAdapter<String> sizeAdapter;
	
	private int cameraIndex = 0;
		
	RecognitionThread frameProcessor;
	DatabaseHelper answerSubmitter;
	
	private ProgressDialog loadingDialog;
	ProgressDialog progressDialog;
	
	//data
	HomeworkCorrectBean correctBean;
	List<String> answerList;
	
	//features
	private boolean beepEnabled, vibrateEnabled;
	private MediaPlayer mediaPlayer;
	
	Context context;
	
	boolean uploading = false;
	String homeworkId = null;
	String bankId = null;
	private String classId = null;
	private String className = null;
	private String chosenQuesNumber = null;
	private String[] chosenQuesNumbers;
	private boolean paused = false;
	
	String trHomeworkId = null;
	String trType = null;
	
	private List<QuesRandomBean> quesList = null;
	
	private int studentNumberLength = 0;
	
	private final int msgRestoreSize = 0;
	private final int one = 1;
	private final int two = 2;
	
	private final int six = 6;
	private final int seven = 7;
	private final int eight = 8;
	private final int nine = 9;
	private final int ten = 10;
	
	private final int eleven = 11;
	private final int three = 3;
	private final int four = 4;
	private final int five = 5;
	private final int twelve = 12;
	
	boolean running = true;
	
	Handler handler = new ScanHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XyApplication.getInstance().addActivity(this);
		context = this;
		getActionBar().hide();
		setContentView(R.layout.test);
		
		initViews();
		readIntentExtras();
		checkNetworkAndStart();
	}
	
	private void initViews() {
		Spinner spinner = (Spinner)this.findViewById(R.id.spinner_size);
		
		sizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(sizeAdapter);
		spinner.setOnItemSelectedListener(this);
		
		previewLayout = (RelativeLayout)this.findViewById(R.id.layout);
		cropLayout = (RelativeLayout)this.findViewById(R.id.croplayout);
		statusText = (TextView)this.findViewById(R.id.txtStatus);
				
		ScanHelper.spinnerPosition = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("CAMERASIZE_INDEX", -1);
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		bankId = intent.getStringExtra("BANK_ID");
		trType = intent.getStringExtra("TR_TYPE");
		trHomeworkId = intent.getStringExtra("TR_HOMEWORK_ID");
		homeworkId = intent.getStringExtra("HOMEWORK_ID");
		chosenQuesNumber = intent.getStringExtra("CHOOSED_QUES_NUMBER");
		// Requires the extra. Its first character is dropped before splitting, so "_3_5" gives
		// ["3", "5"]. Entry i is appended to answer record i in submitAnswers.
		chosenQuesNumbers = chosenQuesNumber.substring(1).split("_");
		BigHomeworkBean bignHomeworkBean = (BigHomeworkBean) intent.getSerializableExtra("BIG_HOMEWORK_BEAN");
		quesList =  bignHomeworkBean.getBigHomeworkList();
		studentNumberLength = bignHomeworkBean.getGsjxStuNumberLength();
		initRecognizer(bignHomeworkBean.getAnswerCardRowCount());
		loadClassInfo();
		answerSubmitter = DatabaseHelper.getInstance(context);
	}
	
	private void loadClassInfo() {
		classId = PrefsUtil.getString("xueyistudent_ClassId");
		className = PrefsUtil.getString("xueyistudent_GradeName") + PrefsUtil.getString("xueyistudent_ClassName");
	}
	
	private void initRecognizer(int rowCount) {
		if (ScanHelper.recogEngine == null) {
			ScanHelper.recogEngine = new RecogEngineEng(context);
		}
		// Each answer card row has 16 cells, so 5 rows give 80 cells and a threshold level of 80.
		ScanHelper.resultData = new int[rowCount * 16];
		ScanHelper.sizeLevel = rowCount*16;
		ScanHelper.setThreshold(ScanHelper.sizeLevel);
	}
	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		switch(parent.getId()) {
		case R.id.spinner_size:
			if (CameraUtil.isCameraAvailable(this)) {
			      // Calling onPause releases the current preview before a new one is built. If no
			      // preview existed, onPause sets paused and finishes the activity, so nothing
			      // more is done here.
			      onPause();
			      if (paused) {
			        break;
			      }
			      startCamera();
			}
		
			Rect rect = new Rect();
			previewLayout.getDrawingRect(rect);
			
		
			// Position 0 is the "Auto" entry added in startCamera. Later positions are shifted by
			// one to index the supported size list.
			if(position == 0) {
				cameraPreview.surfaceChanged(null, 0, rect.width(), rect.height());
			}else {
				cameraPreview.setPreviewSizeIndex(position - 1, rect.width(), rect.height());
			}		
			
			Camera.Size size = cameraPreview.getPreviewSize();
			String cameraSize = String.format("%d * %d", size.width, size.height);
			statusText.setText(cameraSize);
			
			float rw = cameraPreview.displayWidth;
			float rh = cameraPreview.displayHeight;
			
			// These ScanHelper fields receive the display width and height of the chosen preview.
			ScanHelper.previewDisplayWidth = cameraPreview.displayWidth;
			ScanHelper.previewDisplayHeight = cameraPreview.displayHeight;
			
		
			cropLayout.getLayoutParams().width = cameraPreview.displayHeight;
			// The crop height is the display height scaled by ScanHelper.scaleRatio.
			cropLayout.getLayoutParams().height = (int)(rh * ScanHelper.scaleRatio);
			cropLayout.requestLayout();
			
			cameraPreview.startPreview();
			break;
		}
		
	}


	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	
	/**
	 * Any failure while laying out the answer card shows an error toast and closes the screen.
	 */
	final void initScanner() {
		  try {
			  
		      fillAnswerCard();
			  
		  } catch (Exception ex) {
			  ex.printStackTrace();
			  ToastUtil.showToast(context, "初始化扫描答题卡出错！", 1);
			  finish();
		  }
	}
	
	final void showLoadingDialog() {
		loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage("正获取作业信息，请稍后扫描答题卡...");
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	
	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}	
	}
	
	private void checkNetworkAndStart() {
		// Without a network connection only a toast is shown, and the question load thread is not
		// started.
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.showToast(context, context.getString(R.string.net_notconnect), 0);
		}else {
			QuestionLoadThread questionLoadThread = new QuestionLoadThread(this);
			questionLoadThread.start();
		}
	}
	
	// Lays the questions out on the answer card, 16 cells per row, and hands the layout to the engine.
	private void fillAnswerCard() {
		// resultData has sizeLevel cells, so the whole layout must fit in the row count passed to
		// initRecognizer.
		int sizeLimit = ScanHelper.sizeLevel;
		//Clear array
		for (int clearIndex = 0; clearIndex < sizeLimit; clearIndex++) {
			ScanHelper.resultData[clearIndex] = 0;
		}		
			
		int quesIndex_Answer =0;
		int mainQuestionLimit = quesList.size();
		
		int index_ResultData = 0;
		
		int QuesIndexInAnswerCard = 0;
		// Runs while both lists have entries. Types 2, 3 and 6 take one cell, type 4 two cells and
		// types 5 and 7 four cells. Other types take one or two score cells.
		for (int mainQuestionIndex = 0; mainQuestionIndex < mainQuestionLimit && quesIndex_Answer<correctBean.getQuestionBeanList().size(); mainQuestionIndex++) {
			int chlid_AnswerId = correctBean.getQuestionBeanList().get(quesIndex_Answer).getId();
			String main_Type = "" + quesList.get(mainQuestionIndex).getQuesTypeId();
			int main_ID = quesList.get(mainQuestionIndex).getId();
			int main_Point = quesList.get(mainQuestionIndex).getPoint();
			if (main_Type.equals("2") || main_Type.equals("3") || main_Type.equals("6")) {
				// A question never straddles two rows. If it does not fit in the cells left, the
				// rest of the row is zero-filled, the column resets and mainQuestionIndex--
				// retries the same question on the next row. For example, a type-4 question
				// reached at column 15 zeroes cell 15 and then takes cells 0-1 of the next row.
				if ((QuesIndexInAnswerCard + one) > 16) {
					
					for (int k = 0; k < 16-QuesIndexInAnswerCard; k++) {
						ScanHelper.resultData[index_ResultData] = 0;
						index_ResultData++;
					}
					mainQuestionIndex--;
					QuesIndexInAnswerCard=0;
				}else{
					// A match with the next answered question marks its cells 1, and
					// quesIndex_Answer moves on. A mismatch still uses the cells but writes 0 and
					// keeps waiting for that answered question.
					if (chlid_AnswerId == main_ID) {					
						ScanHelper.resultData[index_ResultData] = 1;	
						QuesIndexInAnswerCard = QuesIndexInAnswerCard+one;
						quesIndex_Answer++;
						index_ResultData++;
						
					}else{						
						ScanHelper.resultData[index_ResultData] = 0;
						index_ResultData++;
						QuesIndexInAnswerCard =QuesIndexInAnswerCard+one;
					}
				}
			}else if (main_Type.equals("4")) {
				if ((QuesIndexInAnswerCard + two) > 16) {
					
					for (int k = 0; k < 16-QuesIndexInAnswerCard; k++) {
						ScanHelper.resultData[index_ResultData] = 0;
						index_ResultData++;
					}
					mainQuestionIndex--;
					QuesIndexInAnswerCard=0;
				}else{
					if (chlid_AnswerId == main_ID) {
						ScanHelper.resultData[index_ResultData] = 1;index_ResultData++;
						ScanHelper.resultData[index_ResultData] = 1;index_ResultData++;									
						QuesIndexInAnswerCard = QuesIndexInAnswerCard+two;
						quesIndex_Answer++;
						
					}else{						
						ScanHelper.resultData[index_ResultData] = 0;index_ResultData++;
						ScanHelper.resultData[index_ResultData] = 0;index_ResultData++;
						QuesIndexInAnswerCard = QuesIndexInAnswerCard+two;
					}
				}
				
						
			}else if (main_Type.equals("5") || main_Type.equals("7")) {
				if ((QuesIndexInAnswerCard + four) > 16) {
				
					for (int k = 0; k < 16-QuesIndexInAnswerCard; k++) {
						ScanHelper.resultData[index_ResultData] = 0;
						index_ResultData++;
					}
					mainQuestionIndex--;
					QuesIndexInAnswerCard=0;
				}else{
					if (chlid_AnswerId == main_ID) {
						ScanHelper.resultData[index_ResultData] = 1;index_ResultData++;
						ScanHelper.resultData[index_ResultData] = 1;index_ResultData++;
						ScanHelper.resultData[index_ResultData] = 1;index_ResultData++;
						ScanHelper.resultData[index_ResultData] = 1;index_ResultData++;										
						QuesIndexInAnswerCard = QuesIndexInAnswerCard+four;
						quesIndex_Answer++;
						
					}else{						
						ScanHelper.resultData[index_ResultData] = 0;index_ResultData++;
						ScanHelper.resultData[index_ResultData] = 0;index_ResultData++;
						ScanHelper.resultData[index_ResultData] = 0;index_ResultData++;
						ScanHelper.resultData[index_ResultData] = 0;index_ResultData++;
						QuesIndexInAnswerCard = QuesIndexInAnswerCard+four;
					}
				}
			}else {
				// all other types are scored: one cell below 10 points, two cells otherwise
				if (main_Point < 10) {
					if ((QuesIndexInAnswerCard + one) > 16) {
						
						for (int k = 0; k < 16-QuesIndexInAnswerCard; k++) {
							ScanHelper.resultData[index_ResultData] = 0;
							index_ResultData++;
						}
						mainQuestionIndex--;
						QuesIndexInAnswerCard=0;
					}else{
						if (chlid_AnswerId == main_ID ) {
							ScanHelper.resultData[index_ResultData] = 2;
							QuesIndexInAnswerCard = QuesIndexInAnswerCard+one;
							quesIndex_Answer++;
							index_ResultData++;
							
						}else{						
							ScanHelper.resultData[index_ResultData] = 0;
							index_ResultData++;
							QuesIndexInAnswerCard =QuesIndexInAnswerCard+one;
						}
					}
				}else if (main_Point >= 10) {
					if ((QuesIndexInAnswerCard + two) > 16) {
						
						for (int k = 0; k < 16-QuesIndexInAnswerCard; k++) {
							ScanHelper.resultData[index_ResultData] = 0;
							index_ResultData++;
						}
						mainQuestionIndex--;
						QuesIndexInAnswerCard=0;
					}else{
						if (chlid_AnswerId == main_ID) {
							ScanHelper.resultData[index_ResultData] = 2;index_ResultData++;
							ScanHelper.resultData[index_ResultData] = 2;index_ResultData++;									
							QuesIndexInAnswerCard = QuesIndexInAnswerCard+two;
							quesIndex_Answer++;
							
						}else{						
							ScanHelper.resultData[index_ResultData] = 0;index_ResultData++;
							ScanHelper.resultData[index_ResultData] = 0;index_ResultData++;
							QuesIndexInAnswerCard = QuesIndexInAnswerCard+two;
						}
					}
							
				}
			}
			
			
			// A full row starts the next one at column 0.
			if (QuesIndexInAnswerCard ==16) {				
				QuesIndexInAnswerCard=0;
				
			}
			
		}
		// The last partial row is zero-padded to 16 cells.
		if (QuesIndexInAnswerCard !=0) {
			for (int k = 0; k < 16-QuesIndexInAnswerCard; k++) {
				ScanHelper.resultData[index_ResultData] = 0;
				index_ResultData++;
			}
		}
		for (int i = 0; i < ScanHelper.resultData.length; i++) {
			Logger.printOut(""+ScanHelper.resultData[i]);
		}
		
		ScanHelper.recogEngine.resetEnglishDigitCell(ScanHelper.resultData, ScanHelper.sizeLevel);
	}
	
	//Scan results loading
	final void showUploadDialog(int quesCount) {
		  progressDialog = new ProgressDialog(context);
		  progressDialog.setIcon(R.drawable.icon);
		  progressDialog.setTitle("扫描结果上传中!");
		  progressDialog.setMax(quesCount);
		  progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		  progressDialog.setButton2("取消", new ScanStopListener(this));
		  progressDialog.setCancelable(false);//When dialog showing back will not work.
		  progressDialog.show();
    }
	
	//过滤ABCDEFG
	String filterChoices(String choices) {

		String str = "";
		String tempAnswer = TextHelper.toHalfWidth(choices).replace("&nbsp;", "")
						.replace("&NBSP;", "")
						.replace("<br/>", "")
						.replace("<BR/>", "")
						.toUpperCase().trim();


		for (int i = 0; i < tempAnswer.length(); i++) {
			String j = String.valueOf(tempAnswer.charAt(i));
			if (j.equals("A")) {
				str = str + "A";
			} else if(j.equals("B")) {
				str = str + "B";
			} else if(j.equals("C")) {
				str = str + "C";
			} else if(j.equals("D")) {
				str = str + "D";
			} else if(j.equals("E")) {
				str = str + "E";
			} else if(j.equals("F")) {
				str = str + "F";
			} else if(j.equals("G")) {
				str = str + "G";
			}
		}
		return str;
		
	}
	
	private void startCamera() {
		cameraPreview = new CameraPreview(this, cameraIndex, FitMode.FitToParent, false);
	    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	    layout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    cameraPreview.setBackgroundDrawable((getResources().getDrawable(R.drawable.border_red)));
	    previewLayout.addView(cameraPreview, 0, layout);
	    
	    sizeAdapter.clear();
	    sizeAdapter.add("Auto");
	    for (Camera.Size size : cameraPreview.getSupportedPreivewSizes()) {
	    	sizeAdapter.add(size.width + " x " + size.height);
	    }
	   
	}
	
	public void onPreviewFrame(byte[] buffer, int width, int height) {
		// A new frame is handed over only when the processor has none pending. Frames that arrive
		// meanwhile are dropped.
		if (frameProcessor != null) {
			if (!frameProcessor.getPending()) {
				frameProcessor.setFrame(true, buffer, width, height);
			}
		
		}
	}
	
	final void submitAnswers() {
		  List<ResultField> list = ScanHelper.getFieldList();
		  // Field 2 holds the student number. Fields from index 3 on are answers, matched by
		  // position to the question list.
		  ResultField studentNumber = list.get(2);
		  String stuNo = studentNumber.value;
		  
		  if(studentNumberLength==0){
			  stuNo = stuNo.trim();
		  }else{
			  // Keeps only the last studentNumberLength characters, so "0012345" with length 5
			  // gives "12345". A length of 0, or one longer than the value, keeps the whole
			  // trimmed value.
			  int number = stuNo.length() - studentNumberLength;
			  if(number>=0&&number<stuNo.length()){
				  stuNo = stuNo.substring(number).trim();
			  }else{
				  stuNo = stuNo.trim();
			  }
		  }
		  
		  
		  List<String> answerList = new ArrayList<String>();
		  
		  for (int i = 3; i < list.size(); i++) {
			  // Any "K" is removed from each recognized value.
			  answerList.add(list.get(i).value.replace("K", ""));
		  }
		 
		  //拼接字符串如下：
		  //quesId_quesParentId_quesTypeId_rightAnswer_studentAnswer_gradeId_gradeName_chapterId_chapterName_categoryId_categoryName_score_chosenQuesNumber^
		  
		  String answerStr = "";
		  // Stops at the shorter of the recognized answers and the question list.
		  for (int i = 0; i < answerList.size() && correctBean.getQuestionBeanList().size()>i; i++) {
			

					String str = correctBean.getQuestionBeanList().get(i).getId() + "_";
					str =str+correctBean.getQuestionBeanList().get(i).getParentId()+"_";
					
				String rightAnsw = "";//标准答案
				String userAnsw = "";
				
				String type = ""+correctBean.getQuestionBeanList().get(i).getQuesTypeId();
				
				// Only choice types fill the right and student answer fields. Other types leave
				// both empty between their separators.
				if (type.equals("4") || type.equals("5") || type.equals("2") || type.equals("6")||type.equals("3") || type.equals("7")) {
					rightAnsw = filterChoices(correctBean.getQuestionBeanList().get(i).getQuesAnswer());//标准答案
					userAnsw = (answerList.get(i));
				}
				str = str+type+"_";
				str = str + rightAnsw + "_";
				
					str =str +userAnsw+"_";
				
				str = str + correctBean.getGradeId() + "_";
	        	str = str + correctBean.getGradeName() + "_";
	        	str = str + correctBean.getChapterId() + "_";
	        	str = str + correctBean.getChapterName().replace("&nbsp;", "") + "_";
            	
            	
            	str = str + correctBean.getQuestionBeanList().get(i).getCategoryId() + "_";
	        	str = str + correctBean.getQuestionBeanList().get(i).getCategoryName().replace("&nbsp;", "") + "_";
	        	
	        	String quesType = "" + correctBean.getQuestionBeanList().get(i).getQuesTypeId();
				int mostPoint = correctBean.getQuestionBeanList().get(i).getPoint();
				int point = 0;
				if(quesType.equals("4") || quesType.equals("5") || quesType.equals("7")) {
	            	// this.answerList is the field, not the local list of recognized values
	            	// declared above, so the right answer for multi-choice scoring comes from the
	            	// field at index i. An exact match earns full points. When
	            	// TextHelper.containsAllChars holds the answer earns half, rounded down (5
	            	// points gives 2). Otherwise it earns zero.
	            	String tempRightAnswer = TextHelper.sortChars(this.answerList.get(i).toUpperCase());
    				String tempUserChoice = userAnsw.toUpperCase();
    				if(!tempRightAnswer.equals(tempUserChoice)) {
    					if(TextHelper.containsAllChars(tempRightAnswer, tempUserChoice)) {
        					point = mostPoint/2;
        				} else {
        					point = 0;
        				}
    				} else {
    					point = mostPoint;
    				}
            	}else if(quesType.equals("2") || quesType.equals("3") || quesType.equals("6")){
	        		
            		String tempRightAnswer = "";
            		tempRightAnswer = this.answerList.get(i).toUpperCase();
    				String tempUserChoice = userAnsw.toUpperCase();
    				if(tempRightAnswer.equals(tempUserChoice)) {
    					point = mostPoint;
    				} else {
    					point = 0;
    				}
            		
	        	}else {
	        		// A recognized score that is empty or not a number counts as 0. The value is
	        		// then clamped to 0..mostPoint, so 12 on a 10-point question gives 10.
	        		String str2 = answerList.get(i).trim();//识别的分值如果为空是0
	        		if(str2.equals("")){
	        			str2 ="0";
	        		}
	        		int mark = 0;
	    			try {
	    				mark = Integer.valueOf(str2);
	    			} catch(Exception e) {}
	    			if(mark > mostPoint) {
	    				point = mostPoint;
	    			}else if(mark < 0) {
	    				point = 0;
	    			}else{
	    				point = mark;
	    			}
	    		}
	        	str = str + point + "_";
	        	
	        	// Each record ends with the chosen question number at the same index, so
	        	// chosenQuesNumbers needs at least as many entries as records. Records are joined
	        	// by "^".
	        	answerStr += (chosenQuesNumbers != null ? str + chosenQuesNumbers[i] : str + "0");
				if (i < answerList.size() - 1) {
					answerStr += "^";
				}
				
			}
		 
		  ScanAnswer scanAnswer = new ScanAnswer();
		  scanAnswer.setBankId(bankId);
		  scanAnswer.setClassId(classId);
		  scanAnswer.setClassName(className);
		  scanAnswer.setHomeworkId(homeworkId);
		  scanAnswer.setStudentNumber(stuNo);
		  scanAnswer.setAnswers(answerStr);
		  
		  // Updates the stored scan if one already exists for this answer, otherwise inserts it.
		  if (answerSubmitter.hasScanAnswer(scanAnswer)) {
			  answerSubmitter.updateScanAnswer(scanAnswer);
		  }else {
			  answerSubmitter.insertScanAnswer(scanAnswer);
		  }
		  
		  final StringBuffer resultStr = new StringBuffer();
		  
		  for (String answer : answerList) {
			  resultStr.append(" " + answer);
		  }
		  
		  Message msg = Message.obtain();
		  // Message 1 carries the recognized answers, each preceded by a space, to the handler.
		  msg.what = 1;
		  msg.obj = resultStr.toString();
		  handler.sendMessage(msg);
	}
	private final MediaPlayer.OnCompletionListener completionListener = new RestartOnCompletionListener(this);
	
	private void initBeep() {
		// The player is built at most once, and only while beeping is enabled. If loading the
		// sound fails, mediaPlayer is left null and playBeepAndVibrate plays no sound.
		if (beepEnabled && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(completionListener);
			
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.15f, 0.15f);
				mediaPlayer.prepare();
			}catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}
	
	final void playBeepAndVibrate() {
		if (beepEnabled && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrateEnabled) {
			Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}
	
	final void sendFinishBroadcast() {
		Intent myIntent = new Intent();
		myIntent.setAction("com.callalio.xueyiwork.student.ScanAnswerActivity.finishActivity");
		sendBroadcast(myIntent);
	}
	
	/**
	 * Releasing the back key starts the answer upload instead of the default back handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key release starts an upload, and every release starts a new upload thread. The
		// press still goes to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			AnswerUploadThread uploadThread = new AnswerUploadThread(this);
			uploadThread.start();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    StatisticsHelper.onPageStart(this.getClass().getName());
	    StatisticsHelper.onResume(this);
	    
	    // onPause removes the preview, so it is rebuilt on every resume.
	    startCamera();
	    
	    Spinner spinner = (Spinner)this.findViewById(R.id.spinner_size);
	    spinner.setAdapter(sizeAdapter);
	    spinner.setOnItemSelectedListener(this);
	    
	    ScanHelper.recogEngine.StartEngine(this);
	    
	    // Message 0 is sent to the handler one second after resuming.
	    handler.sendEmptyMessageDelayed(msgRestoreSize, 1000l);
	    
	    beepEnabled = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is used only in normal ringer mode. Vibration stays enabled.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			beepEnabled = false;
		}	
		initBeep();
		vibrateEnabled = true;
	}
	
	@Override
	protected void onPause() {
		StatisticsHelper.onPageEnd(this.getClass().getName());
		StatisticsHelper.onPause(this);
	    // The chosen preview size position is saved so that initViews restores it next time.
	    ScanHelper.spinnerPosition = ((Spinner)this.findViewById(R.id.spinner_size)).getSelectedItemPosition();
	    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
	    editor.putInt("CAMERASIZE_INDEX", ScanHelper.spinnerPosition);
	    editor.commit();
	    
	    if (cameraPreview != null) {
	    	cameraPreview.releaseCamera();
	    	previewLayout.removeView(cameraPreview);
	    	cameraPreview = null;
	    } else {
	      paused = true;
	      ToastUtil.showToast(context, "初始化扫描答题卡出错！", Toast.LENGTH_SHORT);
	      finish();
	    }
	    super.onPause();
	  }
	
	
	@Override
	protected void onDestroy() {
		running = false;
		XyApplication.getInstance();
		XyApplication.removeActivity(this);
		super.onDestroy();
	}
	
}
