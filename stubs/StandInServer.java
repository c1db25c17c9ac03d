/*
 * Stand-in for the servers the code names, the ad server (http://ads.example/) and the stats
 * server (http://appstats.example/); stubs/hosts points both names at this machine. It is not
 * either real server: a GET answers the file under DIR at the request's path (the query is
 * ignored) with its Content-Length, or 404; a POST is recorded, its query and body appended to
 * DIR/records.txt, and answered with one line saying what was recorded. Every request is printed.
 *
 * Run with the JDK alone, as root for port 80:  java stubs/StandInServer.java DIR
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class StandInServer {
	public static void main(String[] args) throws IOException {
		Path dir = Paths.get(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> answer(dir, exchange));
		server.start();
		System.out.println("serving " + dir.toAbsolutePath() + " on 127.0.0.1:80");
	}

	static void answer(Path dir, HttpExchange exchange) throws IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
		int status = 200;
		byte[] body;
		if (exchange.getRequestMethod().equals("POST")) {
			String record = exchange.getRequestURI().getRawQuery() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "\n";
			Files.writeString(dir.resolve("records.txt"), record, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			body = ("recorded " + record).getBytes(StandardCharsets.UTF_8);
		} else {
			Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			} else {
				status = 404;
				body = "not found\n".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
