/*
 * An empty final class with no fields or methods.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

public final class AboutPageMarker {

}
