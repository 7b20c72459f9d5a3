/*
 * Tracks which EulaClickSpan is under the finger during a touch gesture. The span is highlighted
 * through a text selection while it is pressed, and the final event goes to LinkMovementMethod
 * only while the press is still held. Moving onto other text or another span therefore cancels the
 * click. getInstance hands out one shared instance, so mPressedSpan is shared by every TextView
 * that uses it.
 */
package com.samsung.android.cmcsettings.view.welcome;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    private static LinkTouchMovementMethod sInstance;
    private EulaClickSpan mPressedSpan;

    /**
     * Lazy and unsynchronized, so it is meant to be called from the UI thread.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkTouchMovementMethod();
        }
        return sInstance;
    }

    /**
     * Converts the touch point into text coordinates by removing padding and adding scroll.
     * Example: x 120, left padding 20, scrollX 0 gives 100. It then maps y to a line and x to a
     * character offset, and returns the first span at that offset whose bounds include it, or
     * null.
     */
    private EulaClickSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (((int) event.getX()) - textView.getTotalPaddingLeft()) + textView.getScrollX();
        int y = (((int) event.getY()) - textView.getTotalPaddingTop()) + textView.getScrollY();
        Layout layout = textView.getLayout();
        int position = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        EulaClickSpan[] eulaSpan = spannable.getSpans(position, position, EulaClickSpan.class);
        if (eulaSpan.length <= 0 || !positionWithinTag(position, spannable, eulaSpan[0])) {
            return null;
        }
        return eulaSpan[0];
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Down records and selects the span. Move drops it once the finger leaves. Any
        // other action ends the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.mPressedSpan = getPressedSpan(widget, buffer, event);
            if (this.mPressedSpan != null) {
                this.mPressedSpan.setSelected(true);
                Selection.setSelection(buffer, buffer.getSpanStart(this.mPressedSpan), buffer.getSpanEnd(this.mPressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            EulaClickSpan touchedSpan = getPressedSpan(widget, buffer, event);
            // Drops the press once the finger reaches a different span or no span; staying on the
            // same span keeps it.
            if (!(this.mPressedSpan == null || touchedSpan == this.mPressedSpan)) {
                this.mPressedSpan.setSelected(false);
                this.mPressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (this.mPressedSpan != null) {
                this.mPressedSpan.setSelected(false);
                // Only a press that is still held reaches LinkMovementMethod, which triggers the
                // span's onClick on lift.
                super.onTouchEvent(widget, buffer, event);
            }
            this.mPressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Always reports the event as consumed, including touches outside any span.
        return true;
    }

    private boolean positionWithinTag(int touchPosition, Spannable spannable, Object tag) {
        // Both ends are inclusive, so a touch at the span's end offset still counts as inside it.
        return touchPosition >= spannable.getSpanStart(tag) && touchPosition <= spannable.getSpanEnd(tag);
    }
}
