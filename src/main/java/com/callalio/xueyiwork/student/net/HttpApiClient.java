/*
 * Builds signed requests for a server API and, for three of its five public methods, sends them
 * with HttpURLConnection and returns the response body. Each public method first rebuilds the
 * shared parameter maps with the default client fields (version, package name, app version,
 * timestamp, format, channel, device string, etag). It then lays the caller's URL parameters over
 * them, writes every pair into the query string, and appends an accept value that signParams
 * computes over those same pairs. createGetRequest and buildJsonUrl only return the request or
 * URL. openGetStream, postForm and postMultipart perform the request and return the stream on HTTP
 * 200, or null otherwise. The maps are instance fields that are rebuilt on each call, so calls on
 * one instance must not overlap.
 */
package com.callalio.xueyiwork.student.net;

import android.content.Context;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.api.DateUtil;
import com.callalio.xueyiwork.student.api.Encryptor;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.PackageUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

//0-1不是网络问题，其它网络问题有2，3，4
public class HttpApiClient {
    /**
     * Set only by openGetStream when it fails: 1 for a malformed URL, 3 for an Apache connect
     * timeout, 2 for a socket timeout and 4 for any other I/O error; per the class comment, 0 and
     * 1 are not network problems. It is never reset, so after a later success it still holds the
     * last failure code, and -1 means no such failure has been recorded yet.
     */
    public int errorCode = -1;
    private Context context;
    /**
     * Query pairs that go into the URL and into the signature; the caller's keys are put after the
     * defaults, so they replace any default of the same name (passing format=json swaps out xml).
     */
    private HashMap<String, String> commonParams;
    /**
     * Form fields copied from myParameters by postForm and postMultipart; they are never part of
     * the signature.
     */
    private HashMap<String, String> extraParams;

    public HttpApiClient(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds both maps from scratch so nothing carries over from an earlier request, and stamps
     * a fresh t each time. The device string is stored already URL-encoded, so the signature
     * covers the encoded form; URLEncoder turns spaces into '+', which is then rewritten to %20,
     * e.g. "a b" becomes "a%20b".
     */
    private void initCommonParams() {
        commonParams = new HashMap<String, String>();
        extraParams = new HashMap<String, String>();
        commonParams.put("ver", "1.1");
        commonParams.put("appkey", PackageUtil.getPackageName(context));
        commonParams.put("appver", PackageUtil.getVersionName(context));
        commonParams.put("t", DateUtil.getTimestamp());
        commonParams.put("format", "xml");
        commonParams.put("source", context.getResources().getString(R.string.channelID));

        String ttid = "";
        String version = "android_" + DateUtil.getOsVersion() + "_" + DateUtil.getDeviceModel() + "_"
                + DateUtil.getDeviceInfo(context);
        try {
            ttid = URLEncoder.encode(version.trim(), "UTF-8").replaceAll("\\+",
                    "%20");
            commonParams.put("ttid", ttid);
        } catch (UnsupportedEncodingException e) {
            // The key is still present with an empty value, so the signature always covers ttid.
            commonParams.put("ttid", "");
            e.printStackTrace();
        }
        commonParams.put("etag", "");
    }

    /*
     * 请求接口链接，加密，返回HttpGet
     */
    public HttpGet createGetRequest(String urlString,
                                    Map<String, String> parameters) {
        // parameters is iterated without a null check, so it must not be null. Values are joined
        // into the query as given, with no encoding here, and the HttpGet is returned unsent for
        // the caller to execute.
        initCommonParams();
        // 设置传进来的额外参数
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            commonParams.put(entry.getKey(), entry.getValue());
        }
        String newUrl = urlString + "?";
        // Query order follows HashMap iteration and is unspecified, but signParams sorts on its
        // own, so the signature does not depend on it. Each pair ends with '&', which lets the
        // accept pair be appended last with no separator check.
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            newUrl += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // 对请求信息进行加密
        newUrl += "accept=" + signParams(commonParams);
        Logger.printOut("url---->" + newUrl);
        Logger.logInfo("HandleNetInteractive", newUrl);
        HttpGet httpGet = new HttpGet(newUrl);
        return httpGet;
    }

