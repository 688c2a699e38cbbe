package toolkit.db;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers for writing SQL text: quoting identifiers when needed, aliases for self-joined
 * tables, SQL string literals, special fields, and the names a raw SQL condition refers to.
 */
public class DbTools {
	/** isSpecialField's code for the report user's id, written @UserID. */
	public static final int USER_ID = 0;

	private static final String SQL_WORDS = ",AND,OR,NOT,IN,IS,NULL,LIKE,BETWEEN,EXISTS,ESCAPE,TRUE,FALSE,"
		+ "SELECT,DISTINCT,FROM,WHERE,GROUP,BY,HAVING,ORDER,ASC,DESC,AS,ON,JOIN,ALL,ANY,SOME,CASE,WHEN,THEN,ELSE,END,";

	/**
	 * The name as it is when it is a plain identifier, else quoteStart + name + quoteEnd, with each
	 * quoteEnd inside the name preceded by quoteEscape.
	 */
	public static String quotedWhenNeed(String name, String quoteStart, String quoteEnd, String quoteEscape) {
		return quote(name, "", "", quoteStart, quoteEnd, quoteEscape);
	}

	/**
	 * Quotes the name when it is empty, starts with a digit, holds a character other than a letter,
	 * a digit, '_' or one of extraNameChars, or is one of the comma-separated extraKeywords
	 * (ignoring case).
	 */
	static String quote(String name, String extraNameChars, String extraKeywords, String quoteStart, String quoteEnd, String quoteEscape) {
		boolean plain = name.length() > 0 && !Character.isDigit(name.charAt(0));
		for (int i = 0; plain && i < name.length(); i++) {
			char c = name.charAt(i);
			plain = Character.isLetterOrDigit(c) || c == '_' || extraNameChars != null && extraNameChars.indexOf(c) >= 0;
		}
		if (plain && extraKeywords != null && extraKeywords.length() > 0)
			plain = (',' + extraKeywords.toUpperCase().replace(" ", "") + ',').indexOf(',' + name.toUpperCase() + ',') < 0;
		if (plain)
			return name;
		if (quoteEnd.length() > 0)
			name = name.replace(quoteEnd, quoteEscape + quoteEnd);
		return quoteStart + name + quoteEnd;
	}

	/**
	 * A fresh alias for a table: its name with every character that is not a letter, digit or '_'
	 * dropped (prefixed with T when it would not start with a letter), followed by n.
	 */
	public static String getCorrelationNameOfTable(int n, String tableName) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tableName.length(); i++) {
			char c = tableName.charAt(i);
			if (Character.isLetterOrDigit(c) || c == '_')
				sb.append(c);
		}
		if (sb.length() == 0 || !Character.isLetter(sb.charAt(0)))
			sb.insert(0, 'T');
		return sb.append(n).toString();
	}

	/** Copies every entry of from into to, replacing the values to held for the same keys. */
	public static void updateHT(Hashtable from, Hashtable to) {
		to.putAll(from);
	}

	/**
	 * The code of a special field name (with or without its '@'), ignoring case: USER_ID for
	 * UserID, -1 for any other name.
	 */
	public static int isSpecialField(String name) {
		if (name.startsWith("@"))
			name = name.substring(1);
		return name.equalsIgnoreCase("UserID") ? USER_ID : -1;
	}

	/** The text as an SQL string literal, each single quote doubled; NULL for null. */
	public static String makeSqlString(String s) {
		return s == null ? "NULL" : "'" + s.replace("'", "''") + "'";
	}

	/**
	 * The names a raw SQL condition refers to, in order: identifiers outside string literals that
	 * are not SQL words, numbers or function names, without their '@' or double quotes; of a
	 * dotted name only the last part.
	 */
	public static Vector getMappingNamesInRawSql(String sql) {
		Vector names = new Vector();
		int i = 0, n = sql.length();
		while (i < n) {
			char c = sql.charAt(i);
			if (c == '\'') {
				// a string literal, where '' stands for one quote
				for (i++; i < n && (sql.charAt(i) != '\'' || i + 1 < n && sql.charAt(i + 1) == '\''); i++)
					if (sql.charAt(i) == '\'')
						i++;
				i++;
			} else if (Character.isDigit(c)) {
				while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '.'))
					i++;
			} else if (c == '@' || c == '"' || c == '_' || Character.isLetter(c)) {
				String last;
				boolean quoted;
				i--;
				do {
					if (++i < n && sql.charAt(i) == '@')
						i++;
					int start = i;
					quoted = i < n && sql.charAt(i) == '"';
					if (quoted) {
						i = sql.indexOf('"', ++start);
						if (i < 0)
							i = n;
						last = sql.substring(start, i);
						i = Math.min(i + 1, n);
					} else {
						while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_'))
							i++;
						last = sql.substring(start, i);
					}
				} while (i < n && sql.charAt(i) == '.');
				int j = i;
				while (j < n && Character.isWhitespace(sql.charAt(j)))
					j++;
				boolean function = j < n && sql.charAt(j) == '(';
				if (!function && last.length() > 0 && (quoted || SQL_WORDS.indexOf(',' + last.toUpperCase() + ',') < 0))
					names.addElement(last);
			} else {
				i++;
			}
		}
		return names;
	}
}
