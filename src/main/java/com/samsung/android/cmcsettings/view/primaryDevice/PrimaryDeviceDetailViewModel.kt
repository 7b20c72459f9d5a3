/*
 * Builds the display state for the primary-device detail screen. The constructor reads the first
 * stored primary device and passes it to updateUI. updateUI fills the MutableLiveData fields with
 * the device name, up to two SIM numbers and icons, visibility flags and accessibility strings.
 * Which values are used depends on the device type and on whether the stored slot is
 * SIM_SLOT_BOTH. myDeviceData exposes the DAO's LiveData list, separate from the one-shot read
 * done at construction.
 */
package com.samsung.android.cmcsettings.view.primaryDevice

import android.app.Application
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.samsung.android.cmcsettings.db.MdecSettingsDatabase
import com.samsung.android.cmcsettings.db.entity.PrimaryDeviceModel
import com.samsung.android.cmcsettings.utils.Utils
import com.samsung.android.mdeccommon.obj.SimSlotData
import com.samsung.android.mdeccommon.tools.MdecLogger
import com.samsung.android.mdeccommon.utils.SimUtils
import com.samsung.android.mdecservice.R

class PrimaryDeviceDetailViewModel(application: Application): AndroidViewModel(application)
{
    /**
     * Queried synchronously by getMyDevice during construction, so creating the ViewModel waits on
     * that read.
     */
    private val mdecSettingsDatabase = MdecSettingsDatabase.getAppDatabase(getApplication())
    private val LOG_TAG = "mdec" + "/" + PrimaryDeviceDetailViewModel::class.java.simpleName
    private val mContext = application.applicationContext

    val isVisible = MutableLiveData<Boolean>()
    var simIconVisible = MutableLiveData<Boolean>()
    var contentDescription = MutableLiveData<String>()
    var contentDescriptionDisabled = MutableLiveData<String>()
    val primaryDeviceName = MutableLiveData<String>()
    val deviceNumber1 = MutableLiveData<String>()
    val deviceIcon1 = MutableLiveData<Drawable>()
    val deviceNumber2 = MutableLiveData<String>()
    val deviceIcon2 = MutableLiveData<Drawable>()
    val isMultiSimSummary = MutableLiveData<Boolean>()
    val isSelectableBackground = MutableLiveData<Boolean>()

    init
    {
        updateUI(getMyDevice())
    }

    /**
     * Returns the bracketed wifi_only label only when the stored slot's SIM is active but mobile
     * data is enabled on a different SIM; equal slots or an inactive stored SIM give an empty
     * string, so callers can always append the result.
     */
    private fun appendWifiOnlySummary(): String
    {
        var currentSelectedSimSlotIdx = SimUtils.getDataEnabledSIM(mContext)
        var storedSelectedSlotIdx = Utils.getStoredSelectedSlotType(mContext)

        if (SimUtils.isSimActive(mContext, storedSelectedSlotIdx) && currentSelectedSimSlotIdx != storedSelectedSlotIdx)
        {
            return " (${mContext.resources.getString(R.string.wifi_only)})"
        }

        return ""
    }

    /**
     * Maps the three sentinel values that stand in for a number to localized text; any other
     * value, including null, is returned unchanged.
     */
    private fun getMsisdnForDID(msisdn: String?): String?
    {
        var mnumber: String? = null

        when (msisdn) {
            "Empty" -> mnumber = mContext.getString(R.string.no_sim)
            "Unknown" -> mnumber = mContext.getString(R.string.unknown)
            "TurnedOff" -> mnumber = mContext.getString(R.string.sim_turned_off)
            else -> mnumber = msisdn
        }
        return mnumber
    }

    private fun getMyDevice(): PrimaryDeviceModel?
    {
        val primaryDevices = mdecSettingsDatabase.primaryDeviceDao().primaryDevice
        // Only the first row is used; an empty result yields null, which updateUI treats as no
        // device.
        return if(primaryDevices.size > 0) primaryDevices[0] else null
    }

