/*
 * Keeps local RCS capability data in step with capabilities relayed between devices. Subscription
 * triggers an "rcs_enabled" request, and a positive response initializes the module, which starts
 * a search and a contact sync. checkContactChange joins the phone's contacts against the buffer DB
 * and relays additions, deletions and status changes. Relay responses are dispatched on this
 * Handler's looper; they update the buffer DB and the contacts' capabilities. getRcsCapability
 * answers callers from the buffer DB and asks other devices to refresh stale numbers, throttled by
 * a 10-minute recently-checked set.
 */
package com.samsung.android.mdecservice.nms.database.capability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.mdecservice.nms.common.attribute.RcsContactInfo;
import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsSharedPreference;
import com.samsung.android.mdecservice.nms.common.object.RelayResponsePushObject;
import com.samsung.android.mdecservice.nms.common.util.CustomCursorJoiner;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.database.constants.NmsProviderConstant;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.querybuilder.ContactQueryBuilder;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Extends Handler so that contact joins and relay responses run in order on the looper passed in.
 * Init state is guarded by synchronized methods because callers may run on other threads.
 */
public class CapabilityModuleSd extends Handler implements ICapabilityModule {

    private static final String LOG_TAG = CapabilityModuleSd.class.getSimpleName();

    private final Context mContext;
    private final INmsClientManager mNmsClientMan;
    private final INmsDatabaseManagerInternal mNmsDbMan;
    private final CapabilityEventPublisher mEventPublisher;
    private final ContactQueryBuilder mQueryBuilder;
    /**
     * Shared with the query builder on every contact DB capability write; it uses its own Handler
     * on the same looper.
     */
    private SequenceUpdater mUpdater;

    /**
     * Set by onSubscribed and cleared by onUnsubscribed; init does nothing while it is false.
     */
    private boolean mIsCmcSubscribed = false;
    private boolean mIsInitialized = false;
    /**
     * The time the current search was requested; it becomes the stored contact timestamp once the
     * search response is handled.
     */
    private long mRequestSearchTime = 0;
    /**
     * Highest index of an applied enable response; an older response arriving late cannot undo a
     * newer one.
     */
    private int mLastRcsEnabledIdx = 0;
    /**
     * Numbers (denormalized) already sent for a refresh in the last 10 minutes. It is a concurrent
     * set because the scheduled executor thread removes entries.
     */
    Set<String> mCheckNumberList = Collections.newSetFromMap(new ConcurrentHashMap<>());
    ScheduledExecutorService mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public CapabilityModuleSd(Context context, Looper looper, INmsClientManager clientMan,
            INmsDatabaseManagerInternal dbMan, ContactQueryBuilder queryBuilder,
            CapabilityEventPublisher eventPublisher) {
        super(looper);
        mContext = context;
        mNmsClientMan = clientMan;
        mNmsDbMan = dbMan;
        mEventPublisher = eventPublisher;
        mQueryBuilder = queryBuilder;
        mUpdater = new SequenceUpdater(context, new Handler(looper));
    }

    /**
     * Marks a number as recently checked and schedules its removal after 10 * 60 * 1000 = 600000
     * ms, so the same number is requested again at most once per 10 minutes.
     */
    private void addCheckNumberList(String number) {
        String realNumber = CapabilityUtil.getDenormalized(number);
        mCheckNumberList.add(realNumber);
        // After onDestroy the executor is shut down and would reject the task.
        if (mScheduledExecutor.isShutdown()) {
            return;
        }
        mScheduledExecutor.schedule(() -> {
            mCheckNumberList.remove(realNumber);
        }, 10 * 60 * 1000, TimeUnit.MILLISECONDS);
    }
    
