/*
 * Shows the primary device card: it binds its layout to PrimaryDeviceDetailViewModel and tells an
 * activity-scoped CMCStateManager whether any primary device exists. onAttach stores the activity,
 * onCreateView builds the binding and starts observing myDeviceData, and onViewCreated sizes the
 * card and rounds its corners. onResume works out again whether the card can be tapped. A tap on a
 * selectable card opens or closes the SIM selection dialog, or shows a network error when offline,
 * and updatePrimaryDeviceSimState dims or restores the card.
 */
package com.samsung.android.cmcsettings.view.primaryDevice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.samsung.android.cmcsettings.db.entity.PrimaryDeviceModel
import com.samsung.android.cmcsettings.utils.DialogUtil
import com.samsung.android.cmcsettings.utils.Utils
import com.samsung.android.cmcsettings.utils.ViewUtils
import com.samsung.android.cmcsettings.view.base.viewModel.CMCStateManager
import com.samsung.android.cmcsettings.view.dialogFragments.SIMSelectBaseDialogFragment
import com.samsung.android.mdeccommon.samsunganalytics.SamsungAnalyticsLogger
import com.samsung.android.mdeccommon.tools.MdecLogger
import com.samsung.android.mdeccommon.utils.CommonUtils
import com.samsung.android.mdeccommon.utils.ConnectivityUtils
import com.samsung.android.mdeccommon.utils.SimUtils
import com.samsung.android.mdecservice.R
import com.samsung.android.mdecservice.databinding.PrimaryDeviceFragmentBinding
import com.samsung.android.mdecservice.mdec.api.internal.MdecInterfaceFactory

