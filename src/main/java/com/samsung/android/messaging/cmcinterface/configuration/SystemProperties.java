/*
 * Reads a fixed set of device system properties and packs them into a CmcBundle for the CMC
 * interface. The Key enum lists, for each property, its name, its value type, a default and
 * whether it goes into the bundle. Nothing is cached: every toBundle call reads each property
 * again through SemSystemProperties and builds a new map. The map is keyed by property name and
 * stored under "SYSTEMPROPERTIES". A single shared instance is reached through getInstance.
 */
package com.samsung.android.messaging.cmcinterface.configuration;

import android.content.Context;
import android.os.SemSystemProperties;
import android.text.TextUtils;

import com.samsung.android.messaging.cmcinterface.interfaces.MakeBundle;
import com.samsung.android.messaging.cmcinterface.utils.cmc.CmcBundle;

import java.util.HashMap;

public final class SystemProperties implements MakeBundle {
    public static final String KEY_SYSTEMPROPERTIES = "SYSTEMPROPERTIES";

    private HashMap<String, Object> mHashMap = new HashMap<>();

    /**
     * Each entry's class type picks the SemSystemProperties getter toBundle uses, and its default
     * is what that getter falls back to. The declaration order is the order toBundle visits them.
     */
    private enum Key {
        KEY_RO_PRODUCT_NAME                             ("ro.product.name",                         String.class,   "Unknown"),
        /**
         * This is the only entry built with isBundleable false, so toBundle leaves ro.product_ship
         * out of the map.
         */
        KEY_RO_PRODUCT_SHIP                             ("ro.product_ship",                         String.class,   "Unknown", false),
        KEY_RO_CSC_SALES_CODE                           ("ro.csc.sales_code",                       String.class,   "Unknown"),
        KEY_RO_CSC_COUNTRYISO_CODE                      ("ro.csc.countryiso_code",                  String.class,   "Unknown"),
        /**
         * For String entries, a null default means no fallback. The raw result of
         * SemSystemProperties.get is stored as-is.
         */
        KEY_RO_CSC_COUNTRY_CODE                         ("ro.csc.country_code",                     String.class,   null),
        KEY_RO_BUILD_VERSION_INCREMENTAL                ("ro.build.version.incremental",            String.class,   null),
        KEY_RO_BUILD_CHARACTERISTICS                    ("ro.build.characteristics",                String.class,   ""),
        KEY_RO_CSC_OMCNW_CODE                           ("ro.csc.omcnw_code",                       String.class,   null),
        KEY_RO_CSC_OMCNW_CODE2                          ("ro.csc.omcnw_code2",                      String.class,   null),
        KEY_RO_HOME_OPERATOR_CARRIERID                  ("ro.home.operator.carrierid",              String.class,   null),
        KEY_RO_DEVICE_WAPPROFILE_URL                    ("ro.device.wapprofile.url",                String.class,   null),
        KEY_RO_CDMA_HOME_OPERATOR_ALPHA                 ("ro.cdma.home.operator.alpha",             String.class,   null),
        KEY_RO_SIMBASED_CHANGETYPE                      ("ro.simbased.changetype",                  String.class,   null),
        KEY_PERSIST_OMC_SALES_CODE                      ("persist.omc.sales_code",                  String.class,   null),
        KEY_PERSIST_SYS_OMC_SUPPORT                     ("persist.sys.omc_support",                 Boolean.class,  Boolean.FALSE),
        KEY_PERSIST_SOFT_SIM_CONFIG                     ("persist.sys.softsim.status",              String.class,   null),
        KEY_PERSIST_SYS_OMC_RESPATH                     ("persist.sys.omc_respath",                 String.class,   null),
        KEY_PERSIST_SYS_SHOW_MULTIUSERUI                ("persist.sys.show_multiuserui",            Boolean.class,  Boolean.FALSE),
        KEY_PERSIST_SYS_OMC_BYOD                        ("persist.sys.omc_byod",                    Boolean.class,  Boolean.FALSE),
        /**
         * Every Integer and Boolean entry has a non-null default, so the unboxing casts in
         * toBundle cannot throw on a null default.
         */
        KEY_PERSIST_IMS_DSDS_VOLTE_SIMID                ("persist.ims.dsds.volte_simid",            Integer.class,  0),
        KEY_PERSIST_RADIO_MULTISIM_CONFIG               ("persist.radio.multisim.config",           String.class,   null),
        KEY_PERSIST_OMC_PATH                            ("persist.sys.omc_path",                    String.class,   null),
        KEY_PERSIST_OMC_NETWORK_SIM1_PATH               ("persist.sys.omcnw_path",                  String.class,   null),
        KEY_PERSIST_OMC_NETWORK_SIM2_PATH               ("persist.sys.omcnw_path2",                 String.class,   null),
        KEY_PERSIST_SEC_LEVEL                           ("persist.log.seclevel",                    String.class,   null),
        KEY_PERSIST_RIL_ESIM_SLOT_SWITCH                ("persist.ril.esim.slotswitch",             String.class,   null),
        KEY_GSM_CURRENT_PHONE_TYPE                      ("gsm.current.phone-type",                  Integer.class,  2),
        KEY_GSM_VERSION_BASEBAND                        ("gsm.version.baseband",                    String.class,   null),
        KEY_GSM_SIM_OPERATOR_GID                        ("gsm.sim.operator.gid",                    String.class,   null),
        KEY_GSM_SIM_OPERATOR_NUMERIC                    ("gsm.sim.operator.numeric",                String.class,   ""),
        KEY_GSM_OPERATOR_ISO_COUNTRY                    ("gsm.operator.iso-country",                String.class,   ""),
        KEY_GSM_NETWORK_TYPE                            ("gsm.network.type",                        String.class,   ""),
        KEY_GSM_VOICE_NETWORK_TYPE                      ("gsm.voice.network.type",                  String.class,   null),
        KEY_GSM_OPERATOR_NUMERIC                        ("gsm.operator.numeric",                    String.class,   null),
        KEY_GSM_APN_SIM_OPERATOR_NUMERIC                ("gsm.apn.sim.operator.numeric",            String.class,   ""),
        KEY_RIL_PS_INDICATOR                            ("ril.ims.ltevoicesupport",                 String.class,   null),
        KEY_RIL_SMS_GCF_MODE                            ("ril.sms.gcf-mode",                        String.class,   null),
        KEY_RIL_CDMA_SID                                ("ril.cdma.sid",                            String.class,   null),
        KEY_RIL_REJECT_RAT                              ("ril.reject.rat",                          String.class,   null),
        KEY_RIL_SLOT1_ICC_TYPE                          ("ril.ICC_TYPE0",                           String.class,   "0"),
        KEY_RIL_SLOT2_ICC_TYPE                          ("ril.ICC_TYPE1",                           String.class,   "0"),
        KEY_RIL_SKT_NETWORK_REGIST                      ("ril.skt.network_regist",                  String.class,   null),
        KEY_RIL_CURRENTPLMN                             ("ril.currentplmn",                         String.class,   ""),
        KEY_RIL_CDMA_INECMMODE                          ("ril.cdma.inecmmode",                      String.class,   null),
        KEY_RIL_CDMA_INE911                             ("ril.cdma.ine911",                         String.class,   null),
        KEY_RIL_REJECTED_PLMN                           ("ril.rejectedPlmn",                        String.class,   null),
        KEY_RIL_SIMTYPE                                 ("ril.simtype",                             String.class,   null),
        KEY_RIL_DATA_LIMITED_LTE_REJECT                 ("ril.data.limited_lte_reject",             String.class,   null),
        KEY_RIL_MSIMM                                   ("ril.MSIMM",                               String.class,   null),
        KEY_RIL_SIMSLOTTYPE2                            ("ril.simslottype2",                        String.class,   "0"),
        KEY_SYS_HIDDENMENU_ENABLE                       ("sys.hiddenmenu.enable",                   String.class,   null),
        /**
         * COUNTRY_ISO is not read as a property by name. toBundle checks for this entry and calls
         * getCountryIso instead, so its type and default are never used.
         */
        KEY_COUNTRY_ISO                                 ("COUNTRY_ISO",                             String.class,   null),
        KEY_MDC_SYS_ENABLE_SMFF                         ("mdc.sys.enable_smff",                     Boolean.class,  Boolean.FALSE);

