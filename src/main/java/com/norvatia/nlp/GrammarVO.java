/*
 * Carries a grammar-check request: the sentences, an optional language and a beta flag. Setters
 * return the object for chaining, and setBeta keeps a request header in step with the flag. Both
 * getParams methods write the fields into the inherited map or JSON object and return that
 * container; checkGrammar sends the JSON one.
 */
package com.norvatia.nlp;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GrammarVO extends NLPVO {
	protected static final String SENTENCES = "sentences";
	protected static final String LANGUAGE = "language";
	protected static final String ZOHO_SERVER_TYPE = "ZOHO-SERVER-TYPE";
	protected static final String BETA = "beta";

	private List<String> sentences;
	private String language;
	private boolean isBeta;
	
	public GrammarVO(List<String> sentences) {
		this.sentences = sentences;
	}
	
	public List<String> getSentences() {
		return sentences;
	}
	public GrammarVO setSentences(List<String> sentences) {
		this.sentences = sentences;
		return this;
	}

	public String getLanguage() {
		return language;
	}
	public GrammarVO setLanguage(String language) {
		this.language = language;
		return this;
	}

	public boolean isBeta() {
		return isBeta;
	}

	public GrammarVO setBeta(boolean beta) {
		this.isBeta = beta;
		// True adds the ZOHO-SERVER-TYPE header with the value beta. False removes it, so a reused
		// object stops sending it.
		if(isBeta) {
			setHeader(ZOHO_SERVER_TYPE, BETA);
		} else {
			if(headersMap.containsKey(ZOHO_SERVER_TYPE)) {
				headersMap.remove(ZOHO_SERVER_TYPE);
			}
		}
		return this;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		paramsMap.put(SENTENCES, getSentences());
		if (language != null) {
			paramsMap.put(LANGUAGE, getLanguage());
		}
		return paramsMap;
	}

	@Override
	public JSONObject getParamsJson() {
		paramsJson.put(SENTENCES, getSentences());
		if (language != null) {
			paramsJson.put(LANGUAGE, getLanguage());
		}
		return paramsJson;
	}
}
