/*
 * Checks whether an HTTPS link answers with status 200, packaged as a Callable so it can run off
 * the calling thread (for example on an executor) and hand back a boxed Boolean. It opens the
 * connection, reads only the response code and releases the connection in the finally block on
 * every path. Any exception, including a non-HTTPS URL failing the cast, yields false instead of
 * propagating.
 */
package com.samsung.android.cmcsettings.view.terms;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

class TnCPPLinkCheckThread implements Callable {

    private String LOG_TAG = "mdec/" + TnCPPLinkCheckThread.class.getName();
    private URL url;
    /**
     * Stays false unless a response code was actually read; the catch blocks return false directly
     * without touching it.
     */
    private boolean isValid;

    TnCPPLinkCheckThread(URL url) {
        this.url = url;
    }

    @Override
    public Object call() {
        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) url.openConnection();

            // Timeouts only take effect when set before the connection is made
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            int status = urlConnection.getResponseCode();
            // Only exactly 200 counts as valid, so a redirect such as 301 or a 204 returns false.
            if (status == 200) {
                MdecLogger.d(LOG_TAG, "getTnCURLForWelcomeActivity: URL is valid");
                isValid = true ;
            } else {
                MdecLogger.d(LOG_TAG, "getTnCURLForWelcomeActivity: URL is ! valid");
                isValid = false;
            }

        } catch (IOException e) {
            MdecLogger.d(LOG_TAG, "getTnCURLForWelcomeActivity: IOException");
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        MdecLogger.d(LOG_TAG, "return :" + isValid);
        return isValid;
    }
}
