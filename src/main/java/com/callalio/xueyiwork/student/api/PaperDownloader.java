/*
 * Downloads one exam paper on its own thread in two steps. First, a GET to the paper service with
 * the bank and paper ids returns XML whose first child holds the file URL; then that URL is
 * streamed into the paper folder as <id>.xy. Progress and outcome travel as Messages with an
 * integer "type" to DownloadMessageHandler, which drives a static ProgressDialog and the
 * DownloadCallback. fileSize, downloadedSize, progressDialog and currentFilePath are static, so
 * they reflect whichever instance set them last.
 */
package com.callalio.xueyiwork.student.api;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.constant.StoragePaths;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * 试卷下载类
 *  <p>1、调用  试卷xml,下载链接,返回状态 属于同步操作，同步到服务器</p> 
 *  <p>2、下载试卷文件(试卷xml,解析出来的链接进行下载) 属于异步操作，下载到PAD</p>
 */
@SuppressLint("SimpleDateFormat")
public class PaperDownloader extends Thread {
    
    String bankId ;
    private String paperId;
    
    DownloadCallback callback;
    int position;
    
    /**
     * @param bankid 题库ID
     * @param id 试卷打包ID
     */
    public PaperDownloader(Context context, String bankid, String id, int position) {
        this.context = context;
        this.bankId = bankid;
        this.paperId = id;
        this.position = position;
    }
    
    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Set by the type 5 cancel message. The read loop checks it on each pass, and the handler uses
     * it to suppress the completion toast and the error alert.
     */
    boolean cancelled = false;
    
    @Override
    public void run() {
        super.run();
        // The body runs only while running is false. It is set here and cleared after
        // downloadPaper returns; the handler also clears it on completion, cancel and failure.
        if(!running){
            running = true;
            Message message = new Message();  
            // Type 0 goes first, so the dialog exists before types 1 and 2 update it. Messages to
            // one handler are delivered in send order.
            message.getData().putInt("type", 0);  
            handler.sendMessage(message); 
            
            try {
                downloadPaper(bankId, paperId);
            } catch (Exception e) {
                // Runtime exceptions escaping downloadPaper, such as a reply whose first child has
                // no text, become type 6, a failure.
                Message message1 = new Message();  
                message1.getData().putInt("type", 6);  
                handler.sendMessage(message1); 
            }
            running = false;
        }
    }
    
    private String url = "http://paper.example/service/PaperOfflineDownLoad.aspx";  
    String savePath ;
    /**
     * Byte counters read by the handler, which divides them by 1024 for the dialog.
     */
    static int fileSize = 0;  
    static int downloadedSize = 0;
    /**
     * Public and static so the handler and the dialog listeners can reach the dialog currently
     * shown.
     */
    static public ProgressDialog progressDialog;  
    /**
     * Path of the .xy file being written; deleteFile removes it on error, cancel or failure.
     */
    private static String currentFilePath;
    
    Context context;
    boolean running = false;
    
