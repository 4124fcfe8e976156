/*
 * Holds one socket with a UTF-8 reader and writer. open connects and wraps the streams, readLine
 * blocks for the next line, send writes one line and flushes it, and close shuts the socket. send
 * is synchronized, so whole lines from different callers never interleave.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The socket to the host's control port, read and written a line at a time in UTF-8.
 */
public class MradConnection {
	/**
	 * Milliseconds. A slower connect throws SocketTimeoutException, which ConnectTask reports as
	 * status 3.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	public long lastActivity = 0;
	private Socket socket;
	private BufferedReader reader;
	private Writer writer;

	void open(String host, int port) throws IOException {
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		lastActivity = System.currentTimeMillis();
	}

	String readLine() throws IOException {
		return reader.readLine();
	}

	synchronized void send(String line) throws IOException {
		// An action holding several lines goes out as it is, with a single newline added at the
		// end.
		writer.write(line + "\n");
		writer.flush();
	}

	public void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}
}
