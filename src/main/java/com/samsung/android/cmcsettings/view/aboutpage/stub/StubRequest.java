/*
 * Fetches an XML reply from the update server on the thread pool, parses known elements into a
 * StubData, and dispatches at most one StubListener callback on the main thread according to the
 * request type. Callers set the URL, type and listener, then call run. doInBackground returns null
 * on any connection, status or parse error, and onPostExecute passes that null into the matching
 * failure callback.
 */
package com.samsung.android.cmcsettings.view.aboutpage.stub;

import android.os.AsyncTask;

import com.samsung.android.cmcsettings.view.aboutpage.AppsStubUtil;
import com.samsung.android.cmcsettings.view.aboutpage.StubData;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * StubRequest - STUB server requester.
 */
public class StubRequest extends AsyncTask<String, Void, StubData> {
    /**
     * XML element names read from the reply; each START_TAG whose name equals one of them fills
     * the matching StubData field, and any other element is ignored.
     */
    private static final String RESULT_CODE = "resultCode";
    private static final String RESULT_MSG = "resultMsg";
    private static final String APP_ID = "appId";
    private static final String VERSION_CODE = "versionCode";
    private static final String VERSION_NAME = "versionName";
    private static final String CONTENT_SIZE = "contentSize";
    private static final String DOWNLOAD_URI = "downloadURI";
    private static final String DELTA_DOWNLOAD_URI = "deltaDownloadURI";
    private static final String DELTA_CONTENT_SIZE = "deltaContentSize";
    private static final String SIGNATURE = "signature";
    private static final String G_SIGNATURE_DOWNLOAD_URL = "gSignatureDownloadURL";
    private static final String PRODUCT_ID = "productId";
    private static final String PRODUCE_NAME = "productName";

    private static final String TAG = "mdec/StubRequest";

    private String mUrl;
    private int mType;
    private StubListener mListener;

    @Override
    protected StubData doInBackground(String... params) {
        // Created before connecting but returned only if parsing finishes; every error path
        // returns null instead.
        StubData result = new StubData();

        HttpURLConnection conn = null;
        try {
            String url = params[0];
            MdecLogger.d(TAG, "StubRequest: " + url);
            URL httpUrl = new URL(url);

            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setInstanceFollowRedirects(true);

            // Strict hostname checking is applied only to https URLs; plain http connections get
            // no verifier.
            if ("https".equals(httpUrl.getProtocol())) {
                ((HttpsURLConnection) conn).setHostnameVerifier(new StrictHostnameVerifier());
            }

            // A non-200 status is turned into an IOException so it shares the disconnect and
            // null-return path below.
            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                throw new IOException("status code " + conn.getResponseCode()
                        + " != " + HttpURLConnection.HTTP_OK);
            }
        }
        catch (IOException e) {
            MdecLogger.d(TAG, "Open connection, " + e.toString());

            if (null != conn) {
                conn.disconnect();
            }
            return null;
        }

        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();

            String output = null;
            // readLine drops line terminators, so the body is joined without newlines; each line
            // is also logged.
            while (null != (output = br.readLine())) {
                MdecLogger.d(TAG, output);
                sb.append(output);
            }

            // The whole body is buffered first and then parsed from a string, so the connection
            // stream is fully read before parsing starts.
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(sb.toString()));
            int eventType = parser.getEventType();

            while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // nextText reads the element's text and moves to its END_TAG; if a tag
                        // repeats, the last value wins, and a missing tag leaves its field unset
                        // by this code.
                        switch (parser.getName()) {
                            case RESULT_CODE:
                                result.setResultCode(parser.nextText());
                                break;
                            case RESULT_MSG:
                                result.setResultMsg(parser.nextText());
                                break;
                            case APP_ID:
                                result.setAppId(parser.nextText());
                                break;
                            case VERSION_CODE:
                                result.setVersionCode(parser.nextText());
                                break;
                            case VERSION_NAME:
                                result.setVersionName(parser.nextText());
                                break;
                            case CONTENT_SIZE:
                                result.setContentSize(parser.nextText());
                                break;
                            case DOWNLOAD_URI:
                                result.setDownloadURI(parser.nextText());
                                break;
                            case DELTA_DOWNLOAD_URI:
                                result.setDeltaDownloadURI(parser.nextText());
                                break;
                            case DELTA_CONTENT_SIZE:
                                result.setDeltaContentSize(parser.nextText());
                                break;
                            case SIGNATURE:
                                result.setSignature(parser.nextText());
                                break;
                            case G_SIGNATURE_DOWNLOAD_URL:
                                result.setgSignatureDownloadURL(parser.nextText());
                                break;
                            case PRODUCT_ID:
                                result.setProductId(parser.nextText());
                                break;
                            case PRODUCE_NAME:
                                result.setProductName(parser.nextText());
                                break;
                        }
                        break;
                }

                // Advances one event; TEXT and END_TAG events pass through the outer switch
                // untouched.
                eventType = parser.next();
            }

            return result;
        }
        catch (IOException | XmlPullParserException e) {
            MdecLogger.d(TAG, "Parse result, " + e.toString());
            // A malformed document discards anything parsed so far, since null is returned rather
            // than the partial StubData.
            return null;
        }
        finally {
            // Reached only after the first try succeeded, so conn is non-null and is released on
            // both success and parse failure.
            conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(StubData result) {
        // type 1: update check, type 2: download URL request
        if (1 == mType) {
            // A null or error result goes to onUpdateCheckFail, so that listener must accept null.
            if (null == result || AppsStubUtil.isError(result)) {
                MdecLogger.d(TAG, "UpdateCheckFail");
                mListener.onUpdateCheckFail(result);
            } else {
                // Checks run in this order and the first match wins; if none match, no callback
                // fires.
                if (AppsStubUtil.isNoMatchingApplication(result)) {
                    MdecLogger.d(TAG, "NoMatchingApplication");
                    mListener.onNoMatchingApplication(result);
                } else if (AppsStubUtil.isUpdateNotNecessary(result)) {
                    MdecLogger.d(TAG, "UpdateNotNecessary");
                    mListener.onUpdateNotNecessary(result);
                } else if (AppsStubUtil.isUpdateAvailable(result)) {
                    MdecLogger.d(TAG, "UpdateAvailable, version code: " + result.getVersionCode());
                    mListener.onUpdateAvailable(result);
                }
            }
        } else if (2 == mType) {
            // Null and not-available results both go to onGetDownloadUrlFail, again possibly with
            // null.
            if (null == result || AppsStubUtil.isDownloadNotAvailable(result)) {
                MdecLogger.d(TAG, "GetDownloadUrlFail");
                mListener.onGetDownloadUrlFail(result);
            } else {
                // A result that is neither not-available nor available triggers no callback.
                if (AppsStubUtil.isDownloadAvailable(result)) {
                    MdecLogger.d(TAG, "GetDownloadUrlSuccess");
                    mListener.onGetDownloadUrlSuccess(result);
                }
            }
        }
    }

    /**
     * Executes {@link StubRequest} task.
     */
    public void run() {
        // Runs on the shared thread pool with mUrl as the only parameter; setUrl, setType and
        // setListener must come first.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);
    }

    /**
     * Sets {@link StubListener} listening to STUB server result.
     *
     * @param listener listener
     */
    public void setListener(StubListener listener) {
        mListener = listener;
    }

    /**
     * Must be 1 or 2 for onPostExecute to report anything; any other value makes it call no
     * listener method.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
