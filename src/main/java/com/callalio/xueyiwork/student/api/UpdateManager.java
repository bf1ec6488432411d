/*
 * Checks a server for a newer APK, downloads it and reports every step to UpdateHandler.
 * checkUpdate starts VersionCheckThread, which sends the product code and current version, parses
 * the XML reply with parseVersionXml into fields such as versionPath and forceUpdate, and posts a
 * code. When the user accepts, DownloadTask runs downloadApk on another thread, which streams
 * versionPath into savePath and posts progress codes. Both threads and the handler share this
 * object's fields, and the handler is built while the manager is constructed, so that must happen
 * on a thread with a looper.
 */
package com.callalio.xueyiwork.student.api;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.constant.ExperimentFlags;
import com.callalio.xueyiwork.student.constant.StoragePaths;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 程序检查更新类
 */
public class UpdateManager {
    String productCode = "";
    Context context;
    String callerName;
    /**
     * Expected APK length taken from the response; negative when the server gives none.
     */
    int fileSize = 0;
    private int progressPercent = 0;
    /**
     * Running total of bytes written, read by the handler for code 2.
     */
    int downloadedBytes = 0;
    String savePath;
    //自定义进度条对话框
    ProgressDialog progressDialog;
    //版本升级对话框
    AlertDialog updateDialog;
    //标识是否取消了下载进度条
    boolean downloadCancelled = false;
    String versionInfo = "";
    private String versionPath = "";
    private String versionType;
    boolean updateDialogPending = false;
    boolean forceUpdate = false;
    /**
     * True from checkUpdate until VersionCheckThread has tried its request.
     */
    boolean checking = false;
    //新版本编码
    StringBuffer newVersionCode = new StringBuffer();
    //当前版本编码
    StringBuffer currentVersionCode = new StringBuffer();

    public UpdateManager(Context context,String productCode) {
        this.context = context;
        // The constructor argument is the installed version code, not a product code; productCode
        // is then fixed to the value sent as ProductCode.
        this.currentVersionCode.append(productCode);
        this.productCode = "020106";
        // Download folder under StoragePaths.externalDir; the APK name inside it is built from
        // newVersionCode.
        this.savePath = StoragePaths.externalDir+"/xueyi_workstudent/apk/";
    }

    public boolean isChecking() {
        return checking;
    }

    public void checkUpdate(String callerName){
        // callerName must be set before the thread starts, because the handler compares it on
        // every outcome.
        this.callerName = callerName;
        this.checking = true;
        new VersionCheckThread(this).start();
    }

