package jet.universe.psql;

import java.util.Hashtable;
import java.util.Vector;

import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUUniverse;

import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlTable;
import toolkit.db.api.SQLMapInfo;

/**
 * A query of the catalog built from the tables of a database's JDBC connection, with what writing
 * it as SQL needs: the connection's quoting, the SQL map, the report user, whether everything is
 * evaluated locally, and the parameters and formulas its condition names (each with the value the
 * engine gives it).
 */
public class RptPsqlQuery extends PsqlQuery {
	private JetUDatabase database;
	private JetUJDBCConnection connection;
	private JetUJdbcSupportInfo supportInfo;
	private SQLMapInfo sqlMapInfo = new SQLMapInfo();
	private String rptUserName;
	private boolean jinfonetObjProtocal;
	private Hashtable parameterValuePairs = new Hashtable();
	private Hashtable parameterObjectPairs = new Hashtable();
	private Hashtable formulaValuePairs = new Hashtable();
	private Hashtable mappingNameFormulaPairs = new Hashtable();
	private String formulaString;

	/** A query of the database on the connection, its tables named in the connection's pattern. */
	public RptPsqlQuery(JetUDatabase database, JetUJDBCConnection connection) {
		this.database = database;
		this.connection = connection;
		qlfOpt = connection.getQualifiedNamePattern();
	}

	public JetUDatabase getDatabase() {
		return database;
	}

	public JetUJDBCConnection getUJDBCConnection() {
		return connection;
	}

	/** The catalog the connection is in. */
	public JetUUniverse getUniverse() {
		return connection.getUniverse();
	}

	/** The name of the database (the data source) the query reads. */
	public String getDataSourceName() {
		return database.getResourceName();
	}

	/** The connection's naming rules, or null when not known (names are then quoted with "). */
	public JetUJdbcSupportInfo getSupportInfo() {
		return supportInfo;
	}

	public void setSupportInfo(JetUJdbcSupportInfo supportInfo) {
		this.supportInfo = supportInfo;
	}

	public SQLMapInfo getSQLMapInfo() {
		return sqlMapInfo;
	}

	/** The name of the user the report runs for, written for @UserID. */
	public String getRptUserName() {
		return rptUserName;
	}

	public void setRptUserName(String rptUserName) {
		this.rptUserName = rptUserName;
	}

	/** True when every name of the condition is evaluated locally rather than by the database. */
	public boolean isJinfonetObjProtocal() {
		return jinfonetObjProtocal;
	}

	public void setJinfonetObjProtocal(boolean jinfonetObjProtocal) {
		this.jinfonetObjProtocal = jinfonetObjProtocal;
	}

	/** The parameters the query uses (JetUParameter) with their values as text ("" when not given). */
	public Hashtable getParameterValuePairs() {
		return parameterValuePairs;
	}

	/** The names of the condition (MappingName) that are parameters, with the parameter (JetUParameter). */
	public Hashtable getParameterObjectPairs() {
		return parameterObjectPairs;
	}

	/** The formulas the query uses (JetUFormula) with their values as text. */
	public Hashtable getFormulaValuePairs() {
		return formulaValuePairs;
	}

	/** The names of the condition (MappingName) that are formulas, with the formula (JetUFormula). */
	public Hashtable getMappingNameFormulaPairs() {
		return mappingNameFormulaPairs;
	}

