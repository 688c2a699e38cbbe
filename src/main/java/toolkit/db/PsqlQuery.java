package toolkit.db;

import java.util.Vector;

import toolkit.db.api.SQLMapInfo;

/**
 * A query built from catalog tables: its tables, selected columns, joins and search conditions,
 * whether it is DISTINCT, and its qualified-name pattern. The getters return the live lists.
 */
public class PsqlQuery implements QueryIntf {
	private Vector tables = new Vector();
	private Vector selCols = new Vector();
	private Vector joins = new Vector();
	private Vector searchConditionGroups = new Vector();
	private boolean distinct = false;
	private boolean ignorePredicateIfParamIsNull = false;
	protected int qlfOpt = SQLMapInfo.PATTERN_1PART_NAME;

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public boolean isIgnorePredicateIfParamIsNull() {
		return ignorePredicateIfParamIsNull;
	}

	/** The tables (PsqlTable). */
	public Vector getPsqlTablesVector() {
		return tables;
	}

	/** The selected columns (PsqlSelColumn). */
	public Vector getSelColsVector() {
		return selCols;
	}

	/** The joins (PsqlJoin). */
	public Vector getPsqlJoinsVector() {
		return joins;
	}

	/**
	 * The search conditions: OR-ed groups, each a Vector of ANDed terms, each term a String[4] of
	 * table, column, operator and value.
	 */
	public Vector getSearchConditionGroups() {
		return searchConditionGroups;
	}

	public int getQlfOpt() {
		return qlfOpt;
	}

	public Vector getTableLinksVector() {
		return tables;
	}
}
