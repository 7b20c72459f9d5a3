/*
 * Holds one immutable snapshot of a payload transfer: bytes moved so far, total length, whether it
 * finished, and a context string tying it to a message.
 */
package com.samsung.android.mdecservice.nms.common.event;

public class PayloadProgressEvent {
  private final long bytesTransferred;
  private final long contentLength;
  private final boolean done;
  private final String msgContext;

  public PayloadProgressEvent(long bytesTransferred, long contentLength, boolean done, String msgContext) {
    this.bytesTransferred = bytesTransferred;
    this.contentLength = contentLength;
    this.done = done;
    this.msgContext = msgContext;
  }

  /**
   * Starting state for a transfer: zero bytes of zero length and not done; no field can change
   * afterwards, so later progress needs a new event.
   */
  public PayloadProgressEvent(String msgContext) {
    this.bytesTransferred = 0L;
    this.contentLength = 0L;
    this.done = false;
    this.msgContext = msgContext;
  }

  public long getBytesTransferred() {
    return this.bytesTransferred;
  }

  public long getContentLength() {
    return this.contentLength;
  }

  public String getMsgContext() {
    return this.msgContext;
  }

  public boolean isDone() {
    return this.done;
  }

  public String toString() {
    return "PayloadProgressEvent{bytesTransferred=" + this.bytesTransferred + ", contentLength=" + this.contentLength + ", done=" + this.done + ", msgContext='" + this.msgContext + '\'' + '}';
  }
}
