/*
 * Stand-in for the web and the bookmark thumbnail service: a small local HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1. It answers 200 for the pages added to it and 404 for any
 * other page, which is what DatabaseAdapter's link check reads, and answers every request under
 * /thumb/ with a small PNG image drawn for it, standing in for the thumbnail of the page named
 * after that prefix. Point DatabaseAdapter.thumbnailHost at thumbnailHost().
 */
package com.valmelin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

public class StandInWeb {

	private final HttpServer server;
	private final Set<String> pages = new HashSet<String>();

	public StandInWeb() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Serves a page at the given path ("/news") and returns its address. */
	public String addPage(String path) {
		pages.add(path);
		return address() + path;
	}

	public String thumbnailHost() {
		return address() + "/thumb/";
	}

	public void stop() {
		server.stop(0);
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int code = 200;
		if (path.startsWith("/thumb/")) {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			body = thumbnail(path.length());
		} else if (pages.contains(path)) {
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			// Added pages return only a title holding their path, not real page content.
			body = ("<html><title>" + path + "</title></html>").getBytes("UTF-8");
		} else {
			code = 404;
			body = "not found".getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A 16x16 image in one colour taken from the request, so different pages differ. */
	private static byte[] thumbnail(int seed) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int colour = 0x204080 + seed * 0x010203;
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				img.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
