/*
 * Checks that the content provider answers a call only when the caller's package and signing
 * certificate are both accepted. Each test fakes the calling UID, installs one package for it and
 * calls the provider directly. An accepted caller gets result 1 plus the method's value. A wrong
 * signature or package gets result 0 and the reason invalid_request.
 */
package com.samsung.android.mdecservice.mdec.api.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Bundle;

import com.samsung.android.mdecservice.mdec.MdecTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class ContentProiverApiTest {
    /**
     * Fixed UID the provider sees as its caller; installCaller maps it to a single package, so the
     * provider's check goes through the package manager.
     */
    private static final int CALLER_UID = 10123;
    private ContentProiverApi provider;

    @Before
    public void setUp() {
        provider = Robolectric.setupContentProvider(ContentProiverApi.class);
        ShadowBinder.setCallingUid(CALLER_UID);
    }

    private void installCaller(String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {signature};
        shadowOf(MdecTestEnv.app().getPackageManager()).installPackage(info);
        shadowOf(MdecTestEnv.app().getPackageManager()).setPackagesForUid(CALLER_UID, packageName);
    }

    @Test
    public void allowedCallerReadsTheActivation() {
        installCaller("com.skt.prod.dialer", provider.allowedSignatures[1]);

        Bundle result = provider.call("get_cmc_activation", null, null);

        assertEquals(1, result.getInt("result"));
        // Nothing has written the activation setting in this fresh environment, so the value read
        // back is 0.
        assertEquals(0, result.getInt("get_cmc_activation"));
        assertEquals(0, provider.call("no_such_method", null, null).getInt("result"));
    }

    @Test
    public void callerWithOtherSignatureOrPackageIsRefused() {
        // The accepted package name, but with a signature that is not in the provider's allowed
        // list.
        installCaller("com.skt.prod.dialer", new Signature("3082"));
        Bundle result = provider.call("get_cmc_activation", null, null);
        assertEquals(0, result.getInt("result"));
        assertEquals("invalid_request", result.getString("error_reason"));

        // Installing again for the same UID changes the package name but keeps an accepted
        // signature, so this refusal comes from the package alone.
        installCaller("com.example.other", provider.allowedSignatures[1]);
        assertEquals("invalid_request",
                provider.call("run_cmc_setting", null, null).getString("error_reason"));
    }
}
