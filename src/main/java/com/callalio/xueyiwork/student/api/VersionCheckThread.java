/*
 * Background thread that sends ProductCode and VersionCode to the check URL, hands the reply
 * stream to parseVersionXml and posts the matching code to the manager's handler. It always clears
 * checking once the request has been tried, but not when it skips the check entirely.
 */
package com.callalio.xueyiwork.student.api;

import android.os.Message;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class VersionCheckThread extends Thread{
    private final UpdateManager manager;

    VersionCheckThread(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // While updateDialogPending is true the thread does nothing, and checking stays true as
        // checkUpdate left it.
        if(!manager.updateDialogPending){
            //如果版本升级对话框还没显示，则开始检查更新
            Map<String,String> strParams = new HashMap<String, String>();
            strParams.put("ProductCode",manager.productCode);
            strParams.put("VersionCode",manager.currentVersionCode.toString());
            HttpApiClient apiClient = new HttpApiClient(manager.context);
            InputStream is;
            try {
                is = apiClient.openGetStream(ApiUrls.checkVerUrl,strParams);
            } catch(IllegalStateException e){
                // Any failure opening the stream clears checking and returns without posting a
                // code, so no broadcast is sent.
                e.printStackTrace();
                manager.checking = false;
                return;
            } catch (Exception e) {
                manager.checking = false;
                e.printStackTrace();
                return;
            }
            if(is!=null){
                // Parse result 1 posts 6 (offer the update), 2 posts 7 (already latest) and 0
                // posts 8 (check failed).
                int hasNewVersion = manager.parseVersionXml(is);
                if(hasNewVersion==1){
                    Message message = new Message();
                    message.getData().putInt("type", 6);
                    manager.handler.sendMessage(message);
                }else if(hasNewVersion==2){
                    Message message = new Message();
                    message.getData().putInt("type", 7);
                    manager.handler.sendMessage(message);
                }else if(hasNewVersion==0){
                    Message message = new Message();
                    message.getData().putInt("type", 8);
                    manager.handler.sendMessage(message);
                }
                manager.checking = false;
            }else{
                // A null stream is reported as code 11, the network-error message.
                manager.checking = false;
                Message message = new Message();
                message.getData().putInt("type", 11);
                manager.handler.sendMessage(message);
            }
        }
    }
}
