package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in for the crash-report service: it takes each report posted to /entries, keeps it and
 * prints it, and answers 202. MediaServerStandIn's main starts one.
 */
public class CrashReportReceiver implements HttpHandler {
	private final HttpServer server;
	private final List<String> reports = new ArrayList<String>();

	public CrashReportReceiver(String host, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/entries", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/entries";
	}

	public synchronized List<String> getReports() {
		return new ArrayList<String>(reports);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		String report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		synchronized (this) {
			reports.add(report);
		}
		System.out.println("Crash report: " + report);
		exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 202 : 405, -1);
		exchange.close();
	}
}
