package com.pridelin.WeatherForecast;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An HTTP server on 127.0.0.1 that the JVM's proxy setting points the app's fixed hosts at. It
 * answers each path with the body put for it, or 404, and records each request's URI. It is never
 * stopped: OkHttp tries a direct connection when its proxy refuses, and no request may leave here.
 */
public class TestServer {
	public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	/** Paths whose bodies are sent chunked, with no content length. */
	public final Set<String> chunked = ConcurrentHashMap.newKeySet();
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	/** Answers with the bodies put; requests are recorded with the prefix before them. */
	private HttpHandler handler(String prefix) {
		return exchange -> {
			requests.add(prefix + exchange.getRequestURI());
			String path = exchange.getRequestURI().getPath();
			byte[] body = bodies.get(path);
			// Closed after each answer, so no client keeps a connection to an older server.
			exchange.getResponseHeaders().set("Connection", "close");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : chunked.contains(path) ? 0 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		};
	}

	public TestServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler(""));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	/**
	 * Answers https requests for the host too, recorded with "https:" before them: the JVM's https
	 * proxy becomes a tunnel on 127.0.0.1 that ends TLS with a certificate for the host, made by
	 * keytool, that the JVM's HTTPS connections trust, and hands the plain request on to a server of
	 * these bodies. The JDK's own TLS provider serves both ends.
	 */
	public void serveHttps(String host) throws Exception {
		File store = File.createTempFile("tls", ".p12");
		store.delete();
		char[] password = "password".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keyalg", "RSA", "-alias", "tls", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
				"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "password").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		keyManagers.init(keys, password);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		trustManagers.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
		tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", handler("https:"));
		plain.start();
		ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			while (true) {
				Socket client = tunnel.accept();
				daemon(() -> {
					// Reads the CONNECT request up to its blank line, then joins the two sockets.
					InputStream in = client.getInputStream();
					for (int c, ends = 0; ends < 4 && (c = in.read()) != -1; ) {
						ends = c == '\r' || c == '\n' ? ends + 1 : 0;
					}
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
					SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
					secure.setUseClientMode(false);
					Socket target = new Socket("127.0.0.1", plain.getAddress().getPort());
					daemon(() -> pipe(secure.getInputStream(), target.getOutputStream(), target));
					pipe(target.getInputStream(), secure.getOutputStream(), secure);
				});
			}
		});
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
	}

	private interface Work {
		void run() throws Exception;
	}

	private static void daemon(Work work) {
		Thread thread = new Thread(() -> {
			try {
				work.run();
			} catch (Exception ignored) {
				// A closed socket ends the work.
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static void pipe(InputStream in, OutputStream out, Socket closeAfter) throws Exception {
		in.transferTo(out);
		closeAfter.close();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void put(String path, String body) throws Exception {
		bodies.put(path, body.getBytes("UTF-8"));
	}

	/** A URL on 127.0.0.1 whose port nothing listens on. */
	public static String refusedUrl(String path) throws Exception {
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + path;
		}
	}

	/** The texts drawn on a canvas, a line each. */
	public static String drawnText(android.graphics.Canvas canvas) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
		}
		return text.toString();
	}

	/** Runs the main looper, its clock included, until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (!condition.getAsBoolean() && System.nanoTime() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			Thread.sleep(10);
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue("condition not met in time", condition.getAsBoolean());
	}
}
