/*
 * Wraps a response body so that reading it reports download progress to an optional
 * ProgressListener. source() builds, once, a buffered source over a ForwardingSource whose read
 * counts bytes. It reports whenever more than a tenth of the content length has arrived since the
 * last report, and reports done when the stream ends.
 */
package com.samsung.android.mdecservice.nms.client.http.okhttp;

import okio.Source;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import java.io.IOException;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

public class ProgressResponseBody extends ResponseBody {

  private final ResponseBody responseBody;
  private final ProgressListener progressListener;
  private BufferedSource bufferedSource;
  private static final int PROGRESS_MULTIPLIER = 10;

  public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
    this.responseBody = responseBody;
    this.progressListener = progressListener;
  }

  @Override
  public long contentLength() {
    return responseBody.contentLength();
  }

  @Override
  public MediaType contentType() {
    return responseBody.contentType();
  }

  @Override
  public BufferedSource source() {
    // Cached so every caller reads the same stream and shares one set of progress counters.
    if (bufferedSource == null) {
      bufferedSource = Okio.buffer(source(responseBody.source()));
    }
    return bufferedSource;
  }

  private Source source(Source newSource) {
    return new ForwardingSource(newSource) {
      long total = 0;
      long updated = 0;
      long length = responseBody.contentLength();

      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        long rt = super.read(sink, byteCount);
        total += (rt != -1) ? rt : 0;
        // When the length is unknown (-1), every read reports, since any non-negative byte
        // difference times ten exceeds -1.
        if ((rt == -1) || ((total - updated) * PROGRESS_MULTIPLIER > length)) {
          if (progressListener != null) {
            progressListener.update(total, length, rt == -1);
          }
          updated = total;
        }
        return rt;
      }
    };
  }
}
