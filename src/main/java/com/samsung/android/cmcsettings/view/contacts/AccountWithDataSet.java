package com.samsung.android.cmcsettings.view.contacts;

/**
 * Plain holder; getGroupIdMappingMap uses type and name to pick the target account's groups.
 */
public class AccountWithDataSet {
    /**
     * The name of the account instance.
     */
    public String name;

    /**
     * The type of account.
     */
    public String type;
}
