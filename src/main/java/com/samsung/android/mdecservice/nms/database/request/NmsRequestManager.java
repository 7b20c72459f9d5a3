/*
 * Routes app requests to the server by data type and turns the server's per-item results back into
 * callback bundles for the app. requestToServer sends RCS items through RcsRequestFactory and
 * packages DDM items into one SyncEventList published through the client manager. For chatbot
 * (cif) and other message types it registers a request object in mRequestObjects under the
 * transaction id before starting it. Results then come back through handleCompletedDataToNotifyApp
 * or handleFailedDataToNotifyApp, which update or delete BufferDB rows and add one result bundle
 * per item. notifyRequestToServerResult forwards the bundles to the database manager only once
 * their count equals the request list's, and drops the transaction entry at that point.
 */
package com.samsung.android.mdecservice.nms.database.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.cmcopenapi.CmcParameter;
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger;
import com.samsung.android.mdecservice.nms.common.config.CompatibilityFeature;
import com.samsung.android.mdecservice.nms.common.config.NmsFeature;
import com.samsung.android.mdecservice.nms.common.event.SyncEventBase;
import com.samsung.android.mdecservice.nms.common.event.SyncEventList;
import com.samsung.android.mdecservice.nms.common.event.SyncEventNoti;
import com.samsung.android.mdecservice.nms.common.event.SyncResult;
import com.samsung.android.mdecservice.nms.common.util.BundleHelper;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.samsung.android.mdecservice.nms.common.util.NMSUtil;
import com.samsung.android.mdecservice.nms.common.util.TimeMeasure;
import com.samsung.android.mdecservice.nms.database.interfaces.INmsDatabaseManagerInternal;
import com.samsung.android.mdecservice.nms.database.provider.DbHelper;
import com.samsung.android.mdecservice.nms.database.util.DatabaseUtil;
import com.samsung.android.mdecservice.nms.database.util.SyncResultHandler;
import com.samsung.android.mdecservice.nms.interfaces.INmsClientManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NmsRequestManager extends Handler {
    private static final String LOG_TAG = "RequestMgr";
    /**
     * Cap on tracked transactions: once a 401st entry is put, the map drops the oldest inserted
     * one, and the result handlers below then ignore any late results for it.
     */
    private static final int MAXIMUM_REQUEST_OBJECT_ENTRIES = 400;
    protected Context mContext = null;
    protected INmsClientManager mNmsClientMan = null;
    protected INmsDatabaseManagerInternal mNmsDbMan = null;
    private ContentResolver mResolver = null;

    /**
     * Pending transactions keyed by transaction id, kept in insertion order because the default
     * LinkedHashMap constructor is used, not access order. requestToServer adds entries;
     * notifyRequestToServerResult or eviction removes them.
     */
    private final LinkedHashMap<String, RequestObjectBase> mRequestObjects =
            new LinkedHashMap<String, RequestObjectBase>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, RequestObjectBase> eldest) {
            return size() > MAXIMUM_REQUEST_OBJECT_ENTRIES;
        }
    };

    /**
     * Keeps the collaborators and the context's ContentResolver, which every BufferDB update and
     * delete in this class goes through.
     */
    public NmsRequestManager(Context context, Looper looper,
                             INmsClientManager clientManager, INmsDatabaseManagerInternal databaseMgr) {
        super(looper);
        mContext = context;
        mNmsClientMan = clientManager;
        mNmsDbMan = databaseMgr;
        mResolver = context.getContentResolver();
    }

    //Ddm message sending
    public static SyncEventBase sendDdmMsg(String dataType, Bundle baseData, String url) {
        if (baseData == null || url == null) {
            NMSLog.d(LOG_TAG, "Bundle from app or resource url is null");
            return null;
        }
        NMSLog.d(LOG_TAG, "sendDdmMsg");

        SyncEventBase eventPostDdm
                = SyncEventNoti.getBuilder()
                .setEventTo("eventTypeServer")
                .setRequestReason("PostDdmMsgRequest")
                .setDdmType(dataType)
                .setDdmMsg(baseData.getByteArray("alert_message"))
                .setResourceUrl(url)
                .build();

        return eventPostDdm;
    }

    /**
     * Packages every item into one SyncEventList and returns the same bundles in input order, each
     * stamped with a result code. The code is SUCCESS when a res_url was found and the event was
     * built, and FAILURE_RETRY_ERROR otherwise. An empty dataType returns an empty list and sends
     * nothing.
     */
    private ArrayList<Bundle> sendDdmRequest(String dataType, List<Bundle> baseData) {
        NMSLog.d(LOG_TAG, "sendDdmMsg : " + dataType + ", list size="+ baseData.size());
        if (TextUtils.isEmpty(dataType)) {
            NMSLog.e(LOG_TAG, "dataType is empty");
            return new ArrayList<>();
        }
        ArrayList<Bundle> resultList = new ArrayList<>();
        SyncEventBase mMsgNoti = null;
        SyncEventList list = new SyncEventList("eventTypeServer", "eventTypeMessage");
        // With performance testing on, the relay response time is recorded, and it is written out
        // only on the primary device.
        if (NmsFeature.isPerformanceTest()) {
            TimeMeasure tagetTimeMeasure = TimeMeasure.getInstance();
            tagetTimeMeasure.setRelayResponse();
            if (NmsFeature.isPrimaryDeviceInternal()) {
                tagetTimeMeasure.writeResult(true);
            }
        }
        DbHelper dbHelper = new DbHelper(mContext);

        for (int i = 0; i < baseData.size(); i++) {
            Bundle bundle = baseData.get(i);

            String correlationTag = bundle.getString("correlation_tag");
            String correlationId = bundle.getString("correlation_id");
            String resUrl;
            String[] projection = new String[]{"res_url"};
            //Check the Resource URL based on datatype; a bulk request carries the type in each item
            String itemDataType = dataType;
            // The per-item type picks both the BufferDB table that is queried and the DDM type set
            // on the event.
            if ("bulk_ddm".equals(dataType)) {
                itemDataType = bundle.getString("data_type");
            }

            // The analytics event is logged only for RCS-type items on the primary device.
            if (itemDataType.contains("rcs")
                    && NmsFeature.isPrimaryDeviceInternal()) {
                SamsungAnalyticsLogger.buildEventRcsPost(true, "ddm", "", "");
            }

            // A null or empty result fails the item with FAILURE_RETRY_ERROR rather than dropping
            // it, so the returned list keeps one entry per input bundle.
            resUrl = dbHelper.queryBufferDBForCursor(DatabaseUtil.getUriForBufferDB(itemDataType), projection,
                    correlationId, correlationTag, null, null);
            if (!TextUtils.isEmpty(resUrl)) {
                mMsgNoti = sendDdmMsg(itemDataType, bundle, resUrl);
                if (mMsgNoti != null) {
                    list.getSyncEventList().add(mMsgNoti);
                    bundle.putInt("result", CmcParameter.ErrorCode.SUCCESS);
                    resultList.add(bundle);
                } else {
                    //Packaging fail
                    bundle.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                    resultList.add(bundle);
                }
            } else {
                bundle.putInt("result", CmcParameter.ErrorCode.FAILURE_RETRY_ERROR);
                resultList.add(bundle);
            }
        }
        // Publishes only when at least one item was packaged; when every item failed, nothing is
        // sent but the failures are still returned.
        if (list.getSyncEventList().size() > 0) {
            mNmsClientMan.publishSyncEventList(list);
        }
        return resultList;
    }

    /**
     * A failureReason of -1 means none, and the failure_reason key is then left out. Example:
     * (tag, id, svc, SUCCESS, -1) yields a bundle holding only correlation_tag, correlation_id,
     * service_id and result.
     */
    public Bundle composeNotifyResultBundle(String correlationTag, String correlationId, String serviceId, int result, int failureReason){
        Bundle ddmCheckBundle = new Bundle();
        if (failureReason != -1) {
            ddmCheckBundle.putInt("failure_reason", failureReason);
        }
        ddmCheckBundle.putString("correlation_tag", correlationTag);
        ddmCheckBundle.putString("correlation_id", correlationId);
        ddmCheckBundle.putString("service_id", serviceId);
        ddmCheckBundle.putInt("result", result);

        return ddmCheckBundle;
    }

    /**
     * Handles the server's answer for a batch: success items and failure items each update
     * BufferDB and add one bundle per item. Everything is then offered to
     * notifyRequestToServerResult with null types, so the types are taken from the stored request
     * object.
     */
    public void handleCompletedDataToNotifyApp(String transactionId, String dataType, String requestType,
                                               List<ContentValues> successDataList, List<ContentValues> failureDataList) {
        if (transactionId == null || !mRequestObjects.containsKey(transactionId)) {
            NMSLog.d(LOG_TAG, "RequestObject doesn't contain key TransactionID = " + transactionId);
            return;
        }
        // The bundles gathered here go into a new list seeded with the stored callbacks, so this
        // call does not change the request object's own callback list.
        List<Bundle> callbackList = new ArrayList<>();
        if (mRequestObjects.containsKey(transactionId)) {
            List<Bundle> requestList = mRequestObjects.get(transactionId).getCallbackList();
            callbackList.addAll(requestList);
        }

        //Success Handling
        if (!NMSUtil.isNullOrEmpty(successDataList)
                && successDataList.size() > 0) {
            callbackList = handleSuccessResponse(transactionId, dataType, requestType, successDataList, callbackList);
        }

        //Failure Handling
        if (!NMSUtil.isNullOrEmpty(failureDataList)
                && failureDataList.size() > 0) {
            callbackList = handleFailureResponse(transactionId, dataType, requestType, failureDataList, callbackList);
        }

        notifyRequestToServerResult(transactionId, null, null, callbackList);
    }

    /**
     * Records one failed item for a transaction by appending to the stored callback list itself,
     * so the item counts toward later completion checks.
     */
    public void handleFailedDataToNotifyApp(String correlationTag, String correlationId, String serviceId, String transactionId,
        int result, int failureReason) {
        if (transactionId == null || !mRequestObjects.containsKey(transactionId)) {
            NMSLog.d(LOG_TAG, "RequestObject doesn't contain key TransactionID = " + transactionId);
            return;
        }
        Bundle resultBundle = composeNotifyResultBundle(correlationTag, correlationId, serviceId, result, failureReason);
        mRequestObjects.get(transactionId).getCallbackList().add(resultBundle);
        // For post requests on a device that isn't the primary one, the bundle is stored but the
        // app is not notified.
        if ("post".equals(mRequestObjects.get(transactionId).getRequestType())){
            if (!NmsFeature.isPrimaryDeviceInternal()) {
                NMSLog.d(LOG_TAG, "Device is SD. Do not notify PostCompleted to App");
                return;
            }
        }

        // Notifies only if this bundle completes the batch, as checked by
        // notifyRequestToServerResult.
        notifyRequestToServerResult(transactionId, null, null, mRequestObjects.get(transactionId).getCallbackList());
    }


    /**
     * Rolls back failed items in BufferDB and appends a result bundle for each non-null item to
     * callbackList, which is changed in place and returned. The stored request's type and data
     * type take precedence over the arguments. failureDataList must be non-empty, because the
     * placeholder builders below need size() - 1 to be at least 0.
     */
    public List<Bundle> handleFailureResponse(String transactionId, String apiDataType, String apiRequestType,
                                              List<ContentValues> failureDataList, List<Bundle> callbackList) {
        String Selection = "";
        String dataType = apiDataType;
        String requestType = apiRequestType;
        if (mRequestObjects.get(transactionId) != null) {
            requestType = mRequestObjects.get(transactionId).getRequestType();
            dataType = mRequestObjects.get(transactionId).getDataType();
        }

        //Update/Delete: clear the sync status // Post: delete the failed items from BufferDB
        String[] argWhere = new String[failureDataList.size()];
        List<String> arseId = new ArrayList<>();
        List<String> listArgWhere = new ArrayList<>();

        // Builds one ? per item: new char[n-1] holds n-1 NUL chars, each replaced by "?,", and a
        // final "?" is appended. Example with n = 3: "res_url in (?,?,?)".
        if ("update".equals(requestType) || "delete".equals(requestType)) {
            Selection = "res_url in (" +
                    (new String(new char[failureDataList.size() - 1]).replace("\0", "?,")) +
                    "?" + ")";
        } else if ("post".equals(requestType)) {
            if ("cif".equals(dataType)) {
                Selection = "service_id in (" +
                        (new String(new char[failureDataList.size() - 1]).replace("\0", "?,")) +
                        "?" + ")";
            } else { //MsgDB
                // This form lists the placeholders twice, so it needs 2n arguments, and the post
                // branch below binds the id list twice to match. Example: n = 2 needs 4 arguments.
                Selection = "correlation_tag in (" +
                        (new String(new char[failureDataList.size() - 1]).replace("\0", "?,")) +
                        "?" + ") OR " +
                        "correlation_id in (" +
                        (new String(new char[failureDataList.size() - 1]).replace("\0", "?,")) +
                        "?" + ")";
            }
        }

        for (int i = 0; i < failureDataList.size(); i++) {
            if (failureDataList.get(i) != null) {
                switch(requestType) {
                    case "update":
                    case "delete":
                        argWhere[i] = failureDataList.get(i).getAsString("res_url");
                        break;
                    case "post":
                        if ("cif".equals(dataType)) {
                            arseId.add(failureDataList.get(i).getAsString("service_id"));
                        } else { //MsgDB
                            // Uses correlation_id when it is present, else correlation_tag; the
                            // same value is bound against both lists, so a row matches by either
                            // column.
                            arseId.add(failureDataList.get(i).getAsString(
                                    (TextUtils.isEmpty(failureDataList.get(i).getAsString("correlation_id")))
                                            ? "correlation_tag"
                                            : "correlation_id"));
                        }
                        break;
                }
                //Notify Failure Item
                Integer res = failureDataList.get(i).getAsInteger("result_code");
                // resultList is the same list object as callbackList, so the add below changes the
                // caller's list.
                List<Bundle> resultList = callbackList;
                Bundle resultBundle = composeNotifyResultBundle(
                        failureDataList.get(i).getAsString("correlation_tag"),
                        failureDataList.get(i).getAsString("correlation_id"),
                        failureDataList.get(i).getAsString("service_id"),
                        res == null ? 0 : res,
                        -1);
                resultList.add(resultBundle);
                callbackList =  resultList;
            }
        }

        String[] argOtherWhere = null;

        int updatedRows = 0;
        int deletedRows = 0;

        switch (requestType) {
            case "update":
            case "delete":
                ContentValues updatingValues = new ContentValues();
                updatingValues.put("sync_status", "");
                updatedRows = updatedRows +
                                mResolver.update(DatabaseUtil.getUriForBufferDB(dataType), updatingValues, Selection, argWhere);
                break;
            case "post":
                listArgWhere.addAll(arseId);
                // MsgDB selection has a correlation_tag and a correlation_id list, both bound to the same ids
                if (!"cif".equals(dataType)) {
                    listArgWhere.addAll(arseId);
                }
                // The argument array holds one id per non-null item for cif and each id twice for
                // MsgDB, matching the placeholders built above.
                argOtherWhere = listArgWhere.toArray(new String[listArgWhere.size()]);
                deletedRows = deletedRows +
                                mResolver.delete(DatabaseUtil.getUriForBufferDB(dataType), Selection, argOtherWhere);
                break;
        }

        NMSLog.d(LOG_TAG, "handleFailureResponse, updatedRows = " + updatedRows + ", deletedRows = " + deletedRows);
        return callbackList;
    }

    /**
     * Commits successful items to BufferDB and appends a SUCCESS bundle per item to callbackList,
     * which is changed in place and returned. Posts update rows one at a time because each item
     * carries its own res_url. Updates and deletes are applied in one statement after the loop,
     * against the collected res_urls.
     */
    public List<Bundle> handleSuccessResponse(String transactionId, String apiDataType, String apiRequestType,
                                              List<ContentValues> successDataList, List<Bundle> callbackList) {
        String dataType = apiDataType;
        String requestType = apiRequestType;
        String Selection = "";
        if (mRequestObjects.get(transactionId) != null) {
            requestType = mRequestObjects.get(transactionId).getRequestType();
            dataType = mRequestObjects.get(transactionId).getDataType();
        }

        //Update BufferDB(read:1,sync_status:Updated) // Delete from BufferDB
        String[] argWhere = new String[successDataList.size()];

        // This is the same n-placeholder list as in handleFailureResponse, so successDataList must
        // be non-empty.
        if ("update".equals(requestType) || "delete".equals(requestType)) {
            Selection = "res_url in (" +
                    (new String(new char[successDataList.size() - 1]).replace("\0", "?,")) +
                    "?" + ")";
        }

        int updatedRows = 0;
        int deletedRows = 0;
        for (int i = 0; i < successDataList.size(); i++) {
            switch(requestType) {
                case "update":
                case "delete":
                    argWhere[i] = successDataList.get(i).getAsString("res_url");
                    break;
                case "post":
                    String id;
                    if ("cif".equals(dataType)) {
                        id = "service_id";
                    } else {//MsgDB
                        // A MsgDB row is matched by correlation_id when the item has one, else by
                        // correlation_tag; cif rows are matched by service_id.
                        id = (TextUtils.isEmpty(successDataList.get(i).getAsString("correlation_id")))
                                ? "correlation_tag"
                                : "correlation_id";
                    }
                    String selectionWhere = id + "=?";
                    String[] argsWhere  = new String[1];
                    argsWhere[0] = successDataList.get(i).getAsString(id);

                    ContentValues updatingValues = new ContentValues();
                    updatingValues.put("res_url", successDataList.get(i).getAsString("res_url"));
                    // object_id is derived from the returned res_url by NMSUtil.getObjectID.
                    updatingValues.put("object_id", NMSUtil.getObjectID(successDataList.get(i).getAsString("res_url")));
                    updatingValues.put("sync_status", "Posted");
                    String lastModSeq = successDataList.get(i).getAsString("lastmodseq");
                    // lastmodseq is stored only when it parses to a positive int, and
                    // Integer.parseInt throws NumberFormatException on a non-numeric value.
                    // Example: "0" is skipped and "17" is written.
                    if (lastModSeq != null && Integer.parseInt(lastModSeq) > 0) {
                        updatingValues.put("lastmodseq", lastModSeq);
                    }

                    updatedRows = updatedRows +
                            mResolver.update(DatabaseUtil.getUriForBufferDB(dataType),
                                    updatingValues,
                                    selectionWhere,
                                    argsWhere
                            );
                    break;
            }
            //Notify Success Item
            List<Bundle> resultList = callbackList;
            Bundle resultBundle = composeNotifyResultBundle(
                    successDataList.get(i).getAsString("correlation_tag"),
                    successDataList.get(i).getAsString("correlation_id"),
                    successDataList.get(i).getAsString("service_id"),
                    CmcParameter.ErrorCode.SUCCESS,
                    -1);
            resultList.add(resultBundle);
            callbackList = resultList;
        }

        // In this bulk step, update marks rows read=1 and Updated and delete removes them; post
        // items were already written one by one in the loop.
        switch(requestType) {
            case "update":
                ContentValues updatingValues = new ContentValues();
                updatingValues.put("read", 1);
                updatingValues.put("sync_status", "Updated");

                updatedRows = updatedRows + mResolver.update(DatabaseUtil.getUriForBufferDB(dataType),
                                                             updatingValues, Selection, argWhere);
                NMSLog.d(LOG_TAG, "updatedRows from BufferDB for success  = " + updatedRows);
                break;
            case "delete":
                deletedRows = deletedRows + mResolver.delete(DatabaseUtil.getUriForBufferDB(dataType), Selection, argWhere);
                break;
        }

        NMSLog.d(LOG_TAG, "handleSuccessResponse, updatedRows = " + updatedRows + ", deletedRows = " + deletedRows);
        return callbackList;
    }

    /**
     * This is the completion gate: it returns without notifying unless the transaction is tracked
     * and both callbackList and the stored request list are non-empty and the same size. Example:
     * a 3-item request with 2 bundles so far sends nothing, and the third bundle triggers the
     * notification.
     */
    public void notifyRequestToServerResult(String transactionId, String apiDataType, String apiRequestType,
                                            List<Bundle> callbackList) {
        NMSLog.d(LOG_TAG, "notifyRequestToServerResult");

        if (TextUtils.isEmpty(transactionId) || !mRequestObjects.containsKey(transactionId)) {
            NMSLog.d(LOG_TAG, "transactionId is null or RequestObject" +
                    "doesn't contain tid. Do not notify to App.");
            return;
        }

        List<Bundle> requestList = mRequestObjects.get(transactionId).getRequestList();
        if (NMSUtil.isNullOrEmpty(callbackList) || NMSUtil.isNullOrEmpty(requestList) || callbackList.size() != requestList.size()){
            return;
        }

        String dataType = apiDataType;
        String requestType = apiRequestType;
        // Empty type arguments fall back to the values stored on the request object.
        if (TextUtils.isEmpty(apiDataType)) {
            dataType = mRequestObjects.get(transactionId).getDataType();
        }
        if (TextUtils.isEmpty(apiRequestType)) {
            requestType = mRequestObjects.get(transactionId).getRequestType();
        }
        NMSLog.d(LOG_TAG, "transactionId = " + transactionId + ", dataType=" + dataType
                + ", requestType=" + requestType + ", callbackList = "
                + callbackList.toString() + ", callbackList size = " + callbackList.size());
        // The entry is removed before forwarding, so any later result for this transaction id is
        // dropped by the checks above.
        mRequestObjects.remove(transactionId);
        mNmsDbMan.notifyServerRequestResult(transactionId, dataType, requestType, callbackList);
    }

    /**
     * Dispatches by dataType: rcs, DDM types as judged by NMSUtil.isDdmMsg, cif, and all other
     * types as messages handled by request objects. In the cif branch only post and delete create
     * a request object, and in the last branch only delete, update and post do. Any other
     * requestType there does nothing and reports no error.
     */
    public void requestToServer(String transactionId, String dataType,
                                String requestType, List<Bundle> list) {
        NMSLog.d(LOG_TAG, "requestToServer: transactionId =" + transactionId
                + ", dataType =" + dataType + ", requestType =" + requestType);

        if ("rcs".equals(dataType)) {
            SyncResultHandler resultHandler =
                    new SyncResultHandler(mNmsDbMan, transactionId, "rcs", requestType, false);
            // An empty list is reported at once as an error through SyncResultHandler, using an
            // empty SyncResult.
            if (NMSUtil.isNullOrEmpty(list)) {
                resultHandler.handleError(new SyncResult());
                return;
            }

            // The first bundle's message context alone selects the request class for the whole
            // list.
            String msgContext = BundleHelper.getMessageContext(list.get(0));
            RcsRequestFactory requestFactory = new RcsRequestFactory(mNmsClientMan, mNmsDbMan, mContext);
            BaseRequest request = requestFactory.getRequest(transactionId, requestType, msgContext);
            if (request != null) {
                request.prepare(list);
            } else {
                resultHandler.handleError(new SyncResult());
            }
        } else if (NMSUtil.isDdmMsg(dataType)) {
            List<Bundle> callbackList = new ArrayList<>();
            List<Bundle> requestList = new ArrayList<>();
            // bulk_ddm passes a new list holding the same bundles; other DDM types pass the
            // caller's list itself.
            if ("bulk_ddm".equals(dataType)) {
                for (int i = 0; i < list.size(); i++) {
                    requestList.add(list.get(i));
                }
                callbackList = sendDdmRequest(dataType, requestList);
            } else {
                callbackList = sendDdmRequest(dataType, list);
            }

            if (!NMSUtil.isNullOrEmpty(callbackList) && callbackList.size() > 0) {
                NMSLog.d(LOG_TAG, "Callback DDM list size = " + callbackList.size());
                notifyRequestToServerResult(transactionId, dataType, requestType, callbackList);
            }
        } else if ("cif".equals(dataType)) {
            // Chatbot requests need the M0004_CHAT_BOT compatibility feature; without it the
            // transaction is failed at once.
            if (!NmsFeature.isCompatible(CompatibilityFeature.Message.M0004_CHAT_BOT)) {
                SyncResultHandler resultHandler =
                        new SyncResultHandler(mNmsDbMan, transactionId, "cif", requestType, false);
                resultHandler.handleError(new SyncResult());
                return;
            }
            RequestObjectBase requestObj = null;
            if ("post".equals(requestType)) {
                requestObj = new BioPostRequestObject(mContext, mNmsClientMan, mNmsDbMan, this,
                        transactionId, dataType, list);
            } else if ("delete".equals(requestType)) {
                requestObj = new BioDeleteRequestObject(mContext, mNmsClientMan, mNmsDbMan, this,
                        transactionId, dataType, list);
            }

            // The object is registered before prepareSyncEvent runs, so that the result handlers
            // above, which ignore unknown transaction ids, can find it.
            if (requestObj != null) {
                requestObj.setRequestType(requestType);
                mRequestObjects.put(transactionId, requestObj);
                requestObj.prepareSyncEvent();
            }
        } else {
            switch(requestType) {
                // Each request object is given its request type and stored under its transaction
                // id before it starts, since the result handlers read the type and callback lists
                // from it.
                case "delete": {
                    DeleteRequestObject requestObj = new DeleteRequestObject(mContext, mNmsClientMan, mNmsDbMan, this,
                            transactionId, dataType, list);
                    requestObj.setRequestType(requestType);
                    mRequestObjects.put(transactionId, requestObj);
                    requestObj.makeDeleteRequestForMsg();
                    break;
                }
                case "update": {
                    UpdateRequestObject requestObj = new UpdateRequestObject(mContext, mNmsClientMan, mNmsDbMan, this,
                            transactionId, dataType, list);
                    requestObj.setRequestType(requestType);
                    mRequestObjects.put(transactionId, requestObj);
                    requestObj.makeUpdateRequestForMsg();
                    break;
                }
                case "post": {
                    PostRequestObject requestObj = new PostRequestObject(mContext, mNmsClientMan, mNmsDbMan, this,
                            transactionId, dataType, list);
                    requestObj.setRequestType(requestType);
                    mRequestObjects.put(transactionId, requestObj);
                    requestObj.makePostRequestForMsg(true);
                    break;
                }
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect completion tracking.
     */
    public LinkedHashMap<String, RequestObjectBase> getRequestObject() {
        return mRequestObjects;
    }
}
