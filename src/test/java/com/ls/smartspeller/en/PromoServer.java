package com.ls.smartspeller.en;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves the promotion server's stand-in, stubs/promo-server, on a free loopback port and points the
 * game at it. The links in its answers name the stand-in's usual address, so they are pointed at this
 * port too.
 */
public final class PromoServer implements AutoCloseable {

	private static final String STUB_ADDRESS = "http://127.0.0.1:8765";

	private final HttpServer server;

	public PromoServer() throws IOException {
		// Port 0 asks the system for a free port, so parallel runs don't collide; a backlog of 0
		// takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String address = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", theExchange -> {
			Path file = Paths.get("stubs/promo-server", theExchange.getRequestURI().getPath());
			if (Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				if (file.toString().endsWith(".php")) {
					// Only the .php answers are rewritten, so their links name this port; every
					// other file is sent byte for byte.
					body = new String(body, UTF_8).replace(STUB_ADDRESS, address).getBytes(UTF_8);
				}
				theExchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				theExchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = theExchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				// A length of -1 sends the 404 with no body.
				theExchange.sendResponseHeaders(404, -1);
			}
			theExchange.close();
		});
		server.start();
		// The property is set only after start(), so a game that reads promo.server finds the
		// server already listening.
		System.setProperty("promo.server", address);
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
