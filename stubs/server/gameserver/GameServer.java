/*
 * Stand-in for the game's web service, for trying the app and for the tests: it is not the real
 * server. It answers each request with a JSON file of its data folder, named after the request's
 * path (GET /apps/10 -> <data>/apps/10.json), or 404 when there is none; the query is not read.
 * It prints each request it gets, POST bodies included.
 *
 * Run: java stubs/server/gameserver/GameServer.java stubs/server/data [port, default 8181]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class GameServer implements HttpHandler {
	private final File mData;
	private final PrintStream mOut;
	private final HttpServer mServer;

	public GameServer(File data, int port, PrintStream out) throws IOException {
		mData = data;
		mOut = out;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		String path = exchange.getRequestURI().getPath();
		synchronized (mOut) {
			mOut.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
		}

		File file = new File(mData, path + ".json");
		boolean found = file.isFile();
		byte[] answer = found ? Files.readAllBytes(file.toPath()) : "{\"error\":\"not found\"}".getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(found ? 200 : 404, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8181;
		new GameServer(data, port, System.out);
		System.out.println("Serving " + data + " on http://127.0.0.1:" + port + "/");
	}
}
