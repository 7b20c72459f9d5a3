package com.samsung.android.cmcopenapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.cmcopenapi.config.INmsConfigListener;
import com.samsung.android.cmcopenapi.extensions.ContextExt;
import com.samsung.android.cmcopenapi.subscription.INmsSubscriptionListener;
import com.samsung.android.cmcopenapi.subscription.NmsSubscriptionType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CmcManager provides APIs for interfacing with the Samsung multi device (CMC) NMS service.
 *
 * Example usage is as below
 *      CmcManager cmcManager = new CmcManager(context, this)
 *
 */
public class CmcManager {

    private static final String LOG_TAG = "CmcManager";
    private static final String CMC_PACKAGE = "com.samsung.android.mdecservice";
    private static final String CMC_ACTION = "com.samsung.android.mdecservice.nms.NmsService";
    /**
     * Read once when the class loads, so later changes to the property are not seen.
     */
    private static boolean SHIP_BUILD = "true".equals(SemSystemProperties.get("ro.product_ship", "false"));

    private static final String REGION_GDRP = "gdpr";
    private static final String REGION_NON_GDRP = "non-gdpr";
    private static final String REGION_KOR = "kor";

    private static int SIM_SLOT_1 = 0;
    private static int SIM_SLOT_2 = 1;

    /**
     * Keys are lowercase three-letter codes, so a lookup must lowercase the country code first.
     */
    private static Map<String, String> gdprCountries = createMap();

    /**
     * Static, so one service proxy is shared by every CmcManager in the process. A second
     * instance's connectService skips binding and reports onConnected at once, and
     * disconnectService on the binding instance clears the proxy for all instances.
     */
    private static INmsService mNmsService = null;
    /**
     * Static cache of the first package lookup. It is never reset, so that answer holds for the
     * life of the process, whatever package name later calls pass.
     */
    private static PackageInfo mPackageInstalled = PackageInfo.NOT_QUERIED;
    private final Context mContext;
    /**
     * True only on the instance whose bind request was accepted. disconnectService unbinds only
     * when this is set.
     */
    private boolean mBound = false;

    private ConnectionListener mListener = null;

    /**
     * The constructor of CmcManager
     *      while binding the service, context will be used
     *
     * @param context a context context of the application
     * @param listener a ConnectionListener object to get callbacks from CmcManager
     */
    public CmcManager(Context context, ConnectionListener listener) {
        mContext = context;
        mListener = listener;
    }

    private enum PackageInfo { NOT_QUERIED, INSTALLED, NOT_INSTALLED }
    // Currently unused
    private enum CmcDataType { CMC_LINES, CMC_DEVICES, CMC_OOBE_HISTORY }

    /**
     * ConnectionListener is callback delivery method to get the state of the service connection
     */
    public interface ConnectionListener {

        /**
         * This call back is called when the service is connected
         */
        void onConnected();

        /**
         * This call back is called when the service is disconnected
         */
        void onDisconnected();
    }

    /**
     * Map of GDPR country codes to language codes
     *
     * @return the map from lowercase three letter country code to language code
     */
    private static Map<String, String> createMap() {
        // all the keys are lowercase
        Map<String, String> map = new HashMap<String, String>();
        map.put("grc", "el");
        map.put("ndl", "nl");
        map.put("dnk", "da");
        map.put("deu", "de");
        map.put("lva", "lv");
        map.put("rou", "ro");
        map.put("lux", "lb");
        map.put("ltu", "lt");
        map.put("mlt", "mt");
        // Several countries share a language: "bel" and "ndl" both give "nl", and "deu", "aut",
        // "lie" and "che" all give "de".
        map.put("bel", "nl");
        map.put("bgr", "bg");
        map.put("swe", "sv");
        map.put("esp", "es");
        map.put("svk", "sk");
        map.put("svn", "sl");
        map.put("irl", "ga");
        map.put("est", "et");
        map.put("gbr", "en");
        map.put("aut", "de");
        map.put("ita", "it");
        map.put("cze", "cs");
        map.put("hrv", "hr");
        map.put("cyp", "el");
        map.put("prt", "pt");
        map.put("pol", "pl");
        map.put("fra", "fr");
        map.put("fin", "fi");
        map.put("hun", "hu");
        map.put("isl", "is");
        map.put("lie", "de");
        map.put("nor", "nb");
        map.put("che", "de");
        return map;
    }

