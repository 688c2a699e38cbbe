package jet.universe;

/**
 * What a JDBC database allows in names: the characters it takes in plain names beyond letters,
 * digits and '_', its identifier quote, and its keywords beyond SQL's (comma-separated), as
 * DatabaseMetaData gives them.
 */
public class JetUJdbcSupportInfo {
	private String extraNameChar;
	private String quoteChar;
	private String extraKeywords;

	public JetUJdbcSupportInfo(String extraNameChar, String quoteChar, String extraKeywords) {
		this.extraNameChar = extraNameChar;
		this.quoteChar = quoteChar;
		this.extraKeywords = extraKeywords;
	}

	public String getExtraNameChar() {
		return extraNameChar;
	}

	public String getQuoteChar() {
		return quoteChar;
	}

	public String getExtraKeywords() {
		return extraKeywords;
	}
}
