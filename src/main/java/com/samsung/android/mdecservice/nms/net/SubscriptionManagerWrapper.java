/*
 * Translates between SIM slot indexes and subscription IDs through the platform
 * SubscriptionManager, looking only at active subscriptions. Both lookups get the manager the same
 * way and fall back to a fixed value when the manager or the subscription info is missing: 0 for
 * an ID and -1 for a slot.
 */
package com.samsung.android.mdecservice.nms.net;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.samsung.android.mdecservice.mdec.MdecServiceApp;

public class SubscriptionManagerWrapper {
    /**
     * A slot with no active subscription yields 0.
     */
    public static int getSubscriptionId(Context context, int simSlotIndex) {
        int subscriptionId = 0;
        SubscriptionManager subscriptionManager = getSubscriptionManager(context);
        if (subscriptionManager != null) {
            SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simSlotIndex);
            if (info != null) {
                subscriptionId = info.getSubscriptionId();
            }
        }
        return subscriptionId;
    }

    public static int getSimSlotIndexFromSubId(Context context, int subId) {
        int subSlotIndex = -1;
        SubscriptionManager subscriptionManager = getSubscriptionManager(context);
        if (subscriptionManager != null) {
            SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfo(subId);
            if (info != null) {
                subSlotIndex = info.getSimSlotIndex();
            }
        }
        return subSlotIndex;
    }

    private static SubscriptionManager getSubscriptionManager(Context context) {
        // A null context is allowed: the application context from MdecServiceApp is used instead.
        if (context != null) {
            return (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        }
        return (SubscriptionManager) MdecServiceApp.getAppContext()
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    /**
     * Private constructor keeps the class as a holder of static helpers.
     */
    private SubscriptionManagerWrapper() {
    }
}
