/*
 * Streams a file as an OkHttp request body in 8192-byte segments and reports progress to a
 * ProgressListener. writeTo opens the file, copies each segment into the sink's buffer and flushes
 * it. It calls the listener roughly every tenth of the file and ends with one call flagged done.
 */
package com.samsung.android.mdecservice.nms.client.http.okhttp;

import okio.Source;
import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okhttp3.internal.Util;

public class ProgressRequestBody extends RequestBody {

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
  public void writeTo(BufferedSink sink) throws IOException {
    Source source = null;
    try {
      source = Okio.source(file);
      long total = contentLength();
      long uploaded = 0;
      long updated = 0;

      // An empty file returns -1 on the first read, so only the final done call is made, with 0 of
      // 0.
      for (long read; (read = source.read(sink.getBuffer(), SEGMENT_SIZE)) != -1; ) {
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
        Util.closeQuietly(source);
      }
    }
  }

  @Override
  public long contentLength() {
    return file.length();
  }

  @Override
  public MediaType contentType() {
    return MediaType.parse(contentType);
  }
}
