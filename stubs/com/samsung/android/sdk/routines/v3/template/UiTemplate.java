// Stand-in for the routines SDK v3 UiTemplate (a handler may return none).
package com.samsung.android.sdk.routines.v3.template;

public class UiTemplate {
}
