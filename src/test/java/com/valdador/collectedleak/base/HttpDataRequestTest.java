/*
 * Runs HttpDataRequest's GET and POST helpers against a local JDK HttpServer that records each
 * request and answers with one fixed JSON reply. Each test model overrides buildPath to point at
 * that server instead of the FinalContent.jianlou host. awaitReply pumps the Robolectric main
 * looper until the handler holds one reply. The tests show the reply's what is 1 with the model as
 * obj on success, and 0 with a null obj when the connection is refused.
 */
package com.valdador.collectedleak.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valdador.collectedleak.entity.DefaultMessage;
import com.valdador.collectedleak.model.GetDeviceNumModel;
import com.valdador.collectedleak.model.LoginModel;
import com.valdador.collectedleak.util.FinalContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpDataRequestTest {
	private HttpServer server;
	private String base;
	/**
	 * Filled from the server's own thread, hence the synchronized add.
	 */
	private final List<String> seen = new ArrayList<String>();
	/**
	 * Each entry is {msg.what, msg.obj} as delivered on the main looper.
	 */
	private final List<Object[]> replies = new ArrayList<Object[]>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(new Object[] { msg.what, msg.obj });
		}
	};

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the OS pick a free port, and base is read back from the bound address after
		// start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The whole body is read before replying, so the recorded line holds the form data for
			// POST and an empty string for GET.
			for (int b; (b = in.read()) >= 0;) body.write(b);
			synchronized (seen) {
				seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.toString("UTF-8"));
			}
			// The same reply serves every test: code 1, msg ok and data t9, which the models parse
			// into a DefaultMessage.
			byte[] out = "{\"code\":1,\"msg\":\"ok\",\"data\":\"t9\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void awaitReply() throws InterruptedException {
		// Polls up to 250 times at 20 ms each, about five seconds, idling the main looper so
		// queued handler messages are delivered.
		for (int i = 0; i < 250 && replies.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A final wait and idle let any second message arrive, so the size check can tell one
		// reply from duplicates.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("exactly one message", 1, replies.size());
	}

	@Test
	public void getSendsModelPathAndPostsParsedModel() throws Exception {
		BaseModel model = new GetDeviceNumModel("t1") {
			@Override
			public void buildPath() {
				super.buildPath();
				// Keeps the model's own path and query and swaps only the host part for the local
				// server.
				path = path.replace(FinalContent.jianlou, base);
			}
		};
		HttpDataRequest.getRequest(model, handler);
		awaitReply();
		assertEquals(1, replies.get(0)[0]);
		assertSame(model, replies.get(0)[1]);
		assertEquals("t9", ((DefaultMessage) model.getResult()).getData());
		// Rebuilding the path gives the expected URI once the local base prefix is cut off; the
		// trailing space stands for the empty GET body.
		model.buildPath();
		assertEquals("GET " + model.path.substring(base.length()) + " ", seen.get(0));
	}

	@Test
	public void postSendsParamsAsForm() throws Exception {
		BaseModel model = new LoginModel("13800000000", "p w", "3") {
			@Override
			public void buildPath() {
				super.buildPath();
				path = path.replace(FinalContent.jianlou, base);
			}
		};
		HttpDataRequest.postRequest(model, handler);
		awaitReply();
		assertEquals(1, replies.get(0)[0]);
		assertEquals(1, ((DefaultMessage) model.getResult()).getCode());
		// The form is URL-encoded, so the space in the password arrives as +.
		assertEquals("POST /?/app/login/loginInit login_type=Mobile&client_type=android"
				+ "&mobile=13800000000&pwd=p+w&version_code=3", seen.get(0));
	}

	@Test
	public void refusedConnectionPostsWhatZeroAndNullObj() throws Exception {
		// Binding port 0 and then closing the socket leaves a port with no listener, so the
		// request is refused.
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		final int port = s.getLocalPort();
		s.close();
		BaseModel model = new LoginModel("13800000000", "pw", "3") {
			@Override
			public void buildPath() {
				// Does not call super, so the path is only this unreachable URL.
				path = "http://127.0.0.1:" + port + "/?/app/login/loginInit";
			}
		};
		HttpDataRequest.postRequest(model, handler);
		awaitReply();
		assertEquals(0, replies.get(0)[0]);
		assertNull(replies.get(0)[1]);
	}
}
