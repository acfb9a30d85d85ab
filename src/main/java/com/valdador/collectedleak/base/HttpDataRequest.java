/*
 * Runs one request per new thread: buildPath, then fetch over HttpURLConnection, with the model's
 * AjaxParams as the POST body. parsModel then runs on the UTF-8 reply, and the outcome is posted
 * to the caller's Handler. The caller sees the parsed model on the handler's thread, not the
 * worker.
 */
package com.valdador.collectedleak.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxParams;

import android.os.Handler;
import android.os.Message;

/**
 * Sends a model's request on a worker thread and posts exactly one Message to the handler:
 * what=1 with the model as obj after parsModel(body), or what=0 with obj null when the
 * request fails.
 */
public class HttpDataRequest {
	/**
	 * Milliseconds: 15 s to connect and 30 s of waiting between reads.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public static void getRequest(BaseModel model, Handler handler) {
		send(model, handler, false);
	}

	public static void postRequest(BaseModel model, Handler handler) {
		send(model, handler, true);
	}

	private static void send(final BaseModel model, final Handler handler, final boolean post) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					model.buildPath();
					// GET ignores getParam; POST casts it, so a POST model has to return
					// AjaxParams, and a null ends as what=0.
					body = fetch(model.path, post ? (AjaxParams) model.getParam() : null, post);
				} catch (Throwable e) {
					Message.obtain(handler, 0, null).sendToTarget();
					return;
				}
				// Parsing runs on the worker before posting, so the handler gets a model that
				// already holds its result.
				model.parsModel(body);
				Message.obtain(handler, 1, model).sendToTarget();
			}
		}, "HttpDataRequest").start();
	}

	private static String fetch(String path, AjaxParams params, boolean post) throws Exception {
		// percent-encode what a request line can't hold (spaces, non-ASCII text); a '%' that a
		// model's own encoding wrote stays as it is
		StringBuilder ascii = new StringBuilder();
		// Example: a space (0x20) is not above ' ' and becomes %20, and é's two UTF-8 bytes become
		// %C3%A9; negative bytes are masked with 0xff before formatting.
		for (byte b : path.getBytes("UTF-8")) {
			ascii.append(b > ' ' && b < 127 ? Character.toString((char) b) : String.format("%%%02X", b & 0xff));
		}
		URL url = new URL(ascii.toString());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// The header comes from params, which also write the body below.
				conn.setRequestProperty("Content-Type", params.getContentType());
				OutputStream out = conn.getOutputStream();
				try {
					params.writeTo(out);
				} finally {
					// Closing the stream completes the request body before the reply is read.
					out.close();
				}
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Reads until end of stream (-1); the buffer is never empty, so a read does not
				// return 0.
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				// Decodes the whole body at once, so a multi-byte character split across two reads
				// stays whole.
				return bytes.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// Runs on failure too, releasing the connection.
			conn.disconnect();
		}
	}
}
