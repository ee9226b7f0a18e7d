/*
 * Each public method goes through openConnection, which rejects a null URL and sets the method and
 * auth header. It then sets a content type and body and ends in send, which writes the body, reads
 * status and body, and always disconnects. Request properties and setDoOutput must all be set
 * before send, because writing the body or reading the status commits the request. getFileData is
 * getFormData plus a temporary file.
 */
package com.norvatia.nlp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * HTTP calls of the NLP APIs on HttpURLConnection, so the JVM's proxy settings apply. Every call
 * returns the status and body as received, error statuses included.
 */
class HttpUtils {
	private static final Logger LOGGER = Logger.getLogger(HttpUtils.class.getName());
	/**
	 * Multipart headers and boundaries must end in CRLF whatever the platform line separator is.
	 */
	private static final String CRLF = "\r\n";

	public static Response postJsonData(String url, JSONObject json, Map<String, Object> headers,
			NLPClientImpl.AuthType authType, String authString) throws Exception {
		HttpURLConnection connection = openConnection(url, Constants.POST.get(), authType, authString);
		connection.setRequestProperty(Constants.CONTENT_TYPE.get(), Constants.APPLICATION_JSON.get());
		// Set after the JSON content type, so a caller header of the same name replaces it.
		for (Map.Entry<String, Object> header : headers.entrySet()) {
			connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
		}
		return send(connection, json.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static Response postFormData(String url, Map<String, Object> params, NLPClientImpl.AuthType authType,
			String authString) throws Exception {
		HttpURLConnection connection = openConnection(url, Constants.POST.get(), authType, authString);
		connection.setRequestProperty(Constants.CONTENT_TYPE.get(), Constants.FORM_DATA.get());
		// An empty or all-null map still sends a POST, since a zero-length body is not null in
		// send.
		return send(connection, encodeParams(params).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Sends each non-null param as a field and the file as a part named fieldName.
	 */
	public static Response postMultiPartData(String url, Map<String, Object> params, File file, String fieldName,
			NLPClientImpl.AuthType authType, String authString) throws Exception {
		// The nanoTime suffix makes each call's boundary different; the boundary must not appear
		// inside any part.
		String boundary = "NLPClientBoundary" + System.nanoTime();
		HttpURLConnection connection = openConnection(url, Constants.POST.get(), authType, authString);
		connection.setRequestProperty(Constants.CONTENT_TYPE.get(), "multipart/form-data; boundary=" + boundary);
		StringBuilder fields = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			if (param.getValue() != null) {
				fields.append("--").append(boundary).append(CRLF)
						.append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"')
						.append(CRLF).append(CRLF).append(param.getValue()).append(CRLF);
			}
		}
		// The file part always comes last, labelled octet-stream whatever the file's real type.
		fields.append("--").append(boundary).append(CRLF)
				.append("Content-Disposition: form-data; name=\"").append(fieldName)
				.append("\"; filename=\"").append(file.getName()).append('"').append(CRLF)
				.append("Content-Type: application/octet-stream").append(CRLF).append(CRLF);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(fields.toString().getBytes(StandardCharsets.UTF_8));
		body.write(Files.readAllBytes(file.toPath()));
		// The leading CRLF ends the file bytes and the trailing dashes mark the final boundary, so
		// one field a=1 gives --B, its header, a blank line, 1, --B, the file headers, a blank
		// line, the bytes, then --B--.
		body.write((CRLF + "--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8));
		return send(connection, body.toByteArray());
	}

	public static Response getFormData(String url, Map<String, Object> params, NLPClientImpl.AuthType authType,
			String authString) throws Exception {
		String query = encodeParams(params);
		// A null url is passed on unchanged so that openConnection reports API_NOT_SUPPORTED, and
		// an empty query adds no '?'; params {q=a b} give url?q=a+b.
		String fullUrl = (url == null || query.isEmpty()) ? url : url + "?" + query;
		return send(openConnection(fullUrl, Constants.GET.get(), authType, authString), null);
	}

	/**
	 * On status 200 the body is saved to a temporary file with the extension of the mime type,
	 * deleted when the JVM exits, and set as the response file.
	 */
	public static Response getFileData(String url, Map<String, Object> params, FileVO.MimeType mimeType,
			NLPClientImpl.AuthType authType, String authString) throws Exception {
		Response response = getFormData(url, params, authType, authString);
		// Only a 200 gets a file; other statuses return with getResponseFile still null and the
		// error body in getResponse.
		if (response.getStatus() == HttpURLConnection.HTTP_OK) {
			File resultFile = File.createTempFile("response", FileVO.getFileExtension(mimeType));
			resultFile.deleteOnExit();
			Files.write(resultFile.toPath(), response.getResponse().getBytes(StandardCharsets.UTF_8));
			response.setResponseFile(resultFile);
		}
		return response;
	}

	/**
	 * A null url means the action has no endpoint on the configured server.
	 */
	private static HttpURLConnection openConnection(String url, String method, NLPClientImpl.AuthType authType,
			String authString) throws Exception {
		if (url == null) {
			throw new NLPException(NLPException.ErrorCode.API_NOT_SUPPORTED);
		}
		LOGGER.fine(ClientUtils.getMsg("{0} {1}", method, url));
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		// For OAuth the token follows the prefix constant in Authorization; any other type sends
		// authString as the ISCSIGNATURE header, or no auth header at all when it is null.
		if (authType == NLPClientImpl.AuthType.OAUTH) {
			connection.setRequestProperty(Constants.AUTHORIZATION.get(), Constants.ZOHO_OAUTHTOKEN.get() + authString);
		} else if (authString != null) {
			connection.setRequestProperty(Constants.ISCSIGNATURE.get(), authString);
		}
		return connection;
	}

	private static Response send(HttpURLConnection connection, byte[] body) throws Exception {
		try {
			// setDoOutput must come before getOutputStream; a null body leaves the request without
			// output, as a GET needs.
			if (body != null) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body);
				}
			}
			int status = connection.getResponseCode();
			// getInputStream throws for statuses of 400 and up, so their body is read from the
			// error stream, which can be null and then gives an empty body; error statuses thus
			// reach the caller as a Response, not as an exception.
			InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			if (in != null) {
				try (InputStream stream = in) {
					byte[] buffer = new byte[8192];
					for (int read; (read = stream.read(buffer)) != -1;) {
						received.write(buffer, 0, read);
					}
				}
			}
			return new Response(status, new String(received.toByteArray(), StandardCharsets.UTF_8));
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Joins non-null params as form-encoded pairs in the map's iteration order, with '&' only
	 * between pairs; {q=a b, n=null, k=1} gives q=a+b&k=1.
	 */
	private static String encodeParams(Map<String, Object> params) throws Exception {
		StringBuilder encoded = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			if (param.getValue() != null) {
				if (encoded.length() > 0) {
					encoded.append('&');
				}
				encoded.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
		}
		return encoded.toString();
	}
}
