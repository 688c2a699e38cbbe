package jet.universe.psql;

import jet.universe.JetUParameter;

import toolkit.db.DbTools;

/**
 * Helpers for writing catalog parameters into SQL.
 */
public class RptPsqlTools {
	/** Value types written bare; values of other types are written as SQL strings. */
	private static final String BARE_TYPES = ",INTEGER,NUMBER,CURRENCY,BOOLEAN,";

	/** The parameter's default value as SQL text. */
	public static String getDefaultValueOfUParameter(JetUParameter p) {
		return toSql(p, p.defaultValue.get());
	}

	/**
	 * A value of the parameter as SQL text: bare for a number or boolean, else a quoted string;
	 * NULL for null, and for an empty number or boolean.
	 */
	static String toSql(JetUParameter p, String value) {
		String type = p.valueType.get();
		if (value == null || type == null || BARE_TYPES.indexOf(',' + type.toUpperCase() + ',') < 0)
			return DbTools.makeSqlString(value);
		return value.length() == 0 ? "NULL" : value;
	}
}