    /**
     * Unlike createGetRequest, a null parameters map is allowed and sends just the defaults. A
     * non-200 status returns null and leaves errorCode unchanged.
     */
    public InputStream openGetStream(String urlString,
                                     Map<String, String> parameters) {
        InputStream is = null;
        initCommonParams();
        // 设置传进来的额外参数
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                commonParams.put(entry.getKey(), entry.getValue());
            }
        }

        String newUrl = urlString + "?";
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            newUrl += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // 对请求信息进行加密
        newUrl += "accept=" + signParams(commonParams);
        Logger.printOut("url---->" + newUrl);
        URL url = null;
        // The catches below run from specific to general: MalformedURLException,
        // ConnectTimeoutException and SocketTimeoutException all extend IOException, so each must
        // come before the IOException clause to keep its own code.
        try {
            url = new URL(newUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both the connect wait and the read wait are capped at 30 seconds.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // getResponseCode opens the connection and sends the request, so network failures are
            // thrown from here.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            // 0-1不是网络问题，其它网络问题有2，3，4
            errorCode = 1;
            Logger.printOut("url错误");
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            errorCode = 3;
            Logger.printOut("http连接超时");
        } catch (SocketTimeoutException e) {
            // 0-1不是网络问题，其它网络问题有2，3，4
            errorCode = 2;
            e.printStackTrace();
            Logger.printOut("连接超时");
        } catch (IOException e) {
            // 0-1不是网络问题，其它网络问题有2，3，4
            errorCode = 4;
            e.printStackTrace();
            Logger.printOut("http连接错误");
        } catch (Exception e) {
            // Anything that is not an IOException is only logged and leaves errorCode unchanged.
            e.printStackTrace();
            Logger.printOut("url错误");
        }
        return is;
    }

    /*
     * 用POST方式提交FORM表单
     */
    public InputStream postForm(String urlString,
                                Map<String, String> parameters, Map<String, String> myParameters) {
        // The query string carries the defaults plus parameters and is signed. The form-encoded
        // body carries myParameters and is not signed. Both maps must be non-null, and
        // myParameters needs at least one entry: with none, uS stays empty and cutting its last
        // character throws StringIndexOutOfBoundsException. Each failing setup step returns null
        // at once, without touching errorCode.
        InputStream is = null;
        initCommonParams();
        String newUrl = urlString + "?";
        // 设置传进来的额外参数
        for (Map.Entry<String, String> entry : myParameters.entrySet()) {
            extraParams.put(entry.getKey(), entry.getValue());
        }
        String uS = "";
        // Body pairs also end with '&', and the last one is cut off below, so {a=1, b=2} yields
        // a=1&b=2 or b=2&a=1. Values are written as given.
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            uS += entry.getKey() + "=" + entry.getValue() + "&";
        }
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            commonParams.put(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            newUrl += entry.getKey() + "=" + entry.getValue() + "&";
        }
        uS = uS.substring(0, uS.length() - 1);
        // 对请求信息进行加密
        newUrl += "accept=" + signParams(commonParams);
        Logger.printOut("urlString---->" + newUrl + ";uS->>>>>>>>>>>>>>"
                + uS);
        URL url = null;
        try {
            url = new URL(newUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.printOut("url错误");
            return is;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.printOut("http连接错误");
            return is;
        } catch (Exception e) {
            e.printStackTrace();
            return is;
        }
        conn.setConnectTimeout(30 * 1000);
        // setDoOutput has to be set before getOutputStream is called, or HttpURLConnection refuses
        // to hand out the output stream.
        conn.setDoOutput(true);// 使用 URL 连接进行输出
        conn.setUseCaches(false);// 忽略缓存
        try {
            conn.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
            Logger.printOut("http连接方式错误");
            return is;
        } catch (Exception e) {
            e.printStackTrace();
            return is;
        }
        conn.setRequestProperty("Connection", "Keep-Alive");// 设置该请求的消息头
        // 设置 RequestProperty，其中包括通用的 RequestProperty 和用户设置的
        // RequestProperty
        conn.setRequestProperty("Charset", "UTF-8");
        // The length comes from the same default-charset bytes that are written below, so the
        // declared length matches the body.
        conn.setRequestProperty("Content-Length",
                String.valueOf(uS.getBytes().length));
        conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        OutputStream writer = null;
        try {
            writer = conn.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.printOut("读取OutputStream流错误");
            return is;
        } catch (Exception e) {
            e.printStackTrace();
            return is;
        }
        try {
            writer.write(uS.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.printOut("写入OutputStream流错误");
            return is;
        } catch (Exception e) {
            e.printStackTrace();
            return is;
        }

        try {
            // Reading the status sends the written body and waits for the reply.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.printOut("读取流错误");
            return is;
        } catch (Exception e) {
            e.printStackTrace();
            return is;
        }
        return is;
    }

    /*
     * 参数按“键+值”拼接，不区分大小写排序后加盐，生成accept签名
     */
    private String signParams(Map<String, String> parameters) {
        // Each entry becomes key+value with no separator. The strings are sorted ignoring case,
        // the salt is put in front, and the result goes to Encryptor.encrypt. For {ver=1.1, t=5,
        // appkey=x} the entries sort to appkeyx, t5, ver1.1, so the input is the salt followed by
        // appkeyxt5ver1.1. An empty map signs the salt alone.
        int parameterLength = parameters.size();
        String array[] = new String[parameterLength];
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            array[i] = entry.getKey() + entry.getValue();
            i++;
        }
        Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);
        sb.append("YOUR_SIGN_SALT");
        for (int j = 0; j < parameterLength; j++) {
            Logger.printOut("array--->" + array[j]);
            sb.append(array[j]);
        }
        return Encryptor.encrypt(sb.toString());
    }

    /**
     * 直接通过HTTP协议以multipart/form-data方式提交数据到服务器
     *
     * @param actionUrl     上传路径
     * @param parameters    请求参数 key为参数名 value为参数值
     * @param myParameters  表单参数
     * @param audioFileName 上传录音文件路径
     * @param comment       comment表单字段内容
     */
    public InputStream postMultipart(String actionUrl,
                                     Map<String, String> parameters, Map<String, String> myParameters,
                                     String audioFileName, String comment) {
        // The query string and signature are built as in postForm. The body is a fixed list of
        // fields read from myParameters, then an optional comment part and an optional audio file
        // part. myParameters is iterated first, so it must be non-null. uS is only logged, so keys
        // outside the fixed list are never sent.
        InputStream is = null;
        initCommonParams();
        actionUrl = actionUrl + "?";
        // 设置传进来的额外参数
        for (Map.Entry<String, String> entry : myParameters.entrySet()) {
            extraParams.put(entry.getKey(), entry.getValue());
        }
        String uS = "";
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            uS += entry.getKey() + "=" + entry.getValue() + "&";
        }

        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            commonParams.put(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            actionUrl += entry.getKey() + "=" + entry.getValue() + "&";
        }
        Logger.printOut(actionUrl);
        Logger.printOut(uS);
        // 对请求信息进行加密
        actionUrl += "accept=" + signParams(commonParams);
        Logger.printOut("urlString---->" + actionUrl);
        URL url = null;
        try {
            url = new URL(actionUrl); // 用文件名字 构建出 URL对象
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.printOut("url错误");
            return is;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection(); // 返回一个URLConnection
            // 对象
        } catch (IOException e) {
            e.printStackTrace();
            Logger.printOut("http连接错误");
            return is;
        }
        try {
            conn.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
            Logger.printOut("http连接方式错误");
            return is;
        }

        // Connects may take 30 seconds, but reads time out after 10 seconds.
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(10 * 1000);
        // 设置该连接允许写入
        conn.setDoOutput(true);
        // 设置该连接允许读取
        conn.setDoInput(true);
        // 设置禁止运用缓存
        conn.setUseCaches(false);
        // 设置请求头参数
        conn.setRequestProperty("Connection", "Keep-Alive");
        // Each part opens with a line of -- plus this boundary, and the body closes with that line
        // followed by --.
        String BOUNDARY = "==================================";
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                + BOUNDARY);

        DataOutputStream ds = null;
        try {
            ds = new DataOutputStream(conn.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.printOut("读取OutputStream流错误");
            return is;
        }
        try {
            /** 设置传递的全部参数，每个之间用换行分开 */
            if (myParameters != null) {
                // Each part is a boundary line, a Content-Disposition header, a blank line, the
                // value and CRLF. writeBytes keeps only the low byte of each char, so the name
                // fields go through URLEncoder to stay ASCII, while the ID fields are written raw.
                // Every key read here must be present: a missing one makes URLEncoder.encode throw
                // NullPointerException, and a missing ID field writes the text null.
                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "username" + "\"" + "\r\n");
                ds.writeBytes("\r\n" + URLEncoder.encode(myParameters.get("username"), "UTF-8")
                        + "\r\n");

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "homeworkname" + "\"" + "\r\n");
                ds.writeBytes("\r\n"
                        + URLEncoder.encode(myParameters.get("homeworkname"), "UTF-8")
                        + "\r\n");

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds
                        .writeBytes("Content-Disposition: form-data; name=\""
                                + "QuesTypeIDs" + "\"" + "\r\n");
                ds.writeBytes("\r\n" + myParameters.get("QuesTypeIDs") + "\r\n");

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "QuesTypeNames" + "\"" + "\r\n");
                ds.writeBytes("\r\n"
                        + URLEncoder.encode(myParameters.get("QuesTypeNames"), "UTF-8")
                        + "\r\n");

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "quesids" + "\"" + "\r\n");
                ds.writeBytes("\r\n" + myParameters.get("quesids") + "\r\n");

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "categoryids" + "\"" + "\r\n");
                ds.writeBytes("\r\n" + myParameters.get("categoryids") + "\r\n");

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "categorynames" + "\"" + "\r\n");
                ds.writeBytes("\r\n"
                        + URLEncoder.encode(myParameters.get("categorynames"), "UTF-8")
                        + "\r\n");

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "chaptername" + "\"" + "\r\n");
                ds.writeBytes("\r\n"
                        + URLEncoder.encode(myParameters.get("chaptername"), "UTF-8")
                        + "\r\n");

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "teachmaterialname" + "\"" + "\r\n");
                ds.writeBytes("\r\n"
                        + URLEncoder.encode(myParameters.get("teachmaterialname"), "UTF-8")
                        + "\r\n");

                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "gradename" + "\"" + "\r\n");
                ds.writeBytes("\r\n"
                        + URLEncoder.encode(myParameters.get("gradename"), "UTF-8") + "\r\n");

            }

            // The optional comment is percent-encoded like the name fields.
            if (comment != null) {
                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "comment" + "\"" + "\r\n");
                ds.writeBytes("\r\n" + URLEncoder.encode(comment, "UTF-8") + "\r\n");
            }

            /** 设置录音文件 */
            if (audioFileName != null && audioFileName.trim().length() > 0) {
                Logger.printOut(audioFileName);
                File f = new File(audioFileName);
                ds.writeBytes("--" + BOUNDARY + "\r\n");
                ds.writeBytes("Content-Disposition: form-data; name=\""
                        + "audiopath" + "\"; filename=\"" + f.getName()
                        + "\"\r\n");
                String contentType = "audio/x-mpegurl";
                ds.writeBytes("Content-Type: " + contentType + "\r\n");
                ds.writeBytes("\r\n");
                Logger.logDebug("接口调试", f.getName());
                FileInputStream fStream = new FileInputStream(f);
                // The file is read in chunks sized by available(). The loop ends when read returns
                // 0 or -1, which happens once available() reports no bytes left.
                int bufferSize = fStream.available();
                byte[] buffer = new byte[bufferSize];
                int length = fStream.read(buffer, 0, bufferSize);
                while (length > 0) {
                    ds.write(buffer, 0, bufferSize);
                    bufferSize = fStream.available();
                    length = fStream.read(buffer, 0, bufferSize);
                }
                ds.writeBytes("\r\n");
                fStream.close();
            }
            /** 设置结束标志 */
            ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            ds.flush();

            // Closing the stream finishes the body, so that getResponseCode below can send it and
            // wait for the reply.
            ds.close();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.printOut("写入OutputStream流错误");
            return is;
        }

        try {
            // The catch order is the same as in openGetStream, but failures here are only logged
            // and leave errorCode unchanged.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.printOut("url错误01");
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            Logger.printOut("http连接超时01");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Logger.printOut("连接超时01");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.printOut("读取流错误01");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printOut("其他错误01");
        }
        return is;
    }

    /**
     * Same defaults as initCommonParams except that format is json, so the signed input also
     * differs by that value.
     */
    private void initJsonParams() {
        commonParams = new HashMap<String, String>();
        extraParams = new HashMap<String, String>();
        commonParams.put("t", DateUtil.getTimestamp());
        commonParams.put("format", "json");
        commonParams.put("appkey", PackageUtil.getPackageName(context));
        commonParams.put("source", context.getResources().getString(R.string.channelID));
        commonParams.put("appver", PackageUtil.getVersionName(context));
        commonParams.put("ver", "1.1");
        String ttid = "";
        String version = "android_" + DateUtil.getOsVersion() + "_" + DateUtil.getDeviceModel() + "_"
                + DateUtil.getDeviceInfo(context);
        try {
            ttid = URLEncoder.encode(version.trim(), "UTF-8").replaceAll("\\+",
                    "%20");
            commonParams.put("ttid", ttid);
        } catch (UnsupportedEncodingException e) {
            commonParams.put("ttid", "");
            e.printStackTrace();
        }
        commonParams.put("etag", "");
    }

    /**
     * 拼接Json请求参数
     */
    public String buildJsonUrl(String url, Map<String, String> parameters) {
        // Returns the signed URL without sending it. parameters must be non-null, and its keys
        // override the defaults, including format.
        initJsonParams();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            commonParams.put(entry.getKey(), entry.getValue());
        }
        String newUrl = url + "?";
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            newUrl += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // 对请求信息进行加密
        newUrl += "accept=" + signParams(commonParams);
        Logger.logDebug("url_Json", newUrl);
        return newUrl;
    }
}
