/*
 * Holds one row of activation state: two call-activation flags, a connection flag and a wearable
 * capability string, keyed by colId. The capability string also serves as a JSON array of strings.
 * setWearableCapabilityUsingList writes it through Gson and getWearableCapabilityList reads it
 * back the same way, while setWearableCapability stores raw text unchanged. equals and hashCode
 * cover the same five fields, so instances work as set members or map keys as long as those fields
 * are not changed afterwards. The nested builder copies state from an existing entity and lets
 * callers override single values before build creates a fresh instance.
 */
package com.samsung.android.mdecservice.provider.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CmcActivationEntity {
    public long colId;

    public boolean cmcCallActivation;
    public boolean remoteCallActivation;
    public String wearableCapability;
    public boolean remotelyConnected;

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        // The check is an exact class match rather than instanceof, so a subclass instance never
        // equals a CmcActivationEntity.
        if (other == null || CmcActivationEntity.class != other.getClass()) {
            return false;
        }

        final CmcActivationEntity comparison = (CmcActivationEntity) other;
        // colId is part of equality, so two rows with identical flags and capability but different
        // ids are unequal.
        return this.colId == comparison.colId &&
                this.cmcCallActivation == comparison.cmcCallActivation &&
                this.remoteCallActivation == comparison.remoteCallActivation &&
                this.remotelyConnected == comparison.remotelyConnected &&
                Objects.equals(this.wearableCapability, comparison.wearableCapability);
    }

    public long getColId() {
        return this.colId;
    }

    public String getWearableCapability() {
        return this.wearableCapability;
    }

    /**
     * A null or empty wearableCapability gives a new empty, mutable list, so callers never get
     * null in that case. Any other value is read back through Gson as a List<String>.
     */
    public List<String> getWearableCapabilityList() {
        if (TextUtils.isEmpty(this.wearableCapability)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the List<String> generic type at runtime, which
        // Gson needs in order to return a list of strings.
        Type listType = new TypeToken<List<String>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(this.wearableCapability, listType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.colId,
                            this.cmcCallActivation,
                            this.wearableCapability,
                            this.remoteCallActivation,
                            this.remotelyConnected);
    }

    public boolean isCmcCallActivation() {
        return this.cmcCallActivation;
    }

    public boolean isRemoteCallActivation() {
        return this.remoteCallActivation;
    }

    public boolean isRemotelyConnected() {
        return this.remotelyConnected;
    }

    public void setCmcCallActivation(boolean cmcActivation) {
        this.cmcCallActivation = cmcActivation;
    }

    public void setColId(long  colId) {
        this.colId = colId;
    }

    public void setRemoteCallActivation(boolean remoteCallActivation) {
        this.remoteCallActivation = remoteCallActivation;
    }

    public void setRemotelyConnected(boolean devicesConnected) {
        this.remotelyConnected = devicesConnected;
    }

    public void setWearableCapability(String wearableActivation) {
        this.wearableCapability = wearableActivation;
    }

    /**
     * Overwrites wearableCapability with the string Gson produces from the list.
     * getWearableCapabilityList reads that same form back.
     */
    public void setWearableCapabilityUsingList(List<String> list) {
        Gson gson = new Gson();
        // For example, a list holding "a" and "b" is stored as the text ["a","b"].
        this.wearableCapability = gson.toJson(list);
    }

    @Override
    public String toString() {
        // Flags print as 1 or 0, so call on and not remotely connected gives Call[1],
        // HeartBeat[0]; the capability string is printed exactly as stored.
        return "Call[" + (this.cmcCallActivation ? 1 : 0) + "], " +
                "HeartBeat[" + (isRemotelyConnected() ? 1 : 0) + "], " +
                "WearableCapability: " + this.wearableCapability;
    }

    /**
     * Collects the four state values apart from colId, and build never sets colId, so built
     * entities keep the default 0.
     */
    public static final class CmcActivationEntityBuilder {

        public boolean cmcCallActivation;
        public boolean remoteCallActivation;
        public String wearableCapability;
        public boolean remotelyConnected;

        /**
         * A null source leaves every flag false and the capability null. Otherwise all four values
         * are copied, including remotelyConnected, which has no builder method of its own.
         */
        public CmcActivationEntityBuilder(CmcActivationEntity temp) {
            if (temp != null) {
                this.cmcCallActivation = temp.cmcCallActivation;
                this.wearableCapability = temp.wearableCapability;
                this.remoteCallActivation = temp.remoteCallActivation;
                this.remotelyConnected = temp.remotelyConnected;
            }
        }

        public static CmcActivationEntityBuilder builder(CmcActivationEntity temp) {
            return new CmcActivationEntityBuilder(temp);
        }

        /**
         * Each call makes a new entity, so one builder can produce several independent instances.
         */
        public CmcActivationEntity build() {
            CmcActivationEntity cmcActivationEntity = new CmcActivationEntity();
            cmcActivationEntity.setCmcCallActivation(this.cmcCallActivation);
            cmcActivationEntity.setWearableCapability(this.wearableCapability);
            cmcActivationEntity.setRemoteCallActivation(this.remoteCallActivation);
            cmcActivationEntity.setRemotelyConnected(this.remotelyConnected);
            return cmcActivationEntity;
        }

        public CmcActivationEntityBuilder cmcCallActivation(boolean cmcCallActivation) {
            this.cmcCallActivation = cmcCallActivation;
            return this;
        }

        /**
         * Sets remoteCallActivation and returns this for chaining.
         */
        public CmcActivationEntityBuilder remoteCmcActivation(boolean remoteCallActivation) {
            this.remoteCallActivation = remoteCallActivation;
            return this;
        }

        public CmcActivationEntityBuilder wearableCapability(String wearableCapability) {
            this.wearableCapability = wearableCapability;
            return this;
        }
    }
}
