/*
 * Pins the endpoint that ActionURLMap.getURL builds for each Server and Deployment pair: JAVA URLs
 * carry the deployment's domain, PYTHON URLs depend on both action and deployment, CSEZ maps
 * actions to fixed hosts and ports, and a missing path gives null.
 */
package com.norvatia.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.norvatia.nlp.ClientUtils.ActionURLMap;
import com.norvatia.nlp.NLPClientImpl.Deployment;
import com.norvatia.nlp.NLPClientImpl.Server;

public class ClientUtilsTest {

	@Test
	public void javaServerFillsTheDeploymentDomain() {
		assertEquals("https://dl.zoho.com/api/v2/nlp/translation/translate",
				ActionURLMap.TRANSLATION.getURL(Server.JAVA, Deployment.US_DC));
	}

	@Test
	public void pythonServerDropsTheDomainOutsideCtDcButForIndustryClassification() {
		// On PYTHON, US_DC gets a bare service host over http, while IN_DC keeps an https domain
		// for industry classification and CT_DC keeps its domain over http.
		assertEquals("http://dl-translate/translate", ActionURLMap.TRANSLATION.getURL(Server.PYTHON, Deployment.US_DC));
		assertEquals("https://dl-industryclassification.zoho.in/industry_classification",
				ActionURLMap.INDUSTRY_CLASSIFICATION.getURL(Server.PYTHON, Deployment.IN_DC));
		assertEquals("http://dl-grammar.test-dc.example/text_correction/check",
				ActionURLMap.TEXT_CORRECTION.getURL(Server.PYTHON, Deployment.CT_DC));
	}

	@Test
	public void csezUsesTheInZoneHostsAndKeepsThePath() {
		assertEquals("http://zlabsnlp-java:8080/api/v2/nlp/translation/async",
				ActionURLMap.TRANSLATION_FILE.getURL(Server.JAVA, Deployment.CSEZ));
		assertEquals("http://zlabsnlp-grammar:8082/language_detection",
				ActionURLMap.LANGUAGE_DETECTION.getURL(Server.PYTHON, Deployment.CSEZ));
		// Even on one host the port depends on the action, so each CSEZ action is checked on its
		// own.
		assertEquals("http://zlabsnlp-grammar:8081/translate", ActionURLMap.TRANSLATION.getURL(Server.PYTHON, Deployment.CSEZ));
		assertEquals("http://zlabsnlp-grammar:8080/text_correction/check",
				ActionURLMap.TEXT_CORRECTION.getURL(Server.PYTHON, Deployment.CSEZ));
		assertEquals("http://zlabsnlp-python1:8081/industry_classification",
				ActionURLMap.INDUSTRY_CLASSIFICATION.getURL(Server.PYTHON, Deployment.CSEZ));
	}

	@Test
	public void actionsWithoutPythonPathGiveNull() {
		// This null is what HttpUtils.openConnection turns into an NLPException with
		// API_NOT_SUPPORTED.
		assertNull(ActionURLMap.TRANSLATION_FILE.getURL(Server.PYTHON, Deployment.US_DC));
	}
}
