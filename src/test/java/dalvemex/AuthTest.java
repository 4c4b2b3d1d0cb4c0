/*
 * Checks Auth and PostMaster against one SignInStub server, which starts on a free local port
 * before all tests and stops after them. The static server and host fields are shared by every
 * test. login posts a ROWS/ROW request with USERNAME and PASSWORD and asserts that PostXml returns
 * true exactly when the password is "secret". The last test replaces the stub with a bare socket
 * to see whether the client closes its side.
 */
package dalvemex;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import org.dom4j.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import signin.SignInStub;

class AuthTest {

	static HttpServer server;
	static String host;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system pick a free port, and the next line reads the real one back to
		// build host.
		server = new SignInStub(Map.of("ann", "secret")).start(0);
		host = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	static PostMaster login(String UserName, String Password) {
		XmlDoc request = new XmlDoc();
		Element row = request.addChild(request.selectSingleNode("//ROWS"), "ROW");
		request.addChild(row, "USERNAME", UserName);
		request.addChild(row, "PASSWORD", Password);
		PostMaster postMaster = new PostMaster(host + "/riftgenjs/Login");
		// This assert holds only because the stub's map has the single user ann, so any other user
		// name with secret would fail it.
		assertEquals(Password.equals("secret"), postMaster.PostXml(request));
		return postMaster;
	}

	@Test
	void logsIn() throws Exception {
		assertTrue(new Auth(host, "ann", "secret").getIsAuthorized());
		assertFalse(new Auth(host, "ann", "wrong").getIsAuthorized());
		int freePort;
		// Opening and closing a socket on port 0 gives a port that is very likely unused. Auth is
		// expected to report not authorized there rather than throw.
		try (ServerSocket socket = new ServerSocket(0)) {
			freePort = socket.getLocalPort();
		}
		assertFalse(new Auth("http://127.0.0.1:" + freePort, "ann", "secret").getIsAuthorized());
	}

	@Test
	void checksSessionKey() {
		// The key comes from a real login, while "unknown" is never issued by the stub.
		String sessionKey = login("ann", "secret").getRespond().getText("//SESSION_KEY");
		assertTrue(new Auth(host, sessionKey).getIsAuthorized());
		assertFalse(new Auth(host, "unknown").getIsAuthorized());
	}

	@Test
	void postXmlReadsReplyAndError() {
		XmlDoc reply = login("ann", "secret").getRespond();
		assertFalse(reply.HasError());
		// 32 is the hex length of the stub's 16 random key bytes.
		assertEquals(32, reply.getText("/PAGE/ROWS/ROW/SESSION_KEY").length());

		reply = login("ann", "wrong").getRespond();
		assertTrue(reply.HasError());
		assertEquals("Wrong user name or password", reply.getText("/PAGE/ERROR/ERROR_MESSAGE"));
	}

	@Test
	void postXmlClosesConnection() throws Exception {
		try (ServerSocket listener = new ServerSocket(0)) {
			// PostXml runs on its own thread because accept blocks this one until the client
			// connects.
			new Thread(() -> new PostMaster("http://127.0.0.1:" + listener.getLocalPort()).PostXml(new XmlDoc())).start();
			try (Socket socket = listener.accept()) {
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 7\r\n\r\n<PAGE/>".getBytes());
				// The reply goes out first, and Content-Length 7 matches the seven bytes of
				// <PAGE/>. The timeout makes the test fail instead of hanging if the client never
				// closes.
				socket.setSoTimeout(5000);
				// the request, then the end of the stream when the client closes
				socket.getInputStream().readAllBytes();
			}
		}
	}
}
