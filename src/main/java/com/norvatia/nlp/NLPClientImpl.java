/*
 * Implements NLPClient over HTTP for one server type and deployment, both fixed at construction.
 * Each public method resolves its endpoint through ClientUtils.ActionURLMap and appends any job id
 * path. It then hands off to a private helper, which turns the value object into a JSON body, form
 * fields, multipart data or query parameters for HttpUtils. Methods without an oauth argument sign
 * with ISCSIGNATURE and a null auth string; the oauth overloads pass the token with OAUTH.
 */
package com.norvatia.nlp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class NLPClientImpl implements NLPClient {
	private static final Logger LOGGER = Logger.getLogger(NLPClientImpl.class.getName());

	private Server server;
	private Deployment deployment;

	public NLPClientImpl(Server server, Deployment deployment) {
		this.server = server;
		this.deployment = deployment;
	}

	private Response postJsonAPI(String url, NLPVO params, AuthType authType, String authString) throws Exception {
		// Unlike the other helpers, this one dereferences params, so it needs a non-null value
		// object. It is also the only route that forwards the object's headers, so a header such
		// as the beta flag reaches the service only on JSON posts.
		return HttpUtils.postJsonData(url, params.getParamsJson(), params.headersMap, authType, authString);
	}

	private Response postFormAPI(String url, NLPVO params, AuthType authType, String authString) throws Exception {
		// A null value object becomes an empty map, so calls without parameters send no fields.
		Map<String, Object> paramMap = params == null ? new HashMap<>() : params.getParamsMap();
		return HttpUtils.postFormData(url, paramMap, authType, authString);
	}

	private Response postMultiPartAPI(String url, NLPVO params, FileVO file,
			AuthType authType, String authString) throws Exception {
		Map<String, Object> paramMap = params == null ? new HashMap<>() : params.getParamsMap();
		// file must be non-null; its file and field name go to HttpUtils together with the
		// parameter map.
		return HttpUtils.postMultiPartData(url, paramMap, file.getFile(), file.getFieldName(), authType, authString);
	}
	
	private Response getJsonAPI(String url, NLPVO params, AuthType authType, String authString) throws Exception {
		Map<String, Object> paramMap = params == null ? new HashMap<>() : params.getParamsMap();
		return HttpUtils.getFormData(url, paramMap, authType, authString);
	}

	/**
	 * Errors are logged and rethrown to the caller.
	 */
	private Response getFileAPI(String url, NLPVO params, FileVO.MimeType mimeType, AuthType authType, String authString) throws Exception {
		Response response = null;
		try {
			Map<String, Object> paramMap = params == null ? new HashMap<>() : params.getParamsMap();
			response = HttpUtils.getFileData(url, paramMap, mimeType, authType, authString);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return response;
	}

	@Override
	public Response doTranslation(TranslationVO params) throws Exception {
		Response response = null;
		String url = ClientUtils.ActionURLMap.TRANSLATION.getURL(server, deployment);

		// An attached input file switches to the line-by-line translation. Otherwise the JAVA
		// server gets JSON and the PYTHON server gets form fields.
		if (params.getInputFile() != null) {
			response = doSyncFileTranslation(params, AuthType.ISCSIGNATURE, null);
		} else {
			if (server.equals(Server.JAVA)) {
				response = postJsonAPI(url, params, AuthType.ISCSIGNATURE, null);
			} else {
				response = postFormAPI(url, params, AuthType.ISCSIGNATURE, null);
			}
		}
		return response;
	}

	/**
	 * Translates a text file line by line into a temporary result file attached to the response.
	 * Every exception, including the unsupported-type NLPException, is logged and rethrown. A
	 * response other than 200 is returned without a file.
	 */
	private Response doSyncFileTranslation(TranslationVO params, AuthType authType, String authString) throws Exception {
		Response response = null;
		File resultFile = null;
		PrintWriter writer = null;
		BufferedReader reader = null;
		ArrayList<String> inputSentences = new ArrayList<String>();
		try {
			// Only TEXT files are accepted; any other type fails with FILE_TYPE_NOT_SUPPORTED
			// (code 415) before the file is opened.
			if (!params.getInputFile().getMimeType().equals(FileVO.MimeType.TEXT)) {
				LOGGER.info("Given file type is not supported");
				throw new NLPException(NLPException.ErrorCode.FILE_TYPE_NOT_SUPPORTED);
			}

			reader = new BufferedReader(new FileReader(params.getInputFile().getFile()));

			String currentLine;
			// Each line becomes one sentence, blank lines included, so a three-line file sends
			// three sentences and expects three translations back.
			while ((currentLine = reader.readLine()) != null) {
				inputSentences.add(currentLine);
			}

			String url = ClientUtils.ActionURLMap.TRANSLATION.getURL(server, deployment);
			// The lines go out as the sentences of params through the JSON route, whatever the
			// server type.
			response = postJsonAPI(url, params.setSentences(inputSentences), authType, authString);
			if (response.getStatus() == HttpURLConnection.HTTP_OK) {
				JSONObject responseJson = new JSONObject(response.getResponse());
				// The body must hold a translation array whose entries are objects with a
				// translate field. org.json throws if a key is missing, and so does a failed cast;
				// the catch logs that error and rethrows it.
				JSONArray translatedSentences = (JSONArray) responseJson.get("translation");
				
				// The extension comes from the input type and is always .txt here. deleteOnExit
				// removes the file when the JVM ends, so callers must copy it to keep it.
				resultFile = File.createTempFile("response", FileVO.getFileExtension(params.getInputFile().getMimeType()));
				resultFile.deleteOnExit();

				writer = new PrintWriter(resultFile, "UTF-8");
				for (int i = 0; i < translatedSentences.length(); i++) {
					JSONObject translatedObj = (JSONObject) translatedSentences.get(i);
					writer.println(translatedObj.get("translate"));
				}
				// The file is attached while the writer is still open. The finally block closes
				// and flushes the writer before the method returns, so the caller sees the full
				// content.
				response.setResponseFile(resultFile);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} finally {
			if (writer != null) {
				writer.close();
			}

			if (reader != null) {
				reader.close();
			}
		}

		return response;
	}

	@Override
	public Response doFileTranslation(TranslationVO params) throws Exception {
		String url = ClientUtils.ActionURLMap.TRANSLATION_FILE.getURL(server, deployment);
		return postMultiPartAPI(url, params, params.getInputFile(), AuthType.ISCSIGNATURE, null);
	}

	@Override
	public Response doFileTranslation(TranslationVO params, String oauth) throws Exception {
		String url = ClientUtils.ActionURLMap.TRANSLATION_FILE.getURL(server, deployment);
		return postMultiPartAPI(url, params, params.getInputFile(), AuthType.OAUTH, oauth);
	}
	
	@Override
	public Response getFileTranslationStatus(String jobId) throws Exception {
		// The status URL is the asynchronous endpoint plus /jobId, e.g. job 42 gives .../async/42,
		// fetched with a GET that has no parameters.
		String url = ClientUtils.ActionURLMap.TRANSLATION_FILE.getURL(server, deployment) + Constants.URISEPARATOR.get() + jobId;
		return getJsonAPI(url, null, AuthType.ISCSIGNATURE, null);
	}

	@Override
	public Response getFileTranslationStatus(String jobId, String oauth) throws Exception {
		String url = ClientUtils.ActionURLMap.TRANSLATION_FILE.getURL(server, deployment) + Constants.URISEPARATOR.get() + jobId;
		return getJsonAPI(url, null, AuthType.OAUTH, oauth);
	}
	
	@Override
	public Response getFileTranslationResponse(String jobId, FileVO.MimeType responseMimeType) throws Exception {
		// The content URL adds /content after the job id, e.g. .../async/42/content. The mime type
		// is passed on to HttpUtils.getFileData with it.
		String url = ClientUtils.ActionURLMap.TRANSLATION_FILE.getURL(server, deployment) + Constants.URISEPARATOR.get() + jobId + Constants.URISEPARATOR.get() + Constants.CONTENT.get();
		return getFileAPI(url, null, responseMimeType, AuthType.ISCSIGNATURE, null);
	}
	
	@Override
	public Response getFileTranslationResponse(String jobId, FileVO.MimeType responseMimeType, String oauth) throws Exception {
		String url = ClientUtils.ActionURLMap.TRANSLATION_FILE.getURL(server, deployment) + Constants.URISEPARATOR.get() + jobId + Constants.URISEPARATOR.get() + Constants.CONTENT.get();
		return getFileAPI(url, null, responseMimeType, AuthType.OAUTH, oauth);
	}

	@Override
	public Response getFileTranslationResponse(JSONObject mqueueResponse) throws Exception {
		// The message must hold string fields id and mime-type. The type is a bare extension (txt,
		// html or xml), and any other value maps to a null MimeType.
		return getFileTranslationResponse((String)mqueueResponse.get("id"), FileVO.getMimeType((String)mqueueResponse.get("mime-type")));
	}
	
	@Override
	public Response getFileTranslationResponse(JSONObject mqueueResponse, String oauth) throws Exception {
		return getFileTranslationResponse((String)mqueueResponse.get("id"), FileVO.getMimeType((String)mqueueResponse.get("mime-type")), oauth);
	}
	
	@Override
	public Response getLanguagesSupportedForTranslation() throws Exception {
		String url = ClientUtils.ActionURLMap.TRANSLATION_SUPPORTED_LANGUAGES.getURL(server, deployment);
		return getJsonAPI(url, null, AuthType.ISCSIGNATURE, null);
	}
	
	@Override
	public Response detectLanguage(LanguageDetectionVO params) throws Exception {
		Response response = null;
		String url = ClientUtils.ActionURLMap.LANGUAGE_DETECTION.getURL(server, deployment);
		// A non-null sentence list goes as JSON; a text-only request goes as form fields.
		if(params.getSentences()!= null) {
			response = postJsonAPI(url, params, AuthType.ISCSIGNATURE, null);
		} else {
			response = postFormAPI(url, params, AuthType.ISCSIGNATURE, null);
		}
		return response;
	}
	
	@Override
	public Response checkGrammar(GrammarVO params) throws Exception {
		String url = ClientUtils.ActionURLMap.TEXT_CORRECTION.getURL(server, deployment);
		// Grammar checks always use the JSON route, whichever server type is configured.
		return postJsonAPI(url, params, AuthType.ISCSIGNATURE, null);
	}

	@Override
	public Response classifyIndustry(IndustryClassificationVO params) throws Exception {
		Response response = null;
		String url = ClientUtils.ActionURLMap.INDUSTRY_CLASSIFICATION.getURL(server, deployment);
		// The JAVA server gets a JSON body and the PYTHON server gets form fields, built by
		// getParamsJson and getParamsMap.
		if(server.equals(Server.JAVA)) {
			response = postJsonAPI(url, params, AuthType.ISCSIGNATURE, null);
		} else {
			response = postFormAPI(url, params, AuthType.ISCSIGNATURE, null);
		}
		return response;
	}

	public enum AuthType {
		/**
		 * ISCSIGNATURE calls pass a null auth string, and OAUTH calls pass the caller's token.
		 */
		OAUTH("oauth"), ISCSIGNATURE("iscsignature");

		private String value;

		AuthType(String val) {
			this.value = val;
		}

		public String get() {
			return this.value;
		}
	}
	/**
	 * NLPClient.getInstance picks the constant with valueOf on the configured string.
	 * Configuration must therefore hold the constant name, such as JAVA, not the lowercase value
	 * from get().
	 */
	public enum Server {
		JAVA("java"), PYTHON("python");

		private String value;

		Server(String val) {
			this.value = val;
		}

		public String get() {
			return this.value;
		}
	}

	/**
	 * Each suffix replaces {0} in the ActionURLMap patterns. As with Server, configuration must
	 * name the constant, e.g. US_DC.
	 */
	public enum Deployment {
		CSEZ(".secure-zone.example"), 
		CT_DC(".test-dc.example"), 
		US_DC(".zoho.com"), 
		IN_DC(".zoho.in"), 
		CN_DC(".zoho.com.cn"), 
		EU_DC(".zoho.eu"), 
		AU_DC(".zoho.com.au");

		private String domain;

		Deployment(String domain) {
			this.domain = domain;
		}

		public String getZohoLevelDomain() {
			return this.domain;
		}
	}

}
