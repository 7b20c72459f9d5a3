/*
 * Catalogues HTTP outcomes as shared HttpResponse constants and maps them to other values. A
 * code-keyed map backs reason lookup. The nested enum groups codes by hundreds digit. Two
 * translators turn a response into Cmc error and failure-reason integers, matching through
 * HttpResponse.equals, so a response with an empty reason matches on its code alone. All state is
 * static and fixed once the class is initialised.
 */
package com.samsung.android.mdecservice.nms.client.http;

import java.util.HashMap;
import java.util.Map;

public class HttpResponseBox {
	/**
	 * Negative codes mark failures raised inside the client. -1/100 and -2/100 both truncate to 0,
	 * so HttpResponseType groups neither of them.
	 */
	public static final HttpResponse INTERNAL_ERROR = new HttpResponse(-1, "Internal Error");
	public static final HttpResponse INTERNAL_RETRY_ERROR = new HttpResponse(-2, "Internal Retry Error");

	public static final HttpResponse CONTINUE = new HttpResponse(100, "Continue");
	public static final HttpResponse SWITCHING_PROTOCOLS = new HttpResponse(101, "Switching Protocols");
	public static final HttpResponse PROCESSING = new HttpResponse(102, "Processing");
	/**
	 * The reason is "Ok", but equals compares reasons ignoring case, so a server response (200,
	 * "OK") still matches it in the translators below.
	 */
	public static final HttpResponse OK = new HttpResponse(200, "Ok");
	public static final HttpResponse CREATED = new HttpResponse(201, "Created");
	public static final HttpResponse ACCEPTED = new HttpResponse(202, "Accepted");
	public static final HttpResponse NON_AUTHORITATIVE_INFORMATION = new HttpResponse(203, "Non-Authoritative Information");
	public static final HttpResponse NO_CONTENT = new HttpResponse(204, "No Content");
	public static final HttpResponse RESET_CONTENT = new HttpResponse(205, "Reset Content");
	public static final HttpResponse PARTIAL_CONTENT = new HttpResponse(206, "Partial Content");
	public static final HttpResponse MULTI_STATUS = new HttpResponse(207, "Multi-Status");
	public static final HttpResponse MULTIPLE_CHOICES = new HttpResponse(300, "Multiple Choices");
	public static final HttpResponse MOVED_PERMANENTLY = new HttpResponse(301, "Moved Permanently");
	public static final HttpResponse FOUND = new HttpResponse(302, "Found");
	public static final HttpResponse SEE_OTHER = new HttpResponse(303, "See Other");
	public static final HttpResponse NOT_MODIFIED = new HttpResponse(304, "Not Modified");
	public static final HttpResponse USE_PROXY = new HttpResponse(305, "Use Proxy");
	public static final HttpResponse TEMPORARY_REDIRECT = new HttpResponse(307, "Temporary Redirect");
	public static final HttpResponse BAD_REQUEST = new HttpResponse(400, "Bad Request");
	public static final HttpResponse UNAUTHORIZED = new HttpResponse(401, "Unauthorized");
	public static final HttpResponse PAYMENT_REQUIRED = new HttpResponse(402, "Payment Required");
	public static final HttpResponse FORBIDDEN = new HttpResponse(403, "Forbidden");
	public static final HttpResponse NOT_FOUND = new HttpResponse(404, "Not Found");
	public static final HttpResponse METHOD_NOT_ALLOWED = new HttpResponse(405, "Method Not Allowed");
	public static final HttpResponse NOT_ACCEPTABLE = new HttpResponse(406, "Not Acceptable");
	public static final HttpResponse PROXY_AUTHENTICATION_REQUIRED = new HttpResponse(407, "Proxy Authentication Required");
	public static final HttpResponse REQUEST_TIMEOUT = new HttpResponse(408, "Request Timeout");
	public static final HttpResponse CONFLICT = new HttpResponse(409, "Conflict");
	public static final HttpResponse GONE = new HttpResponse(410, "Gone");
	public static final HttpResponse LENGTH_REQUIRED = new HttpResponse(411, "Length Required");
	public static final HttpResponse PRECONDITION_FAILED = new HttpResponse(412, "Precondition Failed");
	public static final HttpResponse REQUEST_ENTITY_TOO_LARGE = new HttpResponse(413, "Request Entity Too Large");
	public static final HttpResponse REQUEST_URI_TOO_LONG = new HttpResponse(414, "Request-URI Too Long");
	public static final HttpResponse UNSUPPORTED_MEDIA_TYPE = new HttpResponse(415, "Unsupported Media Type");
	public static final HttpResponse REQUESTED_RANGE_NOT_SATISFIABLE = new HttpResponse(416, "Requested Range Not Satisfiable");
	public static final HttpResponse EXPECTATION_FAILED = new HttpResponse(417, "Expectation Failed");
	public static final HttpResponse UNPROCESSABLE_ENTITY = new HttpResponse(422, "Unprocessable Entity");
	public static final HttpResponse LOCKED = new HttpResponse(423, "Locked");
	public static final HttpResponse FAILED_DEPENDENCY = new HttpResponse(424, "Failed Dependency");
	public static final HttpResponse UNORDERED_COLLECTION = new HttpResponse(425, "Unordered Collection");
	public static final HttpResponse UPGRADE_REQUIRED = new HttpResponse(426, "Upgrade Required ");
	public static final HttpResponse PRECONDITION_REQUIRED = new HttpResponse(428, "Precondition Required");
	public static final HttpResponse TOO_MANY_REQUESTS = new HttpResponse(429, "Too Many Requests");
	public static final HttpResponse REQUEST_HEADER_FIELDS_TOO_LARGE = new HttpResponse(431, "Request Header Fields Too Large");
	public static final HttpResponse INTERNAL_SERVER_ERROR = new HttpResponse(500, "Internal Server Error");
	public static final HttpResponse NOT_IMPLEMENTED = new HttpResponse(501, "Not Implemented");
	public static final HttpResponse BAD_GATEWAY = new HttpResponse(502, "Bad Gateway");
	public static final HttpResponse SERVICE_UNAVAILABLE = new HttpResponse(503, "Service Unavailable");
	public static final HttpResponse GATEWAY_TIMEOUT = new HttpResponse(504, "Gateway Timeout");
	public static final HttpResponse HTTP_VERSION_NOT_SUPPORTED = new HttpResponse(505, "HTTP Version Not Supported");
	public static final HttpResponse VARIANT_ALSO_NEGOTIATES = new HttpResponse(506, "Variant Also Negotiates");
	public static final HttpResponse INSUFFICIENT_STORAGE = new HttpResponse(507, "Insufficient Storage");
	public static final HttpResponse NOT_EXTENDED = new HttpResponse(510, "Not Extended");
	public static final HttpResponse NETWORK_AUTHENTICATION_REQUIRED = new HttpResponse(511, "Network Authentication Required"); 
	
