/*
 * A plain stand-in for the riftgenjs sign-in service that Auth talks to, for tests and tries.
 * It is not that service: it keeps the users given at its start and the keys it issued in memory.
 * Start: java stubs/signin/SignInStub.java PORT NAME=PASSWORD...
 * It listens on 127.0.0.1 at PORT and answers the XML POSTs of /riftgenjs/Login and
 * /riftgenjs/GetSession with PAGE/ROWS/ROW/SESSION_KEY, or PAGE/ERROR/ERROR_MESSAGE.
 */
package signin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SignInStub {
	
	protected Map<String, String> users;
	protected Set<String> sessionKeys = ConcurrentHashMap.newKeySet();
	protected SecureRandom random = new SecureRandom();
	
	public SignInStub(Map<String, String> Users) {
		users = Users;
	}
	
	/**
	 * Starts listening on 127.0.0.1 at Port, 0 for a free one.
	 */
	public HttpServer start(int Port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Port), 0);
		server.createContext("/riftgenjs/Login", exchange -> respond(exchange, false));
		server.createContext("/riftgenjs/GetSession", exchange -> respond(exchange, true));
		server.start();
		return server;
	}
	
	protected void respond(HttpExchange exchange, boolean GetSession) throws IOException {
		String reply;
		try {
			Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
			reply = GetSession ? getSession(request) : login(request);
		} catch (Exception e) {
			reply = error("Bad request");
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
	
	protected String login(Document request) throws Exception {
		String password = users.get(text(request, "//ROW/USERNAME"));
		if (password == null || !password.equals(text(request, "//ROW/PASSWORD"))) {
			return error("Wrong user name or password");
		}
		byte[] key = new byte[16];
		random.nextBytes(key);
		String sessionKey = HexFormat.of().formatHex(key);
		sessionKeys.add(sessionKey);
		return session(sessionKey);
	}
	
	protected String getSession(Document request) throws Exception {
		String sessionKey = text(request, "//ROW/SESSION_KEY");
		if (!sessionKeys.contains(sessionKey)) {
			return error("Unknown session key");
		}
		return session(sessionKey);
	}
	
	protected static String text(Document request, String Path) throws Exception {
		return XPathFactory.newInstance().newXPath().evaluate(Path, request);
	}
	
	protected static String session(String SessionKey) {
		return "<PAGE><ROWS><ROW><SESSION_KEY>" + SessionKey + "</SESSION_KEY></ROW></ROWS></PAGE>";
	}
	
	protected static String error(String Message) {
		return "<PAGE><ERROR><ERROR_MESSAGE>" + Message + "</ERROR_MESSAGE></ERROR></PAGE>";
	}
	
	public static void main(String[] args) throws IOException {
		Map<String, String> users = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			users.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		new SignInStub(users).start(Integer.parseInt(args[0]));
		System.out.println("Sign-in stand-in listening on 127.0.0.1:" + args[0]);
	}
}
