// Stand-in for the vendor framework's View and Configuration calls that stock Android lacks
// (View.semSetRoundedCorners, View.semSetRoundedCornerColor, TextView.semSetButtonShapeEnabled,
// Configuration.semIsPopOver): the call sites hand the
// object here. Rounded corners and button shapes are drawing only, so they are no-ops; stock Android has no pop-over window mode.
package com.samsung.android.view;

import android.content.res.Configuration;
import android.view.View;

public final class SemView {
    private SemView() {
    }

    public static void semSetRoundedCorners(View view, int corners) {
    }

    public static void semSetRoundedCornerColor(View view, int corners, int color) {
    }

    public static void semSetButtonShapeEnabled(View view, boolean enabled, int color) {
    }

    public static boolean semIsPopOver(Configuration configuration) {
        return false;
    }
}
