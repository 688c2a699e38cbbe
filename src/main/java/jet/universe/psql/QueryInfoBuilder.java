/*
 * Converts a report query engine's state, or a single table view, into a QueryInfo by copying
 * connection settings, tables, columns, formulas, joins, QBE criteria, where conditions, sub
 * links, parameters and order-by terms into it. The two buildQueryInfo methods are the entry
 * points: each creates a fresh QueryInfo and passes it through private helpers that mutate that
 * same object in turn. updateSubLinks works on an existing QueryInfo instead, replacing its sub
 * links. buildParameterInfo wraps one ParamDesc on its own.
 */
package jet.universe.psql;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.universe.JetUField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.engine.UPsqlQueryEngine;
import jet.util.DbValueComparer;

import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.api.ColumnInfo;
import toolkit.db.api.ParameterInfo;
import toolkit.db.api.QueryInfo;

public class QueryInfoBuilder {

	/**
	 * Clearing first means the comparers in vec replace any earlier sub links rather than adding
	 * to them. A comparer whose column name resolves to a ColumnInfo becomes a sub link, with a
	 * null value when its value is null. Any other name goes to updateParameterValue with the
	 * value's toString.
	 */
	public static void updateSubLinks(QueryInfo qi, Vector vec) {
		// remove all sub links
		qi.removeAllSubLinks();

		// copy sub links
		for (int i = 0; i < vec.size(); i++) {
			DbValueComparer comp = (DbValueComparer) vec.elementAt(i);

			String entName = comp.getColumnName();
			
			// sql column
			if (qi.getEntityByName(entName) instanceof ColumnInfo)
				qi.addSubLink(
					comp.getColumnName(),
					comp.getOperString(),
					comp.value.isNull() ? null : comp.getValueString());
			else
				qi.updateParameterValue(entName, comp.getValue().toString());
		}
	}

	/**
	 * Adds each PsqlTable and then every column of it, linking each column to its table by the
	 * table's mapping name. Columns get no expression, are not computed, and take
	 * Integer.MIN_VALUE as their index.
	 */
	private static void addTables(QueryInfo qi, Vector vec) {
		//	prepare tables & columns
		PsqlTable t = null;
		Vector cols = null;
		PsqlColumn c = null;
		for (int i = 0; i < vec.size(); i++) {
			t = (PsqlTable) vec.elementAt(i);
			// add table to qi
			qi.addTable(
				t.getMappingName(),
				t.getName(),
				t.getCorrelationName(),
				t.getOwner(),
				t.getQualifier());

			// add columns of the table
			cols = t.getColumns();
			for (int j = 0; j < cols.size(); j++) {
				c = (PsqlColumn) cols.elementAt(j);
				qi.addColumn(
					c.getMappingName(),
					c.getName(),
					null,
					false,
					t.getMappingName(),
					Integer.MIN_VALUE);
			}
		}

	}

	private static void applyDistinct(QueryInfo qi, boolean distinct) {
		qi.setDistinct(distinct);
	}

	/**
	 * The index is the position of the column's mapping name in selColNames, compared ignoring
	 * case. When several names match, the last one wins; when none match, -0x7fffffff is kept. For
	 * example, names {"A","b"} with mapping name "B" give index 1.
	 */
	private static void addSelectColumns(QueryInfo qi, Vector vec, String[] selColNames) {
		for (int i = 0; i < vec.size(); i++) {
			PsqlSelColumn selcol = (PsqlSelColumn) vec.elementAt(i);

			int index = -0x7fffffff;
			String colName = selcol.getMappingName();
			for (int j = 0; j < selColNames.length; j++) {
				if (selColNames[j].equalsIgnoreCase(colName))
					index = j;
			}

			// A computed column may have no PsqlTable, in which case the table mapping name is
			// passed as null.
			qi.addColumn(
				selcol.getMappingName(),
				selcol.getName(),
				selcol.getExpressionOfCompCol(),
				selcol.isCompCol(),
				selcol.getPsqlTable() == null ? null : selcol.getPsqlTable().getMappingName(),
				index);
		}
	}

	private static void applyQueryName(QueryInfo qi, String queryName) {
		qi.setQueryName(queryName);
	}
	private static void applyIgnorePredicate(QueryInfo qi, boolean ignorePredicate) {
		qi.setIgnorePredicateIfParamIsNull(ignorePredicate);
	}

