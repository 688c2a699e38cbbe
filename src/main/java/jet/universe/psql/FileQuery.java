package jet.universe.psql;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.Function;

import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

import toolkit.db.api.SQLMapInfo;
import toolkit.db.sql.MappingName;

/**
 * A query given by its own SQL statement text rather than built from catalog tables.
 */
public class FileQuery {
	private String statement;

	public FileQuery(String statement) {
		this.statement = statement;
	}

	public String getStatement() {
		return statement;
	}

	/**
	 * The statement with each @name of a parameter (outside quotes) replaced by its value as SQL:
	 * the value paramValues holds for it, else its default. The parameter is looked for among
	 * paramValues' keys, then in the database dsName of the catalog (else the connection's); other
	 * @names are left as written.
	 */
	public static String getResolvedStatement(String stmt, Hashtable paramValues, JetUUniverse universe, String dsName,
			JetUJDBCConnection con, JetUJdbcSupportInfo supportInfo, SQLMapInfo smi) {
		JetUDatabase db = database(universe, dsName, con);
		return replaceParameters(stmt, name -> {
			JetUParameter p = null;
			for (Enumeration e = paramValues.keys(); p == null && e.hasMoreElements();) {
				JetUParameter k = (JetUParameter) e.nextElement();
				if (k.getResourceName().equalsIgnoreCase(name))
					p = k;
			}
			if (p == null && db != null)
				p = db.getParameterByResourceName(name);
			if (p == null)
				return null;
			String v = (String) paramValues.get(p);
			return v == null || v.length() == 0 ? RptPsqlTools.getDefaultValueOfUParameter(p) : RptPsqlTools.toSql(p, v);
		});
	}

	/**
	 * Records the parameters the file query's statement names (@name) in a using query's tables:
	 * each parameter with an empty value (unless it has one), and a MappingName for each reference.
	 */
	public static void prepareFileQuery(FileQuery fq, Hashtable paramValues, Hashtable paramObjects, JetUUniverse universe,
			String dsName, JetUJDBCConnection con) {
		JetUDatabase db = database(universe, dsName, con);
		if (db == null)
			return;
		replaceParameters(fq.getStatement(), name -> {
			JetUParameter p = db.getParameterByResourceName(name);
			if (p != null) {
				MappingName mn = new MappingName(name, true);
				mn.type = MappingName.PARAMETER;
				mn.obj = p;
				mn.paramVal = RptPsqlTools.getDefaultValueOfUParameter(p);
				paramObjects.put(mn, p);
				if (!paramValues.containsKey(p))
					paramValues.put(p, "");
			}
			return null;
		});
	}

	/**
	 * Records the parameters a catalog query's condition names in a using query's tables, with the
	 * values the catalog query holds for them unless the using query has its own.
	 */
	public static void preparePsqlQuery(RptPsqlQuery query, Hashtable paramValues, Hashtable paramObjects) {
		String cond = query.getSearchCondition();
		if (cond.length() > 0)
			new WhereClauseParser(0).parse(query, cond);
		for (Enumeration e = query.getParameterValuePairs().keys(); e.hasMoreElements();) {
			Object p = e.nextElement();
			if (!paramValues.containsKey(p))
				paramValues.put(p, query.getParameterValuePairs().get(p));
		}
		paramObjects.putAll(query.getParameterObjectPairs());
	}

	/** The database named dsName in the catalog, else the connection's. */
	private static JetUDatabase database(JetUUniverse universe, String dsName, JetUJDBCConnection con) {
		Vector dbs = universe == null ? new Vector() : universe.getChildren();
		for (int i = 0; i < dbs.size(); i++)
			if (dbs.elementAt(i) instanceof JetUDatabase && ((JetUDatabase) dbs.elementAt(i)).getResourceName().equalsIgnoreCase(dsName))
				return (JetUDatabase) dbs.elementAt(i);
		return con == null ? null : con.getDatabase();
	}

	/** The statement with each @name outside quotes replaced by what f gives for the name, unless null. */
	private static String replaceParameters(String stmt, Function<String, String> f) {
		StringBuffer sb = new StringBuffer();
		int i = 0, n = stmt.length();
		while (i < n) {
			char c = stmt.charAt(i);
			int start = i++;
			if (c == '\'' || c == '"') {
				while (i < n && stmt.charAt(i++) != c)
					;
			} else if (c == '@' && i < n && (Character.isLetter(stmt.charAt(i)) || stmt.charAt(i) == '_')) {
				while (i < n && (Character.isLetterOrDigit(stmt.charAt(i)) || stmt.charAt(i) == '_'))
					i++;
				String v = f.apply(stmt.substring(start + 1, i));
				if (v != null) {
					sb.append(v);
					continue;
				}
			}
			sb.append(stmt, start, i);
		}
		return sb.toString();
	}
}
