/*
 * Enumerations for device connectivity settings, each constant carrying the integer that the
 * matching global setting stores, which toInt returns. SystemConfigHelper turns raw setting values
 * into these constants and compares them.
 */
package com.samsung.android.mdeccommon.systemconfig;

public interface SystemConfigEnums {

    enum AIRPLANE_MODE_STATUS {
        off(0),
        on(1);

        private final int value;

        AIRPLANE_MODE_STATUS(int value) {
            this.value = value;
        }

        public int toInt() {
            return this.value;
        }
    }

    enum MOBILE_DATA_STATUS {
        off(0),
        on(1);

        private final int value;

        MOBILE_DATA_STATUS(int value) {
            this.value = value;
        }

        public int toInt() {
            return this.value;
        }
    }

    enum DATA_ROAMING_STATUS {
        off(0),
        on(1);

        private final int value;

        DATA_ROAMING_STATUS(int value) {
            this.value = value;
        }

        public int toInt() {
            return this.value;
        }
    }

    enum WIFI_STATUS {
        off(0),
        on(1),
        /**
         * on_airplane_override (2) still counts as Wi-Fi on in SystemConfigHelper.isWifiOn, while
         * off_airplane_on (3) counts as off.
         */
        on_airplane_override(2),
        off_airplane_on(3);

        private final int value;

        WIFI_STATUS(int value) {
            this.value = value;
        }

        public int toInt() {
            return this.value;
        }
    }
}
