/*
 * Speaks SMTP over a plain socket, one command line and one reply line at a time. connect must run
 * first, since it opens the socket and creates the reader and writer that every other method uses.
 * A session then runs SMTP_hello, SMTP_mail, SMTP_rcpt, SMTP_databegin, one or more SMTP_data_*
 * calls, SMTP_dataend and SMTP_quit before disconnect. Command methods return the three-digit
 * reply code, or -1, and write errors are logged rather than thrown, so a dead connection shows up
 * as -1 codes. All methods build their text in the one shared buf, so an instance serves one
 * session on one thread.
 */
package jet.report.mail;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.log.JRLogger;

class SMTPprotocol
{
	public static final int DEFAULT_MAILPORT = 25;
	private String host;
	private int port;
	private Socket socket;
	private BufferedReader reader;
	private BufferedWriter writer;
	/**
	 * Reused line buffer, cleared before each command; its initial capacity matches the
	 * 76-character MIME line limit.
	 */
	private StringBuffer buf;
	private static final JRLogger debug = (JRLogger) JRLogger.getLogger(SMTPprotocol.class.getName());

	public SMTPprotocol(String host)
	{
		this(host, DEFAULT_MAILPORT);
	}

	public SMTPprotocol(String host, int port)
	{
		this.host = host;
		this.port = port;
		buf = new StringBuffer(76);
	}

	private void dump(String mesg)
	{
		if (debug.isDebugEnabled())
			debug.debug(mesg);
	}

	/**
	 * Reads one reply line and takes its first three characters as the code, so "250 OK" gives
	 * 250. No reply, a reply shorter than three characters or a non-numeric prefix gives -1.
	 */
	private int readReply()
	{
		int result = 0;
		String reply = null;
		try
		{
			reply = reader.readLine();
		}
		catch (IOException e)
		{
			if (debug.isErrorEnabled()) debug.error("", e);
		}

		dump("Server : " + reply);
		if (reply == null || reply.length() < 3)
			return -1;

		try
		{
			result = Integer.valueOf(reply.substring(0, 3));
		}
		catch (NumberFormatException e)
		{
			result = -1;
			if (debug.isErrorEnabled()) debug.error("", e);
		}

		return result;
	}

	private void send(String text)
	{
		try { writer.write(text, 0, text.length());
			writer.flush(); }
		catch (IOException e)
		{
			if(debug.isErrorEnabled()) debug.error("", e);
		}
		dump("Client : " + text);
	}

	/**
	 * Any failure resolving the host or opening the socket becomes a generic exception; on success
	 * it returns the server's greeting code.
	 */
	public int connect() throws Exception
	{
		try
		{
			InetAddress addr = InetAddress.getByName(host);
			socket = new Socket(addr, port);
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		}
		catch (Exception ex)
		{
			throw new Exception("Cannot make a connection to Mail Server");
		}

		return readReply();
	}

	public int SMTP_hello(String clientHost)
	{
		buf.setLength(0);
		buf.append("HELO ").append(clientHost).append("\r\n");
		send(buf.toString());
		return readReply();
	}

	public int SMTP_mail(String MyMailAddress)
	{
		buf.setLength(0);
		buf.append("MAIL FROM:<").append(MyMailAddress).append(">\r\n");
		send(buf.toString());
		return readReply();
	}

	/**
	 * Sends one RCPT TO per address in order, so results[i] is the reply to the i-th recipient; an
	 * empty vector sends nothing and returns an empty array.
	 */
	public int[] SMTP_rcpt(Vector rcpt)
	{
		int[] results = new int[rcpt.size()];
		for (int i = 0; i < rcpt.size(); i++)
		{
			buf.setLength(0);
			buf.append("RCPT TO:<").append((String) rcpt.elementAt(i)).append(">\r\n");
			send(buf.toString());
			results[i] = readReply();
		}
		return results;
	}

	public int SMTP_databegin()
	{
		buf.setLength(0);
		buf.append("DATA\r\n");
		send(buf.toString());
		return readReply();
	}

	/**
	 * In SMTP, a line holding only a dot ends the message body, so this must follow all
	 * SMTP_data_* calls.
	 */
	public int SMTP_dataend()
	{
		buf.setLength(0);
		buf.append(".\r\n");
		send(buf.toString());
		return readReply();
	}

	public int SMTP_rset()
	{
		buf.setLength(0);
		buf.append("RSET\r\n");
		send(buf.toString());
		return readReply();
	}

	public int SMTP_quit()
	{
		buf.setLength(0);
		buf.append("QUIT\r\n");
		send(buf.toString());
		return readReply();
	}

	public int SMTP_noop()
	{
		buf.setLength(0);
		buf.append("NOOP\r\n");
		send(buf.toString());
		return readReply();
	}

	/**
	 * Each Base64Encode call fills buf with one encoded chunk and returns 1 while more input
	 * remains; every chunk is sent as its own CRLF-terminated line.
	 */
	public void SMTP_data_Base64(File file) throws Exception
	{
		FileInputStream input = new FileInputStream(file);
		int completion = 1;

		while (completion == 1)
		{
			completion = mailtools.Base64Encode(input, buf);
			buf.append("\r\n");
			send(buf.toString());
		}
		input.close();
	}

	public void SMTP_data_Normal(String msg)
	{
		buf.setLength(0);
		buf.append(msg).append("\r\n");
		send(buf.toString());
	}

	/**
	 * Splits on CR and LF and encodes each line into one or more output lines. Each output line
	 * comes from one QuotedPrintableEncode call, which returns the index where the next one
	 * begins. The loop ends when nextToken throws after the last token, and the empty handler
	 * absorbs that.
	 */
	public void SMTP_data_Quotedprintable(String s)
	{
		if (s == null) return;

		int k, l = 0;
		StringTokenizer tok = new StringTokenizer(s, "\r\n", false);
		try
		{
			while (true)
			{
				String line = tok.nextToken();
				// A lone dot would end the DATA section early, so it is sent as "@" instead.
				if (line.equals("."))
				{
					buf.setLength(0);
					buf.append("@\r\n");
					send(buf.toString());
					continue;
				}
				k = 0;
				l = line.length();
				while (k < l)
				{
					k = mailtools.QuotedPrintableEncode(line, k, l, buf);
					buf.append("\r\n");
					send(buf.toString());
				}
			}

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Closes the socket without sending QUIT; call SMTP_quit first for an orderly end.
	 */
	public void disconnect()
	{
		try
		{
			socket.close();
		}
		catch (IOException e)
		{
			if (debug.isErrorEnabled()) debug.error("", e);
		}
	}
}
