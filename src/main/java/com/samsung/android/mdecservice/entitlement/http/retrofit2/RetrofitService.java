/*
 * Declares the entitlement server's REST endpoints for Retrofit, which turns each method into an
 * HTTP request built from the annotated method, path and body. Every path starts with the 1.0
 * version segment, and all but the default server address lookup are scoped under a user id. Each
 * method returns an unexecuted Call, so callers choose when and how to run it, as the Rest classes
 * do with execute.
 */
package com.samsung.android.mdecservice.entitlement.http.retrofit2;

import com.samsung.android.mdecservice.entitlement.http.gson.GsonDefaultEntitlementServerAddress;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDevice;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonDeviceConfiguration;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonGenericResponse;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonSubscribePushEvent;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserInformation;
import com.samsung.android.mdecservice.entitlement.http.gson.GsonUserLocalAcsAddress;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.Call;

/**
 * This is retrofit2 service.
 */
public interface RetrofitService {

    @GET("1.0/users/{userId}")
    Call<GsonUserInformation> restfulGetUserInformation(@Path("userId") String userId);

    /**
     * Posts a new device to the line's device collection; the Content-Type header marks the
     * GsonDevice body as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("1.0/users/{userId}/lines/{lineId}/devices/")
    Call<GsonGenericResponse> restfulAddDevice(@Path("userId") String userId, @Path("lineId") String lineId, @Body GsonDevice gsonDeviceData);

    /**
     * Takes the same body type as restfulAddDevice, but is addressed to one existing device id and
     * sent with PUT.
     */
    @PUT("1.0/users/{userId}/lines/{lineId}/devices/{deviceId}/")
    @Headers("Content-Type: application/json")
    Call<GsonGenericResponse> restfulUpdateDevice(@Path("userId") String userId, @Path("lineId") String lineId,
                                                       @Path("deviceId") String deviceId, @Body GsonDevice gsonDeviceData);

    @POST("1.0/users/{userId}/pushinfos/")
    @Headers("Content-Type: application/json")
    Call<GsonGenericResponse> restfulSubscribePushEvent(@Path("userId") String userId, @Body GsonSubscribePushEvent gsonSubscribePushEvent);

    /**
     * Deletes by device id rather than by token, so unsubscribing needs no push token.
     */
    @DELETE("1.0/users/{userId}/pushinfos/{deviceId}/")
    Call<GsonGenericResponse> restfulUnsubscribePushEvent(@Path("userId") String userId, @Path("deviceId") String deviceId);

    @DELETE("1.0/users/{userId}/lines/{lineId}/devices/{deviceId}")
    Call<GsonGenericResponse> restfulRemoveDevice(@Path("userId") String userId, @Path("lineId") String lineId, @Path("deviceId") String deviceId);

    /**
     * Takes no arguments and has no user segment in its path.
     */
    @GET("1.0/defaultentitlementserveraddress")
    Call<GsonDefaultEntitlementServerAddress> restfulGetDefaultEntitlementServerAddress();

    @GET("1.0/users/{userId}/localacsaddress")
    Call<GsonUserLocalAcsAddress> restfulGetUserLocalAcsAddress(@Path("userId") String userId);

    @GET("1.0/users/{userId}/lines/{lineId}/deviceconfiguration")
    Call<GsonDeviceConfiguration> restfulGetDeviceConfiguration(@Path("userId") String userId, @Path("lineId") String lineId);
}
