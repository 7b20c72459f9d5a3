/*
 * Declares an empty final class that contains no members at all.
 */
package com.samsung.android.mdecservice.nms.common.util;

public final class PlaceholderGamma { // NOPMD
}