    /**
     * 解析服务端单个版本信息的XML文档
     */
    int parseVersionXml(InputStream xmlStream){
        // Returns 1 when the reply offers a new version with every field present, 2 when it says
        // there is none, and 0 for any failure or missing field.
        int haveNewVersion = 0;
        if(xmlStream!=null){
            //解析xml的第一步，得到一个factory工厂，然后利用这个工厂去生产一个解析器
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder ;
            try {
                builder = factory.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                Logger.printOut("解析xml文件-->1");
                e.printStackTrace();
                return haveNewVersion;
            }
            Document document;
            try {
                document = builder.parse(xmlStream); //得到文档
            } catch (SAXException e) {
                Logger.printOut("解析xml文件-->2");
                e.printStackTrace();
                return haveNewVersion;
            } catch (IOException e) {
                Logger.printOut("解析xml文件-->3");
                e.printStackTrace();
                return haveNewVersion;
            }catch (Exception e){
                e.printStackTrace();
                return haveNewVersion;
            }
            Element root;
            String s;
            try{
                root = document.getDocumentElement(); //得到xml文档的根节点
                Logger.printOut("root的名字-->"+root.getNodeName());
                s = root.getAttribute("response");
                Logger.printOut("s的值-->"+s);
            }catch(Exception e){
                e.printStackTrace();
                return haveNewVersion;
            }
            // Expected shape: a root with response="success" holding NewVersion, VersionCode,
            // VersionInfo, VersionPath, VersionForce and VersionType text elements.
            if(s.equals("success")){//服务端返回成功
                if(root.getElementsByTagName("NewVersion").item(0).getFirstChild()!=null){
                    boolean isNewVersion = Boolean.parseBoolean(root.getElementsByTagName("NewVersion").item(0).getFirstChild().getNodeValue());
                    if(!isNewVersion){
                        Logger.printOut("解析xml文件-->4");
                        ExperimentFlags.experimental=false;
                        haveNewVersion = 2;
                    }else if(isNewVersion && root.getElementsByTagName("VersionCode").item(0).getFirstChild()!=null){
                        String serviceVersionCode = root.getElementsByTagName("VersionCode").item(0).getFirstChild().getNodeValue();
                        newVersionCode.append(serviceVersionCode);
                        //根据版本号确定是否为体验版
                        if(serviceVersionCode.charAt(0) == '2'){
                            // A leading '2' marks an experimental build: "2.0.1" sets the flag,
                            // "1.4.0" clears it.
                            ExperimentFlags.experimental = true;
                        }else {
                            ExperimentFlags.experimental = false;
                        }
                        Logger.printOut("解析xml文件版本-->"+newVersionCode.toString());
                        if(root.getElementsByTagName("VersionInfo").item(0).getFirstChild()!=null){
                            versionInfo = root.getElementsByTagName("VersionInfo").item(0).getFirstChild().getNodeValue();
                            Logger.printOut("解析xml文件新版本信息-->"+versionInfo.toString());
                            if(root.getElementsByTagName("VersionPath").item(0).getFirstChild()!=null){
                                versionPath = root.getElementsByTagName("VersionPath").item(0).getFirstChild().getNodeValue();
                                Logger.printOut("解析xml文件下载路径-->"+versionPath.toString());
                                if(root.getElementsByTagName("VersionForce").item(0).getFirstChild()!=null){
                                    forceUpdate = Boolean.parseBoolean(root.getElementsByTagName("VersionForce").item(0).getFirstChild().getNodeValue());
                                    if(root.getElementsByTagName("VersionType").item(0).getFirstChild()!=null){
                                        versionType = root.getElementsByTagName("VersionType").item(0).getFirstChild().getNodeValue();
                                        Logger.printOut("解析xml文件-->5");
                                        haveNewVersion = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }else{//服务端返回失败
                // Only "error" posts code 9; any other value just returns 0, so VersionCheckThread
                // posts code 8 in both cases.
                if(s.equals("error")) {
                    Message message = new Message();
                    message.getData().putInt("type", 9);
                    handler.sendMessage(message);
                }
            }
        }
        return haveNewVersion;
    }

    /**
     * 该方法在工作线程中下载新版本安装包
     */
    final void downloadApk(){
        // Creates the whole savePath directory chain before the file is opened for writing.
        File f=new File(savePath);
        if(!f.exists()){
            f.mkdirs();
        }
        HashMap<String,String> strParams = new HashMap<String,String>();
        HttpApiClient apiClient = new HttpApiClient(context);
        //超时设置
        HttpClient client = new DefaultHttpClient();
        // Both the connect and the read timeout are 10 * 1000 = 10000 ms; exceeding either ends in
        // one of the catches below.
        client.getParams().setParameter("http.connection.timeout", 10 * 1000);
        client.getParams().setParameter("http.socket.timeout", 10 * 1000);
        try {
            HttpResponse response = client.execute(
                    apiClient.createGetRequest(versionPath, strParams));
            // Only a 200 reply is read; any other status returns without posting a code.
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream is = response.getEntity().getContent();
                fileSize = (int) response.getEntity().getContentLength();
                FileOutputStream fos = new FileOutputStream(savePath + "xueyiandroid" + newVersionCode.toString() + ".apk");
                byte[] buffer = new byte[8192];
                int readsize = 0;
                Message message = new Message();
                // Code 1 is posted after fileSize is stored, so the handler sets the dialog
                // maximum from the real value.
                message.getData().putInt("type", 1);
                handler.sendMessage(message);
                // 每次读取流，就执行一个写入文件的操作
                while ((readsize = is.read(buffer)) != -1) {
                    // Checked after each read and before writing, so no buffer is written once the
                    // flag is seen.
                    if (downloadCancelled) {
                        break;
                    }
                    fos.write(buffer, 0, readsize);
                    // 每读取一次写入文件，就改变一次进度条的值
                    downloadedBytes+=readsize;
                    // Example: 2,500,000 of 5,000,000 bytes gives 50; the step is skipped when
                    // fileSize is 0 or negative, which avoids dividing by zero.
                    if (fileSize > 0) progressPercent = (downloadedBytes * 100) / fileSize;
                    message = new Message();
                    message.getData().putInt("type", 2);
                    handler.sendMessage(message);
                }
                fos.close();
                is.close();
                // Success when the byte count matches, or when the length was unknown and the user
                // did not cancel; a cancelled download of known size therefore posts 4 after the
                // handler's code 5.
                if(fileSize==downloadedBytes || (fileSize<=0 && !downloadCancelled)){
                    message = new Message();
                    message.getData().putInt("type", 3);
                    handler.sendMessage(message);
                }else{
                    message = new Message();
                    message.getData().putInt("type", 4);
                    handler.sendMessage(message);
                }
            }
        }catch (ConnectTimeoutException e) {
            // Every network failure maps to code 10; these exception types extend IOException, so
            // they must be caught before it for the catches to compile.
            Message message = new Message();
            message.getData().putInt("type", 10);
            handler.sendMessage(message);
        }catch (ClientProtocolException e) {
            Message message = new Message();
            message.getData().putInt("type", 10);
            handler.sendMessage(message);
            e.printStackTrace();
        }catch (SocketTimeoutException e) {
            e.printStackTrace();
            Message message = new Message();
            message.getData().putInt("type", 10);
            handler.sendMessage(message);
        } catch (IOException e) {
            Message message = new Message();
            message.getData().putInt("type", 10);
            handler.sendMessage(message);
            e.printStackTrace();
        }
    }

    /**
     * 该方法显示自定义的进度条
     */
    final void showProgressDialog(){
        // A new dialog is made each time. Its cancel button goes to DownloadCancelListener, and
        // setCancelable(false) blocks the back key, so cancelling always posts code 5.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIcon(R.drawable.ic_launcher);
        progressDialog.setTitle("下载程序!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton2("取消", new DownloadCancelListener(this));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Built during construction, so the Handler binds to the looper of the thread that creates the
     * UpdateManager; the worker threads post to it rather than touching views.
     */
    Handler handler = new UpdateHandler(this);
}
