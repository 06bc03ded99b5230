package com.pridelin.WeatherForecast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An HTTP server on 127.0.0.1 that the JVM's proxy setting points the app's fixed hosts at. It
 * answers each path with the body put for it, or 404, and records each request's URI. It is never
 * stopped: OkHttp tries a direct connection when its proxy refuses, and no request may leave here.
 */
public class TestServer {
	public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public TestServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = bodies.get(exchange.getRequestURI().getPath());
			// Closed after each answer, so no client keeps a connection to an older server.
			exchange.getResponseHeaders().set("Connection", "close");
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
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
