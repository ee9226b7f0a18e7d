package com.norvatia.nlp;

import java.io.File;

public class FileVO {
	private File file;
	private MimeType mimeType;


	/**
	 * Passed as the multipart field name when the file is uploaded.
	 */
	private String fieldName;
	
	public FileVO(File file, MimeType mimeType) {
		this.file = file;
		this.mimeType = mimeType;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Get the file's MimeType
	 *
	 * @return Nature of the file
	 */
	public MimeType getMimeType() {
		return mimeType;
	}

	/**
	 * Set the file's MimeType.
	 *
	 * @param mimeType Nature of the file
	 */
	public void setMimeType(MimeType mimeType) {
		this.mimeType = mimeType;
	}

	public String getFieldName() {
		return fieldName;
	}
	
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	/**
	 * Get file extension based on MimeType
	 * @param mimeType
	 * @return String
	 */
	public static String getFileExtension(MimeType mimeType) {
		String extension = null;
		switch(mimeType) {
			case TEXT:
				extension = ".txt";
				break;
			case HTML:
				extension = ".html";
				break;
			case XML:
				extension = ".xml";
				break;
		}
		return extension;
	}
	
	/**
	 * Get MimeType based on input file extension
	 * @param fileExtension
	 * @return MimeType
	 */
	public static MimeType getMimeType(String fileExtension) {
		MimeType mimeType = null;
		switch(fileExtension) {
			case "txt":
				mimeType = MimeType.TEXT;
				break;
			case "html":
				mimeType = MimeType.HTML;
				break;
			case "xml":
				mimeType = MimeType.XML;
				break;
		}
		return mimeType;
	}

	public enum MimeType {
		HTML("text/html"), XML("application/xml"), TEXT("text/plain");

		private String value;

		MimeType(String val) {
			this.value = val;
		}

		public String get() {
			return this.value;
		}
	}
}
