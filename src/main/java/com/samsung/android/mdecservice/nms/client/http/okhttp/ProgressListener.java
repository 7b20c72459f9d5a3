/*
 * Callback that receives transfer progress as bytes done, the total length and a completion flag.
 */
package com.samsung.android.mdecservice.nms.client.http.okhttp;

public interface ProgressListener {
  void update(long bytesRead, long length, boolean done);
}
