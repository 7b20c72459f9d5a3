/*
 * Holds each reply value as received, as plain text with no parsing or checks: a field stays null
 * until its setter is called, and numeric values such as versionCode, contentSize and
 * deltaContentSize have to be converted by whoever reads them.
 */
package com.samsung.android.cmcsettings.view.aboutpage;

/**
 * One answer of the app store's update-check or download request: the XML elements of the reply,
 * kept as their text.
 */
public class StubData {
    private String appId;
    /**
     * Kept as a string, so callers compare the code as text rather than as a number.
     */
    private String resultCode;
    private String resultMsg;
    /**
     * Comparing two versionCode values needs a numeric parse first, since as strings "9" sorts
     * after "10".
     */
    private String versionCode;
    private String versionName;
    private String contentSize;
    private String downloadURI;
    /**
     * The delta link and deltaContentSize are set apart from downloadURI and contentSize; nothing
     * here ties the pairs, so either may be null while the other is set.
     */
    private String deltaDownloadURI;
    private String deltaContentSize;
    private String signature;
    private String gSignatureDownloadURL;
    private String productId;
    private String productName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContentSize() {
        return contentSize;
    }

    public void setContentSize(String contentSize) {
        this.contentSize = contentSize;
    }

    public String getDownloadURI() {
        return downloadURI;
    }

    public void setDownloadURI(String downloadURI) {
        this.downloadURI = downloadURI;
    }

    public String getDeltaDownloadURI() {
        return deltaDownloadURI;
    }

    public void setDeltaDownloadURI(String deltaDownloadURI) {
        this.deltaDownloadURI = deltaDownloadURI;
    }

    public String getDeltaContentSize() {
        return deltaContentSize;
    }

    public void setDeltaContentSize(String deltaContentSize) {
        this.deltaContentSize = deltaContentSize;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The accessor names keep the field's lowercase g right after get and set, so callers spell
     * them getgSignatureDownloadURL and setgSignatureDownloadURL.
     */
    public String getgSignatureDownloadURL() {
        return gSignatureDownloadURL;
    }

    public void setgSignatureDownloadURL(String gSignatureDownloadURL) {
        this.gSignatureDownloadURL = gSignatureDownloadURL;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
