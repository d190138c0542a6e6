/*
 * Builds a multipart/form-data body in memory: each string field first, then each file with a
 * guessed content type and its bytes copied in 8 KB chunks, then the closing boundary. Fields keep
 * insertion order through the LinkedHashMaps, and adding the same param twice keeps only the last
 * value, in its first position. getBodyContentType announces the same boundary the body uses, and
 * the answer goes through the parent's UTF-8 parsing.
 */
package com.belnevia.app.im.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart/form-data upload of string fields and files; the answer is read as a UTF-8 String.
 */
public class MultiPartStringRequest extends CustomStringRequest implements MultiPartRequest {

	/**
	 * One boundary per process: the start time in hex, fixed when the class loads and shared by
	 * every request.
	 */
	private static final String BOUNDARY = "----BelneviaFormBoundary" + Long.toHexString(System.currentTimeMillis());

	private final Map<String, File> mFileUploads = new LinkedHashMap<>();
	private final Map<String, String> mStringUploads = new LinkedHashMap<>();

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public void addFileUpload(String param, File file) {
		mFileUploads.put(param, file);
	}

	@Override
	public void addStringUpload(String param, String content) {
		mStringUploads.put(param, content);
	}

	@Override
	public Map<String, File> getFileUploads() {
		return mFileUploads;
	}

	@Override
	public Map<String, String> getStringUploads() {
		return mStringUploads;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : mStringUploads.entrySet()) {
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
						+ entry.getValue() + "\r\n");
			}
			for (Map.Entry<String, File> entry : mFileUploads.entrySet()) {
				File file = entry.getValue();
				// The content type comes from the file name's extension; an unknown one falls back
				// to application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				write(out, "\r\n");
			}
			write(out, "--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			// A file read failure is reported through the AuthFailureError that getBody is allowed
			// to throw.
			throw new AuthFailureError("cannot read upload file", e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
