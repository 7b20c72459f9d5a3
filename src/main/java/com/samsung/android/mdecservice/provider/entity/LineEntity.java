/*
 * Holds one line's record as a mutable object with public fields and matching accessors, plus a
 * nested builder that creates it in one chained expression. The builder collects values field by
 * field, and build() copies them into a new entity through its setters. lineId is the only field
 * fixed at construction; every other field, including colId, can change afterwards. Equality and
 * hashing cover all twelve fields, so two entities with the same line data but different colId
 * values are not equal.
 */
package com.samsung.android.mdecservice.provider.entity;

import com.samsung.android.mdeccommon.utils.Logger;

import java.util.Objects;

public class LineEntity {
    /**
     * Not set by the constructor or the builder, so it stays 0 until setColId is called; it takes
     * part in equals and hashCode.
     */
    public long colId;
    //line owner user id
    public String lineOwnerUserId;
    //line name
    public String lineName;
    //line id
    public final String lineId;
    //line active
    public boolean lineActive;
    //active sim slot
    public int lineActiveSimSlot;
    public String msisdn;
    public String impu;
    public String modifiedAt;
    public String lineOwnerDeviceId;
    public String mcc;
    public String mnc;

    /**
     * lineId can only be given here, since the field is final and has no setter; callers that
     * compare entities must pass a non-null value because equals calls lineId.equals directly.
     */
    public LineEntity(String lineId) {
        this.lineId = lineId;
    }

    public long getColId() {
        return colId;
    }

    public void setColId(long colId) {
        this.colId = colId;
    }

    public String getLineOwnerUserId() {
        return lineOwnerUserId;
    }

