// Stand-in for the analytics SDK (com.samsung.context.sdk.samsunganalytics.LogBuilders): the
// builders turn the app's calls into the plain maps the SDK sends.
package com.samsung.context.sdk.samsunganalytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each builder stores values under short keys, with numbers as decimal strings and a dimension map
 * as one toString string. build stamps the log type, "ev" or "pv", and returns a copy.
 * SettingPrefBuilder groups keys by preference name and drops duplicates.
 */
public class LogBuilders {

    public static class EventBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public EventBuilder setScreenView(String screenView) {
            mLog.put("pn", screenView);
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            mLog.put("en", eventName);
            return this;
        }

        public EventBuilder setEventType(int eventType) {
            mLog.put("et", String.valueOf(eventType));
            return this;
        }

        public EventBuilder setEventValue(long eventValue) {
            mLog.put("ev", String.valueOf(eventValue));
            return this;
        }

        public EventBuilder setDimension(Map<String, String> dimension) {
            if (dimension != null) {
                mLog.put("cd", dimension.toString());
            }
            return this;
        }

        public Map<String, String> build() {
            mLog.put("t", "ev");
            return new HashMap<>(mLog);
        }
    }

    public static class ScreenViewBuilder {
        private final Map<String, String> mLog = new HashMap<>();

        public ScreenViewBuilder setScreenView(String screenView) {
            mLog.put("pn", screenView);
            return this;
        }

        public ScreenViewBuilder setScreenValue(int screenValue) {
            mLog.put("pv", String.valueOf(screenValue));
            return this;
        }

        public Map<String, String> build() {
            mLog.put("t", "pv");
            return new HashMap<>(mLog);
        }
    }

    public static class SettingPrefBuilder {
        private final Map<String, Set<String>> mPrefs = new HashMap<>();

        public SettingPrefBuilder addKey(String prefName, String key) {
            Set<String> keys = mPrefs.get(prefName);
            if (keys == null) {
                keys = new HashSet<>();
                mPrefs.put(prefName, keys);
            }
            keys.add(key);
            return this;
        }

        public Map<String, Set<String>> build() {
            return new HashMap<>(mPrefs);
        }
    }
}
