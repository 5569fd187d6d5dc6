/*
 * Captures status, reason, content type, headers and, for HttpClient responses, the body of a
 * finished exchange, so callers can read them after the connection is done. The HttpClient
 * constructor reads the whole body into memory only for status 200; the HttpURLConnection
 * constructor, used after a download has already streamed its body to a file, records no body and
 * turns the connection's header map into Header objects.
 */
package com.pelvonia.tabservice.asynchttp;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

public class SynchronousHttpResponse {

    private static final String TAG = "SynchronousHttpResponse";
    
    public final static int STATUS_CODE_OK = 200;

    private int statusCode;
    private String statusReason;
    private String type;
    private byte[] body;
    private Header[] headers;

    public SynchronousHttpResponse(HttpResponse httpResponse, String url) throws IOException {
        headers = httpResponse.getAllHeaders();
        statusCode = httpResponse.getStatusLine().getStatusCode();
        statusReason = httpResponse.getStatusLine().getReasonPhrase();
        // Any other status, including 304, leaves type and body null.
        if (statusCode == STATUS_CODE_OK) {
            extractEntity(httpResponse);
        }
    }
    
    public SynchronousHttpResponse(HttpURLConnection urlConnection) throws IOException {
        headers = headerStringsToHeaders(urlConnection);
        statusCode = urlConnection.getResponseCode();
        statusReason = urlConnection.getResponseMessage();
        type = urlConnection.getContentType();
    }

    private void extractEntity(HttpResponse httpResponse) throws IOException {
        HttpEntity httpEntity = httpResponse.getEntity();
        // The type is the Content-Type header value as sent, parameters included, e.g.
        // "application/json; charset=utf-8".
        type = httpEntity.getContentType().getValue();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // writeTo copies the entire entity into memory, so the body size is limited by available
        // heap.
        httpEntity.writeTo(baos);
        body = baos.toByteArray();
        baos.close();
    }

    private Header[] headerStringsToHeaders(URLConnection urlConnection) {
        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
        List<Header> headers = new ArrayList<Header>();
        // Each distinct header name becomes one Header whose value joins all its values; names
        // appear in the map's iteration order.
        for (String headerName : headerFields.keySet()) {
            // HttpURLConnection includes the status line under a null key; it is no header.
            if (headerName == null) {
                continue;
            }
            String headerValue = concatenate(headerFields.get(headerName));
            headers.add(new BasicHeader(headerName, headerValue));
            Log.i(TAG, "Header = " + headerName + ": " + headerValue);
        }
        return headers.toArray(new Header[headers.size()]);
    }

    private String concatenate(List<String> headerValues) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < headerValues.size(); i++) {
            // Repeated values are joined as HTTP joins them, e.g. ["a", "b"] becomes "a, b".
            if (i > 0) {
                stringBuffer.append(", ");
            }
            stringBuffer.append(headerValues.get(i));
        }
        return stringBuffer.toString();
    }

    public Header[] getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by a caller show in later
     * calls; null when no body was read.
     */
    public byte[] getBody() {
        return body;
    }
}
