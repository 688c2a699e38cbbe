/*
 * Runs SSLClient against a TLS echo server on the loopback address, directly and through small
 * CONNECT proxies, and checks the failures for a bad trust store, an untrusted certificate and a
 * refusing or hanging-up proxy. The server certificate is made with keytool once for the class and
 * imported into a separate trust store, which each test installs through the javax.net.ssl system
 * properties before it runs. Helper threads are daemons so an unfinished relay does not keep the
 * JVM alive.
 */
package jet.net2.www.http;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** TLS through SSLClient against a loopback echo server whose certificate keytool makes here. */
class SSLClientTest {
	@TempDir static Path dir;
	static SSLServerSocket server;
	static String trust;

	/**
	 * Runs the keytool of the running JDK with its output sent to a log file, and fails unless it
	 * exits with 0.
	 */
	static void keytool(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
		System.arraycopy(args, 0, cmd, 1, args.length);
		assertEquals(0, new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(dir.resolve("log").toFile()).start().waitFor());
	}

	@BeforeAll
	static void start() throws Exception {
		String ks = dir.resolve("server.p12").toString(), cer = dir.resolve("s.cer").toString();
		trust = dir.resolve("trust.p12").toString();
		// The server key pair is made for localhost, and only its exported certificate goes into
		// the trust store, which has a password of its own.
		keytool("-genkeypair", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-keystore", ks, "-storepass", "secret1");
		keytool("-exportcert", "-alias", "s", "-keystore", ks, "-storepass", "secret1", "-file", cer);
		keytool("-importcert", "-noprompt", "-alias", "s", "-file", cer, "-keystore", trust, "-storepass", "secret2");
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) { k.load(in, "secret1".toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(k, "secret1".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		// Port 0 picks a free port, which the tests read back with getLocalPort.
		server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				try (Socket s = server.accept()) {
					String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					s.getOutputStream().write(("echo " + line + "\n").getBytes());
				} catch (IOException e) {
					// Failures on one connection are ignored; only closing the server in stop ends
					// the loop.
					if (server.isClosed()) return;
				}
			}
		});
	}

	@AfterAll
	static void stop() throws IOException {
		server.close();
		// Clearing the properties keeps this class's trust store from leaking into later test
		// classes.
		System.clearProperty("javax.net.ssl.trustStore");
		System.clearProperty("javax.net.ssl.trustStorePassword");
	}

	@BeforeEach
	void trustStore() {
		System.setProperty("javax.net.ssl.trustStore", trust);
		System.setProperty("javax.net.ssl.trustStorePassword", "secret2");
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	static String echo(Socket s) throws IOException {
		s.getOutputStream().write("hello\n".getBytes());
		return new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
	}

	/** A one-connection CONNECT proxy that answers reply, then relays; returns its port. */
	static int proxy(String reply, StringBuffer request) throws IOException {
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try (ss; Socket c = ss.accept()) {
				BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream()));
				// Request header lines are recorded without their line ends, up to the blank line
				// that ends them.
				for (String l; (l = r.readLine()) != null && !l.isEmpty(); ) request.append(l).append('\n');
				c.getOutputStream().write(reply.getBytes());
				// Only a complete header with a 200 status opens the relay to the echo server;
				// otherwise leaving the try block closes both sockets, which the client sees as a
				// refusal or an end of stream.
				if (!reply.endsWith("\r\n\r\n") || !reply.contains(" 200 ")) return;
				Socket t = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
				daemon(() -> { try { t.getInputStream().transferTo(c.getOutputStream()); } catch (IOException e) { } });
				c.getInputStream().transferTo(t.getOutputStream());
			} catch (IOException e) { }
		});
		return ss.getLocalPort();
	}

	@Test
	void handshakeDirectAndThroughProxy() throws Exception {
		int port = server.getLocalPort();
		StringBuffer request = new StringBuffer();
		int pp = proxy("HTTP/1.0 200 Connection established\r\n\r\n", request);
		SSLClient viaProxy = new SSLClient(new Socket("127.0.0.1", pp), "localhost", port);
		// a client made in between for another host does not redirect the first one
		assertEquals("echo hello", echo(new SSLClient(new Socket("127.0.0.1", port), "127.0.0.1", port).getSocket()));
		assertEquals("echo hello", echo(viaProxy.getProxied()));
		// The proxy must have received exactly a CONNECT line for localhost and the server port,
		// plus a User-Agent line with the running Java version.
		assertEquals("CONNECT localhost:" + port + " HTTP/1.0\nUser-Agent: Java/" + System.getProperty("java.version") + "\n", request.toString());
		// An HTTP/1.1 status line is accepted as well.
		pp = proxy("HTTP/1.1 200 Connection established\r\n\r\n", new StringBuffer());
		assertEquals("echo hello", echo(new SSLClient(new Socket("127.0.0.1", pp), "localhost", port).getProxied()));
	}

	@Test
	void unusableTrustStoreIsKeptAside() throws Exception {
		Path mine = Files.copy(Path.of(trust), dir.resolve("mine.p12"));
		System.setProperty("javax.net.ssl.trustStore", mine.toString());
		System.setProperty("javax.net.ssl.trustStorePassword", "wrong");
		// the store is refused before any connection: the socket stays unconnected
		assertThrows(IOException.class, () -> new SSLClient(new Socket(), "localhost", 1).getSocket());
		// The refused store is copied aside to a .bak file whose bytes match the original.
		assertArrayEquals(Files.readAllBytes(Path.of(trust)), Files.readAllBytes(dir.resolve("mine.p12.bak")));
	}

	@Test
	void untrustedCertificateWithoutDisplayIsRefused() {
		// Without the custom store, the default trust store does not know the self-made
		// certificate.
		System.clearProperty("javax.net.ssl.trustStore");
		int port = server.getLocalPort();
		IOException e = assertThrows(IOException.class,
				() -> new SSLClient(new Socket("localhost", port), "localhost", port).getSocket());
		assertEquals("Error when connecting with SSL", e.getMessage());
	}

	@Test
	void proxyRefusalOrHangUpFailsTheTunnel() throws Exception {
		int port = server.getLocalPort();
		IOException e = assertThrows(IOException.class, () -> new SSLClient(
				new Socket("127.0.0.1", proxy("HTTP/1.0 403 Forbidden\r\n\r\n", new StringBuffer())), "localhost", port).getProxied());
		assertEquals("Unable to tunnel through.  Proxy returns \"HTTP/1.0 403 Forbidden\"", e.getMessage());
		e = assertThrows(IOException.class, () -> new SSLClient(
				new Socket("127.0.0.1", proxy("HTTP/1.0 200 OK\r\n", new StringBuffer())), "localhost", port).getProxied());
		assertEquals("Unexpected EOF from proxy", e.getMessage());
	}
}