    /**
     * For each relayed contact, updates the buffer DB and contact DB only when the capability
     * differs from the buffered one or is missing from the contact DB. Otherwise only the
     * capability time is refreshed.
     */
    private void checkCapabilityChangeOnSd(List<RcsContactInfo> contactList) {
        NMSLog.d(LOG_TAG, "checkCapabilityChangeOnSd contactList=" + contactList.size());
        contactList.stream().forEach(contact -> {
            String contactId = contact.getId();
            RcsContactInfo bufferC = mQueryBuilder.getContactFromBufferDB(contactId);
            // Numbers learned from a relay are inserted with status "2". The join in
            // setCursorJoinResult later promotes them to "1" once they appear in the contacts.
            if (bufferC == null) {
                // the contact is not in the buffer DB yet
                mQueryBuilder.insertContactListBufferDB(Arrays.asList(contactId), "2", "");
            }
            // bufferC may still be null here, because the insert above does not re-read the row.
            boolean needUpdate = CapabilityUtil.isCapabilityChanged(bufferC, contact)
                    || !mQueryBuilder.isExistCapabilityOnTPDB(contactId);
            NMSLog.d(LOG_TAG, "checkCapabilityChangeOnSd needToUpdate=" + needUpdate);
            if (needUpdate) {
                mQueryBuilder.updateCapabilityBufferDB(contact);
                mQueryBuilder.updateCapabilityContactDB(contact, mUpdater);
            } else {
                mQueryBuilder.updateCapabilityTime(contactId);
            }
        });
    }
    
    /**
     * Clears only the flag. The subscription state and the last enable index are kept, so a later
     * enable response can re-initialize.
     */
    private synchronized void deinit() {
        NMSLog.d(LOG_TAG, "deinit()");
        mIsInitialized = false;
    }

    /**
     * Sorted ascending on normalized_number to match the ascending order the joiner is given.
     */
    private Cursor getCursorJoinBufferDB() {
        return mContext.getContentResolver().query(
                NmsProviderConstant.Uris.BUFFER_DB_CONTACT_URI,
                NmsProviderConstant.BufferDBContact.PROJECTION_ALL,
                null,
                null,
                "normalized_number ASC");
    }

    /**
     * Groups phone rows by data4 so each number appears once, sorted ascending to line up with the
     * buffer DB cursor.
     */
    private Cursor getCursorJoinContactDB() {
        Uri uri = Uri.parse("content://com.android.contacts/data_groupby/").buildUpon()
                .appendQueryParameter("groupby", "data4").build();
        String[] projections = new String[] {
                "data4",
                "data1"
        };
        String selection = "mimetype = ?";
        String[] selectionArgs = new String[] {
                "vnd.android.cursor.item/phone_v2"
        };
        String sortOrder = "data4 ASC";
        return mContext.getContentResolver().query(
                uri,
                projections,
                selection,
                selectionArgs,
                sortOrder);
    }

    /**
     * Every contact is reported to listeners, but only contacts with normalized IDs are written
     * back to the local databases.
     */
    private void handleRelayResponseCheck(List<RcsContactInfo> contactList) {
        mNmsDbMan.notifyRcsCapabilityChanged(contactList);
        checkCapabilityChangeOnSd(contactList.stream()
                .filter(c -> CapabilityUtil.isNormalized(c.getId()))
                .collect(Collectors.toList()));
    }

    /**
     * Bot capabilities are only reported, never stored, and only when the chat-bot compatibility
     * feature is on.
     */
    private void handleRelayResponseCheckBot(List<RcsContactInfo> contactList) {
        if (NmsFeature.isCompatible(CompatibilityFeature.Message.M0004_CHAT_BOT)) {
            mNmsDbMan.notifyRcsCapabilityChanged(contactList);
        }
    }

    private void handleRelayResponseDelete(List<RcsContactInfo> contactList) {
        mQueryBuilder.deleteContactListBufferDB(
                CapabilityUtil.convertContactToNumberList(contactList));
    }

