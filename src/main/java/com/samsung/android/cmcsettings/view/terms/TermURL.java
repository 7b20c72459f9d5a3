package com.samsung.android.cmcsettings.view.terms;

import com.samsung.android.mdeccommon.tools.MdecLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A terms or privacy page with its candidate links, most specific first (country and language,
 * then the global page). getFinalUrl checks the candidates in turn with TnCPPLinkCheckThread and
 * returns the first that answers HTTP 200; when none does, the last (global) one. It blocks, so it
 * runs off the main thread.
 */
public class TermURL {
    private static final String LOG_TAG = "mdec/" + TermURL.class.getSimpleName();
    private static final long CHECK_TIMEOUT_SECONDS = 25;

    private final List<String> mCandidates;

    TermURL(List<String> candidates) {
        mCandidates = candidates;
    }

    public String getFinalUrl() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            for (int i = 0; i < mCandidates.size() - 1; i++) {
                String candidate = mCandidates.get(i);
                try {
                    Future<?> valid = executor.submit(new TnCPPLinkCheckThread(new URL(candidate)));
                    if (Boolean.TRUE.equals(valid.get(CHECK_TIMEOUT_SECONDS, TimeUnit.SECONDS))) {
                        return candidate;
                    }
                } catch (MalformedURLException e) {
                    MdecLogger.e(LOG_TAG, "bad url " + candidate);
                } catch (Exception e) {
                    MdecLogger.e(LOG_TAG, "check failed: " + e.getMessage());
                }
            }
        } finally {
            executor.shutdownNow();
        }
        return mCandidates.get(mCandidates.size() - 1);
    }
}
