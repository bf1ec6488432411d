/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.callalio.xueyiwork.student.adapter;

class Placeholder {
}