    /**
     * An equal index is accepted. For example, with a last index of 3, idx 2 is ignored while idx
     * 3 or 4 is applied.
     */
    private void handleRelayResponseRcsEnabled(boolean rcsEnabled, int idx) {
        // Ignore responses with an index lower than the last one handled
        if (mLastRcsEnabledIdx <= idx) {
            mLastRcsEnabledIdx = idx;
            if (rcsEnabled) {
                init();
            } else {
                deinit();
            }
        }
    }

    private void handleRelayResponseSearch(List<RcsContactInfo> contactList) {
        checkCapabilityChangeOnSd(contactList);

        // The timestamp is advanced only after the results are stored; if no response arrives, the
        // next search starts again from the older time.
        NmsSharedPreference.setTimeStampForContact(mRequestSearchTime);
        NMSLog.d(LOG_TAG, "search completed time=" +
                NMSUtil.getDateFromDateString(String.valueOf(mRequestSearchTime)));
    }

    private void handleRelayResponseUpdate(List<RcsContactInfo> contactList) {
        checkCapabilityChangeOnSd(contactList);
    }

    /**
     * Runs once per enable cycle, and only while subscribed. Clearing the recently-checked set
     * lets the first queries after init refresh immediately.
     */
    private synchronized void init() {
        NMSLog.d(LOG_TAG, "init() mIsInitialized=" + mIsInitialized +
                ", mIsCmcSubscribed=" + mIsCmcSubscribed);
        if (!mIsInitialized && mIsCmcSubscribed) {
            mIsInitialized = true;
            mRequestSearchTime = System.currentTimeMillis();
            mEventPublisher.sendSearchRequest(mRequestSearchTime);

            mNmsDbMan.startContactSync();
            mCheckNumberList.clear();
        }
    }

    /**
     * Denormalizes exactly as addCheckNumberList does, so lookups hit the same keys.
     */
    private boolean hasCheckNumberList(String number) {
        String realNumber = CapabilityUtil.getDenormalized(number);
        return mCheckNumberList.contains(realNumber);
    }

    /**
     * Only entries that pass isValidBotUri are sent. An empty result publishes nothing.
     */
    private void sendCheckRequestBot(List<String> numberList) {
        List<String> list = numberList.stream()
                .filter(n -> CapabilityUtil.isValidBotUri(n))
                .collect(Collectors.toList());
        mEventPublisher.sendRelayRequest(CapabilityUtil.convertNumberToContactList(list),
                "rcscapa_checkbot");
    }

    /**
     * Fills one Bundle per input number with the cached capability, in input order, and collects
     * the numbers that need a refresh into one "rcscapa_check" request. Results for those numbers
     * arrive later through handleRelayResponse.
     */
    private void sendCheckRequestNumber(List<String> numberList, List<Bundle> bundleList) {
        List<String> list = new ArrayList<>();
        numberList.stream().forEach(number -> {
            Bundle bundle = new Bundle();
            bundle.putString("number", number);
            String validNumber = CapabilityUtil.getValidNumber(number);
            // Numbers shorter than 10 digits after validation, such as a 5-digit short code, are
            // reported unavailable and never looked up or relayed.
            if (validNumber.length() < 10) {
                bundle.putBoolean("is_available", false);
            } else {
                RcsContactInfo bufferC = mQueryBuilder.getContactFromBufferDB(validNumber);
                // When the number is not buffered, the bundle holds only the number, with no
                // availability or feature keys.
                if (bufferC != null) { // Found Contact
                    bundle.putBoolean("is_available", bufferC.isAvailable());
                    bundle.putLong("features", bufferC.getFeatures());
                    bundle.putLong("available_features", bufferC.getAvailableFeatures());
                }
                // A stale or unknown number is requested only if it was not already requested
                // within the last 10 minutes.
                if (CapabilityUtil.isNeedToRefreshContact(bufferC) &&
                        !hasCheckNumberList(validNumber)) {
                    addCheckNumberList(validNumber);
                    list.add(validNumber);
                }
            }
            bundleList.add(bundle);
        });
        mEventPublisher.sendRelayRequest(CapabilityUtil.convertNumberToContactList(list),
                "rcscapa_check");
    }

