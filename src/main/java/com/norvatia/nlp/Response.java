/*
 * Holds one call's HTTP status and its body text, which HttpUtils.send decodes as UTF-8; the
 * result file is attached afterwards through the setter, which HttpUtils.getFileData calls only on
 * status 200.
 */
package com.norvatia.nlp;

import java.io.File;

/**
 * The HTTP status and body of an NLP API call, and the result file of the file jobs.
 */
public class Response {
	private int status;
	private String response;
	private File responseFile;

	public Response(int status, String response) {
		this.status = status;
		this.response = response;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * The body text, for error statuses too.
	 */
	public String getResponse() {
		return response;
	}

	/**
	 * Null unless the call produced a file, which is deleted when the JVM exits.
	 */
	public File getResponseFile() {
		return responseFile;
	}

	public void setResponseFile(File responseFile) {
		this.responseFile = responseFile;
	}
}
