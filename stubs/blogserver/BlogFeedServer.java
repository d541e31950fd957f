/*
 * Stand-in for the blog's server, which can't be had here: serves the RSS feed of a folder of
 * posts over HTTP on this machine, the file rss.xml in that folder at the path /rss.
 * Start: java -cp target/classes blogserver.BlogFeedServer FOLDER [PORT] (port 9998 by default).
 */
package blogserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BlogFeedServer {
	private final HttpServer server;

	public BlogFeedServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/rss", exchange -> {
			File feed = new File(folder, "rss.xml");
			if (!feed.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(feed.toPath());
				exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new BlogFeedServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 9998);
		System.out.println("Serving " + new File(args[0], "rss.xml") + " at http://127.0.0.1:" + (args.length > 1 ? args[1] : "9998") + "/rss");
	}
}
