package com.samsung.android.cmcopenapi.extensions;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.UserHandle;

/** Binds as a given user through the platform's hidden Context.bindServiceAsUser. */
public final class ContextExt {
    /** The current user, or the calling one when it has no right to act across users. */
    public static final UserHandle CURRENT_OR_SELF = UserHandle.CURRENT_OR_SELF;

    private ContextExt() {
    }

    public static boolean bindServiceAsUser(Context context, Intent service, ServiceConnection conn, int flags,
            UserHandle user) {
        return context.bindServiceAsUser(service, conn, flags, user);
    }
}
