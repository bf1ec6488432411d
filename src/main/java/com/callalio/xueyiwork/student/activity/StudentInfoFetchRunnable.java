/*
 * Sends the stored user id to ApiUrls.addStudentUrl up to three times and reports the outcome to
 * the activity's handler. Code 15 is sent on the first reply that activity.parseHasStudentId
 * accepts, and it stops the loop. Code 16 follows a third failed try or any exception.
 */
package com.callalio.xueyiwork.student.activity;

import android.os.SystemClock;

import com.callalio.xueyiwork.student.api.PrefsUtil;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

class StudentInfoFetchRunnable implements Runnable {
  final MainFragAty activity;

  StudentInfoFetchRunnable(MainFragAty activity) {
    this.activity = activity;
  }

  public void run() {
    Map<String, String> params = new HashMap<String, String>();
    String userId = PrefsUtil.get("xueyistudent_UserID");
    // The UserID preference is sent under the parameter name zxxkid.
    params.put("zxxkid", userId);

    HttpApiClient apiClient = new HttpApiClient(activity);
    DefaultHttpClient httpClient = new DefaultHttpClient();
    HttpParams httpParams = httpClient.getParams();
    // The 20 second connect and 30 second read limits are shared by all three tries, since one
    // client is reused.
    httpParams.setParameter("http.connection.timeout", 20000);
    httpParams.setParameter("http.socket.timeout", 30000);

    try {
      // Two failed tries followed by a good reply send only 15. Three failures send a single 16
      // after the third, and a 100 ms pause follows each failure, the last one included.
      for (int loop = 0; loop < 3; loop++) {
        HttpUriRequest request = apiClient.createGetRequest(ApiUrls.addStudentUrl, params);
        HttpResponse response = httpClient.execute(request);
        if (response != null && response.getEntity() != null) {
          HttpEntity entity = response.getEntity();
          InputStream content = entity.getContent();

          boolean result = activity.parseHasStudentId(content);
          if (result) {
            activity.handler.sendEmptyMessage(15);
            return;
          } else {
            // fail
            if (loop == 2) {
              activity.handler.sendEmptyMessage(16);
            }
          }
        } else {
          // fail
          if (loop == 2) {
            activity.handler.sendEmptyMessage(16);
          }
        }

        SystemClock.sleep(100);
      }
    } catch (Exception e) {
      // fail
      activity.handler.sendEmptyMessage(16);
      e.printStackTrace();
    }
  }
}
