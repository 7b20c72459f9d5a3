/*
 * Declares an empty final class with no members or behavior.
 */
package com.samsung.android.mdecservice.nms.common.attribute;

public final class AttributeStubA {
}
