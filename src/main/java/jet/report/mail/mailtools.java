package jet.report.mail;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Line encoders for mail bodies: Base64 for attachments and quoted-printable for text. Text is
 * encoded as UTF-8, so the sender declares charset=UTF-8 for it.
 */
class mailtools
{
	/** Input bytes for one 76-character Base64 line. */
	private static final int B64_LINE = 57;
	/** Encoded characters on a quoted-printable line, before its soft break "=". */
	private static final int QP_LINE = 75;

	/**
	 * Puts the Base64 of up to 57 bytes of in into buf (cleared first). Returns 1 when 57 bytes
	 * were read, so more may follow, and 0 at the end of the input.
	 */
	static int Base64Encode(InputStream in, StringBuffer buf) throws IOException
	{
		buf.setLength(0);
		byte[] b = in.readNBytes(B64_LINE);
		buf.append(Base64.getEncoder().encodeToString(b));
		return b.length == B64_LINE ? 1 : 0;
	}

	/**
	 * Puts into buf (cleared first) the quoted-printable form of line from start towards end, as
	 * much as fits one line; a line cut short ends with the soft break "=". Returns the index after
	 * the last character encoded. Space and tab are encoded only at the end of the line.
	 */
	static int QuotedPrintableEncode(String line, int start, int end, StringBuffer buf)
	{
		buf.setLength(0);
		int i = start;
		while (i < end)
		{
			int cp = line.codePointAt(i);
			int n = Character.charCount(cp);
			String enc;
			if ((cp >= 33 && cp <= 126 && cp != '=') || ((cp == ' ' || cp == '\t') && i + n < end))
				enc = String.valueOf((char) cp);
			else
			{
				StringBuilder sb = new StringBuilder();
				for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8))
					sb.append('=').append(String.format("%02X", b & 0xFF));
				enc = sb.toString();
			}
			if (buf.length() + enc.length() > QP_LINE && i > start)
				break;
			buf.append(enc);
			i += n;
		}
		if (i < end)
			buf.append('=');
		return i;
	}
}