	/**
	 * Each order field's array position becomes its index, so the first field gets 0. Each field
	 * is tied to its table's resource name.
	 */
	private static void addOrderColumns(QueryInfo qi, JetUField[] flds) {
		for (int i = 0; i < flds.length; i++) {
			qi.addColumn(
				flds[i].getResourceName(),
				flds[i].getFldName(),
				null,
				false,
				flds[i].getTable().getResourceName(),
				i);
		}
	}

	/**
	 * Steps run in a fixed order: name, connection, distinct and predicate flags, tables, select
	 * columns, formulas, joins, QBE, where conditions, sub links, parameters, and last the
	 * order-by terms.
	 */
	public static QueryInfo buildQueryInfo(UPsqlQueryEngine qe) {
		QueryInfo qi = new QueryInfo();

		PsqlQuery query = qe.getPsqlQuery();
		applyQueryName(qi, qe.getQueryName());
		setConnection(qi, qe.getConnection());
		applyDistinct(qi, query.isDistinct());
		applyIgnorePredicate(qi, query.isIgnorePredicateIfParamIsNull());
		addTables(qi, query.getPsqlTablesVector()); // tables

		// select columns will be sql column or comtuted field
		addSelectColumns(qi, query.getSelColsVector(), qe.getSelectColNames());

		// ==== CanSqlFormula
		Hashtable canBeSqlFormula = qe.getCanbeSqlFormulaWhere();
		JetUFormula uf = null;
		JetRptFormula rf = null;
		String formulaName = null;
		String formulaExpr = null;
		Enumeration enIter = canBeSqlFormula.keys();
		while (enIter.hasMoreElements()) {
			uf = (JetUFormula) enIter.nextElement();
			rf = uf.getRptFormula();
			formulaExpr = (String) canBeSqlFormula.get(uf);
			// only non-empty constant formulas keep their sql expression
			if (!uf.isConstant() || formulaExpr.trim().length() == 0)
				formulaExpr = null;

			formulaName = rf.getName();
			qi.addFormula(formulaName, rf.getExpression(), formulaExpr, false);
		}

		addJoins(qi, query.getPsqlJoinsVector()); // join tables

		// add QBE
		Vector vec = query.getSelColsVector();
		PsqlSelColumn selcol = null;
		String mappingName = null;
		Vector conds = null;
		String s = null;
		for (int i = 0; i < vec.size(); i++) {
			selcol = (PsqlSelColumn) vec.elementAt(i);
			mappingName = selcol.getMappingName();
			conds = selcol.getConditionsVector();
			// Each criterion keeps its position j in the conditions vector. Null or blank
			// conditions are skipped without closing the gap, so later criteria keep their
			// original slots.
			for (int j = 0; j < conds.size(); j++) {
				s = (String) conds.elementAt(j);
				if (s != null && !(s.trim().equals("")))
					qi.addQbeCriterion(mappingName, j, s);
			}
		}
		//====Add where portion
		// where ands
		Vector groups = null;
		// A universe where portion takes precedence over the query's own search condition groups.
		// Each group is a vector of four-string arrays holding table, column, operator and value.
		if (qe.getUWherePortion() != null) {
			groups = qe.getUWherePortion().getGroups();
		} else {
			groups = query.getSearchConditionGroups();
		}

		if (groups != null) {
			Vector group = null;
			for (int i = 0; i < groups.size(); i++) {
				group = (Vector) groups.elementAt(i); // inside OR
				String tab=null;
				String col=null;
				String oper=null;
				String value=null;
				for (int j = 0; j < group.size(); j++) {
					String[] temps = (String[]) group.elementAt(j); // inside AND

					// AND condition
					tab=temps[0]; //table
					col=temps[1]; //column
					oper=temps[2]; // operator
					value=temps[3]; // value

					// The last argument is true only for the final condition of a group, marking
					// where that AND group ends.
					qi.addAnd(tab, col, oper, value, (j == group.size() - 1));
				}
			}
		}
		// The raw where string is copied only when no universe where portion exists, matching the
		// branch that chose the groups above.
		if (qe.getUWherePortion() == null) {
			qi.setWherePortionString(qe.getWherePortionString());
		}

		// Add sub links
		vec = qe.getSubLinks();
		if (vec != null) {
			for (int i = 0; i < vec.size(); i++) {
				DbValueComparer comp = (DbValueComparer) vec.elementAt(i);
				String valstr = comp.value.isNull() ? null : comp.getValueString();
				qi.addSubLink(comp.getColumnName(), comp.getOperString(), valstr);
			}
		}

		// Build parameters
		Hashtable htBuff = qe.getParamsBuff();
		if (htBuff != null) {
			Enumeration en = htBuff.elements();
			ParamDesc pd = null;
			while (en.hasMoreElements()) {
				pd = (ParamDesc) en.nextElement();
				qi.addParameter(pd.name, pd.value, pd.type);
			}
		}

		// Build order by
		Vector orderBys[] = qe.getOrderBys();
		// Without order-bys the query info is already complete, since this is the last step. orderBys[1]
		// holds the direction for each term in orderBys[0] and must be at least as long.
		if (orderBys == null)
			return qi;

		// Each term is first looked up as an uppercase parameter name; if one is found, its value
		// replaces the term, so a parameter can choose the sort column. Terms that resolve to a
		// formula query field are dropped, and so are terms with no column of that uppercase name
		// in qi.
		for (int i = 0; i < orderBys[0].size(); i++) {
			String orderTerm = (String) orderBys[0].elementAt(i);
			// try to find a parameter with that name
			ParamDesc pd = htBuff == null ? null : (ParamDesc) htBuff.get(orderTerm.toUpperCase());
			if (pd != null)
				orderTerm = pd.value;

			JetUResourceEntity ue = qe.getConnection().getUniverse().getResourceByName(qe.getQueryName(), orderTerm);
			JetUFmlQueryField qFld = null;
			if (ue instanceof JetUFmlQueryField)
				qFld = (JetUFmlQueryField) ue;

			if (qFld == null && qi.getColumn(orderTerm.toUpperCase()) != null)
				qi.addOrderBy(orderTerm, (String) orderBys[1].elementAt(i));
		}
		return qi;
	}

