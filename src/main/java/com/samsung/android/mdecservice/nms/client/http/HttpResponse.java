/*
 * Value object for an HTTP outcome: a status code, a reason text and an optional additional
 * reason. Equality is loose. Codes must match, and reasons are compared ignoring case only when
 * both sides have one, so a response built from a code alone equals any constant with that code.
 * The additional reason never affects equality and only shows in toString.
 */
package com.samsung.android.mdecservice.nms.client.http;

import android.text.TextUtils;

import okhttp3.Headers;

public class HttpResponse {
	protected int mCode;
	protected String mReason;
	protected String mAdditionalReason;
	
	public HttpResponse(int code, String reason) {
		mCode = code;
		mReason = reason;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		
		if(!(o instanceof HttpResponse)) {
			return false;
		}
		
		
		HttpResponse compareTarget = (HttpResponse)o;
		
		//when either reason is missing, only the codes are compared.
		if(TextUtils.isEmpty(mReason) || TextUtils.isEmpty(compareTarget.mReason)) {
			result = mCode == compareTarget.mCode;
		} else {
			result = mCode == compareTarget.mCode && mReason.equalsIgnoreCase(compareTarget.mReason); 
		}
		
		return result;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mCode;
		result = prime * result + ((mReason == null) ? 0 : mReason.hashCode());
		
		return result;
	}
	
	@Override
	public String toString() {
		String desc;
		if(TextUtils.isEmpty(mAdditionalReason)) {
			// Gives, e.g., "[404 - Not Found]", or "[403 - Forbidden - Invalid Access Token]" when
			// an additional reason is set; a null reason prints as "null".
			desc = "["+mCode+" - "+mReason+"]";
		} else {
			desc = "["+mCode+" - "+mReason+" - " +mAdditionalReason+"]";
		}
		
		return desc;
	}
	
	public HttpResponse(int code, String reason, String additionalReason) {
		mCode = code;
		mReason = reason;
		mAdditionalReason = additionalReason;
	}
	
	//the response object is not used; only the code is kept.
	public HttpResponse(int code, Headers response) {
		mCode = code;
	}

	public String getAdditionalReason() {
		return mAdditionalReason;
	}
	
	public int getCode() {
		return mCode;
	}
	
	public String getReason() {
		return mReason;
	}
}