    public void setLineOwnerUserId(String lineOwnerUserId) {
        this.lineOwnerUserId = lineOwnerUserId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineId() {
        return lineId;
    }

    public boolean getLineActive() {
        return lineActive;
    }

    public void setLineActive(boolean lineActive) {
        this.lineActive = lineActive;
    }

    public int getLineActiveSimSlot() {
        return lineActiveSimSlot;
    }

    public void setLineActiveSimSlot(int lineActiveSimSlot) {
        this.lineActiveSimSlot = lineActiveSimSlot;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getImpu() {
        return impu;
    }

    public void setImpu(String impu) {
        this.impu = impu;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getLineOwnerDeviceId() {
        return lineOwnerDeviceId;
    }

    public void setLineOwnerDeviceId(String lineOwnerDeviceId) {
        this.lineOwnerDeviceId = lineOwnerDeviceId;
    }
    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || LineEntity.class != o.getClass()) {
            return false;
        }

        final LineEntity other = (LineEntity) o;

        // Primitives are compared with == and nullable strings with Objects.equals, so two nulls
        // match. lineId uses equals on this side only, so this object's lineId must be non-null,
        // while a null lineId on the other side simply gives false. The extra parenthesis after
        // lineName does not change the result, because every term is joined by &&.
        return ((lineActive == other.lineActive)
                && (lineActiveSimSlot == other.lineActiveSimSlot)
                && Objects.equals(impu, other.impu)
                && lineId.equals(other.lineId)
                && Objects.equals(lineName, other.lineName))
                && Objects.equals(lineOwnerDeviceId, other.lineOwnerDeviceId)
                && Objects.equals(lineOwnerUserId, other.lineOwnerUserId)
                && Objects.equals(modifiedAt, other.modifiedAt)
                && Objects.equals(msisdn, other.msisdn)
                && Objects.equals(mcc, other.mcc)
                && Objects.equals(mnc, other.mnc)
                && colId == other.colId;
    }

    /**
     * Hashes the same twelve fields that equals compares, so equal entities get equal hashes;
     * changing any field of an entity already held as a HashMap key or HashSet element changes its
     * hash and breaks lookup.
     */
    @Override
    public int hashCode() {
        return Objects.hash(colId, impu, lineId, lineName, lineOwnerDeviceId, lineOwnerUserId,
                lineActive, lineActiveSimSlot, modifiedAt, msisdn, mcc, mnc);
    }

    @Override
    public String toString() {
        // lineId, lineOwnerDeviceId, impu and msisdn are wrapped in Logger.hide, while lineName,
        // mcc, mnc, the active flag and the slot are concatenated as they are; colId,
        // lineOwnerUserId and modifiedAt are not printed.
        return "lineId: " + Logger.hide(lineId) + ", line active: " + lineActive
                + ", activeSimSlot: " + lineActiveSimSlot
                + ", lineOwnerDeviceId: " + Logger.hide(lineOwnerDeviceId)
                + ", lineName: " + lineName + ", impu: " + Logger.hide(impu)
                + ", msisdn: " + Logger.hide(msisdn)
                + ", mcc: " + mcc
                + ", mnc: " + mnc;
    }

    /**
     * Mirrors every LineEntity field except colId, so a built entity always starts with colId 0;
     * lineId is again fixed when the builder is created.
     */
    public static final class LineEntityBuilder {
        public String lineOwnerUserId;
        public String lineName;
        public final String lineId;
        public boolean lineActive;
        public int lineActiveSimSlot;
        public String msisdn;
        public String impu;
        public String modifiedAt;
        public String lineOwnerDeviceId;
        public String mcc;
        public String mnc;

        public LineEntityBuilder(String lineId) {
            this.lineId = lineId;
        }

        /**
         * Does the same as the constructor and gives a readable start for a chain such as
         * builder(id).lineName(n).lineActive(true).build().
         */
        public static LineEntityBuilder builder(String lineId) {
            return new LineEntityBuilder(lineId);
        }

        /**
         * Each call creates a new entity from the builder's current values, so one builder can
         * produce several entities; the builder keeps its values, and later setter calls do not
         * affect entities already built.
         */
        public LineEntity build() {
            final LineEntity builderLineEntity = new LineEntity(lineId);
            builderLineEntity.setImpu(impu);
            builderLineEntity.setLineName(lineName);
            builderLineEntity.setLineOwnerDeviceId(lineOwnerDeviceId);
            builderLineEntity.setLineOwnerUserId(lineOwnerUserId);
            builderLineEntity.setLineActive(lineActive);
            builderLineEntity.setLineActiveSimSlot(lineActiveSimSlot);
            builderLineEntity.setModifiedAt(modifiedAt);
            builderLineEntity.setMsisdn(msisdn);
            builderLineEntity.setMcc(mcc);
            builderLineEntity.setMnc(mnc);
            return builderLineEntity;
        }

        /**
         * Each setter stores its value and returns this builder so calls can be chained; fields
         * never set stay null, false or 0 in the built entity.
         */
        public LineEntityBuilder impu(String impu) {
            this.impu = impu;
            return this;
        }

        public LineEntityBuilder lineActive(boolean lineActive) {
            this.lineActive = lineActive;
            return this;
        }

        public LineEntityBuilder lineActiveSimSlot(int lineActiveSimSlot) {
            this.lineActiveSimSlot = lineActiveSimSlot;
            return this;

        }

        public LineEntityBuilder lineName(String lineName) {
            this.lineName = lineName;
            return this;
        }

        public LineEntityBuilder lineOwnerDeviceId(String lineOwnerDeviceId) {
            this.lineOwnerDeviceId = lineOwnerDeviceId;
            return this;

        }

        public LineEntityBuilder lineOwnerUserId(String lineOwnerUserId) {
            this.lineOwnerUserId = lineOwnerUserId;
            return this;
        }

        public LineEntityBuilder mcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        public LineEntityBuilder mnc(String mnc) {
            this.mnc = mnc;
            return this;
        }

        public LineEntityBuilder modifiedAt(String modifiedAt) {
            this.modifiedAt = modifiedAt;
            return this;
        }

        public LineEntityBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }
    }
}
