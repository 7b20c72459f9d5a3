package com.samsung.android.mdecservice.nms.client.http.okhttp;

import f5.a0_2;
import f5.e_2;
import f5.g_2;
import f5.j_2;
import f5.o_2;

import java.io.IOException;

import s4.d0_2;
import s4.w_2;

/**
 * Wraps a response body so that each read reports download progress.
 */
public class ProgressResponseBody extends d0_2 {

  private final d0_2 responseBody;
  private final ProgressListener progressListener;
  private g_2 bufferedSource;
  private static final int PROGRESS_MULTIPLIER = 10;

  public ProgressResponseBody(d0_2 responseBody, ProgressListener progressListener) {
    this.responseBody = responseBody;
    this.progressListener = progressListener;
  }

  @Override
  public long contentLength() {
    return responseBody.contentLength();
  }

  @Override
  public w_2 contentType() {
    return responseBody.contentType();
  }

  @Override
  public g_2 source() {
    // The wrapped source is built once so every caller shares the same progress counters.
    if (bufferedSource == null) {
      bufferedSource = o_2.b(source(responseBody.source()));
    }
    return bufferedSource;
  }

  private a0_2 source(a0_2 newSource) {
    return new j_2(newSource) {
      long total = 0;
      long updated = 0;
      long length = responseBody.contentLength();

      @Override
      public long read(e_2 sink, long byteCount) throws IOException {
        long rt = super.read(sink, byteCount);
        total += (rt != -1) ? rt : 0;
        // Reports at end of stream, or after more than a tenth of length since the last report. A
        // negative length makes every read report.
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
