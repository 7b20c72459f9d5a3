/*
 * Holds the server addresses stored for one line: an nms address and a pcscf value that may list
 * several addresses separated by commas. getPcscfList splits that value into a list, and equals
 * and hashCode compare all four fields, including colId.
 */
package com.samsung.android.mdecservice.provider.entity;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MultiServersEntity {
    public long colId;
    //line id
    public String lineId;
    //nms addr
    public String nmsUri;
    //pcscf addr
    public String pcscfUri;

    public long getColId() {
        return colId;
    }

    public void setColId(long colId) {
        this.colId = colId;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getNmsUri() {
        return nmsUri;
    }

    public void setNmsUri(String nmsUri) {
        this.nmsUri = nmsUri;
    }

    public String getPcscfUri() {
        return pcscfUri;
    }

    public void setPcscfUri(String pcscfUri) {
        this.pcscfUri = pcscfUri;
    }

    public ArrayList<String> getPcscfList() {
        // Splits on every comma without trimming, so "a,b" gives [a, b] and "a, b" gives [a, "
        // b"]; trailing empty pieces are dropped. pcscfUri must be non-null, or split throws
        // NullPointerException.
        List<String> list = Arrays.asList(pcscfUri.split(","));
        // Copying into an ArrayList gives callers a resizable list, because the Arrays.asList view
        // is fixed-size.
        return new ArrayList<>(list);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MultiServersEntity.class != o.getClass()) {
            return false;
        }

        final MultiServersEntity other = (MultiServersEntity) o;

        return Objects.equals(lineId, other.lineId)
                && Objects.equals(nmsUri, other.nmsUri)
                && Objects.equals(pcscfUri, other.pcscfUri)
                && colId == other.colId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(colId, lineId, nmsUri, pcscfUri);
    }

    @Override
    public String toString() {
        // Prints only lineId and pcscfUri, each wrapped in Logger.hide.
        return "lineId: " + Logger.hide(lineId)
                + ", pcscfUri: " + Logger.hide(pcscfUri);
    }
}
