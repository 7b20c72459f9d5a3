// Stand-in for the vendor framework class com.samsung.android.app.SemRoleManager; hands on to the
// framework's android.app.role.RoleManager, which has the same (system API) method.
package com.samsung.android.app;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.UserHandle;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class SemRoleManager {
    private final RoleManager mRoleManager;

    public SemRoleManager(Context context) {
        mRoleManager = context.getSystemService(RoleManager.class);
    }

    public void addRoleHolderAsUser(String roleName, String packageName, int flags, UserHandle user,
            Executor executor, Consumer<Boolean> callback) {
        mRoleManager.addRoleHolderAsUser(roleName, packageName, flags, user, executor, callback);
    }
}
