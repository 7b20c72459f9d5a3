/*
 * Maps a request key string to a new handler object and gives it the context, request bundle and
 * cached CMC data before returning it. createApi is the entry point: it resolves the handler
 * through getSdkApi, then calls setParams, so the caller receives an instance whose shared fields
 * are already filled and only has to call executeV1Api. Each call builds a fresh handler, so no
 * handler object is reused from one request to the next. Keys are grouped by area, and any key
 * with no case falls back to NullApi rather than null.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider.sdk;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.mdecservice.mdec.api.contentprovider.SettingsInternalCmcDataProcess;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetActivations;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetCallAllowedSdByPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetDeviceCategory;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetDeviceIdList;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetDeviceInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetDeviceName;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetDeviceType;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetMessageAllowedSdByPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetOwnDeviceId;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetOwnDeviceName;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetPdDeviceName;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.GetWatchRegistered;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.IsCallFeatureSupported;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.IsCallFeatureSupportedForOwnDevice;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.IsDualSimSupportedOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.IsEsimCardOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.IsMessageFeatureSupported;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.device.IsMessageFeatureSupportedForOwnDevice;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetCmcActivation;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetCmcServiceVersion;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetCmcSupported;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetCmcWatchActivation;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetFre;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetOwnActivationTime;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetOwnCallActivationTime;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetOwnDeviceType;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetOwnMessageActivationTime;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.global.GetOwnNetworkMode;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetCarrierOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetDetectedSimCardsOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetLineActiveSimSlot;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetLineId;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetLineImpu;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetLineInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetLineMsisdn;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetLineNmsAddrList;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetLinePcscfAddrList;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetPhoneNumberOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetPreferredSimSlotForCallOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetPreferredSimSlotForDataOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetPreferredSimSlotForMessageOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetSelectedSimSlots;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetSimIccIdOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetSimIconIndexOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetSimMccOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetSimMncOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetSimNameOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.line.GetSimStateOnPd;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others.GetSaInfo;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others.GetWatchSupported;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others.IsDualSimSupported;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others.NullApi;
import com.samsung.android.mdecservice.mdec.api.contentprovider.sdk.others.OpenCmcSettingMenu;

public class SdkApiFactory {

    /**
     * Only public way to obtain a handler. The context, params and data are stored as given with
     * no null checks here, so a null bundle reaches the handler unchanged. The api argument must
     * not be null, because switching on a null String throws NullPointerException before any case
     * is tried.
     */
    public static SdkApi createApi(String api, Context context, Bundle params,
        SettingsInternalCmcDataProcess data) {
        SdkApi clientApi = getSdkApi(api);
        // Must run before the handler is used, since the SdkApi fields stay null until setParams
        // stores them. Every branch of getSdkApi returns a new object, so this call never
        // dereferences a null handler.
        clientApi.setParams(context, params, data);
        return clientApi;
    }

    /**
     * Matching is exact and case-sensitive on the whole string: "GET_FRE", or "get_fre" with a
     * trailing space, reaches the default branch, not GetFre.
     */
    private static SdkApi getSdkApi(String api) {
        switch (api) {
            // # SDK-GLOBAL
            case "get_own_device_type":
                return new GetOwnDeviceType();
            case "get_own_network_mode":
                return new GetOwnNetworkMode();
            case "get_own_activation_time":
                return new GetOwnActivationTime();
            case "get_own_call_activation_time":
                return new GetOwnCallActivationTime();
            case "get_own_message_activation_time":
                return new GetOwnMessageActivationTime();
            case "get_sa_info":
                // GetSaInfo is imported from the others package even though its key sits in the
                // SDK-GLOBAL group; the section headings sort keys, not handler packages.
                return new GetSaInfo();
            case "get_cmc_activation":
                return new GetCmcActivation();
            case "get_cmc_supported":
                return new GetCmcSupported();
            case "get_watch_activation":
                // Key and class name differ here: "get_watch_activation" builds
                // GetCmcWatchActivation, so searching for the class by the key text will not find
                // it.
                return new GetCmcWatchActivation();
            case "get_fre":
                return new GetFre();
            case "get_own_service_version":
                // Likewise "get_own_service_version" maps to GetCmcServiceVersion, not to a class
                // named after the key.
                return new GetCmcServiceVersion();

            // # SDK-DEVICE
            case "get_device_info":
                // Device-level keys begin here; their handlers come from the device package, apart
                // from GetWatchSupported further down, which is imported from others.
                return new GetDeviceInfo();
            case "get_device_name":
                return new GetDeviceName();
            case "get_device_type":
                return new GetDeviceType();
            case "get_device_category":
                return new GetDeviceCategory();
            case "get_device_id_list":
                return new GetDeviceIdList();
            case "is_call_feature_supported":
                return new IsCallFeatureSupported();
            case "is_call_feature_supported_for_own_device":
                return new IsCallFeatureSupportedForOwnDevice();
            case "is_message_feature_supported":
                return new IsMessageFeatureSupported();
            case "is_message_feature_supported_for_own_device":
                return new IsMessageFeatureSupportedForOwnDevice();
            case "get_own_device_id":
                return new GetOwnDeviceId();
            case "get_own_device_name":
                return new GetOwnDeviceName();
            case "get_watch_registered":
                return new GetWatchRegistered();
            case "get_watch_supported":
                return new GetWatchSupported();
            case "get_pd_device_name":
                return new GetPdDeviceName();
            case "get_call_allowed_sd_by_pd":
                return new GetCallAllowedSdByPd();
            case "get_message_allowed_sd_by_pd":
                return new GetMessageAllowedSdByPd();
            case "get_activations":
                return new GetActivations();

            // # SDK-LINE
            case "get_line_info":
                // Line-level keys begin here; their handlers come from the line package, except
                // IsEsimCardOnPd and IsDualSimSupportedOnPd, which are imported from the device
                // package.
                return new GetLineInfo();
            case "get_line_id":
                return new GetLineId();
            case "get_line_msisdn":
                return new GetLineMsisdn();
            case "get_line_impu":
                return new GetLineImpu();
            case "get_line_active_sim_slot":
                return new GetLineActiveSimSlot();
            case "get_line_nms_addr_list":
                return new GetLineNmsAddrList();
            case "get_line_pcscf_addr_list":
                return new GetLinePcscfAddrList();
            case "get_selected_sim_slots_on_pd":
                // The key carries an _on_pd suffix that the class name GetSelectedSimSlots drops,
                // unlike most other keys in this group.
                return new GetSelectedSimSlots();
            case "get_phone_number_on_pd":
                return new GetPhoneNumberOnPd();
            case "get_detected_sim_cards_on_pd":
                return new GetDetectedSimCardsOnPd();
            case "get_sim_carrier_on_pd":
                // The key says sim_carrier, but the handler is GetCarrierOnPd.
                return new GetCarrierOnPd();
            case "get_sim_mcc_on_pd":
                return new GetSimMccOnPd();
            case "get_sim_mnc_on_pd":
                return new GetSimMncOnPd();
            case "get_sim_iccid_on_pd":
                // The key is spelled iccid in lower case, the class IccId.
                return new GetSimIccIdOnPd();
            case "is_esim_card_on_pd":
                // Imported from the device package, not line, despite its place in this group.
                return new IsEsimCardOnPd();
            case "get_sim_state_on_pd":
                return new GetSimStateOnPd();
            case "get_sim_icon_index_on_pd":
                return new GetSimIconIndexOnPd();
            case "get_sim_name_on_pd":
                return new GetSimNameOnPd();
            case "get_preferred_sim_slot_for_message_on_pd":
                return new GetPreferredSimSlotForMessageOnPd();
            case "get_preferred_sim_slot_for_data_on_pd":
                return new GetPreferredSimSlotForDataOnPd();
            case "get_preferred_sim_slot_for_call_on_pd":
                return new GetPreferredSimSlotForCallOnPd();
            case "is_dual_sim_supported_on_pd":
                // Also imported from the device package; it is a different key and class from
                // is_dual_sim_supported below, which uses a handler from others.
                return new IsDualSimSupportedOnPd();

            // # SDK-OTHER
            case "is_dual_sim_supported":
                // Separate from is_dual_sim_supported_on_pd above: the two keys differ only by
                // that suffix and build different classes from different packages.
                return new IsDualSimSupported();
            case "open_cmc_setting_menu":
                return new OpenCmcSettingMenu();
            default:
                // Any key without a case, including an empty string, lands here, so createApi
                // always receives a non-null object to configure. What a caller sees for an
                // unknown key is defined by NullApi itself, not by this factory.
                return new NullApi();
        }
    }
}
