/*
 * Tracks IMS registration for each SIM slot, so that the device's own number is cached and
 * registration events are passed on to one client listener. The constructor runs init, which
 * creates two-slot arrays and connects an ImsManager for each active modem. When a manager
 * connects, it registers the shared stub and seeds the cached number from the current VoLTE
 * registration. The stub then keeps that cache current on VoLTE registrations and forwards events
 * to the listener set by registerListener. getValidMsisdn reads the SIM first and falls back to
 * the cache, and onDestroy tears the connections down.
 */
package com.samsung.android.mdecservice.nms.database.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.mdeccommon.utils.SimUtils;
import com.samsung.android.mdecservice.nms.common.util.NMSLog;
import com.sec.ims.IImsRegistrationListener;
import com.sec.ims.ImsManager;
import com.sec.ims.ImsRegistration;
import com.sec.ims.ImsRegistrationError;

public class ImsInfoListener {

    private static final String LOG_TAG = "ImsInfoListener";
    /**
     * Callback for clients; only one is held at a time, because registerListener overwrites the
     * previous one.
     */
    public interface ImsRegistrationListener {
        void onRegistered(ImsRegistration imsRegi);
        void onDeregistered(ImsRegistration imsRegi);
    }
    private final Context mContext;
    /**
     * Indexed by phone id; an entry stays null until connectImsService creates its manager.
     */
    private ImsManager[] mImsManagers;
    /**
     * Cached own number per phone id; null until a VoLTE registration or the connect-time seed
     * writes it.
     */
    private String[] mOwnNumbers;
    private ImsRegistrationListener mListener = null;

    /**
     * One stub is shared by every slot's manager, so the slot is taken from the registration's
     * phone id, not from the manager that delivered it.
     */
    private final IImsRegistrationListener.Stub mImsRegListener = new IImsRegistrationListener.Stub() {
        @Override
        public void onDeregistered(ImsRegistration imsReg, ImsRegistrationError error) {
            // The cached number is left as is on deregistration; only the event is forwarded.
            NMSLog.d(LOG_TAG, "onDeregistered[" + imsReg.getPhoneId() + "] : " + imsReg);
            if (mListener != null) {
                mListener.onDeregistered(imsReg);
            }
        }

        @Override
        public void onRegistered(ImsRegistration imsReg) {
            int phoneId = imsReg.getPhoneId();
            NMSLog.d(LOG_TAG, "onRegistered[" + phoneId + "] : profile=" + imsReg.getImsProfile()
                    + ", services=" + imsReg.getServices());
            // Only registrations carrying VoLTE touch the cache; an RCS-only registration is
            // forwarded without changing it.
            if (imsReg.hasVolteService()) {
                String newOwnNum =  imsReg.getOwnNumber();
                NMSLog.d(LOG_TAG, "old mOwnNumber=" + NMSLog.hideNumber(mOwnNumbers[phoneId])
                        + ", new newOwnNum=" + NMSLog.hideNumber(newOwnNum));
                // A null or unchanged number skips the write, so an earlier value survives a
                // registration that reports none.
                if (newOwnNum != null && !newOwnNum.equals(mOwnNumbers[phoneId])) {
                    NMSLog.d(LOG_TAG, "update the OwnNum");
                    mOwnNumbers[phoneId] = newOwnNum;
                }
            }
            if (mListener != null) {
                mListener.onRegistered(imsReg);
            }
        }
    };

    public ImsInfoListener(Context context) {
        mContext = context;
        init();
    }

    /**
     * Creates the manager for a slot only once, but calls connectService on every call; stub
     * registration and number seeding happen later, in onConnected.
     */
    private void connectImsService(int phoneId) {
        NMSLog.d(LOG_TAG, "connectImsService: phoneId=" + phoneId);
        if (mImsManagers[phoneId] == null) {
            mImsManagers[phoneId] = new ImsManager(mContext, new ImsManager.ConnectionListener() {
                @Override
                public void onConnected() {
                    NMSLog.d(LOG_TAG, "onConnected: phoneId=" + phoneId);
                    if (mImsManagers[phoneId] != null) {
                        mImsManagers[phoneId].registerImsRegistrationListener(mImsRegListener);
                        ImsRegistration volteReg = mImsManagers[phoneId].getRegistrationInfoByServiceType("volte");
                        if (volteReg != null) {
                            // Seeds the cache only when the VoLTE profile's CMC type is 0; for any
                            // other type the entry stays as it was.
                            if (volteReg.getImsProfile().getCmcType() == 0) {
                                NMSLog.d(LOG_TAG, "mOwnNumber=" + NMSLog.hideNumber(volteReg.getOwnNumber()));
                                mOwnNumbers[phoneId] = volteReg.getOwnNumber();
                            }
                        }
                    }
                }

                @Override
                public void onDisconnected() {
                    NMSLog.d(LOG_TAG, "onDisconnected:");
                }
            }, phoneId);
        }
        mImsManagers[phoneId].connectService();
    }

    private void init(){

        // Both arrays have two fixed entries, whatever the modem count.
        mImsManagers = new ImsManager[2];
        mOwnNumbers = new String[2];

        try{
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Slots 0 to slotCount-1 are connected in order; for example, a single-SIM device
            // connects only slot 0.
            int slotCount = tm.getActiveModemCount();
            for (int i = 0; i < slotCount; i++) {
                connectImsService(i);
            }
        } catch (NoSuchMethodError e){
            NMSLog.d(LOG_TAG, "Failed to connect to the ImsManager due to the Unsupported ImsService Version.");
        }
    }


    /**
     * The passed context is used for the SIM lookup rather than mContext; if both the SIM and the
     * cache are empty or null, the result is "".
     */
    public String getValidMsisdn(int slotIdx, Context context) {
        NMSLog.s(LOG_TAG, "getMSISDNforNms:");
        String msisdn;
        msisdn = SimUtils.getMsisdnFromSIM(context, slotIdx);
        if (!TextUtils.isEmpty(msisdn)) {
            NMSLog.s(LOG_TAG, "getMsisdnFromSim: msisdn=" + NMSLog.hideNumber(msisdn));
            return msisdn;
        }
        msisdn = getOwnNumber(slotIdx);
        if (!TextUtils.isEmpty(msisdn)) {
            NMSLog.d(LOG_TAG, "getMsisdnFromReg: msisdn=" + NMSLog.hideNumber(msisdn));
            return msisdn;
        }
        return "";
    }


    /**
     * True only when the slot has a manager and that manager reports an active "rcs" registration.
     */
    public boolean isRcsEnabled(int phoneId){
        return (mImsManagers[phoneId] != null && mImsManagers[phoneId].getRegistrationInfoByServiceType("rcs") != null);
    }

    /**
     * Unregisters the stub and disconnects each existing manager; the listener is cleared only if
     * at least one manager exists, and the array entries are kept.
     */
    public void onDestroy() {
        for (ImsManager imsManager : mImsManagers) {
            if (imsManager != null) {
                imsManager.unregisterImsRegistrationListener(mImsRegListener);
                imsManager.disconnectService();
                mListener = null;
            }
        }
    }

    /**
     * Returns null for a slot that no registration has seeded yet.
     */
    public String getOwnNumber(int slotIdx) {
        return mOwnNumbers[slotIdx];
    }

    public void registerListener(ImsRegistrationListener listener) {
        mListener = listener;
    }

}
