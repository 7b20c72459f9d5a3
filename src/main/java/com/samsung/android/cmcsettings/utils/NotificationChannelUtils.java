/*
 * Keeps the app on a single notification channel, "notification_channel_category_general", and
 * posts and cancels every notification through it. Most public post methods choose a title and
 * text from string resources, then call postNotification, which makes sure the channel exists,
 * builds the notification with a tap intent from getPendingIntent, and posts it under a fixed id
 * and an optional tag. Notifications synced from another device go through
 * postNotificationForNotiSync, which bundles several under a group summary;
 * removeRequestedNotiSyncNotifications cancels them by their "id-creator" tag and drops the
 * summary once no synced notification remains. Removal helpers scan the active notifications and
 * cancel by id. Most posting methods are static synchronized, so they run one at a time on the
 * class lock.
 */
package com.samsung.android.cmcsettings.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.samsung.android.cmcsettings.notisyncui.NotiSyncUtility;
import com.samsung.android.cmcsettings.receiver.NotificationButtonClickReceiver;
import com.samsung.android.mdeccommon.obj.DeviceData;
import com.samsung.android.mdeccommon.obj.MdecDeviceInfo;
import com.samsung.android.mdeccommon.serviceconfig.ServiceConfigHelper;
import com.samsung.android.mdeccommon.tools.MdecLogger;
import com.samsung.android.mdeccommon.utils.CommonUtils;
import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.R;
import com.samsung.android.mdecservice.notisync.object.common.NotiObjectForChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every member is static, and the notification system service is the only
 * shared state.
 */
public class NotificationChannelUtils {

    private static final String TAG = "mdec/" + NotificationChannelUtils.class.getSimpleName();

    /**
     * Fixed notification ids. Android keys a shown notification by its (tag, id) pair, so posting
     * again with the same pair replaces the old notification instead of adding one.
     */
    public static final int FOREGROUND_SERVICE_NOTIFICATION_ID = 20200211;

    private static final int SA_SIGN_IN_COMPLETED_NOTIFICATION_ID = 20200212;

    public static final int REGISTER_NEW_PD_NOTIFICATION_ID = 20200213;

    private static final int DEVICE_CONNECTED_NOTIFICATION_ID = 20200214;

    /**
     * The only channel id this class creates or keeps, and the only id getChannelInfo recognises.
     */
    private static final String NOTIFICATION_CHANNEL_CATEGORY_GENERAL = "notification_channel_category_general";

    // Notification Group Key & Id
    private static final int GROUPED_NOTI_SYNC_NOTIFICATION_ID = 1001;

    /**
     * Group key set on each synced notification and on the summary, so Android bundles them under
     * the summary posted with id 1001.
     */
    private static final String GROUP_KEY_NOTI_SYNC =
            "com.samsung.android.mdecservice.GROUP_KEY_NOTI_SYNC";

    public static final int WATCH_CONNECTED_NOTIFICATION_ID = 20200215;

    private static final int SPEAKER_CONNECTED_NOTIFICATION_ID = 20200216;

    public static final int DATA_CHANGE_NOTIFICATION_ID = 20200217;

    private static final int SA_AUTHENTICATION_NOTIFICATION_ID = 20200225;

    public static final int RECONSENT_NOTIFICATION_ID = 20200226;

    private static final int RESTRICTED_COUNTRY_NOTIFICATION_ID = 20200223;

    private static final int ROAMING_NOTIFICATION_ID = 20200224;

    public static final int CHINA_SIM_IN_GLOBAL_PD_NOTIFICATION_ID = 20200222;

    public static final int SPI_AGREEMENT_NOTIFICATION_ID = 20200227;

