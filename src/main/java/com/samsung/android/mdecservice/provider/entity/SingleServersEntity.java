/*
 * Holds two server addresses, a local acs address and an es address, together with a colId, and
 * converts them into a ServerAddrInfo. Equality and hashing cover all three fields.
 */
package com.samsung.android.mdecservice.provider.entity;

import com.samsung.android.mdeccommon.obj.ServerAddrInfo;
import com.samsung.android.mdeccommon.utils.Logger;

import java.util.Objects;

public class SingleServersEntity {
    public long colId;
    //local acs addr
    public String localAcsUri;
    //entitlement server
    public String esUri;

    public long getColId() {
        return colId;
    }

    public void setColId(long colId) {
        this.colId = colId;
    }

    public String getLocalAcsUri() {
        return localAcsUri;
    }

    public void setLocalAcsUri(String localAcsUri) {
        this.localAcsUri = localAcsUri;
    }

    public String getEsUri() {
        return esUri;
    }

    public void setEsUri(String esUri) {
        this.esUri = esUri;
    }

    public ServerAddrInfo convert() {
        // Copies only the two addresses into a new ServerAddrInfo and passes null fields on as
        // null; colId is not carried over.
        ServerAddrInfo serverInfo = new ServerAddrInfo();
        serverInfo.setEsAddr(this.esUri);
        serverInfo.setLocalAcsAddr(this.localAcsUri);
        return serverInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SingleServersEntity.class != o.getClass()) {
            return false;
        }

        final SingleServersEntity other = (SingleServersEntity) o;

        // Objects.equals lets nulls match; colId is compared too, so identical addresses with
        // different colId values are unequal.
        return Objects.equals(localAcsUri, other.localAcsUri)
                && Objects.equals(esUri, other.esUri)
                && colId == other.colId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(colId, localAcsUri, esUri);
    }

    @Override
    public String toString() {
        // Both addresses are wrapped in Logger.hide, and colId is not printed.
        return "localAcsUri: " + Logger.hide(localAcsUri) +
                ", esUri: " + Logger.hide(esUri);
    }
}