class PrimaryDeviceFragment : Fragment() {
    /**
     * Set in onAttach, which runs before onCreateView, so setBackgroundDrawable can read it during
     * view creation.
     */
    lateinit var mContext: FragmentActivity
    private val LOG_TAG = "mdec/PrimaryDeviceFragment"
    var viewModel: PrimaryDeviceDetailViewModel? = null
    var sharedViewModel: CMCStateManager? = null
    /**
     * Opacity for the card's text and icons: 1.0 when the SIM state is enabled, 0.4 when it is
     * disabled.
     */
    val ALPHA_STATE_ENABLED = 1.0f
    val ALPHA_STATE_DISABLED = 0.4f
    /**
     * Assigned in onViewCreated; setRoundCorners and updatePrimaryDeviceSimState need it assigned
     * first.
     */
    lateinit var pdView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as FragmentActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProviders.of(this).get(PrimaryDeviceDetailViewModel::class.java)
        val binder = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.primary_device_fragment, container, false) as PrimaryDeviceFragmentBinding

        binder.lifecycleOwner = this
        binder.fragment = this
        binder.stateManager = viewModel

        // Gives isSelectableBackground a value before the binding and the click handler read it.
        setBackgroundDrawable() // To set/initialize selectable Background
        val activity: FragmentActivity? = getActivity()
        // Scoped to the activity, so fragments of the same activity share one CMCStateManager
        // instance.
        sharedViewModel = if(activity != null) ViewModelProviders.of(activity).get(CMCStateManager::class.java) else null
        // Each emission first refreshes the shared flag, then passes only the first model to
        // updateUI; a null or empty list passes null. For example, a list of two models shows the
        // first one.
        viewModel!!.myDeviceData.observe(this, Observer{value: List<PrimaryDeviceModel>? ->
            refreshDeviceData()
            if (value != null && !value.isEmpty()) {
                viewModel!!.updateUI(value.get(0))
            } else {
                viewModel!!.updateUI(null)
            }
        })

        return binder.root
    }

    private fun refreshDeviceData() {
        // A null list from the interface counts as no data, the same as an empty list.
        val hasData: Boolean = MdecInterfaceFactory.getMdecInterface().getPrimaryDeviceList()?.isNotEmpty() ?: false
        sharedViewModel!!.setIsMyDeviceData(hasData)
    }

    fun onFragmentClick(v: View) {
        // Analytics screen id and event id
        SamsungAnalyticsLogger.insertEventLog(111, 7163)
        MdecLogger.i(LOG_TAG, "onPreferenceClick: show SIM change dialog")
        // A null view model or an unset LiveData value counts as not selectable.
        val isSelectableBG: Boolean = viewModel?.isSelectableBackground?.value == true

        // Nothing happens unless the card is selectable and eSIM hiding for CBRS is off. Without a
        // network, a broadcast for the error popup is sent instead of opening the dialog.
        if (isSelectableBG && !SimUtils.isEnableHidingEsimForCBRS(context)) {
            if (!ConnectivityUtils.isNetworkConnected(context)) {
                DialogUtil.sendBroadcastForNetworkErrorPopup(context);
            } else {
                showSimSelectDialog()
            }

        }
    }


    /**
     * Works as a toggle: a dialog already registered under the tag is removed, otherwise a new one
     * is added.
     */
    private fun showSimSelectDialog() {
        val dialogFrag: Fragment? = mContext.supportFragmentManager.findFragmentByTag(
                "simSelectDialogTag")

        val selectDialog = dialogFrag as? SIMSelectBaseDialogFragment
        if (selectDialog != null) {
            mContext.supportFragmentManager.beginTransaction().remove(selectDialog).commit()
        } else {
            val fragment = SIMSelectBaseDialogFragment()
            mContext.supportFragmentManager.beginTransaction().add(fragment, "simSelectDialogTag").commit()
            // Runs the add right away, so a quick second tap finds the dialog by its tag and
            // removes it.
            mContext.supportFragmentManager.executePendingTransactions()
        }
    }

    override fun onResume() {
        super.onResume()
        setBackgroundDrawable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pdView = view.findViewById<View>(R.id.primary_device_fragment_layout)!!
        setRoundCorners()

        val selectableBackgroundDrawable = mContext.getDrawable(R.drawable.selectable_background)

        // A drawable with no intrinsic height reports -1, so the card keeps its layout height in
        // that case; otherwise the height is forced to 270 pixels.
        if(selectableBackgroundDrawable!=null && selectableBackgroundDrawable.getIntrinsicHeight() >=0) {
        val params: ViewGroup.LayoutParams = pdView.getLayoutParams()
        params.height = 270
        pdView.layoutParams = params
        }
    }

    /**
     * Resets the flag to false, then sets it to true only for device type 1 with a SIM present and
     * SIMs in both slots, at least one active. A type-1 device with one SIM stays false.
     */
    fun setBackgroundDrawable() {
        val isMyDevice = Utils.getMyDeviceType(mContext) == 1
        viewModel?.isSelectableBackground?.setValue(false)
        if (!isMyDevice) {
            return
        }

        if(SimUtils.isNoSIM(mContext)){
            return
        }

        if(SimUtils.isSimPresentInBothSlotsAndAtleastOneActive(mContext)) {
            viewModel?.isSelectableBackground?.setValue(true)
        }
    }

     /**
      * For device type 1, rounds only the bottom when the same Wi-Fi is required for calls,
      * otherwise rounds nothing. For other types, rounds all corners when the same Wi-Fi is
      * required or the device is Wi-Fi only, otherwise only the top.
      */
     fun setRoundCorners(){
         val isMyDevice = Utils.getMyDeviceType(mContext) == 1
         if(isMyDevice) {
             if(CommonUtils.isSameWifiRequiredForCall(mContext)){
                 ViewUtils.setRoundedCornerBottom(mContext,pdView)
             } else {
                 ViewUtils.setRoundedCornerNone(pdView)
             }
         }else {
             if(CommonUtils.isSameWifiRequiredForCall(mContext) || SimUtils.isWifiOnlyDevice(mContext)){
                 ViewUtils.setRoundedCornerAll(mContext,pdView)
             }else {
                 ViewUtils.setRoundedCornerTop(mContext,pdView)
             }
         }
    }

    /**
     * The fragment's view is null before creation, so a missing view or id skips that child, but
     * pdView must already be assigned.
     */
    fun updatePrimaryDeviceSimState(isEnabled: Boolean) {
        val deviceName: TextView? = view?.findViewById(R.id.deviceName)
        val simNumber1: TextView? = view?.findViewById(R.id.simNumber1)
        val simNumber2: TextView? = view?.findViewById(R.id.simNumber2)
        val simIcon1: ImageView? = view?.findViewById(R.id.simIcon1)
        val simIcon2: ImageView? = view?.findViewById(R.id.simIcon2)
        pdView.isEnabled = isEnabled
        if(isEnabled){
            deviceName?.alpha = ALPHA_STATE_ENABLED
            simNumber1?.alpha = ALPHA_STATE_ENABLED
            simNumber2?.alpha = ALPHA_STATE_ENABLED
            simIcon1?.alpha = ALPHA_STATE_ENABLED
            simIcon2?.alpha = ALPHA_STATE_ENABLED

        }else{
            deviceName?.alpha = ALPHA_STATE_DISABLED
            simNumber1?.alpha = ALPHA_STATE_DISABLED
            simNumber2?.alpha = ALPHA_STATE_DISABLED
            simIcon1?.alpha = ALPHA_STATE_DISABLED
            simIcon2?.alpha = ALPHA_STATE_DISABLED
        }
    }
}