    /**
     * Walks both sorted cursors together. Contacts missing from the buffer become added, status
     * "1" buffer rows missing from contacts become deleted, and status "2" rows now present in
     * contacts become status changed.
     */
    @SuppressLint("Range")
    private void setCursorJoinResult(List<String> listAdded, List<String> listDeleted,
            List<String> listStatusChanged) {
        try (Cursor cursorContact = getCursorJoinContactDB();
                Cursor cursorBuffer = getCursorJoinBufferDB()) {
            // If either query fails, all three lists stay empty, so the caller sends nothing.
            if (cursorContact == null || cursorBuffer == null) {
                NMSLog.d(LOG_TAG, "can not find bufferDB or contactDB");
            } else {
                CustomCursorJoiner joiner = new CustomCursorJoiner(
                        cursorContact,
                        new String[] { "data4" },
                        cursorBuffer,
                        new String[] { "normalized_number" },
                        CustomCursorJoiner.JoinColumnType.STRING,
                        CustomCursorJoiner.OrderType.ASC);

                for (CustomCursorJoiner.Result joinerResult : joiner) {
                    switch (joinerResult) {
                        case LEFT:
                            // handle case when a number is in left (contact DB) but not in right (buffer DB)
                            String numberOnContactDb = cursorContact.getString(cursorContact.getColumnIndex(
                                    "data4"));
                            if (!TextUtils.isEmpty(numberOnContactDb)) {
                                listAdded.add(numberOnContactDb);
                            }
                            break;
                        case RIGHT:
                            // handle case when a number is in right (buffer DB) but not in left (contact DB)
                            String numberOnBufferDb = cursorBuffer.getString(
                                    cursorBuffer.getColumnIndex("normalized_number"));
                            String typeOnBufferDb = cursorBuffer.getString(
                                    cursorBuffer.getColumnIndex("status"));
                            if (!TextUtils.isEmpty(numberOnBufferDb) &&
                                    "1".equals(typeOnBufferDb)) {
                                listDeleted.add(numberOnBufferDb);
                            }
                            break;
                        case BOTH:
                            // handle case when a row is in both left (contact DB) and right (buffer DB)
                            String number = cursorBuffer.getString(
                                    cursorBuffer.getColumnIndex("normalized_number"));
                            String type = cursorBuffer.getString(
                                    cursorBuffer.getColumnIndex("status"));
                            if (!TextUtils.isEmpty(number) &&
                                    "2".equals(type)) {
                                listStatusChanged.add(number);
                            }
                            break;
                    }
                }
            }
        }
    }

    // external interface
    
    @Override
    public void checkContactChange() {
        NMSLog.d(LOG_TAG, "checkContactChange()");
        post(() -> {
            List<String> listAdded = new ArrayList<>();
            List<String> listDeleted = new ArrayList<>();
            List<String> listStatusChanged = new ArrayList<>();

            setCursorJoinResult(listAdded, listDeleted, listStatusChanged);
            NMSLog.d(LOG_TAG, "setCursorJoinResult() listAdded=" + listAdded.size()
                    + ", listDeleted=" + listDeleted.size()
                    + ", listStatusChanged=" + listStatusChanged.size());
            
            if (!listAdded.isEmpty()) {
                // New numbers are buffered with status "1" before the add is relayed. If the relay
                // fails, handleRelayRequestFailed removes them so the next join finds them again.
                mQueryBuilder.insertContactListBufferDB(listAdded, "1", "");
                mEventPublisher.sendRelayRequest(
                        CapabilityUtil.convertNumberToContactList(listAdded),
                        "rcscapa_add");
            }
            // Deleted numbers are only relayed here. Their buffer rows are removed when the
            // "rcscapa_delete" response arrives.
            if (!listDeleted.isEmpty()) {
                mEventPublisher.sendRelayRequest(
                        CapabilityUtil.convertNumberToContactList(listDeleted),
                        "rcscapa_delete");
            }
            if (!listStatusChanged.isEmpty()) {
                // Promoting status "2" rows to "1" makes them eligible for the deletion check on
                // later joins.
                mQueryBuilder.changeStatusBufferDB(listStatusChanged, "1");

                mQueryBuilder.updateCapabilityContactDB(listStatusChanged, mUpdater);

                mEventPublisher.sendRelayRequest(
                        CapabilityUtil.convertNumberToContactList(listStatusChanged),
                        "rcscapa_add");
            }

            // Runs after every join, including one where the cursors could not be opened.
            mNmsClientMan.setContactSyncRunning(false);
        });
    }