    /** 
     * @param bankId 题库ID
     * @param id 试卷打包ID
     */ 
    private boolean downloadPaper(String bankId, String id) {  
        // Type 7 reports a missing SD card. run has already requested the type 0 dialog by this
        // point.
        if (!FileUtil.isSdCardAvailable()) {
            //没有安装SD卡
            Message message = new Message();  
            message.getData().putInt("type", 7);  
            handler.sendMessage(message);
            return false;
        }
        try {  
            //1.同步到服务器(返回下载链接)  
            Map<String, String> map = new HashMap<String, String>();  
            // Query parameters: the xml reply format, bank id, package id and two fixed client
            // markers.
            map.put("format", "xml");  
            map.put("bankid", bankId);  
            map.put("id", id);  
            map.put("From", "XYXT");
            map.put("Xyxtver", "1");
            
            HttpApiClient apiClient = new HttpApiClient(context);  
            // Example: bank 12, id 345, user u1 gives <paperDir>u1/dir12_345.
            savePath = StoragePaths.paperDir + PrefsUtil.getString("xueyistudent_UserID") + "/dir" + bankId + "_" + id;
            File paperfolder = new File(savePath);
            // An existing folder is wiped and recreated, so files from an earlier attempt are not
            // mixed in. The second check creates the folder when it is absent.
            if(paperfolder.exists() ){
                FileUtil.deleteDir(savePath);
                paperfolder.mkdirs();
            }
            if(!paperfolder.exists()){
                paperfolder.mkdirs();
            }
            InputStream inStream = apiClient.openGetStream(url, map);   
            //2.根据返回的下载链接-下载  
            File savedFile = new File(savePath + "/" + id+".xy");
            currentFilePath = savedFile.getPath();
            // Opened in append mode. The folder was just emptied, so writing still starts with an
            // empty file.
            FileOutputStream saveFile = new FileOutputStream(savedFile, true);
            InputStream inputStream = null; 
            
            DocumentBuilderFactory dbFac = DocumentBuilderFactory.newInstance();
            DocumentBuilder dbBuilder = dbFac.newDocumentBuilder();
            Document document = dbBuilder.parse(inStream);
            Element root = document.getDocumentElement();
                // An error attribute on the root is reported as type 4. The handler then reports
                // the failure, deletes the .xy file and shows an alert.
                if (root.getAttribute("response").equals("error")) {
                    //获取数据失败
                    Message message = new Message();  
                    message.getData().putInt("type", 4);  
                    message.getData().putString("error", "获取数据失败");  
                    handler.sendMessage(message); 
                    running = true;
                    return true;
                }
                
            // The link is the text of the root's first child node, so the reply must place the
            // link element first, with no whitespace text before it.
            Node node = root.getChildNodes().item(0).getFirstChild(); 
            Logger.logInfo("UnifiedExamListAdp", "node=="+node.getNodeValue());
            URL url2 = new URL(node.getNodeValue());
            // 打开连接     
            HttpURLConnection urlConn = (HttpURLConnection) url2.openConnection();
            urlConn.setConnectTimeout(30 * 1000);
            urlConn.setReadTimeout(30 * 1000);
            int res = urlConn.getResponseCode();
            // Any other status leaves inputStream null. The read loop then throws a runtime
            // exception, which run turns into type 6.
            if (res == 200) {
                inputStream = urlConn.getInputStream();  
            }   
            // getContentLength returns -1 when the length is unknown, and the success test below
            // allows for that.
            fileSize = urlConn.getContentLength();   
            Message message = new Message();  
            message.getData().putInt("type", 1);  
            handler.sendMessage(message);  
            
            byte[] buffered = new byte[1024];   
            int byteRead = 0;       
            downloadedSize = 0;           
            // Each 1 KB read posts a type 2 message. The cancelled check ends the loop on the pass
            // after the cancel button is pressed.
            while ((byteRead = inputStream.read(buffered)) != -1 && !cancelled) {   
                saveFile.write(buffered, 0, byteRead);
                downloadedSize = downloadedSize + byteRead;                
                Message msg = new Message();   
                msg.getData().putInt("type", 2);   
                handler.sendMessage(msg);   
            }  
            saveFile.flush();         
            saveFile.close();     
            inStream.close();  
            // Success needs downloadedSize equal to fileSize, or an unknown length (-1) with some
            // bytes read, and no cancel. Example: with fileSize 5000, reading 5000 bytes sends
            // type 3, while reading 4096 sends type 6. A length of 0 with nothing read sends
            // neither message.
            if ((fileSize == downloadedSize || (fileSize < 0 && downloadedSize > 0)) && fileSize != 0 && !cancelled) {
                Message msg = new Message();   
                msg.getData().putInt("type", 3);   
                handler.sendMessage(msg);
                Logger.logInfo("UnifiedExamListAdp", "下载成功" + "---fileSize=" + fileSize + "downSize=" + downloadedSize);
            } else if (fileSize != downloadedSize) {
                Message msg = new Message();   
                msg.getData().putInt("type", 6);   
                handler.sendMessage(msg); 
                Logger.logInfo("UnifiedExamListAdp", "下载失败"+"---fileSize="+fileSize+"downSize="+downloadedSize);
            }
        } catch (SAXException e) {  
            e.printStackTrace();
            Message message = new Message();  
            message.getData().putInt("type", 4);  
            message.getData().putString("error", "查询服务器的详细数据出错（SAX）");  
            handler.sendMessage(message);  
            return false;
        } catch (IOException e) {  
            e.printStackTrace();
            Message message = new Message();  
            message.getData().putInt("type", 4);  
            message.getData().putString("error", "查询服务器的详细数据出错（IO）");  
            handler.sendMessage(message);  
            return false;
        } catch (ParserConfigurationException e) {  
            e.printStackTrace();
            Message message = new Message();  
            message.getData().putInt("type", 4);  
            message.getData().putString("error", "查询服务器的详细数据出错");  
            handler.sendMessage(message);  
            return false;
        }  
        return true;  
    }  
    
    /**
     * The handler is created during construction and bound to the constructing thread's Looper, so
     * instances must be built on a Looper thread such as the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new DownloadMessageHandler(this);
    
    final void deleteFile(){
        if (currentFilePath != null) {
            File deleteFile = new File(currentFilePath);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
        }
    }
    
    /**
     * Builds a new horizontal dialog and replaces the static reference; max and progress are in KB
     * as set by the handler. Cancel is the negative button (setButton2), and back-key cancelling
     * is disabled, so that button is the only way out.
     */
    final void showProgressDialog() {
        progressDialog = new ProgressDialog(context);                   
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            progressDialog.setProgressNumberFormat("%1d /%2d KB");  
        }
        progressDialog.setTitle("下载试卷"); 
        progressDialog.setMessage("正在下载，请稍候...");  
        progressDialog.setIcon(R.drawable.ic_launcher);  
        progressDialog.setIndeterminate(false); 
        progressDialog.setButton2("取消下载", new CancelDownloadListener(this));
        progressDialog.setCancelable(false);  
        progressDialog.show();    
    }
}