    /**
     * To get CMC version of the device
     *
     * @param context during checking api level, context will be used
     * @return -1 not available device
     * 100 CMC version 1 device
     * 200 CMC version 2 device
     */
    static public int getCmcVersion(Context context) {
        if (context == null) {
            Log.d(LOG_TAG, "getCmcVersion: ctx is null");
            return -1;
        }

        // The package check comes first, so a device without the CMC package returns -1 even if
        // the setting or the property holds a version.
        if (!hasPackage(context, CMC_PACKAGE)) {
            Log.e(LOG_TAG, "CMC package is not exist");
            return -1;
        }

        // Version from global settings
        float version = Settings.Global.getFloat(context.getContentResolver(), "cmc_service_version", -1);

        int convertedCmcVersion = -1;
        // Only exact float matches count: 1.0 gives 100 and 2.0 gives 200. Any other value, such
        // as 1.5, stays -1 and falls through to the property.
        convertedCmcVersion = (version == 1.0f) ? 100 : convertedCmcVersion;
        convertedCmcVersion = (version == 2.0f) ? 200 : convertedCmcVersion;

        // Fall back to the system property
        if (convertedCmcVersion == -1) {
            String cmcVer = SemSystemProperties.get("ro.cmc.version", "");

            if (!TextUtils.isEmpty(cmcVer)) {
                if (cmcVer.equals("1.0")) {
                    convertedCmcVersion = 100;
                } else if (cmcVer.equals("2.0")) {
                    convertedCmcVersion = 200;
                }
            }
        }

        Log.d(LOG_TAG, "getCmcVersion: convertedCmcVersion=" + convertedCmcVersion);

        return convertedCmcVersion;
    }

    public static CmcParameter.DeviceType getCmcDeviceType(Context context) {
        CmcParameter.DeviceType deviceType = CmcParameter.DeviceType.UNKNOWN;

        if (context == null) {
            Log.d(LOG_TAG, "getCmcVersion: ctx is null");
            return deviceType;
        }

        String sysProp;
        sysProp = Settings.Global.getString(context.getContentResolver(), "cmc_device_type");

        // Fall back to the system property
        if (TextUtils.isEmpty(sysProp)) {
            // The default "pd" means a device with neither the setting nor the property is
            // reported as PRIMARY.
            sysProp = SemSystemProperties.get("ro.cmc.device_type", "pd");
        }

        if (!TextUtils.isEmpty(sysProp)) {
            switch (sysProp) {
                case "pd":
                    deviceType = CmcParameter.DeviceType.PRIMARY;
                    break;
                case "sd":
                    deviceType = CmcParameter.DeviceType.SECONDARY;
                    break;
                // "unknown" and any unrecognized string leave the result UNKNOWN.
                case "unknown":
                default:
                    break;
            }
        }
        Log.d(LOG_TAG, "isPrimaryDevice: deviceType=" + deviceType);
        return deviceType;
    }

    /**
     * Not supported by this sdk
     *
     * @return always 0
     */
    @Deprecated
    public static int getActiveSimSlot(Context context) {
        Log.e(LOG_TAG, "sdk is not supported");
        return 0;
    }

    /**
     * Not supported by this sdk
     *
     * @return always an empty string
     */
    @Deprecated
    public static String getPrimaryDeviceName(Context context) {
        Log.e(LOG_TAG, "sdk is not supported");
        return "";
    }

    private static boolean isShipBuild() {
        return SHIP_BUILD;
    }

    private static boolean hasPackage(Context context, String pkg) {
        // A lookup happens only on the first call. The pkg argument of later calls is ignored in
        // favour of the cached result.
        if (mPackageInstalled == PackageInfo.NOT_QUERIED) {
            try {
                context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                mPackageInstalled = PackageInfo.INSTALLED;
            } catch (PackageManager.NameNotFoundException e) {
                mPackageInstalled = PackageInfo.NOT_INSTALLED;
            }
        }
        return mPackageInstalled == PackageInfo.INSTALLED;
    }

    private boolean isServiceBinded() {
        // This checks the proxy, not mBound, so any instance can make calls once any instance has
        // connected.
        if (mNmsService == null) {
            Log.d(LOG_TAG, "Failed to bind service.");
            return false;
        }
        return true;
    }

    private void onConnectService(INmsService nmsService) {
        // The listener is called only with a non-null proxy. A null listener is allowed and simply
        // gets no callback.
        if (mListener != null && nmsService != null) {
            mListener.onConnected();
        }
    }


    /************************************************************************************
     *
     * @hide APIs, this interface should not be open to public
     * Below Interfaces are using INmsService interface
     *
     ************************************************************************************/

