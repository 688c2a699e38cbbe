/*
 * Layers a TLS socket over an existing plain socket, optionally after opening an HTTP CONNECT
 * tunnel through a proxy on that socket. getSocket starts TLS directly, while getProxied first
 * sends CONNECT and waits for a 200 reply. Each handshake uses a new RelaxedX509TrustManager. The
 * static last host and port let the constructor tell that manager, through a system property, to
 * drop its session trust when the target changes.
 */
package jet.net2.www.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

class SSLClient {

    private Socket socket;
    private String host;
    private int port;
	/**
	 * Shared across instances; null and -1 mean no client has been built yet.
	 */
	private static String lastHost = null;
	private static int lastPort = -1;
	private static final String USER_AGENT = (System.getProperty("http.agent") == null ? "" : System.getProperty("http.agent") + " ") + "Java/" + System.getProperty("java.version");

    /**
     * Reads the proxy reply until two line feeds in a row, ignoring carriage returns, but keeps
     * only the status line, up to 200 bytes. For HTTP/1.1 200 OK followed by CRLF CRLF, the first
     * LF sets headerDone and counts 1, the CR is skipped, and the second LF counts 2 and ends the
     * loop, leaving HTTP/1.1 200 OK.
     */
    private void tunnel(Socket tunnel, String host, int port) throws IOException {

        OutputStream out = tunnel.getOutputStream();
        String CONNECT = "CONNECT " + host + ":" + port + " HTTP/1.0\n" + "User-Agent: " + USER_AGENT + "\r\n\r\n";
		byte[] b;
		try {
		    // Falls back to the platform charset if this charset name is not supported.
		    b = CONNECT.getBytes("ASCII7");
		} catch (UnsupportedEncodingException ignored) {
		    b = CONNECT.getBytes();
		}
		out.write(b);
		out.flush();
		byte[] reply = new byte[200];
		int replyLen = 0;
		int newlinesSeen = 0;
		boolean headerDone = false;
		InputStream in = tunnel.getInputStream();
		while (newlinesSeen < 2) {
		    int i = in.read();
		    if (i < 0) {
				throw new IOException("Unexpected EOF from proxy");
		    }
		    if (i == '\n') {
				headerDone = true;
				++newlinesSeen;
		    } else if (i != '\r') {
				newlinesSeen = 0;
				if (!headerDone && replyLen < reply.length) {
				    reply[replyLen++] = (byte)i;
				}
		    }
		}
		String replyStr;
		try {
		    replyStr = new String(reply, 0, replyLen, "ASCII7");
		} catch (UnsupportedEncodingException ignored) {
		    replyStr = new String(reply, 0, replyLen);
		}
		if (replyStr.startsWith("HTTP/1.0 200") || replyStr.startsWith("HTTP/1.1 200")) {
		    return;
		} else {
		    throw new IOException("Unable to tunnel through.  Proxy returns \"" + replyStr + "\"");
		}

    }

    SSLClient(Socket socket, String host, int port) {
		// Only a change from an earlier, different target sets the reset flag; the first client
		// and repeat clients for the same host and port keep session trust.
		if((lastHost != null) && (lastPort != -1) && ((!host.equals(lastHost)) || (port != lastPort))) {
			Properties prop =  System.getProperties();
			prop.put("RelaxedX509TrustManager", "false");
			System.setProperties(prop);
		}
		this.socket = socket;
		this.host = host;
		this.port = port;
		lastHost = host;
		lastPort = port;
    }

    protected Socket getSocket() throws IOException {
		startSsl();
		return socket;
    }

    protected Socket getProxied() throws IOException {
		tunnel(socket, host, port);
		startSsl();
		return socket;
    }

    private void startSsl() throws IOException {
		try {
		    TrustManager[] tm = new TrustManager[1];
		    // A new manager for each handshake reloads the key store, so it sees certificates
		    // saved by earlier prompts.
		    tm[0] = new RelaxedX509TrustManager();
		    SSLContext ctx = SSLContext.getInstance("SSL"); 
		    ctx.init(null, tm, new SecureRandom());
		    // The true flag makes closing the TLS socket close the wrapped socket as well.
		    socket = (SSLSocket) ctx.getSocketFactory().createSocket(socket, host, port, true);
		    ((SSLSocket)socket).startHandshake();
		}
		catch(Exception e) {
		    // Every failure, including a refused certificate, becomes this one message without its
		    // cause.
		    throw new IOException("Error when connecting with SSL");
		}
    }
}
