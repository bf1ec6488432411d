/*
 * Builds signed query-string URLs without sending them. buildUrl rebuilds the default client
 * fields, lays the caller's parameters over them, writes every pair into the query and appends an
 * accept signature computed over those pairs. The defaults match HttpApiClient's xml set, except
 * that source comes from PackageUtil.getChannelId instead of a string resource.
 */
package com.callalio.xueyiwork.student.net;

import android.annotation.SuppressLint;
import android.content.Context;

import com.callalio.xueyiwork.student.api.DateUtil;
import com.callalio.xueyiwork.student.api.Encryptor;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.api.PackageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class UrlBuilder {
    public int errorCode = -1;
    private Context context;
    private HashMap<String, String> commonParams;
    private HashMap<String, String> extraParams;

    public UrlBuilder(Context context) {
        this.context = context;
    }

    /**
     * Rebuilt on every call, so each URL gets a fresh t and carries no earlier parameters. The
     * device string is stored URL-encoded, with '+' rewritten to %20.
     */
    private void initCommonParams() {
        commonParams = new HashMap<String, String>();
        extraParams = new HashMap<String, String>();
        commonParams.put("ver", "1.1");
        commonParams.put("appkey", PackageUtil.getPackageName(context));
        commonParams.put("appver", PackageUtil.getVersionName(context));
        commonParams.put("t", DateUtil.getTimestamp());
        commonParams.put("format", "xml");
        String channelID = PackageUtil.getChannelId(context);
        commonParams.put("source", channelID);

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

    /*
     * 请求接口链接，加密
     */
    public String buildUrl(String urlString, Map<String, String> parameters) {
        // parameters must be non-null, and its keys override defaults of the same name. Values go
        // into the query as given.
        initCommonParams();
        // 设置传进来的额外参数
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            commonParams.put(entry.getKey(), entry.getValue());
        }

        String newUrl = urlString + "?";
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            newUrl += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // 对请求信息进行加密
        newUrl += "accept=" + signParams(commonParams);
        Logger.printOut(newUrl);

        return newUrl;
    }

    /*
     * 参数按“键+值”拼接，不区分大小写排序后加盐，生成accept签名
     */
    private String signParams(Map<String, String> parameters) {
        // Entries become key+value, are sorted ignoring case, go after the salt and are passed to
        // Encryptor.encrypt. For example, {t=5, appkey=x} signs the salt followed by appkeyxt5,
        // whatever the HashMap order.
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

}
