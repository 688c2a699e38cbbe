/*
 * Holds the mail settings shared across the program: format codes, their display names,
 * configuration keys, and static fields for the current server, port, sender and format choices.
 * The fields are plain public statics, so every reader sees the last value written anywhere.
 */
package jet.report.mail;

import jet.JResource;

public class mailconfig
{
	/**
	 * Format codes double as indexes into mailformat, so they run 0 to 10 without gaps, and
	 * LENGTH, 11, is their count.
	 */
	public static final int HTMLMAIL = 0;
	public static final int PLAINTXT = 1;
	public static final int HTMLFILE = 2;
	public static final int PDFFILE = 3;
	public static final int RSTFILE = 4;
	public static final int SDFTEXT = 5;
	public static final int PSFILE = 6;
	public static final int XLSFILE = 7;
	public static final int RTFFILE = 8;
	public static final int XMLFILE = 9;
	public static final int DHTMLFILE = 10;
	public static final int LENGTH = 11;

	/**
	 * Resource key "fmt" + (code + 1) labels each code, so PDFFILE, 3, shows the "fmt4" text;
	 * adding a format needs an entry here in the same position.
	 */
	public static final String[] mailformat = {
			JResource.getDlgText("mailconfig", "fmt1"),
			JResource.getDlgText("mailconfig", "fmt2"),
			JResource.getDlgText("mailconfig", "fmt3"),
			JResource.getDlgText("mailconfig", "fmt4"),
			JResource.getDlgText("mailconfig", "fmt5"),
			JResource.getDlgText("mailconfig", "fmt6"),
			JResource.getDlgText("mailconfig", "fmt7"),
			JResource.getDlgText("mailconfig", "fmt8"),
			JResource.getDlgText("mailconfig", "fmt9"),
			JResource.getDlgText("mailconfig", "fmt10"),
			JResource.getDlgText("mailconfig", "fmt11")
	};

	public static final String TAG_SMTP_SERVER = "smtp.server";
	public static final String TAG_SMTP_PORT = "smtp.server.port";
	public static final String TAG_MAILBOX = "mailbox";
	public static final String TAG_DEFAULT_FORMAT = "default.format";
	public static final String TAG_COMPRESS = "compress.mail";


	public static String MyMailAddress = "";
	public static String SMTPServerIP = "";
	/**
	 * Defaults to port 25.
	 */
	public static int SMTPServerPort = SMTPprotocol.DEFAULT_MAILPORT;
	public static int DefaultFormat = HTMLMAIL;
	public static boolean CompressMail = false;
	public static boolean NoMargin = false;
	public static String TAG_MAXMAILSIZE = "Tag_MaxMailSize";
	public static int maxMailSize = -1;

	/**
	 * Prefix of the keys below, so TAG_PDF is "jrs.pdf".
	 */
	public static final String JRS_PREFIX = "jrs.";
	public static final String TAG_ARCHIVE = JRS_PREFIX + "archive";
	public static final String TAG_RST = JRS_PREFIX + "rst";
	public static final String TAG_HTML = JRS_PREFIX + "html";
	public static final String TAG_PDF = JRS_PREFIX + "pdf";
	public static final String TAG_TEXT = JRS_PREFIX + "text";
	public static final String TAG_EXCEL = JRS_PREFIX + "excel";
	public static final String TAG_PS = JRS_PREFIX + "ps";
	public static final String TAG_RTF = JRS_PREFIX + "rtf";
	public static final String TAG_XML = JRS_PREFIX + "xml";
}
