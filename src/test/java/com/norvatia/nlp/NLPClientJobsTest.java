/*
 * Each test picks a server by setting the server and deployment system properties, asks
 * NLPClient.getInstance for a client, and checks the answers of an HttpServer started once for the
 * class on a free local port. The client's plain http URLs reach that server because
 * http.proxyHost and http.proxyPort point at it. All four properties are cleared after the class
 * so that later test classes start without them.
 */
package com.norvatia.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import nlpserver.NLPServer;

/**
 * Runs each job through NLPClient.getInstance() against the stand-in server, reached through the
 * JVM's proxy settings.
 */
public class NLPClientJobsTest {
	/**
	 * The blank middle line is expected back empty, and the input's trailing newline adds no
	 * fourth entry because Files.readAllLines reports no empty last line.
	 */
	private static final List<String> TRANSLATED_LINES = Arrays.asList("[de] Hello", "", "[de] World");
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 takes any free port; the real one is read back for the proxy setting.
		server = NLPServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty(Constants.SERVER.get());
		System.clearProperty(Constants.DEPLOYMENT.get());
	}

	private static NLPClient client(String server) {
		System.setProperty(Constants.SERVER.get(), server);
		// CSEZ is used because its URLs are plain http, as ClientUtilsTest shows, and only http
		// URLs go through the http.proxy properties.
		System.setProperty(Constants.DEPLOYMENT.get(), "CSEZ");
		return NLPClient.getInstance();
	}

	private static JSONObject json(Response response) {
		// The body is the failure message, so an error answer shows up when the status is not 200.
		assertEquals(response.getResponse(), 200, response.getStatus());
		return new JSONObject(response.getResponse());
	}

	private static TranslationVO textFile(String target) throws Exception {
		File file = File.createTempFile("input", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "Hello\n\nWorld\n".getBytes(StandardCharsets.UTF_8));
		return new TranslationVO(new FileVO(file, FileVO.MimeType.TEXT), target);
	}

	private static List<String> lines(Response response) throws Exception {
		// Checked first because the response file is only attached on 200; otherwise the next line
		// would hit a null file.
		assertEquals(200, response.getStatus());
		return Files.readAllLines(response.getResponseFile().toPath());
	}

	@Test
	public void translatesSentencesAsJsonAndAsForm() throws Exception {
		for (String server : Arrays.asList("JAVA", "PYTHON")) {
			JSONObject answer = json(client(server).doTranslation(new TranslationVO(Arrays.asList("Hello", "World"), "fr")));
			assertEquals("[fr] Hello", answer.getJSONArray("translation").getJSONObject(0).getString("translate"));
			assertEquals("[fr] World", answer.getJSONArray("translation").getJSONObject(1).getString("translate"));
		}
		// A target outside the server's list comes back as a 400 Response with an error body,
		// since HttpUtils returns error statuses rather than throwing.
		Response unlisted = client("JAVA").doTranslation(new TranslationVO(Arrays.asList("Hello"), "xx"));
		assertEquals(400, unlisted.getStatus());
		assertTrue(new JSONObject(unlisted.getResponse()).has("error"));
	}

	@Test
	public void translatesTextFileLineByLine() throws Exception {
		assertEquals(TRANSLATED_LINES, lines(client("JAVA").doTranslation(textFile("de"))));

		TranslationVO html = textFile("de");
		// Changing the mime type after construction must make doTranslation throw
		// FILE_TYPE_NOT_SUPPORTED rather than return an error status.
		html.getInputFile().setMimeType(FileVO.MimeType.HTML);
		try {
			client("JAVA").doTranslation(html);
			fail("expected NLPException");
		} catch (NLPException e) {
			assertEquals(NLPException.ErrorCode.FILE_TYPE_NOT_SUPPORTED, e.getErrorCode());
		}
	}

	@Test
	public void fileTranslationRoundTrip() throws Exception {
		NLPClient client = client("JAVA");
		String jobId = json(client.doFileTranslation(textFile("de"))).getString("id");
		JSONObject status = json(client.getFileTranslationStatus(jobId));
		assertEquals("txt", status.getString("mime-type"));
		assertEquals(TRANSLATED_LINES, lines(client.getFileTranslationResponse(jobId, FileVO.MimeType.TEXT)));
		// Passing the status JSON instead of the id and mime type must give the same lines.
		assertEquals(TRANSLATED_LINES, lines(client.getFileTranslationResponse(status)));
	}

	@Test
	public void fileTranslationWithOAuthIsSeenOnlyWithThatToken() throws Exception {
		NLPClient client = client("JAVA");
		String jobId = json(client.doFileTranslation(textFile("de"), "token-1")).getString("id");
		JSONObject status = json(client.getFileTranslationStatus(jobId, "token-1"));
		assertEquals(TRANSLATED_LINES, lines(client.getFileTranslationResponse(status, "token-1")));
		// Without the token the same job is reported as 404, returned as a status rather than
		// thrown.
		assertEquals(404, client.getFileTranslationStatus(jobId).getStatus());
	}

	@Test
	public void listsSupportedLanguages() throws Exception {
		assertTrue(json(client("JAVA").getLanguagesSupportedForTranslation()).getJSONArray("languages").toList().contains("fr"));
	}

	@Test
	public void detectsLanguageOfTextAndSentences() throws Exception {
		NLPClient client = client("JAVA");
		assertEquals("fr", json(client.detectLanguage(new LanguageDetectionVO("bonjour le monde"))).getString("language"));
		JSONObject answer = json(client.detectLanguage(new LanguageDetectionVO(Arrays.asList("the cat is good", "der Hund ist gut"))));
		assertEquals(Arrays.asList("en", "de"), answer.getJSONArray("languages").toList());
	}

	@Test
	public void checksGrammarOnBetaAndStable() throws Exception {
		NLPClient client = client("JAVA");
		// setBeta returns the VO itself, so the same object is reused for the stable call by
		// flipping the flag.
		GrammarVO grammar = new GrammarVO(Arrays.asList("I saw the the cat")).setBeta(true);
		JSONObject answer = json(client.checkGrammar(grammar));
		assertEquals("I saw the cat", answer.getJSONArray("corrections").getJSONObject(0).getString("suggestion"));
		assertEquals("beta", answer.getString("server_type"));
		assertEquals("stable", json(client.checkGrammar(grammar.setBeta(false))).getString("server_type"));
	}

	@Test
	public void classifiesIndustryAsJsonAndAsForm() throws Exception {
		for (String server : Arrays.asList("JAVA", "PYTHON")) {
			// setAcceptLanguage chains like setBeta; the language is expected back unchanged in
			// the answer.
			IndustryClassificationVO params = new IndustryClassificationVO("The bank gave us a loan").setAcceptLanguage("fr");
			JSONObject answer = json(client(server).classifyIndustry(params));
			assertEquals("Finance", answer.getString("industry"));
			assertEquals("fr", answer.getString("language"));
		}
	}

	@Test
	public void fileTranslationIsNotSupportedOnPython() throws Exception {
		try {
			// Expected to fail with API_NOT_SUPPORTED, the code HttpUtils.openConnection throws
			// when there is no URL, before any request is sent.
			client("PYTHON").doFileTranslation(textFile("de"));
			fail("expected NLPException");
		} catch (NLPException e) {
			assertEquals(NLPException.ErrorCode.API_NOT_SUPPORTED, e.getErrorCode());
		}
	}
}
