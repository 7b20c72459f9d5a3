// Stand-in for the routines SDK v3 ResponseCallback: how a handler answers the routines framework.
package com.samsung.android.sdk.routines.v3.interfaces;

public interface ResponseCallback<T> {
    void setResponse(T response);
}