    /**
     * Create all notification channel at once
     *
     * @param context
     */
    public static void createAllChannels(Context context) {
        MdecLogger.d(TAG, "createAllChannels");
        // Deleting first removes every channel except the general one. The create call that
        // follows does nothing if the general channel already exists.
        deleteOldChannels(context);
        createNotificationChannel(context,
                NOTIFICATION_CHANNEL_CATEGORY_GENERAL,
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * check channel exist
     *
     * @param context
     */
    private static void createChannelIfNotExist(Context context) {
        // Called before every post that builds its own notification, so a channel the user or
        // system removed is recreated before anything is posted to it.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Without the notification service there is nowhere to create a channel, so the method
        // returns quietly.
        if (notificationManager == null) {
            return;
        }

        NotificationChannel notificationChannelMdec = notificationManager.getNotificationChannel(
                NOTIFICATION_CHANNEL_CATEGORY_GENERAL);
        // A missing channel is the only case that creates anything; an existing one is only
        // logged.
        if (notificationChannelMdec == null) {
            MdecLogger.d(TAG, "notification channel not exist");

            createNotificationChannel(context,
                    NOTIFICATION_CHANNEL_CATEGORY_GENERAL,
                    NotificationManager.IMPORTANCE_DEFAULT);
        } else {
            MdecLogger.d(TAG, "notification channel exist");
        }
    }

    /**
     * 1. Create notification channel for general notification
     *
     * 2. Notification channel has to use defined channel id
     *
     * @param context
     * @param importance
     */
    private static void createNotificationChannel(Context context, String channelId, int importance) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Creates the channel only when it is absent, so an existing channel keeps its settings;
        // updateAllChannels is the path that refreshes names on existing channels.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            Pair<Integer, Integer> channelInfo = getChannelInfo(channelId);
            // getChannelInfo returns null for any id other than the general channel, so no channel
            // with an unknown id is ever created.
            if (channelInfo == null) {
                // Should not happen.
                return;
            }

            // The user-visible channel name comes from the string resource id in
            // channelInfo.first.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, context.getString(channelInfo.first), importance);
            // A null sound makes every notification on this channel silent, whatever importance it
            // has.
            notificationChannel.setSound(null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // Public lock screen visibility lets the full content of these notifications show on a
            // locked screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(false);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * To delete old mdec notification channels
     *
     * @param context
     */
    private static void deleteOldChannels(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // Lists every channel this app owns, including any created under earlier ids.
        List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
        if (notificationChannels == null) {
            return;
        }

        for (NotificationChannel channel : notificationChannels) {
            String channelId = channel.getId();
            // Each channel except the general one is deleted. For example, with channels [general,
            // X], only X is removed.
            if (!NOTIFICATION_CHANNEL_CATEGORY_GENERAL.equals(channelId)) {
                notificationManager.deleteNotificationChannel(channelId);
            }
        }
    }

    /**
     * To get each channel name & description by Channel ID
     *
     * @param channelId
     * @return A pair of id for notification channel's name and description string.
     */
    private static Pair<Integer, Integer> getChannelInfo(String channelId) {
        // -1 marks "no resource". The description id is never assigned here, so second is always
        // -1 and no description is ever set.
        int channelNameId = -1;
        int channelDescriptionId = -1;
        if (NOTIFICATION_CHANNEL_CATEGORY_GENERAL.equals(channelId)) {
            channelNameId = R.string.general_notifications;
        }

        // A name id of -1 means the channel id was not recognised, and the caller gets null.
        if (channelNameId != -1) {
            return Pair.create(channelNameId, channelDescriptionId);
        } else {
            return null;
        }
    }

    /**
     * Shared builder for simple notifications. A null tag posts by id alone. A non-null tag, such
     * as a device MAC address, lets several notifications share one id, and cancelling one of them
     * later needs that same tag.
     */
    private static void postNotification(Context context, String title, String text, String tag,
            int id, boolean autoCancel, String className) {
        createChannelIfNotExist(context);

        NotificationManagerCompat mNotifiManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                NOTIFICATION_CHANNEL_CATEGORY_GENERAL);
        // BigTextStyle lets the full text expand in the shade. setOnlyAlertOnce stops an update to
        // the same (tag, id) from alerting again.
        mBuilder.setSmallIcon(R.mipmap.ic_cmc_noti)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentTitle(title).setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(getPendingIntent(context, className))
                .setShowWhen(true)
                .setAutoCancel(autoCancel)
                .setOnlyAlertOnce(true);
        // Reposting with the same tag and id replaces the notification already shown.
        mNotifiManager.notify(tag, id, mBuilder.build());
    }

    /**
     * To post notification showing notification is synced.
     *
     * @param context
     */
    public static synchronized void postNotificationForNotiSync(Context context,
                                                                List<NotiObjectForChannel> notiObjectForChannels) {
        // Synchronized so that concurrent sync batches cannot post their entries and summary in an
        // interleaved order.
        createChannelIfNotExist(context);

        // The list is first run through NotiSyncUtility. The size of the processed list, not the
        // size of the input, decides the content text and whether a summary is posted.
        List<NotiObjectForChannel> processedDataList = NotiSyncUtility.getProcessNotiObjectList(notiObjectForChannels);

        // Device type 1 selects the strings worded for the primary device; any other type gets the
        // phone-worded strings.
        boolean isPrimaryDevice = Utils.getMyDeviceType(context) == 1;
        int dataSize = processedDataList.size();

        for (NotiObjectForChannel data : processedDataList) {
            // A null entry ends the whole call: later entries and the group summary are not
            // posted.
            if (data == null) {
                MdecLogger.e(TAG, "postNotificationForNotiSync NotiObjectForChannel is empty");
                return;
            }

            // The entry's uid is used directly as the Android notification id. Only 20200218 takes
            // the low battery branch, and every other uid gets the overheating text.
            int notiId = data.getUid();
            // The date is converted to a millisecond string and parsed. A non-numeric result makes
            // Long.parseLong throw.
            long notiDate = Long.parseLong(NotiSyncUtility.convertTimeStampToMilliseconds(data.getDate()));
            String deviceName = data.getDeviceName();
            String title = data.getTitle();
            String bigText;
            // 20200218: low battery notification
            if (notiId == 20200218) {
                // An invalid low battery title also ends the whole call, not just this entry.
                if (!NotiSyncUtility.isValidLowBatteryMessage(title)) {
                    return;
                }

                // Every non-digit is stripped, so "Battery 15%" becomes "15" and then 15. Any
                // other digits in the title would be joined into the same number.
                int powerPercent = Integer.parseInt(title.replaceAll("[^0-9]", ""));
                MdecLogger.d(TAG, "Battery Percentage: " + powerPercent);
                title = context.getString(R.string.noti_title_battery_power, powerPercent);
                bigText = context.getString(R.string.noti_text_battery, deviceName);
            } else {
                // The received title is discarded. The visible title and text are rebuilt from
                // local resources, with only the device name taken from the data.
                title = context.getString(isPrimaryDevice ? R.string.noti_title_overheating
                        : R.string.noti_title_phone_overheating);
                bigText = context.getString(
                        isPrimaryDevice ? R.string.noti_text_overheating_tablet
                                : R.string.noti_text_overheating_phone,
                        deviceName);
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                    NOTIFICATION_CHANNEL_CATEGORY_GENERAL);
            // The "id-creator" tag is the key that removeRequestedNotiSyncNotifications rebuilds
            // to find and cancel this notification.
            String notiTag = data.getId() + "-" + data.getCreator();
            MdecLogger.d(TAG, "posted Notification data notiId(" + data.getId() + ") notiTag(" + notiTag + ")");
            // A single entry shows its full text as the collapsed line. With several entries, each
            // child shows only the device name, because they are bundled under the summary.
            mBuilder.setGroup(GROUP_KEY_NOTI_SYNC)
                    .setSmallIcon(R.mipmap.ic_cmc_noti)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setContentTitle(title)
                    .setContentText(dataSize == 1 ? bigText : deviceName)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                    .setContentIntent(getPendingIntent(context, "com.samsung.android.cmcsettings.view.CMCMainActivity"))
                    .setShowWhen(true)
                    .setWhen(notiDate)
                    .setOnlyAlertOnce(true);
            // Entries with the same uid but different tags appear side by side, because the (tag,
            // id) pair differs.
            notificationManager.notify(notiTag, notiId, mBuilder.build());
        }

        // The summary is posted only for batches of two or more, so a single synced notification
        // stays ungrouped.
        if (dataSize > 1) {
            groupSameCategoryNotifications(context);
        }
    }

    /**
     * Posts the group summary that bundles the synced notifications. It carries no title or text
     * of its own.
     */
    private static void groupSameCategoryNotifications(Context context) {
        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(context,
                NOTIFICATION_CHANNEL_CATEGORY_GENERAL);
        summaryBuilder.setGroup(GROUP_KEY_NOTI_SYNC)
                .setSmallIcon(R.mipmap.ic_cmc_noti)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setGroupSummary(true)
                .setShowWhen(false);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posted without a tag, which is why removal later cancels it with a null tag.
        notificationManager.notify(GROUPED_NOTI_SYNC_NOTIFICATION_ID, summaryBuilder.build());
    }

    /**
     * To remove notifications synced from the paired device on the smartphone panel
     *
     * @param context
     * @param notiObjectForChannels
     */
    public static void removeRequestedNotiSyncNotifications(Context context,
            List<NotiObjectForChannel> notiObjectForChannels) {
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            MdecLogger.d(TAG, "notificationManager is null");
            return;
        }

        // Only notifications this app currently shows are inspected; items already dismissed are
        // not counted.
        StatusBarNotification[] sBarNotifications = nm.getActiveNotifications();
        if (sBarNotifications == null) {
            MdecLogger.d(TAG, "sbn null");
            return;
        }

        boolean hasGroupedNotiSyncNotiId = false;
        // Counts the active synced notifications, those with id 20200218 or 20200219, that remain
        // after this removal.
        int notiSyncNotiIdSize = 0;
        for (StatusBarNotification sBarNotification : sBarNotifications) {
            final int id = sBarNotification.getId();
            String tag = sBarNotification.getTag();
            MdecLogger.d(TAG, "notification id: " + id + " tag: " + tag);

            // Each active synced notification is counted first. It is counted down again below
            // only if it gets cancelled.
            if (isNotiSyncNotification(id)) {
                notiSyncNotiIdSize++;
            }

            if (id == GROUPED_NOTI_SYNC_NOTIFICATION_ID) {
                hasGroupedNotiSyncNotiId = true;
            }

            // Each requested item is matched by rebuilding its "id-creator" tag. The first match
            // cancels the notification and stops the inner scan.
            for (NotiObjectForChannel notiObjectForChannel : notiObjectForChannels) {
                String notiTag = notiObjectForChannel.getId() + "-" + notiObjectForChannel.getCreator();

                // An untagged notification never matches, because its tag is null and equals on
                // the built string returns false.
                if (notiTag.equals(tag)) {
                    nm.cancel(tag, id);
                    MdecLogger.d(TAG, "cancelNotification id: " + id + " tag: " + tag);
                    if (isNotiSyncNotification(id)) {
                        notiSyncNotiIdSize--;
                    }
                    break;
                }
            }
        }

        // Example: synced tags "a-x" and "b-y" plus the summary are shown. Removing "a-x" takes
        // the count from 2 to 1, so the summary stays. A later call removing "b-y" takes it to 0,
        // and the summary is cancelled.
        if (hasGroupedNotiSyncNotiId && notiSyncNotiIdSize == 0) {
            // The null tag matches the summary, which groupSameCategoryNotifications posts
            // untagged.
            nm.cancel(null, GROUPED_NOTI_SYNC_NOTIFICATION_ID);
        }
    }

    /**
     * To check the notification is from notification sync
     *
     * @param notiId
     */
    private static boolean isNotiSyncNotification(int notiId) {
        // The two ids treated as synced notifications; removeNotificationsOnCMCTurnedOff also
        // cancels them by id.
        return notiId == 20200218
                || notiId == 20200219;
    }

    /**
     * To post notification for register new pd
     */
    public static synchronized void postNotificationToRegisterNewPd(Context context, String phoneOrTabName) {
        // Synchronized with the other posting methods so that channel creation and the post are
        // not interleaved with them.
        createChannelIfNotExist(context);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                NOTIFICATION_CHANNEL_CATEGORY_GENERAL);

        // "Set up" opens the main screen. The notification sets no content intent, so tapping its
        // body does nothing; only the two buttons act.
        PendingIntent pIntent = getPendingIntent(context, "com.samsung.android.cmcsettings.view.CMCMainActivity");

        Intent cancel_intent = new Intent(context, NotificationButtonClickReceiver.class);
        // An explicit broadcast to NotificationButtonClickReceiver carrying this action handles
        // the "Not now" button.
        cancel_intent.setAction("com.samsung.android.mdecservice.CANCEL_PROMO_NOTI");

        // FLAG_CANCEL_CURRENT drops any earlier broadcast PendingIntent with request code 0 and an
        // equal intent before a new one is made.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0, cancel_intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = context.getString(R.string.promo_noti_same_sa_diff_pd_title, phoneOrTabName);
        // The device name is passed twice because the body string takes it in two placeholders,
        // after the app name.
        String text = context.getString(R.string.promo_noti_same_sa_diff_pd_body,
                Utils.getAppName(context), phoneOrTabName, phoneOrTabName);

        mBuilder.setSmallIcon(R.mipmap.ic_cmc_noti)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setShowWhen(true)
                .setOnlyAlertOnce(false)
                .addAction(0, context.getString(R.string.not_now), cancelPendingIntent)
                .addAction(0, context.getString(R.string.set_up), pIntent);
        notificationManager.notify(REGISTER_NEW_PD_NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * To post notification that the primary device is connected
     *
     * @param context
     */
    public static synchronized void postNotificationForPDConnected(Context context,
            MdecDeviceInfo connectedDeviceInfo) {
        // If neither call nor message is activated locally, nothing is posted.
        boolean isCallPermitted = CMCDatabaseHelper.isCallActivated(context);
        boolean isTextPermitted = CMCDatabaseHelper.isMessageActivated(context);
        if (!isCallPermitted && !isTextPermitted) {
            return;
        }

        String phoneName = connectedDeviceInfo.getDeviceName();
        // No device name means no title, so nothing is posted.
        if (TextUtils.isEmpty(phoneName)) {
            return;
        }

        DeviceData deviceData = connectedDeviceInfo.getDeviceData();
        if (deviceData == null) {
            return;
        }

        // A feature counts only when it is enabled locally and also activated in the connected
        // device's data. For example, call on and text on locally, with only text activated on the
        // device, gives the text-only string.
        boolean isMyDeviceCallActivated = isCallPermitted && deviceData.isCallActivation();
        boolean isMyDeviceTextActivated = isTextPermitted && deviceData.isMessageActivation();

        int resId;

        if (isMyDeviceCallActivated && isMyDeviceTextActivated) {
            // Call & Text permitted
            resId = R.string.sd_notify_pd_connected_call_text_both;
        } else if (isMyDeviceCallActivated) {
            // Only call permitted
            resId = R.string.sd_notify_pd_connected_call_only;
        } else if (isMyDeviceTextActivated) {
            // Only text permitted
            resId = R.string.sd_notify_pd_connected_text_only;
        } else {
            // Neither feature is active on both sides, so no notification is posted.
            return;
        }

        String notiTitle = context.getString(R.string.connected_to_device, phoneName);
        String content = context.getString(resId);
        String className = "com.samsung.android.cmcsettings.view.CMCMainActivity";

        // Posted untagged under DEVICE_CONNECTED_NOTIFICATION_ID, so a later post from this method
        // replaces the earlier one.
        postNotification(context, notiTitle, content, null, DEVICE_CONNECTED_NOTIFICATION_ID, false,
                className);
    }

    /**
     * To post notification that a tablet is connected
     *
     * @param context
     */
    public static synchronized void postNotificationForTabletConnected(Context context,
                                                                       String tabletName, String tabletMacAddress, ViewUtils.ConnectedType connectedType) {
        int resId;

        // Only the three listed connection types produce a notification; any other value returns
        // without posting.
        if (connectedType == ViewUtils.ConnectedType.BOTH) {
            // Text & Call both
            resId = R.string.pd_notify_sd_connected_both;
        } else if (connectedType == ViewUtils.ConnectedType.CALL_ONLY) {
            // Only Call
            resId = R.string.pd_notify_sd_connected_call_only;
        } else if (connectedType == ViewUtils.ConnectedType.TEXT_ONLY) {
            // Only text
            resId = R.string.pd_notify_sd_connected_text_only;
        } else {
            return;
        }

        String notiTitle = context.getString(R.string.connected_to_device, tabletName);
        String content = context.getString(resId);
        String className = "com.samsung.android.cmcsettings.view.CMCMainActivity";

        // The tablet MAC address is the tag, so each tablet keeps its own notification under the
        // shared device-connected id.
        postNotification(context, notiTitle, content, tabletMacAddress, DEVICE_CONNECTED_NOTIFICATION_ID, false,
                className);
    }

    /**
     * Same flow as the tablet case, with PC-worded strings and the PC MAC address as the tag.
     */
    public static synchronized void postNotificationForPCConnected(Context context,
                                                                   String pcName, String pcMacAddress, ViewUtils.ConnectedType connectedType) {
        int resId;

        if (connectedType == ViewUtils.ConnectedType.BOTH) {
            resId = R.string.pd_notify_pc_connected_both;
        } else if (connectedType == ViewUtils.ConnectedType.CALL_ONLY) {
            resId = R.string.pd_notify_pc_connected_call_only;
        } else if (connectedType == ViewUtils.ConnectedType.TEXT_ONLY) {
            resId = R.string.pd_notify_pc_connected_text_only;
        } else {
            return;
        }

        String notiTitle = context.getString(R.string.connected_to_device, pcName);
        String content = context.getString(resId);
        String className = "com.samsung.android.cmcsettings.view.CMCMainActivity";

        postNotification(context, notiTitle, content, pcMacAddress, DEVICE_CONNECTED_NOTIFICATION_ID, false,
                className);
    }

    /**
     * Post notification for Watch connected
     *
     * @param context
     * @param wearableDeviceName short name of watch
     */
    public static synchronized void postNotificationForWatchConnected(Context context,
                                                                      String wearableDeviceName, String wearableDeviceMacAddress) {
        String notiTitle = context.getString(R.string.connected_to_device, wearableDeviceName);
        // Watches always get the call-only wording; no connection type is consulted.
        String content = context.getString(R.string.pd_notify_watch_connected_call_only);
        String className = "com.samsung.android.cmcsettings.view.CMCMainActivity";

        // Watches use their own id, so they never replace a tablet or PC notification, and the MAC
        // address tag keeps each watch separate.
        postNotification(context, notiTitle, content, wearableDeviceMacAddress,
                WATCH_CONNECTED_NOTIFICATION_ID, false, className);
    }

    /**
     * Post notification for Bluetooth speaker connected
     *
     * @param context
     */
    public static synchronized void postNotificationForSpeakerConnected(Context context,
                                                                        String speakerName, String speakerMacAddress) {
        // Speakers always get the text-only wording.
        int resId = R.string.pd_notify_speaker_connected_text_only;

        String notiTitle = context.getString(R.string.connected_to_device, speakerName);
        String content = context.getString(resId);
        String className = "com.samsung.android.cmcsettings.view.CMCMainActivity";

        postNotification(context, notiTitle, content, speakerMacAddress,
                SPEAKER_CONNECTED_NOTIFICATION_ID, false, className);
    }

    /**
     * @param context
     */
    public static synchronized void postNotificationForDataSettingChange(Context context,
                                                                         boolean isWifiConnectionNeeded, int simSlotId) {
        String notiTitle;
        String content;
        // The SIM name fills the content strings, so the message names the SIM in the given slot.
        String simName = SimUtils.getSimName(simSlotId, context);
        boolean isSmsSupported = ServiceConfigHelper.isMsgSyncCapabilitySupported();
        boolean isWifiInNeedForAll = CommonUtils.isSameWifiRequiredForCall(context);

        // Title and text are chosen from three flags. For example, Wi-Fi needed, messaging
        // supported and same Wi-Fi required for calls gives wifi_required_text_only and
        // sim_card_changed_noti_wifi_text_only.
        if (!isWifiConnectionNeeded) {
            // Without a Wi-Fi requirement the title is the same in every case; only the content
            // varies.
            notiTitle = context.getResources().getString(R.string.wifi_and_mobile_connection_allow);
            if (isSmsSupported) {
                content = isWifiInNeedForAll
                        ? context.getString(R.string.sim_card_changed_noti_mobile_data_text_only, simName)
                        : context.getString(R.string.sim_card_changed_noti_mobile_data, simName);
            } else {
                content = context.getString(R.string.sim_card_changed_noti_mobile_data_call_only, simName);
            }
        } else {
            // The title falls back to the call-only wording whenever message sync is unsupported,
            // whatever the Wi-Fi flag says.
            notiTitle = isSmsSupported
                    ? (isWifiInNeedForAll ? context.getString(R.string.wifi_required_text_only)
                    : context.getString(R.string.wifi_required)) : context.getString(R.string.wifi_required_call_only);
            if (isSmsSupported) {
                content = isWifiInNeedForAll
                        ? context.getString(R.string.sim_card_changed_noti_wifi_text_only, simName)
                        : context.getString(R.string.sim_card_changed_noti_wifi, simName);
            } else {
                content = context.getString(R.string.sim_card_changed_noti_wifi_call_only, simName);
            }
        }

        String className = "com.samsung.android.cmcsettings.view.CMCMainActivity";

        postNotification(context, notiTitle, content, null, DATA_CHANGE_NOTIFICATION_ID, false,
                className);
    }

    public static synchronized void postNotificationForReAuth(Context context) {
        String notiTitle = context.getString(R.string.legal_terms_updated);
        String content = context.getString(R.string.agree_new_terms_and_conditions_and_pp);
        String className = "com.samsung.android.cmcsettings.view.CMCMainActivity";

        // Auto-cancel removes this notification once the user taps it.
        postNotification(context, notiTitle, content, null, SA_AUTHENTICATION_NOTIFICATION_ID, true,
                className);
    }

    public static synchronized void postNotificationForReConsent(Context context) {
        String notiTitle = context.getString(R.string.legal_terms_updated);
        String content = context.getString(R.string.agree_new_privacy_notice);
        // Unlike most posts, tapping opens the reconsent activity instead of the main screen.
        String className = "com.samsung.android.cmcsettings.view.terms.PnReconsentActivity";

        postNotification(context, notiTitle, content, null, RECONSENT_NOTIFICATION_ID, true,
                className);
    }

    /**
     * Cancels every active notification with this id, whatever its tag, through the shared panel
     * scan.
     */
    public static void removeNotification(Context context, int notificationId) {
        ArrayList<Integer> notificationIds = new ArrayList<>();
        notificationIds.add(notificationId);

        removeNotificationsFromPanel(context, notificationIds);
    }

    /**
     * Removes both the sign-in-completed and the register-new-device notifications.
     */
    public static void removePromotionNotifications(Context context) {
        ArrayList<Integer> notificationIds = new ArrayList<>();
        notificationIds.add(SA_SIGN_IN_COMPLETED_NOTIFICATION_ID);
        notificationIds.add(REGISTER_NEW_PD_NOTIFICATION_ID);

        removeNotificationsFromPanel(context, notificationIds);
    }

    /**
     * To post notification for System dummy notification
     *
     * @param context
     */
    public static synchronized void postSystemDummyNotiSync(Context context,
                                                            NotiObjectForChannel data) {
        // Uses the same "id-creator" tag format as synced notifications, so
        // removeRequestedNotiSyncNotifications can cancel this one too. It is posted without the
        // group key, though.
        String notiId = data.getId() + "-" + data.getCreator();
        postNotification(context, data.getTitle(), data.getText(), notiId, data.getUid(), false, "com.samsung.android.cmcsettings.view.CMCMainActivity");
    }

    public static synchronized void postSASignInCompletedNotification(Context context, String contentText) {
        String className = "com.samsung.android.cmcsettings.view.CMCMainActivity";

        // The title is null, so only the content text shows.
        postNotification(context, null, contentText, null,
                SA_SIGN_IN_COMPLETED_NOTIFICATION_ID, false, className);
    }

    /**
     * Matches active notifications by id only and cancels each with its own tag, so tagged ones,
     * such as per-device notifications, are removed as well.
     */
    private static void removeNotificationsFromPanel(Context context, ArrayList<Integer> notificationIds) {
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            MdecLogger.d(TAG, "notificationManager is null");
            return;
        }

        StatusBarNotification[] notifications = nm.getActiveNotifications();
        if (notifications == null) {
            MdecLogger.d(TAG, "sbn null");
            return;
        }

        for (StatusBarNotification notification : notifications) {
            final int id = notification.getId();
            String tag = notification.getTag();

            for (Integer notificationId : notificationIds) {
                // The Integer in the list is unboxed, so this compares values rather than object
                // references.
                if (id == notificationId) {
                    nm.cancel(tag, id);
                    MdecLogger.d(TAG, "cancelNotification tag: " + tag + " id: " + id);
                }
            }
        }
    }

    /**
     * Only builds the notification and returns it; posting it is left to the caller.
     */
    public static Notification postUIServiceNotification(Context context) {
        // Builds the "syncing" notification shown while the UI service runs.
        createChannelIfNotExist(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NOTIFICATION_CHANNEL_CATEGORY_GENERAL);
        // Minimum priority keeps it low in the shade. setProgress(100, 0, true) shows an
        // indeterminate bar, so the max and current values are not displayed.
        builder.setCategory(NotificationCompat.CATEGORY_SYSTEM)
                .setSmallIcon(R.mipmap.ic_cmc_noti)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setContentTitle(context.getResources().getString(R.string.syncing_notification))
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setProgress(100, 0, true)
                .setAutoCancel(true);

        return builder.build();
    }

    public static void removeSDConnectedNotificationOnSDRemove(Context context, String sdName) {
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            MdecLogger.d(TAG, "notificationManager is null");
            return;
        }
        // Cancels only the device-connected notification whose tag is exactly sdName; a
        // notification under the same id with any other tag stays.
        nm.cancel(sdName, DEVICE_CONNECTED_NOTIFICATION_ID);
    }

