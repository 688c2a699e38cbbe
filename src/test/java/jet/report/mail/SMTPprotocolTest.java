/*
 * Drives SMTPprotocol step by step against a GreenMail server on a loopback port: connect, hello,
 * mail, rcpt, databegin, the body writes, dataend and quit, each giving the server's reply code.
 * The body is written in pieces. SMTP_data_Normal writes header text, SMTP_data_Quotedprintable
 * writes the text part and SMTP_data_Base64 writes the file, while the caller sends the multipart
 * boundary lines. The received message is parsed back with Jakarta Mail to check that the text and
 * the file bytes survive the round trip.
 */
package jet.report.mail;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SMTP through SMTPprotocol to GreenMail on loopback, and the labels it rests on. */
class SMTPprotocolTest {

	@Test
	void sendsMailWithQuotedPrintableTextAndBase64Attachment(@TempDir Path dir) throws Exception {
		// Port 0 with dynamicPort lets GreenMail choose a free port, which is read back through
		// getSmtp().getPort().
		GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		mail.start();
		try {
			byte[] data = new byte[300];
			// The 300 bytes cover every byte value from 0 to 255, so base64 has to carry bytes
			// that are not text.
			for (int i = 0; i < data.length; i++) data[i] = (byte) i;
			Path file = Files.write(dir.resolve("r.bin"), data);
			// Non-ASCII letters, a tab and a blank before the line break, and a long line of
			// 150-odd characters exercise quoted-printable escaping.
			String text = "Total = 100 € for Straße \t\r\n" + "word ".repeat(30) + "end";
			Vector<String> to = new Vector<>();
			to.add("b@localhost");

			SMTPprotocol smtp = new SMTPprotocol("127.0.0.1", mail.getSmtp().getPort());
			assertEquals(220, smtp.connect());
			assertEquals(250, smtp.SMTP_hello("localhost"));
			assertEquals(250, smtp.SMTP_mail("a@localhost"));
			// SMTP_rcpt gives one reply code per recipient, in order.
			assertArrayEquals(new int[] {250}, smtp.SMTP_rcpt(to));
			assertEquals(354, smtp.SMTP_databegin());
			smtp.SMTP_data_Normal("From: a@localhost\r\nTo: b@localhost\r\nSubject: Report\r\nMIME-Version: 1.0\r\n"
					+ "Content-Type: multipart/mixed; boundary=\"XX\"\r\n\r\n--XX\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: quoted-printable\r\n");
			smtp.SMTP_data_Quotedprintable(text);
			smtp.SMTP_data_Normal("--XX\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: base64\r\n"
					+ "Content-Disposition: attachment; filename=\"r.bin\"\r\n");
			smtp.SMTP_data_Base64(file.toFile());
			smtp.SMTP_data_Normal("--XX--");
			assertEquals(250, smtp.SMTP_dataend());
			assertEquals(221, smtp.SMTP_quit());
			smtp.disconnect();

			MimeMessage[] got = mail.getReceivedMessages();
			assertEquals(1, got.length);
			Multipart mp = (Multipart) got[0].getContent();
			assertEquals(text, mp.getBodyPart(0).getContent());
			// blanks that end a line go encoded, as a transport may strip them
			assertTrue(new String(((MimeBodyPart) mp.getBodyPart(0)).getRawInputStream().readAllBytes()).contains(" =09\r\n"));
			assertEquals("r.bin", mp.getBodyPart(1).getFileName());
			assertArrayEquals(data, mp.getBodyPart(1).getInputStream().readAllBytes());
		} finally {
			mail.stop();
		}
	}

	@Test
	void hangUpOrShortReplyGivesMinusOne() throws Exception {
		try (ServerSocket ss = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			// Each round starts a thread that accepts one connection, writes the greeting and
			// closes it. An empty greeting acts as a hang-up, and "OK" acts as a reply with no
			// code.
			for (String greeting : new String[] {"", "OK\r\n"}) {
				new Thread(() -> {
					try (Socket s = ss.accept()) { s.getOutputStream().write(greeting.getBytes()); } catch (Exception e) { }
				}).start();
				assertEquals(-1, new SMTPprotocol("127.0.0.1", ss.getLocalPort()).connect());
			}
		}
	}

	@Test
	void formatLabelsComeFromTheBundle() {
		// mailformat is indexed by the mailconfig constants.
		assertEquals("HTML mail", mailconfig.mailformat[mailconfig.HTMLMAIL]);
		assertEquals("XML file", mailconfig.mailformat[mailconfig.XMLFILE]);
		assertEquals("DHTML file", mailconfig.mailformat[mailconfig.DHTMLFILE]);
	}
}
