package com.samsung.android.mdecservice.nms.client.http.okhttp;

import f5.a0_2;
import f5.f_2;
import f5.o_2;

import java.io.File;
import java.io.IOException;

import s4.b0_2;
import s4.w_2;

import t4.b_2;

/**
 * Request body that streams a file in 8192-byte reads and reports upload progress to the listener.
 */
public class ProgressRequestBody extends b0_2 {

  private static final int SEGMENT_SIZE = 8192;
  private static final int PROGRESS_MULTIPLIER = 10;
  private final File file;
  private final String contentType;
  private final ProgressListener listener;

  public ProgressRequestBody(String contentType, File file, ProgressListener listener) {
    this.file = file;
    this.contentType = contentType;
    this.listener = listener;
  }

  @Override
  public void writeTo(f_2 sink) throws IOException {
    a0_2 source = null;
    try {
      source = o_2.e(file);
      long total = contentLength();
      long uploaded = 0;
      long updated = 0;

      for (long read; (read = source.read(sink.m(), SEGMENT_SIZE)) != -1; ) {
        uploaded += read;
        sink.flush();
        // update not every time data are written, but with a reasonable frequency
        if ((uploaded - updated) * PROGRESS_MULTIPLIER > total) {
          listener.update(uploaded, total, false);
          updated = uploaded;
        }
      }
      // flag completion of the progress
      listener.update(uploaded, total, true);
    } finally {
      if (source != null) {
        b_2.j(source);
      }
    }
  }

  @Override
  public long contentLength() {
    return file.length();
  }

  @Override
  public w_2 contentType() {
    return w_2.f(contentType);
  }
}