    /**
     * Create Intent through className
     *
     * @param context
     * @param className
     */
    private static PendingIntent getPendingIntent(Context context, String className) {
        Intent intent = new Intent();
        // The target activity is named by its class string within this package; an unknown name
        // only fails when the intent is fired.
        intent.setClassName(context, className);
        // NEW_TASK is needed to start an activity from a notification. CLEAR_TASK makes tapping
        // start a fresh task instead of resuming old screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with an equal intent returns the same PendingIntent, so every
        // notification that opens the same class shares one intent token.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Clears the promotion, connection, data-change and synced notifications and their summary.
     * Ids not listed, such as roaming, restricted country, reconsent and SPI agreement, stay
     * shown.
     */
    public static void removeNotificationsOnCMCTurnedOff(Context context) {
        ArrayList<Integer> notificationIds = new ArrayList<>();
        notificationIds.add(SA_SIGN_IN_COMPLETED_NOTIFICATION_ID);
        notificationIds.add(REGISTER_NEW_PD_NOTIFICATION_ID);
        notificationIds.add(DEVICE_CONNECTED_NOTIFICATION_ID);
        notificationIds.add(WATCH_CONNECTED_NOTIFICATION_ID);
        notificationIds.add(SPEAKER_CONNECTED_NOTIFICATION_ID);
        notificationIds.add(DATA_CHANGE_NOTIFICATION_ID);
        notificationIds.add(20200218);
        notificationIds.add(20200219);
        notificationIds.add(GROUPED_NOTI_SYNC_NOTIFICATION_ID);

        removeNotificationsFromPanel(context, notificationIds);
    }

    public static synchronized void postNotificationForRestrictedCountry(Context context) {
        String appName = Utils.getAppName(context);
        String title = context.getString(R.string.cmc_turned_off_when_restricted_country, appName);
        // The app name is inserted into both the title and the text.
        String text = context.getString(R.string.cmc_can_only_be_use_when_phone_tablet_is_of_same_country, appName);

        postNotification(context, title, text, null,
                RESTRICTED_COUNTRY_NOTIFICATION_ID, false, "com.samsung.android.cmcsettings.view.CMCMainActivity");
    }

    public static synchronized void postNotificationForRoaming(Context context) {
        boolean isSmsSupported = ServiceConfigHelper.isMsgSyncCapabilitySupported();
        boolean isWifiInNeedForAll = CommonUtils.isSameWifiRequiredForCall(context);
        String text;
        // Device type 1 gets the primary-device wording; other types get the "_sd" strings. Inside
        // each, the message-sync and same-Wi-Fi flags pick the text, as in
        // postNotificationForDataSettingChange.
        if (Utils.getMyDeviceType(context) == 1) {
            if (isSmsSupported) {
                text = isWifiInNeedForAll ? context.getString(R.string.roaming_detected_text_only)
                        : context.getString(R.string.roaming_detected_both_call_text);
            } else {
                text = context.getString(R.string.roaming_detected_call_only);
            }
        } else {
            if (isSmsSupported) {
                text = isWifiInNeedForAll ? context.getString(R.string.roaming_detected_text_only_sd)
                        : context.getString(R.string.roaming_detected_both_call_text_sd);
            } else {
                text = context.getString(R.string.roaming_detected_call_only_sd);
            }
        }

        postNotification(context, null, text, null, ROAMING_NOTIFICATION_ID,
                false, "com.samsung.android.cmcsettings.view.CMCMainActivity");
    }

    public static synchronized void postNotificationForChinaSIMInGlobalPd(Context context) {
        // Shares its title with the restricted-country notification but uses its own id, so the
        // two can show at once.
        String title = context.getString(R.string.cmc_turned_off_when_restricted_country, Utils.getAppName(context));
        String text = ServiceConfigHelper.isMsgSyncCapabilitySupported()
                ? context.getString(R.string.china_sim_in_global_pd)
                : context.getString(R.string.china_sim_in_global_pd_call_only);

        postNotification(context, title, text, null,
                CHINA_SIM_IN_GLOBAL_PD_NOTIFICATION_ID, false, "com.samsung.android.cmcsettings.view.CMCMainActivity");
    }

    /**
     * Rebuilds the names of existing channels from the current resources, so a changed string or
     * locale is applied to channels that already exist.
     */
    public static void updateAllChannels(Context context) {
        MdecLogger.d(TAG, "updateAllChannels");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
        if (notificationChannels == null) {
            return;
        }

        for (NotificationChannel notificationChannel : notificationChannels) {
            String channelId = notificationChannel.getId();
            MdecLogger.d(TAG, "channelId : " + channelId);
            Pair<Integer, Integer> channelInfo = getChannelInfo(channelId);
            // Channels other than the general one are left untouched.
            if (channelInfo == null) {
                continue;
            }

            notificationChannel.setName(context.getString(channelInfo.first));
            // The description is set only when a resource id exists; for the general channel it is
            // always -1, so none is set.
            if (channelInfo.second != -1) {
                notificationChannel.setDescription(context.getString(channelInfo.second));
            }

            // Calling createNotificationChannel on an existing id updates its name and description
            // but keeps the user's other settings.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static synchronized void postNotificationForSPIAgreement(Context context) {
        // Auto-cancel is on, so tapping opens the main screen and dismisses the notification.
        postNotification(context, context.getString(R.string.agreement_required),
                context.getString(R.string.agreement_required_msg), null,
                SPI_AGREEMENT_NOTIFICATION_ID, true, "com.samsung.android.cmcsettings.view.CMCMainActivity");
    }
}
