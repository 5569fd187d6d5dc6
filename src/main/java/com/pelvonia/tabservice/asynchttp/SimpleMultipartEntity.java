/*
 * Builds a multipart/form-data body from string and file parts kept as {name, value or File, MIME
 * type} triples. writeTo emits each part between boundary lines, and getContent reuses writeTo
 * into memory, so both produce the same bytes under the one boundary this entity holds.
 */
package com.pelvonia.tabservice.asynchttp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data body of string and file parts, written in the order they were added.
 * File contents are read when the body is written.
 */
public class SimpleMultipartEntity implements HttpEntity {

    private static final String CRLF = "\r\n";
    private static final String CHARSET = "UTF-8";

    /**
     * Random for each entity and also sent by getContentType, so the body and its header must come
     * from the same instance.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final List<Object[]> parts = new ArrayList<Object[]>();

    public void addPart(String name, String value, String mimeType) {
        parts.add(new Object[] { name, value, mimeType });
    }

    public void addPart(String name, File file, String mimeType) {
        parts.add(new Object[] { name, file, mimeType });
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Object[] part : parts) {
            StringBuilder head = new StringBuilder("--").append(boundary).append(CRLF)
                    .append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
            // A File value makes a file part whose filename is the file's own name, without its
            // directory.
            if (part[1] instanceof File) {
                head.append("; filename=\"").append(((File) part[1]).getName()).append('"').append(CRLF)
                        .append("Content-Type: ").append(part[2]).append(CRLF).append(CRLF);
                out.write(head.toString().getBytes(CHARSET));
                // The file is opened again on every write, which is what lets isRepeatable return
                // true. A missing file throws FileNotFoundException after the earlier parts have
                // already been written.
                InputStream in = new FileInputStream((File) part[1]);
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1;) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                // A string part, for example name part1, type text/plain and value "Here is some
                // text.", writes the disposition line, "Content-Type: text/plain; charset=UTF-8",
                // a blank line and then the text.
                head.append(CRLF).append("Content-Type: ").append(part[2]).append("; charset=").append(CHARSET)
                        .append(CRLF).append(CRLF).append(part[1]);
                out.write(head.toString().getBytes(CHARSET));
            }
            // Ends each part's content before the next delimiter; only the final delimiter carries
            // the trailing "--".
            out.write(CRLF.getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--" + CRLF).getBytes(CHARSET));
        out.flush();
    }

    @Override
    public InputStream getContent() throws IOException {
        // Holds the whole body in memory, file contents included.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeTo(body);
        return new ByteArrayInputStream(body.toByteArray());
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public long getContentLength() {
        // -1 means the length is unknown, since file sizes and encoded text are not counted in
        // advance; isChunked returning true goes with this.
        return -1;
    }

    @Override
    public boolean isChunked() {
        return true;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public void consumeContent() {
    }
}