	/**
	 * Builds a query info for one view: a single table with no correlation name, and the order
	 * fields as its only columns. No joins, conditions or parameters are added.
	 */
	public static QueryInfo buildQueryInfo(
		JetUUniverse universe,
		JetUTableView view,
		JetUField[] orderBy,
		boolean distinct) {
		QueryInfo qi = new QueryInfo();
		applyQueryName(qi, null);
		setConnection(qi, (JetUJDBCConnection) view.getConnection());
		applyDistinct(qi, distinct);
		addViewTable(qi, view); // add table representing view
		addOrderColumns(qi, orderBy);
		return qi;
	}

	/**
	 * Copies each connection setting through its get call. The last five are cast to Integer and
	 * unboxed, so each of those must hold an Integer.
	 */
	private static void setConnection(QueryInfo qi, JetUJDBCConnection conn) {
		qi.setConnection(
			conn.drv.get(),
			conn.url.get(),
			conn.user.get(),
			conn.password.get(),
			conn.dateFormat.get(),
			conn.timeFormat.get(),
			conn.timestampFormat.get(),
			((Integer) conn.transactionIsolation.get()).intValue(),
			((Integer) conn.readOnly.get()).intValue(),
			((Integer) conn.qualifiedNamePattern.get()).intValue(),
			((Integer) conn.extraNamePattern.get()).intValue(), ((Integer) conn.encodingPattern.get()).intValue());
	}

	/**
	 * Each join is recorded by its two column mapping names, together with its operator and its
	 * outer, SQL-92 and self-join settings.
	 */
	private static void addJoins(QueryInfo qi, Vector vec) {
		for (int i = 0; i < vec.size(); i++) {
			PsqlJoin join = (PsqlJoin) vec.elementAt(i);
			qi.addJoin(
				join.getColumnFrom().getMappingName(),
				join.getOperator(),
				join.getColumnTo().getMappingName(),
				join.getOuterJoin(),
				join.isSql92(),
				join.isSelfJoin());
		}
	}

	public static ParameterInfo buildParameterInfo(ParamDesc pd) {
		return new ParameterInfo(pd.name, pd.value, pd.type);
	}

	private static void addViewTable(QueryInfo qi, JetUTableView view) {

			qi.addTable(
				view.getResourceName(),
				view.getTableName(),
				null,
				view.getOwner(),
				view.getQualifier());

	}
}
