/*
 * Lists the two build kinds that HostConfig switches on to pick a server host.
 */
package com.callalio.xueyiwork.student.constant;

public enum BuildType {
  Debug,
  Release
}
