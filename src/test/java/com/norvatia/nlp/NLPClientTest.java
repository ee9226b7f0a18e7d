/*
 * Checks that NLPClient.getInstance gives a client only when both the server and deployment
 * properties hold constant names in exact case; a lower-case name or a missing deployment gives
 * null, and both keys are cleared after each test.
 */
package com.norvatia.nlp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

public class NLPClientTest {

	@After
	public void clearKeys() {
		System.clearProperty(Constants.SERVER.get());
		System.clearProperty(Constants.DEPLOYMENT.get());
	}

	@Test
	public void getInstanceNeedsBothKeysAsConstantNames() {
		System.setProperty(Constants.SERVER.get(), "JAVA");
		System.setProperty(Constants.DEPLOYMENT.get(), "CSEZ");
		assertNotNull(NLPClient.getInstance());

		System.setProperty(Constants.SERVER.get(), "java");
		assertNull(NLPClient.getInstance());

		System.setProperty(Constants.SERVER.get(), "PYTHON");
		System.clearProperty(Constants.DEPLOYMENT.get());
		assertNull(NLPClient.getInstance());
	}
}