    fun updateUI(activeDevice: PrimaryDeviceModel?)
    {
        val isVueMode = (Utils.getMyDeviceType(mContext) == 1)
        val hasActiveDevice = (activeDevice != null)
        // Set before anything else; with no device, every other field keeps whatever value it last
        // held.
        isVisible.setValue(hasActiveDevice)

        if(hasActiveDevice)
        {
            // Set Device Name
            if(isVueMode)
            {
                primaryDeviceName.setValue(activeDevice?.device_name)
            }
            else
            {
                // Outside Vue mode the name is wrapped in a connected or not-connected format
                // string, chosen by Utils.isPDActive at call time.
                if(Utils.isPDActive())
                    primaryDeviceName.setValue(mContext.resources.getString(R.string.cmc_pd_connected, activeDevice?.device_name))
                else
                    primaryDeviceName.setValue(mContext.resources.getString(R.string.cmc_pd_not_connected, activeDevice?.device_name))
            }

            // Set MSISDN and simIcon
            var storedSelectedSlotDataList: ArrayList<SimSlotData>? = null
            val storedSelectedSlotIdx = Utils.getStoredSelectedSlotType(mContext)
            storedSelectedSlotDataList = SimUtils.getStoredSelectedSlotDataList(mContext)
            val simCount = SimUtils.getPDSimCount(mContext)

            MdecLogger.i(LOG_TAG,"slotIdx: $storedSelectedSlotIdx simCountInPD: $simCount")

            // Both-slot mode updates icons, numbers and descriptions only when the stored list has
            // exactly two entries; any other size leaves them at their previous values.
            if (storedSelectedSlotIdx == SimUtils.SIM_SLOT_BOTH)
            {
                if(storedSelectedSlotDataList != null && storedSelectedSlotDataList.size == 2)
                {
                    if (isVueMode) {
                        // Vue mode picks icons by slot constant alone, while the other branch uses
                        // each stored entry's iconIndex and isEmbedded flag.
                        deviceIcon1.setValue(ContextCompat.getDrawable(mContext,SimUtils.getSimIcon(mContext,SimUtils.SIM_SLOT_1, true)))
                        deviceIcon2.setValue(ContextCompat.getDrawable(mContext,SimUtils.getSimIcon(mContext, SimUtils.SIM_SLOT_2, true)))
                    } else {
                        deviceIcon1.setValue(ContextCompat.getDrawable(mContext, SimUtils.getSimIconSD(mContext, storedSelectedSlotDataList.get(SimUtils.SIM_SLOT_1).iconIndex, storedSelectedSlotDataList.get(SimUtils.SIM_SLOT_1).isEmbedded, true)))
                        deviceIcon2.setValue(ContextCompat.getDrawable(mContext, SimUtils.getSimIconSD(mContext, storedSelectedSlotDataList.get(SimUtils.SIM_SLOT_2).iconIndex, storedSelectedSlotDataList.get(SimUtils.SIM_SLOT_2).isEmbedded, true)))
                    }
                    deviceNumber1.setValue(getMsisdnForDID(storedSelectedSlotDataList.get(SimUtils.SIM_SLOT_1).msisdn))
                    deviceNumber2.setValue(getMsisdnForDID(storedSelectedSlotDataList.get(SimUtils.SIM_SLOT_2).msisdn))
                    // Icons show when the primary device reports at least one SIM and the two-line
                    // summary only when it reports two, though both numbers are always filled
                    // here.
                    simIconVisible.setValue(simCount >= 1)
                    isMultiSimSummary.setValue(simCount == 2)
                    // Reads the name and numbers back through .value, which setValue has already
                    // updated, so this must stay after those setters; name P with numbers A and B
                    // gives "P,A,B".
                    contentDescription.setValue("${primaryDeviceName.value},${deviceNumber1.value},${deviceNumber2.value}")
                    contentDescriptionDisabled.setValue("${contentDescription.value},${mContext.resources.getString(R.string.voice_assistant_disabled_view)}")
                    MdecLogger.d(LOG_TAG, "contentDescription = ${contentDescription.value}")
                }
            }
            else
            {
                if(isVueMode)
                {
                    deviceIcon1.setValue(ContextCompat.getDrawable(mContext, SimUtils.getSimIcon(mContext, storedSelectedSlotIdx, true)))
                    // The number comes from SimUtils for the stored slot rather than from the
                    // record, with the wifi-only suffix appended when it applies.
                    deviceNumber1.setValue(getMsisdnForDID(SimUtils.getMsisdn(mContext, storedSelectedSlotIdx)) + appendWifiOnlySummary())
                    simIconVisible.setValue(SimUtils.getPresentSimCount(mContext) == 2 && !SimUtils.isEnableHidingEsimForCBRS(mContext))
                }
                else
                {
                    // The icon is set only when exactly one stored entry exists; otherwise
                    // deviceIcon1 keeps its previous drawable.
                    if (storedSelectedSlotDataList != null && storedSelectedSlotDataList.size == 1) {
                        deviceIcon1.setValue(ContextCompat.getDrawable(mContext, SimUtils.getSimIconSD(mContext, storedSelectedSlotDataList.get(0).iconIndex, storedSelectedSlotDataList.get(0).isEmbedded, true)))
                    }
                    deviceNumber1.setValue(getMsisdnForDID(activeDevice?.msisdn))
                    simIconVisible.setValue(simCount == 2)
                }
                isMultiSimSummary.setValue(false)
                contentDescription.setValue("${primaryDeviceName.value},${deviceNumber1.value}")
                contentDescriptionDisabled.setValue("${contentDescription.value},${mContext.resources.getString(R.string.voice_assistant_disabled_view)}")
                MdecLogger.d(LOG_TAG, "contentDescription = ${contentDescription.value}")
            }
        }
    }

    /**
     * Each access asks the DAO again and returns its LiveData of all primary-device rows.
     */
    val myDeviceData: LiveData<List<PrimaryDeviceModel>>
        get() = mdecSettingsDatabase.primaryDeviceDao().primaryDevices
}