        private String mName;
        private Class<?> mClassType;
        private boolean mBundleable;
        private Object mDefaultValue;

        /**
         * This constructor lets an entry opt out of the bundle.
         */
        Key(String name, Class<?> classType, Object defaultValue, boolean isBundleable) {
            this.mName = name;
            this.mClassType = classType;
            this.mDefaultValue = defaultValue;
            this.mBundleable = isBundleable;
        }

        /**
         * Entries built with this constructor are always bundleable.
         */
        Key(String name, Class<?> classType, Object defaultValue) {
            this.mName = name;
            this.mClassType = classType;
            this.mDefaultValue = defaultValue;
            this.mBundleable = true;
        }

        public boolean isBundleable() {
            return mBundleable;
        }

        public String getName() {
            return mName;
        }

        public Class<?> getClassType() {
            return mClassType;
        }

        public Object getDefaultValue() {
            return mDefaultValue;
        }
    }

    /**
     * The holder class is initialized on the first getInstance call. JVM class initialization
     * creates INSTANCE exactly once, even with concurrent callers.
     */
    private static class SingletonHolder {
        private static SystemProperties INSTANCE = new SystemProperties();
    }

    public static SystemProperties getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String getCountryIso() {
        return SemSystemProperties.getCountryIso();
    }

    private String get(String key) {
        return SemSystemProperties.get(key);
    }

