/*
 * Keeps the RCS capabilities of contacts current on the primary device and relays them to the
 * other devices that ask for them. Relay requests arrive through handleRelayRequest and run on
 * this handler's looper. They update the buffer DB through ContactQueryBuilder, then either answer
 * at once through CapabilityEventPublisher or queue numbers in CapabilityQueryData. handleQuery
 * works through that queue one number at a time, waiting up to one second per number for a
 * CapabilityListener callback before reporting the number as invalid. SIM profile changes and
 * subscribe/unsubscribe events connect a CapabilityManager per RCS-capable slot and call init or
 * deinit. init starts a refresh alarm that requeues buffered status-0 contacts about every 23
 * hours.
 */
package com.samsung.android.mdecservice.nms.database.capability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.config.CmcSettingAdapter;
import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.DefaultMessageAppTracker;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsSharedPreference;
import com.samsung.android.mdecservice.nms.common.object.RelayRequestPushObject;
import com.samsung.android.mdecservice.nms.common.sim.ISimProfileManagerCallback;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.PreciseAlarmManager;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.querybuilder.ContactQueryBuilder;
import com.sec.ims.options.Capabilities;
import com.sec.ims.options.CapabilityListener;
import com.sec.ims.options.CapabilityManager;
import com.sec.ims.options.CapabilityRefreshType;
import com.sec.ims.util.ImsUri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * PD(Primary Device) specific Capability implementation
 */
public class CapabilityModulePd extends Handler implements ICapabilityModule {

    private static final String LOG_TAG = CapabilityModulePd.class.getSimpleName();
    private static final int EVT_CAPABILITY_REFRESH_TIMEOUT = 1;
    /**
     * 23 * 60 * 60 * 1000 = 82,800,000 ms, used as the refresh delay whenever no later refresh
     * time is stored.
     */
    private static final long CAPABILITY_REFRESH_PERIOD = 23 * 60 * 60 * 1000L;  // 23hours
    private final Context mContext;
    private final INmsDatabaseManagerInternal mNmsDbMgr;
    private final CapabilityEventPublisher mEventPublisher;
    private final ContactQueryBuilder mQueryBuilder;
    /**
     * Slots that currently have RCS available, held in a concurrent set. checkRcsAvailableSimSlots
     * replaces the whole set, and deinit empties it.
     */
    private Set<Integer> mRcsAvailableSimSlots = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private boolean mIsInitialized = false;
    private boolean mIsSubscribed = false;
    /**
     * One manager per phone id, indexed directly by slot number and created lazily in
     * connectCapabilityManager.
     */
    private CapabilityManager[] mCapabilityManager = new CapabilityManager[NmsFeature.getPhoneCount()];
    private PreciseAlarmManager mPreAlarmMgr;
    private CapabilityListener mCapabilityListener;
    /**
     * Holds the pending number queue, the number currently being queried and the bot URIs with the
     * devices that asked for them. init replaces it, dropping anything still queued.
     */
    private CapabilityQueryData mQueryData;
    /**
     * Runs only the one-second query timeouts. onDestroy shuts it down, and that shutdown state is
     * also checked to stop later SIM callbacks and timer starts.
     */
    ScheduledExecutorService mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * The pending timeout for the current query number. It is read and written inside synchronized
     * methods and set to null once that number is finished.
     */
    ScheduledFuture<?> mScheduledFuture;

    /**
     * Constructor
     *
     * @param context    application context
     * @param looper     looper of this handler
     * @param dbMgr      internal database manager
     * @param queryBuilder contact query builder
     * @param publisher  capability event publisher
     */
    public CapabilityModulePd(Context context,
                              Looper looper,
                              INmsDatabaseManagerInternal dbMgr,
                              ContactQueryBuilder queryBuilder,
                              CapabilityEventPublisher publisher) {
        // The handler runs on the given looper, so queued relay requests and refresh messages are
        // processed one at a time on that thread.
        super(looper);
        mContext = context;
        mNmsDbMgr = dbMgr;
        mEventPublisher = publisher;
        mQueryBuilder = queryBuilder;
        // The listener is built before any slot connects, because registerCapabilityListener skips
        // registration while it is null.
        mCapabilityListener = getCapabilityListener();
        mPreAlarmMgr = PreciseAlarmManager.getInstance(context);
        mQueryData = new CapabilityQueryData();
        // mSimCallback is a field initializer, so it already exists here. From now on, SIM changes
        // can call checkRcsAvailableSimSlots.
        mNmsDbMgr.getSimProfileManager().registerSimProfileManagerCallback(mSimCallback);
    }

