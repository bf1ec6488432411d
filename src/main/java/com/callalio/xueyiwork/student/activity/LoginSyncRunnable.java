/*
 * Pulls node categories, question types and question banks from the server into the local database
 * during login. Progress is reported as message codes on the activity's handler: 3 at the start, 4
 * when storing begins, 5 on success and 6 on any failure. The highest local question type id and
 * the last sync date go out as request parameters, and activity.parseCategoryXml fills the lists
 * that dataManager then writes.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.R;
import com.callalio.xueyiwork.student.bean.QuesBankBean;
import com.callalio.xueyiwork.student.bean.QuesType;
import com.callalio.xueyiwork.student.api.Logger;
import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.database.DatabaseHelper;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

class LoginSyncRunnable implements Runnable {
  final LoginActivity activity;

  LoginSyncRunnable(LoginActivity activity) {
    this.activity = activity;
  }

  public void run() {
    this.activity.handler.sendEmptyMessage(3);
    int retryCount = 0;
    boolean dbReadSuccess = false;

    // Read the highest local question type id, giving up after five failures
    while (!dbReadSuccess) {
      try {
        // A failed read is retried at once with no delay. Failures one to four loop again, and the
        // fifth sends 6 and ends the run.
        activity.maxQuesTypeId = DatabaseHelper.getInstance(activity).getMaxQuesTypeId();
        dbReadSuccess = true;
        Thread.sleep(50L);
      } catch (Exception e2) {
        e2.printStackTrace();
        retryCount++;
        if (retryCount < 5) {
          continue;
        }
        activity.handler.sendEmptyMessage(6);
        return;
      }
    }

    HashMap<String, String> params = new HashMap<String, String>();
    // The sync date is URL-encoded, while the question type id is sent as it was read.
    params.put("SyncDate", URLEncoder.encode(activity.syncDate));
    params.put("maxquestypeid", activity.maxQuesTypeId);

    HttpApiClient apiClient = new HttpApiClient(activity);
    DefaultHttpClient httpClient = new DefaultHttpClient();
    HttpParams httpParams = httpClient.getParams();
    // Timeouts are in milliseconds: 20 seconds to connect and 30 seconds waiting for data. They
    // apply to httpClient, and apiClient is used here only to build the request.
    httpParams.setParameter("http.connection.timeout", 20000);
    httpParams.setParameter("http.socket.timeout", 30000);

    try {
      HttpUriRequest request = apiClient.createGetRequest(ApiUrls.syncNodeCategoryUrl, params);
      HttpResponse httpResponse = httpClient.execute(request);
      if (httpResponse != null) {
        HttpEntity entity = httpResponse.getEntity();
        InputStream content = entity.getContent();
        // parseCategoryXml has to fill categories, quesTypes and quesBanks before the storage
        // steps below read them. A false result sends 6 with nothing stored.
        boolean parseSuccess = activity.parseCategoryXml(content);
        if (!parseSuccess) {
          activity.handler.sendEmptyMessage(6);
          return;
        }

        activity.handler.sendEmptyMessage(4);

        // A failed category save is only logged. Question types and banks are still written, and 5
        // is still sent.
        if (!activity.dataManager.saveNodeCategories(activity.categories)) {
          Logger.logError("LoginActivity",
              activity.getString(R.string.update_database_failure));
        }

        Logger.logError("LoginActivity",
            activity.categories.size() + "");

        for (QuesType qt : activity.quesTypes) {
          activity.dataManager.insertQuesType(qt);
        }

        for (QuesBankBean qb : activity.quesBanks) {
          activity.dataManager.updateQuesBank(qb);
        }

        activity.handler.sendEmptyMessage(5);

        return;
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
      activity.handler.sendEmptyMessage(6);
    } catch (IOException e) {
      e.printStackTrace();
      activity.handler.sendEmptyMessage(6);
    } catch (Exception e) {
      e.printStackTrace();
      activity.handler.sendEmptyMessage(6);
      return;
    }
  }
}
