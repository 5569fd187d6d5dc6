/*
 * Holds MIME type and file extension constants and maps a content type string to the extension to
 * use for it through getTypeExt. Several constants, such as MOV_TYPE, WMA_TYPE, WEB_TYPE and
 * SOAP_XML_TYPE, have no branch there, so getTypeExt returns the empty string for them.
 */
package com.pelvonia.tabservice.asynchttp;

public class HttpType {

	// PLAIN
	public static final String PLAIN_TYPE = "text/plain";
	public static final String PLAIN_EXT = ".txt";

	// JSON
	public static final String JSON_TYPE = "application/json";
	public static final String JSON_EXT = ".json";

	// javascript
	public static final String JS_TYPE = "application/javascript";
	public static final String JS_EXT = ".js";

	// BIN
	public static final String BIN_TYPE = "application/octet-stream";
	public static final String BIN_EXT = ".bin";

	// IMAGES
	public static final String JPG_TYPE = "image/jpeg";
	public static final String JPG_EXT = ".jpeg";

	public static final String JPEG_TYPE = "image/pjpeg";
	public static final String JPEG_EXT = ".pjpeg";

	public static final String PNG_TYPE = "image/png";
	public static final String PNG_EXT = ".png";

	public static final String GIF_TYPE = "image/gif";
	public static final String GIF_EXT = ".gif";

	// VIDEO
	public static final String MP4_VIDEO_TYPE = "video/mp4";
	public static final String MP4_EXT = ".mp4";

	public static final String MPEG_VIDEO_TYPE = "video/mpeg";
	public static final String MPEG_EXT = ".mpeg";

	public static final String MOV_TYPE = "video/quicktime";
	public static final String MOV_EXT = ".mov";

	/**
	 * No extension constant exists for video/ogg; getTypeExt gives it OGG_EXT, the same ".ogg" as
	 * audio/ogg.
	 */
	public static final String OGG_VIDEO_TYPE = "video/ogg";

	public static final String WEB_TYPE = "video/webm";

	// AUDIO
	public static final String MP4_TYPE = "audio/mp4";

	public static final String MPEG_TYPE = "audio/mpeg";
	
	public static final String OGG_TYPE = "audio/ogg";
	public static final String OGG_EXT = ".ogg";

	public static final String WMA_TYPE = "audio/x-ms-wma";
	public static final String WMA_EXT = ".wma";

	// DOC
	public static final String PDF_TYPE = "application/pdf";
	public static final String PDF_EXT = ".pdf";

	// ZIP
	public static final String ZIP_TYPE = "application/zip";

	public static final String GZIP_TYPE = "application/x-gzip";
	public static final String GZIP_EXT = ".gzip";

	public static final String ZIP_EXT = ".zip";

	// WEBSERVICES
	public static final String SOAP_XML_TYPE = "application/soap+xml";

	
	/**
	 * Compares the whole string with each type in turn, exactly and case-sensitively, so
	 * "application/json; charset=utf-8" or "Application/JSON" yields "" rather than ".json"; a
	 * null argument throws NullPointerException at the first equals.
	 */
	public static String getTypeExt(String httpType) {
		
		// The empty string stays the result for every type that matches no branch, so callers get
		// "" rather than null for unknown types.
		String ext = "";
		if (httpType.equals(PLAIN_TYPE)) {
			ext = PLAIN_EXT;
		} else if (httpType.equals(JSON_TYPE)) {
			ext = JSON_EXT;
		} else if (httpType.equals(BIN_TYPE)) {
			ext = BIN_EXT;
		} else if (httpType.equals(PDF_TYPE)) {
			ext = PDF_EXT;
		} else if (httpType.equals(ZIP_TYPE)) {
			ext = ZIP_EXT;
		} else if (httpType.equals(GZIP_TYPE)) {
			ext = GZIP_EXT;
		} else if (httpType.equals(GIF_TYPE)) {
			ext = GIF_EXT;
		} else if (httpType.equals(JPG_TYPE)) {
			ext = JPG_EXT;
		} else if (httpType.equals(PNG_TYPE)) {
			ext = PNG_EXT;
		} else if (httpType.equals(JPEG_TYPE)) {
			ext = JPEG_EXT;
		} else if (httpType.equals(JPG_TYPE)) {
			ext = JPEG_EXT;
		} else if (httpType.equals(MPEG_VIDEO_TYPE) || httpType.equals(MPEG_TYPE)) {
			ext = MPEG_EXT;
		} else if (httpType.equals(MP4_VIDEO_TYPE) || httpType.equals(MP4_TYPE)) {
			ext = MP4_EXT;
		} else if (httpType.equals(OGG_VIDEO_TYPE) || httpType.equals(OGG_TYPE)) {
			ext = OGG_EXT;
		}
		return ext;
	}
}
