/*
 * Holds a single mutable global switch that starts out true.
 */
package com.callalio.xueyiwork.student.constant;

public final class FeatureFlags {
  public static boolean enabled = true;
}
