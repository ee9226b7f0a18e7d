package com.norvatia.nlp;

import com.zoho.conf.Configuration;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Entry point for the NLP APIs. Methods without an oauth argument sign requests with iscsignature,
 * and the oauth overloads send the caller's token instead.
 */
public interface NLPClient {
	final static Logger LOGGER = Logger.getLogger(NLPClient.class.getName());

	/**
	 * Builds a client from the server and deployment configuration keys. It returns null, after
	 * logging, when a key is missing or names no enum constant, so callers must check for null.
	 */
	static NLPClient getInstance() {
		NLPClient nlpClient = null;
		try {
			// valueOf is case-sensitive, so the value must be JAVA or PYTHON, not the lower-case
			// Server.get() text.
			NLPClientImpl.Server server = NLPClientImpl.Server
					.valueOf(Configuration.getString(Constants.SERVER.get()));
			// Deployment likewise needs a constant name such as US_DC or CSEZ, not the domain.
			NLPClientImpl.Deployment deployment = NLPClientImpl.Deployment
					.valueOf(Configuration.getString(Constants.DEPLOYMENT.get()));
			nlpClient = new NLPClientImpl(server, deployment);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return nlpClient;
	}

	/**
	 * Translate languages using Zoho NLP APIs
	 * 
	 * @param params
	 * @return Response
	 * @throws Exception
	 */
	Response doTranslation(TranslationVO params) throws Exception;

	/**
	 * Initiate a new File Translation using Zoho NLP APIs
	 * 
	 * @param params
	 * @return Response
	 * @throws Exception
	 */
	Response doFileTranslation(TranslationVO params) throws Exception;

	/**
	 * Initiate a new File Translation using Zoho OAuth
	 * 
	 * @param params
	 * @param oauth Zoho oauth token
	 * @return Response
	 * @throws Exception
	 */
	Response doFileTranslation(TranslationVO params, String oauth) throws Exception;

	/**
	 * Get file translation status based on jobId
	 * 
	 * @param jobId
	 * @return Response
	 * @throws Exception
	 */
	Response getFileTranslationStatus(String jobId) throws Exception;

	/**
	 * Get file translation status based on jobId using Zoho OAuth
	 * 
	 * @param jobId
	 * @param oauth Zoho oauth token
	 * @return Response
	 * @throws Exception
	 */
	Response getFileTranslationStatus(String jobId, String oauth) throws Exception;

	/**
	 * Get file translation response based on jobId
	 * 
	 * @param jobId
	 * @param responseMimeType
	 * @return Response
	 * @throws Exception
	 */
	Response getFileTranslationResponse(String jobId, FileVO.MimeType responseMimeType) throws Exception;
	
	/**
	 * Get file translation response based on jobId using Zoho OAuth
	 * 
	 * @param jobId
	 * @param responseMimeType
	 * @param oauth Zoho oauth token
	 * @return Response
	 * @throws Exception
	 */
	Response getFileTranslationResponse(String jobId, FileVO.MimeType responseMimeType, String oauth) throws Exception;

	/**
	 * Get file translation response based on mqueue response
	 * 
	 * @param mqueueResponse
	 * @return Response
	 * @throws Exception
	 */
	Response getFileTranslationResponse(JSONObject mqueueResponse) throws Exception;
	
	/**
	 * Get file translation response based on mqueue response using Zoho OAuth
	 * 
	 * @param mqueueResponse
	 * @param oauth Zoho oauth token
	 * @return Response
	 * @throws Exception
	 */
	Response getFileTranslationResponse(JSONObject mqueueResponse, String oauth) throws Exception;

	/**
	 * Get the list of all languages for which translation can be done
	 * 
	 * @return Response
	 * @throws Exception
	 */
	Response getLanguagesSupportedForTranslation() throws Exception;

	/**
	 * Detect language from given text content
	 * 
	 * @param params
	 * @return Response
	 * @throws Exception
	 */
	Response detectLanguage(LanguageDetectionVO params) throws Exception;

	/**
	 * Perform Grammar Check on given text content
	 * 
	 * @param params
	 * @return Response
	 * @throws Exception
	 */
	Response checkGrammar(GrammarVO params) throws Exception;

	/**
	 * Perform Industry Classification on given text content
	 * 
	 * @param params
	 * @return Response
	 * @throws Exception
	 */
	Response classifyIndustry(IndustryClassificationVO params) throws Exception;

}
