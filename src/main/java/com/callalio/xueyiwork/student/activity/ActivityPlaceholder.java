/*
 * Empty package-private class with no members; it declares nothing but its own name.
 */
package com.callalio.xueyiwork.student.activity;

class ActivityPlaceholder {}