	/**
	 * These share code and reason with FORBIDDEN. Because equals ignores the additional reason,
	 * they equal FORBIDDEN and each other, and only getAdditionalReason or toString tells them
	 * apart.
	 */
	public static final HttpResponse FORBIDDEN_INVALID_ACCESS_TOKEN = new HttpResponse(403, "Forbidden", "Invalid Access Token");
	public static final HttpResponse FORBIDDEN_NOT_AUTHORIZED = new HttpResponse(403, "Forbidden", "Not Authorized"); 
	
	
	
	/**
	 * The anonymous HashMap subclass fills itself during class initialisation. It is declared
	 * after the constants, so each put receives an already-built object rather than null. Each key
	 * is the constant's own code, and the two 403 variants have no entry.
	 */
	private final static Map<Integer, HttpResponse> mCodeResponseMap = new HashMap<Integer, HttpResponse>(){
		{
			put(-1, INTERNAL_ERROR);
			put(-2, INTERNAL_RETRY_ERROR);
			put(100, CONTINUE);
			put(101, SWITCHING_PROTOCOLS);
			put(102, PROCESSING);
			put(200, OK);
			put(201, CREATED);
			put(202, ACCEPTED);
			put(204, NO_CONTENT);
			put(205, RESET_CONTENT);
			put(206, PARTIAL_CONTENT);
			put(207, MULTI_STATUS);
			put(300, MULTIPLE_CHOICES);
			put(301, MOVED_PERMANENTLY);
			put(302, FOUND);
			put(303, SEE_OTHER);
			put(304, NOT_MODIFIED);
			put(305, USE_PROXY);
			put(307, TEMPORARY_REDIRECT);
			put(400, BAD_REQUEST);
			put(401, UNAUTHORIZED);
			put(402, PAYMENT_REQUIRED);
			put(403, FORBIDDEN);
			put(404, NOT_FOUND);
			put(405, METHOD_NOT_ALLOWED);
			put(406, NOT_ACCEPTABLE);
			put(407, PROXY_AUTHENTICATION_REQUIRED );
			put(408, REQUEST_TIMEOUT);
			put(409, CONFLICT);
			put(410, GONE);
			put(411, LENGTH_REQUIRED);
			put(412, PRECONDITION_FAILED);
			put(413, REQUEST_ENTITY_TOO_LARGE);
			put(414, REQUEST_URI_TOO_LONG);
			put(415, UNSUPPORTED_MEDIA_TYPE);
			put(416, REQUESTED_RANGE_NOT_SATISFIABLE);
			put(417, EXPECTATION_FAILED);
			put(422, UNPROCESSABLE_ENTITY);
			put(423, LOCKED);
			put(424, FAILED_DEPENDENCY);
			put(425, UNORDERED_COLLECTION);
			put(426, UPGRADE_REQUIRED);
			put(428, PRECONDITION_REQUIRED);
			put(429, TOO_MANY_REQUESTS);
			put(431, REQUEST_HEADER_FIELDS_TOO_LARGE);
			put(500, INTERNAL_SERVER_ERROR);
			put(501, NOT_IMPLEMENTED);
			put(502, BAD_GATEWAY);
			put(503, SERVICE_UNAVAILABLE);
			put(504, GATEWAY_TIMEOUT);
			put(505, HTTP_VERSION_NOT_SUPPORTED);
			put(506, VARIANT_ALSO_NEGOTIATES);
			put(507, INSUFFICIENT_STORAGE);
			put(510, NOT_EXTENDED);
			put(511, NETWORK_AUTHENTICATION_REQUIRED );
		}
	};
	
	
	/**
	 * Returns the reason of the mapped constant: 404 gives "Not Found", while an unmapped code
	 * such as 418 or 600 gives "Unknown".
	 */
	public static String getReasonByCode(int code) {
		HttpResponse response = mCodeResponseMap.get(code);
		return response != null ? response.getReason() : "Unknown";
	}
	
	
	