    /**
     * Ends the current number's query early when its capability is known. cancel(false) does not
     * interrupt a timeout already running, and handleQuery then moves on to the next queued
     * number.
     */
    private synchronized void cancelQueryTimer(String number) {
        mQueryData.remove(number);
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(false);
            mScheduledFuture = null;
        }

        handleQuery();
    }

    /**
     * check whether a capability is for a queried chatbot.
     * If then, send relay response message to the requesting devices
     *
     * @param capabilities change capability
     */
    private void checkBotCapabilityChangeOnPd(Capabilities capabilities) {
        // Chatbot lookups are ignored entirely unless the chat-bot compatibility feature is on.
        if (!NmsFeature.isCompatible(CompatibilityFeature.Message.M0004_CHAT_BOT)) {
            return;
        }

        if (capabilities == null || TextUtils.isEmpty(capabilities.getUri().toString())) {
            return;
        }

        String uri = capabilities.getUri().toString();
        // Only URIs recorded by handleRelayRequestCheckBot get a reply. Each requesting device id
        // is joined into one comma-separated target, and the URI is dropped so the reply is sent
        // once.
        if (mQueryData.hasBotUri(uri)) {
            RcsContactInfo contactInfo = CapabilityUtil.convertCapabilityToContact(capabilities, true);
            mEventPublisher.sendRelayResponse(Arrays.asList(contactInfo), "rcscapa_checkbot",
                    String.join(",", mQueryData.getDeviceIdList(uri)));
            // remove query uri
            mQueryData.removeBotUri(uri);
        }
    }

    /**
     * check whether a capability is changed.
     * If then, send relay response message to the registered devices
     *
     * @param capabilities change capability
     */
    private void checkCapabilityChangeOnPd(Capabilities capabilities) {

        // A capability without a number cannot be matched to a buffer DB row, so it is ignored.
        if (capabilities == null || TextUtils.isEmpty(capabilities.getNumber())) {
            return;
        }

        String number = capabilities.getNumber();

        RcsContactInfo contactInTPDB = mQueryBuilder.getContactFromBufferDB(number);
        // A number no device has asked for is still stored, with status "2" and an empty device
        // id. This later marks its update as a check reply.
        if (contactInTPDB == null) {
            mQueryBuilder.insertContactListBufferDB(
                    Arrays.asList(number),
                    "2", "");
        }

        // When the capability differs from the stored contact, the buffer row is rewritten and
        // devices are notified. Otherwise only the row's capability time is refreshed.
        boolean needToUpdate = CapabilityUtil.isCapabilityChanged(capabilities, contactInTPDB);
        NMSLog.d(LOG_TAG, "checkCapabilityChangeOnPd " + NMSUtil.getLimitLog(number) + ", needToUpdate="
                + needToUpdate);

        if (needToUpdate) {

            RcsContactInfo contactInfo = CapabilityUtil.convertCapabilityToContact(capabilities, false);
            mQueryBuilder.updateCapabilityBufferDB(contactInfo);

            String relayType = "rcscapa_update";
            // Status "2" rows were created by this method, not by an add request, so their changes
            // go out as "rcscapa_check" instead of "rcscapa_update".
            if ("2".equals(mQueryBuilder.getStatusFromBufferDB(number))) {
                relayType = "rcscapa_check";
            }

            List<String> deviceList = mQueryBuilder.getDeviceList(number);
            // The reply goes to the devices registered for the number. With none registered, it is
            // sent to "ALL".
            mEventPublisher.sendRelayResponse(Arrays.asList(contactInfo),
                    relayType, deviceList.size() > 0 ? String.join(",", deviceList) : "ALL");
        } else {
            mQueryBuilder.updateCapabilityTime(number);
        }
    }

    private synchronized void checkRcsAvailableSimSlots() {
        // After onDestroy the SIM callback stays registered; it must not connect or init again.
        if (mScheduledExecutor.isShutdown()) {
            return;
        }
        // The old and new sets are compared as sets. For example, old {0} and new {0,1} connects
        // slot 1 only, and old {0,1} and new {1} disconnects slot 0 only.
        Set<Integer> newCaps = mNmsDbMgr.getSimProfileManager().getRcsAvailableSimSlots();

        NMSLog.i(LOG_TAG, "checkRcsAvailableSimSlots old=" + mRcsAvailableSimSlots + ", new=" + newCaps);

        if (!mRcsAvailableSimSlots.equals(newCaps)) {
            NMSLog.i(LOG_TAG, "rcsAvailableSimSlots changed");

            Set<Integer> deletedSimSlots = mRcsAvailableSimSlots.stream().filter(i -> !newCaps.contains(i))
                    .collect(Collectors.toSet());
            Set<Integer> addedSimSlots = newCaps.stream().filter(i -> !mRcsAvailableSimSlots.contains(i))
                    .collect(Collectors.toSet());

            NMSLog.i(LOG_TAG, "addedSimSlots=" + addedSimSlots + ", deletedSimSlots=" + deletedSimSlots);
            addedSimSlots.stream().forEach(i -> connectCapabilityManager(i));
            deletedSimSlots.stream().forEach(i -> disconnectCapabilityManager(i));
            // The new set replaces the old one, so the next SIM change is diffed against it.
            mRcsAvailableSimSlots = newCaps;
        }

        // Capabilities are active only while at least one slot has RCS and the module is
        // subscribed. Both init and deinit return early when already in the wanted state.
        if (mRcsAvailableSimSlots.size() > 0 && mIsSubscribed) {
            init();
        } else {
            deinit();
        }
    }

    private void connectCapabilityManager(final int phoneId) {
        // An existing manager is reused, and only a new connection listener is attached.
        if (mCapabilityManager[phoneId] == null) {
            mCapabilityManager[phoneId] = new CapabilityManager(mContext, phoneId);
        }

        CapabilityManager.ConnectionListener listener = new CapabilityManager.ConnectionListener() {
            @Override
            public void onConnected() {
                NMSLog.d(LOG_TAG, "CapabilityManager Connected phoneId=" + phoneId);
                // The capability listener is registered only once the connection is up, and again
                // on each later connect of this slot.
                registerCapabilityListener(phoneId);
            }

            @Override
            public void onDisconnected() {
                NMSLog.d(LOG_TAG, "CapabilityManager Disconnected phoneId=" + phoneId);
            }
        };

        mCapabilityManager[phoneId].setConnectionListener(listener);
    }

    private synchronized void deinit() {

        // Repeated calls are harmless because only the first one after init does any work.
        if (!mIsInitialized) {
            return;
        }
        NMSLog.i(LOG_TAG, "deinit() mRcsAvailableSimSlots=" + mRcsAvailableSimSlots.size());
        mIsInitialized = false;
        // Devices are told RCS is off before the refresh alarm and listeners are torn down.
        mEventPublisher.sendRcsEnableResponse(false);
        stopRefreshTimer();

        // unregister listener
        for (int i = 0; i < NmsFeature.getPhoneCount(); i++) {
            unregisterCapabilityListener(i);
        }
        // Clearing the slots makes the next checkRcsAvailableSimSlots see every RCS slot as added
        // and connect it again.
        mRcsAvailableSimSlots.clear();
    }

    private void disconnectCapabilityManager(final int phoneId) {
        unregisterCapabilityListener(phoneId);
        if (mCapabilityManager[phoneId] != null) {
            mCapabilityManager[phoneId].disconnect();
        }
    }

    /**
     * The slot is the one bound to the preferred data SIM on the primary device, so queries from
     * the queue use that slot's manager.
     */
    private Capabilities getCapabilitiesByNumber(String number) {
        final int phoneId =
                mNmsDbMgr.getSimProfileManager()
                        .getSimSlotBoundToSelectedModeByPhoneId(
                                CmcSettingAdapter.getPreferredSimSlotForDataOnPd());
        return getCapabilitiesByNumber(phoneId, number);
    }

    private Capabilities getCapabilitiesByUri(String uri) {
        final int phoneId =
                mNmsDbMgr.getSimProfileManager()
                        .getSimSlotBoundToSelectedModeByPhoneId(
                                CmcSettingAdapter.getPreferredSimSlotForDataOnPd());
        return getCapabilitiesByUri(phoneId, uri);
    }

    private long getRefreshDelay() {
        // The stored value is the time the next refresh should happen. It survives restarts, so a
        // restart does not shorten the 23-hour cycle.
        long nextRefreshTime = NmsSharedPreference.getTimeStampForContactRefresh();
        long nowTime = System.currentTimeMillis();

        long refreshDelay = CAPABILITY_REFRESH_PERIOD;
        // Example: a stored time 10 hours ahead gives a 10-hour delay and leaves the stored time
        // unchanged. A stored time in the past, or 0, gives 82,800,000 ms and stores now + 23
        // hours.
        if (nextRefreshTime > nowTime) {
            // if next refresh time exceeds nowTime, we have to continue after refresh time.
            refreshDelay = nextRefreshTime - nowTime;
        }

        nextRefreshTime = nowTime + refreshDelay;
        NmsSharedPreference.setTimeStampForContactRefresh(nextRefreshTime);
        NMSLog.d(LOG_TAG, "refresh delay = " + refreshDelay);
        return refreshDelay;
    }

    private synchronized void handleQuery() {
        // Only one number is in flight at a time. While its one-second timer runs, later calls
        // return and wait for cancelQueryTimer or stopQueryTimer to continue the queue.
        if (mQueryData.getQueryNumberSize() < 1 || isQueryTimerRunning())
            return;

        String number = mQueryData.getNextQueryNumber();
        Capabilities capabilities = getCapabilitiesByNumber(number);
        NMSLog.s(LOG_TAG, "handleQuery size[" + mQueryData.getQueryNumberSize() +
                "] number[" + NMSUtil.getLimitLog(number) + "] cap[" + (capabilities != null)  + "]");
        // A capability that is already available is handled at once, and cancelQueryTimer
        // re-enters handleQuery. This drains every queued number that has a result without
        // waiting.
        if (capabilities != null) { // insert capability
            checkCapabilityChangeOnPd(capabilities);
            cancelQueryTimer(number);
        } else {    // start query timer
            // With no result yet, the number waits for onCapabilitiesChanged or for the one-second
            // timeout.
            startQueryTimer(number);
        }
    }

    @SuppressLint("Range")
    private void handleRefresh() {
        // Numbers already present on the TPDB are skipped, so only buffer rows with status "0" not
        // yet on the TPDB are requeued.
        Set<String> existContacts = mQueryBuilder.getExistContactsOnTPDB();
        NMSLog.d(LOG_TAG, "handleRefresh() existContacts size=" + existContacts.size());
        Uri uri = NmsProviderConstant.Uris.BUFFER_DB_CONTACT_URI;
        String selection = "status=?";
        String[] selectionArgs = {"0"};

        // query contacts in status 0 on the buffer DB
        try (Cursor cursor = mContext.getContentResolver().query(uri, NmsProviderConstant.BufferDBContact.PROJECTION_ALL, selection, selectionArgs, null)) {
            // try-with-resources closes the cursor, and a null cursor simply queues nothing.
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex("normalized_number"));
                if (!TextUtils.isEmpty(number) && !existContacts.contains(number)) {
                    mQueryData.add(number);
                }
            }
        }
        NMSLog.d(LOG_TAG, "handleRefresh() size=" + mQueryData.getQueryNumberSize());
        handleQuery();
    }

    private void handleRelayRequestAdd(RelayRequestPushObject object) {
        String deviceId = object.getDeviceId();
        List<RcsContactInfo> listToNotify = new ArrayList<>();
        List<String> listToInsert = new ArrayList<>();

        // Each requested number is sorted by whether it already has a buffer DB row. Known rows
        // are answered at once, and unknown numbers must be queried.
        object.getContactList().stream().forEach(contact -> {
            String number = contact.getId();
            RcsContactInfo contactInfo = mQueryBuilder.getContactFromBufferDB(number);
            if (contactInfo != null) {
                listToNotify.add(contactInfo);
            } else {
                listToInsert.add(number);
            }
        });

        NMSLog.d(LOG_TAG, "handleRelayRequestAdd listToInsert=" + listToInsert.size()
                + ", listToNotify=" + listToNotify.size());

        if (!listToNotify.isEmpty()) {
            // Existing rows are set to status "0" and gain this device id, so later changes are
            // sent to this device as updates.
            mQueryBuilder.changeStatusBufferDB(
                    CapabilityUtil.convertContactToNumberList(listToNotify),
                    "0");
            mQueryBuilder.addDeviceId(CapabilityUtil.convertContactToNumberList(listToNotify), deviceId);
            mEventPublisher.sendRelayResponse(listToNotify, "rcscapa_update", deviceId);
        }

        if (!listToInsert.isEmpty()) {
            // New numbers are stored with status "0" and the requesting device id, then queued so
            // their capability is fetched.
            mQueryBuilder.insertContactListBufferDB(
                    listToInsert,
                    "0",
                    deviceId);
            mQueryData.addAll(listToInsert);
        }

        handleQuery();
    }

    private void handleRelayRequestCheck(RelayRequestPushObject object) {
        String deviceId = object.getDeviceId();
        List<RcsContactInfo> listToNotify = new ArrayList<>();

        // Known contacts are answered immediately and queued again only when
        // isNeedToRefreshContact says so. Unknown numbers are only queued, and their row is
        // created with status "2" when a capability arrives.
        object.getContactList().stream().forEach(contact -> {
            String number = contact.getId();
            RcsContactInfo contactInfo = mQueryBuilder.getContactFromBufferDB(number);

            if (contactInfo != null) {
                listToNotify.add(contactInfo); // add & call refresh logic
                if (CapabilityUtil.isNeedToRefreshContact(contactInfo)) {
                    mQueryData.add(number);
                }
            } else {
                mQueryData.add(number);
            }
        });

        NMSLog.d(LOG_TAG, "handleRelayRequestCheck listToNotify=" + listToNotify.size());

        if (!listToNotify.isEmpty()) { // Send
            mEventPublisher.sendRelayResponse(listToNotify, "rcscapa_check", deviceId);
        }

        handleQuery();
    }

    private void handleRelayRequestCheckBot(RelayRequestPushObject object) {
        if (!NmsFeature.isCompatible(CompatibilityFeature.Message.M0004_CHAT_BOT)) {
            return;
        }

        // Each contact id here is used as a URI. When the result is already available, the reply
        // goes out now; otherwise it comes from onCapabilitiesChanged for a SIP URI.
        object.getContactList().stream().forEach(contact -> {
            String number = contact.getId();

            mQueryData.addBotUri(number, object.getDeviceId());
            Capabilities capabilities = getCapabilitiesByUri(number);
            if (capabilities != null) {
                checkBotCapabilityChangeOnPd(capabilities);
            }
        });
    }

    private void handleRelayRequestDelete(RelayRequestPushObject object) {
        String deviceId = object.getDeviceId();
        List<RcsContactInfo> listDeleted = new ArrayList<>();

        object.getContactList().stream().forEach(contact -> {
            String number = contact.getId();
            // A number stays buffered while any device still tracks it. Only when the last device
            // id is removed is it deleted, dropped from the queue and announced to "ALL".
            mQueryBuilder.removeDeviceId(number, deviceId);

            List<String> deviceList = mQueryBuilder.getDeviceList(number);
            if (deviceList.size() == 0) {
                listDeleted.add(contact);
                mQueryData.remove(number);
            }
        });

        NMSLog.d(LOG_TAG, "handleRelayRequestDelete listDeleted=" + listDeleted.size());

        if (!listDeleted.isEmpty()) {
            mQueryBuilder.deleteContactListBufferDB(
                    CapabilityUtil.convertContactToNumberList(listDeleted));
            mEventPublisher.sendRelayResponse(listDeleted, "rcscapa_delete", "ALL");
        }
    }

    private void handleRelayRequestSearch(RelayRequestPushObject object) {
        String deviceId = object.getDeviceId();
        // Returns the buffered contacts selected by the device's last update time, so a device
        // receives what changed since its previous search.
        List<RcsContactInfo> buffer = mQueryBuilder.getContactListFromBufferDB(object.getLastUpdateTime());

        NMSLog.d(LOG_TAG, "handleRelayRequest lastUpdateTime="
                + NMSUtil.getDateFromDateString(String.valueOf(object.getLastUpdateTime())));

        mEventPublisher.sendRelayResponse(buffer, "rcscapa_search", deviceId);
    }

    private synchronized void init() {
        if (mIsInitialized) {
            return;
        }
        NMSLog.i(LOG_TAG, "init() mRcsAvailableSimSlots=" + mRcsAvailableSimSlots.size());
        mIsInitialized = true;
        mEventPublisher.sendRcsEnableResponse(true);
        // A fresh CapabilityQueryData drops numbers and bot URIs queued before a deinit.
        mQueryData = new CapabilityQueryData();
        startRefreshTimer();
    }

    private void startRefreshTimer() {
        // Any pending refresh message is removed first, so at most one refresh is scheduled.
        stopRefreshTimer();

        mPreAlarmMgr.sendMessageDelayed(getClass().getSimpleName(),
                obtainMessage(EVT_CAPABILITY_REFRESH_TIMEOUT), getRefreshDelay());
    }

    private synchronized void stopQueryTimer(String number) {
        // Acts only when a timer is set and the timeout belongs to the number currently being
        // queried. A timeout for a number that was already cancelled is ignored.
        if (mScheduledFuture == null
                || !CapabilityUtil.isSameNumber(number, mQueryData.getCurrentQueryNumber())) {
            return;
        }
        mQueryData.remove(number);
        // The future is cleared before handleQuery because this code runs inside that future's own
        // task, which is not yet done. Otherwise isQueryTimerRunning would still report it as
        // running.
        mScheduledFuture = null;

        // A number that got no capability within one second is reported to every device as
        // invalid, so waiting devices get an answer.
        RcsContactInfo capability = CapabilityUtil.getInvalidCapability(number);
        mEventPublisher.sendRelayResponse(Arrays.asList(capability), "rcscapa_check", "ALL");
        handleQuery();
    }

    private void unregisterCapabilityListener(final int phoneId) {
        NMSLog.d(LOG_TAG, phoneId, "unregisterCapabilityListener phoneId=" + phoneId);
        // Both null checks matter: a slot may never have been connected, and the listener is null
        // when the IMS listener class was not found.
        if (mCapabilityManager[phoneId] != null && mCapabilityListener != null) {
            try {
                mCapabilityManager[phoneId].unregisterListener(mCapabilityListener);
            } catch (RemoteException e) {
                NMSLog.e(LOG_TAG, "RemoteException");
            }
        }
    }

    private void registerCapabilityListener(final int phoneId) {
        NMSLog.d(LOG_TAG, phoneId, "registerCapabilityListener phoneId=" + phoneId);
        if (mCapabilityManager[phoneId] != null && mCapabilityListener != null) {
            try {
                mCapabilityManager[phoneId].registerListener(mCapabilityListener);
            } catch (RemoteException e) {
                NMSLog.e(LOG_TAG, "RemoteException");
            }
        }
    }

    /**
     * Implementation: CapabilityListener
     * @return capability change listener
     */
    CapabilityListener getCapabilityListener() {
        // If the IMS CapabilityListener class is unavailable, construction throws
        // NoClassDefFoundError, and null is returned so register and unregister become no-ops.
        try {
            return new CapabilityListener() {

                @Override
                public void onCapabilitiesChanged(ImsUri uri, Capabilities cap) {
                    if (uri == null || cap == null) {
                        return;
                    }

                    NMSLog.d(LOG_TAG, "onCapabilitiesChanged uri=" + uri.toStringLimit() + ", cap=" + cap.toString());
                    // SIP URIs take the chatbot path. Other URIs are handled by number and, when
                    // they match the number being queried, end its one-second wait early.
                    if (uri.getUriType() == ImsUri.UriType.SIP_URI) {
                        checkBotCapabilityChangeOnPd(cap);
                    } else {
                        checkCapabilityChangeOnPd(cap);
                        String number = cap.getNumber();
                        String queryNumber = mQueryData.getCurrentQueryNumber();
                        if (CapabilityUtil.isSameNumber(number, queryNumber))
                            cancelQueryTimer(queryNumber);
                    }
                }
            };
        } catch (NoClassDefFoundError e) {
            NMSLog.e(LOG_TAG, "NoClassDefFoundError : CapabilityListener");
        }

        return null;
    }

    @Override
    public void handleCapabilityOnOff() {
        boolean currentSmDefault = DefaultMessageAppTracker.isSmDefault();
        boolean capabilityDefault = NmsSharedPreference.getContactSmDefault();
        NMSLog.d(LOG_TAG, "handleCapabilityOnOff SmDefault prevState="
                + capabilityDefault + ", newState="+ currentSmDefault);

        // Acts only while initialized and when the default-messaging-app state differs from the
        // stored one. The new state is stored first, so the same change is handled once.
        if (mIsInitialized && capabilityDefault != currentSmDefault) {
            NMSLog.d(LOG_TAG, "Default app changed");
            NmsSharedPreference.setContactSmDefault(currentSmDefault);
            // Only the change from default to not default notifies devices: RCS is reported off,
            // and every buffered contact, read with time 0, is sent to "ALL" marked as a non-RCS
            // user.
            if (capabilityDefault) {
                mEventPublisher.sendRcsEnableResponse(false);
                List<RcsContactInfo> list = mQueryBuilder.getContactListFromBufferDB(0L);
                list.stream().forEach(contactInfo -> {
                    contactInfo.setAvailable(false);
                    contactInfo.setFeatures(Capabilities.FEATURE_NON_RCS_USER);
                    contactInfo.setAvailableFeatures(Capabilities.FEATURE_NON_RCS_USER);
                });
                mEventPublisher.sendRelayResponse(list, "rcscapa_update", "ALL");
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case EVT_CAPABILITY_REFRESH_TIMEOUT:
                // Each refresh requeues contacts and then schedules the next one. By then the
                // stored time has passed, so the next delay is the full 23 hours.
                handleRefresh();
                startRefreshTimer();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleRelayRequest(RelayRequestPushObject request) {
        // Posting moves every request onto this handler's thread, so requests run in arrival order
        // and never overlap each other.
        post(() -> {
            String requestType = request.getRelayType();
            NMSLog.d(LOG_TAG, "handleRelayRequest type=" + requestType);

            // Requests are dropped when DefaultMessageAppTracker.isSmDefault() is false.
            if (!DefaultMessageAppTracker.isSmDefault()) {
                return;
            }

            switch (requestType) {
                case "rcscapa_add":
                    handleRelayRequestAdd(request);
                    break;
                case "rcscapa_check":
                    handleRelayRequestCheck(request);
                    break;
                case "rcscapa_checkbot":
                    handleRelayRequestCheckBot(request);
                    break;
                case "rcscapa_delete":
                    handleRelayRequestDelete(request);
                    break;
                case "rcscapa_search":
                    handleRelayRequestSearch(request);
                    break;
                case "rcs_enabled":
                    // Replies with the current initialized state and leaves that state unchanged.
                    mEventPublisher.sendRcsEnableResponse(mIsInitialized);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public synchronized boolean isInitialized() {
        return mIsInitialized;
    }

    @Override
    public synchronized void onDestroy() {
        // deinit runs first, while the managers are still connected, so listeners can be
        // unregistered before each manager disconnects.
        deinit();
        for (CapabilityManager manager : mCapabilityManager) {
            if (manager != null) {
                manager.disconnect();
            }
        }
        // After shutdown, checkRcsAvailableSimSlots and startQueryTimer both return early.
        mScheduledExecutor.shutdownNow();
    }

    @Override
    public void onSubscribed() {
        NMSLog.d(LOG_TAG, "onSubscribed");
        // The flag is set before the slot check because that check calls init only while
        // subscribed.
        mIsSubscribed = true;
        checkRcsAvailableSimSlots();
    }

    @Override
    public void onUnsubscribed() {
        NMSLog.d(LOG_TAG, "onUnsubscribed");
        mIsSubscribed = false;
        deinit();
    }

    private Capabilities getCapabilitiesByNumber(final int phoneId, String number) {
        NMSLog.i(LOG_TAG, "getCapabilitiesByNumber phoneId=" + phoneId);
        // Tries the cached result first without a refresh. A network refresh is requested only for
        // numbers that have no cached result and are not a normalized number already on the TPDB.
        // A missing manager or a RemoteException yields null.
        if (mCapabilityManager[phoneId] != null) {
            try {
                Capabilities ret = mCapabilityManager[phoneId].getCapabilitiesByNumber(number,
                        CapabilityRefreshType.DISABLED.ordinal());
                if (ret != null || (CapabilityUtil.isNormalized(number)
                        && mQueryBuilder.isExistContactOnTPDB(number))) {
                    // normalized number already on TPDB: use the cached result only
                    return ret;
                }
                return mCapabilityManager[phoneId].getCapabilitiesByNumber(number,
                        CapabilityRefreshType.ONLY_IF_NOT_FRESH.ordinal());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // query ims capabilities by uri, refreshing only if not fresh
    private Capabilities getCapabilitiesByUri(final int phoneId, String uri) {
        NMSLog.i(LOG_TAG, "getCapabilitiesByUri phoneId=" + phoneId);
        // Returns null when the slot has no manager or the remote call fails, and the caller then
        // waits for the listener instead.
        if (mCapabilityManager[phoneId] != null) {
            try {
                Capabilities ret = mCapabilityManager[phoneId].getCapabilities(
                        Uri.parse(uri), CapabilityRefreshType.ONLY_IF_NOT_FRESH.ordinal());
                return ret;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean isQueryTimerRunning() {
        // isDone is true once the task has run or been cancelled, so a finished timer no longer
        // blocks handleQuery.
        return mScheduledFuture != null && !mScheduledFuture.isDone();
    }

    private void startQueryTimer(String number) {
        // Scheduling on a shut-down executor would throw RejectedExecutionException, so after
        // onDestroy no timer is started.
        if (mScheduledExecutor.isShutdown()) {
            return;
        }
        mScheduledFuture = mScheduledExecutor.schedule(() -> {
            stopQueryTimer(number);
        }, 1, TimeUnit.SECONDS);
    }

    private void stopRefreshTimer() {
        // Removes the pending refresh message so a stopped or restarted module does not refresh
        // twice.
        mPreAlarmMgr.removeMessage(obtainMessage(EVT_CAPABILITY_REFRESH_TIMEOUT));
    }

    /**
     * Every SIM profile change re-reads the RCS-capable slots and may connect, disconnect, init or
     * deinit.
     */
    private final ISimProfileManagerCallback mSimCallback = new ISimProfileManagerCallback() {
        @Override
        public void onSimProfileChanged() {
            checkRcsAvailableSimSlots();
        }
    };
}
