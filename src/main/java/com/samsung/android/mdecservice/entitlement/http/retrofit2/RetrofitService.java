package com.samsung.android.mdecservice.entitlement.http.retrofit2;

import com.samsung.android.mdecservice.entitlement.http.gson.GsonDefaultEntitlementServerAddress;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDevice;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDeviceConfiguration;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonGenericResponse;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonSubscribePushEvent;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserInformation;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserLocalAcsAddress;

import j.a0.a_2;
import j.a0.b_2;
import j.a0.e_2;
import j.a0.i_2;
import j.a0.l;
import j.a0.m;
import j.a0.p;
import j.d_2;

/**
 * This is retrofit2 service.
 */
public interface RetrofitService {

    /**
     * Paths have no leading slash, so they resolve against the base address given to the service.
     */
    @e_2("1.0/users/{userId}")
    d_2<GsonUserInformation> restfulGetUserInformation(@p("userId") String userId);

    /**
     * The explicit JSON Content-Type goes with the calls that send a body: add, update and
     * subscribe.
     */
    @i_2("Content-Type: application/json")
    @l("1.0/users/{userId}/lines/{lineId}/devices/")
    d_2<GsonGenericResponse> restfulAddDevice(@p("userId") String userId, @p("lineId") String lineId, @a_2 GsonDevice gsonDeviceData);

    /**
     * The update path ends with a slash and the remove path for the same device does not. Keep
     * each exactly as written, since they are distinct URLs.
     */
    @m("1.0/users/{userId}/lines/{lineId}/devices/{deviceId}/")
    @i_2("Content-Type: application/json")
    d_2<GsonGenericResponse> restfulUpdateDevice(@p("userId") String userId, @p("lineId") String lineId,
                                                       @p("deviceId") String deviceId, @a_2 GsonDevice gsonDeviceData);

    @l("1.0/users/{userId}/pushinfos/")
    @i_2("Content-Type: application/json")
    d_2<GsonGenericResponse> restfulSubscribePushEvent(@p("userId") String userId, @a_2 GsonSubscribePushEvent gsonSubscribePushEvent);

    @b_2("1.0/users/{userId}/pushinfos/{deviceId}/")
    d_2<GsonGenericResponse> restfulUnsubscribePushEvent(@p("userId") String userId, @p("deviceId") String deviceId);

    @b_2("1.0/users/{userId}/lines/{lineId}/devices/{deviceId}")
    d_2<GsonGenericResponse> restfulRemoveDevice(@p("userId") String userId, @p("lineId") String lineId, @p("deviceId") String deviceId);

    /**
     * The only call without a user id, so it can run before any account is known.
     */
    @e_2("1.0/defaultentitlementserveraddress")
    d_2<GsonDefaultEntitlementServerAddress> restfulGetDefaultEntitlementServerAddress();

    @e_2("1.0/users/{userId}/localacsaddress")
    d_2<GsonUserLocalAcsAddress> restfulGetUserLocalAcsAddress(@p("userId") String userId);

    /**
     * Configuration is requested per line, not per device.
     */
    @e_2("1.0/users/{userId}/lines/{lineId}/deviceconfiguration")
    d_2<GsonDeviceConfiguration> restfulGetDeviceConfiguration(@p("userId") String userId, @p("lineId") String lineId);
}
