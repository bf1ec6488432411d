/*
 * Receives the result of the retried alias binding started by JPushAliasCallback and only logs the
 * result code with the alias, so a second failure is not retried again.
 */
package com.callalio.xueyiwork.student.constant;

import cn.jpush.android.api.TagAliasCallback;

import com.callalio.xueyiwork.student.api.Logger;

import java.util.Set;

class AliasResultLogger implements TagAliasCallback {
  final JPushAliasCallback aliasCallback;

  AliasResultLogger(JPushAliasCallback aliasCallback) {
    this.aliasCallback = aliasCallback;
  }

  @Override
  public void gotResult(int result, String alias, Set<String> tags) {
    Logger.logError("Alias", result + "*****" + alias);
  }
}
