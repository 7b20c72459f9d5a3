package com.samsung.android.mdecservice.nms.client.http.volley;

import org.json.JSONObject;

/**
 * The returned response's main body which is retrieved from the server.
 */
public class NmsBinaryDataObject {
  // Raw binary data from the server in the form of byte[] with JSONObject of headers
  byte[] rawData;
  JSONObject headers;

  public NmsBinaryDataObject(byte[] rawData, JSONObject headers) {
    this.rawData = rawData;
    this.headers = headers;
  }

  @Override
  public String toString() {
    // Shows the byte count instead of the bytes, and 0 when rawData is null.
    return "NmsBinaryDataObject{"
        + "headers= " + headers
        + ", rawData= " + (rawData != null ? rawData.length : 0)
        + '}';
  }

  /**
   * Getters and setters hand over the stored references, not copies.
   */
  public JSONObject getHeaders() {
    return headers;
  }

  public byte[] getRawData() {
    return rawData;
  }

  public void setHeaders(JSONObject headers) {
    this.headers = headers;
  }

  public void setRawData(byte[] rawData) {
    this.rawData = rawData;
  }
}
