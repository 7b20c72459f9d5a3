/*
 * Maps an integer request type to a new client for that operation, each wrapping the given
 * request.
 */
package com.samsung.android.mdecservice.notisync.restapiclient;

public class RestAPIClientFactory {
    /**
     * Types 0 to 13 each yield a new instance, so two calls with the same arguments give distinct
     * clients sharing one request object.
     */
    public static RestAPIClient getRestAPIClient(int requestType, RestAPIClientRequest request) {
        switch (requestType) {
            case 0:
                return new CreateNotistoreSubscription(request);

            case 1:
                return new GetNotistoreSubscription(request);

            case 2:
                return new UpdateNotistoreSubscription(request);

            case 3:
                return new DeleteNotistoreSubscription(request);

            case 4:
                return new StoreObject(request);

            case 5:
                return new RetrieveObjectByID(request);

            case 6:
                return new RetrieveMObjectByPaload(request);

            case 7:
                return new DeleteNotiObject(request);

            case 8:
                return new DeleteMultipleObjects(request);

            case 9:
                return new RetrieveAllObjects(request);

            case 10:
                return new DoRetrievePushObject(request);

            case 11:
                return new StoreEventObject(request);

            case 12:
                return new DeleteEventObject(request);

            case 13:
                return new RetrieveEventObjectByID(request);
        }

        // Any other type, such as 14 or -1, returns null, so callers must check the result before
        // calling request.
        return null;
    }
}
