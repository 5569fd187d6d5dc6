/*
 * Performs one blocking HTTP exchange against a fixed URL and wraps the outcome in a
 * SynchronousHttpResponse. GET and POST go through an Apache HttpClient, while downloads use
 * HttpURLConnection and stream the body into a file, optionally resuming with a Range header and
 * reporting progress to a listener that can cancel. Headers added beforehand go out with every
 * kind of request, and multipart parts are only assembled when executeMultipartPostRequest runs.
 */
package com.pelvonia.tabservice.asynchttp;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class SynchronousHttpRequest {

    private static final String TAG = "SynchronousHttpRequest";
    
    /**
     * Extensions are matched case-sensitively by getMimeTypeOfFile, so "photo.JPG" gets the
     * default type.
     */
    private static final String FILE_EXT_JPEG = ".jpg";
    private static final String FILE_EXT_PNG = ".png";
    
    private static final String HEADER_RANGE = "Range";
    private static final String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";
    private static final String GET_METHOD = "GET";
    
    /**
     * Milliseconds, used for both the connect and the socket read timeout of the HttpClient; the
     * download connection does not use it.
     */
    private static final int DEFAULT_TIME_OUT = 30000;

    private static final String MIME_TYPE_TEXT_PLAIN = "text/plain";
    private static final String MIME_TYPE_JSON = "application/json";
    private static final String MIME_TYPE_PNG = "image/png";
    private static final String MIME_TYPE_JPEG = "image/jpeg";
    private static final String MIME_TYPE_DEFAULT = "application/octet-stream";
    
    private String url;
    private HttpClient httpClient;
    private SimpleMultipartEntity simpleMultipartEntity;
    /**
     * Keyed by part name, so a second part of the same kind and key replaces the first; a string
     * part and a file part may share a key.
     */
    private HashMap<String, File> fileParts = new HashMap<String, File>();
    private HashMap<String, String> stringParts = new HashMap<String, String>();
    private List<Header> headers = new ArrayList<Header>(0);

    public SynchronousHttpRequest(String url) {
        this.url = url;
        createHttpClient();
    }

    public void addHeader(Header header) {
        if (header != null) {
            headers.add(header);
        }
    }

    public void removeHeader(Header header) {
        if (header != null) {
            headers.remove(header);
        }
    }

    public void addHeaders(Collection<? extends Header> headers) {
        if (headers != null) {
            this.headers.addAll(headers);
        }
    }

    /**
     * The If-Modified-Since header from createHttpGet is added first and the stored headers after
     * it, so a stored header of the same name is sent as well rather than replacing it.
     */
    public SynchronousHttpResponse executeGetRequest(String lastModifiedTime) throws ClientProtocolException, IOException {
        HttpGet httpGet = createHttpGet(lastModifiedTime);
        for (Header header : headers) {
            httpGet.addHeader(header);
        }
        Log.i(TAG, "URL = " + url);
        return new SynchronousHttpResponse(httpClient.execute(httpGet), url);
    }

    public SynchronousHttpResponse executeDownloadRequest(File contentFile, OnSyncProgressChangedListener listener, String lastModifiedTime) throws ClientProtocolException, IOException {
        return executeDownloadRequest(contentFile, listener, false, lastModifiedTime);
    }

    /**
     * With resume false a non-null lastModifiedTime makes the request conditional; with resume
     * true a Range header asks only for bytes past the existing file. The response carries status
     * and headers but no body, since the content went to the file.
     */
    public SynchronousHttpResponse executeDownloadRequest(File contentFile, OnSyncProgressChangedListener listener, boolean resume, String lastModifiedTime) throws ClientProtocolException, IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) createURLConnection(resume, contentFile, lastModifiedTime);
        // A resumed download is appended to the existing file and counted towards the progress
        // totals; a fresh one replaces it, and a 304 leaves the cached file as it is.
        boolean append = resume || urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED;
        // Opening without append truncates the file, so for a fresh download contentFile.length()
        // below is 0 and only resumed or kept bytes are counted.
        FileOutputStream fileOutput = new FileOutputStream(contentFile, append && contentFile.exists());
        InputStream inputStream = urlConnection.getInputStream();
        int totalBytes = urlConnection.getContentLength();
        int bytesDownloaded = 0;
        // Worked case: resuming a 1000-byte file with Content-Length 4000 for the rest gives
        // totalBytes 5000, and progress runs from 1000/5000 up to 5000/5000.
        if (contentFile.exists()) {
            totalBytes += contentFile.length();
            bytesDownloaded += contentFile.length();
        }
        byte[] buffer = new byte[8192];
        int bufferLength = 0;
        boolean isCancelled = false;
        // The read happens before the cancel flag is tested, so after the listener returns true
        // one more chunk is read but not written, and the loop ends.
        while ((bufferLength = inputStream.read(buffer)) > 0 && !isCancelled) {
            fileOutput.write(buffer, 0, bufferLength);
            bytesDownloaded += bufferLength;
            if (listener != null) {
                isCancelled = listener.onSyncProgressChanged(bytesDownloaded, totalBytes);
            }
        }
        fileOutput.close();
        return new SynchronousHttpResponse(urlConnection);
    }

    public SynchronousHttpResponse executeSinglePartPostRequest(String contentString) throws ClientProtocolException, IOException {
        StringEntity stringEntity = new StringEntity(contentString, "UTF-8");
        return executePostRequest(stringEntity);
    }

    public SynchronousHttpResponse executeSinglePartPostRequest(File contentFile) throws ClientProtocolException, IOException {
        FileEntity fileEntity = new FileEntity(contentFile, getMimeTypeOfFile(contentFile));
        return executePostRequest(fileEntity);
    }

    public SynchronousHttpResponse executeMultipartPostRequest() throws ClientProtocolException, IOException {
        // A new entity is built on each call from the current parts, so repeating the request does
        // not duplicate them; string parts go in before file parts, each set in HashMap order, not
        // insertion order.
        simpleMultipartEntity = new SimpleMultipartEntity();
        addStringPartsToEntity();
        addFilePartsToEntity();
        return executePostRequest(simpleMultipartEntity);
    }

    public void addRequestPart(String key, String contentString) {
        stringParts.put(key, contentString);
    }

    public void addRequestPart(String key, File contentFile) {
        fileParts.put(key, contentFile);
    }

    private void createHttpClient() {
        httpClient = new DefaultHttpClient();
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), DEFAULT_TIME_OUT);
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), DEFAULT_TIME_OUT);
    }

    private HttpGet createHttpGet(String lastModifiedTime) {
        HttpGet httpGet = new HttpGet(url);
        if (lastModifiedTime != null) {
            httpGet.addHeader(HEADER_IF_MODIFIED_SINCE, lastModifiedTime);
        }
        return httpGet;
    }

    private URLConnection createURLConnection(boolean resume, File contentFile, String lastModifiedTime) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        if (resume) {
            if (contentFile.exists()) {
                // Asks for everything from the current file length onwards, e.g. "bytes=1000-" for
                // a 1000-byte file; when resuming without an existing file, no Range is sent and
                // the whole resource is fetched.
                urlConnection.setRequestProperty(HEADER_RANGE, "bytes=" + contentFile.length() + "-");
            }
        } else {
            if (lastModifiedTime != null) {
                urlConnection.setRequestProperty(HEADER_IF_MODIFIED_SINCE, lastModifiedTime);
            }
        }

        for (Header header : headers) {
            // setRequestProperty replaces an earlier value of the same name, so a stored Range or
            // If-Modified-Since header overrides the one set above, and among stored headers with
            // one name the last wins.
            urlConnection.setRequestProperty(header.getName(), header.getValue());
        }
        urlConnection.setRequestMethod(GET_METHOD);
        // A download sends no body: doOutput on some HttpURLConnection implementations changes the
        // method to POST, so it stays off.
        urlConnection.setDoOutput(false);
        urlConnection.connect();
        return urlConnection;
    }

    private SynchronousHttpResponse executePostRequest(HttpEntity entity) throws ClientProtocolException, IOException {
        HttpPost httpPost = createHttpPost();
        for (Header header : headers) {
            httpPost.addHeader(header);
        }
        httpPost.setEntity(entity);
        // Each POST replaces the client with a new one carrying the same timeouts; the GET path
        // keeps using whichever client was built last.
        createHttpClient();
        return new SynchronousHttpResponse(httpClient.execute(httpPost), url);
    }

    private HttpPost createHttpPost() {
        return new HttpPost(url);
    }

    private String getMimeTypeOfFile(File file) {
        String fileName = file.getName();
        return fileName.endsWith(FILE_EXT_JPEG) ? MIME_TYPE_JPEG : fileName.endsWith(FILE_EXT_PNG) ? MIME_TYPE_PNG : MIME_TYPE_DEFAULT;
    }

    private String getMimeTypeOfString(String contentString) {
        // Trimmed text starting with [ or { is labelled JSON, e.g. " {"a":1}" gives
        // application/json while "hello" gives text/plain; the text is not parsed.
        return contentString.trim().startsWith("[") || contentString.trim().startsWith("{") ? MIME_TYPE_JSON : MIME_TYPE_TEXT_PLAIN;
    }

    private void addStringPartsToEntity() {
        for (String key : stringParts.keySet()) {
            simpleMultipartEntity.addPart(key, stringParts.get(key), getMimeTypeOfString(stringParts.get(key)));
        }
    }

    private void addFilePartsToEntity() {
        for (String key : fileParts.keySet()) {
            simpleMultipartEntity.addPart(key, fileParts.get(key), getMimeTypeOfFile(fileParts.get(key)));
        }
    }

    public interface OnSyncProgressChangedListener {
        public boolean onSyncProgressChanged(long bytesDownloaded, long totalBytes);
    }
}
