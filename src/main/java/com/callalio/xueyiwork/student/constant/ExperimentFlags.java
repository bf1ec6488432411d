/*
 * Holds a single mutable global switch that starts out false.
 */
package com.callalio.xueyiwork.student.constant;

public final class ExperimentFlags {
  public static boolean experimental = false;
}
