/*
 * Declares a package-private holder type with no fields or methods.
 */
package com.callalio.xueyiwork.student.adapter;

class EmptyHolder {
}
