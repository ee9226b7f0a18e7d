/*
 * Builds the endpoint URL for each client action. ActionURLMap keeps one URL pattern per server
 * type for every action, and getURL fills that pattern's {0} with the deployment's domain suffix.
 * For the CSEZ deployment, getURL then keeps the path and puts it under a fixed internal host. A
 * null result means the action has no endpoint for that server and deployment.
 */
package com.norvatia.nlp;

import java.text.MessageFormat;
import java.util.logging.Logger;

class ClientUtils {
	private static final Logger LOGGER = Logger.getLogger(ClientUtils.class.getName());

	/**
	 * Return the message formatted with the given arguments, or the message
	 * itself when no arguments are given
	 * 
	 * @param str message pattern
	 * @param obj arguments
	 * @return String
	 */
	public static String getMsg(String str, Object... obj) {
		// Only an explicit null array returns str unchanged. A call with no arguments passes an
		// empty array, so the pattern still goes through MessageFormat, which leaves an unfilled
		// {0} as written.
		if (obj == null) {
			return str;
		}
		return MessageFormat.format(str, obj);
	}
	
	enum ActionURLMap {

		LANGUAGE_DETECTION(
				"https://dl{0}/api/v2/nlp/language_detection/detect",
				"http://dl-language-detection{0}/language_detection"), 
		TRANSLATION(
				"https://dl{0}/api/v2/nlp/translation/translate",
				"http://dl-translate{0}/translate"), 
		TRANSLATION_FILE(
				"https://dl{0}/api/v2/nlp/translation/async",
				null), 
		TRANSLATION_SUPPORTED_LANGUAGES(
				"https://dl{0}/api/v2/nlp/translation/languages",
				null), 
		TEXT_CORRECTION(
				"https://dl{0}/api/v2/nlp/text_correction/check",
				"http://dl-grammar{0}/text_correction/check"), 
		INDUSTRY_CLASSIFICATION("https://dl{0}/api/v2/nlp/classification/industry_classification",
				"https://dl-industryclassification{0}/industry_classification");

		private final String javaPath;
		/**
		 * A null path means the action has no endpoint on that server type, and getURL returns
		 * null for it.
		 */
		private final String pythonPath;

		private ActionURLMap(String javaPath, String pythonPath) {
			this.javaPath = javaPath;
			this.pythonPath = pythonPath;
		}

		public String getJavaPath() {
			return javaPath;
		}

		public String getPythonPath() {
			return pythonPath;
		}

		public String getURL(NLPClientImpl.Server server, NLPClientImpl.Deployment deployment) {
			String url;
			if (server == NLPClientImpl.Server.JAVA) {
				if (this.getJavaPath() == null) {
					return null;
				}
				url = ClientUtils.getMsg(this.getJavaPath(), deployment.getZohoLevelDomain());
			} else {
				if (this.getPythonPath() == null) {
					return null;
				}
				// Python URLs take the domain suffix only for industry classification or the CT_DC
				// deployment. Other Python URLs get an empty string for {0}, which leaves a bare
				// service host name.
				if (this.equals(INDUSTRY_CLASSIFICATION) || deployment.equals(NLPClientImpl.Deployment.CT_DC)) {
					url = ClientUtils.getMsg(this.getPythonPath(), deployment.getZohoLevelDomain());
				} else {
					url = ClientUtils.getMsg(this.getPythonPath(), "");
				}
			}
			if (deployment == NLPClientImpl.Deployment.CSEZ) {
				String urlpath= null;
				if (server == NLPClientImpl.Server.JAVA) {
					// Splitting on the domain suffix keeps what follows it, the request path, e.g.
					// /api/v2/nlp/translation/translate for TRANSLATION. That path is then put
					// under the internal Java host.
					urlpath = url.split(deployment.getZohoLevelDomain())[1];
					url = "http://zlabsnlp-java:8080" + urlpath;
				} else {
					if (this.getPythonPath() == null) {
						return null;
					}

					// Filling {0} with :8080 and splitting on it yields the path alone, e.g.
					// /text_correction/check for TEXT_CORRECTION. The switch then picks the host
					// and port for each action.
					urlpath = ClientUtils.getMsg(this.getPythonPath(), ":8080").split(":8080")[1];
					switch (this) {
					case LANGUAGE_DETECTION:
						url = "http://zlabsnlp-grammar:8082" + urlpath;
						break;
					case TRANSLATION:
						url = "http://zlabsnlp-grammar:8081" + urlpath;
						break;
					case TEXT_CORRECTION:
						url = "http://zlabsnlp-grammar:8080" + urlpath;
						break;
					case INDUSTRY_CLASSIFICATION:
						url = "http://zlabsnlp-python1:8081" + urlpath;
						break;
					case TRANSLATION_FILE:
					case TRANSLATION_SUPPORTED_LANGUAGES:
						url = null;
						break;
					default:
						break;
					}
				}
			}
			return url;
		}
	}
}
