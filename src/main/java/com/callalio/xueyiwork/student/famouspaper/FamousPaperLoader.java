/*
 * Splits a packed paper file into an image zip and an encrypted XML file, then turns that XML into
 * a list of QuestionItem objects. loadPaper reads the whole source file into memory and uses the
 * sum of its first two bytes to pick a layout: 3 means an image archive plus XML, 2 means XML
 * only. Section positions and lengths come from fixed header positions, and the sections are
 * copied to path/filename.zip and path/filename.xml. The zip is unzipped into imagePath.
 * parseQuestions then decrypts the XML, parses it with DOM and builds HTML stem and answer pages
 * that point at the extracted images. A null result means the source was missing, the layout byte
 * sum was neither value, or parsing failed.
 */
package com.callalio.xueyiwork.student.famouspaper;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.callalio.xueyiwork.student.api.CryptoKit;
import com.callalio.xueyiwork.student.api.FileUtil;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.XmlUtils;

public class FamousPaperLoader {

	/**
	 * Returns the parsed questions, or null when the source is absent, the layout does not match
	 * or parsing fails. IOException from opening, reading or writing the files propagates to the
	 * caller.
	 */
	public static List<QuestionItem> loadPaper(int pid, String originPath, String path, String imagePath, String filename, float font, int taskstatus, int taskPaperId, int displayMode) throws IOException {
		
		File file = null;
		InputStream fis = null;
		
		// When the source is missing, fis stays null, both branches below are skipped and null is
		// returned.
		file = new File( originPath + "/" + filename + "");
		if( file != null && file.exists() )
			fis = new FileInputStream(file);
		
		File zipFile = new File( path  + "/" + filename + ".zip");
		File xml     = new File( path  + "/" + filename + ".xml");
		FileOutputStream zipos = null;
		FileOutputStream fos = null;
		
		// Opening FileOutputStream creates or truncates the file, so any .zip and .xml already
		// under path are emptied as soon as the source exists, even if the layout later matches
		// neither branch.
		file = new File( originPath + "/" + filename + "");
		if( file != null && file.exists() )
		{
			new File( path ).mkdirs();
		
			zipos 	= new FileOutputStream( zipFile );
			fos     = new FileOutputStream( xml );			
		}
		
		List<QuestionItem>	list = null;
		byte[] buffer = null;
		byte[] buffer2 = null;
		byte[] buff;
		
		if( fis != null ) {			
			// The whole source is held in one array sized by available(), and every header offset
			// below indexes into it.
			buffer = new byte[ fis.available() ];
			fis.read( buffer );		
		}
		
		// The exists() checks pass whenever fis is set, because the output streams opened above
		// already created both files.
		if( fis != null && buffer[0]+buffer[1] == 3 && zipFile.exists() && xml.exists() ) {
			
			int imageLen = 0;
			int xmlLen = 0;
			int offset = 0;
			
			// the stored lengths and offset are little-endian, reverse them before conversion
			buff = ParseXmlUtils.subBytes2( buffer, 225, 4 );
			// The reversal turns header bytes 01 02 03 04 into 04 03 02 01 before byteToInt sees
			// them.
			buffer2 = new byte[4];
			buffer2[3] = buff[0];
			buffer2[2] = buff[1];
			buffer2[1] = buff[2];
			buffer2[0] = buff[3];
			
			// The four bytes at 229 become imageLen, the number of archive bytes to copy.
			buff = ParseXmlUtils.subBytes2( buffer, 229, 4 );
			byte[] buffer3 = new byte[4];
			buffer3[3] = buff[0];
			buffer3[2] = buff[1];
			buffer3[1] = buff[2];
			buffer3[0] = buff[3];
			
			// The four bytes at 8 become xmlLen, and the XML-only branch reads them from the same
			// position.
			buff = ParseXmlUtils.subBytes2( buffer, 8, 4 );
			byte[] buffer4 = new byte[4];
			buffer4[3] = buff[0];
			buffer4[2] = buff[1];
			buffer4[1] = buff[2];
			buffer4[0] = buff[3];
			
			// Only the archive start comes from the header, while the XML section is always copied
			// from byte 10001.
			offset = ParseXmlUtils.byteToInt(buffer2);
			imageLen = ParseXmlUtils.byteToInt(buffer3);
			xmlLen = ParseXmlUtils.byteToInt(buffer4);
			
			assert zipos != null;
			// If offset plus imageLen, or 10001 plus xmlLen, runs past the buffer, write throws
			// IndexOutOfBoundsException, which is not caught here.
			zipos.write( buffer, offset, imageLen );
			fos.write( buffer, 10001, xmlLen);
			
			buff = ParseXmlUtils.subBytes2( buffer, 12, 100 );
			
			// FileOutputStream is unbuffered, so the file length already reflects the bytes just
			// written. On a mismatch the images are not extracted, but parsing still goes ahead.
			if( zipFile.length() == imageLen )
			{
				FileUtil.unzip(zipFile, imagePath);
			}
			File xmlFile = new File( path + "/" + filename + ".xml" );
   			if( xmlFile == null || !xmlFile.exists())
   			{
   				if( fos != null )
   					fos.close();
   				if( zipos != null )
   					zipos.close();
   				return null;
   			}
			// The XML bytes are already in the file even though fos is still open, so it can be
			// read back here.
			InputStream ins = new FileInputStream(xmlFile);
   			
   			list = parseQuestions(ins, font, imagePath, pid, taskstatus, taskPaperId, displayMode);  			
  			
		}else if( fis != null && buffer[0]+buffer[1] == 2 && xml.exists() ){
			
			int xmlLen = 0;
			
			buff = ParseXmlUtils.subBytes2( buffer, 8, 4 );
			byte[] buffer4 = new byte[4];
			buffer4[3] = buff[0];
			buffer4[2] = buff[1];
			buffer4[1] = buff[2];
			buffer4[0] = buff[3];
			
			xmlLen = ParseXmlUtils.byteToInt(buffer4);
			
			assert fos != null;
			// The XML section sits at the same fixed start as in the archive layout.
			fos.write( buffer, 10001, xmlLen);
			
			File xmlFile = new File( path + "/" + filename + ".xml" );
			if( xmlFile == null || !xmlFile.exists())
			{
				fos.close();
				zipos.close();
				return null;
			}
			InputStream ins = new FileInputStream(xmlFile);
   			
   			list = parseQuestions(ins, font, imagePath, pid, taskstatus, taskPaperId, displayMode);  	
   		}
		
		// Stays null when neither layout branch ran.
		return list;
	}