    /**
     * Attempts to bind to the application service.  When the service is connected
     * the {connectionListener.onConnected} method of the
     * {connectionListener} object passed in the
     * constructor will be called.
     *
     * @hide
     */
    public void connectService() {
        if (mNmsService == null) {

            Log.d(LOG_TAG, "Connecting to NmsService...");
            Intent i = new Intent();
            i.setClassName(CMC_PACKAGE, CMC_ACTION);
            // Binding is asynchronous: onConnected arrives later through mConnection, and mBound
            // only records whether the bind request was accepted.
            mBound = ContextExt.bindServiceAsUser(mContext, i, mConnection,
                    Context.BIND_AUTO_CREATE, ContextExt.CURRENT_OR_SELF);

            Log.d(LOG_TAG, "service bounding: " + mBound);
        } else {
            Log.d(LOG_TAG, "mNmsService is not null");
            // On this already-connected path the listener is called synchronously, from inside
            // connectService.
            onConnectService(mNmsService);
        }
    }

    /**
     * disconnectService
     *
     * @hide
     */
    public void disconnectService() {
        if (mContext != null && mBound != false) {
            Log.e(LOG_TAG, "disconnect");

            mContext.unbindService(mConnection);
            mBound = false;
            // Clearing the shared proxy turns every instance's service calls into no-ops until
            // some instance connects again.
            mNmsService = null;
        }
    }

    /**
     * registerNmsConfigListener
     *
     * @hide
     *
     * @param listener the listener
     */