    /**
     * Returns an empty list until init has run. The bundles reflect the buffer DB at call time,
     * not the results of the refresh requests sent here.
     */
    @Override
    public List<Bundle> getRcsCapability(List<String> uriList) {
        if (!isInitialized()) {
            return Collections.emptyList();
        }
        List<Bundle> list = new ArrayList<>();

        sendCheckRequestBot(uriList);
        sendCheckRequestNumber(uriList, list);
        NMSLog.d(LOG_TAG, "getRcsCapability() bundleList=" + list.toString());

        return list;
    }

    /**
     * Any failed relay drops the module out of the initialized state. Unless the failure was the
     * enable request itself, a new enable request is sent so that a positive response re-runs
     * init.
     */
    @Override
    public void handleRelayRequestFailed(String relayType, List<RcsContactInfo> contactList) {
        NMSLog.d(LOG_TAG, "handleRelayRequestFailed() relayType=" + relayType +
                ", contact size=" + contactList.size());
        if (!"rcs_enabled".equals(relayType)) {
            mEventPublisher.sendRcsEnableRequest();
        }
        deinit();
        if ("rcscapa_add".equals(relayType)) {
            NMSLog.d(LOG_TAG, "delete contacts for relay add case");
            // Uses the contact IDs as the buffer DB keys to remove, undoing the insert done before
            // the add was relayed.
            List<String> contacts = contactList.stream()
                    .map(contact -> contact.getId())
                    .collect(Collectors.toList());
            mQueryBuilder.deleteContactListBufferDB(contacts);
        }
    }

    @Override
    public void handleRelayResponse(RelayResponsePushObject responseMsg, int idx) {
        // Posted so that responses are handled in order on the looper, after any queued contact
        // join.
        post(() -> {
            String type = responseMsg.getRelayType();
            List<RcsContactInfo> contactList = responseMsg.getContactList();
            NMSLog.d(LOG_TAG, "handleRelayResponse type=" + type + ", contactList size=" + contactList.size());
            switch (type) {
                case "rcs_enabled":
                // "sub" responses carry the enable state too and go through the same index check.
                case "sub":
                    handleRelayResponseRcsEnabled(responseMsg.getRcsEnabled(), idx);
                    break;
                case "rcscapa_check":
                    handleRelayResponseCheck(contactList);
                    break;
                case "rcscapa_checkbot":
                    handleRelayResponseCheckBot(contactList);
                    break;
                case "rcscapa_delete":
                    handleRelayResponseDelete(contactList);
                    break;
                case "rcscapa_search":
                    handleRelayResponseSearch(contactList);
                    break;
                case "rcscapa_update":
                    handleRelayResponseUpdate(contactList);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Resets the index to 0 so that the first enable response after a new subscription is always
     * applied.
     */
    @Override
    public void onSubscribed() {
        mIsCmcSubscribed = true;
        mLastRcsEnabledIdx = 0;
        mEventPublisher.sendRcsEnableRequest();
    }

    @Override
    public void onUnsubscribed() {
        mIsCmcSubscribed = false;
        deinit();
    }

    @Override
    public synchronized boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * shutdownNow drops the pending 10-minute removals. addCheckNumberList checks for shutdown
     * before it schedules.
     */
    @Override
    public void onDestroy() {
        deinit();
        mScheduledExecutor.shutdownNow();
    }
}
