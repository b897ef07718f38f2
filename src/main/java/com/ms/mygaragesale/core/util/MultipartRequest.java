/*
 * Uploads files as one multipart body. The constructor opens the connection and its output stream,
 * each addFilePart streams a file between boundary lines, and finish closes the body and reads the
 * answer. Calls must go in this order: the constructor, addFilePart any number of times, then
 * finish once.
 */
package com.ms.mygaragesale.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * A multipart/form-data POST of files, sent with the raw access token as Authorization.
 */
public class MultipartRequest {

    /**
     * A random UUID makes it unlikely that the boundary text occurs inside a file's bytes.
     */
    private final String boundary = UUID.randomUUID().toString();
    private final String charset;
    private final HttpURLConnection connection;
    private final OutputStream out;

    public MultipartRequest(String url, String charset, String accessToken) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (accessToken != null) {
            connection.setRequestProperty("Authorization", accessToken);
        }
        // Every header must be set before this line, since getting the output stream starts the
        // request.
        out = connection.getOutputStream();
    }

    public void addFilePart(String name, File file) throws IOException {
        // The part headers end with a blank line (CRLF CRLF), and the file bytes follow directly
        // after it.
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        write("\r\n");
    }

    /**
     * Ends the request and returns the body of the answer.
     */
    public String finish() throws IOException {
        // The closing boundary carries a trailing "--", which tells the server that no parts
        // follow.
        write("--" + boundary + "--\r\n");
        out.close();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = connection.getInputStream();
        try {
            copy(in, body);
        } finally {
            in.close();
            connection.disconnect();
        }
        // The answer is decoded with the same charset that encoded the request text.
        return body.toString(charset);
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes(charset));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
