/*
 * Picks server host names from the fixed build type: getServerHost gives Debug and Release their
 * own hosts, while getApiHost returns the same host whatever the build type.
 */
package com.callalio.xueyiwork.student.constant;

public final class HostConfig {

  public static final BuildType buildType = BuildType.Release;

  static String getServerHost() {
    // This starting value is returned only if the build type matches no case.
    String host = "staging.example";
    switch (buildType) {
      case Debug:
        host = "10.1.1.49:8014";
        break;
      case Release:
        host = "homework.example";
        break;
    }
    return host;
  }

  static String getApiHost() {
    String host = "portal.example";
    switch (buildType) {
      default:
        host = "portal.example";
        break;
    }
    return host;
  }

}
