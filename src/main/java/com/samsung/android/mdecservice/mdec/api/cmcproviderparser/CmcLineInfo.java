/*
 * Holds the parsed values for one line as a plain mutable bean. A parser or caller fills it
 * through the setters, and readers get the same values back through the getters, with no checks or
 * conversion in between. Strings start empty, the slot index starts at -1, and the address lists
 * and SIM data start null, so an unset field shows only as its starting value.
 */
package com.samsung.android.mdecservice.mdec.api.cmcproviderparser;

import com.samsung.android.mdeccommon.obj.SimData;

import java.util.ArrayList;

public class CmcLineInfo {

	private String lineId = "";
	/**
	 * -1 marks a slot index that was never set; the setter accepts any int, negative included.
	 */
	private int lineSlotIndex = -1;
	private String lineName = "";
	private String msisdn = "";
	private String impu = "";
	private ArrayList<String> nmsAddrList = null;
	/**
	 * Both address lists stay null until set, and the setters keep the caller's list object
	 * itself, so later changes to that list show through the getters.
	 */
	private ArrayList<String> pcscfAddrList = null;
	private SimData simData = null;
	private String createdAt = "";

	public String getCreatedAt() {
		return this.createdAt;
	}

	public String getImpu() {
		return this.impu;
	}

	public String getLineId() {
		return this.lineId;
	}

	public String getLineName() {
		return this.lineName;
	}

	public int getLineSlotIndex() {
		return this.lineSlotIndex;
	}

	public String getMsisdn() {
		return this.msisdn;
	}

	public ArrayList<String> getNmsAddrList() {
		return this.nmsAddrList;
	}

	public ArrayList<String> getPcscfAddrList() {
		return this.pcscfAddrList;
	}

	public SimData getSimData() {
		return this.simData;
	}

	public void setCreatedAt(final String createdAt) {
		this.createdAt = createdAt;
	}

	public void setImpu(final String impu) {
		this.impu = impu;
	}

	public void setLineId(final String lineId) {
		this.lineId = lineId;
	}

	public void setLineName(final String lineName) {
		this.lineName = lineName;
	}

	public void setLineSlotIndex(final int lineSlotIndex) {
		this.lineSlotIndex = lineSlotIndex;
	}

	public void setMsisdn(final String msisdn) {
		this.msisdn = msisdn;
	}

	public void setNmsAddrList(final ArrayList<String> nmsAddrList) {
		this.nmsAddrList = nmsAddrList;
	}

	public void setPcscfAddrList(final ArrayList<String> pcscfAddrList) {
		this.pcscfAddrList = pcscfAddrList;
	}

	public void setSimData(final SimData simData) {
		this.simData = simData;
	}
}
