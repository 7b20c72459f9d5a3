/*
 * Defines shared string constants for this parser package: three delimiters, for a row, a pair and
 * a key-value split, and the key names for device fields and line fields. The line keys line up
 * with the fields of CmcLineInfo except createdAt, which has no key here.
 */
package com.samsung.android.mdecservice.mdec.api.cmcproviderparser;

public class CmcProviderParserConstants {

	public static final String DELIMETER_FOR_KEY_VALUE = "=";
	public static final String DELIMETER_FOR_PAIR = ",";
	/**
	 * The row delimiter is three characters long, while the pair and key-value delimiters are one
	 * character each.
	 */
	public static final String DELIMETER_FOR_ROW = "###";
	public static final String KEY_ACTIVE_SERVICES = "activeservices";
	public static final String KEY_DEVICE_ACTIVATION = "deviceactivation";
	public static final String KEY_DEVICE_CALL_ACTIVATION = "devicecallactivation";
	public static final String KEY_DEVICE_CATEGORY = "devicecategory";
	public static final String KEY_DEVICE_ID = "deviceid";
	public static final String KEY_DEVICE_MESSAGE_ACTIVATION = "devicemessageactivation";
	public static final String KEY_DEVICE_NAME = "devicename";
	public static final String KEY_DEVICE_TYPE = "devicetype";
	public static final String KEY_DEVICE_VERSION = "deviceversion";
	public static final String KEY_IMPU = "impu";
	public static final String KEY_LINE_ID = "lineid";
	public static final String KEY_LINE_NAME = "linename";
	public static final String KEY_LINE_SLOT_INDEX = "lineslotindex";
	public static final String KEY_MSISDN = "msisdn";
	public static final String KEY_NMS_ADDR = "nmsaddr";
	public static final String KEY_PCSCF_ADDR = "pcscfaddr";
	/**
	 * This is the only key with an underscore; every other key is a single lowercase word.
	 */
	public static final String KEY_SIM_DATA = "sim_data";
	public static final String KEY_WATCH_ACTIVE_SERVICE_TYPE = "watchactiveservicetype";

}