	/**
	 * Groups a code by its hundreds digit through integer division: 204 gives 2 (SUCCESS) and 503
	 * gives 5 (ERROR_5XX). Codes in the 1xx and 3xx ranges, and the negative internal codes, match
	 * no constant.
	 */
	public enum HttpResponseType {
		SUCCESS(2),//200s
		ERROR_4XX(4),//400s
		ERROR_5XX(5),//500s
		ERROR_6XX(6);//600s
		
		private final int mType;
		
		private HttpResponseType(int type){
			mType = type;
		}
		
		/**
		 * This overloads rather than overrides Object.equals, so it runs only when the argument's
		 * static type is HttpResponse. The response must not be null, because its code is read
		 * directly.
		 */
		public boolean equals(HttpResponse response) {
			return equals(response.getCode());	
		}
		
		public boolean equals(int code) {
			return mType == code/100;
		}
	}
	
	/**
	 * Maps a response to a Cmc error code: 200 for success, 700 for retryable failures, and 701
	 * for null and everything else. For example, 201 gives 200, 502 gives 700, 503 gives 701 and
	 * 404 gives 701. 202 also gives 701, because it is not one of the three success constants.
	 */
	public static int translateErrorCodeToCmcError(HttpResponse response) {
		int result = 701;
		
		if(response == null) {
			return 701;
		}
		
		// A 200 response with an empty reason counts as OK. One whose non-empty reason differs
		// from "Ok", say "Success", does not, and ends at 701.
		if(response.equals(HttpResponseBox.OK) 
				|| response.equals(HttpResponseBox.CREATED) 
				|| response.equals(HttpResponseBox.NO_CONTENT)) {
			result = 200;
			
		} else {
			// 5xx other than 503, or an internal retry error, map to 700
			result = HttpResponseType.ERROR_5XX.equals(response) 
				? (!response.equals(HttpResponseBox.SERVICE_UNAVAILABLE) ? 700 : 701)
				: response.equals(HttpResponseBox.INTERNAL_RETRY_ERROR)
					? 700
					: 701;
		}
		
		return result;
	}
	
	/**
	 * Gives 301 for a response equal to SERVICE_UNAVAILABLE, 500 for one equal to
	 * INTERNAL_SERVER_ERROR, and -1 otherwise, including null. For example, (503, "service
	 * unavailable") maps to 301, while (503, "Busy") maps to -1 because both reasons are non-empty
	 * and differ.
	 */
	public static int translateReasonToCmcFailureReason(HttpResponse response) {
		int result = -1;
		
		if(response == null) {
			return result;
		}
		
		if(HttpResponseBox.SERVICE_UNAVAILABLE.equals(response)) {
			result = 301;
		} else if(HttpResponseBox.INTERNAL_SERVER_ERROR.equals(response)) {
			result = 500;
		}
		
		return result;
	}

}
