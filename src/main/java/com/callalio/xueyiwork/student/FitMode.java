/*
 * Declares two fitting modes as enum constants: FitToParent and NoBlank.
 */
package com.callalio.xueyiwork.student;

public enum FitMode {
    FitToParent,
    NoBlank
}
