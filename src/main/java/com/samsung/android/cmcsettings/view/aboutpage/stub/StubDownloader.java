/*
 * Downloads an APK on the shared thread pool into a temp file, keeps it only if its signature
 * check passes, and reports byte progress and the result to a StubListener on the main thread.
 * Callers set the URL, signature and listener, then call run; doInBackground yields the file path
 * or null, which onPostExecute maps to the success or failure callback.
 */
package com.samsung.android.cmcsettings.view.aboutpage.stub;

import android.os.AsyncTask;

import com.samsung.android.cmcsettings.view.aboutpage.AppsStubUtil;
import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * StubDownloader - STUB APK downloader.
 */
public class StubDownloader extends AsyncTask<String, Integer, String> {
    private static final String TAG = "mdec/APPUPDATE-StubDownloader";

    private String mUrl;
    private String mSignature;
    /**
     * Receives every callback, so it must be set before run.
     */
    private StubListener mListener;

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];

        MdecLogger.d(TAG, "apkDownloader: " + url);

        HttpURLConnection conn = null;
        File file = null;
        try {
            // A non-200 status becomes an IOException so it shares the catch below, which
            // disconnects and returns null before any file exists.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(true);

            if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
                throw new IOException("status code " + conn.getResponseCode() + " != " + HttpURLConnection.HTTP_OK);
            }

            File dir = AppsStubUtil.APK_DOWNLOAD_DIR;
            // A failed mkdirs is only logged; any resulting error surfaces from createTempFile.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                MdecLogger.d(TAG, "apkDownloader : mkdirs fail");
            }
            file = File.createTempFile(AppsStubUtil.APK_FILE_PREFIX, ".apk", dir);
            file.deleteOnExit();
        }
        catch (IOException e) {
            MdecLogger.d(TAG, "Create temp file, " + e.toString());

            if (null != conn) {
                conn.disconnect();
            }
            return null;
        }

        try (BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int sum = 0;

            int read = 0;
            while (-1 != (read = in.read(buffer))) {
                // Progress is the running byte count, not a percentage: three full reads publish
                // 1024, 2048, then 3072.
                sum += read;

                publishProgress(sum);
                out.write(buffer, 0, read);
            }

            out.flush();

            // Only a file passing the signature check is returned; otherwise it is deleted so no
            // unchecked APK is left behind.
            if (AppsStubUtil.validateApkSignature(file.getAbsolutePath(), mSignature)) {
                return file.getAbsolutePath();
            } else {
                MdecLogger.d(TAG, "Validation failed! Malformed or wrong APK");
                file.delete();
                return null;
            }
        }
        catch (IOException e) {
            MdecLogger.d(TAG, e.toString());
            file.delete();
            return null;
        }
        finally {
            // Reached on every path past the first try, so the connection is released on both
            // success and failure.
            conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Null covers every failure in doInBackground: HTTP status, file creation, I/O or
        // signature mismatch.
        if (null == result) {
            MdecLogger.d(TAG, "DownloadApkFail");
            mListener.onDownloadApkFail();
        }
        else {
            MdecLogger.d(TAG, "DownloadApkSuccess");
            mListener.onDownloadApkSuccess(result);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        mListener.onDownloadApkProgressUpdate(progress[0]);
    }

    /**
     * Executes APK downloading task.
     */
    public void run() {
        // mUrl becomes the only task parameter, read as params[0] in doInBackground.
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUrl);
    }

    /**
     * Sets {@link StubListener} listening to APK downloading task result.
     *
     * @param listener listener
     */
    public void setListener(StubListener listener) {
        mListener = listener;
    }

    /**
     * Sets signature.
     *
     * @param signature APK signature
     */
    public void setSignature(String signature) {
        mSignature = signature;
    }

    /**
     * Sets download address.
     *
     * @param url download address
     */
    public void setUrl(String url) {
        mUrl = url;
    }
}
