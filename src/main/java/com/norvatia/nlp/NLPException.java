/*
 * Signals a client failure tagged with an ErrorCode, plus an optional localized message and field
 * name. Every constructor passes the code's name as the exception message. A null code therefore
 * fails at construction, and getCode never sees null.
 */
package com.norvatia.nlp;

/**
 * NLPException is a custom exception for NLP related operations
 *
 */
 class NLPException extends Exception {
	String localizedMessage = null;
	ErrorCode errorCode = null;
	String fieldName = null;

	public NLPException(String localizedMessage, ErrorCode appcode, Throwable cause) {
		super(appcode.name(), cause);
		this.localizedMessage = localizedMessage;
		this.errorCode = appcode;
	}

	public NLPException(ErrorCode errorCode) {
		super(errorCode.name());
		this.errorCode = errorCode;
	}

	public NLPException(ErrorCode errorCode, String fieldName) {
		super(errorCode.name());
		this.errorCode = errorCode;
		this.fieldName = fieldName;
	}
	
	public NLPException(ErrorCode errorCode, Throwable cause) {
		super(errorCode.name(), cause);
		this.errorCode = errorCode;
	}

	public NLPException(String message, ErrorCode errorCode) {
		super(errorCode.name());
		this.errorCode = errorCode;
		this.localizedMessage = message;
	}

	public NLPException(String message, ErrorCode errorCode, String fieldName) {
		super(errorCode.name());
		this.errorCode = errorCode;
		this.localizedMessage = message;
		this.fieldName = fieldName;
	}

	public int getCode() {
		return this.errorCode.getCode();
	}

	@Override
	public String getLocalizedMessage() {
		// Returns only the stored message, which is null for constructors that take none.
		// Throwable.toString then prints just the class name and does not fall back to the code
		// name.
		return this.localizedMessage;
	}

	public ErrorCode getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Currently the error messages defined here follow HTTP Error codes
	 *
	 */
	public enum ErrorCode {
		/**
		 * NLPClientImpl throws FILE_TYPE_NOT_SUPPORTED for input files that are not plain text.
		 */
		FILE_TYPE_NOT_SUPPORTED(415), API_NOT_SUPPORTED(404);

		private final int errorCode;

		ErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getCode() {
			return errorCode;
		}
	}

}
