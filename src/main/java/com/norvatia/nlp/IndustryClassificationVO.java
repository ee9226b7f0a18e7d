/*
 * Carries an industry-classification request: the text in data, an optional accept language and a
 * beta flag. classifyIndustry sends getParamsJson on the JAVA server and getParamsMap as form
 * fields otherwise, so both builders write the same keys.
 */
package com.norvatia.nlp;

import java.util.Map;

import org.json.JSONObject;

public class IndustryClassificationVO extends NLPVO {
	protected static final String DATA = "data";
	protected static final String ACCEPT_LANGUAGE = "accept_language";
	protected static final String ZOHO_SERVER_TYPE = "ZOHO-SERVER-TYPE";
	protected static final String BETA = "beta";
	private String data;
	private String acceptLanguage;
	private boolean isBeta;

	public IndustryClassificationVO(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public IndustryClassificationVO setData(String data) {
		this.data = data;
		return this;
	}

	public String getAcceptLanguage() {
		return acceptLanguage;
	}

	public IndustryClassificationVO setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
		return this;
	}

	public boolean isBeta() {
		return isBeta;
	}

	public IndustryClassificationVO setBeta(boolean beta) {
		this.isBeta = beta;
		// True adds the ZOHO-SERVER-TYPE header with the value beta. False removes it, so a reused
		// object stops sending it.
		if (isBeta) {
			setHeader(ZOHO_SERVER_TYPE, BETA);
		} else {
			if (headersMap.containsKey(ZOHO_SERVER_TYPE)) {
				headersMap.remove(ZOHO_SERVER_TYPE);
			}
		}
		return this;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		paramsMap.put(DATA, getData());
		// accept_language is added only when it is set, so a null value leaves the key out instead
		// of sending null.
		if(acceptLanguage != null) {
			paramsMap.put(ACCEPT_LANGUAGE, getAcceptLanguage());
		}
		return paramsMap;
	}

	@Override
	public JSONObject getParamsJson() {
		paramsJson.put(DATA, getData());
		if(acceptLanguage != null) {
			paramsJson.put(ACCEPT_LANGUAGE, getAcceptLanguage());
		}
		return paramsJson;
	}
}