    /**
     * Both a null and an empty result are replaced by def. For example, if ro.product.name is
     * unset, get returns "" and this method returns "Unknown".
     */
    private String get(String key, String def) {
        String result = get(key);
        if (TextUtils.isEmpty(result)) {
            result = def;
        }
        return result;
    }

    /**
     * Unlike get(key, def), the default here is applied by SemSystemProperties itself.
     */
    private int getInt(String key, int def) {
        return SemSystemProperties.getInt(key, def);
    }

    private boolean getBoolean(String key, boolean def) {
        return SemSystemProperties.getBoolean(key, def);
    }

    /**
     * Values are read lazily in toBundle, so the context and slot id are not needed.
     */
    @Override
    public void initValues(Context context, int slotId) {
        // Do not anything.
    }

    @Override
    public String getKey() {
        return KEY_SYSTEMPROPERTIES;
    }

    /**
     * Types are told apart by comparing Class hash codes. A class other than String, Integer or
     * Boolean would leave value null, but every current entry uses one of those three.
     */
    @Override
    public CmcBundle toBundle() {
        CmcBundle bundle = new CmcBundle();
        HashMap<String, Object> map = new HashMap<>();

        for (Key key : Key.values()) {
            if (key.isBundleable()) {
                String keyName = key.getName();
                Class<?> classType = key.getClassType();
                Object defaultValue = key.getDefaultValue();
                Object value = null;

                // The identity check on this entry must come before the String branch. Otherwise
                // COUNTRY_ISO would be read as a property name.
                if (key == Key.KEY_COUNTRY_ISO) {
                    value = getCountryIso();
                } else if (classType.hashCode() == String.class.hashCode()) {
                    // String entries with a declared default fall back to it when the property is
                    // unset or empty. Entries whose default is null are stored as whatever
                    // SemSystemProperties.get returns.
                    value = defaultValue == null ? get(keyName) : get(keyName, (String) defaultValue);
                } else if (classType.hashCode() == Integer.class.hashCode()) {
                    // For example, if gsm.current.phone-type is unset, this stores 2.
                    value = getInt(keyName, (Integer) defaultValue);
                } else if (classType.hashCode() == Boolean.class.hashCode()) {
                    value = getBoolean(keyName, (Boolean) defaultValue);
                }
                // A null value is still stored. HashMap allows null values, so the key is present
                // in the map with a null value.
                map.put(keyName, value);
            }
        }

        // The bundle holds one entry, the whole map, stored as a Serializable under the key
        // "SYSTEMPROPERTIES". The receiver must cast it back to HashMap<String, Object>.
        bundle.putSerializable(getKey(), map);

        return bundle;
    }

}
