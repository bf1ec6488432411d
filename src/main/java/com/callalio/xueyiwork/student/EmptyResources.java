/*
 * Public final class with no members. Its implicit public constructor still lets code create
 * instances.
 */
package com.callalio.xueyiwork.student;

public final class EmptyResources {
}
