/*
 * Holds the fixed strings the client uses: HTTP method names, header names and values, a path
 * separator and segment, and the configuration keys read by NLPClient.getInstance, each exposed
 * through get().
 */
package com.norvatia.nlp;

enum Constants {
	POST("POST"), GET("GET"), PUT("PUT"), DELETE("DELETE"),

	// Request headers and paths
	CONTENT_TYPE("Content-Type"), 
	APPLICATION_JSON("application/json; utf-8"),
	FORM_DATA("application/x-www-form-urlencoded"), 
	AUTHORIZATION("Authorization"), 
	ISCSIGNATURE("iscsignature"), 
	ZOHO_OAUTHTOKEN("Zoho-oauthtoken "), 
	URISEPARATOR("/"), 
	CONTENT("content"),
	
	// configuration keys
	SERVER("nlp.api.client.server"), 
	DEPLOYMENT("nlp.api.client.deployment");

	private String value;

	Constants(String val) {
		this.value = val;
	}

	public String get() {
		return this.value;
	}

}
