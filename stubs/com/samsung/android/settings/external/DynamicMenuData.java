// Stand-in for the settings app's external-settings library type DynamicMenuData: one menu entry an app publishes
// into the settings app (key and title), built with its Builder.
package com.samsung.android.settings.external;

import android.os.Bundle;

public class DynamicMenuData {
    private final String key;
    private final String title;

    private DynamicMenuData(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("title", title);
        return bundle;
    }

    public static class Builder {
        private String key;
        private String title;

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DynamicMenuData build() {
            return new DynamicMenuData(key, title);
        }
    }
}
