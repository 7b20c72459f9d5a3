/*
 * Carries the inputs for one REST call: a Context and box id that the Builder requires up front,
 * plus optional app, object, subscription and delete ids, a request URL and a multimedia flag.
 * Callers fill a Builder, call build(), and pass the result to a request class whose constructor
 * reads these getters to form its path.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

import android.content.Context;

public class RestAPIClientRequest {

    private String appId;
    private String objId;
    private String subscriptionId;
    private Context context;
    private String boxid;
    private String requestUrl;
    private String deleteObjIds;

    /**
     * Copies each builder field once, so later setter calls on the same Builder don't change a
     * request already built. Fields never set stay null, or false for isMultimedia.
     */
    private RestAPIClientRequest(Builder builder) {
        context = builder.context;
        boxid = builder.boxid;
        appId = builder.appId;
        objId = builder.objId;
        subscriptionId = builder.subscriptionId;
        requestUrl = builder.requestUrl;
        deleteObjIds = builder.deleteObjIds;
        isMultimedia = builder.isMultimedia;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getObjId() {
        return objId;
    }

    public String getDeleteObjIds() {
        return deleteObjIds;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getBoxid() {
        return boxid;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    private boolean isMultimedia;

    public boolean isMultimedia() {
        return isMultimedia;
    }

    /**
     * Only context and boxid are taken by the constructor. Every setter returns this so calls
     * chain, and build() may be called again to make further requests.
     */
    public static class Builder {
        private Context context;
        private String boxid;
        private String appId;
        private String objId;
        private String subscriptionId;
        private String requestUrl;
        private boolean isMultimedia;
        private String deleteObjIds;

        public Builder(Context context, String boxid) {
            this.context = context;
            this.boxid = boxid;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setObjId(String objId) {
            this.objId = objId;
            return this;
        }

        public Builder setdeleteObjIds(String deleteObjIds) {
            this.deleteObjIds = deleteObjIds;
            return this;
        }

        public Builder setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
            return this;
        }

        public Builder setRequestUrl(String url) {
            this.requestUrl = url;
            return this;
        }

        /**
         * Of the request classes here, only StoreObject reads this flag back.
         */
        public Builder setMultimedia(boolean isMultimedia) {
            this.isMultimedia = isMultimedia;
            return this;
        }

        public RestAPIClientRequest build() {
            return new RestAPIClientRequest(this);
        }
    }
}
