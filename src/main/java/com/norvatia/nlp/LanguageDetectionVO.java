/*
 * Carries a language-detection request that holds either one text or a list of sentences, and each
 * constructor sets only one of them. When both are set, text wins in both parameter builders.
 */
package com.norvatia.nlp;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LanguageDetectionVO extends NLPVO{
	private static final String TEXT = "text";
	private static final String SENTENCES = "sentences";
	private String text;
	private List<String> sentences; 
	
	public LanguageDetectionVO(String text) {
		this.text = text;
	}
	
	public LanguageDetectionVO(List<String> sentences) {
		this.sentences = sentences;
	}
	
	public String getText() { 
		return text;
	}
	
	public LanguageDetectionVO setText(String text) {
		this.text = text;
		return this;
	}
	
	public List<String> getSentences() {
		return sentences;
	}
	
	public LanguageDetectionVO setSentences(List<String> sentences) {
		this.sentences = sentences;
		return this;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// detectLanguage chooses JSON whenever sentences is non-null. An object with both fields
		// set is therefore posted as JSON that carries only text.
		if (text != null) {
			paramsMap.put(TEXT, getText());
		} else {
			paramsMap.put(SENTENCES, getSentences());
		}
		return paramsMap;
	}

	@Override
	public JSONObject getParamsJson() {
		if (text != null) {
			paramsJson.put(TEXT, getText());
		} else {
			paramsJson.put(SENTENCES, getSentences());
		}
		return paramsJson;
	}

}
