/*
 * Handles user actions on a displayed marketing message: a click on the message, a click on a
 * notification button, and a clear. Click intents carry up to five link bundles, which are tried
 * in order until one launches. Each handler records one feedback event for the message id.
 */
package com.samsung.android.sdk.smp.marketing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.common.constants.FeedbackEvent;
import com.samsung.android.sdk.smp.common.util.SmpLog;
import com.samsung.android.sdk.smp.display.DisplayManager;

public class UserActionLauncher {
    private static final String TAG = UserActionLauncher.class.getSimpleName();

    public static void onClick(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, "fail to handle click event. mid null");
            return;
        }
        boolean isClick = intent.getBooleanExtra("p_link", false);
        // The message is marked gone before any link is tried, so it stays gone even when every
        // launch fails.
        Marketing.setToGone(context, mid, true);

        // Links are tried in index order, and the loop stops at the first missing index. An ignore
        // link ends handling with IGNORED feedback. The first link that launches records CLICKED
        // with its type, so if link 0 fails and link 1 launches, the feedback carries link 1's
        // type.
        for (int index = 0; index < 5; index++) {
            Bundle bundle = intent.getBundleExtra("click_link" + index);
            if (bundle == null) {
                break;
            }
            MarketingLink link = MarketingLink.parse(bundle);

            if ("ignore".equals(link.getType())) {
                FeedbackManager.addFeedback(context, mid, FeedbackEvent.IGNORED, null);
                return;
            }

            boolean success = handleClickAction(context, mid, link, false, isClick);
            if (success) {
                FeedbackManager.addFeedback(context, mid, FeedbackEvent.CLICKED, link.getType());
                return;
            }
        }
        // Reached when no link launched or no link was present.
        FeedbackManager.addFeedback(context, mid, FeedbackEvent.CLICKED,
                "fail_to_connect_target");
    }

    public static void onClickNotificationButton(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, "fail to handle click event. mid null");
            return;
        }
        boolean isClick = intent.getBooleanExtra("p_link", false);
        // Unlike onClick, the feedback event comes from the intent and the message is not marked
        // gone. An absent extra reads as 0.
        FeedbackEvent feedbackEvent = FeedbackEvent.fromInt(
                intent.getIntExtra("feedback_event", 0));

        for (int index = 0; index < 5; index++) {
            Bundle bundle = intent.getBundleExtra("click_link" + index);
            if (bundle == null) {
                break;
            }
            MarketingLink link = MarketingLink.parse(bundle);

            if ("ignore".equals(link.getType())) {
                FeedbackManager.addFeedback(context, mid, FeedbackEvent.IGNORED, null);
                return;
            }

            boolean success = handleClickAction(context, mid, link, true, isClick);
            if (success) {
                FeedbackManager.addFeedback(context, mid, feedbackEvent, link.getType());
                return;
            }
        }
        FeedbackManager.addFeedback(context, mid, feedbackEvent, "fail_to_connect_target");
    }

    public static void onClear(Context context, Intent intent) {
        String mid = intent.getStringExtra("mid");
        if (TextUtils.isEmpty(mid)) {
            SmpLog.e(TAG, "fail to handle clear. mid null");
            return;
        }
        String type =intent.getStringExtra("marketingType");
        int displayId = intent.getIntExtra("display_id", -1);
        SmpLog.i(TAG, mid, "onClear. type:" + type + ", displayId : " + displayId);

        DisplayManager displayManager = DisplayManager.getDisplayManager(type);
        // A display id of 0 or less skips clearing the shown item, including the -1 default when
        // the extra is absent.
        if (displayManager != null && displayId > 0) {
            displayManager.clear(context, displayId);
        }

        Marketing.setToGone(context, mid, false);
        FeedbackManager.addFeedback(context, mid, FeedbackEvent.IGNORED, null);
    }

    /**
     * Returns false instead of throwing, so the caller moves on to the next link. A null landing
     * intent also counts as failure.
     */
    private static boolean handleClickAction(Context context, String mid, MarketingLink link, boolean isNoti, boolean isClick) {
        try {
            LandingIntentGenerator landingIntentGenerator =
                    new LandingIntentGenerator(LandingIntentGenerator.RunType.RUN_DIRECT);

            Intent intent = landingIntentGenerator.getLandingIntentByLinkType(context, mid, link, false, isNoti, isClick);
            if (intent == null) {
                SmpLog.w(TAG, "fail to launch " + link.getType());
                return false;
            }
            context.startActivity(intent);
            SmpLog.i(TAG, "success to launch " + link.getType());
            return true;
        } catch (Exception e) {
            SmpLog.w(TAG, "fail to launch " + link.getType() + ". " + e.toString());
            return false;
        }
    }
}
