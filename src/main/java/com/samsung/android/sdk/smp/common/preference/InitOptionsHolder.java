/*
 * Holds the SDK's initialization options in one shared in-memory instance. initialize() fills the
 * fields, and saveInitDataToPref() later writes the non-null ones through PrefManager. The getters
 * fall back to PrefManager only while a field is still null, then cache what they read. Debug mode
 * and multi-process mode are kept only in memory and are never read from or written to preferences
 * here.
 */
package com.samsung.android.sdk.smp.common.preference;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.sdk.smp.SmpConstants;
import com.samsung.android.sdk.smp.SmpInitOptions;
import com.samsung.android.sdk.smp.common.util.SmpLog;

public class InitOptionsHolder {
    /**
     * Created lazily by the synchronized getInstance(), so every caller shares these cached
     * fields.
     */
    private static InitOptionsHolder mInitOptionsHolder;
    private String mAppId;
    private String mDebugMode;
    private String mUserBasedOptIn;
    private String mSppAppId;
    private SmpConstants.PushModeForHkAndMo mPushModeForHkAndMo;
    private String mMultiProcessMode;

    private InitOptionsHolder() {
    }

    public static synchronized InitOptionsHolder getInstance() {
        if (mInitOptionsHolder == null) {
            mInitOptionsHolder = new InitOptionsHolder();
        }
        return mInitOptionsHolder;
    }

    public String getAppId(final Context context) {
        // Null means neither initialize() nor an earlier read has set it; once cached, later
        // preference changes are not seen.
        if (mAppId == null) {
            mAppId = PrefManager.getInstance(context).getAID();
        }
        return mAppId;
    }

    public SmpConstants.PushModeForHkAndMo getPushModeForHkAndMo(final Context context) {
        if (mPushModeForHkAndMo == null) {
            mPushModeForHkAndMo = PrefManager.getInstance(context).getPushModeForHkAndMo();
        }
        return mPushModeForHkAndMo;
    }

    public String getSppAppId(final Context context) {
        if (mSppAppId == null) {
            mSppAppId = PrefManager.getInstance(context).getSppAppId();
        }
        return mSppAppId;
    }

    public void initialize(final String appId, final SmpConstants.PushModeForHkAndMo pushModeForHkAndMo,
                           final SmpInitOptions initOptions) {
        // These two are overwritten even with null, which makes the next getter reload from
        // preferences; options missing from initOptions keep their previous values.
        mAppId = appId;
        mPushModeForHkAndMo = pushModeForHkAndMo;
        if (initOptions != null) {
            if (initOptions.has(SmpInitOptions.Option.ENABLE_DEBUG_MODE)) {
                mDebugMode = initOptions.get(SmpInitOptions.Option.ENABLE_DEBUG_MODE);
                // Logging is enabled only for the exact string "true"; "TRUE" or any other value
                // turns it off.
                SmpLog.enableLog("true".equals(mDebugMode));
            }
            if (initOptions.has(SmpInitOptions.Option.ENABLE_USER_BASED_OPT_IN)) {
                mUserBasedOptIn = initOptions.get(SmpInitOptions.Option.ENABLE_USER_BASED_OPT_IN);
            }
            if (initOptions.has(SmpInitOptions.Option.SPP_APPID)) {
                mSppAppId = initOptions.get(SmpInitOptions.Option.SPP_APPID);
            }
            if (initOptions.has(SmpInitOptions.Option.MULTI_PROCESS_MODE)) {
                mMultiProcessMode = initOptions.get(SmpInitOptions.Option.MULTI_PROCESS_MODE);
            }
        }
    }

    public boolean isMultiprocessMode() {
        // Stays false until initialize() receives "true", since this value has no preference
        // fallback.
        return "true".equals(mMultiProcessMode);
    }

    public boolean isUserBasedOptIn(final Context context) {
        if (mUserBasedOptIn == null) {
            // The stored boolean is turned into "true" or "false" so it is cached like the other
            // string options.
            mUserBasedOptIn = PrefManager.getInstance(context).getUserBasedOptinEnabled() ? "true" : "false";
        }
        return "true".equals(mUserBasedOptIn);
    }

    public void saveInitDataToPref(final Context context) {
        final PrefManager prefManager = PrefManager.getInstance(context);
        // Null fields are skipped so stored preferences are not overwritten; the getter then
        // returns the cached field as it is.
        if (mAppId != null) {
            prefManager.setAID(getAppId(context));
        }

        if (mUserBasedOptIn != null) {
            prefManager.setUserBasedOptinEnabled(isUserBasedOptIn(context));
        }

        if (mSppAppId != null) {
            prefManager.setSppAppId(getSppAppId(context));
        }

        if (mPushModeForHkAndMo != null) {
            prefManager.setPushModeForHkAndMo(mPushModeForHkAndMo);
        }
    }

    @Override
    public String toString() {
        // The S entry reports whether the SPP app id is empty, not the id itself.
        return "D:" + mDebugMode + ", U:" + mUserBasedOptIn + ", S:" + TextUtils.isEmpty(mSppAppId) +
                ", M:" + mMultiProcessMode + ", P:" + SmpConstants.PushModeForHkAndMo.getName(mPushModeForHkAndMo);
    }
}
