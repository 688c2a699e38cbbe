package jet.universe.engine;

import java.util.Hashtable;
import java.util.Vector;

import jet.universe.JetUJDBCConnection;

import toolkit.db.PsqlQuery;

/**
 * The state of a running catalog query: its query, name and connection, the names of its selected
 * columns in result order, the SQL text of the formulas its where part can hand to the database,
 * its where portion (or the raw where text when it has none), its sub-report links, its
 * parameters and its order-by terms.
 */
public class UPsqlQueryEngine {
	protected PsqlQuery psqlQuery;
	protected String queryName;
	protected JetUJDBCConnection connection;
	protected String[] selectColNames = new String[0];
	/** JetUFormula to its SQL text. */
	protected Hashtable canbeSqlFormulaWhere = new Hashtable();
	protected UWherePortion uWherePortion;
	protected String wherePortionString;
	/** Of jet.util.DbValueComparer. */
	protected Vector subLinks;
	/** Upper-cased parameter name to its jet.formula.ParamDesc. */
	protected Hashtable paramsBuff;
	/** [0] the order-by terms, [1] "ASC" or "DESC" for each. */
	protected Vector[] orderBys;

	public UPsqlQueryEngine(String queryName, PsqlQuery psqlQuery, JetUJDBCConnection connection) {
		this.queryName = queryName;
		this.psqlQuery = psqlQuery;
		this.connection = connection;
	}

	public PsqlQuery getPsqlQuery() {
		return psqlQuery;
	}

	public String getQueryName() {
		return queryName;
	}

	public JetUJDBCConnection getConnection() {
		return connection;
	}

	public String[] getSelectColNames() {
		return selectColNames;
	}

	public Hashtable getCanbeSqlFormulaWhere() {
		return canbeSqlFormulaWhere;
	}

	public UWherePortion getUWherePortion() {
		return uWherePortion;
	}

	public String getWherePortionString() {
		return wherePortionString;
	}

	public Vector getSubLinks() {
		return subLinks;
	}

	public Hashtable getParamsBuff() {
		return paramsBuff;
	}

	public Vector[] getOrderBys() {
		return orderBys;
	}
}
