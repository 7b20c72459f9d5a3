/*
 * Holds the enums shared by the service configuration code. Each constant carries a fixed code set
 * in its constructor and returned by toInt, or by getStr for ROUTINE_ACTIVATION_STATE. Because of
 * this, reordering constants leaves the codes unchanged.
 */
package com.samsung.android.mdeccommon.serviceconfig;

public interface ServiceConfigEnums {
    /**
     * setCmcActivation and getCmcActivation encode with the literals 1 and 0 rather than toInt.
     * These codes match those literals, but they are not read there.
     */
    enum CMC_ACTIVATION {
        off(0), on(1);
        private final int value;

        private CMC_ACTIVATION(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    /**
     * all has no settings key of its own. Only setActivationTime and resetActivationTime accept
     * it, expanding it into main, message and call.
     */
    enum CMC_ACTIVATION_TYPE {
        main(0), message(1), call(2), all(3), ownerMessage(4), ownerCall(5), both_call(6);
        private final int value;

        private CMC_ACTIVATION_TYPE(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    /**
     * toInt is what setActivationHistory stores and what the switch in getActivationHistory
     * decodes, so these numbers must stay in step with those cases.
     */
    enum ACTIVATION_HISTORY {
        none(0), callOnly(1), messageOnly(2), callAndMessage(3);
        private final int value;

        private ACTIVATION_HISTORY(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    enum CMC_OOBE {
        off(0), on(1);
        private final int value;

        private CMC_OOBE(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    enum CMC_MENU_SUPPORTED {
        notSupported(0), supported(1);
        private final int value;

        private CMC_MENU_SUPPORTED(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    enum CMC_DEVICE_TYPE {
        pd(0), sd(1), unknown(2);
        private final int value;

        private CMC_DEVICE_TYPE(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    enum CMC_NETWORK_TYPE {
        useMobileData(0), wifiOnly(1), unknown(2);
        private final int value;

        private CMC_NETWORK_TYPE(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    enum LEAVE_STATE {
        none(0), started(1), requested(2), submitted(3), failed(4);
        private final int state;

        LEAVE_STATE(int state) {
            this.state = state;
        }

        public int toInt() {
            return state;
        }
    }

    enum PREREGISTERED_STATUS {
        not_preregistered(0), preregistered(1);
        private final int value;

        PREREGISTERED_STATUS(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    enum AUTOMATIC_SUPPORT_STATUS {
        none(0), not_support(1), support(2), no_line(3);
        private final int value;

        AUTOMATIC_SUPPORT_STATUS(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    enum SPI_AGREEMENT_STATUS {
        notAgree(0), agree(1);
        private final int value;

        SPI_AGREEMENT_STATUS(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    enum ROUTINE_ACTIVATION_STATE {
        /**
         * The codes are strings, not numbers: callAndMessage is "1", callOnly is "10" and
         * messageOnly is "01". Compare them as strings, because "01" parsed as a number equals 1,
         * the same as callAndMessage.
         */
        none("0"), callOnly("10"), messageOnly("01"), callAndMessage("1");

        private final String str;

        ROUTINE_ACTIVATION_STATE(String str) {
            this.str = str;
        }

        public String getStr() {
            return str;
        }
    }
}