    public synchronized void registerNmsConfigListener(INmsConfigListener listener) {
        Log.d(LOG_TAG, "registerNmsConfigListener");
        // As in the other forwarding calls, nothing is sent and no error is reported when not
        // connected. A RemoteException is only printed.
        if (isServiceBinded()) {
            try {
                mNmsService.registerNmsConfigListener(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * unregisterNmsConfigListener
     *
     * @hide
     *
     * @param listener the listener
     */

    public synchronized void unregisterNmsConfigListener(INmsConfigListener listener) {
        Log.d(LOG_TAG, "unregisterNmsConfigListener");
        if (isServiceBinded()) {
            try {
                mNmsService.unregisterNmsConfigListener(listener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * registerNmsSubscriptionListener
     *
     * @hide
     *
     * @param listener the listner
     * @param moduleType CMC service type
     */
    public synchronized void registerNmsSubscriptionListener(INmsSubscriptionListener listener, NmsSubscriptionType moduleType) {
        Log.d(LOG_TAG, "registerCmcSubscribeListener");
        if (isServiceBinded()) {
            try {
                mNmsService.registerNmsSubscriptionListener(listener, moduleType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * unregisterNmsSubscriptionListener
     *
     * @hide
     *
     * @param listener the listener
     * @param moduleType CMC service type
     */
    public synchronized void unregisterNmsSubscriptionListener(INmsSubscriptionListener listener, NmsSubscriptionType moduleType) {
        Log.d(LOG_TAG, "unregisterCmcSubscribeListener");
        if (isServiceBinded()) {
            try {
                mNmsService.unregisterNmsSubscriptionListener(listener, moduleType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
    * isNmsSubscribed
    *
    * @hide
    *
    * @param slotId the slot ID
    * @param moduleType CMC service type
    * @return the boolean of the status
    */
    public boolean isNmsSubscribed(int slotId, NmsSubscriptionType moduleType) {
        // Returns false both when not connected and when the remote call fails, so callers cannot
        // tell either case from "not subscribed".
        Log.d(LOG_TAG, "isNmsSubscribed:");
        INmsService service = mNmsService;
        if (isServiceBinded() && service != null) {
            try {
                return service.isNmsSubscribed(slotId, moduleType);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * requestToServer
     * Passes a request to the CMC service
     *
     * @hide
     *
     * @param serviceType  type of service
     * @param requestType  type of request
     * @param configType   cmc config type
     * @param configDetails key value pairs of the request
     */
    public void requestToServer(String serviceType, String requestType,
            String configType, List<Bundle> configDetails) {
        Log.d(LOG_TAG, "requestToServer");
        if (isServiceBinded()) {
            try {
                mNmsService.requestToServer(serviceType, requestType, configType, configDetails);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onRequestToAppCompleted
     * Passes the result of a request to the CMC service
     *
     * @hide
     *
     * @param transactionId the transaction id
     * @param dataType      the data type
     * @param requestType   the request type
     * @param resultList    the list object that holds the result
     * of the request
     */

    public void onRequestToAppCompleted(String transactionId, String dataType,
            String requestType, List<Bundle> resultList) {
        Log.d(LOG_TAG, "onRequestToAppCompleted: transactionId = " + transactionId + ", dataType = " + dataType + ", requestType = " + requestType);
        if (isServiceBinded()) {
            try {
                mNmsService.onRequestToAppCompleted(transactionId, dataType, requestType, resultList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
    * getRcsCapability
    *
    * @hide
    *
    * @param userList MDN list to check RCS capability
    *
    * @return List<Bundle> return information in bundle, or null on failure
    *
    */
    public List<Bundle> getRcsCapability(List<String> userList) {
        Log.d(LOG_TAG, "getRcsCapability");
        if (isServiceBinded()) {
            try {
                return mNmsService.getRcsCapability(userList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Null means not connected or a remote failure. Any list comes from the service as is.
        return null;
    }

    /**
    * sendMessageSetting
    *
    * @hide
    *
    * @param serverSetting settings that should be set by CMC service
    *
    */
    public void sendMessageSetting(String serverSetting) {
        Log.d(LOG_TAG, "deliverMessageSetting");
        if (isServiceBinded()) {
            try {
                mNmsService.sendMessageSetting(serverSetting);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sendMessageSettingExt
     *
     * @hide
     *
     * @param serverSetting settings that should be set by CMC service
     */

    public void sendMessageSettingExt(String serverSetting) {
        Log.d(LOG_TAG, "deliverMessageSettingExt");
        if (isServiceBinded()) {
            try {
                mNmsService.sendMessageSettingExt(serverSetting);
            } catch (RemoteException | NoSuchMethodError e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Exception on sendMessageSettingExt");
            }
        }
    }

    /**
     * registerCallback
     *
     * @hide
     *
     * @param msgCallback messages received from service
     *
     */

    public boolean registerCallback(INmsServiceCallback msgCallback) throws RemoteException {
        // Unlike the other calls, a RemoteException propagates to the caller here. A null callback
        // returns false without reaching the service.
        if (isServiceBinded() && msgCallback != null) {
            return mNmsService.registerCallback(msgCallback);
        }
        return false;
    }

    /**
     * unregisterCallback
     *
     * @hide
     *
     * @param msgCallback message that needs to be unregistered
     *
     */
    public boolean unregisterCallback(INmsServiceCallback msgCallback) throws RemoteException {
        if (isServiceBinded() && msgCallback != null) {
            return mNmsService.unregisterCallback(msgCallback);
        }
        return false;
    }

    /**
    * sendRelayRCS
    *
    * @hide
    *
    * @param appSubType type of rcs message
    * @param rcsBundle the rcs message in bundles
    *
    */
    public void sendRelayRCS(String appSubType, List<Bundle> rcsBundle) {
        Log.d(LOG_TAG, "sendRelayRCS");
        if (isServiceBinded()) {
            try {
                mNmsService.sendRelayRCS(appSubType, rcsBundle);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
    * sendrelayMMS
    * Asks for relaying the mms message through other device
    *
    * @hide
    *
    * @param data the mms data
    * @param messageid mms message id
    *
    */

     public void sendrelayMMS(List<Bundle> data, List<Bundle> messageid) {
        Log.d(LOG_TAG, "sendrelayMMS");
        if (isServiceBinded()) {
            try {
                mNmsService.sendrelayMMS(data, messageid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sendrelaySMS
     * Asks for relaying the sms message through other device
     *
     * @hide
     *
     * @param data the sms data
     *
     */
    public void sendrelaySMS(List<Bundle> data) {
        Log.d(LOG_TAG, "sendrelaySMS");
        if (isServiceBinded()) {
            try {
                mNmsService.sendrelaySMS(data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * getMessageSetting
     *
     * @hide
     *
     */

    public void getMessageSetting() {
        Log.d(LOG_TAG, "getMessageSetting");
        if (isServiceBinded()) {
            try {
                mNmsService.getMessageSetting();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
    * getAllCif
    *
    * @hide
    *
    */
    public void getAllCif() {
        Log.d(LOG_TAG, "getAllCif");
        if (isServiceBinded()) {
            try {
                mNmsService.getAllCif();
            }  catch (RemoteException | NoSuchMethodError e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Exception on getAllCif");
            }
        }
    }

    /**
     * The ServiceConnection object is the client side proxy to the
     * CMC service.
     *
     * @hide
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(LOG_TAG, "serviceConnected.");
            try {
                // Any exception, including one thrown by the listener's onConnected, is logged and
                // swallowed.
                mNmsService = INmsService.Stub.asInterface(service);
                CmcManager.this.onConnectService(mNmsService);
            }  catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(LOG_TAG, "serviceDisconnected.");
            try {
                // The listener runs before the proxy is cleared, so calls made inside
                // onDisconnected still reach the old proxy.
                if (mListener != null) {
                    mListener.onDisconnected();
                }

                mNmsService = null;
                // mBound stays set, since the binding remains until disconnectService unbinds it.
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
}