	/**
	 * Decrypts the stream, parses it as XML and maps each ques element to a QuestionItem. Any
	 * exception anywhere, including in a single question, discards the whole list and returns
	 * null. path is the image directory and is joined to file names with no separator.
	 */
	@SuppressLint("SimpleDateFormat")
	private static List<QuestionItem> parseQuestions(InputStream inStream, float fontSize, String path, int pid, int taskstatus, int taskPaperId, int displayMode) 
	{
		QuestionItem qb = null;		
		List<QuestionItem> list = null;
		Element paper;
		NodeList nodes_ques;
		// The cast truncates, so a font size of 16.5 gives a line height of 26.
		int lineheight = (int)(fontSize + 10);
		
		try {
			DocumentBuilderFactory Factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = Factory.newDocumentBuilder();
			InputStream inputStream = null;
			// The decrypted bytes, not the raw stream, are handed to the DOM parser.
			String key = CryptoKit.deriveKey("", "", "");
			byte[] cipher = CryptoKit.aesDecrypt(ParseXmlUtils.readStream(inStream), key );
			inputStream = new ByteArrayInputStream(cipher);
			
			Document doc = builder.parse( inputStream );
			paper = doc.getDocumentElement();
			
			String response = paper.getAttribute("response");
			nodes_ques = paper.getElementsByTagName("ques");
			// Logs how many questions the paper contains.
			Logger.printOut("" + nodes_ques.getLength() );
			
			list = new ArrayList<QuestionItem>();	

			for( int i = 0; i < nodes_ques.getLength(); i++ )
			{
				qb = new QuestionItem();
				
				Element ques = (Element) nodes_ques.item(i);
				String questionid = XmlUtils.getXmlNodeValue( ques, "", 0 );
				String title = XmlUtils.getXmlNodeValue( ques, "title", 0 );
				String time = XmlUtils.getXmlNodeValue( ques, "time", 0 );
				// The quesType attribute drives the numeric type and answer formatting, while the
				// text of the quesType element becomes the display type name.
				String quesType = XmlUtils.getXmlAttribute( ques, "quesType", "", 0 );
				String type = XmlUtils.getXmlNodeValue( ques, "quesType", 0 );
				String difficulty = XmlUtils.getXmlAttribute( ques, "quesDiff", "", 0 );
				String options = XmlUtils.getXmlNodeValue( ques, "options", 0 );

				String quesAnswer = XmlUtils.getXmlNodeValue( ques, "quesAnswer", 0 );

				// Only these three kinds get an answer key. Any other kind, or an answer
				// containing an image, stores an empty answer.
				boolean shortSingle = QuestionOptionsViewManager.isShortSingleAnswer(quesType, quesAnswer);
				boolean longMulti = QuestionOptionsViewManager.isLongMultiAnswer(quesType, quesAnswer);
				boolean judge = QuestionOptionsViewManager.isJudgeType(quesType);

	            if(shortSingle || longMulti || judge)
	            {
	            	if(!quesAnswer.contains("<img")){
		            	String answer = quesAnswer.replaceAll("", "");
		            	answer = answer.replaceAll("", "");
		            	answer = ParseXmlUtils.formatAnswer(answer);
		            	qb.setAnswer(answer);
	            	}
	            	else{
	            		qb.setAnswer("");
	            	}
	            }
	            else
	            {
	            	qb.setAnswer("");
	            }
	            
	            

				// A ques without a categories element makes item(0) null, and the resulting
				// exception empties the whole paper.
				NodeList nodes_categories = ques.getElementsByTagName( "categories");
				NodeList nodes_item = ((Element) nodes_categories.item(0)).getElementsByTagName( "item");
	            	
				String categoryId = "";
				String categoryNames = ""; // 各个题目知识点列表
	            	
				if( nodes_categories.item(0).getChildNodes().getLength() > 0)
				{
					for( int k = 0; k < nodes_item.getLength(); k++ )
					{  
						NodeList nodes_category = ((Element) nodes_item.item(k)).getElementsByTagName("category");
						// The three category ids are taken from the first knowledge item only, and
						// initI shifts which category node counts as its first level.
						int firstc=0,secondc=0,thirdc=0;
						if(k==0)
						{
							try {
								int initI = 0;
								if(nodes_category.item(0).getFirstChild().getNodeValue().contains(""))
									initI=1;
								
								// Missing levels repeat the one above. Two nodes give third =
								// second, one node gives second = third = first, and none gives
								// all zeros.
								if(nodes_category.getLength()>=1+initI)
								{
									firstc=Integer.parseInt(nodes_category.item(initI).getAttributes().getNamedItem("").getNodeValue());
									if(nodes_category.getLength()>=2+initI)
									{
										secondc=Integer.parseInt(nodes_category.item(1+initI).getAttributes().getNamedItem("").getNodeValue());
										if(nodes_category.getLength()>=3+initI)
										{
											thirdc=Integer.parseInt(nodes_category.item(initI+2).getAttributes().getNamedItem("").getNodeValue());
										}
										else
										{
											thirdc =secondc;		
										}
									}
									else{
										secondc = firstc;
										thirdc=firstc;
									}
								}else{
		            				firstc=0;
		            				secondc=0;
		            				thirdc=0;
								}
							} catch (Exception e) {
								firstc=0;
								secondc=0;
								thirdc=0;
							}
		    			 						
							qb.setFirstCategory(firstc);
							qb.setSecondCategory(secondc);
							qb.setThirdCategory(thirdc);
						}
	  					
						// Level texts of one item are joined with dashes, so levels A, B and C
						// give "A-B-C".
						String categoryName = "";
						for( int j = 0; j < nodes_category.getLength(); j++ ) {		// 知识点层级
	            			if(categoryName.equals(""))
	            				categoryName = nodes_category.item(j).getFirstChild().getNodeValue();
	            			else
	            				categoryName = categoryName +"-"+ nodes_category.item(j).getFirstChild().getNodeValue();
		            		if(categoryName == null)
		            			categoryName = "";

		            		if(k == 0 && j==nodes_category.getLength()-1){ 
		            			//code 只取第一个知识点的最后一个，即最精准的那个
		            			qb.setCategoryCode(nodes_category.item(j).getAttributes().getNamedItem("").getNodeValue());
		            		}
	            			// Each non-empty level name is followed by a bar.
	            			String levelName = XmlUtils.getXmlAttribute((Element) nodes_category.item(j), null, "", j);
		            		
		            		if(levelName!= null && levelName.length() > 0)
		            		{
		            			categoryNames += levelName + "|";
		            		}
	            		}
							// The extra bar closes each item, so one item with names x and y
							// produces "x|y||".
							categoryNames+="|";
						// categoryId keeps only the last dash segment of the text before the first
						// bar. With a single item "A-B-C" it ends as "C".
						if(k==nodes_item.getLength()-1){
							categoryId += categoryName;
						}
						else{
							categoryId += categoryName + "|";
						}
						 if(categoryId!=null)
						 {
							 if(categoryId.contains("|"))
								 categoryId=categoryId.substring(0, categoryId.indexOf("|"));
							 if(categoryId.contains("-"))
								 categoryId=categoryId.substring(categoryId.lastIndexOf("-")+1,categoryId.length());
						 }
							
						}
				}
				else
				{ // 无知识点
					categoryNames = "";
					categoryId = "";
				}

				// createTime is the moment of parsing, not a value read from the XML.
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");       
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
				String str = formatter.format(curDate);  

				Element element_quesType = (Element)ques.getElementsByTagName("quesType").item(0);
				String quesTypeNodeValue = element_quesType.getFirstChild().getNodeValue();

				List<String> imageUrls = new ArrayList<String>();
				List<String> imageNames = new ArrayList<String>();

				String stem = XmlUtils.getXmlNodeValue( ques, "quesBody", 0 );		// 题干
				String parsed = XmlUtils.getXmlNodeValue( ques, "quesParse", 0 );	// 题目解析
				StringBuilder buf = new StringBuilder();
				StringBuilder parse = new StringBuilder();
	                
				// If the stem has no image, the empty list created above is kept and the later
				// lists are appended to it.
				if( stem.contains("<img")) {
					imageUrls = HtmlImageExtractor.extractImageUrls(stem);
				}
				if (options!=null && options.length()>0 && options.contains("<img")) {
					imageUrls.addAll(HtmlImageExtractor.extractImageUrls(options));
				}
				if (quesAnswer!=null && quesAnswer.length()>0 && quesAnswer.contains("<img")) {
					imageUrls.addAll(HtmlImageExtractor.extractImageUrls(quesAnswer));
				}
				if(parsed.contains("<img"))
	                	imageUrls.addAll(HtmlImageExtractor.extractImageUrls(parsed));
	                
				String answerBody = quesAnswer;
	            	// Every collected URL is rewritten in all four texts, not just in the one it
	            	// came from.
	            	for( String url: imageUrls ) {
	                    
	            		String name = url;
	                	
	                	// Only the last path segment is kept, so "pics/q1/a.png" becomes "a.png",
	                	// the name the unzipped image is expected to have.
	                	if ( name.contains("/") ) {
	                		String arr[] = url.split("/");
	                		name = arr[ arr.length - 1 ];
	                	}
	                	
	                	imageNames.add( name );
	                	
	                    if( stem.contains("<img"))
		                    stem = stem.replace( "\"" + url, "\"file://" + path + name );
		                
		                if (options!=null && options.length()>0 && options.contains("<img"))
			            	options = options.replace( "\"" + url, "\"file://" + path + name );
			            
			            if (answerBody!=null && answerBody.length()>0 && answerBody.contains("<img"))
			            	answerBody = answerBody.replace( "\"" + url, "\"file://" + path + name );
		                
		                if(parsed.contains("<img"))
		                	parsed = parsed.toString().replace( "\"" + url, "\"file://" + path + name );
		            }

				// The body style sets font size and line height for the whole page.
				buf.append("<html><head><style>table td{font-size:"+fontSize+"px;}</style></head><body style='line-height:"+lineheight+"px;font-size:"+fontSize+"px;letter-spacing:2px; ';><div style='padding:10px'>");
				// Inline font-size and line-height values are removed so that the body style above
				// is the one that applies, for example "font-size:14px" disappears.
				stem = Pattern.compile("font-size:(.*?)px").matcher(stem).replaceAll("");
				stem = Pattern.compile("line-height:(.*?)px").matcher(stem).replaceAll("");
					
	              buf.append(stem.replace("", "<font color='black'>[题文]</font>"));
	              
	              buf.toString();
	              
				// The same stripping is applied to the answer, and this stripped, image-rewritten
				// answerBody is also what answerText receives.
				answerBody = Pattern.compile("font-size:(.*?)px").matcher(answerBody).replaceAll("");
              	answerBody = Pattern.compile("line-height:(.*?)px").matcher(answerBody).replaceAll("");    	
				parse.append( answerBody.replace("", "<a name=\"answer\"></a><font color='red'>试题答案：</font>") );	            	
				parse.append("");
	            	
	              parse.append("<div >");
	                
	              parsed = Pattern.compile("font-size:(.*?)px").matcher(parsed).replaceAll("");
	              parse.append(Pattern.compile("line-height:(.*?)px").matcher(parsed).replaceAll("").replace("", "<font color='red'>试题解析：</font>"));
	                
	              // The script jumps the page to the "answer" anchor placed before the answer
	              // heading.
	              parse.append("</div><hr></div><script type=\"text/javascript\">location.hash=\"answer\";</script>");
	              
	              parse.append("</div></body></html>");
	              String answerPage = parse.toString();
       		  
	                int cnumb = 0;
	                // Question types 2 to 7 and 39 have their raw answer passed through
	                // formatAnswer.
	                if (quesType.equals("2") || quesType.equals("3")
	    				|| quesType.equals("4") || quesType.equals("5") 
	    				|| quesType.equals("6") || quesType.equals("7") || quesType.equals("39"))
	    		        cnumb = 1;
	    		 	
	    		 	if (cnumb != 0)
	    		 		quesAnswer = ParseXmlUtils.formatAnswer(quesAnswer);
	    		 	
	                // Only the assignment below depends on this check; setPaperId and setIndex run
	                // for every question.
	                if( quesAnswer == null )
	             		quesAnswer = "";
	             		qb.setPaperId( pid );
	             		qb.setIndex( i );
	                qb.setQuestionId( questionid );
	                qb.setTitle( title );
	                qb.setTypeName( type );
	                qb.setDifficulty( difficulty );
	                qb.setStem( buf.toString() );
	                qb.setAnswerHtml( answerPage );
	                qb.setTime( time );
	                qb.setCategoryId( categoryId );
	                // A non-numeric quesType attribute throws NumberFormatException here, and the
	                // catch below then drops the whole list.
	                qb.setQuestionType( Integer.parseInt(quesType) );
	                qb.setCreateTime( str );
	                qb.setAnswerText( answerBody );
	                qb.setOptions(options);
	                qb.setCategoryNames( categoryNames  );
	                // Questions are added in document order, matching the index set above.
	                list.add( qb );
	                Logger.logDebug( "test", "" + qb.getQuestionId() + "----->>>" + qb.getStem() );

				}
			
		} catch (Exception e) {
			// The partial list is dropped, so callers never get a truncated paper.
			qb = null;
			list = null;
			e.printStackTrace();
		}
		
		return list;
	}
}
