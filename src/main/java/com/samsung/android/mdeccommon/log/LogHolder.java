/*
 * Declares an empty final class with no fields or methods.
 */
package com.samsung.android.mdeccommon.log;

final public class LogHolder {

}
