/*
 * Posts the login form to the login address and passes the reply stream straight to the activity's
 * parseLoginXml.
 */
package com.callalio.xueyiwork.student.activity;

import com.callalio.xueyiwork.student.constant.ApiUrls;
import com.callalio.xueyiwork.student.net.HttpApiClient;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class LoginAuthRunnable implements Runnable {
  final LoginActivity activity;

  LoginAuthRunnable(LoginActivity activity) {
    this.activity = activity;
  }

  public void run() {
    Map<String, String> queryParams = new HashMap<String, String>();
    // Every login request carries the query parameter "source" with the value "3".
    queryParams.put("source", "3");

    Map<String, String> formData = new HashMap<String, String>();
    // The user name is URL-encoded here, while the password is sent exactly as it is held in
    // activity.password.
    formData.put("userName", URLEncoder.encode(activity.userNameEdit.getText().toString()));
    formData.put("userPassword", activity.password);
    HttpApiClient loginApiClient = new HttpApiClient(activity);
    // Query parameters and form fields are sent separately. The response body returned by postForm
    // is read only by the parser.
    InputStream inputStream = loginApiClient.postForm(ApiUrls.loginUrl, queryParams, formData);
    activity.parseLoginXml(inputStream);
  }
}
