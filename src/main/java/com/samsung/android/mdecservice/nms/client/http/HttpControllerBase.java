/*
 * Abstract base for HTTP controllers. The constructor captures per-instance client identity from
 * the platform build info and the given context. The access token and auth URL are static, so
 * every subclass instance shares them. Subclasses supply dump and notifySaInfoRefreshed, which
 * receives a fresh token and URL.
 */
package com.samsung.android.mdecservice.nms.client.http;

import android.content.Context;
import android.os.Build;

import com.samsung.android.mdecservice.nms.common.util.NMSUtil;

public abstract class HttpControllerBase {
	protected String mClientOsVersion;
	protected String mClientModel;
	protected String mAppId;
	protected String mPackageName;
	protected String mPackageVersion;
	
	/**
	 * Static fields, so a setAccessToken or setAuthUrl call anywhere changes the value that every
	 * controller instance reads.
	 */
	protected static String mAccessToken;
	protected static String mAuthUrl;
	
	private final Context mContext;
	
	public HttpControllerBase(Context context) {
		mContext = context;
		
		// Stores the API level as a decimal string, e.g. level 30 becomes "30".
		mClientOsVersion = Integer.toString(Build.VERSION.SDK_INT);
		mClientModel = Build.MODEL;
		mAppId = "YOUR_APP_ID";
		mPackageName = mContext.getPackageName();
		mPackageVersion = NMSUtil.getVersionCode(context, context.getPackageName());
	}
	
	public static String getAccessToken() {
		return mAccessToken;
	}
	
	public static void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}
	
	public static void setAuthUrl(String authUrl) {
		mAuthUrl = authUrl;
	}

	public abstract void dump();

	public abstract void notifySaInfoRefreshed(String accessToken, String authUrl);
}
