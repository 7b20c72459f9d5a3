/*
 * Places OkHttpResponseInterceptor ahead of a scripted interceptor that fails with IOException on
 * every attempt except the second. That attempt returns a 500 with an empty JSON body. The call
 * must end in the IOException, so a server reply seen on an earlier retry is not what the caller
 * gets.
 */
package com.samsung.android.mdecservice.nms.client.http.okhttp;

import static org.junit.Assert.assertThrows;

import com.samsung.android.mdecservice.nms.NmsTestEnv;
import com.samsung.android.mdecservice.nms.client.http.HttpControllerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class OkHttpResponseInterceptorTest {
    /**
     * A request whose retry meets a server error and whose later retries all fail with network
     * errors ends in the network error, not the closed server reply.
     */
    @Test
    public void retriesEndingInNetworkErrorsThrowTheError() {
        // Sets the static access token held by HttpControllerBase before the client and request
        // are built.
        HttpControllerBase.setAccessToken(NmsTestEnv.TOKEN);
        int[] attempts = {0};
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new OkHttpResponseInterceptor(null))
                .addInterceptor(chain -> {
                    // The post-increment compares before counting: attempt 0 throws, attempt 1
                    // gets the 500, and attempts 2 and later throw again.
                    if (attempts[0]++ != 1) {
                        throw new IOException("network down");
                    }
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(500).message("Internal Server Error").header("reason", "Internal Server Error")
                            .body(ResponseBody.create("{}", null)).build();
                })
                .build();
        Request request = new Request.Builder().url("https://localhost/nms/v1/msgstore/box:L1/objects").build();

        // Only the exception type is checked; a returned Response would fail the test.
        assertThrows(IOException.class, () -> client.newCall(request).execute());
    }
}
