/*
 * Describes a translation request in one of three forms: a list of sentences with a target
 * language, an input file with a target language, or only a job id. Sentences are wrapped in a
 * JSON text object that setText rebuilds whenever they change. getParamsMap and getParamsJson then
 * copy that text and the language codes into the inherited parameter containers.
 */
package com.norvatia.nlp;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class TranslationVO extends NLPVO {

    private static Logger LOGGER = Logger.getLogger(NLPClient.class.getName());

    private static final String INPUTFILE = "file";
    private static final String TEXT = "text";
    private static final String SENTENCES = "sentences";
    private static final String SOURCELANGUAGE = "source_language";
    private static final String TARGETLANGUAGE = "target_language";

    private JSONObject text;
    private FileVO inputFile;
    private List<String> sentences;
    private String sourceLanguage;
    private String targetLanguage;
    private String jobId;

    /**
     * Example: sentences ["Hi", "Bye"] with target "fr" give text {"sentences":["Hi","Bye"]}, so
     * getParamsMap later yields that text, a null source language and "fr".
     */
    public TranslationVO(List<String> sentences, String targetLanguage) {
        this.sentences = sentences;
        setText(sentences);
        this.targetLanguage = targetLanguage;
    }

    public TranslationVO(FileVO inputFile, String targetLanguage) {
        this.inputFile = inputFile;
        // The file must be non-null here, since it is immediately tagged with the field name
        // "file"; setInputFile does the same.
        this.inputFile.setFieldName(INPUTFILE);
        this.targetLanguage = targetLanguage;
    }

    /**
     * Only the job id is set, so text stays null and neither parameter method adds a text entry.
     */
    public TranslationVO(String jobId) {
        this.jobId = jobId;
    }

    public JSONObject getText() {
        return text;
    }

    /**
     * Builds a fresh wrapper each time but leaves the sentences field alone; setSentences updates
     * both together.
     */
    public TranslationVO setText(List<String> sentences) {
        this.text = new JSONObject();
        this.text.put(SENTENCES, sentences);
        return this;
    }

    public List<String> getSentences() {
        return this.sentences;
    }

    public TranslationVO setSentences(List<String> sentences) {
        this.sentences = sentences;
        setText(sentences);
        return this;
    }

    public String getSourceLanguage() {
        return sourceLanguage;
    }

    public TranslationVO setSourceLanguage(String sourceLanguage) {

        this.sourceLanguage = sourceLanguage;
        return this;
    }
    
    public String getTargetLanguage() {
        return targetLanguage;
    }
    
    public TranslationVO setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
        return this;
    }

    public FileVO getInputFile() {
        return inputFile;
    }

    public TranslationVO setInputFile(FileVO inputFile) {
        this.inputFile = inputFile;
        this.inputFile.setFieldName(INPUTFILE);
        return this;
    }

    public String getJobId() {
        return jobId;
    }

    public TranslationVO setJobId(String jobId) {
        this.jobId = jobId;
        return this;
    }


    @Override
    public Map<String, Object> getParamsMap() {
        
        // Both language keys go into the map whether or not text exists, and an unset language is
        // stored as a null value.
        if (this.text != null) {
           paramsMap.put(TEXT, getText());   
           paramsMap.put(SOURCELANGUAGE, getSourceLanguage());
           paramsMap.put(TARGETLANGUAGE, getTargetLanguage());
        }
        else {
            paramsMap.put(SOURCELANGUAGE, getSourceLanguage());
            paramsMap.put(TARGETLANGUAGE, getTargetLanguage());
        }
        return paramsMap;
    }

    @Override
    public JSONObject getParamsJson() {
        

        // Unlike getParamsMap, nothing is added when text is null; org.json's put also removes a
        // key whose value is null, so an unset source language is simply left out.
        if (this.text != null) {
           paramsJson.put(TEXT, getText());   
           paramsJson.put(SOURCELANGUAGE, getSourceLanguage());
           paramsJson.put(TARGETLANGUAGE, getTargetLanguage());
        }

        return paramsJson;
    }
}