	/**
	 * True if the formula must be evaluated locally. A constant formula whose expression is a
	 * number or a quoted string goes to the database: getFormulaString then gives it as SQL.
	 */
	public boolean getLocalId(JetUFormula formula) {
		formulaString = null;
		if (!jinfonetObjProtocal && formula.isConstant()) {
			String e = formula.getRptFormula().getExpression().trim();
			char q = e.length() > 1 ? e.charAt(0) : 0;
			if (e.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?"))
				formulaString = e;
			else if ((q == '"' || q == '\'') && e.charAt(e.length() - 1) == q)
				formulaString = DbTools.makeSqlString(e.substring(1, e.length() - 1).replace("" + q + q, "" + q));
		}
		return formulaString == null;
	}

	/** The SQL text of the formula last given to getLocalId, null if it is evaluated locally. */
	public String getFormulaString() {
		return formulaString;
	}

	/**
	 * The query as SQL: SELECT [DISTINCT] the tables' columns FROM the outer joins and the other
	 * tables, WHERE the inner joins, the self joins and the search condition, with its names
	 * resolved.
	 */
	public String getResolvedStatement() {
		String q = supportInfo == null ? "\"" : supportInfo.getQuoteChar();
		JoinsImpl joins = new JoinsImpl();
		joins.setDbQuery(this);
		joins.setSQLMapInfo(sqlMapInfo);
		joins.setSupportInfo(q, q, q);
		for (int i = 0; i < getPsqlTablesVector().size(); i++)
			((PsqlTable) getPsqlTablesVector().elementAt(i)).setQuote(q);
		Vector where = new Vector();
		Vector psqlJoins = getPsqlJoinsVector();
		for (int i = 0; i < psqlJoins.size(); i++) {
			PsqlJoin j = (PsqlJoin) psqlJoins.elementAt(i);
			joins.addPsqlJoin(j);
			if (!(j.isOuterJoin() && j.isSql92()) && !(j.isSelfJoin() && j.getTableFrom() == j.getTableTo()))
				where.addElement(columnRef(j.getTableFrom(), j.getColumnFrom(), q) + j.getOperator()
						+ columnRef(j.getTableTo(), j.getColumnTo(), q));
		}
		String from = joins.getJoinedTables();
		String plain = joins.getNon_JoinedTables();
		if (from.length() > 0 && plain.length() > 0)
			from += ", ";
		StringBuffer sb = new StringBuffer(isDistinct() ? "SELECT DISTINCT " : "SELECT ");
		sb.append(joins.getSelectedColumns()).append(" FROM ").append(from).append(plain);
		if (joins.getSelfJoinConditions().length() > 0)
			where.addElement(joins.getSelfJoinConditions());
		String cond = getSearchCondition();
		if (cond.length() > 0) {
			cond = new WhereClauseParser(0).parse(this, cond).toString();
			where.addElement(where.isEmpty() ? cond : "(" + cond + ")");
		}
		for (int i = 0; i < where.size(); i++)
			sb.append(i == 0 ? " WHERE " : " AND ").append(where.elementAt(i));
		return sb.toString();
	}

	private String columnRef(PsqlTable t, PsqlColumn c, String q) {
		return t.getQaulifiedName(qlfOpt, sqlMapInfo) + '.' + DbTools.quotedWhenNeed(c.getName(sqlMapInfo), q, q, q);
	}

	/**
	 * The search condition groups as a where clause, names as written in the catalog: each group's
	 * terms ANDed, the groups ORed.
	 */
	String getSearchCondition() {
		Vector groups = getSearchConditionGroups();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < groups.size(); i++) {
			Vector terms = (Vector) groups.elementAt(i);
			StringBuffer g = new StringBuffer();
			for (int k = 0; k < terms.size(); k++) {
				String[] t = (String[]) terms.elementAt(k);
				if (g.length() > 0)
					g.append(" AND ");
				if (t[0] != null && t[0].length() > 0)
					g.append(DbTools.quotedWhenNeed(t[0], "\"", "\"", "\"")).append('.');
				g.append(DbTools.quotedWhenNeed(t[1], "\"", "\"", "\"")).append(' ').append(t[2]).append(' ').append(t[3]);
			}
			if (sb.length() > 0)
				sb.append(" OR ");
			sb.append(groups.size() > 1 && terms.size() > 1 ? "(" + g + ")" : g.toString());
		}
		return sb.toString().trim();
	}
}
