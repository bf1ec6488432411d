/*
 * Requests the status of the main screen's current user in a single try and routes the parsed
 * outcome to the activity's handler. Unlike StudentInfoFetchRunnable there is no retry, so one
 * failed request reports 14 immediately.
 */
package com.callalio.xueyiwork.student.activity;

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

/**
 * Fetches the status for activity.userId and forwards parser results 12, 13 and 14 unchanged.
 * Any other result sends nothing. No response, no body or an exception sends 14.
 */
class StudentStatusFetchRunnable implements Runnable {
  final MainFragAty activity;

  StudentStatusFetchRunnable(MainFragAty activity) {
    this.activity = activity;
  }

  public void run() {
    Map<String, String> params = new HashMap<String, String>();
    // The id comes from activity.userId, read when the runnable runs, not from preferences.
    params.put("zxxkid", activity.userId);

    HttpApiClient apiClient = new HttpApiClient(activity);
    DefaultHttpClient httpClient = new DefaultHttpClient();
    HttpParams httpParams = httpClient.getParams();
    // The 20000 ms connect and 30000 ms read timeouts apply to httpClient, while apiClient only
    // builds the request.
    httpParams.setParameter("http.connection.timeout", 20000);
    httpParams.setParameter("http.socket.timeout", 30000);

    try {
      HttpUriRequest request = apiClient.createGetRequest(ApiUrls.studentInfoUrl, params);
      HttpResponse response = httpClient.execute(request);
      if (response == null || response.getEntity() == null) {
        activity.handler.sendEmptyMessage(14);
        return;
      }

      HttpEntity entity = response.getEntity();
      InputStream content = entity.getContent();

      // parseStudentInfo reads the body, and its return value is passed on as the handler code. A
      // new status code must also be added to this switch to reach the handler.
      switch (activity.parseStudentInfo(content)) {
        case 12:
          activity.handler.sendEmptyMessage(12);
          break;
        case 13:
          activity.handler.sendEmptyMessage(13);
          break;
        case 14:
          activity.handler.sendEmptyMessage(14);
          break;
      }
    } catch (Exception e) {
      activity.handler.sendEmptyMessage(14);
      e.printStackTrace();
    }
  }
}
