/*
 * Retries a failed push alias binding once: when the SDK reports a nonzero result, the same
 * student id is sent again with an AliasResultLogger that only logs, so retrying stops after one
 * extra attempt.
 */
package com.callalio.xueyiwork.student.constant;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class JPushAliasCallback implements TagAliasCallback {
  final XyApplication application;
  final String alias;

  JPushAliasCallback(XyApplication application, String studentId) {
    this.application = application;
    this.alias = studentId;
  }

  @Override
  public void gotResult(int result, String resultAlias, Set<String> tags) {
    // A result of zero means the alias was bound, so nothing more is done.
    if (result != 0) {
      JPushInterface.setAlias(application, alias, new AliasResultLogger(this));
    }
  }
}
